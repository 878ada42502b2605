/*
 * Starts each applet class through AppletHost, once by its simple and once by its
 * package-qualified name: a race given inline must show in a ResultatExp panel, and an unreadable
 * race file must leave only the error text.
 */
package gui.resultat;

import static org.junit.jupiter.api.Assertions.*;

import emit.io.SimpleResultReaderTest;

import java.applet.Applet;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.AppletHost;

/** Both applet classes, started the way the README starts them. */
class ResultaterTest {
	/**
	 * Disposes every window, including the frame each start opens, so tests share no windows.
	 */
	@AfterEach
	void lukk() {
		for (Window w : Window.getWindows()) w.dispose();
	}

	/**
	 * Reads the applet's private error text s by reflection; null means no error was recorded.
	 */
	static String feiltekst(Applet a) throws Exception {
		Field s = a.getClass().getDeclaredField("s");
		s.setAccessible(true);
		return (String)s.get(a);
	}

	@ParameterizedTest
	@ValueSource(strings = {"Resultater", "gui.resultat.Resultater"})
	void showsTheRaceFromResultatStreng(String klasse) throws Exception {
		Applet a = AppletHost.start(new String[] {klasse, "resultatStreng=" + SimpleResultReaderTest.S12});
		// Waits until the event tasks queued during start have run.
		SwingUtilities.invokeAndWait(() -> {});
		ResultatExp exp = (ResultatExp)((JApplet)a).getContentPane().getComponent(0);
		assertEquals(2, exp.velgLoype.getItemCount());
		assertEquals("H21", exp.velgLoype.getItemAt(0));
		assertEquals("D21", exp.velgLoype.getItemAt(1));
		assertTrue(exp.isShowing());
		assertNull(feiltekst(a));
	}

	@ParameterizedTest
	@ValueSource(strings = {"Resultater", "gui.resultat.Resultater"})
	void missingResultatFilLeavesTheErrorText(String klasse) throws Exception {
		Applet a = AppletHost.start(new String[] {klasse, "resultatFil=finnes/ikke.txt"});
		assertTrue(feiltekst(a).startsWith("Beklager, trolig feil i html kode"));
		// On failure nothing is added to the content pane.
		assertEquals(0, ((JApplet)a).getContentPane().getComponentCount());
	}
}
