/*
 * Color strings shared by the chart UI for line highlighting and drag-and-drop markers, some
 * carrying an alpha component as a fourth byte.
 */
package org.daltenia.ccaddons.diagram.pbc;

public interface IChartUIConstants {
	
	public static final String COLOR_SELECTEDLINE      = "#004B8D";
	
	public static final String COLOR_INGOINGLINE       = "#73AFB6";
	
	public static final String COLOR_OUTGOINGLINE      = "#004B8D";
	
	public static final String COLOR_DEFAULTLINE       = "#808080";
	
	public static final String COLOR_DRAGDROPMARKER_LINE_FROM      = "#00FFFF40";
	
	public static final String COLOR_DRAGDROPMARKER_LINE_TO      = "#FF000040";
	
	public static final String COLOR_DRAGDROPMARKER_LINE_BORDER      = "#FF0000B0";
	
	/**
	 * Defined by reference, so it always matches COLOR_SELECTEDLINE.
	 */
	public static final String COLOR_DRAGDROPMARKER_SHAPE      = COLOR_SELECTEDLINE;
}
