/*
 * Checks the viewer against a race server started here over RMI: the viewer shows the served race,
 * takes a chip the server inserts later only on the Swing event thread, and writes the shown
 * course as HTML when its F12 binding fires.
 */
package gui.resultat;

import static org.junit.jupiter.api.Assertions.*;

import emit.data.Brikke;
import emit.data.Loype;
import emit.io.SimpleResultReaderTest;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ResultatServer;

class ResultatViserTest {
	@Test
	void showsTheServersRaceTakesNewChipsAndWritesHtmlOnF12(@TempDir Path dir) throws Exception {
		Path race = dir.resolve("race.txt");
		Files.write(race, SimpleResultReaderTest.S12.getBytes(StandardCharsets.ISO_8859_1));
		Path ny = dir.resolve("ny.txt");
		Files.write(ny, "s1.2\n%\n202;Anne Lie;Oslo OK;05.06.2004 10:31:00;2;31 140 33 290;\n".getBytes(StandardCharsets.ISO_8859_1));
		// Creates an RMI registry on the default port, so that port must be free; it is started
		// before the viewer is built, which then shows the served race's two courses.
		ResultatServer server = ResultatServer.start(race.toString());

		ResultatViser v = new ResultatViser();
		v.setVisible(true);
		assertEquals(2, v.res.velgLoype.getItemCount());
		assertEquals("H21", v.res.velgLoype.getSelectedItem());

		// The chip goes in on the event thread: not while that thread is busy
		CountDownLatch opptatt = new CountDownLatch(1);
		// Keeps the event thread busy until the latch opens, so nothing the viewer queues for it
		// can run yet.
		SwingUtilities.invokeLater(() -> {
			try { opptatt.await(); } catch (InterruptedException e) { }
		});
		server.settInn(ny.toString());
		Loype d21 = v.lop.getLoypeFraID(2);
		// Still one chip: the server has handed the chip over, but the viewer's insertion waits
		// behind the blocked task.
		assertEquals(1, d21.size());
		opptatt.countDown();
		// An empty task, run and waited for after the queued insertion, proves that insertion has
		// finished.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(2, d21.size());
		assertEquals("Anne Lie", ((Brikke)d21.elementAt(0)).navn);
		assertSame(d21, v.res.displayedLoype);
		assertEquals("D21", v.res.velgLoype.getSelectedItem());

		Object f12 = v.res.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		// Closes the message that explorer could not be started where there is none
		Timer lukk = new Timer(100, e -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
		});
		lukk.start();
		// Called on the test thread; if the action opens a modal dialog, the timer on the event
		// thread closes it so this call can return.
		v.res.getActionMap().get(f12).actionPerformed(null);
		lukk.stop();
		String html = new String(Files.readAllBytes(Paths.get(v.tmpLagreNavn + ".htm")), StandardCharsets.UTF_8);
		assertTrue(html.contains("<h2>D21</h2>"), html);
		assertTrue(html.contains("<td>1</td><td>202</td><td>Anne Lie</td><td>Oslo OK</td><td>4:50</td>"), html);
		assertTrue(html.contains("<td>Disk</td><td>103</td><td>Kari Berg</td>"), html);
		v.dispose();
	}
}
