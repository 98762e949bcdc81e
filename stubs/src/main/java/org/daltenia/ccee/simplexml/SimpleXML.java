// Stand-in for the framework's simple XML conversions: text to SimpleXMLElements and back
// (indented by two blanks, attribute values escaped, null attributes left out).
package org.daltenia.ccee.simplexml;

import java.util.Map;

public class SimpleXML
{
    /** With throwError a text that is no XML is an error, else null. */
    public static SimpleXMLElement parseXML(String xml, boolean throwError)
    {
        try
        {
            return SimpleXMLParser.parseXML(xml);
        }
        catch (IllegalArgumentException ex)
        {
            if (throwError)
                throw ex;
            return null;
        }
    }

    public static String createXML(SimpleXMLElement element)
    {
        StringBuilder sb = new StringBuilder();
        write(element, "", sb);
        return sb.toString();
    }

    static void write(SimpleXMLElement e, String indent, StringBuilder sb)
    {
        sb.append(indent).append('<').append(e.getName());
        for (Map.Entry<String, String> a : e.getValueMap().entrySet())
            if (a.getValue() != null)
                sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        if (e.getSubElements().isEmpty())
        {
            sb.append("/>\n");
            return;
        }
        sb.append(">\n");
        for (SimpleXMLElement sub : e.getSubElements())
            write(sub, indent + "  ", sb);
        sb.append(indent).append("</").append(e.getName()).append(">\n");
    }

    static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
