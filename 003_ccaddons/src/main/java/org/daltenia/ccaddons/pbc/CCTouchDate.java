/*
 * Edits a date through three selection lists for day, month and year, and keeps the day list
 * matched to the chosen month's length. setDate copies a Date into the fields, and updateDate
 * writes them back into a Date; each uses the given Calendar or a default one. Year and month
 * actions rebuild the day list and then notify the listener, while a day action only notifies it.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (
    expressionBase="#{d.CCTouchDate}")

public class CCTouchDate 
    extends PageBeanComponent
    implements Serializable
{
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCTouchDate}";
    }

    public static interface IListener
    {
        public void reactOnUpdate();
    }
    
    private IListener m_listener;
    
    public void prepare(IListener listener)
    {
        m_listener = listener;
    }

    int m_day = 1;
    int m_month = 1;
    int m_year = 2015;
    
    ValidValuesBinding m_dayVVS = new ValidValuesBinding();
    ValidValuesBinding m_monthVVS = new ValidValuesBinding();
    ValidValuesBinding m_yearVVS = new ValidValuesBinding();
    
    public CCTouchDate()
    {
        // Days are listed from 31 down to 1. Each uses the unpadded number as key and a two-digit
        // label, for example key "5" with label "05".
        for (int i=31; i>=1; i--)
        {
            String iStr = "" + i;
            if (i < 10)
                iStr = "0" + iStr;
            m_dayVVS.addValidValue("" + i, iStr);
        }
        m_currentMaxDay = 31;
        // Month keys run from 11 down to 0, the same zero-based numbering as Calendar.MONTH. The
        // labels come from the literals "mon11" to "mon0".
        for (int i=11; i>=0; i--)
        {
            String iStr = getLit().get("mon" + i);
            m_monthVVS.addValidValue("" + i, iStr);
        }
        for (int i=2050; i>=1950; i--)
        {
            m_yearVVS.addValidValue("" + i, "" + i);
        }
    }
    
    // transfer between date and fields
    ///////////////////////////////////
    
    public void setDate(
                Date date,
                Calendar cal)
    {
        if (cal == null)
            cal = Calendar.getInstance();
        cal.setTime(date);
        m_year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January becomes 0, matching the keys of the month list.
        m_month = cal.get(Calendar.MONTH);
        m_day = cal.get(Calendar.DAY_OF_MONTH);
        // Called after the fields are set, so the day list fits the new month before the page
        // renders it.
        updateDayVVS();
    }
    
    public Date updateDate(
                Date date,
                Calendar cal)
    {
        if (cal == null)
            cal = Calendar.getInstance();
        // Starting from the given date keeps its time of day and other fields; only year, month
        // and day are replaced.
        cal.setTime(date);
        cal.set(Calendar.YEAR, m_year);
        cal.set(Calendar.MONTH, m_month);
        cal.set(Calendar.DAY_OF_MONTH, m_day);
        Date result = cal.getTime(); 
        return result;
    }

    
    // setters / getters for attributes
    ///////////////////////////////////
    
    public int getDay() { return m_day; }
    public void setDay(int value) { m_day = value; }

    public int getMonth() { return m_month; }
    public void setMonth(int value) { m_month = value; }
    
    public int getYear() { return m_year; }
    public void setYear(int value) { m_year = value; }

    // setters / getters for vvs
    ////////////////////////////
    
    public ValidValuesBinding getDayVVS()
    {
        return m_dayVVS;
    }
    
    public ValidValuesBinding getMonthVVS()
    {
        return m_monthVVS;
    }
    
    public ValidValuesBinding getYearVVS()
    {
        return m_yearVVS;
    }
    
    // action event handlers
    ////////////////////////
    
    public void onYearAction(ActionEvent event)
    {
        updateDayVVS();
        if (m_listener != null)
            m_listener.reactOnUpdate();
    }
    
    public void onMonthAction(ActionEvent event)
    {
        updateDayVVS();
        if (m_listener != null)
            m_listener.reactOnUpdate();
    }
    
    public void onDayAction(ActionEvent event)
    {
        // The day does not change the month's length, so the day list is not rebuilt here.
        if (m_listener != null)
            m_listener.reactOnUpdate();
    }

    // helper methods
    //////////////////
    
    int m_currentMaxDay = - 1;
    
    private void updateDayVVS()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, getYear());
        cal.set(Calendar.MONTH, getMonth());
        // Day 1 is set before adding a month, so the addition cannot roll past the target month.
        // One month forward and one day back then gives the last day. For example, year 2016 and
        // month 1 go from 1 Feb to 1 Mar to 29 Feb, so maxDay is 29.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        
        int maxDay = cal.get(Calendar.DAY_OF_MONTH);
        
        // The list is rebuilt only when the month length changes, and a day beyond the new end is
        // clamped. For example, day 31 with month 3 (April) gives maxDay 30, so m_day becomes 30.
        if (m_currentMaxDay != maxDay)
        {
            m_currentMaxDay = maxDay;
            m_dayVVS.clear();
            for (int i=maxDay; i>=1; i--)
            {
                String iStr = "" + i;
                if (i < 10)
                    iStr = "0" + iStr;
                m_dayVVS.addValidValue("" + i, iStr);
            }
            if (m_day > m_currentMaxDay)
                m_day = m_currentMaxDay;
        }
    }
}
