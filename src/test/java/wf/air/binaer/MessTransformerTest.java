package wf.air.binaer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

public class MessTransformerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stromGibtMotorlaufUndLast() throws Exception {
		WebConfig.setAppDir(tmp.getRoot().getPath());
		// Aus 2 A, Leerlauf 10 A, Last 40 A, max. 50 A; AE1 400 reads as 40 A, 500 as 50 A
		String zeile = "2;10;40;50;400;500;\n";
		Files.write(new File(tmp.getRoot(), "MESS.DAT").toPath(), (zeile + zeile + zeile).getBytes());
		// K, K|M|L, K|M|L, no compressor (L only)
		BinEntry e = Tagesdatei.eintrag(0, 0x02, 0x0B, 0x0B, 0x01);
		int[] ae1 = { 512, 150, 10, 512 };
		for (int i = 0; i < 4; i++) {
			e.getModules()[i].setData(2, ae1[i] >> 6);
			e.getModules()[i].setData(3, (ae1[i] & 0x3F) << 2);
		}
		new MessTransformer().transform(null, new BinEntry[] { e });
		// 51.2 A load, 15 A idle, 1 A off, the other module unchanged
		int[] erwartet = { 0x0B, 0x0A, 0x02, 0x01 };
		for (int i = 0; i < 4; i++)
			assertEquals(erwartet[i], e.getModules()[i].getData()[1]);
	}
}
