// Stand-in for the framework's workpage: a page started in a workpage container (see Workpage).
package org.daltenia.workplace;

public interface IWorkpage
{
    String getId();

    IWorkpageStartInfo getStartInfo();

    void addLifecycleListener(WorkpageDefaultLifecycleListener listener);

    void removeLifecycleListener(WorkpageDefaultLifecycleListener listener);

    /** The title the workpage shows (it may change while the workpage is open). */
    String getTitle();

    /** The text of the workpage's tab in a workpage selector. */
    String getSelectorTitle();

    String getSelectorBgpaint();

    String getIconURL();

    boolean isCloseSupported();

    boolean isPopupSupported();

    /** An id of this very workpage, unique in the session (ids of start infos may repeat). */
    String getUniqueTechnicalId();

    /** A parameter of the workpage itself (its start info keeps parameters of its own). */
    String getParam(String name);

    IWorkpageStartInfo getWorkpageStartInfo();
}
