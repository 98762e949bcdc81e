// Stand-in for the DaisyDiff library (not served by Maven Central): a small working replacement
// of the one member that is called. It compares two HTML texts token by token (tags, words,
// blanks) by their longest common token sequence and writes the result to a SAX handler: equal
// tokens as text, removed and added runs in <span class="diff-html-removed|added">. Tags are
// written as text, so a serializer escapes them.
package org.outerj.daisy.diff;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DaisyDiff
{
    static final Pattern TOKEN = Pattern.compile("<[^>]*>|\\s+|[^<\\s]+");

    public static void diffTag(String oldText, String newText, ContentHandler handler) throws SAXException, IOException
    {
        List<String> a = tokens(oldText);
        List<String> b = tokens(newText);
        int[][] lcs = new int[a.size() + 1][b.size() + 1];
        for (int i = a.size() - 1; i >= 0; i--)
            for (int j = b.size() - 1; j >= 0; j--)
                lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
        handler.startDocument();
        handler.startElement("", "html", "html", new AttributesImpl());
        handler.startElement("", "body", "body", new AttributesImpl());
        StringBuilder removed = new StringBuilder();
        StringBuilder added = new StringBuilder();
        int i = 0, j = 0;
        while (i < a.size() || j < b.size())
        {
            if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j)))
            {
                flush(handler, removed, "diff-html-removed");
                flush(handler, added, "diff-html-added");
                text(handler, a.get(i));
                i++;
                j++;
            }
            else if (j >= b.size() || (i < a.size() && lcs[i + 1][j] >= lcs[i][j + 1]))
                removed.append(a.get(i++));
            else
                added.append(b.get(j++));
        }
        flush(handler, removed, "diff-html-removed");
        flush(handler, added, "diff-html-added");
        handler.endElement("", "body", "body");
        handler.endElement("", "html", "html");
        handler.endDocument();
    }

    static List<String> tokens(String text)
    {
        List<String> result = new ArrayList<String>();
        Matcher m = TOKEN.matcher(text == null ? "" : text);
        while (m.find())
            result.add(m.group());
        return result;
    }

    static void text(ContentHandler handler, String s) throws SAXException
    {
        handler.characters(s.toCharArray(), 0, s.length());
    }

    static void flush(ContentHandler handler, StringBuilder run, String cssClass) throws SAXException
    {
        if (run.length() == 0)
            return;
        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", "class", "class", "CDATA", cssClass);
        handler.startElement("", "span", "span", atts);
        text(handler, run.toString());
        handler.endElement("", "span", "span");
        run.setLength(0);
    }
}
