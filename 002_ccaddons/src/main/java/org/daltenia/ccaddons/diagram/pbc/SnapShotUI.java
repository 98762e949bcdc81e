/*
 * Holds an export format, "SVG" until setFormat changes it, and forwards the download and
 * show-in-browser actions to a listener together with that format. prepare must be called first to
 * set the listener; until then both action handlers do nothing.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass ( expressionBase="#{d.SnapShotUI}")
public class SnapShotUI
  extends PageBeanComponent
  implements Serializable
{
  
  public String getRootExpressionUsedInPage() {
    return "#{d.SnapShotUI}";
  }
  
  // Receives the format string that is current when the action fires.
  public interface IListener 
  {
    public void onDownload(String format);
    public void onShowInBrowser (String format);
  }

  IListener m_listener; 
  
  public void prepare (IListener listener) {
    m_listener = listener; 
  }
  
  String m_format = "SVG"; 

  public String getFormat() {
    return m_format;
  }

  public void setFormat(String p) {
    m_format = p;
  }
  
  
  public void onDownload (ActionEvent event) {
    if (m_listener != null) {
      m_listener.onDownload(m_format); 
    }
  }
  
  public void onShowInBrowser(ActionEvent event) {
    if (m_listener != null) {
      m_listener.onShowInBrowser(m_format); 
    }
  }
}
