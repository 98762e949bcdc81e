/*
 * Fills a UserChartUI instance with fixed sample content for preview: a bar chart over four
 * compass regions and a small JSON raw-data table. The chart and the raw data are built separately
 * and do not match; the chart shows 10, 20, 30 and 10.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.svgchart.preview;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.UserChartUI;
import org.daltenia.ccee.json.jackson.JSONUtil;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType1Dimension;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class UserChartUI_PREV implements IPreviewInstanceConfigurator<UserChartUI>
{
    @Override
    public void configureForPreview(String beanName, UserChartUI instance)
    {
        String jsonRawData = null;
        // Four rows, each a map with direction "dir1" and figure 0, 1, 2 or 3, serialized into one
        // JSON array.
        List l = new ArrayList<>();
        for (int i = 0; i < 4; i++)
        {
            Map m = new HashMap<>();
            m.put("direction", "dir1");
            m.put("figure", new BigDecimal(i));
            l.add(m);
        }
        jsonRawData = JSONUtil.marshalSimpleObject(l);
        instance.prepareDim1Chart(ENUMChartType1Dimension.BAR, new String[]
        { "North", "South", "East", "West" }, new BigDecimal[]
        { new BigDecimal(10), new BigDecimal(20), new BigDecimal(30), new BigDecimal(10) }, null);
        instance.prepareRawData(jsonRawData);
    }
}
