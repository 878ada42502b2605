/*
 * Drives ResultatGraf2 and PursuitGraf on S12's H21 without showing them: a drag in a column strip
 * narrows the runners kept, and the comparison switch changes the baseline that the graph's times
 * are measured against.
 */
package gui.resultat;

import static org.junit.jupiter.api.Assertions.*;

import emit.data.Loype;
import emit.io.SimpleResultReaderTest;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** H21 of S12: Per (6:20) and Ola (6:40) are approved, Kari is not. */
class GrafTest {
	static Loype h21() throws Exception {
		return SimpleResultReaderTest.les(SimpleResultReaderTest.S12).getLoypeFraNavn("H21");
	}

	/** Drags upwards over the whole height of the strip. */
	static void dragOpp(JPanel kolonne) {
		// The strip is 40 by 600; the drag at y 100000 and the release at -100000 both lie far
		// outside it, so the band covers its whole height.
		kolonne.setBounds(0, 0, 40, 600);
		((MouseMotionListener)kolonne).mouseDragged(new MouseEvent(kolonne, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 100000, 0, false));
		((MouseListener)kolonne).mouseReleased(new MouseEvent(kolonne, MouseEvent.MOUSE_RELEASED, 0, 0, 5, -100000, 0, false));
	}

	@Test
	void resultatGrafDragUpwardsKeepsAndSelectsTheRunnersInTheBand() throws Exception {
		ResultatGraf2 graf = new ResultatGraf2();
		graf.setListData(h21());
		dragOpp((JPanel)graf.colPanel.getComponent(2));
		// Two of the three runners stay, which the class comment gives as the approved Per and
		// Ola, and both are selected.
		assertEquals(2, graf.data.size());
		assertArrayEquals(new int[] {0, 1}, graf.velgLopere.getSelectedIndices());
	}

	@Test
	void resultatGrafComparesWithTheCoursesBestOrTheBestOfTheChosen() throws Exception {
		ResultatGraf2 graf = new ResultatGraf2();
		graf.setListData(h21());
		// Only Per is chosen.
		graf.velgLopere.setSelectedIndex(0);
		// Per alone: the course's best legs are 110, 115 (Ola) and 120
		assertEquals(345, graf.flatGrafTider.lastElement());
		// The course baseline sums the best legs, 110 + 115 + 120 = 345.
		graf.sammenlign2.doClick();
		// The second comparison uses the best of the chosen runners, here Per himself, whose time
		// at 33 is 380.
		assertEquals(380, graf.flatGrafTider.lastElement());
	}

	@Test
	void pursuitGrafDragUpwardsKeepsTheRunnersInTheBand() throws Exception {
		PursuitGraf graf = new PursuitGraf();
		graf.setListData(h21());
		dragOpp((JPanel)graf.colPanel.getComponent(2));
		assertEquals(2, graf.data.size());
	}
}
