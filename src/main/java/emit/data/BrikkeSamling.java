/*
 * Keeps participants (Deltager) in a Vector ordered by descending start number, and gives each
 * added entry the next value of a running id counter. Entries arrive in two ways: as raw imported
 * fields, where the name fields are cleaned and the source name recorded, or as ready objects.
 * insertElement replaces an existing entry with the same number and name in its current position,
 * and otherwise falls back to the sorted insert. Lookups scan the list linearly, by id or by
 * number.
 */
package emit.data;

import emit.io.BrikkeDatabase;
import emit.io.ConfigFile;

import java.io.IOException;
import java.util.Vector;

public class BrikkeSamling extends Vector implements BrikkeDatabase {
    /**
     * Last id handed out; ids assigned here start at 1 and only grow.
     */
    int id = 0;

    public void add(Deltager d) { addElement(d); }
    public void addElement(String nummer, String fornavn, String etternavn, String klubb, String loype, ConfigFile ckilde) {
        Deltager deltager = new Deltager();
        try {
            // A start number that is not a valid integer is ignored, leaving nummer at its default
            // 0.
            deltager.nummer = Integer.valueOf(nummer).intValue();
        } catch (NumberFormatException e) {}
        
        fornavn = trimChars(fornavn);
        etternavn = trimChars(etternavn);
        klubb = trimChars(klubb);
        deltager.fornavn = fornavn;
        deltager.etternavn = etternavn;
        deltager.klubb = klubb;
        deltager.loype = loype;
        deltager.kilde = ckilde.getName();
        // Resolves to the Deltager overload below, so the entry gets an id and a sorted position.
        addElement(deltager);
    }

    public Deltager getFromID(int id) {
        System.out.println("getFromID() itererer gjennom, vil ha id " + id);
        Deltager d = null;
        if (d == null || d.getId() != id) {
            for (int i=0; i<size(); i++) {
                d = (Deltager)elementAt(i);
                if (d.getId() == id)
                    return d;
            }
        }
        System.out.println("Måtte gi opp, returnerer null, fant ikke id " + id);
        return null;
    }
    //fjerner '?' og tegn 65535 fra strengen
    String trimChars(String in) {
        if (in == null)
            return null;
        // Each pass removes one occurrence, question marks before char 65535, until neither is
        // found; e.g. "Ol?a" becomes "Ola".
        int i = 0;
        while (true) {
            i = in.indexOf('?');
            if (i== -1)
                i = in.indexOf(((char)65535));
            if (i==-1)
                return in;
            String tmp = in.substring(0,i);
            in = tmp + in.substring(i+1);
        }


    }
    public void addElement(Deltager d) {
        id++;
        d.id = id;
        // Inserting before the first entry with a lower number keeps descending order; e.g. with
        // numbers 30, 20, 10, a new 25 lands at index 1, and if none is lower the entry goes to
        // the end.
        for (int i=0; i<size(); i++) {
            Deltager b =(Deltager) elementAt(i);
            if (b.nummer < d.nummer) {
                insertElementAt(d,i);
                return;
            }
        }

        super.add(d);
    }
    
    /**
     * Appends the entry as given, with no id and no ordering.
     */
    public void insertElementRaw(Deltager br) {
        super.addElement(br);
    }
    
    public void insertElement(Deltager br) {
        System.out.println("setter inn pakke på size er nå " + size());
        int i=0;
        Deltager st;

        // Looks for an entry with both the same number and the same name, resuming each search
        // just past the previous match so every entry with that number is tried.
        st = getLoper(br.nummer);
        while (st!=null && !st.getNavn().equals(br.getNavn()))
            st = getLoper(br.nummer, indexOf(st)+1);
        
        if (st!= null && (i=indexOf(st)) != -1) {
            removeElementAt(i);
            insertElementAt(br, i);
            br.id = ++id;
        }
        else 
            addElement(br);
        // i is still 0 here when the sorted insert was used instead of a replacement.
        System.out.println("satte inn pakke på"+i+" size er nå "+size());
    }
    //som insertElement, men tildeler ikke ny id ved erstatning
    public void insertElement2(Deltager br) {
        System.out.println("setter inn pakke på size er nå " + size());
        int i=0;
        Deltager st;

        st = getLoper(br.nummer);
        while (st!=null && !st.getNavn().equals(br.getNavn()))
            st = getLoper(br.nummer, indexOf(st)+1);
        
        // Matches the same way as insertElement, but the incoming entry keeps whatever id it
        // already has.
        if (st!= null && (i=indexOf(st)) != -1) {
            removeElementAt(i);
            insertElementAt(br, i);
        }
        else 
            addElement(br);
        System.out.println("satte inn pakke på"+i+" size er nå "+size());
    }

    /**
     * Returns the name of the first entry with that number, or null if there is none.
     */
    public String getLoperNavn(int nr) throws IOException {
         for (int i =0; i < size(); i++) {
             Deltager b=(Deltager) elementAt(i);
             if (nr==b.nummer) return b.getNavn();
         }
        return null;
    }
    public Deltager getLoper(int nr) {
        return getLoper(nr, 0);
    }
    public Deltager getLoper(int nr, int fraIndex) {
         for (int i =fraIndex; i < size(); i++) {
             Deltager b=(Deltager) elementAt(i);
             if (nr==b.nummer) return b;
         }
         return null;

    }

}
