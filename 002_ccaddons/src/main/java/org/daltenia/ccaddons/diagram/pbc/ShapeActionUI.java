/*
 * Shows one action button for a shape, using the icon and size given to prepare, and forwards a
 * click to the listener's executeAction. Before prepare, or with a null listener, a click does
 * nothing.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.ShapeActionUI}")
public class ShapeActionUI extends PageBeanComponent implements Serializable {

  public interface IListener {
    void executeAction();
  }

  private IListener m_listener;

  private String m_icon;

  private int m_width;

  private int m_height;

  public String getRootExpressionUsedInPage() {
    return "#{d.ShapeActionUI}";
  }

  /**
   * The icon, width and height are stored as given for the page to read.
   */
  public void prepare(IListener listener, String icon, int width, int height) {
    m_listener = listener;
    m_icon = icon;
    m_width = width;
    m_height = height;
  }

  public void onAction(ActionEvent event) {
    if (m_listener != null) {
      m_listener.executeAction();
    }
  }

  public String getIcon() {
    return m_icon;
  }

  public int getWidth() {
    return m_width;
  }

  public int getHeight() {
    return m_height;
  }

}
