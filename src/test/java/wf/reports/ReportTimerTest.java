package wf.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.Berechnung;
import wf.air.CommunicatorServlet;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

public class ReportTimerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void schreibtDenBerichtDerLetztenWoche() throws Exception {
		String app = tmp.newFolder("app").getPath();
		WebConfig.setAppDir(app);
		CommunicatorServlet.checkConfs(app);
		// Monday and Tuesday of last week, compressor 1 in load from 01:00 to 03:00 each day
		LocalDate montag = LocalDateTime.now().minusHours(1).toLocalDate().with(DayOfWeek.MONDAY).minusWeeks(1);
		for (int i = 0; i < 2; i++) {
			LocalDate d = montag.plusDays(i);
			BinReader r = new BinReader(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
			r.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F), Tagesdatei.eintrag(7200, 0x4F),
					Tagesdatei.eintrag(10800, 0x4F) });
			r.writeToFile(app + "/" + d.toString().replace("-", "") + ".LOG");
		}
		int jahr = montag.get(IsoFields.WEEK_BASED_YEAR);
		String name = String.format("KW-%d-%02d", jahr, montag.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
		File kw = new File(app, name + ".kw");

		ReportTimer t = new ReportTimer(true);
		for (int i = 0; i < 600 && !kw.exists(); i++) {
			Thread.sleep(100);
		}
		t.cancel();

		Berechnung b = Berechnung.readFromFile(kw.getPath());
		assertEquals(14400, b.lastLaufZeit[0]);
		assertEquals("" + jahr, b.getJahr());
		byte[] bild = b.getKWVerbauchsbild(name);
		assertNotNull(bild);
		assertEquals("PNG", new String(bild, 1, 3));
	}
}
