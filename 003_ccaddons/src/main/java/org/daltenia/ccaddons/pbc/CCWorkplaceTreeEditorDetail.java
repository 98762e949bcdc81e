/*
 * Edits one workplace function info node. prepare keeps the node and prepares a nested start-info
 * editor with the node's WorkpageStartInfo, passing resolver requests on to the listener. The two
 * rendered flags tell whether a start info exists. Actions create a start info, remove it after
 * confirmation, or set the node text from a dropped expression.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.tools.IResolvePageBeanIds;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

@CCGenClass(expressionBase = "#{d.CCWorkplaceTreeEditorDetail}")
public class CCWorkplaceTreeEditorDetail extends PageBeanComponent implements Serializable {

    public static interface IListener extends Serializable {

        public IResolvePageBeanIds getResolverPageBeanIds();

    }

    private IListener m_listener;

    WorkplaceFunctionTreeInfoNode m_info;

    CCWorkpageStartInfoDetail m_wpsiUI = new CCWorkpageStartInfoDetail();

    boolean m_enabled;

    public String getRootExpressionUsedInPage() {
        return "#{d.CCWorkplaceTreeEditorDetail}";
    }

    /**
     * i_info must not be null; the rendered flags and the actions all read m_info.
     */
    public void prepare(WorkplaceFunctionTreeInfoNode i_info, IListener i_listener) {
        m_info = i_info;
        m_listener = i_listener;

        m_wpsiUI.prepare(i_info.getWorkpageStartInfo(), new CCWorkpageStartInfoDetail.IListener() {
            @Override
            public IResolvePageBeanIds getResolverPageBeanIds() {
                if (m_listener != null)
                    return m_listener.getResolverPageBeanIds();
                return null;
            }
        });
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    /**
     * The nested start-info editor always gets the same enabled state.
     */
    public void setEnabled(boolean i_enabled) {
        m_enabled = i_enabled;
        m_wpsiUI.setEnabled(i_enabled);
    }

    public WorkplaceFunctionTreeInfoNode getInfo() {
        return m_info;
    }

    public boolean getRenderedWPSIUndefined() {
        return m_info.getWorkpageStartInfo() == null;
    }

    public boolean getRenderedWPSIAvailable() {
        return m_info.getWorkpageStartInfo() != null;
    }

    public CCWorkpageStartInfoDetail getWpsiUI() {
        return m_wpsiUI;
    }

    public void onRemoveWPSIAction(ActionEvent i_event) {
        YESNOPopup.createInstance("", "Do you really want to remove this definition?", new YESNOPopup.IYesNoListener() {
            public void reactOnYes() {
                // m_wpsiUI is not re-prepared here and still holds the removed start info.
                m_info.setWorkpageStartInfo(null);
            }

            public void reactOnNo() {
            }
        });
    }

    public void onCreateWPSIAction(ActionEvent i_event) {
        // A fresh start info replaces any existing one, and the nested editor is re-prepared so it
        // edits the new object.
        m_info.setWorkpageStartInfo(new WorkpageStartInfo());
        m_wpsiUI.prepare(m_info.getWorkpageStartInfo(), new CCWorkpageStartInfoDetail.IListener() {
            @Override
            public IResolvePageBeanIds getResolverPageBeanIds() {
                if (m_listener != null)
                    return m_listener.getResolverPageBeanIds();
                return null;
            }
        });
    }

    public void onTextAction(ActionEvent i_event) {
        // Only drop events are handled, and only drag info starting with "expression:" sets the
        // text. For example, "expression:abc" sets the text to "abc".
        if (i_event instanceof BaseActionEventDrop) {
            BaseActionEventDrop dae = (BaseActionEventDrop) i_event;
            String ds = (String) dae.getDragInfo();
            if (ds.startsWith("expression:")) {
                String expr = ds.substring("expression:".length());
                m_info.setText(expr);
            }
        }
    }

}
