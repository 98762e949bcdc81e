/*
 * Holds the settings of the data grid view as a JAXB-bound bean. The root element is named
 * configuration, the getters are marked as XML elements, and the column list is written as
 * repeated column elements. Field initializers give the values kept when an element is absent. The
 * boxed Boolean and Integer fields stay null unless given a value, while the primitive ones always
 * carry one. The one-cell grid view reads the column list and the left-image flag from it.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "configuration")
public class Configuration {

    /**
     * The order of this list sets the order in which the one-cell view lays out its fields.
     */
    List<ConfigurationColumn> m_columns = new ArrayList<ConfigurationColumn>();

    boolean m_multiSelect = false;

    Integer m_sbvisibleamount;

    String m_gridStyleVariant;

    String m_labelStyleVariant;

    String m_filterFieldStyleVariant;

    /**
     * Defaults to 800 when no flushTimer element is given.
     */
    int m_flushTimer = 800;

    String m_filterImageInactive = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.#00000020.8x8.ccsvg";

    String m_filterImage = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.@flatImageColor@.8x8.ccsvg";

    String m_filterRemoveImage = "/org.daltenia.ccaddons.pbc.resources.close_16x16.@flatImageColor@.10x10.ccsvg";

    boolean m_withPopupMenu = false;

    /**
     * The three row heights stay null unless set.
     */
    Integer m_rowHeight = null;
    Integer m_rowHeightHeadline = null;
    Integer m_rowHeightFilter = null;

    String m_persistId = null;

    int m_selectorColumn = 0;

    boolean m_withCrossColumnFilter = false;

    boolean m_withColumnFilter = true;

    /**
     * Defaults to true. When false, the one-cell view renders no avatar image and sets the outer
     * pane padding to 0.
     */
    boolean m_withItemLeftImage = true;

    /**
     * These boxed flags and durations start as null, so a missing element can be told apart from
     * an explicit false or 0.
     */
    Boolean m_autoexecute = null;

    Integer m_autoexecuteduration = null;

    Boolean m_singleclickexecute = null;

    Integer m_avoidroundtrips = null;

    Boolean m_dynamicheightsizing = null;

    Boolean m_triplesort;

    /**
     * Unlike the other boxed flags, this one starts as false rather than null.
     */
    Boolean m_withRowdragsend = false;

    @XmlElement
    public String getPersistId() {
        return m_persistId;
    }

    public void setPersistId(String persistId) {
        m_persistId = persistId;
    }

    /**
     * Primitive getters such as this one never return null; the property reads false when unset.
     */
    @XmlElement
    public boolean getMultiSelect() {
        return m_multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        m_multiSelect = multiSelect;
    }

    @XmlElement
    public Integer getSbvisibleamount() {
        return m_sbvisibleamount;
    }

    public void setSbvisibleamount(Integer sbvisibleamount) {
        m_sbvisibleamount = sbvisibleamount;
    }

    @XmlElement
    public String getLabelStyleVariant() {
        return m_labelStyleVariant;
    }

    public void setLabelStyleVariant(String labelStyleVariant) {
        m_labelStyleVariant = labelStyleVariant;
    }

    @XmlElement
    public String getGridStyleVariant() {
        return m_gridStyleVariant;
    }

    public void setGridStyleVariant(String gridStyleVariant) {
        m_gridStyleVariant = gridStyleVariant;
    }

    /**
     * The element name column makes each list entry a separate column element instead of one named
     * after the property.
     */
    @XmlElement(name = "column")
    public List<ConfigurationColumn> getColumns() {
        return m_columns;
    }

    /**
     * Replaces the list reference itself, so the list passed in becomes the configuration's list.
     */
    public void setColumns(List<ConfigurationColumn> columns) {
        m_columns = columns;
    }

    @XmlElement
    public int getFlushTimer() {
        return m_flushTimer;
    }

    public void setFlushTimer(int flushDuration) {
        m_flushTimer = flushDuration;
    }

    @XmlElement
    public String getFilterImage() {
        return m_filterImage;
    }

    public void setFilterImage(String filterImage) {
        m_filterImage = filterImage;
    }

    @XmlElement
    public String getFilterImageInactive() {
        return m_filterImageInactive;
    }

    public void setFilterImageInactive(String filterImageInactive) {
        m_filterImageInactive = filterImageInactive;
    }

    @XmlElement
    public boolean getWithPopupMenu() {
        return m_withPopupMenu;
    }

    public void setWithPopupMenu(boolean withPopupMenu) {
        m_withPopupMenu = withPopupMenu;
    }

    @XmlElement
    public Integer getRowHeight() {
        return m_rowHeight;
    }

    public void setRowHeight(Integer rowHeight) {
        m_rowHeight = rowHeight;
    }

    @XmlElement
    public int getSelectorColumn() {
        return m_selectorColumn;
    }

    public void setSelectorColumn(int selector) {
        m_selectorColumn = selector;
    }

    @XmlElement
    public Integer getRowHeightHeadline() {
        return m_rowHeightHeadline;
    }

    public void setRowHeightHeadline(Integer rowHeightHeadline) {
        m_rowHeightHeadline = rowHeightHeadline;
    }

    @XmlElement
    public Integer getRowHeightFilter() {
        return m_rowHeightFilter;
    }

    public void setRowHeightFilter(Integer rowHeightFilter) {
        m_rowHeightFilter = rowHeightFilter;
    }

    @XmlElement
    public String getFilterRemoveImage() {
        return m_filterRemoveImage;
    }

    public void setFilterRemoveImage(String filterRemoveImage) {
        m_filterRemoveImage = filterRemoveImage;
    }

    /**
     * The cross-column filter is off by default, while the per-column filter below is on.
     */
    @XmlElement
    public boolean getWithCrossColumnFilter() {
        return m_withCrossColumnFilter;
    }

    public void setWithCrossColumnFilter(boolean withCrossColumnFilter) {
        m_withCrossColumnFilter = withCrossColumnFilter;
    }

    @XmlElement
    public boolean getWithColumnFilter() {
        return m_withColumnFilter;
    }

    public void setWithColumnFilter(boolean withColumnFilter) {
        m_withColumnFilter = withColumnFilter;
    }

    @XmlElement
    public boolean getWithItemLeftImage() {
        return m_withItemLeftImage;
    }

    public void setWithItemLeftImage(boolean withLeftImage) {
        m_withItemLeftImage = withLeftImage;
    }

    @XmlElement
    public Boolean getAutoexecute() {
        return m_autoexecute;
    }

    public void setAutoexecute(Boolean autoexecute) {
        m_autoexecute = autoexecute;
    }

    @XmlElement
    public Integer getAutoexecuteduration() {
        return m_autoexecuteduration;
    }

    public void setAutoexecuteduration(Integer autoexecuteduration) {
        m_autoexecuteduration = autoexecuteduration;
    }

    @XmlElement
    public Boolean getSingleclickexecute() {
        return m_singleclickexecute;
    }

    public void setSingleclickexecute(Boolean singleclickexecute) {
        m_singleclickexecute = singleclickexecute;
    }

    @XmlElement
    public String getFilterFieldStyleVariant() {
        return m_filterFieldStyleVariant;
    }

    public void setFilterFieldStyleVariant(String filterFieldStyleVariant) {
        m_filterFieldStyleVariant = filterFieldStyleVariant;
    }

    @XmlElement
    public Integer getAvoidroundtrips() {
        return m_avoidroundtrips;
    }

    public void setAvoidroundtrips(Integer avoidroundtrips) {
        m_avoidroundtrips = avoidroundtrips;
    }

    /**
     * Left null by default. The one-cell view sets dynamic height sizing on its grid node
     * directly, whatever this holds.
     */
    @XmlElement
    public Boolean getDynamicheightsizing() {
        return m_dynamicheightsizing;
    }

    public void setDynamicheightsizing(Boolean dynamicheightsizing) {
        m_dynamicheightsizing = dynamicheightsizing;
    }

    @XmlElement
    public Boolean getTriplesort() {
        return m_triplesort;
    }

    public void setTriplesort(Boolean triplesort) {
        m_triplesort = triplesort;
    }

    @XmlElement
    public Boolean getWithRowdragsend() {
        // Can return null if set to null, though it starts as false.
        return m_withRowdragsend;
    }

    public void setWithRowdragsend(Boolean withRowdragsend) {
        m_withRowdragsend = withRowdragsend;
    }

    /**
     * Writes the same field as setWithRowdragsend; the two setters differ only in the case of the
     * name.
     */
    public void setWithrowdragsend(Boolean withRowDragSend) {
        m_withRowdragsend = withRowDragSend;
    }

}
