package com.evrofen.game.level;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time, created as now, that is saved as text and read back by parse().
 */
public class DateStamp {

	/**
	 * There are no milliseconds in this pattern, so a toString and parse round trip drops the
	 * millisecond part of the time.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final Calendar calendar = Calendar.getInstance();

	/** Text that toString() wrote; other text leaves the time as it was. */
	public void parse(String text) {
		if (text == null) {
			return;
		}
		try {
			// Both parsing and formatting use the default time zone, so a stamp read back in
			// another zone names a different instant.
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text));
		} catch (ParseException ex) {
			// an unreadable date keeps the current value
		}
	}

	public void setToNow() {
		calendar.setTimeInMillis(System.currentTimeMillis());
	}

	public void setTime(Calendar time) {
		// Only the instant is copied, so later changes to time do not reach this stamp.
		calendar.setTimeInMillis(time.getTimeInMillis());
	}

	public Calendar getCalendar() {
		// This is the live calendar, not a copy: changing it changes this stamp.
		return calendar;
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/** 0 for January, as Calendar.MONTH counts. */
	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	@Override
	public String toString() {
		return new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
	}
}
