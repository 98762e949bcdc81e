package org.daltenia.ccaddons.pbc.prompting.tools.svgchart;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccee.json.jackson.JSONUtil;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType1Dimension;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType2Dimensions;
import org.daltenia.ccee.svgcharting.v1.SVGChart1Dimension;
import org.daltenia.ccee.svgcharting.v1.SVGChart2Dimensions;
import org.daltenia.ccee.svgcharting.v1.dynamicsvg.DynamicSVGBySVGChart;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.dynamicsvg.IDynamicSVG;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDItem;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * UI containing a dynamic SVG presenting a chart
 *
 */
@CCGenClass (expressionBase="#{d.UserChartUI}")

public class UserChartUI extends PageBeanComponent implements Serializable, IPageBeanInPrompt {

	//<generated-code name="variables">
	
    private IListener	m_listener;
	
	//</generated-code>
	
	IDynamicSVG m_svg;
	
	// The SVG is rendered from m_svg each time the content is fetched, so a download reflects the
	// latest prepare call. A prepare method must have run before the first fetch.
	public class MyBufferdContent extends DefaultBufferedContent {

		@Override
		public byte[] getContent() {
			return m_svg.renderSVG().getBytes();
		}

		@Override
		public String getContentType() {
			return "application/octet-stream";
		}
		
	}
	
	MyBufferdContent	m_bufferedContent = new MyBufferdContent();
	
	public UserChartUI ()
	{

		// Registering in the constructor makes getDownloadURL usable as soon as the bean exists.
		// Each instance registers its own content.
		BufferedContentMgr.add(m_bufferedContent);
		m_bufferedContent.setFileName("chart.svg");
	}
		
	/**
	 * Must be added to every bean class - it supports the expression resolution of the cc tags (without that
	 * the expression for the resolution of the bean must be provided specifically with every cc-tag, and that is
	 * really not recommended.
	 */
	public String getRootExpressionUsedInPage() {
		//<generated-code name="getRootExpressionUsedInPage">
		return "#{d.UserChartUI}";
		//</generated-code>
	}
	
	/**
	 * Prepares a one-dimensional chart from the given keys and values. The
	 * listener is only stored, the chart is rendered without it as well.
	 */
	public void prepareDim1Chart(ENUMChartType1Dimension chartType, String[] keys, BigDecimal[] values, IListener listener) {
        m_listener = listener;

        SVGChart1Dimension chart = new SVGChart1Dimension();
		
		chart.setChartType(chartType);
		
		// Each key serves as both the identifier and the label of its dimension.
		for (String dim : keys) {
			chart.addDimension(dim, dim);
		}
		
		// Values are matched to keys by position, so values must be at least as long as keys.
		for (int i = 0; i < keys.length; i++) {
			chart.addData(keys[i], values[i]);
		}
		
		chart.setWriteLegend(true);
		
		DynamicSVGBySVGChart dynSvg = new DynamicSVGBySVGChart(chart);
		
		m_svg = dynSvg;
	}
	
	// Example: lines A and B, each holding jan and feb, give categories jan and feb, series A and
	// B, and four data points. Unlike prepareDim1Chart, the legend is not switched on here.
	public void prepareDim2Chart(ENUMChartType2Dimensions chartType, IPromptingToolSVGChart.LineData[] lines) {
		SVGChart2Dimensions chart = new SVGChart2Dimensions();
		
		chart.setChartType(chartType);
		
		// lines must contain at least one element with a non-null data list, otherwise this
		// throws.
		for (IPromptingToolSVGChart.DataValue dv : lines[0].getDataList()) {
			chart.addDimension1(dv.getDataKey(), dv.getDataKey());
		}
		
		for (IPromptingToolSVGChart.LineData line : lines) {
			chart.addDimension2(line.getLineName(), line.getLineName());
		}
		
		for (IPromptingToolSVGChart.LineData line : lines) {
			for (IPromptingToolSVGChart.DataValue dv : line.getDataList()) {
				chart.addData(dv.getDataKey(), line.getLineName(), (BigDecimal) ValueManager.convertStringIntoObject(dv.getDataValue(), BigDecimal.class));	
			}
		}
		
		DynamicSVGBySVGChart dynSvg = new DynamicSVGBySVGChart(chart);
		
		m_svg = dynSvg;
	}
	
	/**
	 * Method required by interface IPageBeanInPrompt - to cancel the request.
	 * would normally never be called as the PageBean is not part of a request.
	 */
	@Override
	public void  cancel() {
	}
	
	/**
	 * Method required by interface IPageBeanInPrompt - as the bean consists of nothing
	 * that allows for request execution, this method returns always false.
	 */
	@Override
	public boolean checkIfCancellingIsRequired() {
		return false;
	}

	/**
	 * Listener that can be passed when preparing the chart.
	 */
	public interface IListener extends Serializable {
	}

	
	/**
	 * Returns the dynamic SVG showing the chart.
	 */
	public IDynamicSVG getSvg() {
		return m_svg;
	}
	
	/**
	 * Called by button on screen to download the chart as SVG.
	 */
	public String getDownloadURL() {
		return m_bufferedContent.getURL();
	}
	

	/**
	 * Called by button on screen to download the chart.
	 */
	public void onDownloadAction(ActionEvent event) {
	}
	
	// Cells follow the column order in m_rawDataKeys, so that array must be set before any item is
	// built. A key missing from a row gives an empty cell, and keys not in the first row are
	// dropped.
	public class GridItem extends ARRAYGRIDItem implements Serializable {
		Map			i_data;
		
		public GridItem(Map data) {
			i_data = data;
			Object[] values = new Object[m_rawDataKeys.length];
			for (int i=0; i < m_rawDataKeys.length; i++) {
				values[i] = i_data.get(m_rawDataKeys[i]);
			}
			setValues(values);
		}
		
		public void onRowSelect() {
		}
		
		public void onRowExecute() {
		}
		
	}
	
	ARRAYGRIDListBinding<GridItem>		m_grid = new ARRAYGRIDListBinding();
	
	boolean			m_availableRawData = false;
	
	boolean			m_renderedRawData = false;
	
	public ARRAYGRIDListBinding<GridItem> getGrid() {
		return m_grid;
	}
	
	public boolean getRenderedRawData() {
		return m_renderedRawData;
	}
	
	public boolean getAvailableRawData() {
		return m_availableRawData;
	}
	public void setAvailableRawData(boolean value) {
		m_availableRawData = value;
	}
	
	// Only toggles the visibility of the grid; it does not reload the data.
	public void onShowRawData(ActionEvent event) {
		m_renderedRawData = ! m_renderedRawData;
	}
	
	String[] m_rawDataKeys;
	
	public void prepareRawData(String json) {
		renderRawData(json);
	}
	

	@SuppressWarnings("rawtypes")
	private void renderRawData(String json) {
		// Both flags are reset first, so a failed parse leaves the raw data unavailable and
		// hidden.
		m_availableRawData = false;
		m_renderedRawData = false;
		try {
			m_grid.getItems().clear();
			List l = (List) JSONUtil.unmarshalSimpleObject(json, List.class);
			// Columns come from the keys of the first object in the list, in the key order of the
			// parsed map. An empty list leaves the grid empty and the data unavailable.
			if (l.size() > 0) {
				Map m0 = (Map) l.get(0);
				m_rawDataKeys = new String[m0.size()];
				String[] titles = new String[m0.size()];
				String[] widths = new String[m0.size()];
				int counter = 0;
				for (Object key : m0.keySet()) {
					m_rawDataKeys[counter] = key + "";
					titles[counter] = key + "";
					widths[counter] = "100%;100";
					counter++;
				}
				m_grid.setTitles(titles);
				m_grid.setWidths(widths);
				// Every element must be a map. Any other element throws and is swallowed, leaving
				// the rows added so far in the grid while availability stays false.
				for (Object item : l) {
					Map itemMap = (Map) item;
					GridItem gi = new GridItem(itemMap);
					m_grid.getItems().add(gi);
				}
				// This is reached only after all rows have been added.
				m_availableRawData = true;
			}
		} catch (Throwable e) {}
	}
}
