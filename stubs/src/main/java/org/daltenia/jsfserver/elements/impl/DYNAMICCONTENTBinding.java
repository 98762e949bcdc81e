// Stand-in for the framework's dynamic content: a dynamic row content used as a whole area.
package org.daltenia.jsfserver.elements.impl;

public class DYNAMICCONTENTBinding extends ROWDYNAMICCONTENTBinding
{
    /** The layout XML of the current content nodes, as the page would be written ("t:" tags). */
    public String findCurrentXML()
    {
        StringBuilder sb = new StringBuilder();
        for (ComponentNode node : getContentNodes())
            appendXML(node, sb, "");
        return sb.toString();
    }

    static void appendXML(ComponentNode node, StringBuilder sb, String indent)
    {
        sb.append(indent).append("<t:").append(node.getTagName());
        for (java.util.Map.Entry<String, Object> e : node.m_attributes.entrySet())
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
        if (node.getSubNodes().isEmpty())
        {
            sb.append(" />\n");
            return;
        }
        sb.append(">\n");
        for (ComponentNode sub : node.getSubNodes())
            appendXML(sub, sb, indent + "  ");
        sb.append(indent).append("</t:").append(node.getTagName()).append(">\n");
    }

    static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
