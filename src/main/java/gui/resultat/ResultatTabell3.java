/*
 * Paints one entry of a course at a time, for ResultatListe's renderer. setListData lets
 * ResultatTabell4 build each entry's name row (BrikkeInfoPanel) and result row (BrikkeJPanel) and
 * keeps them; setRow(i) then shows entry i's result row in this component and gives its name row
 * as navneTabell.
 */
package gui.resultat;

import emit.data.Loype;

import java.awt.Component;

public class ResultatTabell3 extends ResultatTabell4 {
	/** Bredden på den bredeste raden. */
	int maxw;
	/** Navneraden til gjeldende deltager. */
	Component navneTabell;
	/** Navnerad og resultatrad for hver deltager etter hverandre, slik ResultatTabell4 lager dem. */
	Component[] rader = new Component[0];

	public void setListData(Loype brikker) {
		super.setListData(brikker);
		rader = getComponents();
		removeAll();
		maxw = 0;
		for (int a = 0; a < rader.length; a++)
			maxw = Math.max(maxw, rader[a].getPreferredSize().width);
	}

	public void setRow(int i) {
		removeAll();
		navneTabell = rader[2 * i];
		add(rader[2 * i + 1]);
	}
}
