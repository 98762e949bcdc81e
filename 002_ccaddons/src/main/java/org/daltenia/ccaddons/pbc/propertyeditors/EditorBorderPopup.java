/*
 * Opens the border editor as a modeless popup and routes the result to the caller. The static
 * helper wraps the caller's listener so that the popup is closed before OK or cancel is forwarded.
 * If the user closes the popup, including by a click outside it, this is reported as cancel.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Popup for editing the border
 * 
 */
@CCGenClass (expressionBase="#{d.EditorBorderPopup}")
public class EditorBorderPopup extends EditorPopupBase implements Serializable {

    public String getRootExpressionUsedInPage() {
        // generated code - do not change manually
        return "#{d.EditorBorderPopup}";
    }

    public static ModelessPopup openAsModelessPopup(final IPageBean owner, String font, final IListener listener) {

        final EditorBorderPopup ui = new EditorBorderPopup();
        // The wrapper closes the popup first; forwarding the result alone would leave the popup
        // open.
        ui.prepare(font, new IListener() {
            public void reactOnOK(String borderValue) {
                owner.closePopup(ui);
                listener.reactOnOK(borderValue);
            }

            @Override
            public void reactOnCancel() {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });

        // Opened at 0, 0 with the title Border; the popup is returned so the caller can adjust it
        // further.
        ModelessPopup p = owner.openModelessPopup(ui, "Border", 0, 0, new ModelessPopup.IModelessPopupListener() {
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
