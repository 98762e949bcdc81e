// Stand-in for the framework's names of component attributes.
package org.daltenia.jsfserver.elements;

public interface ICCComponentProperties
{
    String ATT_opaque = "opaque";
}
