/*
 * Holds a mutable set of list settings that start from field-initializer defaults, or are copied
 * from another IModeList. The scrollbar amount default comes from a static value that
 * initDefaultGridSbVisibleAmount replaces. Each instance copies that static value once, when it is
 * constructed, so the call only affects instances built after it. Each getter returns its field
 * and each setter overwrites it without any check.
 */
package org.daltenia.ccaddons.dof.pbc.mode;

public class ModeList implements IModeList {

    /**
     * Starts at 35; changing it later leaves instances that already exist unchanged.
     */
    static int s_gridSbVisibleAmount = 35;
    
    /**
     * Affects only instances created afterwards: after calling it with 50, new ModeList() reports
     * 50, while instances built earlier keep 35.
     */
    public static void initDefaultGridSbVisibleAmount(int gridSbVisibleAmount) {
        s_gridSbVisibleAmount = gridSbVisibleAmount;
    }
    
    public ModeList() {
    }

    /**
     * Field initializers run before this body, then every value is overwritten from the source, so
     * the copy matches the source whatever the static default is. A null source throws
     * NullPointerException at the first getter call.
     */
    public ModeList(IModeList modelList) {
        this.m_itemsEditable = modelList.getItemsEditable();
        this.m_enabledCreation = modelList.getEnabledCreation();
        this.m_enabledRemoval = modelList.getEnabledRemoval();
        this.m_enabledDetailSelection = modelList.getEnabledDetailSelection();
        this.m_enabledFiltering = modelList.getEnabledFiltering();
        this.m_gridSbVisibleAmount = modelList.getGridSbVisibleAmount();
        this.m_gridHeight = modelList.getGridHeight();
        this.m_showEmptyRows = modelList.getShowEmptyRows();
        this.m_showHeader = modelList.getShowHeader();
        this.m_showFooter = modelList.getShowFooter();
    }

    boolean m_itemsEditable = false;

    boolean m_enabledCreation = true;

    boolean m_enabledRemoval = true;

    boolean m_enabledDetailSelection = true;

    boolean m_enabledFiltering = true;

    /**
     * Evaluated at each construction, so it takes the static value current at that moment.
     */
    int m_gridSbVisibleAmount = s_gridSbVisibleAmount;

    /**
     * Kept as a string, so a unit such as the default percentage stays part of the value.
     */
    String m_gridHeight = "100%";

    boolean m_showEmptyRows = true;
    
    boolean m_showHeader = true;
    
    boolean m_showFooter = false;

    public boolean getEnabledFiltering() {
        return m_enabledFiltering;
    }

    public void setEnabledFiltering(boolean enabledFiltering) {
        this.m_enabledFiltering = enabledFiltering;
    }

    public int getGridSbVisibleAmount() {
        return m_gridSbVisibleAmount;
    }

    /**
     * No range check: any int, including zero or a negative value, is stored as given.
     */
    public void setGridSbVisibleAmount(int gridSbVisibleAmount) {
        this.m_gridSbVisibleAmount = gridSbVisibleAmount;
    }

    public String getGridHeight() {
        return m_gridHeight;
    }

    public void setGridHeight(String gridHeight) {
        this.m_gridHeight = gridHeight;
    }

    public boolean getItemsEditable() {
        return m_itemsEditable;
    }

    public void setItemsEditable(boolean itemsEditable) {
        this.m_itemsEditable = itemsEditable;
    }

    public boolean getEnabledCreation() {
        return m_enabledCreation;
    }

    public void setEnabledCreation(boolean enabledCreation) {
        this.m_enabledCreation = enabledCreation;
    }

    public boolean getEnabledRemoval() {
        return m_enabledRemoval;
    }

    public void setEnabledRemoval(boolean enabledRemoval) {
        this.m_enabledRemoval = enabledRemoval;
    }

    public boolean getEnabledDetailSelection() {
        return m_enabledDetailSelection;
    }

    public void setEnabledDetailSelection(boolean enabledDetailSelection) {
        this.m_enabledDetailSelection = enabledDetailSelection;
    }

    @Override
    public boolean getShowEmptyRows() {
        return m_showEmptyRows;
    }
    
    public void setShowEmptyRows(boolean showEmptyRows) {
        m_showEmptyRows = showEmptyRows;
    }

    @Override
    public boolean getShowHeader() {
        return m_showHeader;
    }
    public void setShowHeader(boolean showHeader) {
        m_showHeader = showHeader;
    }
    
    @Override
    public boolean getShowFooter() {
        return m_showFooter;
    }
    public void setShowFooter(boolean showFooter) {
        m_showFooter = showFooter;
    }

}
