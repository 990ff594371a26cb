/*
 * Writes all initial masks and a UNIVERSAL.DAT with a compressor alarm delay of 1 into an app
 * directory, then feeds ReportGenerator one record with a compressor fault. It checks that the
 * report file starts with the date, the record's time and the expected fault field.
 */
package wf.air;

import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class ReportGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compressorFaultWritesReportLine() throws Exception {
		String app = tmp.newFolder("app").getPath();
		WebConfig.setAppDir(app);
		// no WEB-INF/key.keyp there, so no mail, SMS or fax (KeyTest)
		CommunicatorServlet.REALPATH = tmp.newFolder("web").getPath();
		new AlarmServiceMask().generateInitialFile(app+"/ALARMSERVICE.DAT");
		new MaskeService().generateInititalFile(app+"/MASKESERVICE.DAT");
		Config.createNew(app+"/CONFIG.CFG");
		new DigitalMask().generateInitialFile(app+"/DIGITAL.DAT");
		new CosinusMask().generateInitialFile(app+"/COS.DAT");
		new MaskeAlarm().generateInitialFile(app+"/MASKEALARM.DAT");
		FileWriter u = new FileWriter(app+"/UNIVERSAL.DAT");
		u.write("AlarmDelayCompressors=1\n");
		u.close();

		BinModul mod = new BinModul();
		mod.setData(0, 3);
		mod.setData(1, 0x16); // S (fault), B, K
		BinEntry entry = new BinEntry(1);
		entry.setModul(mod, 0);
		// 36000 s after midnight is 10 × 3600 s, so the report line shows 10:00:00.
		entry.setTime(36000);

		ReportGenerator rg = new ReportGenerator("01.02.2024");
		rg.processEntry(entry);
		// The file name is taken from the generator itself, so the test reads whichever file it
		// chose in the app directory.
		String rpt = new String(Files.readAllBytes(Paths.get(app, rg.getFilename())));
		assertTrue(rpt, rpt.startsWith("01.02.2024;10:00:00;0010000000000000;"));
	}
}
