// Stand-in for the framework's start info of a workpage, as the workpage starter reads it (see
// WorkpageStartInfo).
package org.daltenia.workplace;

import java.util.Map;

public interface IWorkpageStartInfo
{
    String getId();

    String getText();

    String getJspPage();

    String getClientName();

    String getWindowTitle();

    String getFunctionClassName();

    boolean isDecorated();

    boolean getOpenMultipleInstances();

    boolean getOpenAsPopupByDefault();

    int getSortIndex();

    String getParam(String name);

    Map<String, String> getParamMap();
}
