// Stand-in for the framework's component of a configuration item inside a page bean control.
package org.daltenia.jsfserver.elements;

public class BaseComponentPageBeanConfigWrapper extends BaseComponent
{
}
