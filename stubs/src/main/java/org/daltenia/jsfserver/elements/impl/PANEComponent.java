// Stand-in for the framework's pane component.
package org.daltenia.jsfserver.elements.impl;

import org.daltenia.jsfserver.elements.BaseComponent;

public class PANEComponent extends BaseComponent
{
}
