package wf.export;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

public class ExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportiertDieTagesdateiVonGestern() throws Exception {
		WebConfig.setAppDir(tmp.getRoot().getPath());
		long gestern = System.currentTimeMillis() - 86400000L;
		String tag = new SimpleDateFormat("yyyyMMdd").format(new Date(gestern));
		BinReader r = new BinReader(new Date(gestern));
		r.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F), Tagesdatei.eintrag(3610) });
		r.writeToFile(tmp.getRoot() + "/" + tag + ".LOG");

		new Export(gestern);

		List<String> z = Files.readAllLines(new File(tmp.getRoot(), tag + ".csv").toPath());
		assertEquals(3, z.size());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(gestern)), z.get(0).substring(0, 10));
		assertEquals("01:00:00;12.5;0000;0000;0;0;0;0;1;4f;512;0;", z.get(1));
		assertEquals("01:00:10;12.5;0000;0000;0;0;0;0;", z.get(2));
	}
}
