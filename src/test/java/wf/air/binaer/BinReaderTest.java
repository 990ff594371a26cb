package wf.air.binaer;

import static org.junit.Assert.assertArrayEquals;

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
		// records of one and two modules; the fields and the CRC as BinEntryTest reads them back
		Tagesdatei.schreibe(a, Tagesdatei.eintrag(60, 0x06), Tagesdatei.eintrag(70000, 0x4E, 0x87));

		BinReader r = new BinReader(a);
		r.loadAll();
		r.writeToFile(b);
		assertArrayEquals(Files.readAllBytes(Paths.get(a)), Files.readAllBytes(Paths.get(b)));
	}
}
