/*
 * Opens a padding editor as a modeless popup titled "Padding" and reports the result to the
 * caller's listener. The popup component gets the initial padding string and a wrapping listener.
 * That listener closes the popup before forwarding OK with the edited value, or forwarding a
 * cancel. The popup has no decoration and closes on a click outside it.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

@CCGenClass (expressionBase="#{d.EditorPaddingPopup}")

public class EditorPaddingPopup extends EditorPopupBase implements Serializable
{
    public String getRootExpressionUsedInPage()
    {
        return "#{d.EditorPaddingPopup}";
    }

    public static ModelessPopup openAsModelessPopup(IPageBean owner, String paddingValue, IListener listener)
    {
        EditorPaddingPopup ui = new EditorPaddingPopup();
        // The inner paddingValue parameter hides the outer one. It carries the value current in
        // the popup at OK, which may differ from the initial string.
        ui.prepare(paddingValue, new IListener()
        {
            public void reactOnOK(String paddingValue)
            {
                owner.closePopup(ui);
                listener.reactOnOK(paddingValue);
            }

            public void reactOnCancel()
            {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });
        // A close by the user closes the popup and is reported to the caller as a cancel, so the
        // caller gets exactly one answer for that path.
        ModelessPopup popup = owner.openModelessPopup(ui, "Padding", 0, 0, new ModelessPopup.IModelessPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });
        popup.setUndecorated(true);
        popup.setCloseonclickoutside(true);
        return popup;
    }
}
