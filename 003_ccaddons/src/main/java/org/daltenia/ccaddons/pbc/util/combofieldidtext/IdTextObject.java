/*
 * Pairs an id with a display text for the combo field's object interface; the constructor stores
 * both strings as given, null included, and the getters return them.
 */
package org.daltenia.ccaddons.pbc.util.combofieldidtext;

import org.daltenia.ccaddons.pbc.CCComboFieldIdText;

public class IdTextObject implements CCComboFieldIdText.IIdTextObject {

    String m_id;
    String m_text;

    public IdTextObject(String id, String text) {
        m_id = id;
        m_text = text;
    }

    @Override
    public String getId() {
        return m_id;
    }

    @Override
    public String getText() {
        return m_text;
    }

}
