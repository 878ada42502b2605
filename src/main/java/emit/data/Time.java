/*
 * Stores a time as a count of seconds, splits it into hours, minutes and seconds on demand, and
 * formats it as elapsed time or as a clock time. The parser reads "m:ss" or "h:mm:ss" back into a
 * Time.
 */
package emit.data;

import java.io.Serializable;

/**Sentral representasjon av tid. Denne representerer tida målt i antall sekund.
@see emit.data.TimeDate (representasjon av Time plus dato)
*/
public class Time implements Serializable {

    public int theTime;
    boolean displayAsClock = false;

    public Time(int pTime) {
    	theTime = pTime;
    }

    /**
     * The parts are only summed, so values past 59 carry over; 0 h, 90 min, 0 s gives 5400
     * seconds.
     */
    public Time(int pHours, int pMinutes, int pSeconds) {
    	theTime = pSeconds;
    	theTime += pMinutes * 60;
    	theTime += pHours * 3600;
    }

    public int getSeconds() {
    	// Each part is derived from the total: 3725 seconds gives 1 hour, 62 − 60 = 2 minutes and
    	// 3725 − 120 − 3600 = 5 seconds.
    	return theTime - getMinutes() * 60 - getHours() * 3600;
    }

    public int getMinutes() {
    	return theTime / 60 - getHours() * 60;
    }

    public int getHours() {
    	return theTime / 3600;
    }

    /** Om tiden vises som klokkeslett (10:23:31). */
    public void setDisplayAsClock(boolean dac) { displayAsClock = dac; }
    /** Om tiden vises som klokkeslett (10:23:31). */
    public boolean getDisplayAsClock() { return displayAsClock; }


    public String getClockTime() {

    	String h = ""; String m = ""; String s = "";
    	if (getHours() < 10) h = "0";
    	if (getMinutes() < 10) m = "0";
    	if (getSeconds() < 10) s = "0";

    	h += getHours();
    	m += getMinutes();
    	s += getSeconds();
    	return h + ":" + m + ":" + s;

    }

    /** Returnerer tiden som m:ss, eller h:mm:ss fra en time og oppover,
     eller som klokkeslett om det er satt. */
    public String toString()
    {
		if (displayAsClock) return getClockTime();


        String m = "";
        String s = "";

        // Minutes get a leading zero only when an hour part is shown, so 125 prints "2:05" but
        // 3725 prints "1:02:05".
        if (getMinutes() < 10 && getHours() > 0) m = "0";
        if (getSeconds() < 10) s = "0";
        m += getMinutes();
        s += getSeconds();

        if (theTime >= 3600)
        return "" + getHours() + ":" + m + ":" + s;
        else
        return "" + m + ":" + s;
    }

    public static Time parseTime(String s) {
    	int h = 0, m = 0, sek;
    	int mstart, sstart;

    	mstart = s.indexOf(':');
    	sstart = s.lastIndexOf(':');
		// Two different colon positions mean an hour part. Seconds always take exactly the two
		// characters after the last colon; "1:02:05" gives h 1, m 2, s 5.
		if (mstart != sstart)	{
			h = Integer.parseInt(s.substring(0,mstart));
			m = Integer.parseInt(s.substring(mstart + 1,sstart));
		} else {
		    m = Integer.parseInt(s.substring(0,sstart));
		}
		sek = Integer.parseInt(s.substring(sstart + 1,sstart+3));

    	Time t = new Time(h,m,sek);
    	return t;
    }
}
