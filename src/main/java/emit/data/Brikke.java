/*
 * Holds one chip's read-out punches (Strekk code, leg time, accumulated time) and matches them
 * against a course template of MalPost entries. The SAX callbacks or setAvlestePostkoder fill
 * opprinneligePoster. beregnBrikke then completes the times and builds filtered copies with and
 * without trailing 250 punches. setFiltrertePoster matches the template to give the aligned
 * filtrertePoster and the start-post-free presentasjonsPoster, which setTotalTid and the
 * start-time methods then read, so the calls must run in that order.
 */
package emit.data;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Brikke extends DefaultHandler implements Cloneable, Serializable {
	/**
	 * Copies fields shallowly but gives the clone its own Strekk copies in presentasjonsPoster;
	 * the other vectors stay shared. Any exception, including a missing presentasjonsPoster, makes
	 * it return null.
	 */
	public Object clone() {
		try {
			System.out.println("Cloner brikke " + this.getNavn());
			Brikke b = (Brikke) super.clone();
			b.presentasjonsPoster = new Vector();
			for (int a = 0; a < presentasjonsPoster.size(); a++) {
				b.presentasjonsPoster.add(((Strekk) presentasjonsPoster.elementAt(a)).clone());
			}
			b.cloned = true;
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * When true, finnGodkjentePoster retries matching with the first punch dropped.
	 */
	boolean brikkeIkkeNullet = false;
	boolean cloned = false;
	int tidFraSistePosttilavlest = 0;
	public String info = "";
	public String info2 = "";
	public String info3 = "";
	public String info4 = "";
	public String info5 = "";
	public String info6 = "";
	public String info7 = "";
	public String infoFelt1;
	public int loypekode = -1;
	public int nummer;
	Vector opprinneligePoster = new Vector();
	Vector presentasjonsPoster;
	Vector filtrertePoster;
	Vector opprinneligeFiltrertMed250;
	Vector opprinneligeFiltrert;
	public String navn;
	public String klubb;
	public Time tid;
	/**
	 * Sum of leg times of trailing 250 punches; beregnBrikke adds to it without resetting it.
	 */
	int sekpa250;
	int starttid;
	/**
	 * Null until a template match has run, then whether every template post was found.
	 */
	Boolean godkjent;
	public TimeDate avlest = null;
	public TimeDate startTid = null;
	public Color color;

	void resetAll() {
		godkjent = null;
	}

	public void setStartTid(TimeDate tid) {
		startTid = tid;
	}

	public String getKlubb() {
		return klubb;
	}

	/**
	 * Needs avlest and beregnBrikke's output: read-out time T and last accumulated value A,
	 * trailing 250 punches included, give T minus A.
	 */
	public TimeDate getNulletTid() {
		TimeDate td = new TimeDate(avlest.year, avlest.month, avlest.day, avlest.getHours(), avlest.getMinutes(),
				avlest.getSeconds());
		td.sub(this.getTotalTid(getOpprinneligeFiltrertMed250(), false));
		return td;
	}

	public TimeDate getStartTid() {
		if (startTid != null)
			return startTid;
		else
			return getNulletTid();
	}

	void setAvlestePostkoder(Vector nyeKoder) {
		opprinneligePoster = nyeKoder;
	}

	public Vector getFiltrertePoster() {
		return filtrertePoster;
	}

	public Vector getPresentasjonsPoster() {
		return presentasjonsPoster;
	}

	public Vector getOpprinneligePoster() {
		return opprinneligePoster;
	}

	public Vector getOpprinneligeFiltrert() {
		return opprinneligeFiltrert;
	}

	public Vector getOpprinneligeFiltrertMed250() {
		return opprinneligeFiltrertMed250;
	}

	/**
	 * Walks the read-out punches, the chosen template and the approved matches with three indices
	 * to collect extra punches. The matches are clones, so a punch is taken as the match when its
	 * code is the match's code. Once the template or the approved list runs out, every remaining
	 * punch except code 250 counts as extra.
	 */
	Vector finnPosterForMye(Loype loype) {
		Strekk godkjent, opprinnelig;
		MalPost malPost;
		Vector opprinnelige = this.getOpprinneligePoster();
		Vector mal = velgMal(loype);
		Vector godkjente = finnGodkjentePoster(mal, false);
		Vector diff = new Vector();
		int ig = 0, io = 0, im = 0;
		godkjent = null;
		malPost = null;
		while (io < opprinnelige.size()) {
			opprinnelig = (Strekk) opprinnelige.elementAt(io);
			if (im >= mal.size()) { // Hopp ut når ikke mere mal
				for (; io < opprinnelige.size(); io++) {
					opprinnelig = (Strekk) opprinnelige.elementAt(io);
					if (opprinnelig.kode != 250) {
						diff.add(opprinnelig);
					}
				}
				return diff;
			}
			if (ig >= godkjente.size()) {
				for (; io < opprinnelige.size(); io++) {
					opprinnelig = (Strekk) opprinnelige.elementAt(io);
					if (opprinnelig.kode != 250) {
						diff.add(opprinnelig);
					}
				}
				return diff;
			}
			godkjent = (Strekk) godkjente.elementAt(ig);
			malPost = (MalPost) mal.elementAt(im);
			if (opprinnelig.kode == godkjent.kode) {
				if (malPost.erGodkjent(opprinnelig.kode)) {
					ig++;
					io++;
					im++;
					continue;
				}
				for (; im < mal.size(); im++) {
					malPost = (MalPost) mal.elementAt(im);
					if (malPost.erGodkjent(opprinnelig.kode)) {
						ig++;
						io++;
						im++;
						break;
					}
				}
			} else {
				// A punch lying before the next approved match is extra; if that match is not
				// found ahead, it and its template post are skipped.
				boolean flag = false;
				for (int a = io; a < opprinnelige.size(); a++) {
					if (godkjent.kode == ((Strekk) opprinnelige.elementAt(a)).kode) {
						diff.add(opprinnelig);
						flag = true;
						break;
					}
				}
				io++;
				if (flag == false) {
					im++;
					ig++;
				}
			}
		}
		return diff;
	}

	/**
	 * Returns the punches whose code is not found in minusPoster after the previous match: codes
	 * 31, 32, 33 minus 32, 33 give 31. A failed search leaves the start position unchanged.
	 */
	Vector differanse2(Vector poster, Vector minusPoster) {
		Vector diff = new Vector();
		Strekk post1;
		Strekk post2 = null;

		int index = 0;
		int forrigeGodkjente = 0;

		for (int a = 0; a < poster.size(); a++) {
			index = forrigeGodkjente;
			post1 = (Strekk) poster.elementAt(a);
			boolean fantDen = false;
			while (index < minusPoster.size()) {
				post2 = (Strekk) minusPoster.elementAt(index++);
				if (post1.kode == post2.kode) {
					{
						forrigeGodkjente = index;
						fantDen = true;
						break;
					}
				}
			}
			if (!fantDen)
				diff.addElement(post1);
		}
		return diff;
	}

	/**
	 * Considers dropping the start post only when the first entry is a start post accepting code
	 * 0. The template without it wins only if it matches strictly more punches, so a tie keeps the
	 * start post.
	 */
	Vector velgMal(Loype loype) {
		Vector mal = loype.getLoypeKoderMedStartPost();
		MalPost malpost1 = null;
		if (loype.getLoypeKoderMedStartPost().size() > 0) {
			malpost1 = (MalPost) loype.getLoypeKoderMedStartPost().firstElement();
		}
		if (malpost1 != null) {
			if (malpost1.erStartPost() && malpost1.erGodkjent(0)) {

				// regn med startpost
				int antall_med = finnGodkjentePoster(loype.getLoypeKoderMedStartPost(), false).size();
				int antall_uten = finnGodkjentePoster(loype.getLoypeKoder(), false).size();
				System.out.println("Regner ut antall med start post " + antall_med + " uten " + antall_uten);

				// hvis flere poster passer uten startposten, regnes den ikke med
				if (antall_uten > antall_med)
					mal = loype.getLoypeKoder();
			}
		}
		return mal;
	}

	Vector finnGodkjentePoster(Loype loype) {
		return finnGodkjentePoster(velgMal(loype), this.getOpprinneligePoster(), true);
	}

	Vector finnGodkjentePoster(Vector mal, boolean oppdaterStrekkTid) {
		return finnGodkjentePoster(mal, this.getOpprinneligePoster(), oppdaterStrekkTid);
	}

	/**
	 * Shifts accumulated times on non-dummy entries; a leg whose time equals its accumulated time
	 * is counted from zero, so its leg time shifts too.
	 */
	void trekkFraTid(Vector poster, int trekkFra) {
		for (int a = 0; a < poster.size(); a++) {
			Strekk post2 = (Strekk) poster.elementAt(a);
			if (!post2.erDummy()) {
				if (post2.tid == post2.akkumulert) {
					post2.tid = post2.tid - trekkFra;
				}
				post2.akkumulert = post2.akkumulert - trekkFra;
			}
		}
	}

	/**
	 * Greedy: each template post is searched for from just after the previous match, and skipped
	 * punches add their leg time to strekkTid. Punches 31 (60), 40 (30), 32 (50) against 31, 32
	 * match both, and with oppdaterStrekkTid the 32 leg becomes 80. Matches are always cloned, so
	 * opprinneligePoster is never altered.
	 */
	private Vector finnGodkjentePoster(Vector mal, Vector opprinnelige, boolean oppdaterStrekkTid) {
		Time t = startTid;
		int trekkFra = 0;
		if (t != null) {
			trekkFra = t.theTime - this.startTidFraAvlest();
		}

		Vector godkjente = new Vector();
		MalPost post1;
		Strekk post2 = null;

		int index = 0;
		int forrigeGodkjente = 0;
		int strekkTid = 0;

		for (int a = 0; a < mal.size(); a++) {
			index = forrigeGodkjente;
			post1 = (MalPost) mal.elementAt(a);
			strekkTid = 0;
			while (index < opprinnelige.size()) {
				post2 = (Strekk) opprinnelige.elementAt(index++);
				if (!post1.erGodkjent(post2.kode)) {
					strekkTid += post2.tid;
				} else {
					if (post1.erStartPost()) {
						// A matched start post makes times count from its accumulated value.
						trekkFra = post2.akkumulert;
					}
					forrigeGodkjente = index;
					if (strekkTid != 0) {
						if (oppdaterStrekkTid) {
							post2 = (Strekk) post2.clone();
							post2.tid = post2.tid + strekkTid;
						}
						strekkTid = 0;
					}
					post2 = (Strekk) post2.clone();
					godkjente.addElement(post2);
					break;
				}
			}
		}
		if (trekkFra != 0)
			trekkFraTid(godkjente, trekkFra);
		this.godkjent = new Boolean(mal.size() == godkjente.size());
		int antallMangler = mal.size() - godkjente.size();

		// Hvis brikken ikke er nullet, prøv på nytt uten første avlesning
		if (brikkeIkkeNullet && opprinnelige.size() > mal.size()) {
			Vector provplus1 = (Vector) opprinnelige.clone();
			provplus1.removeElementAt(0); // Fjerner første på nytt forsøk

			Vector godkjente2 = this.finnGodkjentePoster(mal, provplus1, true);
			int antallNa = mal.size() - godkjente2.size();

			if (antallNa == antallMangler) {
				return godkjente2;
			} else {
				this.godkjent = new Boolean(mal.size() == godkjente.size());
				return godkjente;
			}
		}
		return godkjente;
	}

	/**
	 * Runs only for numbers above 100000 and after setFiltrertePoster. If no start time is set and
	 * the first non-dummy leg's accumulated time exceeds its leg time, the start is placed that
	 * gap after the zeroed start: accumulated 500 with leg 120 adds 380.
	 */
	void setStartTidAkkStrekk1() {
		if (nummer <= 100000)
			return;
		Strekk s;
		int i = 0;
		do {
			s = (Strekk) getFiltrertePoster().elementAt(i++);
		} while (s != null && s.erDummy() && i < getFiltrertePoster().size());
		// Hvis brikken ikke er nullet, og det er akkumulert laengre mellom
		// foerste post enn foerste strekk,
		// saa fikser vi det her med en god start tid
		if (startTid == null && s.akkumulert > s.tid) {
			this.startTid = this.getNulletTid();
			startTid.theTime += s.akkumulert - s.tid;
			info7 = "Starttid satt fordi akkumulert> strekk p\u00e5 godkjent post1, (Ny brikke som ikke er nullet) kontroller om dette er riktig";
		}
	}

	/**
	 * For an unapproved course the matches are padded so index a fits template post a. A
	 * Strekk(-1) is inserted where a match does not fit and appended for each missing tail post:
	 * template 31, 32, 33 with matches 31, 33 becomes 31, Strekk(-1), 33.
	 */
	public void setFiltrertePoster(Loype loype) {
		{
			Vector mal = velgMal(loype);
			Vector riktig;

			if (loype.erGodkjent(this) == false) {
				riktig = finnGodkjentePoster(mal, true);
				System.out.println("Fant " + riktig.size() + " riktige");
				for (int a = 0; a < mal.size(); a++) {
					MalPost post1 = (MalPost) mal.elementAt(a);
					if (riktig.size() == a) {
						for (int b = a; b < mal.size(); b++) {
							riktig.add(new Strekk(-1));
						}
						break;
					}
					Strekk post2 = (Strekk) riktig.elementAt(a);
					if (post1.erGodkjent(post2.kode) == false)
						riktig.insertElementAt(new Strekk(-1), a);
				}
			} else
				riktig = finnGodkjentePoster(mal, true);
			// b indexes the shrinking list so start-post slots are removed only from
			// presentasjonsPoster.
			int b = 0;
			filtrertePoster = (Vector) (riktig.clone());
			for (int a = 0; a < mal.size(); a++) {
				if (((MalPost) mal.elementAt(a)).erStartPost())
					riktig.remove(b);
				else
					b++;
			}
			presentasjonsPoster = riktig;
		}
	}

	public Vector finnPosterSomMangler(Vector mal) {
		return differanse(mal, this.finnGodkjentePoster(mal, false));
	}

	/**
	 * A template post not accepting the current match is missing; once the matches run out, all
	 * remaining template posts are missing.
	 */
	public Vector differanse(Vector poster, Vector minusPoster) {
		int index = 0;
		boolean har1Post = false;
		Vector diff = new Vector();
		MalPost post1;
		int b;
		Strekk post2 = null;

		int a = 0;
		b = 0;
		while (a < poster.size()) {
			post1 = (MalPost) poster.elementAt(a);
			if (b < minusPoster.size()) {
				post2 = (Strekk) minusPoster.elementAt(b);
				if (!post1.erGodkjent(post2.kode)) {
					diff.add(post1);
				} else {
					b++;
				}
				a++;
			} else {
				for (; a < poster.size(); a++) {
					diff.add(poster.elementAt(a));
				}
				break;
			}
		}
		return diff;
	}

	String totalTid() {
		return "";
	}

	/**
	 * Gives each punch both times, changing the Strekk objects that all three vectors share. A
	 * zero leg time means only the accumulated time was read, so the leg is the difference: 60,
	 * 90, 140 give 60, 30, 50. Otherwise accumulated is the running sum.
	 */
	void beregnBrikke() {
		int p250 = 0;
		int akk = 0;
		Strekk p = null;
		boolean avlesteErAkkumulerte = false;
		opprinneligeFiltrert = (Vector) this.getOpprinneligePoster().clone();
		for (int i = 0; i < this.getOpprinneligePoster().size(); i++) {
			p = (Strekk) this.getOpprinneligePoster().elementAt(i);
			if (p.tid == 0) {
				// A falling accumulated time means the chip was not zeroed. Codes outside 31 to
				// 176 or in the listed set are dropped without advancing the running time; other
				// codes restart it from zero.
				if (p.akkumulert < akk) { // Brikken ikke nullet
					if (p.kode != 250) {
						// ugyldige postkoder tas vekk
						if (p.kode < 31 || p.kode > 176 || p.kode == 66 || p.kode == 68 || p.kode == 86
								|| p.kode == 89 || p.kode == 98 || p.kode == 99) {
							info7 = info7 + "Tok vekk ugyldig postkode " + p.kode;
							opprinneligeFiltrert.remove(p);
							continue;
						} else {
							System.out.println("Brikke " + this.getNavn() + "ikke nullet kode " + p.kode
									+ "************************");
							info7 = info7 + "Brikke ikke nullet eller annen feil (akkumulert < forrigeakkumulerte)";
							akk = 0;
							p250 = 0;
						}
					} else {
						info7 = info7 + "Brikke ikke nullet eller annen feil p\u00e5 250 post";
						akk = 0;
					}

				}
				avlesteErAkkumulerte = true;
				p.tid = p.akkumulert - akk;
				akk = p.akkumulert;
			} else {
				avlesteErAkkumulerte = false;
				/* Strekktid avlest, akkumulert regnes ut */
				akk += p.tid;
				p.akkumulert = akk;
			}
		}
		// Snapshot taken after invalid codes are dropped but before trailing 250 punches are
		// removed.
		opprinneligeFiltrertMed250 = (Vector) opprinneligeFiltrert.clone();
		// fjern 250-avlesninger på slutten
		while (opprinneligeFiltrert.size() != 0) {
			p = (Strekk) opprinneligeFiltrert.lastElement();
			if (p.kode == 250) {
				sekpa250 += p.tid;
				opprinneligeFiltrert.remove(p);
				if (p.akkumulert == 0 || p.tid == 0)
					info6 += "Brikken har ekstra 250 avlesning p\u00e5 slutten, feil starttid";
			} else
				break;
		}
	}

	public void setTotalTid() {
		setTotalTid(false);
	}

	public void setTotalTid(boolean bruk250vedSisteDisk) {
		this.tid = getTotalTid(this.getFiltrertePoster(), bruk250vedSisteDisk);
	}

	/**
	 * Returns the accumulated time of the last entry, skipping 250 entries with zero accumulated
	 * or leg time; empty gives 0. With bruk250vedSisteDisk, reaching a dummy switches to
	 * opprinneligeFiltrertMed250.
	 */
	Time getTotalTid(Vector postSamling, boolean bruk250vedSisteDisk) {
		if (postSamling.size() == 0) {
			return new Time(0);
		}
		int index = postSamling.size() - 1;
		Strekk p = null;
		p = (Strekk) postSamling.elementAt(0);
		while (index != -1) {
			p = (Strekk) postSamling.elementAt(index);
			if (bruk250vedSisteDisk && p.erDummy())
				return getTotalTid(opprinneligeFiltrertMed250, false);
			if (p.kode == 250 && (p.akkumulert == 0 || p.tid == 0)) {
				info6 = "Brikken har ekstra 250 avlesning p\u00e5 slutten, feil starttid";
				index--;
				continue;
			}
			return new Time(p.akkumulert);
		}

		return new Time(p.akkumulert);
	}

	/**
	 * Moves the read-out time back by the time on trailing 250 punches: totals 3660 with them and
	 * 3600 without subtract 60.
	 */
	public TimeDate getMaltid() {
		Time t1 = getTotalTid(this.getOpprinneligeFiltrert(), true);
		Time t2 = getTotalTid(this.getOpprinneligeFiltrertMed250(), false);
		t2.theTime = t2.theTime - t1.theTime;
		TimeDate t = new TimeDate(avlest.year, avlest.month, avlest.day, 0, 0, 0);
		t.theTime = avlest.theTime;
		t.sub(t2);
		return t;
	}

	void regnutTidBaklengs(Loype loype) {
		Vector riktig = new Vector();
		Strekk post1;
		Strekk post2;

		for (int a = loype.getLoypeKoder().size() - 1; a >= 0; a--) {
			post1 = (Strekk) loype.getLoypeKoder().elementAt(a);
			for (int b = this.getOpprinneligePoster().size() - 1; b >= 0; b--) {
				post2 = (Strekk) this.getOpprinneligePoster().elementAt(b);
				if (post1.kode == post2.kode)
					riktig.insertElementAt(post2, 0);
			}
		}
	}

	void akkumulert() {
	}

	/**
	 * True only for the same punch codes in the same order; times are ignored.
	 */
	boolean likLoype(Brikke b) {
		if (this.getOpprinneligePoster().size() != b.getOpprinneligePoster().size())
			return false;
		for (int a = 0; a < this.getOpprinneligePoster().size(); a++) {
			if (b.getOpprinneligePoster().size() <= a)
				return false;
			if (((Strekk) (b.getOpprinneligePoster().elementAt(a))).kode != ((Strekk) (this.getOpprinneligePoster()
					.elementAt(a))).kode) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Running sum of leg time minus tidfrabeste: legs 60, 30 with 50, 30 give "10;10;".
	 */
	public String besteTider() {
		int akkumulert = 0;
		String s = "";
		for (int a = 0; a < this.getFiltrertePoster().size(); a++) {
			Strekk k = (Strekk) this.getFiltrertePoster().elementAt(a);
			akkumulert += (k.tid - k.tidfrabeste);
			s += Integer.toString(akkumulert) + ";";

		}
		return s;
	}

	public String toString() {
		return this.getNavn();
	}

	/**
	 * Values below 100 get an extra leading space so they line up with three-digit ones; the other
	 * list methods do the same.
	 */
	public String getPostKoderUten250() {
		String s = "";
		for (int a = 0; a < opprinneligeFiltrert.size(); a++) {
			Strekk k = (Strekk) opprinneligeFiltrert.elementAt(a);
			if (k.kode < 100)
				s += " ";
			s += Integer.toString(k.kode) + " ";
		}
		return s;
	}

	public String getPostKoder() {
		String s = "";
		for (int a = 0; a < this.getOpprinneligePoster().size(); a++) {
			Strekk k = (Strekk) this.getOpprinneligePoster().elementAt(a);
			if (k.kode < 100)
				s += " ";
			s += Integer.toString(k.kode) + " ";
		}
		return s;
	}

	public String getNavn() {
		if (navn != null)
			return navn;
		else
			return String.valueOf(nummer);
	}

	public String getTiderUten250() {
		String s = "";
		for (int a = 0; a < this.opprinneligeFiltrert.size(); a++) {
			Strekk k = (Strekk) this.opprinneligeFiltrert.elementAt(a);
			if (k.tid < 100)
				s += " ";
			s += Integer.toString(k.tid) + " ";
		}
		return s;
	}

	public String getTider() {
		String s = "";
		for (int a = 0; a < this.getOpprinneligePoster().size(); a++) {
			Strekk k = (Strekk) this.getOpprinneligePoster().elementAt(a);
			if (k.tid < 100)
				s += " ";
			s += Integer.toString(k.tid) + " ";
		}
		return s;
	}

	/**
	 * Read-out time minus total time including trailing 250 punches; finnGodkjentePoster measures
	 * a set startTid against it.
	 */
	int startTidFraAvlest() {
		return avlest.theTime - this.getTotalTid(this.getOpprinneligeFiltrertMed250(), false).theTime;
	}

	public int startTid() {
		return starttid;
	}

	List elements = new ArrayList(5); // elementnavn lest av SAX-parseren

	/**
	 * Appends the element's name; a SplitTime element starts an empty Strekk for characters to fill.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		this.elements.add(qName);
		if ("SplitTime".equals(qName))
			opprinneligePoster.add(new Strekk());
	}

	/** Drops the name of the element that ends, so the list holds the open elements only. */
	public void endElement(String namespaceURI, String localName, String qName) {
		this.elements.remove(elements.size() - 1);
	}

	/**
	 * Text fills the newest Strekk only when the element before the latest is SplitTime and the
	 * latest is ControlCode (code) or Time (accumulated time).
	 */
	public void characters(char[] ch, int start, int length) {
		// Text directly inside the root, such as indentation, has no second name.
		if (elements.size() < 2)
			return;
		String s = new String(ch, start, length);
		String previous = this.elements.get(elements.size() - 2).toString();
		String current = this.elements.get(elements.size() - 1).toString();
		if ("SplitTime".equals(previous)) {
			Strekk st = (Strekk) opprinneligePoster.lastElement();
			if ("ControlCode".equals(current)) {
				st.kode = Integer.parseInt(s);
			} else if ("Time".equals(current)) {
				Time t = Time.parseTime(s);
				st.akkumulert = t.theTime;
			}
		}
	}
}
