/*
 * Adds one flag, m_oneCellNewLine, to the column settings; it starts true and its setter stores it
 * as given.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

public class ConfigurationColumnOneCell extends ConfigurationColumn {

    boolean m_oneCellNewLine = true;

    public boolean getOneCellNewLine() {
        return m_oneCellNewLine;
    }

    public void setOneCellNewLine(boolean oneCellNewLine) {
        this.m_oneCellNewLine = oneCellNewLine;
    }

}
