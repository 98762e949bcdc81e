package org.daltenia.ccaddons.editorextension.synch;

import java.util.List;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Layout repository is layer used for central/decentral layout management -> encapsulates all access to the layout 
 * repository, so that different repository types can be implemented. 
 */
public interface ILayoutRepository
{

    /**
     * Check if logged on
     */
    public boolean checkIfLoggedOn();

    /**
     * Logon to repository
     * 
     * @param newLayoutPageBean page bean that needs to be secured and in which one has to navigate away
     *                          for new layout creation
     */
    public void logon( IPageBean newLayoutPageBean, ILayoutSynchronizer synchronizer );

    /**
     * Give me the place for jsp layouts
     */
    public String getWebcontentDirectory();

    /**
     * Get layout infos from repository
     */
    public List<LayoutInfo> getLayoutInfos();

    /**
     * Get content of layout
     */
    public String getLayoutContent( String layoutName );

    /**
     * Save layout to repository. Reference layout information is also representing the return information
     * after save. Caller will use it to immediate adjust its current layout information
     */
    public void saveLayout( LayoutInfo reference, String content, boolean forceWithoutBackup );

    /**
     * Remove a specific layout
     */
    public void removeLayout( String layoutName );

    /**
     * Create a new layout
     */
    public void createNewLayout( IPageBean returnPageBean, ILayoutSynchronizer synchronizer );

}
