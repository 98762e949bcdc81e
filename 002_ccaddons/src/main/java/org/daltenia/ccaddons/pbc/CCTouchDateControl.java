/*
 * Backs a touch date picker bound to a page attribute that holds a date as epoch milliseconds,
 * with plus and minus buttons that step the day, month or year and write the result back. The
 * bound value, read through m_valueRef in the zone from m_timezoneRef, is copied into the m_year,
 * m_month and m_day ints before each render and before each step, and the page shows those ints.
 * Each button handler calls modifyDate, which re-reads the value, shifts it with LocalDate
 * arithmetic, stores midnight of the new day as millis and then forwards a "flush()" action event.
 * The remaining attribute references only hand widths, style variants and images to the page.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceLong;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

@CCGenClass(expressionBase = "#{d.CCTouchDateControl}")
public class CCTouchDateControl extends
		PageBeanComponentAsControlWithAction implements Serializable,
		IPageBeanComponentAsControlImplicitlyCreateInstance {

	public String getRootExpressionUsedInPage() {
		return "#{d.CCTouchDateControl}";
	}

	/**
	 * Bound date as milliseconds since the epoch; a null value makes the control show today, and
	 * the value stays null until a button is pressed.
	 */
	@attributeReference
	AttributeReferenceLong m_valueRef = new AttributeReferenceLong();

	/**
	 * Zone name used both when reading and when writing the value: "LOCAL" is mapped to UTC, and
	 * null means the JVM default zone.
	 */
	@attributeReference
	AttributeReferenceString m_timezoneRef = new AttributeReferenceString();

	@attributeReference
	AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);

	@attributeReference
	AttributeReferenceString m_widthyearRef = new AttributeReferenceString("100");

	@attributeReference
	AttributeReferenceString m_widthmonthRef = new AttributeReferenceString("60");

	@attributeReference
	AttributeReferenceString m_widthdayRef = new AttributeReferenceString("60");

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

	int m_day = 1;

	/**
	 * Zero-based month as in Calendar.MONTH (0 is January), unlike LocalDate's 1 to 12, so every
	 * conversion adds or subtracts one.
	 */
	int m_month = 1;

	int m_year = 2015;

	/**
	 * Month labels keyed by the strings "0" to "11", matching the zero-based m_month.
	 */
	ValidValuesBinding m_monthVVS = new ValidValuesBinding();

	public CCTouchDateControl() {
		for (int i = 11; i >= 0; i--) {
			// Labels come from the literal keys "mon0" to "mon11", and the loop adds them from 11
			// down to 0.
			String iStr = getLit().get("mon" + i);
			this.m_monthVVS.addValidValue("" + i, iStr);
		}
		// Start on today so the ints hold a valid date even before any value is bound.
		transferTodayIntoInts();
	}

	@Override
	public void onBeforeRendering() {
		transferValueIntoInts();
	}

	public int getDay() {
		return this.m_day;
	}

	public int getMonth() {
		return this.m_month;
	}

	public String getMonthName() {
		return findMonthName(this.m_month);
	}

	public int getYear() {
		return this.m_year;
	}

	public String getDayWidth() {
		return (String) this.m_widthdayRef.getValue();
	}

	public String getMonthWidth() {
		return (String) this.m_widthmonthRef.getValue();
	}

	public String getYearWidth() {
		return (String) this.m_widthyearRef.getValue();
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
	
	/**
	 * Day buttons step by one day, or by seven in the fast variants; year buttons step by one or
	 * ten; month buttons step only by one.
	 */
	public void onMinusAction(ActionEvent event) {
		this.modifyDate(0, 0, -1);
	}

	public void onMinusFastAction(ActionEvent event) {
		this.modifyDate(0, 0, -7);
	}

	public void onPlusAction(ActionEvent event) {
		this.modifyDate(0, 0, 1);
	}

	public void onPlusFastAction(ActionEvent event) {
		this.modifyDate(0, 0, 7);
	}

	public void onPlusYearAction(ActionEvent event) {
		this.modifyDate(1, 0, 0);
	}

	public void onMinusYearAction(ActionEvent event) {
		this.modifyDate(-1, 0, 0);
	}

	public void onPlusYearFastAction(ActionEvent event) {
		this.modifyDate(10, 0, 0);
	}

	public void onMinusYearFastAction(ActionEvent event) {
		this.modifyDate(-10, 0, 0);
	}

	public void onPlusMonthAction(ActionEvent event) {
		this.modifyDate(0, 1, 0);
	}

	public void onMinusMonthAction(ActionEvent event) {
		this.modifyDate(0, -1, 0);
	}

	// *************************************************************************
	// inner functions
	// *************************************************************************

	/**
	 * deltas may be positive or negative
	 */
	private void modifyDate(int deltaYears, int deltaMonths, int deltaDays) {
		// Re-reads the bound value first, so the step applies to the current value and not to ints
		// left over from the last render.
		LocalDate d = transferValueIntoInts();
		// Years are added, then months, then days; LocalDate clamps to the month's last day, so
		// January 31 plus one month gives February 28 or 29, and February 29 plus one year gives
		// February 28.
		d = d.plusYears(deltaYears);
		d = d.plusMonths(deltaMonths);
		d = d.plusDays(deltaDays);
		transferIntsIntoValue(d);
		// Forwarded only after the new value has been stored.
		delegateActionEvent("flush()");
	}

	private LocalDate transferValueIntoInts() {
		Long value = (Long) this.m_valueRef.getValue();
		// No value: fall back to today's date and leave the bound value untouched.
		if (value == null)
			transferTodayIntoInts();
		else {
			String timeZone = (String) this.m_timezoneRef.getValue();
			Date date = new Date(value.longValue());
			// The same mapping of "LOCAL" to UTC and of null to the default zone is repeated in
			// transferIntsIntoValue, so reading and writing use one zone.
			if ("LOCAL".equals(timeZone)) {
				timeZone = "UTC";
			}
			if (null == timeZone) {
				timeZone = TimeZone.getDefault().getID();
			}
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
			cal.setTimeInMillis(value.longValue());
			this.m_year = cal.get(Calendar.YEAR);
			this.m_month = cal.get(Calendar.MONTH);
			this.m_day = cal.get(Calendar.DAY_OF_MONTH);
		}
		// Builds the LocalDate from the ints, adding one to the month; for example, m_month 11
		// becomes month 12.
		return LocalDate.of(m_year, m_month + 1, m_day);
	}

	private void transferTodayIntoInts() {
		LocalDate today = LocalDate.now();
		m_year = today.getYear();
		// Stored zero-based to match Calendar.MONTH.
		m_month = today.getMonthValue() - 1;
		m_day = today.getDayOfMonth();
	}

	private void transferIntsIntoValue(LocalDate d) {
		// The ints are updated first, so the page shows the new date even before the next render
		// re-reads the value.
		this.m_day = d.getDayOfMonth();
		this.m_month = d.getMonthValue() - 1;
		this.m_year = d.getYear();
		String timeZone = (String) this.m_timezoneRef.getValue();
		if ("LOCAL".equals(timeZone)) {
			timeZone = "UTC";
		}

		Calendar cal = Calendar.getInstance();
		if (timeZone != null) {
			cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		}
		// Clearing removes all time fields, so the stored millis are midnight at the start of the
		// new day in the chosen zone.
		cal.clear();
		cal.set(Calendar.YEAR, this.m_year);
		cal.set(Calendar.MONTH, this.m_month);
		cal.set(Calendar.DAY_OF_MONTH, this.m_day);
		long millis = cal.getTimeInMillis();
		this.m_valueRef.setValue(Long.valueOf(millis));
	}

	private String findMonthName(int month) {
		// A month outside 0 to 11 yields "???" instead of a lookup.
		if ((month >= 0) && (month <= 11)) {
			return this.m_monthVVS.getValidValueByValue("" + this.m_month).getText();
		}
		return "???";
	}
}
