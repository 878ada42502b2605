/*
 * Holds one control post of a course and decides whether a punched code counts as a visit to it,
 * either by a single own code or by a list of accepted codes. Once the list is used, the single
 * code no longer decides approval, and the two text forms print the list instead of the code.
 */
package emit.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Representerer en post i målingen. */
public class MalPost implements Serializable {
	/** Kode på posten. */
	protected int kode = -1;
	/** Koder som godkjenner denne posten. ArrayList av Integer. Er null inntil add() er kalt. */
	public ArrayList koder;
	/** Om dette er startpost. */
	protected boolean startPost = false;
	
	MalPost[] malPostBank;
	/** Ny post med koden. */
	public MalPost(MalPost[] malPostBank, int kode) {
		this.kode = kode;
	}
	
	/** Legger til en ny kode som kan bety at denne kan være besøkt. */
	public void add(int kode) {
		// The list is made, holding the post's own code, only once the first extra code arrives,
		// so a null list means approval still rests on the single code.
		if (koder == null) {
			koder = new ArrayList();
			koder.add(new Integer(this.kode));
		}
		koder.add(new Integer(kode));
	}
	
	/** Lager en ny post med denne koden. */
	public MalPost(int kode) {
		this.kode = kode;
	}

	public void setSomStartPost(boolean s) {
		startPost = s;
	}
	public boolean erStartPost() {
		return startPost;
	}

	/**
	 * @param kode Denne koden som skal sjekkes.
	 * */
	boolean erGodkjent(int kode) {
		// With a list, approval means membership in it. Without one, a given code of -1 cannot be
		// checked and raises the exception; any other code must equal this post's own code.
		if (koder != null) {
			for (int j = 0; j < koder.size(); j++) {
				int k = ((Integer)koder.get(j)).intValue();
				if (kode == k) {
					return true;
				}
			}
			return false;
		}
		if (kode != -1) return kode == this.kode;
		throw new NullPointerException("Mal er ikke satt");
	}
	

	
	/** Skriver ut informasjon om denne posten. */
	public String toString() {
		String namn = "";
		// An "s" prefix marks the start post in both text forms.
		if (startPost) namn += "s";
			
			// Flere koder godkjenner posten:
			if (koder != null) {
				if (koder.size() > 1) {
					namn += "(";
					for (int j = 0; j < koder.size();j++) {
						kode = ((Integer)koder.get(j)).intValue();
						// Codes below 100 get a leading space so columns line up; codes 31 and 105
						// print as "( 31 || 105) ".
						if (kode < 100) namn += " ";
						namn += Integer.toString(kode);
						if (j != koder.size() - 1) namn += " || ";
					}
					namn += ") ";
				} else namn += ((Integer)koder.get(0)).intValue();
			} else {
				if (kode < 100) namn += " ";
				namn += Integer.toString(kode);
			}
		return namn;
	}
	/**
	 * Joins several codes with "/" and no padding, for example "31/105"; a single list code prints
	 * bare.
	 */
	public String toStringPresentasjon() {
		String namn = "";
		if (startPost) namn += "s";
			
		// Flere koder godkjenner posten:
		if (koder != null) {
			if (koder.size() > 1) {
				for (int j = 0; j < koder.size();j++) {
					kode = ((Integer)koder.get(j)).intValue();
					namn += Integer.toString(kode);
					if (j != koder.size() - 1) namn += "/";
				}
			} else namn += ((Integer)koder.get(0)).intValue();
		} else {
			if (kode < 100) namn += " ";
			namn += Integer.toString(kode);
		}
			
		return namn;
	}
}
