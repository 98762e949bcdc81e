package org.daltenia.ccaddons.editorextension.synch;

/**
 * After completion of activities of ILayoutRepository synchronizing functionality needs
 * to be informed in case of refresh or new layout
 */
public interface ILayoutSynchronizer
{
    /**
     * Refresh has nothing to give me 
     */
    public void notifyRefresh();
    
    /**
     * New layout has to be part of current layout list
     */
    public void notifyNewLayout(LayoutInfo li);
    
}
