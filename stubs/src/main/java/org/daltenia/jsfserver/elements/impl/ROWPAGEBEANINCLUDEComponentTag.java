// Stand-in for the framework's tag class of ROWPAGEBEANINCLUDEComponent.
package org.daltenia.jsfserver.elements.impl;

public class ROWPAGEBEANINCLUDEComponentTag
{
}
