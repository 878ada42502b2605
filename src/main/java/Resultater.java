/*
 * Applet that builds a results view from the resultatStreng parameter text or, failing that, the
 * resultatFil resource resolved against the code base. It reads one Loep with SimpleResultReader
 * and shows it in a ResultatExp; any failure during init is stored in s, which paint draws
 * instead.
 */
import emit.data.Loep;
import emit.io.SimpleResultReader;
import emit.io.StringReader;

import gui.resultat.ResultatExp;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;

public class Resultater extends JApplet {
	String s;

	/**
	 * Prints and passes on the exception when the URL cannot be built or opened, so init shows its
	 * cause.
	 */
	InputStream getStream(String s) throws IOException {
		InputStream i = null;
		try {
			URL ua = getCodeBase();
			URL u = new URL(ua, s);
			i = u.openStream();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return i;
	}

	public void init() {
		getContentPane().setLayout(new BorderLayout());
		try {
			String resStreng = getParameter("resultatStreng");
			System.out.println(resStreng);
			InputStream input;
			if (resStreng != null)
				input = new StringReader(resStreng);
			else
				input = getStream(getParameter("resultatFil"));
			SimpleResultReader reader = new SimpleResultReader(input, null);
			Loep lop;
			try {
				lop = reader.readLoep(null);
			} finally {
				input.close();
			}
			ResultatExp r = new ResultatExp();
			r.setListData(lop);
			getContentPane().add(r);
		} catch (Exception e) {
			e.printStackTrace();
			s = "Beklager, trolig feil i html kode " + e.getMessage() + " " + e.getLocalizedMessage();
			repaint();
		}
		System.out.println(getSize());

	}

	public void paint(Graphics g) {
		super.paint(g);
		if (s != null)
			g.drawString(s, 10, 10);
	}
}
