/*
 * Groups the read-out cards (Brikke) of one course with its expected control sequence
 * (LoypeForlop) and keeps the derived results current. Adding, removing or re-timing cards sets
 * off a fixed chain: filter each card against the sequence, rank split and cumulative times per
 * control, sort cards into result order, then normalise start times. A course may share the
 * sequence object of another course named in setLoypeKoder. When the source's sequence is
 * re-parsed, every course that copies it is recomputed as well.
 */
package emit.data;

import java.util.Vector;

public class Loype extends Vector {
    /**
     * When true, sorterLoype keeps the current order and only refreshes besteTid.
     */
    public boolean usortert = false;
    /**
     * Course whose sequence object this course shares; set only when the sequence was taken by
     * name from another course.
     */
    public Loype copyOf = null;
    /**
     * Course code; -1 means not yet known, see getLoypekode.
     */
    public int kode=-1;
    public String navn;
    boolean mal = false;
    private LoypeForlop loypeKoder = new LoypeForlop();
    public TimeDate startTid = null;

    public Brikke besteTid;
    Brikke sistImal; //ikke satt

    public void filtrerRiktigePostKoder() {
        for (int i=0; i<size(); i++) {
            Brikke brikke = (Brikke)elementAt(i);
            brikke.setFiltrertePoster(this);
            brikke.setTotalTid();
        }
    }

    public Brikke getBesteBrikke() {
        return besteTid;
    }

    /**
     * Picks the card with the largest tid.theTime; the vector must hold at least one card.
     */
    public static Brikke getDarligstBrikke(Vector samling) {
        Brikke darlig = (Brikke)samling.elementAt(0);
        for (int i=1; i<samling.size(); i++)
            if (darlig.tid.theTime<((Brikke)samling.elementAt(i)).tid.theTime)
                darlig = (Brikke)samling.elementAt(i);
        return darlig;
    }

    /**
     * Each missing control halves the score and each extra one multiplies it by 0.8; e.g. 2
     * missing and 1 extra give 0.25 × 0.8 = 0.2.
     */
    double getProbability(Brikke brikke) {
    double prob = 1.0;
    int posterMangler = brikke.finnPosterSomMangler(loypeKoder).size();
    int posterFormye = brikke.finnPosterForMye(this).size();

    prob *= Math.pow(0.5, posterMangler);
    prob *=Math.pow(0.8, posterFormye);
    return prob;
    }

    public void setStartTid(TimeDate tid) {
        startTid = tid;
        // Cards get the start time before refiltering, so their filtered legs and totals use it.
        for (int i=0; i<size(); i++)
            ((Brikke)elementAt(i)).setStartTid(tid);
        filtrerRiktigePostKoder();
    }

    public void setSomMal(boolean mal) {
        this.mal = mal;
    }
    public int getLoypekode() {
        // Taken lazily from the first card and cached; an empty course keeps -1.
        if (kode == -1 && size()>0)
            kode = ((Brikke)elementAt(0)).loypekode;
        return kode;
    }
    public void setLoypekode(int k) {
        kode = k;
    }
    public boolean erMal() { return mal;}

    public boolean erGodkjent(Brikke brikke) {
        // A card passes when every control of its chosen template is matched; the result is also
        // stored on the card in godkjent.
        Vector mal = brikke.velgMal(this);
        Vector godkjente = brikke.finnGodkjentePoster(mal, false);
        boolean g = mal.size()==godkjente.size();
        brikke.godkjent = new Boolean(g);
        return g;
    }

    /**
     * The whole sequence, start posts included.
     */
    public Vector getLoypeKoderMedStartPost() {
        return loypeKoder;
    }
    /**
     * A new list of the controls without the start posts, one per presented leg.
     */
    public LoypeForlop getLoypeKoder() {
        LoypeForlop uten = new LoypeForlop();
        for (int i=0; i<loypeKoder.size(); i++)
            if (!((MalPost)loypeKoder.elementAt(i)).erStartPost())
                uten.add(loypeKoder.elementAt(i));
        return uten;
    }
    public void setLoypeKoder(LoypeForlop l) {
        System.out.println("Satte løypeforløp til "+l);
        loypeKoder = l; }
    public void setLoypeKoder(Brikke brikke) {
        // Appends one template control per filtered leg of the card, without clearing the existing
        // sequence.
        Vector poster = brikke.getOpprinneligeFiltrert();
        for (int i=0; i<poster.size(); i++) {
            MalPost m = new MalPost(((Strekk)poster.elementAt(i)).kode);
            loypeKoder.add(m);
        }
    }
    /*
      Tolker s som et løypeforløp. Kan den ikke tolkes, brukes s som
      navnet på en annen løype i lop, og den løypas forløp kopieres.
    */
    public boolean setLoypeKoder(Loep lop, String s) {
        // Parsing into a scratch sequence first shows whether s is a valid sequence before
        // anything in this course is changed.
        LoypeForlop l = new LoypeForlop();
        try {
            l.setLoypeKoder(s);
        } catch (Exception e) {
            for (int i=0; i<lop.size(); i++) {
                Loype annen = (Loype)lop.elementAt(i);
                if (s.equals(annen.getNavn())) {
                    // Shares the other course's sequence object rather than copying it, so later
                    // in-place edits to it show up here too. The cards are then recomputed against
                    // it.
                    setLoypeKoder(annen.loypeKoder);
                    copyOf = annen;
                    filtrerRiktigePostKoder();
                    beregnLoype();
                    sorterLoype();
                    beregnStarttider();
                    return true;
                }
            }
            // No course has that name, and nothing has been changed.
            return false;
        }

        try {
            // A course that was a copy gets the fresh object, which leaves the source course's
            // sequence intact. Otherwise its own object is cleared and refilled in place, so
            // courses copying this one see the new content.
            if (copyOf != null) {
                copyOf = null;
                loypeKoder = l;
            }
            else {
                loypeKoder.setSize(0);
                loypeKoder.setLoypeKoder(s);
            }
            filtrerRiktigePostKoder();
            beregnLoype();
            sorterLoype();
            beregnStarttider();
            // Courses sharing this sequence must be recomputed too, since their filtered legs
            // depend on it.
            for (int i=0; i<lop.size(); i++) {
                Loype annen = (Loype) lop.elementAt(i);
                if (annen.copyOf == this) {
                    annen.filtrerRiktigePostKoder();
                    annen.beregnLoype();
                    annen.sorterLoype();
                    annen.beregnStarttider();
                }
            }

            lop.settInfo(lop.brikker);
        } catch (Exception exx) { exx.printStackTrace();


        }
        return true;
    }

    public boolean remove(Object o) {
        Brikke brikke = (Brikke)o;
        // Recalculation runs only if the card was actually present.
        boolean ret = super.remove(brikke);
        if (ret) {
            beregnLoype();
            sorterLoype();
            beregnStarttider();
        }
        return ret;
    }

    public void addElement(Brikke brikke) {
        addElement(brikke, true);
    }
    /**
     * With beregn false the card is only stored; the caller must then run filtering, beregnLoype,
     * sorterLoype and beregnStarttider itself.
     */
    public void addElement(Brikke brikke, boolean beregn) {
        // The course start time is set on the card before its own calculation runs.
        if (startTid != null) {
            brikke.setStartTid(startTid);
        }
        super.addElement(brikke);
        if (beregn) {
            System.out.println("addElement true");
            brikke.beregnBrikke();
            brikke.setFiltrertePoster(this);
            brikke.setTotalTid();
            beregnLoype();
            sorterLoype();
            beregnStarttider();
        }
    }

    public String toString() {
        String s = "";
        s+="Løype "+getNavn()+", antall deltagere: "+ size();
        s+=" løypekode: "+this.getLoypekode();
        if (size()>0) {
            Brikke brikke = (Brikke)this.elementAt(0);
            s+= " Første løper: "+brikke.getNavn() + "\n";
        }
        s+="koder: "+getPostkoder();
        s+="\n";
        return s;
    }
    public String getPostkoder() {
        System.out.println("getPostkoder "+loypeKoder);
        return loypeKoder.toString();
    }
    public String getNavn() {
        if (navn == null) {
            if (size()>0) {
                Brikke brikke = (Brikke)this.elementAt(0);
                // Without a name, the first card's numeric course code is used, and an empty
                // course has an empty name.
                return "" + brikke.loypekode;
            }
            else
                return "";
        }
        else
            return navn;
    }
    /**
     * A purely numeric text is refused and false returned, leaving navn unchanged, so names stay
     * distinct from the numeric codes getNavn falls back on.
     */
    public boolean setNavn(String navnTekst) {
        try {
            Integer.parseInt(navnTekst);
            return false;
        } catch (NumberFormatException e) {}

        navn = navnTekst;
        return true;
    }

    /*
      Sortering av brikkene
    */
    void swap(Vector target, int index1, int index2) {
        Object o1 = target.elementAt(index1);
        Object o2 = target.elementAt(index2);
        target.setElementAt(o1,index2);
        target.setElementAt(o2,index1);
    }

    void sort(Vector data) {
        // Pairwise exchange sort: whenever compare ranks the later card ahead, the two swap,
        // moving better-ranked cards toward the front.
        for (int i=0; i< data.size(); i++)
            for (int j=i+1; j< data.size(); j++)
                if (compare((Brikke)data.elementAt(i), (Brikke)data.elementAt(j)) == -1)
                    swap(data,i,j);
    }
    /**
     * Returns 1 when A ranks ahead of B and -1 otherwise; it never returns 0, so equal times count
     * as B ahead.
     */
    int compare(Brikke brikkeA, Brikke brikkeB) {
        //Godkjente først, deretter færrest manglende poster, deretter beste tid
        boolean aOK = erGodkjent(brikkeA);
        boolean bOK = erGodkjent(brikkeB);
        if (!aOK && !bOK) {
            Vector manglerA = brikkeA.finnPosterSomMangler(loypeKoder);
            Vector manglerB = brikkeB.finnPosterSomMangler(loypeKoder);
            // Among unapproved cards with the same number of missing controls the faster time
            // wins; otherwise the card with fewer missing controls wins.
            if (manglerA.size() == manglerB.size())
                return brikkeB.tid.theTime>brikkeA.tid.theTime ? 1:-1;
            else
                return manglerB.size()>manglerA.size() ? 1:-1;

        }
        else if (!aOK)
            return -1;
        else if (!bOK)
            return 1;
        else
            return brikkeB.tid.theTime>brikkeA.tid.theTime ? 1:-1;
    }
    public void sorterLoype() {
        if (!usortert) {
            System.out.println("Sorterer loype"+getNavn());
            sort(this);
        }
        // besteTid is the first card even when sorting is switched off, and null for an empty
        // course.
        if (size()>0)
            besteTid = (Brikke)elementAt(0);
        else
            besteTid = null;
        }

        /*
          Beregning av plasseringer per post i løypa.
        */

        public void beregnLoype() {
            System.out.println("Beregner poster, loype"+getNavn());
            // Builds one split ranking and one cumulative ranking for each position in the course
            // sequence; getLoypeKoder builds a new list, so it is counted once.
            int antallPoster = getLoypeKoder().size();
            for (int post=0;post<antallPoster;post++) {
                sorterPostKode(this, post);
                sorterAkkumulertPostKode(this, post);
            }
        }

        Vector getPosterILoypeMedIndex(Vector loype, int index) {
            Vector poster = new Vector();
            Brikke brikke=null;
            Strekk strekk=null;
            Vector pvect=null;

            for (int loper=0; loper<loype.size();loper++) {
                brikke = (Brikke)loype.elementAt(loper);
                pvect = brikke.getPresentasjonsPoster();
                // Every card's presentation list must have an entry at this index; dummy legs are
                // left out of the ranking.
                strekk = (Strekk)pvect.elementAt(index);
                if (!strekk.erDummy())
                    poster.addElement(strekk);
            }
            return poster;
        }


        void sorterPostKode(Loype loype, int index) {
            //loype er det datasettet som sorteres utifra
            //index er den raden man sorterer om, fra postkodene
            Vector sortert = getPosterILoypeMedIndex(loype, index);
            Strekk p=null;
            Strekk forrige=null;
            Strekk minst=null;

            if (loype.size()==0) return;
            for (int person=0; person<sortert.size(); person++) {
                p = (Strekk) sortert.elementAt(person);
                minst = p;
                for (int postb=person+1; postb<sortert.size(); postb++)
                    if ((((Strekk)sortert.elementAt(postb)).tid<minst.tid)
                        && !((Strekk)sortert.elementAt(postb)).erDummy())
                        minst = (Strekk)sortert.elementAt(postb);
                sortert.removeElement(minst);
                sortert.insertElementAt(minst, person);

                // Equal times share a placement, and the next distinct time takes its position
                // number; e.g. split times 50, 50, 60 give places 1, 1, 3.
                if (forrige!= null && forrige.tid==minst.tid)
                    minst.strekkplassering = forrige.strekkplassering;
                else
                    minst.strekkplassering = person+1;
                if (!minst.erDummy())
                    forrige = minst;
            }

            if (sortert.size()>0){
                p = (Strekk) sortert.elementAt(0);
                // After sorting, the first leg is the fastest, so tidfrabeste is the gap to it;
                // e.g. times 50 and 62 give 0 and 12.
                int bestetid = p.tid;
                for (int person=0; person<sortert.size(); person++) {
                    p = (Strekk)sortert.elementAt(person);
                    p.tidfrabeste = p.tid - bestetid;
                }
            }
        }


        void sorterAkkumulertPostKode(Loype loype, int index) {
            //loype er det datasettet som sorteres utifra
            //index er den raden man sorterer om, fra postkodene
            Vector sortert = getPosterILoypeMedIndex(loype, index);
            Strekk p=null;
            Strekk forrige=null;
            Strekk minst=null;

            for (int person=0; person<sortert.size(); person++) {
                p = (Strekk) sortert.elementAt(person);
                minst = p;
                for (int postb=person+1; postb<sortert.size(); postb++)
                    if (((Strekk)sortert.elementAt(postb)).akkumulert<minst.akkumulert
                        && !((Strekk)sortert.elementAt(postb)).erDummy())
                        minst = (Strekk)sortert.elementAt(postb);
                sortert.removeElement(minst);
                sortert.insertElementAt(minst, person);

                // Applies the same shared-placement rule as for split times, here to cumulative
                // times.
                if (forrige!= null && forrige.akkumulert==minst.akkumulert)
                    minst.akkumulertplassering = forrige.akkumulertplassering;
                else
                    minst.akkumulertplassering = person+1;
                if (!minst.erDummy())
                    forrige = minst;
            }
        }
        void setStartTidAkkStrekk1() {
            for (int i=0; i<size(); i++) {
                Brikke brikke = (Brikke)elementAt(i);
                brikke.setStartTidAkkStrekk1();
            }
        }

        //Starttiden regnes relativt til den laveste starttiden fra avlesing.
        //Mangler en brikke avlesing, gjøres ingenting.
        public void beregnStarttider() {
            System.out.println("beregner Starttider loype"+getNavn());
            // Starts from a sentinel above any expected start time.
            int lavest = 9999999;
            for (int brikke=0; brikke<size(); brikke++) {
                // A single card without read-out data stops the method before any start time is
                // changed.
                if (((Brikke)elementAt(brikke)).avlest == null)
                    return;
                if (lavest > ((Brikke)elementAt(brikke)).startTidFraAvlest())
                    lavest = ((Brikke)elementAt(brikke)).startTidFraAvlest();
            }
            // Start times become offsets from the earliest one; e.g. 3600 and 3720 become 0 and
            // 120.
            for (int brikke=0; brikke<size(); brikke++) {
                ((Brikke)elementAt(brikke)).starttid = -lavest + ((Brikke)elementAt(brikke)).startTidFraAvlest();
            }
        }



    }
