/*
 * Declares the chart tools for the prompt chat as an interface. Its @ToolInfo and @ToolParamName
 * annotations give the description text for each tool and each parameter. Two nested beans carry
 * the input: DataValue holds one name and a value kept as a string, and LineData holds a named
 * series of DataValue items. UserChart draws one series and UserMultiLineChart draws several, and
 * each returns a string answer to the caller.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.svgchart;

import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfo;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfos;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;

public interface IPromptingToolSVGChart {
	
	/**
	 * The value stays a string here and is parsed to BigDecimal only when the chart is built, so a
	 * non-numeric string fails there and not when the bean is filled.
	 */
	public static class DataValue {
		String i_dataKey;
		String i_dataValue;
		@ToolInfo(text = "The name of the item")
		public String getDataKey() {
			return i_dataKey;
		}
		public void setDataKey(String dataKey) {
			i_dataKey = dataKey;
		}
		@ToolInfo(text = "The value of the item. A number in string representation.")
		public String getDataValue() {
			return i_dataValue;
		}
		public void setDataValue(String dataValue) {
			i_dataValue = dataValue;
		}			
	}
	
	/**
	 * When a chart is built, each LineData becomes one series. The keys of the first line's
	 * dataList define the categories, so every line is expected to list the same keys in the same
	 * order.
	 */
	public static class LineData {
		String i_lineName;
		DataValue[] i_dataList;
		@ToolInfo(text = "Name of the line")
		public String getLineName() {
			return i_lineName;
		}
		public void setLineName(String lineIndex) {
			i_lineName = lineIndex;
		}
		@ToolInfo(text = "List of data items for this line")
		public DataValue[] getDataList() {
			return i_dataList;
		}
		public void setDataList(DataValue[] dataList) {
			i_dataList = dataList;
		}
		
	}
	

	/**
	 * The implementation resolves chartType with ENUMChartType1Dimension.valueOf, so only exact
	 * constant names work, and case matters. The optional jsonRawData, when non-empty, is shown as
	 * a table of raw data next to the chart.
	 */
	@ToolInfos({ 
		@ToolInfo(text = "The tool creates chart visualization for the user for a one simple series of data. The type of chart is passed as parameter: BAR for bar chart, PIE for pie chart, LINE for line chart"
						+ "\nThe data is passed in items, each item consisting out of a name and a corresponding value. For each data item a corresponding chart item is rendered."
						+ "\nExample: when using chart type bar chart then for each data item a bar is rendered."
						+ "\nThe tool will send back an OK as response when the chart is drawn."),
		@ToolInfo(paramName = "chartType", text = "Type of chart to be drawn. Values are: PIE for pie chart, BAR for bar chart, LINE for line chart"),
		@ToolInfo(paramName = "dataList", text = "The list of data items for the chart"),
		@ToolInfo(paramName = "jsonRawData", required = false, text = "The raw data as JSON list from which the conent of dataList is taken. The seqeuence of list items must be the same seqeuence that is used in the content of dataList.")
	})
	public String UserChart(@ToolParamName(value = "chartType") String chartType, @ToolParamName(value = "dataList") DataValue[] dataList,
			@ToolParamName(value = "jsonRawData") String jsonRawData);
	

	/**
	 * The implementation resolves chartType with ENUMChartType2Dimensions.valueOf, so only exact
	 * constant names of that enum are accepted.
	 */
	@ToolInfos({ 
		@ToolInfo(text = "The tool creates chart visualization for the user for several series of data. The type of chart is passed as parameter: BAR for bar chart, LINE for line chart, STACKEDBARCHART for stacked bar chart."
						+ "\nThe data is passed in lines, each line holding a name and a list of data items. Each list of data items consists out of names and corresponding values. The number of data items is the same for all lines. The name and sequence of the data items is the same for all values."
						+ "\nThe tool will send back an OK as response when the chart is drawn."),
		@ToolInfo(paramName = "chartType", text = "Type of chart to be drawn. Values are: BAR for bar chart, LINE for line chart, STACKEDBAR for stacked bar chart"),
		@ToolInfo(paramName = "lineInfos", text = "The data for each line. The sequence of names inside the contained dataList parameter is the same for all lines"),
	})
	public String UserMultiLineChart(@ToolParamName(value = "chartType") String chartType, @ToolParamName(value = "lineInfos") LineData[] lineInfos);
}
