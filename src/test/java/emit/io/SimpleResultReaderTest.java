/*
 * Reads race files through SimpleResultReader for each format tag: the binary b1.0 to b1.3, the
 * text formats s1.1 to s1.4, and an unknown tag. Binaer writes the binary records, and the static
 * helpers les and brikke are shared with the other tests, which build their races from HODE and
 * S12. Each test reads a whole race and then checks its chips, courses and legs.
 */
package emit.io;

import static org.junit.jupiter.api.Assertions.*;

import emit.data.Brikke;
import emit.data.Deltager;
import emit.data.Loep;
import emit.data.Loype;
import emit.data.Strekk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.jupiter.api.Test;

public class SimpleResultReaderTest {
	/**
	 * Two header courses: H21 with controls 31 32 33 and code 1, and D21 with 31 33 and code 2.
	 */
	public static final String HODE = "L\u00f8ype0Navn=H21;L\u00f8ype0Postkoder=31 32 33;L\u00f8ype0Kode=1;"
			+ "L\u00f8ype1Navn=D21;L\u00f8ype1Postkoder=31 33;L\u00f8ype1Kode=2;";

	/** Reads text the way the applet reads its resultatStreng. */
	public static Loep les(String tekst) throws IOException {
		// A null race makes readLoep build a new one; the s1.4 test passes in an existing one.
		return new SimpleResultReader(new StringReader(tekst), null).readLoep(null);
	}

	public static Loep les(byte[] data) throws IOException {
		return new SimpleResultReader(new ByteArrayInputStream(data), null).readLoep(null);
	}

	/**
	 * Linear search of the chip list; it returns null when no chip has that number.
	 */
	public static Brikke brikke(Loep lop, int nummer) {
		for (int i = 0; i < lop.brikker.size(); i++)
			if (((Brikke)lop.brikker.elementAt(i)).nummer == nummer) return (Brikke)lop.brikker.elementAt(i);
		return null;
	}

	static Strekk post(Brikke b, int i) {
		return (Strekk)b.getOpprinneligePoster().elementAt(i);
	}

	/** Builds a b1.x file: bytes are escape coded ('%' doubled) unless written by slutt. */
	public static class Binaer extends ByteArrayOutputStream {
		public Binaer(String tag) { tekst(tag); }
		/**
		 * Each byte equal to '%' is written twice, because a single '%' ends a record.
		 */
		public Binaer skriv(int... bytes) {
			for (int b : bytes) {
				if (b == '%') write('%');
				write(b);
			}
			return this;
		}
		public Binaer tekst(String s) {
			for (char c : s.toCharArray()) skriv(c);
			return this;
		}
		/**
		 * Three bytes, low byte first: 70000 gives 112, 17, 1.
		 */
		Binaer nummer(int nummer) { return skriv(nummer & 255, (nummer >> 8) & 255, nummer >> 16); }
		/** The read-out time 05.06.2004 10:15:30. */
		Binaer dato() { return skriv(4, 6, 5, 10, 15, 30); }
		public Binaer brikke(int nummer) { return nummer(nummer).dato(); }
		/**
		 * The control code byte, then the time in two bytes with the low byte first: 300 gives 44,
		 * 1.
		 */
		public Binaer post(int kode, int tid) { return skriv(kode, tid & 255, tid >> 8); }
		/**
		 * Writes '%' and a newline raw, without escaping, which ends the record.
		 */
		public Binaer slutt() { write('%'); write('\n'); return this; }
	}

	@Test
	void b10LegTimesAreSummedAndChipsGroupedByTheirControls() throws IOException {
		// 37 is '%', so the leg time goes through the escape coding; 300 needs both bytes.
		Binaer f = new Binaer("b1.0");
		// b1.0 has no course byte, and both chips with 31 32 share one course; leg times are
		// summed, so 60 + 37 = 97 and 300 + 40 = 340.
		f.brikke(70000).post(31, 60).post(32, 37).slutt();
		f.brikke(102).post(31, 300).post(32, 40).slutt();
		Loep lop = les(f.toByteArray());
		assertEquals(2, lop.brikker.size());
		assertEquals(1, lop.size());
		Brikke b = brikke(lop, 70000);
		assertEquals(37, post(b, 1).tid);
		assertEquals(97, post(b, 1).akkumulert);
		assertEquals(340, post(brikke(lop, 102), 1).akkumulert);
	}

	@Test
	void b11SkipsItsHeaderLineAndGroupsByCourseCode() throws IOException {
		Binaer f = new Binaer("b1.1");
		// The first record is a header line that must be skipped, not read as a chip.
		f.tekst("Testl\u00f8p; 5 brikker").slutt();
		// The byte after the date is the course code: 1 puts chip 101 in course ID 1, and 2 puts
		// chip 201 in ID 2.
		f.brikke(101).skriv(1).post(31, 60).post(32, 37).slutt();
		f.brikke(201).skriv(2).post(33, 50).slutt();
		Loep lop = les(f.toByteArray());
		assertEquals(2, lop.brikker.size());
		assertEquals(101, ((Brikke)lop.getLoypeFraID(1).elementAt(0)).nummer);
		assertEquals(201, ((Brikke)lop.getLoypeFraID(2).elementAt(0)).nummer);
		assertEquals(97, post(brikke(lop, 101), 1).akkumulert);
	}

	@Test
	void b12ReadsAccumulatedTimesIntoItsHeaderCourses() throws IOException {
		Binaer f = new Binaer("b1.2");
		f.tekst(HODE + "%");
		// In b1.2 the times are already accumulated: 97 - 60 gives a leg of 37, and 337 at the
		// last control is the chip's time.
		f.brikke(101).skriv(1).post(31, 60).post(32, 97).post(33, 337).slutt();
		Loep lop = les(f.toByteArray());
		Loype h21 = lop.getLoypeFraNavn("H21");
		assertEquals(1, h21.size());
		Brikke b = (Brikke)h21.elementAt(0);
		assertTrue(h21.erGodkjent(b));
		assertEquals(37, post(b, 1).tid);
		assertEquals(97, post(b, 1).akkumulert);
		assertEquals(337, b.tid.theTime);
		assertNull(b.navn);
	}

	@Test
	void b13ReadsNameAndClub() throws IOException {
		Binaer f = new Binaer("b1.3");
		f.tekst(HODE + "%");
		// In b1.3 the name and club sit between the number and the date; tekst escapes the '%' in
		// the name so that it comes through.
		f.nummer(101).tekst("Ola 100%;Oslo OK;").dato().skriv(2).post(31, 60).post(33, 97).slutt();
		Loep lop = les(f.toByteArray());
		Brikke b = (Brikke)lop.getLoypeFraNavn("D21").elementAt(0);
		assertEquals("Ola 100%", b.navn);
		assertEquals("Oslo OK", b.klubb);
		assertEquals(37, post(b, 1).tid);
	}

	@Test
	void truncatedBinaryFilesEndAtTheEndOfTheStream() {
		// The timeout fails the test if the reader keeps looping on a stream that ends without a
		// closing '%'.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			// The header alone, with no terminator, gives no chips.
			Loep lop = les(new Binaer("b1.1").tekst("Testl\u00f8p").toByteArray());
			assertEquals(0, lop.brikker.size());
			Binaer f = new Binaer("b1.1");
			f.tekst("Testl\u00f8p").slutt();
			// The last record has no slutt, yet its two punches must still be read.
			f.brikke(101).skriv(1).post(31, 60).post(32, 37);
			assertEquals(" 31  32 ", brikke(les(f.toByteArray()), 101).getPostKoder());
			f = new Binaer("b1.0");
			f.brikke(102).post(31, 300);
			assertEquals(300, post(brikke(les(f.toByteArray()), 102), 0).tid);
		});
	}

	/**
	 * S12 has four chips, and each ends with a punch at 250 after its course's last control.
	 */
	public static final String S12 = "s1.2\n" + HODE + "%\n"
			+ "101;Ola Nordmann;Oslo OK;05.06.2004 10:15:30;1;31 125 32 240 33 400 250 420;\n"
			+ "102;Per Hansen;Asker SK;05.06.2004 10:20:10;1;31 110 32 260 33 380 250 395;\n"
			+ "103;Kari Berg;Fossum IF;05.06.2004 10:25:00;1;31 130 33 410 250 430;\n"
			+ "201;Siri Dahl;Asker SK;05.06.2004 10:30:00;2;31 150 33 300 250 320;\n";

	@Test
	void s12GivesHeaderCoursesWithPlacingsAndTimeBehindBest() throws IOException {
		Loep lop = les(S12);
		assertEquals(2, lop.size());
		Loype h21 = (Loype)lop.elementAt(0);
		assertEquals("H21", h21.getNavn());
		assertEquals(1, h21.getLoypekode());
		assertEquals(" 31  32  33 ", h21.getPostkoder());
		assertEquals("D21", ((Loype)lop.elementAt(1)).getNavn());
		assertEquals(2, ((Loype)lop.elementAt(1)).getLoypekode());
		// Sorted by time, the chip that misses 32 last
		assertEquals(3, h21.size());
		// Per has 380, Ola 400, and Kari 410 but misses 32.
		Brikke per = (Brikke)h21.elementAt(0), ola = (Brikke)h21.elementAt(1), kari = (Brikke)h21.elementAt(2);
		assertEquals("Per Hansen", per.navn);
		assertEquals("Asker SK", per.klubb);
		assertEquals("Ola Nordmann", ola.navn);
		assertTrue(h21.erGodkjent(per));
		assertFalse(h21.erGodkjent(kari));
		// The chip's time is its time at 33 (380), not the later punch at 395.
		assertEquals(380, per.tid.theTime);
		// Leg 2: Ola 115 s is best, Per 150 s is 35 s behind
		Strekk olaLeg2 = (Strekk)ola.getPresentasjonsPoster().elementAt(1);
		Strekk perLeg2 = (Strekk)per.getPresentasjonsPoster().elementAt(1);
		assertEquals(1, olaLeg2.strekkplassering);
		assertEquals(2, perLeg2.strekkplassering);
		assertEquals(35, perLeg2.tidfrabeste);
		// At 33 Ola's 400 is behind Per's 380, so he is placed 2.
		assertEquals(2, ((Strekk)ola.getPresentasjonsPoster().elementAt(2)).akkumulertplassering);
		assertTrue(((Strekk)kari.getPresentasjonsPoster().elementAt(1)).erDummy());
	}

	@Test
	void startGroupGivesTheTimeFromItsPunchAndNoColumn() throws IOException {
		// With the start group (35 || 0) the time runs from the 35 punch, so Ola's is 400 - 120 =
		// 280 and the column for 33 shows 300 - 120 = 180; Per punched no 35 and is not approved,
		// but he still gets both columns.
		Loep lop = les("s1.2\nL\u00f8ype0Navn=S;L\u00f8ype0Postkoder=(35 || 0) 33 34;L\u00f8ype0Kode=3;%\n"
				+ "301;Ola;Oslo OK;05.06.2004 10:15:30;3;35 120 33 300 34 400 250 420;\n"
				+ "302;Per;Asker SK;05.06.2004 10:16:30;3;33 250 34 360 250 380;\n");
		Loype s = lop.getLoypeFraNavn("S");
		// With the start post the list has three entries; getLoypeKoder leaves it out.
		assertEquals(3, s.getLoypeKoderMedStartPost().size());
		assertEquals(" 33  34 ", s.getLoypeKoder().toString());
		Brikke ola = brikke(lop, 301), per = brikke(lop, 302);
		assertTrue(s.erGodkjent(ola));
		assertEquals(280, ola.tid.theTime);
		assertEquals(2, ola.getPresentasjonsPoster().size());
		assertEquals(180, ((Strekk)ola.getPresentasjonsPoster().elementAt(0)).akkumulert);
		assertFalse(s.erGodkjent(per));
		assertEquals(2, per.getPresentasjonsPoster().size());
	}

	@Test
	void s11HasNoNameOrClub() throws IOException {
		// s1.1 lines hold only number, date, course code and punches.
		Loep lop = les("s1.1\n" + HODE + "%\n"
				+ "101;05.06.2004 10:15:30;1;31 125 32 240 33 400;\n"
				+ "201;05.06.2004 10:30:00;2;31 150 33 300;\n");
		Brikke b = (Brikke)lop.getLoypeFraNavn("H21").elementAt(0);
		assertEquals(101, b.nummer);
		assertNull(b.navn);
		assertEquals(400, b.tid.theTime);
		assertEquals(15, b.avlest.getMinutes());
		assertTrue(lop.getLoypeFraNavn("D21").erGodkjent((Brikke)lop.getLoypeFraNavn("D21").elementAt(0)));
	}

	@Test
	void s13PacketsAddAndEditParticipants() throws IOException {
		// 'D' lines add participants and the 'E' line edits 302; the Ja or Nei after the class
		// becomes lantBrikke. Participant lines add no chips, so H21 holds only chip 101.
		Loep lop = les("s1.3\n" + HODE + "%\n"
				+ "'D';x;301;Siri;Dahl;Asker;Ja;H21;Nei;05.06.2004 10:00:00;;\n"
				+ "'D';x;302;Ola;Nordmann;Oslo;Ja;D21;Ja;05.06.2004 10:01:00;;\n"
				+ "'E';x;302;Ola;Hansen;Oslo;Ja;D21;Ja;05.06.2004 10:01:00;;\n"
				+ "101;Ola Nordmann;Oslo OK;05.06.2004 10:15:30;1;31 125 32 240 33 400;\n");
		assertEquals(2, lop.deltagere.size());
		Deltager siri = lop.deltagere.getLoper(301);
		assertEquals("Siri Dahl", siri.getNavn());
		assertEquals("H21", siri.loype);
		assertFalse(siri.lantBrikke);
		assertEquals("10:00:00", siri.startTid.toString());
		assertEquals("Ola Hansen", lop.deltagere.getLoper(302).getNavn());
		assertTrue(lop.deltagere.getLoper(302).lantBrikke);
		assertEquals(1, lop.getLoypeFraNavn("H21").size());
	}

	@Test
	void s14ReadsStartTimeAndAddsToTheGivenRace() throws IOException {
		Loep lop = new Loep(null);
		// s1.4 puts the start time before the second date: 10:00:00 is 36000 s and 10:15:30 is
		// 37530 s.
		String tekst = "s1.4\n" + HODE + "%\n"
				+ "'D';x;301;Siri;Dahl;Asker;Ja;H21;Nei;05.06.2004 10:00:00;;\n"
				+ "101;Ola Nordmann;Oslo OK;05.06.2004 10:00:00;05.06.2004 10:15:30;1;31 125 32 240 33 400;\n";
		// The given race is filled and returned, not replaced.
		assertSame(lop, new SimpleResultReader(new StringReader(tekst), null).readLoep(lop));
		assertEquals("Siri Dahl", lop.deltagere.getLoper(301).getNavn());
		Brikke b = (Brikke)lop.getLoypeFraNavn("H21").elementAt(0);
		assertEquals("Ola Nordmann", b.navn);
		assertEquals(10 * 3600, b.startTid.theTime);
		assertEquals(10 * 3600 + 15 * 60 + 30, b.avlest.theTime);
	}

	@Test
	void unknownTagThrows() {
		// x1.0 matches no tag, so readLoep fails with this message.
		IOException e = assertThrows(IOException.class, () -> les("x1.0\nnoe"));
		assertEquals("Fant ikke header", e.getMessage());
	}
}
