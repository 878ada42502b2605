/*
 * Groups the chips read out at an orienteering event into courses and keeps the courses, a flat
 * list of every chip, and the participants together. The object is itself the list of Loype
 * courses, while brikker holds every chip, so deletions have to update both. Chips are grouped in
 * one of three ways: by matching control sequences (beregnLoep to lagLoyper), by the course codes
 * the chips already carry (beregnSortertLoep to lagLoyperFraKoder), or by probability against
 * template courses (plasserRiktig). Every grouping path then runs filtrerRiktigePostKoder,
 * beregnLoype, sorterLoype and beregnStarttider on each course in that order. setNavn fills in
 * names from a BrikkeDatabase, and progress goes to a TaskProgress, which is left out of
 * serialization.
 */
package emit.data;

import emit.io.AbstractTaskProgress;
import emit.io.BrikkeDatabase;
import emit.io.StringReader;
import emit.io.TaskProgress;

import gui.YesToAllPane;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/** En Loep er en samling løyper
 */

public class Loep extends Vector
{
	//minste sannsynlighet for at en brikke plasseres i en mal
	public double malThreshold = 0.1;
	/**
	 * When true, plasserRiktig(Brikke) puts a clone of the chip into every other template course
	 * that approves it, in addition to its most probable course.
	 */
	public boolean plasserIAlleGodkjente = false;


	/** Felles bank av MalPost-objekter, indeksert på postkode.
	 */
	static MalPost [] malPostBank= new MalPost[255];

	/**
	 * Creates a MalPost for a control code on first request and then returns the same object,
	 * shared by every Loep instance; the array has 255 slots, so only codes 0 to 254 are accepted
	 * and other values throw ArrayIndexOutOfBoundsException.
	 */
	static MalPost getMalPost( int kode ) {
		if (malPostBank[kode] == null)
			malPostBank[kode] = new MalPost( null, kode );
		return malPostBank[kode];
	}




   public String navn = "";
   /**
    * Flat list of all chips in the event, kept apart from course membership; slettBrikke and
    * slettLoype remove chips from both places.
    */
   public Vector brikker = new Vector();
   public BrikkeSamling deltagere = new BrikkeSamling();

   /** Finner gjeldende deltager for brikkenummeret
    */
   public Deltager gjeldendeDeltager( int brikkenum) {
	   // Walks index i through the participants that share this chip number and stops at the first
	   // one that is not ferdig, or when getLoper returns null; for example, if chip 123 belongs
	   // to two participants and the first is finished, the second is returned.
	   int i=-1;
	   Deltager br = null;
	   //finner første deltager med brikkenummeret som ikke er ferdig
	   do {
			 i++;
			 br = deltagere.getLoper(brikkenum,i);
	   }
	   while ((br == null || br.ferdig()) && br!= null);

	   // Used when every participant with the number is finished or none was found; falls back to
	   // the single-argument lookup.
	   if (br == null)
		   br = deltagere.getLoper(brikkenum);
	   return br;
   }

	/** Legger inn brikken
	 */
	public void addBrikke( Brikke b, int loypeGjennkjenning, boolean beholdBesteBrikke )
	{
		Loype loype = null;
		if (loypeGjennkjenning == 1)
		{
			loype = getLoypeFraID( b.loypekode );
			loype.addElement(b);
		}
		// Mode 2 puts the chip into the first course, in list order, whose erGodkjent accepts it,
		// then returns so the chip lands in one course only. If no course accepts it, nothing is
		// added, and the flat brikker list is not changed here.
		if (loypeGjennkjenning == 2)
		{
			for (int i = 0; i < size();i++)
			{
				loype = (Loype)elementAt(i);
				if (loype.erGodkjent(b))
				{
					loype.addElement(b);
					return;
				}
			}
		}
	}

	/**
	 * Receives all progress messages; the constructor replaces null with a no-op receiver so the
	 * calculation methods can call it without checks.
	 */
	TaskProgress progress;

	public void setProgress( TaskProgress p )
	{
		progress = p;
	}

	public Loep( TaskProgress p )
	{
		// No-op receiver; getMessage gives an empty string and getNote gives null.
		if (p == null) progress = new AbstractTaskProgress()
		{
			public void setMinimum( int minimum ) { }
			public void setMaximum( int maximum ) { }
			public void setValue( int value ) { }
			public void setMessage( String message ) { }
			public void setNote( String note ) { }
			public void increment( ) {  }
			public void error( String note ) { }
			public void close() { }
			public String getMessage() { return ""; }
			public String getNote() { return null; }
			public void undo() { }
		};
		else progress = p;
	}

	/**
	 * Returns the current date and time in the default locale's format, not the navn field, so two
	 * calls can return different values.
	 */
	public String getNavn()
	{
		Calendar rightNow = Calendar.getInstance();
		Date d = rightNow.getTime();
		return d.toLocaleString();
	}

	/**
	 * Only Loype objects are accepted, since any other type fails the cast with
	 * ClassCastException; the course is appended at the end and the name is logged.
	 */
	public void addElement( Object o )
	{
		Loype la = (Loype)o;
		add( la );
		System.out.println( "la inn l\u00f8ype "+la.getNavn()+" p\u00e5 slutten" );
	}


	/**
	 * Collects chips course by course, so a chip cloned into several courses appears once for each
	 * course, and the result can differ from the flat brikker list.
	 */
	public Vector getAlleBrikker()
	{
	   Vector brikker = new Vector();
	   for (int i = 0; i < size(); i++ )
	   {
	   	 Loype l = (Loype)elementAt(i);
		 for (int j = 0; j < l.size(); j++ )
		 {
			brikker.add( l.elementAt(j) );
		 }
		}
		return brikker;
	}


	/**
	 * Compares neighbouring pairs among the chips with the same number, in brikker order. A pair
	 * counts as a repeat only when both have a readout time and the same codes and times, ignoring
	 * code 250. The later readout is deleted; for example, with readouts at 100 and 200 the one at
	 * 200 goes. After a deletion i stays put, so the survivor is then compared with the next chip.
	 */
	void filtrerMultipleBrikke( Brikke b )
	{
		Vector br = finnBrikke( b.nummer );
		int i = 0;
		while (i < br.size()-1)
		{
			Brikke b1 = (Brikke)br.elementAt( i );
			Brikke b2 = (Brikke)br.elementAt( i+1 );
			if (b1.avlest != null && b2.avlest != null &&
					b1.getPostKoderUten250().equals(b2.getPostKoderUten250()) &&
					b1.getTiderUten250().equals(b2.getTiderUten250()) )
			{
				// Same readout time and same name: the copy without a course (loypekode -1) is
				// deleted if it is first, otherwise the second copy goes.
				if (b1.avlest.getAbsoluteTime() == b2.avlest.getAbsoluteTime())
				{
					if (b1.getNavn().equals(b2.getNavn()))
					{
						System.out.println( "navn likt '"+b1.getNavn()+"'" );
						System.out.println( "navn likt '"+b2.getNavn()+"'" );

						if (b1.loypekode == -1)
						{
							br.remove( b1 );
							// br is a local list, so the chip is removed both from it and, through
							// slettBrikke, from the courses and from brikker.
							slettBrikke( b1, false );
						}
						else
						{
							br.remove( b2 );
							slettBrikke( b2, false );
						}
					}
					else
					{

						System.out.println( "navn ulikt '"+b1.getNavn()+"'" );
						System.out.println( "navn ulikt '"+b2.getNavn()+"'" );
						b1.info4 = "Denne brikken er brukt flere ganger i l\u00f8pet, navnet var ulikt ";
						b2.info4 = "Denne brikken er brukt flere ganger i l\u00f8pet, navnet var ulikt ";
						i++;
					}
				}
				else if (b1.avlest.getAbsoluteTime() < b2.avlest.getAbsoluteTime())
				{
					   br.remove( b2 );
					   slettBrikke( b2, false );
				}
				else
				{
					br.remove( b1 );
					slettBrikke( b1, false );
				}
			}
			else
			{
				// Pairs with different punches are both kept and flagged for the operator in
				// info4.
				i++; //brikkene er ulike, gå videre til neste par
				//informere operatøren om den tvilsomme situasjonen
				b1.info4 = "Denne brikken er brukt flere ganger i l\u00f8pet";
				b2.info4 = "Denne brikken er brukt flere ganger i l\u00f8pet";
			}
		}
	}


// Fjerner multiple brikker
	public void filtrerMultipleBrikker( )
	{
		// Each chip triggers a scan of its whole number group, so a group of n chips can be
		// scanned up to n times. Deletions shrink brikker while the loop runs, and the loop bound
		// reads the new size on every step.
		progress.setMinimum( 0 );
		progress.setMessage( "Tar vekk dobble brikker" );
		progress.setMaximum( brikker.size() );
		progress.setValue( 0 );
		System.out.println("Filtrerer multiple brikker");
		for (int i = 0;i < brikker.size();i++ )
		{
			filtrerMultipleBrikke( (Brikke)brikker.elementAt(i) );
			progress.increment();
		}
	}

	//Finner alle brikker med et brikkenummer
	Vector finnBrikke( int kode )
	{
		// Linear scan that keeps brikker order, which is the order in which filtrerMultipleBrikke
		// pairs the chips.
		Vector likeBrikker = new Vector();
		 for (int i = 0; i < brikker.size(); i++)
		 {
			 Brikke b = (Brikke)brikker.elementAt( i );
			 if (b.nummer == kode)
			 {
				 likeBrikker.add( b );
			 }
		 }
		 return likeBrikker;
	}

	/** Sletter brikken med indeks i i brikker.
	 */
	public void slettBrikke( int i, boolean oppdaterInfo )	{
		slettBrikke( (Brikke)brikker.elementAt(i), oppdaterInfo);
	}

	/** Sletter en brikke, hvis det var den siste brikken i løypen slettes også løypen
	 */
	public void slettBrikke( Brikke b, boolean oppdaterInfo )	{
		// Removes the chip from every course that holds it, and removes a course only when this
		// removal has just emptied it; the i-- keeps the next course from being skipped after the
		// shift.
		for (int i = 0;i < size();i++)
		{
			if (((Loype)elementAt(i)).remove(b) && ((Loype)elementAt(i)).size() == 0)
			{
			   removeElementAt( i );
			   progress.setNote( "Slettet brikke "+b.nummer );
			   i--;
			}
		}
		System.out.println( "Tar vekk brikke "+b.getNavn()+" "+b.getPostKoder() );
		brikker.remove( b );
	}


	/** slettLoype - sletter løypen og brikkene i den; kopier av løypen får løypens postkoder.
	 * @param i Indeksen til løypen.
	 */
	public void slettLoype( int i ) {
		// The chips of the course are taken out of the flat list first. Any other course marked as
		// a copyOf this one then gets this course's control codes and loses the link, so it no
		// longer points at a removed course.
		Loype l = (Loype)elementAt(i);
		for (int j = 0; j < l.size(); j++ ) {
			brikker.removeElement( l.elementAt(j) );
		}
		for (int j = 0; j < size(); j++) {
			if (i != j) {
				Loype l2 = (Loype)elementAt(j);
				if (l2.copyOf == l) {
					l2.setLoypeKoder( this, l.getPostkoder() );
					l2.copyOf = null;
				}
			}
		}
		// Removing the course last keeps the indices j used above valid.
		removeElementAt(i);
	}

	public void slettLoype( Loype l ) {
		// A course that is not in the list gives index -1, which makes elementAt throw.
		slettLoype( indexOf( l ) );
	}


	/**
	 * Fills in only chips that have no name yet.
	 */
	public void setNavn( BrikkeDatabase datab )	{ setNavn( datab, brikker, false ); }


	/**
	 * For each chip, looks up the runner by chip number and copies the name and club. The chip is
	 * then moved from the course given by its loypekode to the course named after the runner's
	 * class. If datab is null, only the per-course recalculation at the end runs.
	 */
	public void setNavn( BrikkeDatabase datab, Vector brikker, boolean settSelvomUtfyllt )
   {
   long t1 = System.currentTimeMillis();
	Brikke b = null;
	Deltager bl = null;
	boolean yesToAll = false;
	if (datab != null)
	 {
		for (int i = 0; i < brikker.size();i++)
		{
			b = (Brikke)brikker.elementAt( i );
			if (b.navn == null || settSelvomUtfyllt)
			{
				bl = datab.getLoper( b.nummer );
				if (bl != null)
				{
					b.navn = bl.getNavn();
					b.klubb = bl.getKlubb();
					Loype l = getLoypeFraNavn( bl.loype );
					if (l != null)
					{
						Loype gammel = getLoypeFraID( b.loypekode );
						if (gammel != null)
							gammel.removeElement( b );
						  b.loypekode = l.getLoypekode();
						  l.addElement( b,false );
					}
						  //Hvis loypen ikke finnes må vi lage den først, men kun etter tillatelse fra brukeren
					else
					{
						// ret stays 0 once yesToAll is set, so the condition below relies on
						// yesToAll in that case.
						int ret = 0;
						YesToAllPane d = null;
						if (!yesToAll)
						{
							d = new YesToAllPane( null, true );
							d.jTextArea1.setText(
								"Klassen '"+bl.loype+"' er ikke definert for dette l\u00f8pet\n"+
								"Vil du opprette denne klassen?");

							d.setVisible( true );
							ret = d.value;
							if (ret == YesToAllPane.NO_OPTION)
								 continue;
							// Returns at once, so the recalculation loop at the end does not run
							// either.
							if (ret == YesToAllPane.NO_TO_ALL_OPTION)
								 return;
							if (ret == YesToAllPane.YES_TO_ALL_OPTION)
								 yesToAll = true;
						}

						if (yesToAll || ret == YesToAllPane.YES_OPTION || ret == YesToAllPane.YES_TO_ALL_OPTION)
						{
							l = new Loype();
							// The new course gets the lowest code not used by any chip or course.
							l.setLoypekode( getLedigLoypeKode() );
							l.setNavn(bl.loype);
							Loype gammel = getLoypeFraID( b.loypekode );
							if (gammel != null) {
								gammel.removeElement( b );
							}

							b.loypekode = l.getLoypekode();
							addElement( l );
							l.addElement( b,false );
						}
					}
				}
			}
		}
	 }
	 // Only non-empty courses are recalculated, in the same four-step order used everywhere else.
	 for (int l = 0; l < size(); l++)
	 {
		Loype loype = (Loype)elementAt( l );
		if (loype.size() > 0)
		{
			loype.filtrerRiktigePostKoder();
			loype.beregnLoype();
			loype.sorterLoype();
			loype.beregnStarttider();
		}
	 }
	 long t2 = System.currentTimeMillis();
	 System.out.println("Brukte "+(t2-t1)+" ms p\u00e5 setNavn");
   }

	/** slår sammen to løyper.
	 * @param from Indeksen til løypen som får alle brikkene
	 * @param to Indeksen til løypen som tømmes og slettes til slutt
	 */
	public void joinLoyper( int from, int to ) {
		// Moves chips one at a time from the end of course "to" into course "from", giving each
		// the loypekode of from's first chip, so "from" must not be empty. Each moved chip has its
		// filtered controls recomputed against "from". The emptied course is then removed, and
		// "from" is recalculated without filtrerRiktigePostKoder.
		Loype va = (Loype)elementAt(from);
		Vector vb = (Vector)elementAt(to);
		while (!vb.isEmpty()) {
			((Brikke)vb.lastElement()).loypekode = ((Brikke)va.firstElement()).loypekode;
			va.addElement( vb.lastElement() );
			vb.removeElementAt( vb.size()-1 );
			Brikke b = (Brikke)va.lastElement();
			b.setFiltrertePoster( va );

		}
		removeElementAt(to);
		va.beregnLoype();
		va.sorterLoype();
		va.beregnStarttider();
	}

   public String toString()
   {
	  // Reports only the number of courses.
	  String s = "Fant l\u00f8yper: "+size()+"\n";

	  return s;
   }


   /**
    * Clears info and info2 on each chip before rebuilding them, so text from an earlier run is not
    * carried over.
    */
   public void settInfo( Vector brikker )
   {
	   System.out.println( "Setter info for alle brikker" );
		for (int i = 0; i < brikker.size(); i++ )
		{
			Brikke b = (Brikke)brikker.elementAt(i);
			b.info = "";
			b.info2 = "";
			settInfo2( b );
			settInfo( b );
		}
	}

	void settInfo2( Brikke b )
	{
		b.info2 = "";
		for (int i = 0; i < size(); i++)
		{
			 Loype l = (Loype)elementAt(i);
			 if (l.erMal())
			 {
				// Up to three decimals with the locale's separator; for example, 0.87512 becomes
				// "0,875" in a Norwegian locale, giving info2 such as "H21 0,875; D21 0,1; ".
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(3);

				b.info2 = b.info2+l.getNavn()+" "+nf.format( getProbability( b, l ) )+"; ";
			 }
		}
	}

	/** Finner informasjon om en brikke
	 @param b Brikken
	 */
	void settInfo( Brikke b )
	{
		// Builds a status line such as "Godkjent H21, D21 Mangler 31 45 på H21; Til overs 99 på
		// D21;", or starts with "Disk" when no template approves the chip. It then lists the
		// missing controls and the extra controls for each template course.
		b.info = "";
		Vector godkjenteLoyper = finnGodkjenteLoyper( b );
		if (godkjenteLoyper.size() == 0) //ikke godkjent
		{
			b.info = b.info + "Disk";
		}
		else //godkjent i minst én løype
		{
			b.info = b.info + "Godkjent ";
			for (int i = 0; i < godkjenteLoyper.size(); i++)
			{
				if (i != 0) b.info = b.info + ", ";
				Loype l  = ((Loype)godkjenteLoyper.elementAt(i));
				b.info = b.info + l.getNavn();
			}
		}
		for (int i = 0; i < size(); i++) {
			Loype l  = (Loype)elementAt(i);
			if (l.erMal()) {
				Vector mangler = b.finnPosterSomMangler( l.getLoypeKoder() );
				if (mangler.size() > 0) {
					b.info = b.info + " Mangler";
					for (int k = 0; k < mangler.size(); k++)
						b.info = b.info + " "+((MalPost)mangler.elementAt(k)).toString();
					b.info = b.info + " p\u00e5 "+l.getNavn()+";";
				}
			}
		}
		for (int i = 0; i < size(); i++) {
			Loype l  = (Loype)elementAt(i);
			if (l.erMal()) {
				Vector formye = b.finnPosterForMye( l );
				if (formye.size() > 0) {
					b.info = b.info + " Til overs";
					for (int k = 0; k < formye.size(); k++)
						b.info = b.info + " "+((Strekk)formye.elementAt(k)).kode;
					b.info = b.info + " p\u00e5 "+l.getNavn()+";";
				}
			}
		}
	}

	double getProbability( Brikke b, Loype l )
	{
		return l.getProbability( b );
	}

	public double getProbability( Brikke b )
	{
		// Highest probability over template courses only; it stays 0 when there are no templates
		// or every template gives 0, and that case is logged.
		double hoyest = 0;
		for (int i = 0; i< size(); i++)
		{
			Loype l = (Loype)elementAt( i );
			if (l.erMal())
			{
				double denne = getProbability( b, l );
				if (denne > hoyest)  hoyest = denne;
			}
		}
		if (hoyest == 0)
			System.err.println( "Mal var ikke satt ved kall til getProbability" );
		return hoyest;
	}


	public Loype getProbableLoype( Brikke b )
	{
		double hoyest = 0;
		Loype hoyestL = null;
		for (int i = 0; i< size(); i++)
		{
			Loype l = (Loype)elementAt( i );
			if (l.erMal())
			{
				double denne = getProbability( b, l );
				// A strict comparison, so on a tie the earlier template in the list wins; null is
				// returned when no template gives a positive probability.
				if (denne > hoyest)
				{
					hoyest = denne;
					hoyestL = l;
				}
			}
		}
		if (hoyest == 0) {
			System.err.println( "Mal var ikke satt ved kall til getProbability" );
			return null;
		}
		return hoyestL;
	}


// Plasserer alle brikker i løyper etter malene
	public void plasserRiktig( Vector brikker )
	{
		// Chips marked cloned are removed and i is decreased. For the other chips,
		// plasserRiktig(b) inserts any new clones at the front of brikker, so adding their count
		// keeps i on the current chip when the list passed in is brikker itself.
		for (int i = 0; i < brikker.size();i++)
		{
			 Brikke b = (Brikke)brikker.elementAt( i );
			 if (b.cloned)
			 {
				brikker.remove( b );
				i--;
			 }
			 else
			 {
				 int added = plasserRiktig( b );
				 i += added;
			 }
		}
		// Rebuilds the courses from the loypekode values just set, then recalculates every course
		// and refreshes the info texts.
		lagLoyperFraKoder();
		Loype loype = null;
		for (int l = 0; l < size(); l++)
		{
			loype = (Loype)elementAt( l );
			loype.filtrerRiktigePostKoder();
			loype.beregnLoype();
			loype.sorterLoype();
			loype.beregnStarttider();
		}

		settInfo( brikker);
	}

	/**
	 * Finner potensielle maler.
	 */
	Vector getPotensielleMaler() {
		// Keeps courses with more than 3 chips, ordered by number of control codes, largest first.
		// A course is inserted before the first one that has no more codes than it, so equal
		// counts end up in reverse list order: counts 12a, 8, 12c give 12c, 12a, 8.
		Vector res = new Vector();
		for (int i = 0; i < size(); i++) {
			Loype l = (Loype)elementAt(i);
			if (l.size() > 3) {
				int pos = 0;
				while (pos < res.size() && l.getLoypeKoder().size() < ((Loype)res.elementAt(pos)).getLoypeKoder().size()) {
					pos++;
				}
				res.insertElementAt( l, pos );
			}
		}
		return res;
	}

	/**
	 * Reads comma-separated class names and gives them, in order, to the candidates from
	 * getPotensielleMaler, marking each one as a template; "H21,D21" names the course with the
	 * most codes H21. Fewer names leave the remaining candidates as they are, and more names than
	 * candidates throw an exception.
	 */
	public void setStandardLoyper( String std ) throws Exception {
        StringReader reader = new StringReader( std );
		int i = 0;
		Vector pot = getPotensielleMaler();
		while (true) {
			String token = reader.readToken(',');
			if (token == null) break;
			System.out.println("pr\u00f8ver "+token);
			if (i >= pot.size())
				throw new Exception("Feil, klarte ikke \u00e5 bestemme "+token+" - Mindre enn 3 deltagere");
			Loype ny = (Loype)pot.elementAt(i);
			ny.setNavn( token );
			ny.setSomMal( true );
			i++;
		}
	}

	public Vector getMaler( ) {
		Vector maler = new Vector();
		for (int i = 0; i < size(); i++)
		{
			Loype l = (Loype)elementAt(i);
			if (l.erMal())
				maler.add( l );
		}
		return maler;
	}



/** Plasserer en brikke.
 * @return Hvor mange kopier av brikken som ble lagt til i andre godkjente løyper
 */
	int plasserRiktig( Brikke b )
	{
		// Keeps the best template so far. When a new template beats it, the old best is kept as
		// "close" if old/new is above 0.75 and the new value is above malThreshold; otherwise the
		// close list is cleared. For A 0.6 then B 0.7, the ratio 0.857 keeps A as close. A later C
		// at 0.95 gives 0.737 and clears the list.
		int added = 0;
		Vector close = new Vector();
		b.info = "";
		Loype hoyestL = null;
		double hoyest = 0;
		double closeMargin = 0.75;
		for (int i = 0; i< size(); i++)
		{
			Loype l = (Loype)elementAt( i );
			if (l.erMal())
			{
				double denne = getProbability( b, l );
				if (denne > hoyest)
				{
					if (hoyest/denne > closeMargin && denne > malThreshold)
					{
						System.out.println("Close margin var "+hoyest+" "+denne+" "+(hoyest/denne)+" "+closeMargin);
						close.add( hoyestL );
					}
					else close.setSize(0);
					hoyestL = l;
					hoyest = denne;
				}
			}
		}
		b.info3 = "";
		if (close.size()>0) //brikka tilhører muligens flere løyper
		{
			b.info3 = "Tilh\u00f8rer muligens ogs\u00e5";
			for (int i = 0; i < close.size();i++)
			{
				b.info3 = b.info3+" "+((Loype)close.elementAt(i)).getNavn();
			}
		}
		// The chip takes the best template's course code only when its probability reaches
		// malThreshold. Otherwise, if the chip's current course exists and is not a template,
		// info5 records the best guess to five decimals.
		if (hoyest >= malThreshold)
		{
		  if (hoyest < malThreshold)
		  {
			 b.loypekode = hoyestL.getLoypekode();
			 b.info5 = "Lav sannsynlighet";
		  }
		  else
		  {
			 System.out.println( "Satt loypekode for "+b.getNavn()+" til "+hoyestL.getLoypekode() );
			 b.loypekode = hoyestL.getLoypekode();
			 b.info5 = "";
		  }
		}
		else if (hoyestL != null && getLoypeFraID(b.loypekode) != null && !getLoypeFraID(b.loypekode).erMal())
		{
			  NumberFormat nf = NumberFormat.getNumberInstance();
			  nf.setMaximumFractionDigits(5);
			  b.info5 = ("Ikke plassert i noen loype, beste gjetning "+hoyestL.getNavn()+"("+nf.format( hoyest )+")");
		}

		// Clones go to the front of brikker with the other template's code, and their number is
		// returned so the caller can shift its index.
		if (plasserIAlleGodkjente) {
			for (int i =0; i < size(); i++) {
				Loype l = (Loype)elementAt(i);
				if (l.erMal() && b.loypekode != l.getLoypekode()) {
					if (l.erGodkjent( b )) {
						Brikke b2 = (Brikke)b.clone();
						b2.loypekode = l.getLoypekode();

						brikker.insertElementAt( b2, 0 );
						System.out.println( b.getNavn()+" godjent i L\u00f8ype "+l.getNavn() );
						added++;
					} else
						System.out.println( b.getNavn()+" var ikke godjent i L\u00f8ype "+l.getNavn() );
				}
			}
		}
		return added;
	}

	//returnerer en vector med alle maler som brikken er godkjent i
	Vector finnGodkjenteLoyper( Brikke b )
	{
		// Only template courses are checked, and the result keeps list order.
		Vector godkjente = new Vector();
		for (int i = 0; i < size(); i++)
		{
			Loype l = (Loype)elementAt(i);
			if (l.erMal() && l.erGodkjent( b ))
			{
				godkjente.add( l );
			}
		}
		return godkjente;
	}

//Sorterer brikkene i løypen
	void sorterLoype( Loype l )
	{
		l.sorterLoype();
	}


	/** Finner en ubrukt løypekode
	 */
	public int getLedigLoypeKode()
	{
	  // Returns the smallest code, starting at startfra, that no chip in brikker and no course
	  // uses, with one recursive call for each taken code; with chips on 0 and 1 and a course on
	  // 2, the result is 3.
	  return getLedigLoypeKode( 0 );
	}


	int getLedigLoypeKode(int startfra)
	{
		for (int i = 0; i < brikker.size(); i++)
		{
			if (((Brikke)brikker.elementAt(i)).loypekode == startfra)
				return getLedigLoypeKode(startfra+1);
		}
		if (getLoypeFraID( startfra ) != null)
		{
			return getLedigLoypeKode(startfra+1);
		}
		return startfra;
	}

	/**
	 * Drops every non-template course and empties each template while keeping the template and its
	 * code, so chips can be placed again. Templates without a code (-1) get a free one.
	 */
	void slettIkkeMaler() {
		for (int i = 0; i < size(); i++) {
			Loype l = (Loype)elementAt(i);
			if (!l.erMal()) {
				System.out.println("fjerner"+l);
				removeElementAt(i);
				i--;
			} else {
				l.setSize(0);
				if (l.kode == -1) l.setLoypekode(getLedigLoypeKode());
			}
		}

	}

	/**
	 * Puts each chip into the course matching its loypekode; an unknown code gets a new course
	 * whose control codes come from that chip. Chips without a code are given a free one first.
	 */
	void lagLoyperFraKoder()
	{
		System.out.println( "Lager l\u00f8yper fra koder antall l\u00f8yper: "+size() );

		slettIkkeMaler();

		for (int i = 0; i < brikker.size(); i++ )
		{
			Brikke b = (Brikke)brikker.elementAt( i );
			Loype loypeb = getLoypeFraID( b.loypekode );
			if (loypeb == null)
			{
			  loypeb = new Loype();
			  if (b.loypekode == -1)
				 b.loypekode = getLedigLoypeKode();
			  loypeb.setLoypeKoder( b );
			  loypeb.addElement( b,false );
			  addElement( loypeb );
			}
			else
			{
			  loypeb.addElement( b,false );
			}
		}
	   System.out.println( "lagfrakoder ferdig antall l\u00f8yper: "+size() );
	}

   //søker etter en løype med løypekoden
	public Loype getLoypeFraID( int loype )
	{
	  // -1 means "no course", so it never matches.
	  if (loype == -1)
		 return null;
	  for (int i = 0; i < size(); i++)
	  {
		 if (((Loype)elementAt(i)).getLoypekode() == loype)
		 {
			return (Loype)elementAt(i);
		 }
	  }
	  return null;
	}

		//søker etter en løype med navnet
	public Loype getLoypeFraNavn( String navn )
	{
	  if (navn.length() == 0)
		 return null;
	  for (int i = 0; i < size(); i++)
	  {
		 if (((Loype)elementAt(i)).getNavn().equals(navn))
		 {
			return (Loype)elementAt(i);
		 }
	  }
	  return null;
	}

//søker etter en brikke med lik løype, returnerer dens løypekode eller -1
	int loypeEksisterer( Brikke loype )
	{
		// Returns the code of the first chip, in any course, whose course matches according to
		// likLoype, or -1.
		Vector lop = null;
		for (int l = 0; l < size(); l++)
		{
			lop = (Vector)elementAt(l);
			for (int r = 0; r < lop.size(); r++)
			{
				Brikke b = (Brikke)lop.elementAt(r);
				if (b.likLoype( loype ))
				{
					return b.loypekode;
				}
			}
		}
		return -1;
	}

  //Plasserer hver brikke i løypen sin, og lager nye løyper ved behov
	void lagLoyper()
	{
		// Groups the chips by matching their courses against chips already placed; a chip with no
		// match starts a new course with a free code and becomes its first member.
		for (int i = 0; i < brikker.size();i++ )
		{
		   Brikke b = (Brikke)brikker.elementAt( i );

		   int kode = loypeEksisterer( b );
		   if (kode == -1)
		   {
			  Loype loypeb = new Loype();
			  loypeb.kode = getLedigLoypeKode();
			  loypeb.setLoypeKoder( b );
			  addElement( loypeb );
			  loypeb.addElement( b );
			  b.loypekode = loypeb.kode;
		   }
		   else
		   {
			  Loype loypeb = getLoypeFraID( kode );
			  b.loypekode  = kode;
			  loypeb.addElement( b );
		   }
		}
	}

	void begynnFraStart() {
	}

	/** Sorterer og beregner alle løypene
	 */
	public void beregnLoep()
	{
		// The first range of 32 is only provisional. Once lagLoyper has fixed the number of
		// courses n, the maximum becomes 7+5n, with five steps per course. filtrerMultipleBrikker
		// then sets its own message and range before settInfo runs.
		progress.setMessage( "Beregner l\u00f8p" );
		progress.setMinimum( 0 );
		progress.setMaximum( 32 );

		System.out.println( "BeregnLoep "+brikker.size()+" brikker" );
		progress.setValue( 0 );
		// Empties the templates so lagLoyper regroups every chip from scratch.
		slettIkkeMaler();
		progress.setValue( 1 );
		progress.setNote( "Beregner tider" );
		beregnManglendeTider();
		progress.setValue( 2 );
		progress.setNote( "Lager l\u00f8yper" );
		lagLoyper();
		progress.setMaximum( 7+size()*5 );
		progress.setValue( 3 );
		System.out.println( "Lagde "+size()+" l\u00f8yper" );

		Loype loype = null;
		for (int l = 0; l < size(); l++) {
			loype = (Loype)elementAt( l );
			progress.setNote( "Beregner l\u00f8ype "+l );
			progress.increment();
			loype.filtrerRiktigePostKoder();
			progress.increment();
			loype.beregnLoype();
			progress.increment();
			loype.sorterLoype();
			progress.increment();
			loype.beregnStarttider();
			progress.increment();
		}
		progress.increment();

		filtrerMultipleBrikker();
		progress.increment();
		settInfo( brikker );
		progress.increment();
	}

	// Lager løypene fra brikkenes løypekoder og beregner dem
	public void beregnSortertLoep()
	{
		// Groups by the existing course codes instead of by matching, and skips empty courses such
		// as templates without chips; no duplicate filtering or info update follows.
		progress.setMessage( "Beregner sortert l\u00f8p" );
		progress.setMinimum( 0 );
		progress.setMaximum( 20 );
		progress.setValue( 0 );
		beregnManglendeTider();
		progress.increment();
		lagLoyperFraKoder();
		progress.setMaximum( 2+size()*4 );
		progress.increment();
		System.out.println( "beregnloep ferdig antall l\u00f8yper: "+size() );
		for (int l = 0; l < size(); l++) {
			Loype loype = (Loype)elementAt( l );
			if (loype.size() > 0)
			{
				loype.filtrerRiktigePostKoder();
				progress.increment();
				loype.beregnLoype();
				progress.increment();
				loype.sorterLoype();
				progress.increment();
				loype.beregnStarttider();
				progress.increment();
			}
		}
		System.out.println( "beregnloep ferdig antall l\u00f8yper: "+size() );
	}




	/**
	 * Both grouping entry points call this before grouping, so the chips' times are complete when
	 * courses are built.
	 */
	void beregnManglendeTider() {
		for (int loper = 0; loper < brikker.size(); loper++) {
			((Brikke)brikker.elementAt(loper)).beregnBrikke();
		}
	}

	/**
	 * progress is set to null for the default write, so the receiver is not serialized, and then
	 * restored so this instance keeps reporting.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		TaskProgress p = progress;
		progress = null;
		oos.defaultWriteObject();
		progress = p;
	}

	/**
	 * progress is null after reading, so setProgress has to be called before any method that
	 * reports progress.
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
	}
}
