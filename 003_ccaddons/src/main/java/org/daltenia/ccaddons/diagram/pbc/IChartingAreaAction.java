package org.daltenia.ccaddons.diagram.pbc;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

/**
 * This class represents an action.
 * <p>
 * An action may be executed if its label is not <code>null</code> and if the label
 * provider (if existing) is not returning <code>null</code> for its label.
 * <p>
 * The enabled-status is a state property of an action.
 */
public interface IChartingAreaAction {

	/**
	 * This method handles an event addressing the action. It is called for every
	 * action and event. So the implementation needs to deal with situations where
	 * the event is not for this action
	 * 
	 * @param event
	 */
	void onAction(ActionEvent event);

	/**
	 * This provides the information whether the action is enabled or not
	 */
	boolean isEnabled();

	/**
	 * The label determines the label of the action.
	 */
	String getLabel();

	/**
	 * To support dynamic translation of labels the usage of a label provider is
	 * possible
	 * <p>
	 * It is important to understand that the implementation of the label processor
	 * may decide to return null to remove the action from the popup by returning
	 * null (to remove the action without having to reset the label provider).
	 * 
	 * @param labelProvider
	 */
	void setLabelProvider(ChartingAreaActionController.ILabelProvider labelProvider);
}
