// Stand-in for the framework's action listener delegation: an action that a page binds to code.
package org.daltenia.jsfserver.util.valuemgmt;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public interface IActionListenerDelegation
{
    void onAction(ActionEvent event);
}
