/*
 * Holds one leg of a result: the punched code, the leg time, the running total and the leg and
 * total placings. The stream constructor fills only the code and the running total. A code of -1
 * marks a dummy leg.
 */
package emit.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Et strekk: besøkt kode med tider og plasseringer.
 * Klonbar og serialiserbar
 */
public class Strekk implements Cloneable, Serializable {
	/** Kode som er besøkt */
	public int kode;
	/** Tid på strekket */
	public int tid;
	/** Akkumulert tid */
	public int akkumulert;
	/** Hvilken plass på strekket det var */
	public int strekkplassering;
	/** Hvilken plass i akkumulert tid det var */
	public int akkumulertplassering;
	/** Tid etter beste på strekket */
	public int tidfrabeste;
	
	/**
	 * Every field is an int, so the copy from Object.clone carries all values; null comes back
	 * only if cloning fails.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (Exception e) {
			return null;
		}
	}

	public Strekk() {}
	public Strekk(int kode) {
		this.kode = kode;
	}
	
	/**
	 * Reads three bytes: the code, then the running total as a 16-bit value with the low byte
	 * first. Bytes 31, 10, 1 give code 31 and a total of 266.
	 */
	public Strekk(InputStream bs) throws IOException{
		kode = bs.read();
		akkumulert = bs.read() + bs.read() * 256;
	}

	public String plassering() {
		return Integer.toString(strekkplassering);
	}
	
	public String akkumulertPlassering() {
		return Integer.toString(akkumulertplassering);
	}
	public String tid() {
		return Integer.toString(tid);
	}
	public String akkumulertTid() {
		return Integer.toString(akkumulert);
	}
	
	public String tidfrabesteTid() {
		// A dummy leg reports "0" whatever is stored in its time-behind field.
		if (erDummy()) return "0";
		return Integer.toString(tidfrabeste);
	}
	
	/** Er dette et dummystrekk (kode -1)? */
	public boolean erDummy() {
		return (kode == -1);
	}

}
