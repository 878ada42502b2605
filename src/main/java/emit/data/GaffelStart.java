/*
 * A fork in a course: one template post whose branches each start at their own control. A punch is
 * approved here when its code is the first control of one of the branches, so 31 g5(32 33) 34
 * approves both 31 32 34 and 31 33 34.
 */
package emit.data;

import java.util.Vector;

public class GaffelStart extends MalPost {
	/** Grenene i gaffelen, hver en Vector av postkoder (Integer). */
	Vector forlop = new Vector();

	public GaffelStart(MalPost[] malPostBank, int kode) {
		super(malPostBank, kode);
	}

	/** Starter en ny gren med kode som første post. */
	public void addNyttForlop(int kode) {
		forlop.add(new Vector());
		addISisteForlop(kode);
	}

	/** Legger kode til i den siste grenen, og starter den første grenen om det ikke er noen. */
	public void addISisteForlop(int kode) {
		if (forlop.isEmpty())
			forlop.add(new Vector());
		((Vector)forlop.lastElement()).add(new Integer(kode));
	}

	boolean erGodkjent(int kode) {
		for (int i = 0; i < forlop.size(); i++) {
			if (((Vector)forlop.elementAt(i)).firstElement().equals(new Integer(kode)))
				return true;
		}
		return false;
	}
}
