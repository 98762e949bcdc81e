// Stand-in for the framework's dynamic content: a dynamic row content used as a whole area.
package org.daltenia.jsfserver.elements.impl;

public class DYNAMICCONTENTBinding extends ROWDYNAMICCONTENTBinding
{
}
