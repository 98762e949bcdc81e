// Stand-in for the framework's Markdown conversion: hands on to the commonmark package.
package org.daltenia.ccee.markdown.commonmark;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class MarkdownTextConverter
{
    static final MarkdownTextConverter s_instance = new MarkdownTextConverter();

    final Parser m_parser = Parser.builder().build();
    final HtmlRenderer m_renderer = HtmlRenderer.builder().build();

    public static MarkdownTextConverter instance()
    {
        return s_instance;
    }

    /** The HTML of the Markdown text; null gives "". */
    public String convertMarkdownToHtml(String markdown)
    {
        return m_renderer.render(m_parser.parse(markdown == null ? "" : markdown));
    }
}
