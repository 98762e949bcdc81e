/*
 * Value help for a font attribute: processValueHelp opens the font editor popup as a modeless
 * popup, seeded with the attribute's current value.
 */
package org.daltenia.ccaddons.pbc.simplexml.valuehelp;

import org.daltenia.ccaddons.pbc.propertyeditors.EditorFontPopup;
import org.daltenia.ccaddons.pbc.propertyeditors.EditorPopupBase;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class AttributeValueHelpProviderFont implements IAttributeValueHelpProvider {

    public void processValueHelp(IPageBean owner, BaseActionEventValueHelp event, String currentValue, ISetId callBack) {
        EditorFontPopup.openAsModelessPopup(owner, currentValue, new EditorPopupBase.IListener() {
            @Override
            public void reactOnCancel() {
            }
            @Override
            public void reactOnOK(String fontValue) {
                // Only OK writes a value back: the chosen font string is handed to callBack.setId,
                // while cancel leaves the attribute value as it was.
                callBack.setId(fontValue);
            }
        });

    }

}
