/*
 * Parses course control strings with LoypeForlop.setLoypeKoder and checks the MalPost entries this
 * gives: "(a || b)" start groups, the s prefix, a group with a single code, and g forks whose
 * branches are approved by their first code.
 */
package emit.data;

import static org.junit.jupiter.api.Assertions.*;

import emit.io.SimpleResultReaderTest;

import org.junit.jupiter.api.Test;

class LoypeForlopTest {
	@Test
	void startPostIsApprovedByEachAlternative() throws Exception {
		LoypeForlop l = new LoypeForlop();
		// The group becomes one start post that approves 41 or 42, followed by 43, which makes two
		// entries.
		l.setLoypeKoder("(41 || 42) 43");
		MalPost start = (MalPost)l.elementAt(0);
		assertEquals(2, l.size());
		assertTrue(start.erStartPost());
		assertTrue(start.erGodkjent(41));
		assertTrue(start.erGodkjent(42));
		assertFalse(start.erGodkjent(43));
		assertEquals("s( 41 ||  42) ", start.toString());
	}

	@Test
	void sPrefixMakesTheNextCodeAStartPost() throws Exception {
		LoypeForlop l = new LoypeForlop();
		// Only the first entry is checked for approval; the toString of the whole string fixes how
		// each s prefix is printed.
		l.setLoypeKoder("s105 31 s 32 33");
		assertEquals("s105  31 s 32  33 ", l.toString());
		assertTrue(((MalPost)l.elementAt(0)).erGodkjent(105));
	}

	@Test
	void groupWithOneCodeAndItsParenthesisIsAStartPost() throws Exception {
		LoypeForlop l = new LoypeForlop();
		l.setLoypeKoder("(0) 31 32");
		// Even a single code in parentheses makes a start post, printed as "s 0".
		MalPost start = (MalPost)l.elementAt(0);
		assertEquals(3, l.size());
		assertTrue(start.erStartPost());
		assertTrue(start.erGodkjent(0));
		assertEquals("s 0  31  32 ", l.toString());
	}

	@Test
	void forkApprovesEachBranch() throws Exception {
		Loep lop = SimpleResultReaderTest.les("s1.2\nL\u00f8ype0Navn=H21;L\u00f8ype0Postkoder=31 g5(32 33) 34;L\u00f8ype0Kode=1;%\n"
				+ "101;A;K;05.06.2004 10:15:30;1;31 100 33 200 34 300;\n"
				+ "102;B;K;05.06.2004 10:15:30;1;31 100 32 210 34 310;\n"
				+ "103;C;K;05.06.2004 10:15:30;1;31 100 34 250;\n");
		Loype h21 = lop.getLoypeFraNavn("H21");
		assertEquals(3, h21.getLoypeKoder().size());
		assertTrue(h21.getLoypeKoder().elementAt(1) instanceof GaffelStart);
		assertTrue(h21.erGodkjent((Brikke)h21.elementAt(0)));
		assertTrue(h21.erGodkjent((Brikke)h21.elementAt(1)));
		// Chip 103 skips the fork, so although its 250 s is the lowest time, it sorts after the
		// two approved chips.
		assertEquals(103, ((Brikke)h21.elementAt(2)).nummer);
		assertFalse(h21.erGodkjent((Brikke)h21.elementAt(2)));
	}

	@Test
	void forkBranchInItsOwnParenthesesStartsAtItsFirstCode() throws Exception {
		LoypeForlop l = new LoypeForlop();
		// The extra parentheses make 51 52 one branch, and the fork approves only 51, that
		// branch's first code.
		l.setLoypeKoder("g5((51 52) ) 55");
		GaffelStart g = (GaffelStart)l.elementAt(0);
		assertEquals(2, l.size());
		assertTrue(g.erGodkjent(51));
		assertFalse(g.erGodkjent(52));
	}
}
