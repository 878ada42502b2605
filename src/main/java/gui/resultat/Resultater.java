/*
 * Applet that shows results in a ResultatExp. It reads the result text either from an inline
 * parameter or from a file under the code base, and parses it with SimpleResultReader into a Loep.
 * If setup fails, it stores a message that paint draws instead.
 */
package gui.resultat;

import emit.data.Loep;
import emit.io.SimpleResultReader;
import emit.io.StringReader;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;

/** Applet for presentation of a set of results / one parcour

<b>Parameters</b>
<ul>
<li><b>resultatStreng</b> A string with results in &quot;Resultat&quot; fmt.
<li><b>resultatFil</b> url, relative to the code base, to a textfile with results in &quot;Resultat&quot; fmt.
</ul>
@see emit.io.SimpleResultReader
 */
public class Resultater extends JApplet {
	String s;
	/**
	 * Resolves s against the code base, so a relative name like res.txt is read from the applet's
	 * own directory; it prints the error and passes it on, so init shows its cause.
	 */
	InputStream getStream(String s) throws IOException {
		InputStream i = null;
		try {
			URL ua = getCodeBase();
			URL u = new URL(ua,s);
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
            String resStreng = this.getParameter("resultatStreng");
            System.out.println(resStreng);
            InputStream input;
            // An inline resultatStreng takes precedence, and resultatFil is read only when it is
            // absent.
            if (resStreng != null)
                input = new StringReader(resStreng);
            else
                input = getStream(this.getParameter("resultatFil"));
            SimpleResultReader reader = new SimpleResultReader(input,null);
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
			// s is set only on failure; repaint then makes paint draw it.
			s = "Beklager, trolig feil i html kode "  +
			 e.getMessage() + " " + e.getLocalizedMessage();
			repaint();
		}
		System.out.println(getSize());
	}
	public void paint(Graphics g) {
		super.paint(g);
		// Draws the error text at (10,10) on top of the normal painting.
		if (s != null)
			g.drawString(s,10,10);
	}
}
