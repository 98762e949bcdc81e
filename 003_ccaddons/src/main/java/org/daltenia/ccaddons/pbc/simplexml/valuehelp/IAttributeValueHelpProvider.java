/*
 * Contract for value help on one attribute: an implementation is given the owning page, the
 * triggering event and the current value, and reports any chosen value through callBack.
 */
package org.daltenia.ccaddons.pbc.simplexml.valuehelp;

import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.IPageBean;

public interface IAttributeValueHelpProvider {

    public void processValueHelp(IPageBean owner, BaseActionEventValueHelp event, String currentValue, ISetId callBack);

}
