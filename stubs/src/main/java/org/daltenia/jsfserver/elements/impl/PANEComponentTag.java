// Stand-in for the framework's tag of a pane.
package org.daltenia.jsfserver.elements.impl;

import org.daltenia.jsfserver.elements.BaseComponentTag;

public class PANEComponentTag extends BaseComponentTag
{
}
