/*
 * Checks that ResultatExp rebuilds its course combo and its race on update, and that its result
 * table comes back after a course with no controls.
 */
package gui.resultat;

import static org.junit.jupiter.api.Assertions.*;

import emit.data.Loep;
import emit.io.SimpleResultReaderTest;

import org.junit.jupiter.api.Test;

class ResultatExpTest {
	@Test
	void updateFillsTheCourseComboFromTheNewRace() throws Exception {
		ResultatExp exp = new ResultatExp();
		Loep lop = SimpleResultReaderTest.les(SimpleResultReaderTest.S12);
		exp.update(lop);
		assertEquals(2, exp.velgLoype.getItemCount());
		assertEquals("H21", exp.velgLoype.getItemAt(0));
		// A race with one course must replace both earlier items, not add to them.
		Loep ny = SimpleResultReaderTest.les("s1.2\nL\u00f8ype0Navn=H50;L\u00f8ype0Postkoder=31;L\u00f8ype0Kode=1;%\n");
		exp.update(ny);
		assertEquals(1, exp.velgLoype.getItemCount());
		assertEquals("H50", exp.velgLoype.getItemAt(0));
		assertSame(ny, exp.lop);
	}

	@Test
	void aCourseWithoutControlsThenAnotherShowsThePresentationAgain() throws Exception {
		ResultatExp exp = new ResultatExp();
		// H50 is added with a name and a code but no Postkoder, so it has no controls.
		Loep lop = SimpleResultReaderTest.les(SimpleResultReaderTest.S12.replace("%\n", "L\u00f8ype2Navn=H50;L\u00f8ype2Kode=3;%\n"));
		exp.setListData(lop);
		exp.setListData(lop.getLoypeFraNavn("H50"));
		// With no controls nothing is shown; choosing D21 after that must put listeTabell back.
		assertEquals(0, exp.cpanel.getComponentCount());
		exp.setListData(lop.getLoypeFraNavn("D21"));
		assertSame(exp.listeTabell, exp.cpanel.getComponent(0));
	}
}
