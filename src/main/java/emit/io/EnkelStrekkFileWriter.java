/*
 * Writes a race as one HTML page: for each course a heading with its name and a table with the
 * columns of the simple results table (placing or Disk, chip number, name, club, time, then the
 * leg time at each control, headed n/code).
 */
package emit.io;

import emit.data.Brikke;
import emit.data.Loep;
import emit.data.Loype;
import emit.data.Strekk;
import emit.data.Time;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class EnkelStrekkFileWriter {
	PrintWriter out;

	public EnkelStrekkFileWriter(OutputStream o) throws IOException {
		out = new PrintWriter(new OutputStreamWriter(o, "UTF-8"));
	}

	public void writeLoep(Loep lop) {
		out.println("<html><head><meta charset=\"UTF-8\"><title>" + lop.navn + "</title></head><body>");
		for (int i = 0; i < lop.size(); i++)
			writeLoype((Loype)lop.elementAt(i));
		out.println("</body></html>");
	}

	void writeLoype(Loype l) {
		out.println("<h2>" + l.getNavn() + "</h2>");
		out.print("<table border=\"1\"><tr><th>Plassering</th><th>Brikkenummer</th><th>L\u00f8pernavn</th><th>Klubb</th><th>Tid</th>");
		Vector poster = l.getLoypeKoder();
		for (int p = 0; p < poster.size(); p++)
			out.print("<th>" + (p + 1) + "/" + poster.elementAt(p) + "</th>");
		out.println("</tr>");
		for (int r = 0; r < l.size(); r++) {
			Brikke b = (Brikke)l.elementAt(r);
			out.print("<tr><td>" + (l.erGodkjent(b) ? "" + (r + 1) : "Disk") + "</td><td>" + b.nummer + "</td><td>"
					+ b.getNavn() + "</td><td>" + (b.getKlubb() == null ? "" : b.getKlubb()) + "</td><td>" + b.tid + "</td>");
			for (int p = 0; p < poster.size(); p++) {
				Strekk s = (Strekk)b.getPresentasjonsPoster().elementAt(p);
				out.print("<td>" + (s.erDummy() ? "" : new Time(s.tid).toString()) + "</td>");
			}
			out.println("</tr>");
		}
		out.println("</table>");
	}

	public void close() {
		out.close();
	}
}
