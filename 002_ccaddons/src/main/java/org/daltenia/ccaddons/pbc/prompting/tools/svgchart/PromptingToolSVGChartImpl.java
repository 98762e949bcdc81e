/*
 * Implements the two chart tools. Each call builds a new UserChartUI from the arguments, adds it
 * as a page bean to the prompt chat's output and returns "OK". UserChart catches every Throwable
 * and returns the error text with its stack trace instead. UserMultiLineChart has no handler, so
 * its exceptions reach the caller.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.svgchart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType1Dimension;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType2Dimensions;
import org.daltenia.util.valuemgmt.ValueManager;

public class PromptingToolSVGChartImpl implements IPromptingToolSVGChart {
	
	CCPromptChatWithPlugins m_promptChatWithPlugins;
	
	public PromptingToolSVGChartImpl(CCPromptChatWithPlugins promptChatWithPlugins) {
		m_promptChatWithPlugins = promptChatWithPlugins;
	}
	

	@Override
	public String UserChart(@ToolParamName(value="chartType") String chartType, 
			@ToolParamName(value="dataList") DataValue[] dataList, 
			@ToolParamName(value="jsonRawData") String jsonRawData) {
		try {
			// An unknown name such as "bar" makes valueOf throw IllegalArgumentException, which
			// the catch below turns into the error answer.
			ENUMChartType1Dimension type = ENUMChartType1Dimension.valueOf(chartType);
		
			// A null list gives an empty chart instead of a NullPointerException.
			if (dataList ==  null)
				dataList = new DataValue[0];
			List<String> keys = new ArrayList<String>();
			List<BigDecimal> values = new ArrayList<BigDecimal>();
			Map<String, BigDecimal> data = new HashMap<String, BigDecimal>();
			for (int i =0; i < dataList.length; i++) {
				DataValue dv = dataList[i];
				keys.add(dv.getDataKey());
				// The BigDecimal constructor accepts forms such as "12.5" or "1E3". Text such as
				// "12,5" throws NumberFormatException and ends the whole call in the catch.
				values.add(new BigDecimal(dv.getDataValue()));
			}
			UserChartUI ui = new UserChartUI();
			String[] keysArray = keys.toArray(new String[0]);
			BigDecimal[] valuesArray = values.toArray(new BigDecimal[0]);
			// keysArray and valuesArray stay aligned index by index because both lists grow in the
			// same loop.
			ui.prepareDim1Chart(
					type, 
					keysArray, 
					valuesArray, 
					null);
			if (ValueManager.isNotEmpty(jsonRawData)) {
				ui.prepareRawData(jsonRawData);
			}
			// The bean is added only after all preparation succeeds, so a failure never leaves a
			// half-built chart in the output.
			m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
			return "OK";
		} catch (Throwable t) {
			AppLog.L.log(AppLog.LL_INF, "Error occurred during tool processing", t);
			return "Error occurred during tool processing " + ValueManager.getStackstraceString(t);
		}
	}


	@Override
	public String UserMultiLineChart(
			@ToolParamName(value = "chartType") String chartType,
			@ToolParamName(value = "lineInfos") LineData[] lineInfos) {
		// Any exception here or in prepareDim2Chart, for example from an unknown chart type or an
		// unparsable value, passes straight to the caller.
		ENUMChartType2Dimensions type = ENUMChartType2Dimensions.valueOf(chartType);
		UserChartUI ui = new UserChartUI();
		ui.prepareDim2Chart(
				type, 
				lineInfos);
		m_promptChatWithPlugins.getPromptChat().getPromptOutput().addPageBean(ui);
		return "OK";
	}

}
