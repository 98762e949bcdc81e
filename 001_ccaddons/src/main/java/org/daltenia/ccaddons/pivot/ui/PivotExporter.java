/*
 * Turns pivot data into tab separated text or Excel workbook bytes, in two shapes. The tree
 * methods take lines of prepared cell values; they first scan all lines to find, for each position
 * in a line, how many values the number cell there holds, and widen text cells at that position to
 * the same number of columns, with extra tabs or a merged region. The flat methods write a header
 * of key and figure attribute names and one row per data item. Text exports log and return null on
 * any error, while Excel exports wrap errors in ExceptionExcel; all share the format mask and
 * number string helpers below.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.daltenia.ccaddons.pivot.IPivotAttributeFigureEnum;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Exports the data of a pivot table as tab separated text or as Excel workbook.
 */
public class PivotExporter
{
    /**
     * Numbers are written with their toString form and the given decimal separator, other entries
     * with toString, and every value, the last of a line included, is followed by a tab. An empty
     * line list, or a line with more cells than the first, makes the method log and return null.
     */
    public static String createTabSepStringTree(
            PivotData a_pivotData,
            List<List<PivotExportCellValue>> a_cellValuesLines,
            char a_decimalSeparator)
    {
        try
        {
            // determine number of columns
            int colCount = a_cellValuesLines.get(0).size();

            // for every column determine the colspan from the number cells
            List<Integer> colspans = new ArrayList<Integer>();
            for (int i = 0; i < colCount; i++)
            {
                colspans.add(1);
            }

            // Later lines overwrite earlier ones, so the last number cell at a position decides
            // its span; positions without any number cell keep a span of 1.
            for (List<PivotExportCellValue> line : a_cellValuesLines)
            {
                int counter = 0;
                for (PivotExportCellValue cell : line)
                {
                    if (cell.isNumber())
                    {
                        colspans.set(counter, cell.getValueAsObjectList().size());
                    }
                    counter++;
                }
            }

            StringBuffer sb = new StringBuffer();

            int rowCounter = 0;

            for (List<PivotExportCellValue> line : a_cellValuesLines)
            {
                int colCounter = 0;
                int cellCounter = 0;
                for (PivotExportCellValue cellValue : line)
                {
                    if (cellValue.isString())
                    {
                        sb.append(cellValue.getValueAsString());

                        // Example: if the number cell at this position holds three values, the
                        // text is followed by three tabs, filling three fields so the following
                        // cells line up with the numbers.
                        int colspan = colspans.get(colCounter);
                        for (int i = 0; i < colspan; i++)
                        {
                            sb.append("\t");
                        }
                        cellCounter += colspan;
                    }
                    else if (cellValue.isNumber())
                    {
                        for (Object obj : cellValue.getValueAsObjectList())
                        {
                            // A null entry fails the instanceof test and takes the text branch,
                            // leaving an empty field.
                            if (obj instanceof Number)
                            {
                                Number num = (Number) obj;

                                cellCounter++;

                                if (num != null)
                                {
                                    sb.append(buildNumberStringForTabSepExport(num, a_decimalSeparator));
                                }
                                sb.append("\t");
                            }
                            else
                            {
                                String s = null;
                                if (obj != null)
                                {
                                    s = obj.toString();
                                }

                                cellCounter++;

                                if (s != null)
                                {
                                    sb.append(s);
                                }
                                sb.append("\t");
                            }
                        }
                    }

                    else if (cellValue.isStringList())
                    {
                        for (Object obj : cellValue.getValueAsObjectList())
                        {
                            if (obj != null)
                            {
                                sb.append(obj.toString());
                            }
                            cellCounter++;
                            sb.append("\t");
                        }
                    }

                    colCounter++;
                }
                rowCounter++;

                sb.append("\n");

            }

            return sb.toString();

        }
        catch (Throwable t)
        {
            // Any failure, including a cast on a value of an unexpected kind, is logged and turns
            // into a null result.
            CLog.L.log(CLog.LL_ERR, "Error when creating tab separated string", t);
            return null;
        }
    }

    /**
     * Creates the Excel workbook from the lines of cell values. Text cells
     * span the columns of the number cells below or above them.
     * @throws ExceptionExcel
     */
    public static byte[] createExcelTree(
            PivotData a_pivotData,
            List<List<PivotExportCellValue>> a_cellValuesLines,
            String a_formatMask)
            throws ExceptionExcel
    {
        try
        {
            // determine number of columns
            int colCount = a_cellValuesLines.get(0).size();

            // for every column determine the colspan from the number cells
            List<Integer> colspans = new ArrayList<Integer>();
            for (int i = 0; i < colCount; i++)
            {
                colspans.add(1);
            }

            // Same span scan as in the tab separated tree export.
            for (List<PivotExportCellValue> line : a_cellValuesLines)
            {
                int counter = 0;
                for (PivotExportCellValue cell : line)
                {
                    if (cell.isNumber())
                    {
                        colspans.set(counter, cell.getValueAsObjectList().size());
                    }
                    counter++;
                }
            }

            XSSFWorkbook wb = new XSSFWorkbook();

            XSSFSheet sheet = wb.createSheet();

            Map<String, XSSFCellStyle> styleCache = new HashMap<String, XSSFCellStyle>();

            int rowCounter = 0;

            for (List<PivotExportCellValue> line : a_cellValuesLines)
            {
                // colCounter is the position in the line and indexes colspans; cellCounter is the
                // physical sheet column, which runs ahead once earlier cells spread over several
                // columns.
                int colCounter = 0;
                int cellCounter = 0;
                XSSFRow row = sheet.createRow(rowCounter);
                for (PivotExportCellValue cellValue : line)
                {
                    // One shared style per color, so colors of different cells do not influence
                    // each other.
                    String styleKey = cellValue.getColor() == null ? "" : "c" + cellValue.getColor();
                    // The key is empty for uncolored cells and the color prefixed with c
                    // otherwise; derived styles below append a newline and a suffix to it, such as
                    // the color key followed by a newline, f and the Excel format.
                    XSSFCellStyle cellStyle = styleCache.get(styleKey);
                    if (cellStyle == null)
                    {
                        cellStyle = wb.createCellStyle();
                        if (cellValue.getColor() != null)
                        {
                            // ValueManager decodes the color string into the fill color; cells
                            // without a color get a style with no fill.
                            cellStyle.setFillForegroundColor(new XSSFColor(ValueManager.decodeColor(cellValue.getColor())));
                            // solid foreground
                            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                        }
                        styleCache.put(styleKey, cellStyle);
                    }
                    // baseStyle keeps the color style, so number and text list styles are cloned
                    // from it even after cellStyle is reassigned below.
                    XSSFCellStyle baseStyle = cellStyle;

                    if (cellValue.isString())
                    {
                        Cell cell = row.createCell(cellCounter);

                        if (cellStyle != null)
                        {
                            cell.setCellStyle(cellStyle);
                        }

                        // A span of 3 at column 2 merges columns 2 to 4 of this row and moves the
                        // next cell to column 5; a span of 1 needs no merge.
                        int colspan = colspans.get(colCounter);
                        if (colspan > 1)
                        {
                            sheet.addMergedRegion(new CellRangeAddress(rowCounter, // first row (0-based)
                                    rowCounter, // last row  (0-based)
                                    cellCounter, // first column (0-based)
                                    cellCounter + colspan - 1 // last column  (0-based)
                            ));
                        }

                        if (cellValue.getValueAsString() != null)
                        {
                            cell.setCellValue(cellValue.getValueAsString());
                        }

                        cellCounter += colspan;
                    }
                    else if (cellValue.isNumber())
                    {
                        // Recomputed for every number cell, but getCachedStyle creates at most one
                        // style per color and format in the workbook.
                        String defaultFormat = convertFormatMaskToExcelFormat(a_formatMask);
                        cellStyle = getCachedStyle(wb, styleCache, styleKey + "\nf" + defaultFormat, baseStyle, defaultFormat, false);

                        int valueCounter = 0;
                        for (Object obj : cellValue.getValueAsObjectList())
                        {
                            if (obj instanceof Number)
                            {
                                Number num = (Number) obj;

                                Cell cell = row.createCell(cellCounter);

                                if (cellStyle != null)
                                {
                                    // A cached style per format, so a per value format does not change the
                                    // format of cells already created with another style.

                                    {
                                        if (cellValue.getFormatmasks() != null)
                                        {
                                            // Masks are taken by position and this lookup sits
                                            // outside the try, so a mask list shorter than the
                                            // value list ends the export with ExceptionExcel; a
                                            // failing conversion keeps the style chosen before.
                                            String valueFormatMask = cellValue.getFormatmasks().get(valueCounter);
                                            try
                                            {
                                                String valueFormat = convertFormatMaskToExcelFormat(valueFormatMask);
                                                cellStyle = getCachedStyle(wb, styleCache, styleKey + "\nf" + valueFormat, baseStyle, valueFormat, false);
                                            }
                                            catch (Throwable e)
                                            {
                                            }
                                        }

                                        cell.setCellStyle(cellStyle);
                                    }

                                }

                                cellCounter++;

                                if (num != null)
                                {
                                    cell.setCellValue(num.doubleValue());
                                }
                            }
                            else
                            {
                                // Non numeric entries, null included, become text cells with the
                                // style currently chosen for this number cell.
                                String s = null;
                                if (obj != null)
                                {
                                    s = obj.toString();
                                }

                                Cell cell = row.createCell(cellCounter);

                                if (cellStyle != null)
                                {
                                    cell.setCellStyle(cellStyle);
                                }

                                cellCounter++;

                                if (s != null)
                                {
                                    cell.setCellValue(s);
                                }

                            }

                            valueCounter++;
                        }
                    }
                    else if (cellValue.isStringList())
                    {
                        // A separate cached style so the small right aligned font stays with text
                        // lists and does not touch other styles.
                        cellStyle = getCachedStyle(wb, styleCache, styleKey + "\ns", baseStyle, null, true);

                        int valueCounter = 0;
                        for (Object obj : cellValue.getValueAsObjectList())
                        {
                            String s = null;
                            if (obj != null)
                            {
                                s = obj.toString();
                            }

                            Cell cell = row.createCell(cellCounter);

                            if (cellStyle != null)
                            {
                                cell.setCellStyle(cellStyle);
                            }

                            cellCounter++;

                            if (s != null)
                            {
                                cell.setCellValue(s);
                            }

                            valueCounter++;
                        }

                    }

                    colCounter++;
                }
                rowCounter++;
            }

            // The whole workbook is written to memory and returned as bytes; any failure above is
            // wrapped in ExceptionExcel.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            wb.write(bos);
            bos.close();
            return bos.toByteArray();

        }
        catch (Throwable t)
        {
            throw new ExceptionExcel(t);
        }
    }

    /**
     * Header and data lines both end with a tab before the newline. Key values are written with
     * toString, so a null key value makes the method log and return null; a null figure value
     * leaves an empty field.
     */
    public static String createTabSepStringFlat(
            PivotData a_pivotData,
            List<PivotDataItem> a_dataItems,
            char a_decimalSeparator)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            for (PivotAttribute attr : a_pivotData.getKeyAttributes())
            {
                sb.append(attr.getText() + "\t");
            }

            for (PivotAttribute attr : a_pivotData.getFigureAttributes())
            {
                sb.append(attr.getText() + "\t");
            }

            sb.append("\n");

            for (PivotDataItem dataItem : a_dataItems)
            {
                for (PivotAttribute attr : a_pivotData.getKeyAttributes())
                {
                    Object value = dataItem.getKeyValue(attr);
                    sb.append(value.toString() + "\t");
                }

                for (PivotAttribute attr : a_pivotData.getFigureAttributes())
                {
                    // Enum figures are written as their display text, other figures as numbers
                    // with the chosen decimal separator.
                    if (!(attr instanceof IPivotAttributeFigureEnum))
                    {
                        Number value = dataItem.getFigureValue(attr);
                        if (value != null)
                        {
                            sb.append(buildNumberStringForTabSepExport(value, a_decimalSeparator));
                        }
                        sb.append("\t");
                    }
                    else
                    {
                        Number value = dataItem.getFigureValue(attr);
                        if (value != null)
                        {
                            String s = ((IPivotAttributeFigureEnum) attr).convertNumericValueToDisplayString(value);
                            sb.append(s);
                        }
                        sb.append("\t");
                    }
                }
                sb.append("\n");
            }

            return sb.toString();
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "Error when creating tab separated string", t);
            return null;
        }
    }

    /**
     * Creates the Excel workbook with a header line of key and figure
     * attributes and one row per data item.
     * @throws ExceptionExcel
     */
    public static byte[] createExcelFlat(
            PivotData a_pivotData,
            List<PivotDataItem> a_dataItems,
            int a_columnsize,
            String a_formatmask)
            throws ExceptionExcel
    {
        try
        {
            XSSFWorkbook wb = new XSSFWorkbook();

            CreationHelper creationHelper = wb.getCreationHelper();

            Sheet sheet = wb.createSheet();

            // fill colors are indexed colors, fill pattern 1 is solid foreground
            CellStyle cellStyleKeyHeadLine = wb.createCellStyle();
            cellStyleKeyHeadLine.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
            cellStyleKeyHeadLine.setFillPattern(FillPatternType.SOLID_FOREGROUND);

            CellStyle cellStyleFigureHeadLine = wb.createCellStyle();
            cellStyleFigureHeadLine.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            cellStyleFigureHeadLine.setFillPattern(FillPatternType.SOLID_FOREGROUND);

            // Only plain figure cells get this numeric style; key cells and enum figure cells are
            // written as text without a style.
            XSSFCellStyle cellStyleFigureValue = wb.createCellStyle();
            cellStyleFigureValue.setDataFormat(creationHelper.createDataFormat().getFormat(convertFormatMaskToExcelFormat(a_formatmask)));

            int rowCounter = 0;
            int colCounter = 0;

            // Row 0 is the header: key attribute names in the darker grey first, then figure
            // attribute names in the lighter grey, in the same column order as the data rows.
            Row row = sheet.createRow(rowCounter);
            rowCounter++;

            for (PivotAttribute attr : a_pivotData.getKeyAttributes())
            {
                Cell cell = row.createCell(colCounter);
                colCounter++;
                cell.setCellStyle(cellStyleKeyHeadLine);
                cell.setCellValue(attr.getText());
            }

            for (PivotAttribute attr : a_pivotData.getFigureAttributes())
            {
                Cell cell = row.createCell(colCounter);
                colCounter++;
                cell.setCellStyle(cellStyleFigureHeadLine);
                cell.setCellValue(attr.getText());
            }

            for (PivotDataItem dataItem : a_dataItems)
            {
                row = sheet.createRow(rowCounter);
                rowCounter++;

                int colCounter2 = 0;
                for (PivotAttribute attr : a_pivotData.getKeyAttributes())
                {
                    Cell cell = row.createCell(colCounter2);
                    colCounter2++;
                    Object value = dataItem.getKeyValue(attr);
                    // A null key value throws here and ends the export with ExceptionExcel.
                    cell.setCellValue(value.toString());

                }

                for (PivotAttribute attr : a_pivotData.getFigureAttributes())
                {
                    Cell cell = row.createCell(colCounter2);
                    colCounter2++;
                    if (!(attr instanceof IPivotAttributeFigureEnum))
                    {
                        Number value = dataItem.getFigureValue(attr);

                        // All plain figure cells share one style.
                        cell.setCellStyle(cellStyleFigureValue);
                        if (value != null)
                        {
                            cell.setCellValue(value.doubleValue());
                        }
                    }
                    else
                    {
                        // Enum figures become text; a null value leaves the cell created but empty
                        // and unstyled.
                        Number value = dataItem.getFigureValue(attr);
                        if (value != null)
                        {
                            String s = ((IPivotAttributeFigureEnum) attr).convertNumericValueToDisplayString(value);
                            cell.setCellValue(s);
                        }
                    }
                }

            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            wb.write(bos);
            bos.close();
            return bos.toByteArray();

        }
        catch (Throwable t)
        {
            throw new ExceptionExcel(t);
        }
    }

    private static XSSFCellStyle getCachedStyle(
            XSSFWorkbook a_wb,
            Map<String, XSSFCellStyle> a_cache,
            String a_key,
            XSSFCellStyle a_baseStyle,
            String a_excelFormat,
            boolean a_smallRightAligned)
    {
        // One style per key per workbook: the first request clones the base style and applies the
        // format and, if asked, a 7 point right aligned font to the clone; later requests with the
        // same key return that same style, so the workbook does not gain a style for every cell.
        XSSFCellStyle style = a_cache.get(a_key);
        if (style == null)
        {
            short format = 0;
            if (a_excelFormat != null)
            {
                // The format index is looked up in the workbook's data format table, which adds
                // the format if it is not yet known.
                format = a_wb.getCreationHelper().createDataFormat().getFormat(a_excelFormat);
            }
            style = (XSSFCellStyle) a_baseStyle.clone();
            if (a_excelFormat != null)
            {
                style.setDataFormat(format);
            }
            if (a_smallRightAligned)
            {
                XSSFFont font = a_wb.createFont();
                font.setFontHeight(7.0);
                style.setFont(font);
                style.setAlignment(HorizontalAlignment.RIGHT);
            }
            a_cache.put(a_key, style);
        }
        return style;
    }

    /**
     * convert the format mask of Pivot Table to the format mask that Excel uses 
     * @param a_formatmask
     * @return the Excel format, empty if no mask matches
     */
    private static String convertFormatMaskToExcelFormat(
            String a_formatmask)
    {
        if (a_formatmask == null)
        {
            return "";
        }

        // Named masks: decN gives exactly N decimals, decmaxN one fixed decimal and up to N-1
        // optional ones, so decmax1 equals dec1 and decmax3 gives #,##0.0##.
        if ("dec1".equals(a_formatmask))
        {
            return "#,##0.0";
        }

        if ("dec2".equals(a_formatmask))
        {
            return "#,##0.00";
        }

        if ("dec3".equals(a_formatmask))
        {
            return "#,##0.000";
        }

        if ("dec4".equals(a_formatmask))
        {
            return "#,##0.0000";
        }

        if ("dec5".equals(a_formatmask))
        {
            return "#,##0.00000";
        }

        if ("dec6".equals(a_formatmask))
        {
            return "#,##0.000000";
        }

        if ("dec7".equals(a_formatmask))
        {
            return "#,##0.0000000";
        }

        if ("decmax1".equals(a_formatmask))
        {
            return "#,##0.0";
        }

        if ("decmax2".equals(a_formatmask))
        {
            return "#,##0.0#";
        }

        if ("decmax3".equals(a_formatmask))
        {
            return "#,##0.0##";
        }

        if ("decmax4".equals(a_formatmask))
        {
            return "#,##0.0###";
        }

        if ("decmax5".equals(a_formatmask))
        {
            return "#,##0.0####";
        }

        if ("decmax6".equals(a_formatmask))
        {
            return "#,##0.0#####";
        }

        if ("decmax7".equals(a_formatmask))
        {
            return "#,##0.0######";
        }

        // Otherwise the mask is searched for a decimal pattern, longest first, since a mask
        // containing .000 also contains .00 and .0. Example: 0.0## misses every longer pattern and
        // matches .0##, giving #,##0.0##; a mask without a point falls through to the empty
        // result.
        if (a_formatmask.contains(".0000000"))
        {
            return "#,##0.0000000";
        }

        if (a_formatmask.contains(".0######"))
        {
            return "#,##0.0######";
        }

        if (a_formatmask.contains(".000000"))
        {
            return "#,##0.000000";
        }

        if (a_formatmask.contains(".0#####"))
        {
            return "#,##0.0#####";
        }

        if (a_formatmask.contains(".00000"))
        {
            return "#,##0.00000";
        }

        if (a_formatmask.contains(".0####"))
        {
            return "#,##0.0####";
        }

        if (a_formatmask.contains(".0000"))
        {
            return "#,##0.0000";
        }

        if (a_formatmask.contains(".0###"))
        {
            return "#,##0.0###";
        }

        if (a_formatmask.contains(".000"))
        {
            return "#,##0.000";
        }

        if (a_formatmask.contains(".0##"))
        {
            return "#,##0.0##";
        }

        if (a_formatmask.contains(".00"))
        {
            return "#,##0.00";
        }

        if (a_formatmask.contains(".0#"))
        {
            return "#,##0.0#";
        }

        if (a_formatmask.contains(".0"))
        {
            return "#,##0.0";
        }

        if (a_formatmask.contains(".#"))
        {
            return "#,##0.#";
        }

        // no matching mask: default format
        return "";
    }

    /**
     * build a string from a number with a specific decimal separator for TabSep-Export
     * @param num  the number you want to format
     * @param decimalSeparator  an alternative decimal separator
     * @return the number as string, null if the number is null
     */
    private static String buildNumberStringForTabSepExport(
            Number num,
            char decimalSeparator)
    {
        if (num == null)
        {
            return null;
        }
        // No grouping or rounding is applied and the toString form is kept: 1234.5 with ','
        // becomes 1234,5, and a Double of 1.0E7 becomes 1,0E7.
        String s = num.toString();
        s = s.replace('.', decimalSeparator);
        return s;
    }
}
