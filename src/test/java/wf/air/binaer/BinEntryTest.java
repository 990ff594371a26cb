/*
 * Builds one day-file record with a module through the BinEntry and BinModul setters, and writes
 * it as a day file dated 03.07.2007. It then reads the file back with BinReader and checks each
 * field.
 */
package wf.air.binaer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinEntryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recordToBytesAndBack() throws Exception {
		BinEntry e = new BinEntry(1);
		e.setTime(70196); // after 18:13, needs the 17th time bit
		e.setVerbrauch(-12.5f);
		e.setData(12, 0x3F); // AE2 = 1023 across bytes 12 and 13
		e.setData(13, 0xF0);
		e.setAE1(5);
		BinModul m = new BinModul();
		int[] mod = {7, 0x83, 0x0A, 0xBD, 0xDE}; // error, K, L; AE1 687, AE2 478
		for (int i = 0; i < 5; i++) m.setData(i, mod[i]);
		m.setS(true);
		e.setModul(m, 0);
		e.setCrc("beef");
		// A record with one module is 18 bytes plus 5 for the module, so 23 here.
		assertEquals(18 + 5, e.getAllEntryData().length);

		BinReader day = new BinReader(new SimpleDateFormat("dd.MM.yyyy").parse("03.07.2007"));
		day.addEntries(new BinEntry[] {e});
		File f = new File(tmp.getRoot(), "20070703.LOG");
		day.writeToFile(f.getPath());
		BinReader r = new BinReader(f.getPath());
		r.loadAll();

		assertEquals("03.07.2007", r.getHead().getDatum());
		BinEntry b = r.getEntries()[0];
		assertEquals(70196, b.getTime());
		// getVerbrauch gives the float's raw IEEE 754 bits as hex, and -12.5 is 0xC1480000.
		assertEquals("c1480000", b.getVerbrauch());
		assertEquals(-12.5, b.getVerbrauchsZahl(), 0);
		assertEquals(5, b.getAE1());
		assertEquals(1023, b.getAE2());
		assertEquals("beef", b.getCrc());
		BinModul bm = b.getModules()[0];
		assertEquals(7, bm.getNummer());
		assertEquals(1, bm.getError());
		assertEquals(0, bm.getR1());
		assertEquals(1, bm.getS());
		assertEquals(0, bm.getM());
		assertEquals(1, bm.getK());
		assertEquals(1, bm.getL());
		// AE1 is 0x0A shifted left 6 (640) plus the top six bits of 0xBD (47), giving 687. AE2
		// takes the low two bits of 0xBD (1) above 0xDE (222), giving 256 + 222 = 478.
		assertEquals(687, bm.getAE1());
		assertEquals(478, bm.getAE2());
	}
}
