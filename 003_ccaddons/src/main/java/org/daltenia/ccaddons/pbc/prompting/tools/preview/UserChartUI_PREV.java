/*
 * Supplies a UserChartUI with fixed sample data for preview by calling its prepare method once
 * from configureForPreview.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.preview;

import java.math.BigDecimal;

import org.daltenia.ccaddons.pbc.prompting.tools.UserChartUI;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

@SuppressWarnings("nls")
public class UserChartUI_PREV implements IPreviewInstanceConfigurator<UserChartUI>
{

    @Override
    public void configureForPreview(String beanName, UserChartUI instance)
    {
        // Both arrays hold four entries in matching order: North 10, South 20, East 30, West 10.
        instance.prepare(new String[]
        { "North", "South", "East", "West" },
                new BigDecimal[]
                { new BigDecimal(10), new BigDecimal(20), new BigDecimal(30), new BigDecimal(10) },
                null);
    }

}
