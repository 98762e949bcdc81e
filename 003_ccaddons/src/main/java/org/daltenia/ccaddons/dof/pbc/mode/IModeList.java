/*
 * Declares the read-only settings a list grid is configured by: which edit actions are enabled,
 * grid height and scrollbar amount, and whether empty rows, header and footer are shown.
 */
package org.daltenia.ccaddons.dof.pbc.mode;

public interface IModeList {

    public boolean getItemsEditable();

    public boolean getEnabledCreation();

    public boolean getEnabledRemoval();

    public boolean getEnabledDetailSelection();

    public boolean getEnabledFiltering();

    public String getGridHeight();

    public int getGridSbVisibleAmount();

    public boolean getShowEmptyRows();

    public boolean getShowHeader();

    public boolean getShowFooter();

}
