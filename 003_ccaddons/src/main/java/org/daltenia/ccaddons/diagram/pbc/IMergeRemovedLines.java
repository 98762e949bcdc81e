package org.daltenia.ccaddons.diagram.pbc;

import java.util.List;

import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;

/**
 * This defines the functionality to retry the linking within the model that a shape has or not
 *
 */
public interface IMergeRemovedLines {
	
	/**
	 * Receives the lines removed around a shape, so the model can relink that shape.
	 */
	public void mergeRemovedLines(List<ChartLineInstance> lineInstances, ChartShapeInstance shapeInstance);
}
