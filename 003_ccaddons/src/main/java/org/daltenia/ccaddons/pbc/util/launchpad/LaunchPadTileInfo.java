/*
 * Describes one tile as a type string plus a config string. Both stay null until set, and nothing
 * here gives meaning to either.
 */
package org.daltenia.ccaddons.pbc.util.launchpad;

public class LaunchPadTileInfo {
    
    String m_type;
    
    String m_configString;

    public String getConfigString() {
        return m_configString;
    }

    public void setConfigString(String configString) {
        m_configString = configString;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

}
