package org.daltenia.ccaddons.pbc.xyeditor.logic;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Margin inside a content's coordinate system, read from the "margin" int CSV (left;top). A null
 * or empty value gives no margin.
 */
public class XYMargin implements Serializable
{
	int m_left;
	int m_top;
	
	public XYMargin()
	{
	}
	
	public XYMargin(String csv)
	{
		// A null or blank value keeps both margins 0 without decoding.
		if (csv != null && csv.trim().length() > 0)
		{
			int[] values = ValueManager.decodeStraightIntCSV(csv);
			m_left = values.length > 0 ? values[0] : 0;
			// Missing values stay 0: "5" gives left 5 and top 0.
			m_top = values.length > 1 ? values[1] : 0;
		}
	}
	
	public int getLeft()
	{
		return m_left;
	}
	
	public int getTop()
	{
		return m_top;
	}
}
