// Stand-in for the framework's component that includes a page bean into a row; nothing is
// rendered.
package org.daltenia.jsfserver.elements.impl;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class ROWPAGEBEANINCLUDEComponent extends UIComponent
{
}
