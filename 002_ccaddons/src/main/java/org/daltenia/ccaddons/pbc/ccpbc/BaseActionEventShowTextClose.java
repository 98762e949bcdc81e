/*
 * Event type for closing; it adds nothing beyond passing the component and type to the base event.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import javax.faces.component.UIComponent;

import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventShowTextClose extends BaseActionEvent
{

	public BaseActionEventShowTextClose (UIComponent component, String type)
	{
		super (component, type);
	}
}
