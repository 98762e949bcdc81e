/*
 * Holds the serializable configuration of one property of a DOF object type. Most members are
 * plain getters and setters over package-private fields. A few define/read methods convert between
 * the stored strings and enum or Class values. Instances sort by id, and the time zone getter
 * falls back to the global DOFConfig default when no zone is set.
 */
package org.daltenia.ccaddons.dof;

import java.io.Serializable;

import org.daltenia.ccaddons.dof.config.DOFConfig;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

/**
 * Type of property for DOF
 */
public class DOFPropertyType implements Comparable<DOFPropertyType>, Serializable
{
    String m_id;
    String m_name;
    String m_description;
    boolean m_suppressLabel;
    
    boolean m_isKey;
    boolean m_isMandatory;
    boolean m_isReadOnly;
    
    String m_enumClass;
    
    String m_objectTypeId;
    /**
     * Name of a DOFENUMDataClass constant kept as a string; readDataClass parses it with valueOf,
     * so it must match a constant name exactly.
     */
    String m_dataClass;
    Integer m_length;
    Boolean m_multiLine;
    
    /**
     * Fully qualified class name of the editor UI; readEditorClass loads it, and
     * DOFPropertyTypeVVPEditorClass lists the choices.
     */
    String m_editorClass;
    
    String m_controlWidth;
    String m_controlHeight;
    
    String m_format;
    String m_formatMask;
    /**
     * Null means the configured default applies, see getTimeZone.
     */
    String m_timeZone;
    
    /**
     * Identifier of a valid values provider; the templates offered by
     * DOFPropertyTypeVVPValidValuesProviderId are a class name followed by a parenthesized
     * argument.
     */
    String m_validValuesProviderId;
    String m_textProviderId;
    
    /**
     * Grid switches start as true, so a property shows, sorts and moves in grids unless turned
     * off.
     */
    boolean m_visibleInGrid = true;
    boolean m_sortableInGrid = true;
    boolean m_moveableInGrid = true;
    String m_gridWidth;
    
    String m_dataClassPersistence;
    String m_nullValuePersistence;
    boolean m_trimStringPersistence;
    
    String m_classNameDataConverter;
    String m_classNameFilterPropertyAreaUI;
    
    int m_sbVisibleAmount = 5;
    
    /**
     * Filter switches also start as true.
     */
    boolean m_filterByDistinctValues = true;
    boolean m_filterByQualifiedSearch = true;
    boolean m_textFilter = true;
    
    String m_align = null;
    
    /**
     * Orders by id only; both ids must be non-null, since String.compareTo is called on this id
     * with the other as argument.
     */
    @Override
    public int compareTo(DOFPropertyType o)
    {
        return m_id.compareTo(o.m_id);
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        this.m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        this.m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        this.m_description = description;
    }

    public String getDataClass()
    {
        return m_dataClass;
    }

    public void setDataClass(String dataClass)
    {
        this.m_dataClass = dataClass;
    }
    
    /**
     * Stores the constant's toString() form, or null for a null argument, as an enum-typed
     * alternative to setDataClass.
     */
    public void defineDataClass(DOFENUMDataClass dc)
    {
        if (dc != null)
               m_dataClass = dc.toString();
        else m_dataClass = null;
    }
    
    
    /**
     * Parses m_dataClass with Enum.valueOf, which throws NullPointerException when no data class
     * is set and IllegalArgumentException for an unknown name; readDataClassPersistence instead
     * returns null when unset.
     */
    public DOFENUMDataClass readDataClass()
    {
    	return DOFENUMDataClass.valueOf(m_dataClass);
    }
    
    public String getDataClassPersistence() {
        return m_dataClassPersistence;
    }

    public void setDataClassPersistence(String dataClassPersistence) {
        this.m_dataClassPersistence = dataClassPersistence;
    }
    
    public void defineDataClassPersistence(DOFENUMDataClass dc)
    {
        if (dc != null)
               m_dataClassPersistence = dc.toString();
        else m_dataClassPersistence = null;
    }
    
    
    public DOFENUMDataClass readDataClassPersistence()
    {
        // Guard so an unset persistence data class yields null instead of an exception from
        // valueOf.
        if (m_dataClassPersistence != null)
        {
            return DOFENUMDataClass.valueOf(m_dataClassPersistence);
        }
        else return null;
    }
    
    /**
     * A property is simple unless its data class is DOFLIST or DOFINSTANCE, e.g. DOFLIST gives
     * false and any other constant true; since readDataClass is called, a data class must be set.
     */
    public boolean checkIfSimpleProperty()
    {
        if (readDataClass() == DOFENUMDataClass.DOFLIST)
        {
            return false;
        }
        if (readDataClass() == DOFENUMDataClass.DOFINSTANCE)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns null both when no editor class is configured and when loading fails, since every
     * Throwable is caught; it resolves with the plain Class.forName loader, not the hot-deploy
     * loader that readEnumClass uses.
     */
    public Class readEditorClass()
    {
        if (m_editorClass == null)
        {
            return null;
        }
        try {
            return Class.forName(m_editorClass);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    public String getGridWidth() {
        return m_gridWidth;
    }

    public void setGridWidth(String gridWidth) {
        this.m_gridWidth = gridWidth;
    }

    public String getObjectTypeId()
    {
        return m_objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId)
    {
        this.m_objectTypeId = objectTypeId;
    }

    public String getValidValuesProviderId() {
        return m_validValuesProviderId;
    }

    public void setValidValuesProviderId(String validValuesProviderId) {
        this.m_validValuesProviderId = validValuesProviderId;
    }

    public String getTextProviderId() {
        return m_textProviderId;
    }

    public void setTextProviderId(String textProviderId) {
        this.m_textProviderId = textProviderId;
    }

    public Integer getLength() {
        return m_length;
    }

    public void setLength(Integer length) {
        this.m_length = length;
    }

    public Boolean getMultiLine() {
        return m_multiLine;
    }

    public void setMultiLine(Boolean multiLine) {
        this.m_multiLine = multiLine;
    }

    public String getFormat() {
        return m_format;
    }

    public void setFormat(String format) {
        this.m_format = format;
    }

    public String getFormatMask() {
        return m_formatMask;
    }

    public void setFormatMask(String formatMask) {
        this.m_formatMask = formatMask;
    }

    /**
     * Returns the explicit zone if one was set, otherwise DOFConfig's default, so a null field
     * still yields a value; setTimeZone(null) restores the fallback.
     */
    public String getTimeZone() {
        if (m_timeZone != null)
        {
            return m_timeZone;
        }
        return DOFConfig.instance().getDefaultTimeZone();
    }

    public void setTimeZone(String timeZone) {
        this.m_timeZone = timeZone;
    }

    public boolean isKey() {
        return m_isKey;
    }

    public void setKey(boolean isKey) {
        this.m_isKey = isKey;
    }

    public boolean isMandatory() {
        return m_isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.m_isMandatory = isMandatory;
    }

    public String getEnumClass() {
        return m_enumClass;
    }

    public void setEnumClass(String enumClass) {
        this.m_enumClass = enumClass;
    }
    
    /**
     * Loads and initializes the class through HotDeployManager.currentClassLoader(); any failure,
     * including an unset class name, is rethrown wrapped in an Error rather than returning null as
     * readEditorClass does.
     */
    public Class readEnumClass()
    {
        try 
        {
            return Class.forName(m_enumClass, true, HotDeployManager.currentClassLoader());
        }
        catch (Throwable t)
        {
            throw new Error(t);
        }
    }

    public boolean isReadOnly() {
        return m_isReadOnly;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.m_isReadOnly = isReadOnly;
    }

    public String getEditorClass() {
        return m_editorClass;
    }

    public void setEditorClass(String editorClass) {
        this.m_editorClass = editorClass;
    }

    public int getSbVisibleAmount() {
        return m_sbVisibleAmount;
    }

    public void setSbVisibleAmount(int sbVisibleAmount) {
        this.m_sbVisibleAmount = sbVisibleAmount;
    }

    public boolean getSuppressLabel() {
        return m_suppressLabel;
    }

    public void setSuppressLabel(boolean suppressLabel) {
        this.m_suppressLabel = suppressLabel;
    }

    public boolean getFilterByDistinctValues() {
        return m_filterByDistinctValues;
    }

    public void setFilterByDistinctValues(boolean filterByDistinctValues) {
        this.m_filterByDistinctValues = filterByDistinctValues;
    }

    public boolean getFilterByQualifiedSearch() {
        return m_filterByQualifiedSearch;
    }

    public void setFilterByQualifiedSearch(boolean filterByQualifiedSearch) {
        this.m_filterByQualifiedSearch = filterByQualifiedSearch;
    }

    public String getClassNameDataConverter() {
        return m_classNameDataConverter;
    }

    public void setClassNameDataConverter(String classNameDataConverter) {
        this.m_classNameDataConverter = classNameDataConverter;
    }

    public boolean getTextFilter() {
        return m_textFilter;
    }

    public void setTextFilter(boolean textFilter) {
        this.m_textFilter = textFilter;
    }

    public String getNullValuePersistence() {
        return m_nullValuePersistence;
    }

    public void setNullValuePersistence(String nullValuePersistence) {
        this.m_nullValuePersistence = nullValuePersistence;
    }

    public boolean getTrimStringPersistence() {
        return m_trimStringPersistence;
    }

    public void setTrimStringPersistence(boolean trimStringPersistence) {
        this.m_trimStringPersistence = trimStringPersistence;
    }

    public boolean getVisibleInGrid()
    {
        return m_visibleInGrid;
    }

    public void setVisibleInGrid(boolean visibleInGrid)
    {
        this.m_visibleInGrid = visibleInGrid;
    }

    public boolean getSortableInGrid() {
        return m_sortableInGrid;
    }

    public void setSortableInGrid(boolean sortableInGrid) {
        this.m_sortableInGrid = sortableInGrid;
    }

    public boolean getMoveableInGrid() {
        return m_moveableInGrid;
    }

    public void setMoveableInGrid(boolean moveableInGrid) {
        this.m_moveableInGrid = moveableInGrid;
    }

    public String getControlWidth()
    {
        return m_controlWidth;
    }

    public void setControlWidth(String controlWidth)
    {
        this.m_controlWidth = controlWidth;
    }

    public String getControlHeight()
    {
        return m_controlHeight;
    }

    public void setControlHeight(String controlHeight)
    {
        this.m_controlHeight = controlHeight;
    }

    public String getClassNameFilterPropertyAreaUI()
    {
        return m_classNameFilterPropertyAreaUI;
    }

    public void setClassNameFilterPropertyAreaUI(String classNameFilterPropertyAreaUI)
    {
        this.m_classNameFilterPropertyAreaUI = classNameFilterPropertyAreaUI;
    }

    public String getAlign()
    {
        return m_align;
    }

    public void setAlign(String gridAlign)
    {
        m_align = gridAlign;
    }

    
}
