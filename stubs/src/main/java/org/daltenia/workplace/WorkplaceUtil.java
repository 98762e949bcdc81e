// Stand-in for the framework's workplace helpers: the drag info of a workpage start info, as a
// workplace drop area receives it ("WORKPAGE:" and the start info as "name=value" pairs, ";"
// separated).
package org.daltenia.workplace;

public class WorkplaceUtil
{
    public static String encodePageInfo(WorkpageStartInfo wpsi)
    {
        StringBuilder sb = new StringBuilder("WORKPAGE:");
        sb.append("id=").append(wpsi.getId());
        sb.append(";pagebeanname=").append(wpsi.getPageBeanName());
        sb.append(";jsppage=").append(wpsi.getJspPage());
        sb.append(";text=").append(wpsi.getText());
        return sb.toString();
    }
}
