// Stand-in for the framework's hook that opens the column chooser of a grid.
package org.daltenia.jsfserver.elements.impl;

import org.daltenia.jsfserver.defaultscreens.ModelessPopup;

public interface IFIXGRIDColumnEditorOpener
{
    ModelessPopup openColumnEditorPopup(FIXGRIDBinding grid);
}
