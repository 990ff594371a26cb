package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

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
	public void compressorFaultWritesReportLineAndNoMailWithoutKey() throws Exception {
		String app = tmp.newFolder("app").getPath();
		WebConfig.setAppDir(app);
		WebConfig.setMailHost("localhost");
		WebConfig.setMailSender("station@localhost");
		// no WEB-INF/key.keyp there
		CommunicatorServlet.REALPATH = tmp.newFolder("web").getPath();
		new AlarmServiceMask().generateInitialFile(app+"/ALARMSERVICE.DAT");
		new MaskeService().generateInititalFile(app+"/MASKESERVICE.DAT");
		Config.createNew(app+"/CONFIG.CFG");
		new DigitalMask().generateInitialFile(app+"/DIGITAL.DAT");
		new CosinusMask().generateInitialFile(app+"/COS.DAT");
		new MaskeAlarm().generateInitialFile(app+"/MASKEALARM.DAT");
		// a mail recipient for faults on compressor 3, so only the missing key stops the mail
		MaskeAlarm ma = MaskeAlarm.loadFromFile(app+"/MASKEALARM.DAT");
		ma.setAnwahlMail(1, 1, "service@localhost");
		ma.setMail1Flag("3", "1");
		ma.setStoerFlag("3", "1");
		ma.writeToFile(app+"/MASKEALARM.DAT");
		FileWriter u = new FileWriter(app+"/UNIVERSAL.DAT");
		u.write("AlarmDelayCompressors=1\n");
		u.close();

		BinModul mod = new BinModul();
		mod.setData(0, 3);
		mod.setData(1, 0x16); // S (fault), B, K
		BinEntry entry = new BinEntry(1);
		entry.setModul(mod, 0);
		entry.setTime(36000);

		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			ReportGenerator rg = new ReportGenerator("01.02.2024");
			rg.processEntry(entry);
			String rpt = new String(Files.readAllBytes(Paths.get(app, rg.getFilename())));
			assertTrue(rpt, rpt.startsWith("01.02.2024;10:00:00;0010000000000000;"));
			Thread.sleep(1000);
			assertEquals(0, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}
}
