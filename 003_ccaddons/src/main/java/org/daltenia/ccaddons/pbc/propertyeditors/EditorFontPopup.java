/*
 * Opens a font editor as a modeless popup titled "Font" and passes the outcome to the caller's
 * listener. The wrapping listener closes the popup first and then forwards the edited value on OK,
 * or forwards a cancel. The popup has no decoration and closes on a click outside it. A close by
 * the user counts as a cancel.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

@CCGenClass (expressionBase="#{d.EditorFontPopup}")
public class EditorFontPopup extends EditorPopupBase implements Serializable {
	public String getRootExpressionUsedInPage() {return "#{d.EditorFontPopup}";}
	
	public static ModelessPopup openAsModelessPopup ( IPageBean owner, String font, IListener listener )
	{
		EditorFontPopup ui = new EditorFontPopup ();
		ui.prepare(font, new IListener() {
			// The value received here is the one held by the popup component when OK is pressed,
			// not the initial font string.
			public void reactOnOK(String fontValue) {
				owner.closePopup(ui);
				listener.reactOnOK(fontValue);}
			public void reactOnCancel() {
				owner.closePopup(ui);
				listener.reactOnCancel();}
			});
		ModelessPopup popup = owner.openModelessPopup(ui, "Font", 0, 0, new ModelessPopup.IModelessPopupListener() {
			public void reactOnPopupClosedByUser() {
				owner.closePopup(ui);
			    listener.reactOnCancel();
			}});
	    popup.setUndecorated(true);
	    popup.setCloseonclickoutside(true);
	    return popup;
	}
}
