/*
 * Combo field that lets the user type text, search matching id/text entries through an ILogic and
 * pick one from a popup list; after a pick, the field shows the text that belongs to the chosen
 * id. The logic owns the selected id. The component keeps only the typed text, a one-entry id/text
 * cache and a validity flag that drives the error background. Page actions route either to
 * processValueHelp, which fills a lazily created IdTextSelection popup, or to processLeaveField,
 * which adopts a single match or marks the field invalid. Both selection paths end in updateId.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetIdAndClose;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValidate;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Generic combo box for Id-Text with many additional features
 */
@CCGenClass (expressionBase="#{d.CCComboFieldIdText}")
    
public class CCComboFieldIdText 
       extends PageBeanComponent
       implements Serializable
{
    
    public static interface IIdTextObject
    {
        public String getId();
        public String getText();
    }
    
    // Contract for the backing data: getId and setId hold the current selection.
    // getIdTextObjectForId must return a non-null object for any id the field displays.
    // findObjects returns candidates for a search string that can be null.
    public static interface ILogic
    {
        public String getId();
        public void setId(String id);
        public IIdTextObject getIdTextObjectForId(String id);
        public List<IIdTextObject> findObjects(String searchString);
    }
    
    // Placeholder logic for the no-argument constructor: each id maps to "Text " plus the id, and
    // each search returns ten entries with ids 0 to 9, all carrying the search string followed by
    // " text".
    class DummyLogic 
         implements ILogic
    {
        String i_id;
        @Override
        public String getId() {
            return i_id;
        }
        @Override
        public void setId(String id) {
            this.i_id = id;
        }
        @Override
        public IIdTextObject getIdTextObjectForId(String id) {
            return new IdTextObject(id, "Text " + id);
        }
        @Override
        public List<IIdTextObject> findObjects(String searchString) {
            List<IIdTextObject> result = new ArrayList<IIdTextObject>();
            for (int i=0; i<10; i++)
            {
                result.add(new IdTextObject("" + i, searchString + " text"));
            }
            return result;
        }
    }

    
    ILogic m_logic;
    
    String m_width = "100";
    
    // Text typed by the user; it is shown only while the logic has no id, and it is set to null
    // whenever an id is chosen.
    String m_controlText;

    String m_styleVariant = "default";    
    
    boolean m_showIdInPopup = false;

    String m_labelText;
    
    // Set to false only when the field is left with text that does not match exactly one entry;
    // updateId sets it back to true.
    boolean m_valid = true;
    
    // One-entry cache used by findTextForId, replaced whenever a different id is looked up.
    IIdTextObject m_bufferedIdTextObject = null;
    
    // Optional display pattern with ${id} and ${text} placeholders; null shows the bare text.
    String m_idTextFormat = null;
    
    String m_creationHint;
    
    // The open selection popup, or null when none is open; the popup's close callback sets it back
    // to null.
    IdTextSelection m_idts;
    
    // Falls back to DummyLogic and logs at error level; application code passes its own logic
    // through the other constructor.
    public CCComboFieldIdText()
    {
        m_logic = new DummyLogic();
        CLog.L.log(CLog.LL_ERR, "This constructor must not be used in application scenarios!");
    }
    

    public CCComboFieldIdText(ILogic logic)
    {
        m_logic = logic;
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.CCComboFieldIdText}";
    }

    /**********************************************************************************
     * Public methods to prepare component for use                                    * 
     **********************************************************************************/
    
    @Override
    public void initializePageBean(Map<String,String> initData) {
        super.initializePageBean(initData);
        // Keys absent from initData keep the field defaults; showidinpopup is decoded with false
        // as the default argument.
        if (initData.containsKey("width")) { m_width = initData.get("width");}
        if (initData.containsKey("labeltext")) { m_labelText = initData.get("labeltext");}
        if (initData.containsKey("idtextformat")) { m_idTextFormat = initData.get("idtextformat");}
        if (initData.containsKey("showidinpopup")) { m_showIdInPopup = ValueManager.decodeBoolean(initData.get("showidinpopup"), false); }
        if (initData.containsKey("stylevariant")) { m_styleVariant = initData.get("stylevariant");}
        if (initData.containsKey("creationhint")) { m_creationHint = initData.get("creationhint");}
    }
    
    /**
     * get the logic managing Id and Text coordination
     * @return logic
     */
    public ILogic getLogic() {
        return m_logic;
    }

    /**********************************************************************************
     * Logical part to manage getting and retrieving content                         * 
     **********************************************************************************/
    
    /**
     * id value
     */
    public String getId() {
        return m_logic.getId();
    }
    // Routes through updateId, so setting an id from outside also clears typed text and any error
    // state.
    public void setId(String id) {
        updateId(id);
    }

    /**
     * width of the control
     */
    public String getWidth() {
        return m_width;
    }
    public void setWidth(String value) {
        m_width = value;
    }

    /**
     * style variant
     */
    public String getStyleVariant()
    {
        return m_styleVariant;
    }
    public void setStyleVariant(String value)
    {
        m_styleVariant = value;
    }


    /*
     * creation hint
     */
    public String getCreationHint()
    {
        return m_creationHint;
    }
    public void setCreationHint(String value)
    {
        m_creationHint = value;
    }

    
    /**
     * label text
     */
    public String getLabelText() {
        return m_labelText;
    }
    public void setLabelText(String value) {
        m_labelText = value;
    }
    
    
    /*****************************************************************************
     * Maintenance of control value related stuff - only within component        * 
     *****************************************************************************/

    /**
     * background for the combo field
     */
    public String getBgpaint()
    {
        // Null leaves the default background; "error()" is returned only while m_valid is false.
        if (m_valid) return null;
        return "error()";
    }
    
    /**
     * control value
     */
    public String getControlText() {
        // A selected id takes precedence over typed text. With id "4", DummyLogic and format
        // "${id} - ${text}", this returns "4 - Text 4"; without a format it returns "Text 4".
        if (m_logic.getId() != null) {
            String text = findTextForId(m_logic.getId());
            if (m_idTextFormat == null) return text;
            String result = m_idTextFormat.replace("${id}", m_logic.getId()).replace("${text}", text);
            return result;
        }
        return m_controlText;
    }
    public void setControlText(String value)
    {
        // nothing to be done if control text is still the same
        if (ValueManager.checkIfStringsAreEqual(value, getControlText()))
        {
            return;
        }
        
        m_controlText = value;
        
        // if control text changes - ID is reset
        m_logic.setId(null);
    }
    
    /*************************************************************************
     * Action handling                                                       * 
     *************************************************************************/
    
    public void onAction(ActionEvent event)
    {
        // Only a timer-triggered flush refreshes the popup, the same as an explicit value help
        // request; other flushes do nothing, and a validate event runs the leave-field check.
        if (event instanceof BaseActionEventFlush)
        {
            BaseActionEventFlush e = (BaseActionEventFlush)event;
            if (e.getFlushWasTriggeredByTimer())
            {
                processValueHelp();
            }
        }
        else if (event instanceof BaseActionEventValueHelp)
        {
            processValueHelp();
        }
        else if (event instanceof  BaseActionEventValidate)
        {
            processLeaveField();
        }
    }
    
    /*************************************************************************
     * Local logic                                                           * 
     *************************************************************************/
    
    /**
     * find text for Id - see if buffered or ask logic
     */
    protected String findTextForId(String id)
    {
        // Returns the cached text when the id matches; otherwise it asks the logic and replaces
        // the cache with the answer, so alternating between two ids asks the logic every time.
        if (m_bufferedIdTextObject != null)
        {
            if (ValueManager.checkIfStringsAreEqual(id, m_bufferedIdTextObject.getId()))
            {
                return m_bufferedIdTextObject.getText();
            }
        }
        // The result must not be null.
        m_bufferedIdTextObject = m_logic.getIdTextObjectForId(id);
        return m_bufferedIdTextObject.getText();
    }
    
    /**
     * will get the entries from the logic - and update the pop-up
     */
    private void processValueHelp()
    {
        // Searches with the typed text, which is null when an id was selected and nothing has been
        // typed since.
        List<IIdTextObject> obs = m_logic.findObjects(m_controlText);
        
        // The popup is built once and reused for later searches until the user closes it and the
        // callback clears m_idts; the headline is suppressed in both branches, and only the id
        // column follows m_showIdInPopup.
        if (m_idts == null)
        {
            m_idts = IdTextSelection.createInstance();
            if (!m_showIdInPopup)
            {
                m_idts.setRenderIdColumn(false);
                m_idts.setSuppressHeadline(true);
            }
            else
            {
                m_idts.setRenderIdColumn(true);
                m_idts.setSuppressHeadline(true);
            }
            m_idts.setCallBack(new ISetIdAndClose () {
                @Override
                public void setId(String id)
                {
                    updateId(id);
                }
                public void reactOnSelectionClosed()
                {
                    m_idts = null;
                }
            });
            m_idts.getPopup().setSkipBlockingOnClose(true);
            m_idts.getPopup().setCloseonclickoutsideIgnoreOpener(true);
        }
        
        // Each search replaces all lines, keeping the order in which findObjects returned them.
        m_idts.clear();
        for (IIdTextObject ob : obs)
        {
            m_idts.addLine(ob.getId(), ob.getText());
        }
        
    }
    
    // The single place where a selection takes effect: the id goes to the logic, the typed text is
    // dropped so that getControlText shows the id's text, and the error state ends.
    private void updateId(String id)
    {
        m_logic.setId(id);
        m_controlText=null;
        m_valid = true;
    }
    
    private void processLeaveField()
    {
        // Starts invalid, and only a blank field or exactly one match makes it valid; zero or
        // several matches keep the typed text and make getBgpaint return "error()".
        m_valid=false;
        
        if (m_controlText == null || m_controlText.trim().length() == 0)
        {
            m_valid = true;
        }
        else
        {
            List<IIdTextObject> obs = m_logic.findObjects(m_controlText);
            if (obs.size() == 1)
            {
                // With DummyLogic this branch is never taken, because every search returns ten
                // entries.
                IIdTextObject ob = obs.get(0);
                updateId(ob.getId());
                m_valid = true;
            }
        }
    }
    
   
}
