/*
 * Holds the edited value and a listener for popup editors. prepare sets both, the page reads and
 * writes the value, and the OK and cancel actions report to the listener. OK hands over the value
 * as it stands at that moment.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Base class for the property editors shown in a popup
 *
 */
@CCGenClass(expressionBase="#{d.EditorBorderPopup}")
public abstract class EditorPopupBase extends PageBeanComponent implements Serializable {

    private IListener m_listener;
    private String m_value;

    /**
     * Must be called before the popup is shown; without it both actions do nothing and the value
     * stays null.
     */
    public void prepare(String value, IListener listener) {
        m_value = value;
        m_listener = listener;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    public void onCancelAction(ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnCancel();
        }
    }

    public void onOKAction(ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnOK(m_value);
        }
    }

    /**
     * Serializable because the listener is stored in a serializable component.
     */
    public static interface IListener extends Serializable {
        public void reactOnOK(String value);

        public void reactOnCancel();
    }

}
