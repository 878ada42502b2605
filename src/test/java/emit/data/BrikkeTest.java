/*
 * Checks two things about Brikke: that it fills its original legs when it is used as the SAX
 * handler for a Card XML document, and that setStartTidAkkStrekk1 leaves the start time unset for
 * a chip whose legs on its course are all dummies.
 */
package emit.data;

import static org.junit.jupiter.api.Assertions.*;

import emit.io.SimpleResultReaderTest;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;

class BrikkeTest {
	@Test
	void readsSplitTimesFromXml() throws Exception {
		// Times are minutes:seconds, so 2:05 must become 125 and 4:00 must become 240 accumulated
		// seconds.
		String xml = "<Card><SplitTime><ControlCode>31</ControlCode><Time>2:05</Time></SplitTime>"
				+ "<SplitTime><ControlCode>32</ControlCode><Time>4:00</Time></SplitTime></Card>";
		Brikke b = new Brikke();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), b);
		assertEquals(2, b.getOpprinneligePoster().size());
		Strekk s1 = (Strekk)b.getOpprinneligePoster().elementAt(0);
		Strekk s2 = (Strekk)b.getOpprinneligePoster().elementAt(1);
		assertEquals(31, s1.kode);
		assertEquals(125, s1.akkumulert);
		assertEquals(32, s2.kode);
		assertEquals(240, s2.akkumulert);

		Brikke innrykket = new Brikke();
		// The indented copy puts whitespace text between the elements, and it must still give
		// exactly two legs, not extra ones.
		String linjer = xml.replace("<SplitTime>", "\n  <SplitTime>").replace("</Card>", "\n</Card>");
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(linjer.getBytes()), innrykket);
		assertEquals(2, innrykket.getOpprinneligePoster().size());
	}

	@Test
	void unzeroedStartTimeLooksPastDummyLegsOnly() throws Exception {
		// Codes 40 and 41 are not on H21 (31 32 33), so every leg shown on that course is a dummy.
		Loep lop = SimpleResultReaderTest.les("s1.2\n" + SimpleResultReaderTest.HODE + "%\n"
				+ "200001;Ola;Oslo OK;05.06.2004 10:15:30;1;40 60 41 120;\n");
		Brikke b = (Brikke)lop.brikker.elementAt(0);
		b.setStartTidAkkStrekk1();
		assertNull(b.startTid);
	}
}
