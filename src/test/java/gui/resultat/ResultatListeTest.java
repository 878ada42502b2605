/*
 * Checks that ResultatListe gives two rows per chip: row 2i renders chip i's name row with its
 * name and placing, and row 2i+1 returns the shared ResultatTabell3 holding one ResultatCelle per
 * control.
 */
package gui.resultat;

import static org.junit.jupiter.api.Assertions.*;

import emit.data.Brikke;
import emit.data.Loype;
import emit.io.SimpleResultReaderTest;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ResultatListeTest {
	/**
	 * Collects, depth first, every component of the given type, those in nested containers
	 * included.
	 */
	static void finn(Container c, Class<?> type, List<Component> funnet) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) funnet.add(k);
			if (k instanceof Container) finn((Container)k, type, funnet);
		}
	}

	static List<String> tekster(Component c) {
		List<Component> labels = new ArrayList<Component>();
		finn((Container)c, JLabel.class, labels);
		List<String> t = new ArrayList<String>();
		for (Component l : labels) t.add(((JLabel)l).getText());
		return t;
	}

	@Test
	void showsANameRowAndAResultRowForEachChip() throws Exception {
		Loype h21 = SimpleResultReaderTest.les(SimpleResultReaderTest.S12).getLoypeFraNavn("H21");
		ResultatListe liste = new ResultatListe();
		liste.setListData(h21);
		// Three H21 chips give six rows.
		assertEquals(6, liste.getModel().getSize());
		assertTrue(liste.res3.maxw > 0);
		// The list's maximum width follows the widest row that setListData measured.
		assertEquals(liste.res3.maxw, liste.getMaximumSize().width);
		for (int i = 0; i < 3; i++) {
			Brikke b = (Brikke)h21.elementAt(i);
			Component navn = liste.getCellRenderer().getListCellRendererComponent(liste, b, 2 * i, false, false);
			List<String> t = tekster(navn);
			assertTrue(t.contains(b.navn), t.toString());
			// Per and Ola are placed 1 and 2; Kari, who missed 32, shows Disk.
			assertTrue(t.contains(i < 2 ? "" + (i + 1) : "Disk"), t.toString());
			Component rad = liste.getCellRenderer().getListCellRendererComponent(liste, b, 2 * i + 1, false, false);
			// The result row for every chip is the same res3 component.
			assertSame(liste.res3, rad);
			List<Component> celler = new ArrayList<Component>();
			finn((Container)rad, ResultatCelle.class, celler);
			// H21 has three controls, so there are three cells.
			assertEquals(3, celler.size());
			assertSame(b, ((ResultatCelle)celler.get(0)).ui.b);
		}
	}
}
