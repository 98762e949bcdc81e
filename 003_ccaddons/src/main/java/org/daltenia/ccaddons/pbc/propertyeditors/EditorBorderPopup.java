/*
 * Opens a border editor as a modeless popup and reports the result to the caller's listener. The
 * popup component gets the initial value and a wrapping listener, which closes the popup before it
 * forwards OK or cancel. The popup has no decoration and closes on a click outside it. Closing it
 * that way, or by the user, is reported as a cancel.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

@CCGenClass (expressionBase="#{d.EditorBorderPopup}")
public class EditorBorderPopup extends EditorPopupBase implements Serializable {
	public String getRootExpressionUsedInPage() {return "#{d.EditorBorderPopup}";}
	
	public static ModelessPopup openAsModelessPopup ( IPageBean owner, String font, IListener listener )
	{
		EditorBorderPopup ui = new EditorBorderPopup ();
		ui.prepare(font, new IListener() {
			public void reactOnOK(String borderValue) {
				owner.closePopup(ui);
				listener.reactOnOK(borderValue);}
			public void reactOnCancel() {
				owner.closePopup(ui);
				listener.reactOnCancel();}
			});
		// Opens with the title "Border" at position 0,0. Closing by the user takes the same path
		// as the cancel action.
		ModelessPopup popup = owner.openModelessPopup(ui, "Border", 0, 0, new ModelessPopup.IModelessPopupListener() {
			public void reactOnPopupClosedByUser() {
				owner.closePopup(ui);
			    listener.reactOnCancel();
			}});
	    popup.setUndecorated(true);
	    popup.setCloseonclickoutside(true);
	    return popup;
	}
}
