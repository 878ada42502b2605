/*
 * Extends Time with a day, a month and a two-digit year, where the inherited seconds count the
 * time of day. It can build the current moment, convert to a java.util.Date, format the date and
 * time, and give a rough absolute second count for ordering.
 */
package emit.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Hjelpeklasse for å lage en tid som har dato (året lagret tosifret) og klokkeslett */
public class TimeDate extends Time implements Serializable {

    public int year, month, day;

    public TimeDate(int pYear, int pMonth, int pDay, int pHours, int pMinutes, int pSeconds) {
    	super(pHours, pMinutes, pSeconds);

    	// Years of 2000 or more lose 2000, and anything still at 100 or more loses 100, so only
    	// the last two digits are stored.
    	if (pYear >= 2000) pYear -= 2000;
    	if (pYear >= 100) pYear -= 100;

    	year = pYear;
    	month = pMonth;
    	day = pDay;
    }

    // Settes til nå
    public TimeDate(int pHours, int pMinutes, int pSeconds) {
    	super(pHours, pMinutes, pSeconds);

		TimeDate nå = rightNow();
    	year = nå.year;
    	month = nå.month;
    	day = nå.day;
    }

	public Date getDate() {
		// Date counts years from 1900 and months from zero, so 100 + year restores the full year
		// and month − 1 shifts the month.
		return new Date(100 + year, month - 1, day, getHours(), getMinutes(), getSeconds());
	}

    public String getLocalTime() {
    	return SimpleDateFormat.getDateTimeInstance().format(getDate());
    }

    public String getTime() {
     String ti = "" + day + "." + month + " " + "20" + (year < 10 ? "0" + year : "" + year) + " " + getClockTime();
     return ti;
    }

    /** Returnerer nåværende tidspunkt, vist som klokkeslett. */
    public static TimeDate rightNow() {
    	Calendar c = GregorianCalendar.getInstance();
    	// Calendar.MONTH is zero-based, hence the + 1 to match the one-based month stored here.
    	TimeDate t = new TimeDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    	t.setDisplayAsClock(true);
    	return t;
    }

	public TimeDate(TimeDate copyFrom) {
		super(copyFrom.theTime);
		year = copyFrom.year;
		month = copyFrom.month;
		day = copyFrom.day;
	}

	/** Omtrentlig absolutt tid, i antall sekund. 	*/
	public long getAbsoluteTime() {
		long abs = 0;
		// Assumes 365-day years and 30-day months, so results order moments but are not exact
		// second counts.
		abs = year * 365 * 24 * 3600;
		abs += month * 30 * 24 * 3600;
		abs += day * 24 * 3600;
		abs += theTime;
		return abs;
	}

	/**
	 * Trekker fra angitt tid.
	 * */
	public void sub(Time t) {
		// Only the seconds of the day change; day, month and year stay as they are.
		theTime -= t.theTime;
	}

}
