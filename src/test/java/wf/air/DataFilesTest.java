/*
 * Checks reading and writing of the station's data files: an .air day file, a semicolon report
 * line, the MESS.DAT measurement settings, the configuration, the alarm and cosinus masks, a
 * digital input word, the digital mask and the UNIVERSAL.DAT sensor settings. Each test works in
 * its own temporary folder.
 */
package wf.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.dio.DIHandler;

public class DataFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void airFile() throws Exception {
		File f = tmp.newFile("2005-11-21.air");
		// The first line holds date and station, and each T line holds a time and its values.
		Files.write(f.toPath(), "21.11.2005 Station\nT12:00 123 1234 5 1 0 1 10 25 7 8 19\n".getBytes());
		DataFile d = DataFile.loadFromFile(f.getPath());
		assertEquals("21.11.2005", d.getDatum());
		DataLine l = d.getData()[0];
		assertEquals("12:00", l.getTime());
		// The stored 123 reads as 12.3, and the next check shows 1234 reading as 12.34.
		assertEquals(12.3, l.getVerbrauch(), 1e-9);
		assertEquals(12.34, l.getPminPmax(), 1e-9);
	}

	@Test
	public void reportLine() {
		ReportLine r = new ReportLine("21.11.2005;12:00;0x0005;0;0;0;0;0");
		assertEquals("12:00", r.getTime());
		// parseBild turns the line's hex fault field into the two strings checked here.
		assertArrayEquals(new String[] {"3", "1"}, ReportLine.parseBild(r.getCompressorStoerungsbildK1_K16()));
	}

	@Test
	public void messPropertiesWrittenAndRead() throws Exception {
		String path = new File(tmp.getRoot(), "MESS.DAT").getPath();
		// Loading from a path where no file exists yet still gives settings that can be set and
		// written.
		MessProperties p = MessProperties.loadFromFile(path);
		// The comma decimal 12,5 is stored and reads back as 12.5.
		p.setLastlaufAmpere(2, "12,5");
		p.setMaxLastlaufBytes(2, "900");
		p.writeToFile(path);

		MessProperties q = MessProperties.loadFromFile(path);
		assertEquals(12.5f, q.getLastlaufAmpere(2), 0);
		assertEquals(900, q.getMaxLastlaufBytes(2));
		// Compressor 32 was never set and reads back as 0.
		assertEquals(0f, q.getLastlaufAmpere(32), 0);
	}

	@Test
	public void konfigurationUndMaskenBehaltenIhreWerte() throws Exception {
		String app = tmp.getRoot().getPath();
		CommunicatorServlet.checkConfs(app);
		Config cfg = Config.loadFromFile(app + "/CONFIG.CFG");
		cfg.setSteuerungsNummer("1234-01020304");
		assertEquals("1234-01020304", cfg.getSteuerungsNummer());
		cfg.setSensorAEAlarmMaxAE5ToAE132(90, "50");
		cfg.writeToFile(app + "/CONFIG.CFG");
		// The alarm maximum of sensor input 90 survives writing and reloading the configuration.
		assertEquals(50, Config.loadFromFile(app + "/CONFIG.CFG").getSensorAEAlarmMaxAE5ToAE132(90), 0);

		MaskeAlarm ma = MaskeAlarm.loadFromFile(app + "/MASKEALARM.DAT");
		ma.setAEAlarmGrenzwertMin("16", 1250.5);
		assertEquals(1250.5, ma.getAEAlarmGrenzwertMin("16"), 0);

		// halfway between idle and load current, the cos lies halfway between theirs
		CosinusMask cos = CosinusMask.loadFromFile(app + "/COS.DAT");
		cos.setLeerlaufAmpere(1, "5");
		cos.setLastlaufAmpere(1, "10");
		// Halfway between 5 A and 10 A lies 7.5 A. The expected power is voltage × 7.5 A × cos ×
		// √3 / 1000, with cos halfway between the idle and load values.
		double cosMitte = (cos.getLeerlaufCos(1) + cos.getLastlaufCos(1)) / 2;
		assertEquals(cos.getVoltage(1) * 7.5 * cosMitte * Math.sqrt(3) / 1000,
				CosinusMask.getPowerFixComp(cos, 1, 7.5f), 1e-3);

		// an input with both bits of its half set, fault and running, reads back with both
		String aus = "0x0000000000000000";
		// Both top bits of the first word, 0xc0 in its highest byte, come back unchanged in the
		// hex string.
		assertEquals("0xc000000000000000", new DIHandler("0xc000000000000000", aus, aus).getEingang1Hex());

		// an empty line in the digital mask keeps its place and drops no title
		Files.write(new File(app, "DIGITAL.DAT").toPath(), "Tor;\n\nKessel;\n".getBytes("UTF-8"));
		assertEquals("Kessel", DigitalMask.loadFromFile(app + "/DIGITAL.DAT").getTitel(3));
	}

	@Test
	public void universalSensor() throws Exception {
		String path = new File(tmp.getRoot(), "UNIVERSAL.DAT").getPath();
		UniversalSensor u = new UniversalSensor(path);
		u.setEinheit(20, "bar");
		u.setAlarmDelayAEMaster("45");
		// A value that is not a number is saved as given, and the check below shows it reading
		// back as 30.
		u.setAlarmDelayCompressors("x");
		u.save();

		UniversalSensor v = new UniversalSensor(path);
		assertEquals("bar", v.getEinheit(20));
		assertEquals(45, v.getAlarmDelayAEMaster());
		assertEquals(30, v.getAlarmDelayCompressors());
	}
}
