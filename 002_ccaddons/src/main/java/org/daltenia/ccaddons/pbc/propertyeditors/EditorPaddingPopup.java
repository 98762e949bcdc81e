/*
 * Opens the padding editor as a modeless popup titled Padding and reports the result back to the
 * caller. Its listener wrapper closes the popup and then forwards OK or cancel. Closing by the
 * user, including a click outside, counts as cancel. The popup is returned undecorated.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Popup for editing the padding
 * 
 */
@CCGenClass (expressionBase="#{d.EditorFontPopup}")
public class EditorPaddingPopup extends EditorPopupBase implements Serializable {

    public String getRootExpressionUsedInPage() {
        // generated code - do not change manually
        return "#{d.EditorPaddingPopup}";
    }

    public static ModelessPopup openAsModelessPopup(final IPageBean owner, String paddingValue, final IListener listener) {

        final EditorPaddingPopup ui = new EditorPaddingPopup();
        ui.prepare(paddingValue, new IListener() {
            // This parameter shadows the method parameter of the same name: it carries the edited
            // value, not the value the popup was opened with.
            public void reactOnOK(String paddingValue) {
                owner.closePopup(ui);
                listener.reactOnOK(paddingValue);
            }

            @Override
            public void reactOnCancel() {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });

        // A close by the user runs the same close-then-cancel steps as the cancel button.
        ModelessPopup p = owner.openModelessPopup(ui, "Padding", 0, 0, new ModelessPopup.IModelessPopupListener() {
            public void reactOnPopupClosedByUser() {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });
        p.setUndecorated(true);
        p.setCloseonclickoutside(true);
        return p;
    }

}
