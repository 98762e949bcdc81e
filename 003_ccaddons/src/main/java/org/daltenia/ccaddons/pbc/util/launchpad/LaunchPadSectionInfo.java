/*
 * Describes one section: a text, an ordered list of tiles and an editable flag.
 */
package org.daltenia.ccaddons.pbc.util.launchpad;

import java.util.ArrayList;
import java.util.List;

public class LaunchPadSectionInfo {
    
    String m_text;
    
    List<LaunchPadTileInfo> m_tiles = new ArrayList<>();
    
    /**
     * Defaults to true, so a section stays editable unless setEditable(false) is called.
     */
    boolean m_editable = true;

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    /**
     * Returns the live list, so adding to it changes this section directly.
     */
    public List<LaunchPadTileInfo> getTiles() {
        return m_tiles;
    }

    public void setTiles(List<LaunchPadTileInfo> tiles) {
        m_tiles = tiles;
    }

    public boolean isEditable() {
        return m_editable;
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }


}
