/*
 * Fills a KboxResourceInfoViewer with sample data for preview: ten identical resource items, each
 * with score 0.7 and the same reference address, are collected in one KBOXResourcesInfo and handed
 * to the viewer's prepare method.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.kbox.preview;

import org.daltenia.ccaddons.pbc.prompting.tools.kbox.KboxResourceInfoViewer;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfo;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfoItem;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

@SuppressWarnings("serial")
public class KboxResourceInfoViewer_PREV implements IPreviewInstanceConfigurator<KboxResourceInfoViewer> {

	@Override
	public void configureForPreview(String beanName, KboxResourceInfoViewer instance) {
		KBOXResourcesInfo ris = new KBOXResourcesInfo();
		// The ten items are identical, so only the number of rows varies in the preview.
		for (int i =0 ; i < 10 ; i++) {
			KBOXResourcesInfoItem item = new KBOXResourcesInfoItem();
			item.setScore(0.7f);
			item.setTextContentReference("http://www.sample-site.example");
			ris.getItems().add(item);
		}
		instance.prepare(ris, null);
	}

}
