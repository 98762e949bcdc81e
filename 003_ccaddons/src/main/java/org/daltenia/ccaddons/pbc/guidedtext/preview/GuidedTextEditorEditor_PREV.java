/*
 * Prepares a GuidedTextEditorEditor for preview. It takes the first text type from the current
 * GuidedTextService, passes a fixed question and false, and hands over a listener that stores the
 * editor's text in this configurator's m_text.
 */
package org.daltenia.ccaddons.pbc.guidedtext.preview;

import org.daltenia.ccaddons.pbc.guidedtext.GuidedTextEditorEditor;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class GuidedTextEditorEditor_PREV implements IPreviewInstanceConfigurator<GuidedTextEditorEditor> {
	
	String m_text;

	@Override
	public void configureForPreview(String viewName, GuidedTextEditorEditor instance) {
		
		// get(0) needs at least one textType element in the loaded XML; an empty list makes this
		// throw.
		GuidedTextType type = GuidedTextService.instance().getGuidedTextTypes().getTextTypes().get(0);
		
		instance.prepare(
				type,
				"Wo liegt Bammental?",
				false,
				new GuidedTextEditorEditor.IListener() {

					@Override
					public void setText(String text) {
						m_text = text;
					}

					@Override
					public String getText() {
						return m_text;
					}}
				);
	}

}
