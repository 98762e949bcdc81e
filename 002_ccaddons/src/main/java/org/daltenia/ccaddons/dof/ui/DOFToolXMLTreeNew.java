/*
 * Backs the popup that asks for a new object type's id and folder: prepare presets the folder and
 * sets the listener, both fields are bound through their getters and setters, and create or cancel
 * is handed to that listener.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.DOFToolXMLTreeNew}")

public class DOFToolXMLTreeNew extends PageBeanComponent implements Serializable {

    private IListener m_listener;

    String m_newFolder;

    String m_newId;

    public static interface IListener {

        public void reactOnNew(String newId, String newFolder);

        public void reactOnCancel();

    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DOFToolXMLTreeNew}";
    }

    public void prepare(String folder, IListener listener) {
        m_listener = listener;
        m_newFolder = folder;
    }

    public String getNewFolder() {
        return m_newFolder;
    }

    public void setNewFolder(String value) {
        m_newFolder = value;
    }

    public void onCreateAction(ActionEvent event) {

        // A null or whitespace-only id shows an error and notifies nobody; otherwise id and folder
        // are passed on untrimmed.
        if (m_newId == null || m_newId.trim().length() == 0) {
            Statusbar.outputError("Please define an id.");
            return;
        }

        if (m_listener != null) {
            m_listener.reactOnNew(m_newId, m_newFolder);
        }

    }

    public void onCancelAction(ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnCancel();
        }
    }

    public String getNewId() {
        return m_newId;
    }

    public void setNewId(String value) {
        m_newId = value;
    }

}
