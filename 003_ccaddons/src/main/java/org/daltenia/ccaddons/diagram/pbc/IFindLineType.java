package org.daltenia.ccaddons.diagram.pbc;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.LineType;

/**
 * after a connection of two shapes by a line a user dependand mechanism to 
 * elect the correct line type is needed. This model provides the interface for
 * that 
 */
public interface IFindLineType {
	
	/**
	 * Called after a line joins two shapes; the returned line type is applied to the new line.
	 */
	public LineType findLineType(ChartShapeInstance shapeFrom, ChartShapeInstance shapeTo);
	
}
