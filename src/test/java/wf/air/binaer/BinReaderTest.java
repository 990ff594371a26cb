package wf.air.binaer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tagesdateiWirdUnveraendertZurueckgeschrieben() throws Exception {
		String a = tmp.getRoot() + "/a.LOG", b = tmp.getRoot() + "/b.LOG";
		BinEntry zwei = Tagesdatei.eintrag(70000, 0x4E, 0x87);
		zwei.setCrc("1a2b");
		Tagesdatei.schreibe(a, Tagesdatei.eintrag(60, 0x06), zwei);

		BinReader r = new BinReader(a);
		r.loadAll();
		assertEquals(70000, r.getEntries()[1].getTime());
		assertEquals(512, r.getEntries()[1].getModules()[1].getAE1());
		assertEquals("1a2b", r.getEntries()[1].getCrc());
		r.writeToFile(b);
		assertArrayEquals(Files.readAllBytes(Paths.get(a)), Files.readAllBytes(Paths.get(b)));
	}
}
