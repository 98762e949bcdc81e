package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectPropertyStatus;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFTextProvider;
import org.daltenia.ccaddons.dof.pbc.formathelper.IFormatHelper;
import org.daltenia.ccaddons.dof.util.DOFFactoryTextProvider;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.ITimeZoneProvider;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.IPropertyTypeResolver;

/**
 * UI component for a PropertyType within a DOFObject UI
 */
public abstract class DOFPropertyUI extends PageBeanComponent implements IPropertyTypeResolver{

    /**
     * Listener providing the object context and configuration callbacks
     */
    public static interface IListener
    {
        /**
         * Getter for the mode of the object
         * @return mode of all properties
         */
        public DOFENUMEditMode getMode();
        
        /**
         * Getter for DOFObject that is backed for the UI component
         * @return DOFObject that is the root of the object`s UI
         */
        public DOFObject getInstance();
        
        /**
         * Configuration of the single property
         * @param propertyType property type to be configured
         */
        public void configure( DOFPropertyType propertyType );

        /**
         * Configuration of the sequence of properties
         * @param propertyTypeIdSource id of the dragged property type
         * @param propertyTypeIdTarget id of the property type it was dropped on
         * @param insertBefore true if dropped onto the upper half of the target
         */
        public void configureSequence( String propertyTypeIdSource, String propertyTypeIdTarget, boolean insertBefore);

        /**
         * Getter for authorization
         * @return authorization
         */
        public IDOFAuthorization.AuthorizationInfo getAuthorization();

    }
    
    /**
     * Static label width
     */
    static String s_defaultLabelWidth = "1%;100";
    
    /**
     * Static control width
     */
    static String s_defaultControlWidth = "1%;100";
    
    /**
     * Reference to the format helper
     */
    private IFormatHelper m_formatHelper;
    
    /**
     * Reference to the UI that contains the object UI components that this components is 
     * a part of
     */
    IListener m_objectUI;
    
    /**
     * Reference to the property type for this UI component
     */
    DOFPropertyType m_propertyType;
    
    /** 
     * Property status to be checked for mandatory/valid/stati used in enablement
     */
    DOFObjectPropertyStatus m_status;
    
    /**
     * Label width
     */
    String m_labelWidth;
    
    /**
     * Flag if the label is rendered or not 
     */
    boolean m_labelRendered = true;
    
    /**
     * Control width
     */
    String m_controlWidth;

    /**
     * Control height
     */
    String m_controlHeight;

    /**
     * Output format (date/number/time)
     */
    String m_format;

    /**
     * Output format mask (date/number/time)
     */
    String m_formatMask;

    /**
     * Alignment of control
     */
    String m_align;
    
    /**
     * Flag if property shall be enabled or readonly
     */
    boolean m_enabled = true;
    
    /**
     * Flag how to generate the layout of the output (used when DOFPropertyUI is used from within a grid)
     */
    boolean m_asGridCell = false;

    /**
     * Edit mode to be used
     */
    DOFENUMEditMode m_editMode = DOFENUMEditMode.EDIT; 
    
    /**
     * Constructor with value
     * 
     * @param objectUI UI containing this property
     * @param propertyType property type of this component
     */
    public DOFPropertyUI(IListener objectUI, DOFPropertyType propertyType) {
        super();
        m_objectUI = objectUI;
        m_propertyType = propertyType;
        // The status object is looked up once here, so the instance returned by the listener must
        // already exist and carry a status when the component is created.
        m_status = objectUI.getInstance().getStatus().getPropertyStatus(propertyType.getId());
    }

    /**
     * All UI components in the DOFObectUI are expected to be in the page of the base type DOFObjectUI
     */
    public String getRootExpressionUsedInPage() {
        // Bindings in the layout are written against "#{PB}", which only resolves when the page is
        // rendered inside an object UI page.
        return "#{PB}";
    }

    /**
     * Overriden for param 'asGridCell'
     */
    @Override
    protected String getLayoutPath() {
        String result = super.getLayoutPath();
        if( m_asGridCell ){
            // Cuts the last four characters, i.e. a ".xml" suffix, and appends ".grid.xml":
            // "a/b.xml" becomes "a/b.grid.xml". This assumes the inherited path always ends in a
            // four-character extension.
            result = result.substring( 0, result.length() - 4 ) + ".grid.xml";
        }
        return result;
    }

    /**
     * Setter for format helper
     * @param helper helper
     */
    public void setFormatHelper( IFormatHelper helper ){
        m_formatHelper = helper;
    }

    /**
     * Getter for edit mode
     * @return edit mode
     */
    public DOFENUMEditMode getEditMode() {
        return m_editMode;
    }

    /**
     * Setter for edit mode
     * @param editMode edit mode to be set
     */
    public void setEditMode(DOFENUMEditMode editMode) {
        m_editMode = editMode;
    }

    /**
     * Enabled controlled via the parent 
     * @return true if enabled
     */
    public boolean getEnabled() {
        // Editing needs all three conditions at once: the property status allows it, the object is
        // not in READ mode, and the user is authorized. Any single veto makes the control
        // read-only.
        if( !m_status.isEnabled() ){
            return false;
        }
        if( m_objectUI.getMode() == DOFENUMEditMode.READ ){
            return false; 
        }
        if( !m_objectUI.getAuthorization().isAllowedToEdit() ){
            return false; 
        }
        return true;
    }
    
    /**
     * DOFPropertyUI has dynamically resolved controls
     */
    public Class resolveType( String propertyName ){
        if( "value".equals( propertyName ) ){
            // Only "value" has a type derived from the property type's data class. Every other
            // name returns null and is left to default resolution.
            return m_propertyType.readDataClass().getJavaClass();
        }
        return null;
    }
    
    /**
     * When property error is recognized the control is optically marked
     * @return class name for error of mandatory 
     */
    public String getBgpaint(){
        // Invalid takes precedence over mandatory, so a mandatory field that is also invalid shows
        // only the error paint.
        if( ! m_status.isValid() ){
            return "error()";
        } else if( m_status.isManadatory() ){
            return "mandatory()";
        }
        return null;
    }
    
    /**
     * Setter for param asGridCell
     * @param asGridCell controlling the layout
     */
    public void setAsGridCell( boolean asGridCell ){
        m_asGridCell = asGridCell;
    }
    
    /**
     * Getter for param asGridCell
     * @return gri cell flag
     */
    public boolean getAsGridCell(){
        return m_asGridCell;
    }
    
    /**
     * Getter for label width
     * @return label width 
     */
    public String getLabelWidth() {
        if( m_labelWidth != null ){
            return m_labelWidth;
        } else {
            return s_defaultLabelWidth;
        }
    }
    
    /**
     * Getting label text from the property type
     * @return text to be rendered in the label
     */
    public String getLabelText(){
        return m_propertyType.getName();
    }
    
    /**
     * Flag if label is rendered or not
     * 
     * @return yes/no
     */
    public boolean getLabelRendered() {
        // This reads from the property type and ignores m_labelRendered.
        return !m_propertyType.getSuppressLabel();
    }

    /**
     * Getter for control width
     * @return control width
     */
    public String getControlWidth() {
        if( m_controlWidth != null ){
            return m_controlWidth;
        } else {
            return s_defaultControlWidth;
        }
    }

    /**
     * Setter for control width
     * @param controlWidth control width
     */
    public void setControlWidth( String controlWidth) {
        m_controlWidth = controlWidth;
    }
    
    /**
     * Getter for control height
     * @return control height
     */
    public String getControlHeight() {
        return m_controlHeight;
    }

    /**
     * Setter for control height
     * @param controlHeight control height
     */
    public void setControlHeight( String controlHeight ) {
        m_controlHeight = controlHeight;
    }

    /**
     * Setter for property value
     * @param value value to be tracked backed in the DO
     */
    public void setValue( Object value ){
        m_objectUI.getInstance().setPropertyValue( m_propertyType.getId(), value );
    }
    
    /**
     * Getter for property value, directly from the DO
     * @return value from DO
     */
    public Object getValue(){
        return m_objectUI.getInstance().getPropertyValue( m_propertyType.getId() ); 
    }

    /**
     * Setter for text value, must never be called
     * @param value value
     */
    public void setTextValue( Object value ){
        // The text value is output-only; a binding that writes back to it fails hard instead of
        // being silently dropped.
        throw new Error( "Must never be called!" );
    }
    
    /**
     * Getter for two-way binding. Most of the DOFProperty controls override this as  
     * input text control is used as a widget for rendering and manipulating the 
     * original value 
     * 
     * @return texttual representation of the datatype
     */
    public Object getTextValue(){
        Object value = getValue();
        if( value == null ){
            return null; 
        } else {
            // With no text provider id, or when the factory yields no provider, the raw value is
            // returned. A null value short-circuits before any provider is consulted.
            if( m_propertyType.getTextProviderId() != null ) {
                IDOFTextProvider p = DOFFactoryTextProvider.instance().getTextProvider( m_objectUI.getInstance(), m_propertyType );
                if( p != null ){
                    return p.findText( m_objectUI.getInstance(), m_propertyType );
                }
            }
            return value; 
        }
    }

    /**
     * Getter for alignment
     * @return align
     */
    public String getAlign() {
        return m_align;
    }

    /**
     * Setter for align
     * @param align align
     */
    public void setAlign(String align) {
        m_align = align;
    }

    /**
     * Getter for timezone
     * @return timezone
     */
    public String getTimeZone(){
        String result = null;
        ITimeZoneProvider tzp = DOFUtil.createTimeZoneProvider( m_objectUI.getInstance() );
        if( tzp != null ){
            // The provider gets the time zone currently in effect. Falling back to the property
            // type's own time zone happens only when no provider exists or it returns null.
            result = tzp.findTimeZone( m_objectUI.getInstance(), m_propertyType.getTimeZone() );
        }
        if( result == null ){
            result = m_propertyType.getTimeZone();
        }
        return result;
    }
    
    /**
     * Getter for format
     * @return format
     */
    public String getFormat(){
        // A format on the property type always overrides one set through setFormat.
        if( m_propertyType.getFormat() != null ){
            // always take from property type!
            return m_propertyType.getFormat();
        } else {
            return m_format;
        }
    }
   
    /**
     * Setter for format
     * @param value format
     */
    public void setFormat( String value ){
        m_format = value;
    }
    
    /**
     * Flushing mode
     * @return false
     */
    public boolean getFlush(){
        return false;
    }
    

    /**
     * Drag and drop for propertytypes within the UI
     * @return configuration for drag send
     */
    public String getConfigurationDragSend(){
        return null;
    }
    
    /**
     * Drag and drop for propertytypes within the UI
     * @return configuration for drag receive
     */
    public String getConfigurationDropReceive(){
        // Drop targets and the configuration popup exist only while DOF UI editing is enabled.
        if( DOFUIContext.isEditingEnabled() ){
            return "DOFPROPERTY:verticalsplit";
        } else {
            return null;
        }
    }
    
   
    /**
     * Setter for mask
     * @param value mask
     */
    public void setFormatMask( String value ){
        m_formatMask = value;
    }
    
    /**
     * Getter for mask 
     * @return mask 
     */
    public String getFormatMask(){
        // An empty mask on the property type counts as unset and falls back to the set mask,
        // unlike getFormat, which accepts any non-null value.
        if( m_propertyType.getFormatMask() != null && m_propertyType.getFormatMask().length() > 0){
            return m_propertyType.getFormatMask();
        } else {
            return m_formatMask;
        }
    }
    
    /**
     * Getter for max length
     * @return max length
     */
    public Integer getMaxLength(){
        // Zero or negative lengths are treated as no limit and yield null.
        if( m_propertyType.getLength() != null && m_propertyType.getLength() > 0){
            return m_propertyType.getLength();
        } else {
            return null;
        }
    }
    
    /**
     * Getter for a pane Width that is relying on the selected control width
     * @return "100%" if the control width is a percentage, otherwise null
     */
    public String getPaneWidth(){
        // getControlWidth never returns null because of its default, so only the "%" test decides
        // here. With the default "1%;100" this yields "100%".
        if( getControlWidth() != null && getControlWidth().contains( "%" ) ){
            return "100%";
        } else {
            return null; 
        }
    }
    
    /**
     * Getter for a pane Height that is relying on the selected control Height
     * @return "100%" if the control height is a percentage, otherwise null
     */
    public String getPaneHeight(){
        if( getControlHeight() != null && getControlHeight().contains( "%" ) ){
            return "100%";
        } else {
            return null; 
        }
    }
    
    /**
     * Getter for description
     * @return description
     */
    public String getDescription(){
        return m_propertyType.getDescription();
    }
    
    
    /**
     * On-action event
     * 
     * @param event event
     */
    public void onAction( ActionEvent event ){
    }

    /**
     * On-configure-action event
     * @param event event
     */
    public void onConfigureAction(ActionEvent event) {
        if( event instanceof BaseActionEventPopupMenuItem ){
            m_objectUI.configure( m_propertyType );
        } else if( event instanceof BaseActionEventDrop ){
            BaseActionEventDrop e = (BaseActionEventDrop) event;
            String dis = e.getDragInfo();
            // Only drags whose info carries the "DOFPROPERTY:" prefix, matching the drop-receive
            // configuration, are handled; other drops are ignored. The remainder of the drag info
            // is taken as the source property id.
            if( dis.startsWith( "DOFPROPERTY:" ) ){
                String dragId = dis.substring( "DOFPROPERTY:".length() );
                // A drop on the upper half of the target (below 50 percent vertically) inserts
                // before it; 50 and above inserts after.
                if( e.getPercentageVertical() < 50 ){
                    m_objectUI.configureSequence( dragId, m_propertyType.getId(), true );
                } else {
                    m_objectUI.configureSequence( dragId, m_propertyType.getId(), false );
                }
            }
        }
    }

    /**
     * Getter for pop-up menu 
     * @return name of pop-up menu to be shown 
     */
    public String getPopupMenu(){
        if( DOFUIContext.isEditingEnabled() ){
            return "DOF_PROPERTY_CONFIGURE";
        } else {
           return null;
        }
    }
    
    /**
     * Font to be determined via helper
     * @return font
     */
    public String getFont(){
        // Without a format helper, font and background stay null and fall back to the layout's
        // defaults.
        if( m_formatHelper == null ){
            return null;
        } else { 
            return m_formatHelper.getCellFont( m_objectUI.getInstance(), m_propertyType.getId() );
        }
    }
    
    /**
     * Background to be determined via helper
     * @return background
     */
    public String getBackground(){
        if( m_formatHelper == null ){
            return null;
        } else { 
            return m_formatHelper.getCellBackground( m_objectUI.getInstance(), m_propertyType.getId() );
        }
    }
}
