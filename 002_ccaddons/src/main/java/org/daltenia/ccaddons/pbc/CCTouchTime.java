/*
 * Holds an hour, minute and second for a touch time picker and supplies two-digit choice lists for
 * each field. Callers register a listener and choose whether seconds are shown with prepare, and
 * load the fields from a Date with setTime. After onOKAction has notified the listener, they write
 * the fields back into a Date with updateDate.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.CCTouchTime}")
public class CCTouchTime extends PageBeanComponent implements Serializable {

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCTouchTime}";
	}
	
	private IListener m_listener;

    boolean m_renderedSeconds;

    int m_minute;

    int m_hour;

    int m_second;

    // Each choice list is keyed by the plain number string and labelled zero-padded; for example,
    // key "7" has label "07".
    ValidValuesBinding m_secondVVS;

    ValidValuesBinding m_minuteVVS;

    ValidValuesBinding m_hourVVS;

    public CCTouchTime() {
        this.m_renderedSeconds = true;
        this.m_minute = 0;
        this.m_hour = 0;
        this.m_second = 0;

        this.m_secondVVS = new ValidValuesBinding();
        this.m_hourVVS = new ValidValuesBinding();
        this.m_minuteVVS = new ValidValuesBinding();
        // One loop fills all three lists: seconds and minutes get 0 to 59, hours only 0 to 23.
        for (int i = 59; i >= 0; i--) {
            String iStr = "" + i;
            if (i < 10) {
                iStr = "0" + iStr;
            }
            this.m_secondVVS.addValidValue("" + i, iStr);
            this.m_minuteVVS.addValidValue("" + i, iStr);
            if (i < 24) {
                this.m_hourVVS.addValidValue("" + i, iStr);
            }
        }
    }

    // Without a listener, onOKAction does nothing.
    public void prepare(IListener listener, boolean renderedSeconds) {
        this.m_listener = listener;
        this.m_renderedSeconds = renderedSeconds;
    }

    public void setTime(int hour, int minute, int second) {
        this.m_hour = hour;
        this.m_minute = minute;
        this.m_second = second;
    }

    // Reads the hour in 24-hour form, plus the minute and second, in the zone of cal, or of a
    // default Calendar when cal is null. The given calendar's time is overwritten.
    public void setTime(Date date, Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.setTime(date);
        this.m_hour = cal.get(Calendar.HOUR_OF_DAY);
        this.m_minute = cal.get(Calendar.MINUTE);
        this.m_second = cal.get(Calendar.SECOND);
    }

    // Keeps the date part and the milliseconds of date and replaces only hour, minute and second;
    // using the same calendar as in setTime keeps both in one zone. The calendar passed in is
    // modified.
    public Date updateDate(Date date, Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, this.m_hour);
        cal.set(Calendar.MINUTE, this.m_minute);
        cal.set(Calendar.SECOND, this.m_second);
        return cal.getTime();
    }

    public ValidValuesBinding getSecondVVS() {
        return this.m_secondVVS;
    }

    public ValidValuesBinding getMinuteVVS() {
        return this.m_minuteVVS;
    }

    public ValidValuesBinding getHourVVS() {
        return this.m_hourVVS;
    }

    public int getSecond() {
        return this.m_second;
    }

    public void setSecond(int value) {
        this.m_second = value;
    }

    public int getMinute() {
        return this.m_minute;
    }

    public void setMinute(int value) {
        this.m_minute = value;
    }

    public int getHour() {
        return this.m_hour;
    }

    public void setHour(int value) {
        this.m_hour = value;
    }

    public boolean getRenderedSeconds() {
        return this.m_renderedSeconds;
    }

    public void setRenderedSeconds(boolean value) {
        this.m_renderedSeconds = value;
    }

    public void onOKAction(ActionEvent event) {
        if (this.m_listener != null) {
            this.m_listener.reactOnUpdate();
        }
    }

    public static abstract interface IListener {
        public abstract void reactOnUpdate();
    }

}
