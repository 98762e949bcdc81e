// Stand-in for the framework's names of the common component attributes.
package org.daltenia.jsfserver.elements;

public interface ICCComponentProperties
{
    String ATT_ID = "id";
    String ATT_REFERENCE = "reference";
    String ATT_ACTIONLISTENER = "actionListener";
    String ATT_pagebeanbinding = "pagebeanbinding";
    String ATT_shownullcontent = "shownullcontent";
    String ATT_attributemacro = "attributemacro";
}
