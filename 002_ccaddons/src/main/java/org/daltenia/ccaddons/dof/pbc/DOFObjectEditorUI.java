/*
 * Wraps a DOFObjectUI as an editor panel with a title and OK, cancel, export and configuration
 * actions. prepare must run first: it stores the object UI and listener, loads the authorization
 * for the object type and picks the save button text. The render flags combine settable switches
 * with the edit mode and that authorization. onOKAction validates, then saves, and only after both
 * succeed tells the listener that the object was taken over.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;

@CCGenClass (
    expressionBase="#{d.DOFObjectEditorUI}")
    
public class DOFObjectEditorUI 
    extends PageBeanComponent
    implements Serializable {

    // Callbacks to the hosting page: reactOnTakenOver after a successful save, reactOnCancel on
    // cancel.
    public interface IListener {
        
        public void reactOnTakenOver ();
        
        public void reactOnCancel ();
    
    }
    
    private IListener m_listener;
    DOFObjectUI m_instanceUI;
    boolean m_withStatusbar;
    // Set in prepare; getRenderOK and getRenderConfiguration read it, so they need prepare to have
    // run.
    IDOFAuthorization.AuthorizationInfo m_authorization;
    boolean m_renderOK = true;
    boolean m_renderCancel = true;
    boolean m_renderConfiguration = true;
    String m_textSaveButton = null;
    String m_border = null;
    // Null means no explicit choice, so getRenderVerticalTitle falls back to the object type's
    // detail setting.
    Boolean m_renderVerticalTitle = null;
    
    DOFENUMEditMode m_mode;
    
    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFObjectEditorUI}";
    }
    
    public String getTitleBackground () {
        return StyleManager.getStyleValue("baseColorDark");
    }

    public String getTitleForeground () {
        return StyleManager.getStyleValue("titlebarForeground");
    }

    public DOFENUMEditMode getMode () {
        return m_mode;
    }

    // Also passes the mode on to the object UI, so m_instanceUI must already be set by prepare.
    public void setMode (DOFENUMEditMode mode) {
        m_mode = mode;
        m_instanceUI.setMode(mode);
    }
    
    // The object type's name, or its id when the name is null, followed by the non-null key
    // values; e.g. type "Order" with keys 7 and 2 gives "Order: 7, 2", and with no non-null keys
    // just "Order".
    public String getTitle () {
        String title = null;
        if (m_instanceUI.getInstance().getObjectType().getName() != null) {
            title = m_instanceUI.getInstance().getObjectType().getName();
        }
        else {
            title = m_instanceUI.getInstance().getObjectType().getId();
        }
        int counter = 0;
        for (DOFPropertyType pt : m_instanceUI.getInstance().getObjectType().getProperties()) {
            if (pt.isKey() == false) {
                continue;
            }
            Object value = m_instanceUI.getInstance().getPropertyValue(pt.getId());
            if (value == null) {
                continue;
            }
            if (counter == 0) {
                title = title + ": ";
            }
            else {
                title = title + ", ";
            }
            title = title + "" + value;
            counter++;
        }
        return title;
    }
    
    public void prepare (DOFObjectUI instanceUI, IListener listener) {
        m_instanceUI = instanceUI;
        m_listener = listener;
        m_authorization = DOFUtil.createAuthorization().getAuthorizationForObjectType(instanceUI.getObjectType());
        defineTextSaveButton();
    }
    
    public DOFObjectUI getInstanceUI () {
        return m_instanceUI;
    }
    
    public DOFObject getInstance () {
        return m_instanceUI.getInstance();
    }
    
    public boolean getWithStatusbar () {
        return m_withStatusbar;
    }

    public void setWithStatusbar (boolean value) {
        m_withStatusbar = value;
    }

    public boolean getRenderCancel () {
        return m_renderCancel;
    }

    public void setRenderCancel (boolean value) {
        m_renderCancel = value;
    }

    public String getTextSaveButton () {
        return m_textSaveButton;
    }

    // OK is shown only when enabled, not in READ mode, and when the authorization allows editing.
    public boolean getRenderOK () {
        if (m_renderOK == false) {
            return false;
        }
        if (m_mode == DOFENUMEditMode.READ) {
            return false;
        }
        return m_authorization.isAllowedToEdit();
    }

    public void setRenderOK (boolean renderOK) {
        m_renderOK = renderOK;
    }

    public boolean getRenderConfiguration () {
        if (m_renderConfiguration == false) {
            return false;
        }
        return m_authorization.isAllowedToConfigure();
    }

    public void setRenderConfiguration (boolean renderConfiguration) {
        m_renderConfiguration = renderConfiguration;
    }

    public Boolean getRenderVerticalTitle () {
        if (m_renderVerticalTitle != null) {
            return m_renderVerticalTitle;
        }
        return m_instanceUI.getInstance().getObjectType().getRenderVerticalTitleDetail();
    }

    // Takes a primitive, so once set the override cannot be cleared back to null and the type
    // default.
    public void setRenderVerticalTitle (boolean value) {
        m_renderVerticalTitle = value;
    }

    public String getBorder () {
        return m_border;
    }

    public void setBorder (String value) {
        m_border = value;
    }

    // Saving only happens after validation succeeds; when either step fails, no listener callback
    // is made.
    public void onOKAction (ActionEvent event) {
        boolean success = m_instanceUI.validate(true);
        if (success == true) {
            success = m_instanceUI.save(true);
            if (success == true) {
                if (m_listener != null) {
                    m_listener.reactOnTakenOver();
                }
            }
        }
    }

    public void onCancelAction (ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnCancel();
        }
    }

    public void onExportLayoutAction (ActionEvent event) {
        m_instanceUI.exportXML();
    }
    
    public void onExportConfigurationAction (ActionEvent event) {
        m_instanceUI.exportConfigurationXML();
    }
    
    public void onOpenConfigurationAction (ActionEvent event) {
        m_instanceUI.openPageConfigurationDialog();
    }

    // Starts with the save text and switches to the plain OK text when the persistor is not
    // permanent; any exception while asking the persistor keeps the save text.
    private void defineTextSaveButton () {
        m_textSaveButton = getLit().get("button_ok_save");
        try {
            IDOFObjectPersistor p = m_instanceUI.getPersistor();
            if (p.isPermanent() == false) {
                m_textSaveButton = getLit().get("button_ok");
            }
        }
        catch (Throwable e) {
        }
    }
}
