// Stand-in for the framework's component of a page bean component used as a control.
package org.daltenia.jsfserver.elements;

public class BaseComponentPageBeanWrapper extends BaseComponent
{
}
