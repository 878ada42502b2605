/*
 * Checks ConfigFile reading keys from a file or from ';'-separated text, and writing keys back
 * with overwritten values, comma-joined values and escaped line breaks.
 */
package emit.io;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
	@Test
	void getKeyMatchesTheWholeKeyAndReadsTheLastValue(@TempDir Path dir) throws Exception {
		Path fil = dir.resolve("test.cfg");
		// tempLagreNavnGammel begins with the wanted key, so a prefix match would return feil.
		Files.write(fil, "tempLagreNavnGammel=feil\r\ntempLagreNavn=riktig\r\n".getBytes(StandardCharsets.ISO_8859_1));
		ConfigFile config = new ConfigFile(fil.toString());
		assertEquals("riktig", config.getKey("tempLagreNavn"));
		config.close();

		ConfigFile tekst = new ConfigFile(new StringReader("kodeGammel=feil;kode=12"));
		assertEquals("12", tekst.getKey("kode"));
	}

	@Test
	void writeKeyOverwritesWithBothValuesAndEscapedNewlines(@TempDir Path dir) throws Exception {
		Path fil = dir.resolve("test.cfg");
		ConfigFile config = new ConfigFile(fil.toString());
		config.writeKey("a", "1");
		config.writeKey("b", "x");
		// Rewriting a keeps its place before b and joins the two values as 2,3.
		config.writeKey("a", "2", "3");
		config.writeKey("b", "linje1\nlinje2");
		config.close();
		assertEquals("a=2,3\r\nb=linje1\\nlinje2\r\n", new String(Files.readAllBytes(fil), StandardCharsets.ISO_8859_1));
		ConfigFile lest = new ConfigFile(fil.toString());
		// Passing true reads the escaped \n back as a CRLF line break.
		assertEquals("linje1\r\nlinje2", lest.getKey("b", null, true));
		lest.close();
	}
}
