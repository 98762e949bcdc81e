package org.daltenia.ccaddons.pbc.util.string;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.outerj.daisy.diff.DaisyDiff;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class DaisyDiffUtil
{
  /**
   * returns the comparison of two HTML-Strings. Differences depicted as coloured HTML-Tags.
   * <p>
   * Example:
   *
   * <xmp> response.getWriter().append(compareTextsDaisyDiff(
    "&lt;h1&gt;Main heading&lt;/h1&gt;"
    + "&lt;p&gt;A first paragraph&lt;/p&gt;"
    + "&lt;p&gt;A second paragraph&lt;/p&gt;",
    "&lt;h1&gt;New Main heading&lt;/h1&gt;"
    + "&lt;p&gt;A new first paragraph&lt;/p&gt;"
    + "&lt;p&gt;A second paragraph&lt;/p&gt;"
    + "&lt;p&gt;A newly added third paragraph&lt;/p&gt;"));
   * </xmp>
   */
  public static String compareTextsDaisyDiff(String text1, String text2) throws Exception {

    // DaisyDiff parses both inputs as XML. Only <br> and <hr> are closed here, and any other
    // unclosed tag reaches the parser unchanged.
    String html1 = tidyUpHTML(text1);
    String html2 = tidyUpHTML(text2);

    String comparisonHTML = null;

    try {
      // simplified and changed from org.outerj.daisy.diff.HtmlCleaner
      StringWriter finalResult = new StringWriter();
      // The cast is needed because newInstance returns a plain TransformerFactory, and only the
      // SAX subtype offers newTransformerHandler.
      SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
      TransformerHandler result = tf.newTransformerHandler();
      result.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
      result.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
      // The HTML output method writes the diff result as HTML rather than as XML.
      result.getTransformer().setOutputProperty(OutputKeys.METHOD, "html");
      result.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      result.setResult(new StreamResult(finalResult));

      // here the filters can be inserted
      ContentHandler postProcess = result;
      // End of simplifiaction

      DaisyDiff.diffTag(html1, html2, postProcess);
      // In the replacements below, added parts get a green background and removed or tag-changed
      // parts a red one. The result therefore shows colours without any stylesheet.
      comparisonHTML = finalResult.toString();

      // replace the css class names by inline styles
      comparisonHTML = comparisonHTML.replace("class=\"diff-html-added\"",
          "style=\"background-color:#E0FFE0\"");
      comparisonHTML = comparisonHTML.replace("class=\"diff-html-removed\"",
          "style=\"background-color:#FFE0E0\"");
      // daisydiff-style names
      comparisonHTML = comparisonHTML.replace("class=\"diff-tag-added\"",
          "style=\"background-color:#E0FFE0\"");
      comparisonHTML = comparisonHTML.replace("class=\"diff-tag-removed\"",
          "style=\"background-color:#FFE0E0\"");
      comparisonHTML = comparisonHTML.replace("class=\"diff-tag-html\"",
          "style=\"background-color:#FFE0E0\"");
      // turn escaped tags back into markup so they are shown as HTML
      comparisonHTML = comparisonHTML.replace("&lt;", "<");
      // Both replacements run over the whole output, so angle brackets that were escaped text in
      // the inputs also come out as live markup.
      comparisonHTML = comparisonHTML.replace("&gt;", ">");

      System.out.println(comparisonHTML);
      return comparisonHTML;
    } catch (SAXException e) {
      // Every failure is rewrapped as a plain Exception, and the original is kept as the cause.
      throw new Exception(e);
    } catch (IOException e) {
      throw new Exception(e);
    } catch (Exception e) {
      throw new Exception(e);
    }

  }

  /**
   * closes void tags so that the text can be parsed as XML.
   */
  private static String tidyUpHTML(String html) {

    // A null input is passed on to DaisyDiff unchanged.
    if (html == null) {
      return html;
    }
    // close nonclosed tags as otherwise not taken as xml
    html = html.replace("<br>", "<br/>");
    html = html.replace("<hr>", "<hr/>");

    return html;
  }

}
