/*
 * Fills a CCTileSelection instance with sample data for preview: twenty valid values whose level
 * of detail cycles with the index, plus a preselected value.
 */
package org.daltenia.ccaddons.pbc.combo.preview;

import org.daltenia.ccaddons.pbc.combo.CCTileSelection;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCTileSelection_PREV implements IPreviewInstanceConfigurator<CCTileSelection> {

    @Override
    public void configureForPreview(String expressionBase, CCTileSelection instance) {
        ValidValuesBinding vvb = new ValidValuesBinding();
        for (int i = 0; i < 20; i++) {
            // Index modulo 3 picks the fields. A remainder of 0 (0, 3, 6…) gives text, description
            // and icon, 1 gives text and description, and 2 gives text only.
            if (i % 3 == 0) {
                vvb.addValidValue("" + i, "Text " + i + " some info", "Some description on this item " + i + ".",
                        "/org/daltenia/ccaddons/pbc/resources/bars_16x16.svg");
            } else if (i % 3 == 1) {
                vvb.addValidValue("" + i, "Text " + i + " some info", "Some description on this item " + i + ".");
            } else {
                vvb.addValidValue("" + i, "Text " + i + " some info");
            }
        }
        instance.junit_passValidValuesBinding(vvb);
        // Preselects key "2", an entry from the text-only group.
        instance.junit_passValue("2");
    }

}
