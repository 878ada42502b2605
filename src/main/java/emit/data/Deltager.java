/*
 * Holds one competitor's registration data, card state and timing. Start and finish times are kept
 * as TimeDate values shown as clock times, and startet and ferdig report progress only by whether
 * those values are set.
 */
package emit.data;

import java.io.Serializable;

public class Deltager implements Serializable {
    public boolean endret = false;
    public boolean leiebrikke = false;
    int id = -1;
    public int nummer;
    public String fornavn;
    public String etternavn;
    public String klubb;
    public String betalt = "";
    public String loype = "";
    public boolean lantBrikke = false;
    public TimeDate startTid;
    public TimeDate tid;
    public boolean likbrikke = false;
    public boolean liktnavn = false;
    public String kilde;

    public Brikke brikke;
    /**
     * Joins first and last name with a space; a missing first name gives an empty string even when
     * a last name is set.
     */
    public String getNavn() {
        if (fornavn == null)
            return "";
        else if (etternavn != null) {
            System.out.println("etternavn var noe");
            return fornavn+" "+etternavn;
        }
        else
            return fornavn;
    }
    /**
     * The id is assigned by BrikkeSamling when the entry is added; until then it is -1 and this
     * call throws.
     */
    public int getId() throws NullPointerException {
        if (id == -1) 
            throw new NullPointerException("id var ikke tildelt (-1)");
        return id;
    }
    public String getNummer() {
        return String.valueOf(nummer);
    }
    public String getKlubb() {
        if (klubb==null)
            return "";
        else
            return klubb;
    }
    public boolean startet() {
        return startTid!= null;
    }
    public boolean ferdig() {
        return tid!= null;
    }
    public void setStartet(TimeDate t) { t.setDisplayAsClock(true); startTid=t; }
    public void setRegistrertIMal(Time t) {
        if (t==null)
            return;
        t.setDisplayAsClock(true);
        // Only an object whose exact class is TimeDate is stored directly; any other Time becomes
        // a TimeDate built from startTid that takes over only theTime.
        if (t.getClass() == TimeDate.class) {
            tid = (TimeDate)t;
        }
        else {
            tid = new TimeDate(startTid);
            tid.theTime = t.theTime;
        }
    }

}
