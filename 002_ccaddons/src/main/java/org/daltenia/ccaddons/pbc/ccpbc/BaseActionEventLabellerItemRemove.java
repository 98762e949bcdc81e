/*
 * Event type for removing an item; it only passes the component and type on to the base action
 * event.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import javax.faces.component.UIComponent;

import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventLabellerItemRemove extends BaseActionEvent
{

	public BaseActionEventLabellerItemRemove (UIComponent component, String type)
	{
		super (component, type);
	}
}
