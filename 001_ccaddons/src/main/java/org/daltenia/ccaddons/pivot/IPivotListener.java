/*
 * Callbacks a pivot component makes into the application for cell marking, selection, popup menu
 * choices and edits, for rows of the aggregated item list, for resolving proxy data items, and
 * after filter or configuration changes.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface IPivotListener {

  /**
   * Cell callbacks get the row keys as an attribute-to-value map, the column attribute, the cell
   * value and the data items behind the cell.
   */
  public void reactOnCellMarked(Map<PivotAttribute, Object> line, PivotAttribute column, BigDecimal value, List<PivotDataItem> pivotDataItems);

  public void reactOnCellSelection(Map<PivotAttribute, Object> line, PivotAttribute column, BigDecimal value, List<PivotDataItem> pivotDataItems);

  public void reactOnCellPopupMenu(Map<PivotAttribute, Object> line, PivotAttribute column, BigDecimal value, List<PivotDataItem> pivotDataItems,
      String selectedmenuitem);

  public void reactOnCellEdit(PivotKeyTupel keyTupel, PivotDataItem dataItem, boolean changeThisAndNextCore, PivotAttribute column);

  public void reactOnAggItemListRowSelect(List<PivotDataItem> dataItems);

  public void reactOnAggItemListRowExecute(List<PivotDataItem> dataItems);

  /**
   * Resolves a proxy data item into the data items it stands for.
   *
   * @param proxyItem
   * @return
   */
  public List<PivotDataItem> reactOnProxyDataItemResoultion(PivotDataItem proxyItem);

  public void reactOnFilterUpdate();

  public void reactOnConfigurationUpdate();

}
