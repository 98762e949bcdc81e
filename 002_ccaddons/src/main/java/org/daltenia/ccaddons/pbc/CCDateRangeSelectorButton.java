/*
 * A button that opens a CCDateRangeSelector in an undecorated modeless popup, seeded with the
 * current from/to range and timezone. When the selector reports a range, the button stores it,
 * forwards it to the listener passed to prepare, and closes the popup. The icon path is built at
 * construction from the style's flat image colour.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Date;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;

@CCGenClass(expressionBase="#{d.CCDateRangeSelectorButton}")
public class CCDateRangeSelectorButton extends PageBeanComponent implements Serializable {

  public interface IListener {
    public void reactOnRangeDefined(Date from, Date to);
  }

  private IListener m_listener;

  /**
   * Current range; it is overwritten both by prepare and by each range chosen in the popup.
   */
  Date m_from;
  Date m_to;

  String m_timezone;
  
  String m_icon;
  
  public CCDateRangeSelectorButton() {
    initStyleColors();
  }

  public String getRootExpressionUsedInPage() {
    return "#{d.CCDateRangeSelectorButton}";
  }
  
  private void initStyleColors() {
    String flatImageColor = StyleManager.getStyleValue("@flatImageColor@");
    m_icon = "/org.daltenia.ccaddons.pbc.resources.daterangeselector_16x16." + flatImageColor + ".16x16.ccsvg";
  }

  public void prepare(IListener listener, Date from, Date to, String timezone) {
    m_listener = listener;
    m_from = from;
    m_to = to;
    m_timezone = timezone;
  }

  public String getIcon() {
    return m_icon;
  }
  
  public void setIcon(String icon) {
    m_icon = icon;
  }

  public Date getFrom() {
    return m_from;
  }

  public void setFrom(Date from) {
    m_from = from;
  }

  public Date getTo() {
    return m_to;
  }

  public void setTo(Date to) {
    m_to = to;
  }

  /**
   * A new selector is created on every click. The anonymous listener captures drs so that it can
   * close exactly this popup. The popup opens at 0,0 relative to the button, not to the root
   * window, and closes on any outside click.
   */
  public void onButtonAction(ActionEvent ae) {
    CCDateRangeSelector drs = new CCDateRangeSelector();
    drs.prepare(m_timezone, m_from, m_to, new CCDateRangeSelector.IListener() {
      @Override
      public void reactOnRangeDefined(Date from, Date to) {
        m_from = from;
        m_to = to;
        if (m_listener != null)
          m_listener.reactOnRangeDefined(from, to);
        closePopup(drs);
      }
    });
    ModelessPopup p = openModelessPopup(drs, "", 0, 0, new DefaultModelessPopupListener(this, drs));
    p.setUndecorated(true);
    p.setCloseonclickoutside(true);
    p.setStartfromrootwindow(false);
  }

}
