/*
 * Opens the font editor as a modeless popup titled Font and passes the user's decision back to the
 * caller. A wrapping listener closes the popup first, then forwards OK with the edited font value
 * or forwards cancel. If the user closes the undecorated popup, for example with a click outside
 * it, this also ends in cancel.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Popup for editing the font
 * 
 */
@CCGenClass (expressionBase="#{d.EditorFontPopup}")
public class EditorFontPopup extends EditorPopupBase implements Serializable {

    public String getRootExpressionUsedInPage() {
        // generated code - do not change manually
        return "#{d.EditorFontPopup}";
    }

    public static ModelessPopup openAsModelessPopup(final IPageBean owner, String font, final IListener listener) {

        final EditorFontPopup ui = new EditorFontPopup();
        // font is only the starting value; the edited value reaches the caller through reactOnOK.
        ui.prepare(font, new IListener() {
            public void reactOnOK(String fontValue) {
                owner.closePopup(ui);
                listener.reactOnOK(fontValue);
            }

            @Override
            public void reactOnCancel() {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });

        // A close by the user runs the same close-then-cancel steps as the cancel button.
        ModelessPopup p = owner.openModelessPopup(ui, "Font", 0, 0, new ModelessPopup.IModelessPopupListener() {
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
