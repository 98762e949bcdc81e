package org.daltenia.ccaddons.pbc.combo;

/**
 * Implemented by objects of a CCComboBoxWithObjects list that show more than their toString():
 * the text, comment and image of their entry in the combo box.
 */
public interface IComboObjectInfoProvider
{
    /**
     * Text of the entry; the comment and image below belong to the same entry.
     */
    public String getText();

    public String getValueComment();

    public String getImage();
}
