/*
 * Fills TodayThread.DATA with two records in memory and starts a LogTimer. Once today's .LOG file
 * in the app directory has content, the test reads it back with BinReader and checks that both
 * records arrived in order with their time and module data.
 */
package messe;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.TodayThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

public class LogTimerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void leeren() {
		// DATA is static, so it is cleared after each test to keep these records out of other
		// tests.
		TodayThread.DATA = null;
	}

	@Test
	public void schreibtDieVorgespieltenDatenInDieTagesdatei() throws Exception {
		WebConfig.setAppDir(tmp.getRoot().getPath());
		// what TodayThread.fetchPoolData keeps in memory in trade-fair mode
		TodayThread.DATA = new BinReader(new Date());
		TodayThread.DATA.addEntries(new BinEntry[] { Tagesdatei.eintrag(60, 0x4F), Tagesdatei.eintrag(120, 0x06) });
		File heute = new File(tmp.getRoot(), new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".LOG");

		LogTimer t = new LogTimer(true);
		// Polls at most 100 times at 100 ms, about ten seconds; a file that does not exist yet has
		// length 0, so the loop waits for it.
		for (int i = 0; i < 100 && heute.length() == 0; i++) {
			Thread.sleep(100);
		}
		t.cancel();

		BinReader r = new BinReader(heute.getPath());
		r.loadAll();
		assertEquals(2, r.getEntries().length);
		assertEquals(120, r.getEntries()[1].getTime());
		assertEquals(0x06, r.getEntries()[1].getModules()[0].data[1]);
	}
}
