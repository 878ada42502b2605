/*
 * Exercises Loep's chip handling: adding a chip read from another race, the info text from
 * settInfo, deleting by index in the chip list, a course that copies another course's controls,
 * and setNavn, which names chips from participant records and moves them to their class. setNavn
 * asks its questions through modal YesToAllPane dialogs, so svar starts a Swing Timer before the
 * call that answers each dialog as it appears and records its question.
 */
package emit.data;

import static org.junit.jupiter.api.Assertions.*;

import emit.io.SimpleResultReaderTest;
import emit.io.SimpleResultReaderTest.Binaer;

import gui.YesToAllPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class LoepTest {
	@Test
	void addBrikkeByCourseCodePutsTheChipInThatCourse() throws Exception {
		Loep lop = SimpleResultReaderTest.les(SimpleResultReaderTest.S12);
		// Anne's chip has course code 2 and 290 s at 33, which beats Siri's 300 s, so the test
		// expects her first in D21 and not in H21.
		Loep ny = SimpleResultReaderTest.les("s1.2\n%\n202;Anne Lie;Oslo OK;05.06.2004 10:31:00;2;31 140 33 290;\n");
		Brikke b = (Brikke)ny.brikker.elementAt(0);
		lop.addBrikke(b, 1, false);
		Loype d21 = lop.getLoypeFraID(2);
		assertEquals(2, d21.size());
		assertSame(b, d21.elementAt(0));
		assertTrue(d21.erGodkjent(b));
		assertFalse(lop.getLoypeFraID(1).contains(b));
	}

	@Test
	void settInfoNamesTheExtraPunch() throws Exception {
		Loep lop = SimpleResultReaderTest.les("s1.2\n" + SimpleResultReaderTest.HODE + "%\n"
				+ "101;Ola;Oslo OK;05.06.2004 10:15:30;1;31 60 40 90 32 120 33 200 250 210;\n");
		lop.settInfo(lop.brikker);
		assertEquals("Godkjent H21, D21 Til overs 40 p\u00e5 H21; Til overs 40 32 p\u00e5 D21;",
				((Brikke)lop.brikker.elementAt(0)).info);
	}

	@Test
	void slettBrikkeByIndexInTheChipList() throws Exception {
		Loep lop = SimpleResultReaderTest.les(SimpleResultReaderTest.S12);
		Brikke siri = SimpleResultReaderTest.brikke(lop, 201);
		// slettBrikke takes the index in lop.brikker, not in a course; Siri is D21's only chip,
		// and the test expects the emptied course to be gone and three chips to be left.
		lop.slettBrikke(lop.brikker.indexOf(siri), false);
		assertFalse(lop.brikker.contains(siri));
		assertNull(lop.getLoypeFraNavn("D21"));
		assertEquals(3, lop.brikker.size());
	}

	@Test
	void courseTakingAnotherCoursesControlsByNameRecomputesItsChips() throws Exception {
		Loep lop = SimpleResultReaderTest.les(SimpleResultReaderTest.S12);
		Loype d21 = lop.getLoypeFraNavn("D21");
		Brikke siri = (Brikke)d21.elementAt(0);
		// Passing another course's name makes D21 a copy of H21, and Siri's legs are then
		// recomputed against 31 32 33, with a dummy at 32, which she never punched.
		assertTrue(d21.setLoypeKoder(lop, "H21"));
		assertSame(lop.getLoypeFraNavn("H21"), d21.copyOf);
		assertEquals(3, siri.getPresentasjonsPoster().size());
		assertTrue(((Strekk)siri.getPresentasjonsPoster().elementAt(1)).erDummy());
	}

	/** A b1.2 race (chips without names), all chips on H21, with course D21 too. */
	static Loep utenNavn(int... nummer) throws Exception {
		// Each chip gets course byte 1 and punches 31 at 60, 32 at 120 and 33 at 200, so every
		// chip starts out approved on H21.
		Binaer f = new Binaer("b1.2");
		f.tekst(SimpleResultReaderTest.HODE + "%");
		for (int n : nummer)
			f.brikke(n).skriv(1).post(31, 60).post(32, 120).post(33, 200).slutt();
		return SimpleResultReaderTest.les(f.toByteArray());
	}

	/**
	 * Every participant gets surname Berg and club Oslo OK, so setNavn should name chip n "fornavn
	 * Berg".
	 */
	static void deltager(Loep lop, int nummer, String fornavn, String loype) {
		Deltager d = new Deltager();
		d.nummer = nummer;
		d.fornavn = fornavn;
		d.etternavn = "Berg";
		d.klubb = "Oslo OK";
		d.loype = loype;
		lop.deltagere.add(d);
	}

	/** Answers each YesToAllPane that shows with the next button text; records the questions. */
	static List<String> svar(String... knapper) {
		// igjen holds the answers still to give, in order; spurt fills up as dialogs are answered
		// and is read after setNavn returns.
		LinkedList<String> igjen = new LinkedList<String>(Arrays.asList(knapper));
		List<String> spurt = new ArrayList<String>();
		// Ticks every 100 ms on the event thread; a modal dialog's setVisible keeps dispatching
		// events, so the timer can click the dialog's buttons while setNavn waits.
		Timer t = new Timer(100, e -> {
			// Stops on the first tick after the answers run out; on that tick the isEmpty check
			// keeps the loop from clicking anything.
			if (igjen.isEmpty()) ((Timer)e.getSource()).stop();
			for (Window w : Window.getWindows()) {
				if (w instanceof YesToAllPane && w.isShowing() && !igjen.isEmpty()) {
					spurt.add(((YesToAllPane)w).jTextArea1.getText());
					trykk(w, igjen.removeFirst());
				}
			}
		});
		t.start();
		return spurt;
	}

	static void trykk(Container c, String tekst) {
		// Walks the window's component tree depth first and clicks every button whose text
		// matches.
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && tekst.equals(((AbstractButton)k).getText()))
				((AbstractButton)k).doClick();
			else if (k instanceof Container)
				trykk((Container)k, tekst);
		}
	}

	@Test
	void setNavnNamesChipsMovesThemAndAsksForNewClasses() throws Exception {
		Loep lop = utenNavn(101, 102, 103, 104, 105);
		deltager(lop, 101, "Ola", "D21");
		deltager(lop, 102, "Per", "H35");
		deltager(lop, 103, "Kari", "D35");
		deltager(lop, 104, "Siri", "H40");
		deltager(lop, 105, "Anne", "H21");
		// Expected path: chip 101 goes to D21, which exists, so no question is asked; H35 is
		// answered Ja, D35 Nei and H40 Nei til alle, after which chip 105 is not reached.
		List<String> spurt = svar("Ja", "Nei", "Nei til alle");
		lop.setNavn(lop.deltagere);

		assertEquals(Arrays.asList("Klassen 'H35' er ikke definert for dette l\u00f8pet\nVil du opprette denne klassen?",
				"Klassen 'D35' er ikke definert for dette l\u00f8pet\nVil du opprette denne klassen?",
				"Klassen 'H40' er ikke definert for dette l\u00f8pet\nVil du opprette denne klassen?"), spurt);
		Brikke ola = SimpleResultReaderTest.brikke(lop, 101);
		assertEquals("Ola Berg", ola.navn);
		assertEquals("Oslo OK", ola.klubb);
		assertEquals(2, ola.loypekode);
		assertTrue(lop.getLoypeFraNavn("D21").contains(ola));
		// Ja: the new class is created with a free code and gets the chip
		Loype h35 = lop.getLoypeFraNavn("H35");
		Brikke per = SimpleResultReaderTest.brikke(lop, 102);
		assertTrue(h35.contains(per));
		assertEquals(h35.getLoypekode(), per.loypekode);
		// The created class must take a code that neither H21 (1) nor D21 (2) holds.
		assertNotEquals(1, per.loypekode);
		assertNotEquals(2, per.loypekode);
		// Nei: named, left where it was
		Brikke kari = SimpleResultReaderTest.brikke(lop, 103);
		assertEquals("Kari Berg", kari.navn);
		assertTrue(lop.getLoypeFraNavn("H21").contains(kari));
		assertNull(lop.getLoypeFraNavn("D35"));
		// Nei til alle: stops, so the chip after it gets no name
		assertNull(lop.getLoypeFraNavn("H40"));
		assertNull(SimpleResultReaderTest.brikke(lop, 105).navn);
	}

	@Test
	void setNavnYesToAllCreatesEveryClassAndAsksOnce() throws Exception {
		Loep lop = utenNavn(101, 102);
		deltager(lop, 101, "Ola", "H35");
		deltager(lop, 102, "Per", "H40");
		// One Ja til alle must cover both H35 and H40, so only one question is recorded and H21
		// ends up empty.
		List<String> spurt = svar("Ja til alle");
		lop.setNavn(lop.deltagere);

		assertEquals(1, spurt.size());
		assertTrue(lop.getLoypeFraNavn("H35").contains(SimpleResultReaderTest.brikke(lop, 101)));
		assertTrue(lop.getLoypeFraNavn("H40").contains(SimpleResultReaderTest.brikke(lop, 102)));
		assertEquals(0, lop.getLoypeFraNavn("H21").size());
	}
}
