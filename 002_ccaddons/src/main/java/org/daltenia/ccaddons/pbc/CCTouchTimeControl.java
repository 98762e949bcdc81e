/*
 * Backs a touch time picker bound to a page attribute that holds a time as epoch milliseconds,
 * with plus and minus buttons that step the hour, minute or second and write the result back.
 * Before each render and before each step, transferValueIntoInts reads the value in the zone from
 * m_timezoneRef into the m_hour, m_minute and m_second ints that the page shows. Each handler
 * calls modifyTime, which shifts a LocalTime, stores it as milliseconds on the epoch day and
 * forwards a "flush()" action event. The other attribute references only hand widths, style
 * variants, images and a seconds flag to the page.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceLong;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

@CCGenClass(expressionBase = "#{d.CCTouchTimeControl}")
public class CCTouchTimeControl extends
		PageBeanComponentAsControlWithAction implements
		Serializable,
		IPageBeanComponentAsControlImplicitlyCreateInstance {

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCTouchTimeControl}";
	}

	/**
	 * Bound time as milliseconds since the epoch; only its time of day is read, and after a step
	 * it holds nothing but a time of day.
	 */
	@attributeReference
	AttributeReferenceLong m_valueRef = new AttributeReferenceLong();

	/**
	 * Zone name for reading and writing; "LOCAL" is mapped to UTC, and null means the JVM default
	 * zone.
	 */
	@attributeReference
	AttributeReferenceString m_timezoneRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);

	@attributeReference
	AttributeReferenceString m_widthhourRef = new AttributeReferenceString("60");

	@attributeReference
	AttributeReferenceString m_widthminuteRef = new AttributeReferenceString(
			"60");

	@attributeReference
	AttributeReferenceString m_widthsecondRef = new AttributeReferenceString(
			"60");

	@attributeReference
	AttributeReferenceString m_stylevariantbuttonplusRef = new AttributeReferenceString(
			"ccaddons_touchdateplus");

	@attributeReference
	AttributeReferenceString m_stylevariantbuttonminusRef = new AttributeReferenceString(
			"ccaddons_touchdateminus");

	@attributeReference
	AttributeReferenceString m_stylevariantlabelRef = new AttributeReferenceString(
			"ccaddons_touchdatelabel");

	@attributeReference
	AttributeReferenceString m_stylevariantaroundRef = new AttributeReferenceString(
			"ccaddons_touchdatearound");

	@attributeReference
	AttributeReferenceString m_imageplusRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.up_16x16.@iconDark@.16x16.ccsvg");

	@attributeReference
	AttributeReferenceString m_imageminusRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.down_16x16.@iconDark@.16x16.ccsvg");

	@attributeReference
	AttributeReferenceString m_imageplusfastRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.up_16x16.#008000.8x8.ccsvg");

	@attributeReference
	AttributeReferenceString m_imageminusfastRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.down_16x16.#008000.8x8.ccsvg");
	
	/**
	 * Seconds flag handed to the page through getWithSeconds; false unless the page sets it.
	 */
	@attributeReference
	AttributeReferenceBoolean m_withsecondsRef = new AttributeReferenceBoolean(false);

	public CCTouchTimeControl() {
		// Start on the current time so the ints are valid before any value is bound.
		this.transferTodayIntoInts();
	}

	@Override
	public void onBeforeRendering() {
		transferValueIntoInts();
	}

	int m_hour = 0;

	int m_minute = 0;

	int m_second = 0;

	public int getHour() {
		return m_hour;
	}

	public int getMinute() {
		return m_minute;
	}

	public int getSecond() {
		return m_second;
	}

	public String getHourWidth() {
		return (String) this.m_widthhourRef.getValue();
	}

	public String getMinuteWidth() {
		return (String) this.m_widthminuteRef.getValue();
	}

	public String getSecondWidth() {
		return (String) this.m_widthsecondRef.getValue();
	}

	public String getStyleVariantButtonPlus() {
		return (String) this.m_stylevariantbuttonplusRef.getValue();
	}

	public String getStyleVariantButtonMinus() {
		return (String) this.m_stylevariantbuttonminusRef.getValue();
	}

	public String getStyleVariantLabel() {
		return (String) this.m_stylevariantlabelRef.getValue();
	}

	public String getStyleVariantAround() {
		return (String) this.m_stylevariantaroundRef.getValue();
	}

	public Boolean getEnabled() {
		return (Boolean) this.m_enabledRef.getValue();
	}

	public String getImagePlus()
  {
      return (String)this.m_imageplusRef.getValue();
  }

  public String getImageMinus()
  {
      return (String)this.m_imageminusRef.getValue();
  }

  public String getImagePlusFast()
  {
      return (String)this.m_imageplusfastRef.getValue();
  }

  public String getImageMinusFast()
  {
      return (String)this.m_imageminusfastRef.getValue();
  }
  
	public Boolean getWithSeconds() {
		return (Boolean) this.m_withsecondsRef.getValue();
	}

	/**
	 * Second buttons step by one or, in the fast variants, by ten; minute buttons step by one or
	 * ten; hour buttons step only by one.
	 */
	public void onMinusAction(ActionEvent event) {
		this.modifyTime(0, 0, -1);
	}

	public void onMinusFastAction(ActionEvent event) {
		this.modifyTime(0, 0, -10);
	}

	public void onPlusAction(ActionEvent event) {
		this.modifyTime(0, 0, 1);
	}

	public void onPlusFastAction(ActionEvent event) {
		this.modifyTime(0, 0, 10);
	}

	public void onPlusMinuteAction(ActionEvent event) {
		this.modifyTime(0, 1, 0);
	}

	public void onMinusMinuteAction(ActionEvent event) {
		this.modifyTime(0, -1, 0);
	}

	public void onPlusMinuteFastAction(ActionEvent event) {
		this.modifyTime(0, 10, 0);
	}

	public void onMinusMinuteFastAction(ActionEvent event) {
		this.modifyTime(0, -10, 0);
	}

	public void onPlusHourAction(ActionEvent event) {
		this.modifyTime(1, 0, 0);
	}

	public void onMinusHourAction(ActionEvent event) {
		this.modifyTime(-1, 0, 0);
	}

	// *************************************************************************
	// inner functions
	// *************************************************************************

	/**
	 * deltas may be positive or negative
	 */
	private void modifyTime(int deltaHours, int deltaMinutes, int deltaSeconds) {
		// Re-reads the bound value so the step applies to its current time of day.
		LocalTime d = transferValueIntoInts();
		// LocalTime wraps around midnight without any date: 23:59:55 plus ten seconds gives
		// 00:00:05, and 00:30 minus one hour gives 23:30.
		d = d.plusHours(deltaHours);
		d = d.plusMinutes(deltaMinutes);
		d = d.plusSeconds(deltaSeconds);
		transferIntsIntoValue(d);
		// Forwarded only after the new value has been stored.
		delegateActionEvent("flush()");
	}

	private LocalTime transferValueIntoInts() {
		Long value = (Long) this.m_valueRef.getValue();
		// No value: fall back to the current time and leave the bound value null.
		if (value == null)
			transferTodayIntoInts();
		else {
			String timeZone = (String) this.m_timezoneRef.getValue();
			Date date = new Date(value.longValue());
			if ("LOCAL".equals(timeZone)) {
				timeZone = "UTC";
			}
			if (null == timeZone) {
				timeZone = TimeZone.getDefault().getID();
			}
			// Hour, minute and second are taken in this zone, so the same millis show different
			// times under different zone settings.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
			cal.setTimeInMillis(value.longValue());
			this.m_hour = cal.get(Calendar.HOUR_OF_DAY);
			this.m_minute = cal.get(Calendar.MINUTE);
			this.m_second = cal.get(Calendar.SECOND);
		}
		return LocalTime.of(this.m_hour, this.m_minute, this.m_second);
	}

	private void transferTodayIntoInts() {
		// Copies the current hour, minute and second in the JVM default zone; no date is kept.
		LocalTime now = LocalTime.now();
		this.m_hour = now.getHour();
		this.m_minute = now.getMinute();
		this.m_second = now.getSecond();
	}

	private void transferIntsIntoValue(LocalTime d) {
		// The ints are updated first, so the page shows the new time even before the next render
		// re-reads the value.
		this.m_hour = d.getHour();
		this.m_minute = d.getMinute();
		this.m_second = d.getSecond();
		String timeZone = (String) this.m_timezoneRef.getValue();
		if ("LOCAL".equals(timeZone)) {
			timeZone = "UTC";
		}

		Calendar cal = Calendar.getInstance();
		if (timeZone != null) {
			cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		}
		// Clearing resets the date to the epoch day, so the stored millis equal the time of day in
		// the chosen zone; for example, 09:30:00 in UTC gives 34,200,000.
		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, this.m_hour);
		cal.set(Calendar.MINUTE, this.m_minute);
		cal.set(Calendar.SECOND, this.m_second);
		long millis = cal.getTimeInMillis();
		this.m_valueRef.setValue(Long.valueOf(millis));
	}

	private void updateValue(ActionEvent event) {
		delegateActionEvent(((BaseActionEvent) (Object) event).getEventInfo());
	}

}
