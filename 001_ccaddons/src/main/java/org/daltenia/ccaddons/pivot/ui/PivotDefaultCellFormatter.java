/*
 * Supplies display formats and column widths for pivot table cells, reading colors, paints and the
 * default width from a page bean that must be set before any width is asked for. Plain cells get a
 * color chosen by the depth of their key tuple and a paint chosen by its accumulated status.
 * Figure cells get a fixed background and, when editable, an edit image. Widths follow a cascade
 * of recorded size, user width, page default and a width derived from the largest absolute figure
 * value, which is computed once per pivot data instance and cached. The two static settings are
 * shared by every instance.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.pivot.IPivotCellFormatter;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationCount;
import org.daltenia.ccaddons.pivot.PivotKeyTupel;

/**
 * Default implementation of the cell formatter of the pivot table.
 * <p>
 * The width of a figure cell is taken from the user definition, from the
 * default cell width of the page bean or is derived from the absolute maximum
 * value of the figure. It is never smaller than the minimum column width.
 */
public class PivotDefaultCellFormatter implements IPivotCellFormatter
{
    /**
     * Shared by all instances; when true, sizes recorded through reactOnUserCellWidthDefinition
     * take precedence over every other width rule.
     */
    private static boolean s_figuresEquallySized = false;

    /**
     * Floor for count and derived widths only; user widths and the page default width are returned
     * before this floor is applied.
     */
    static int s_minColumnWidth = 80;

    public PivotDefaultCellFormatter(
            PivotPageBean a_pivotPageBean)
    {
        mm_pivotPageBean = a_pivotPageBean;
    }

    public static void initMinColumnWidth(
            int a_width)
    {
        s_minColumnWidth = a_width;
    }

    public static void initFiguresEquallySized(
            boolean a_value)
    {
        s_figuresEquallySized = a_value;
    }

    private static float FLOAT_1 = 1.0f;

    PivotPageBean mm_pivotPageBean;

    /**
     * Stretch factor for widths; applied only when greater than 1 and only to figures whose
     * calculation reports high values.
     */
    float m_scale = FLOAT_1;

    public float getScale()
    {
        return m_scale;
    }

    public void setScale(
            float a_scale)
    {
        m_scale = a_scale;
    }

    public PivotPageBean getPivotPageBean()
    {
        return mm_pivotPageBean;
    }

    public void setPivotPageBean(
            PivotPageBean a_pivotPageBean)
    {
        mm_pivotPageBean = a_pivotPageBean;
    }

    /**
     * Width code goes through this accessor, so a missing page bean fails at once with an Error
     * naming it.
     */
    private PivotPageBean m_pivotPageBean()
    {
        if (mm_pivotPageBean != null)
        {
            return mm_pivotPageBean;
        }
        throw new Error("PivotPageBean instance is missing in PivotDefaultCellFormatter.");
    }

    /**
     * The color depends on how many key attributes the tuple holds and the paint on its
     * accumulated status; either may be null.
     */
    public PivotCellFormat getPivotCellFormat(
            PivotKeyTupel a_cellTupel)
    {
        String color = findCellColor(a_cellTupel);
        String bgpaint = findCellBgpaint(a_cellTupel);
        PivotCellFormat result = new PivotCellFormat(color, bgpaint);
        return result;
    }

    public PivotFigureCellFormat getPivotFigureCellFormat(
            PivotKeyTupel a_cellTupel,
            PivotFigure a_pivotFigure,
            Number a_cellValue,
            boolean a_isEditable)
    {
        String background = getFigureCellBackground(a_cellTupel, a_pivotFigure, a_cellValue, a_isEditable);
        String bgpaint = getFigureCellBgpaint(a_cellTupel, a_pivotFigure, a_cellValue, a_isEditable);
        String font = getFigureCellFont(a_cellTupel, a_pivotFigure, a_cellValue, a_isEditable);
        String foreground = getFigureCellForeground(a_cellTupel, a_pivotFigure, a_cellValue, a_isEditable);
        return new PivotFigureCellFormat(background, bgpaint, font, foreground, a_isEditable);
    }

    /**
     * Rules are tried in order and the first that applies wins: a recorded size when figures are
     * equally sized, a user width of zero or more, a positive page default, 30 for count figures,
     * else a width derived from the figure's largest absolute value. Only the last two are raised
     * to the minimum column width and scaled, so a count figure ends at 80 with the default
     * minimum.
     */
    public int getPivotFigureCellWidth(
            PivotFigure a_figure,
            int a_desiredUserWidth)
    {
        // do we have equal sized?
        if (s_figuresEquallySized)
        {
            Integer size = m_sizes.get(a_figure);
            if (size != null)
            {
                return size.intValue();
            }
        }

        // if user has defined width at all, we respect it
        if (a_desiredUserWidth >= 0)
        {
            return a_desiredUserWidth;
        }

        Integer result = -1;

        // user has defined a constant with!
        if (m_pivotPageBean().getDefaultCellWidth() > 0)
        {
            return m_pivotPageBean().getDefaultCellWidth();
        }

        // count figures are always small
        if (a_figure.getCalculation() instanceof PivotFigureCalculationCount)
        {
            result = 30;
        }

        // in case the width calculation is not yet determined 
        if (result < 0)
        {
            calculateAbsMaxValues();

            result = m_figureWidths.get(a_figure);
            if (result != null)
            {
                // The digit estimate from calculateAbsMaxValues (3, 6, 9 or 12) goes through the
                // figure's own adjustment, then three characters are added at nine pixels each; if
                // the adjustment kept 6, the width is (6+3)*9 = 81.
                result = a_figure.findPostNumberCalcSize(result);

                result = (result + 3) * 9;

                if (result < 60)
                {
                    result = 60;
                }
            }
            else
            {
                // The figure was not among the figures of the pivot data when widths were
                // computed, so a fixed width is used.
                result = 80;
            }
        }

        // respect minimum column width
        if (result < s_minColumnWidth)
        {
            result = s_minColumnWidth;
        }

        // Example: a derived width of 80 with scale 1.5 becomes 120; Math.round keeps the result
        // an integer.
        if (m_scale > FLOAT_1)
        {
            boolean applyScale = a_figure.getCalculation().getReturnsHighValues();
            if (applyScale)
            {
                result = Math.round(result * m_scale);
            }
        }

        return result;
    }

    protected String getFigureCellBgpaint(
            PivotKeyTupel a_cellTupel,
            PivotFigure a_pivotFigure,
            Number a_cellValue,
            boolean a_isEditable)
    {
        if (a_isEditable)
        {
            // Editable cells get a paint expression embedding the configured edit image; other
            // cells get no paint.
            String image = "image(2,50%," + mm_pivotPageBean.getConfigEditImage() + ",leftmiddle)";
            return image;
        }
        else
        {
            return null;
        }
    }

    protected String getFigureCellFont(
            PivotKeyTupel a_cellTupel,
            PivotFigure a_pivotFigure,
            Number a_cellValue,
            boolean a_isEditable)
    {
        return null;
    }

    protected String getFigureCellForeground(
            PivotKeyTupel a_cellTupel,
            PivotFigure a_pivotFigure,
            Number a_cellValue,
            boolean a_isEditable)
    {
        return null;
    }

    protected String getFigureCellBackground(
            PivotKeyTupel a_cellTupel,
            PivotFigure a_pivotFigure,
            Number a_cellValue,
            boolean a_isEditable)
    {
        return "#FFFFFF00";
    }

    protected String findCellColor(
            PivotKeyTupel a_cellTupel)
    {
        try
        {
            // The key count of the tuple selects the color, so cells at the same depth share one
            // color; a count past the end of the color array gives null, as does any exception
            // while reading it.
            int index = a_cellTupel.getKeyAttributes().size();
            if (index >= mm_pivotPageBean.getPivotData().getCellColors().length)
            {
                return null;
            }
            return mm_pivotPageBean.getPivotData().getCellColors()[index];
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    protected String findCellBgpaint(
            PivotKeyTupel a_cellTupel)
    {
        try
        {
            PivotData pivotData = mm_pivotPageBean.getPivotData();
            // Only a status that indexes into the status paints array yields a paint; negative or
            // too large values, and an empty paint string, give null.
            int status = a_cellTupel.getAccumulatedStatus();
            StringBuffer sb = new StringBuffer();
            if (status >= 0 && status < pivotData.getStatusBgpaints().length)
            {
                sb.append(pivotData.getStatusBgpaints()[status]);
            }

            if (sb.length() == 0)
            {
                return null;
            }

            return sb.toString();
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Caches filled by calculateAbsMaxValues; both maps are replaced together whenever a different
     * PivotData instance is seen.
     */
    Map<PivotFigure, Float> m_absMaxValues = null;
    Map<PivotFigure, Integer> m_figureWidths = null;
    PivotData m_pivotDataUsedForWidthCalculation = null;

    protected void calculateAbsMaxValues()
    {
        PivotData pd = m_pivotPageBean().getPivotData();

        // Reference comparison: the cache is reused only for the same PivotData object, so changed
        // values inside that object are not picked up.
        if (m_absMaxValues != null && m_pivotDataUsedForWidthCalculation == pd)
        {
            // all determined already
            return;
        }

        m_pivotDataUsedForWidthCalculation = pd;

        // initialize map
        m_absMaxValues = new HashMap<PivotFigure, Float>();
        m_figureWidths = new HashMap<PivotFigure, Integer>();

        // Missing figure values are skipped; a figure without any values keeps a maximum of 0.
        for (PivotFigure pf : pd.getFigures())
        {
            float maxf = 0.0f;

            for (PivotDataItem pdi : pd.getDataItems())
            {
                Number num = pdi.getFigureValue(pf.getValueAttribute());
                if (num == null)
                {
                    continue;
                }
                float f = num.floatValue();

                f = Math.abs(f);

                if (f > maxf)
                {
                    maxf = f;
                }
            }

            m_absMaxValues.put(pf, maxf);
        }

        // Estimated digits grow by three with each power of a thousand crossed: 500 gives 3, 2500
        // gives 6, 2e6 gives 9, 5e9 gives 12. The bounds are exclusive, so exactly 1000 still
        // gives 3.
        for (PivotFigure pf : pd.getFigures())
        {
            float f = m_absMaxValues.get(pf);

            int figureWidth = 3;

            if (f > 1e3f)
            {
                figureWidth = 6;
            }

            if (f > 1e6f)
            {
                figureWidth = 9;
            }

            if (f > 1e9f)
            {
                figureWidth = 12;
            }

            m_figureWidths.put(pf, figureWidth);
        }
    }

    /**
     * Filled only by reactOnUserCellWidthDefinition and read only when s_figuresEquallySized is
     * set; a later call for the same figure replaces its size.
     */
    Map<PivotFigure, Integer> m_sizes = new HashMap();

    public void reactOnUserCellWidthDefinition(
            PivotFigure a_figure,
            int a_size)
    {
        m_sizes.put(a_figure, a_size);
    }

}
