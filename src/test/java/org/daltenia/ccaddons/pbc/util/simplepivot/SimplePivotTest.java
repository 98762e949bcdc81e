/*
 * Checks that SimplePivotData totals every combination of keys, where a null at a key position
 * stands for all values there. Each item has two keys and one figure. Key position 0 goes left and
 * position 1 goes top, and calculateResults runs before any result is read.
 */
package org.daltenia.ccaddons.pbc.util.simplepivot;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class SimplePivotTest
{
    static SimplePivotData.DataItem item(String k1, String k2, int v)
    {
        return new SimplePivotData.DataItem(new String[] { k1, k2 }, new BigDecimal[] { new BigDecimal(v) });
    }

    @Test
    void totalsOnEveryLevel()
    {
        SimplePivotData data = new SimplePivotData();
        data.addDataItem(item("A", "X", 10));
        data.addDataItem(item("A", "Y", 5));
        data.addDataItem(item("B", "X", 1));
        data.setLeftKeys(new int[] { 0 });
        data.setTopKeys(new int[] { 1 });
        data.calculateResults();
        // All items give 10+5+1=16, key A gives 10+5=15, and key X in the second position gives
        // 10+1=11.
        assertEquals(16, data.getCalculatedResult(new String[] { null, null }).getTotals()[0].intValue());
        assertEquals(15, data.getCalculatedResult(new String[] { "A", null }).getTotals()[0].intValue());
        assertEquals(11, data.getCalculatedResult(new String[] { null, "X" }).getTotals()[0].intValue());
        // Only the single A/X item falls into this cell, so its count is 1; MAX over A then picks
        // 10 from 10 and 5.
        SimplePivotData.CalculationResult ax = data.getCalculatedResult(new String[] { "A", "X" });
        assertEquals(1, ax.getCounts()[0]);
        assertEquals(10, data.getCalculatedResult(new String[] { "A", null }).getCalculatedFigure(ENUMPivotCalculation.MAX, 0).intValue());
        // An item with one key instead of the two the data already holds is refused with an Error.
        assertThrows(Error.class, () -> data.addDataItem(new SimplePivotData.DataItem(new String[] { "C" }, new BigDecimal[] { BigDecimal.ONE })));
    }
}
