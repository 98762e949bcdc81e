/*
 * A plain contained page bean for a shape. It remembers its owning charting area, shape instance,
 * text and editable flag, accepts whatever size it is offered, passes text through undecorated and
 * reports no bound shapes.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.IContainedPageBean;
import org.daltenia.ccaddons.diagram.ITextDecorator;
import org.daltenia.ccaddons.diagram.ITextProvider;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.ShapePageBeanUI}")
public class ShapePageBeanUI extends PageBeanComponent implements Serializable, IContainedPageBean, ITextProvider, ITextDecorator {

  ChartShapeInstance m_instance;

  boolean m_editable = true;

  IChartingAreaUI m_owner;

  String m_text;

  public String getRootExpressionUsedInPage() {
    return "#{d.ShapePageBeanUI}";
  }

  @Override
  public void prepare(IChartingAreaUI owner, ChartShapeInstance csi) {
    m_owner = owner;
    m_instance = csi;
  }

  @Override
  public void writeApplicationData(ChartShapeInstance csi) {

  }

  @Override
  public int getActualHeight(int yRestriction) {
    return yRestriction;
  }

  @Override
  public int getActualWidth(int xRestriction) {
    return xRestriction;
  }

  @Override
  public String getText() {
    return m_text;
  }

  @Override
  public void setText(String text) {
    m_text = text;
  }

  @Override
  public String decorateText(String requestedText) {
    // this is done by contained text component
    return requestedText;
  }

  @Override
  public void onExecuteAction(ActionEvent event) {
  }

  public void showActions() {

  }

  @Override
  public void setEditable(boolean editable) {
    m_editable = editable;
  }

  public boolean isEditable() {
    return m_editable;
  }

  @Override
  public void reactOnShapePositionSizeChanged(int x, int y, int width, int height) {
    // do nothing
  }

  /**
   * Returns a new empty list on each call, so callers may change it without touching this bean.
   */
  @Override
  public List<String> getBoundedShapeIds() {
    return new ArrayList<>();
  }

}
