/*
 * Uses a temporary app directory and a temporary card folder, named through the client.card
 * property, and tests three jobs. ConfigHandler takes over the card's configuration, ControlState
 * writes the switching state to a dated file under states, and TodayThread's delete job clears old
 * files off the card.
 */
package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.binaer.ControlState;

public class ConfigHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File app, karte;

	@Before
	public void karte() throws Exception {
		app = tmp.newFolder("app");
		karte = tmp.newFolder("karte");
		// client.card names the folder read as the controller's card, and the card gets a fresh
		// CONFIG.CFG before each test.
		System.setProperty("client.card", karte.getPath());
		WebConfig.setAppDir(app.getPath());
		WebConfig.setAirleaderIP("localhost");
		WebConfig.setAirleaderport("10050");
		Config.createNew(karte + "/CONFIG.CFG");
	}

	@Test
	public void holtDieKonfigurationDerSteuerung() {
		Config remote = Config.loadFromFile(karte + "/CONFIG.CFG");
		remote.setLeistung(1, "55.00");
		remote.setLastlauf(1, "9.00");
		remote.writeToFile(karte + "/CONFIG.CFG");
		Config.createNew(app + "/CONFIG.CFG");

		// The configuration is fetched while ConfigHandler is constructed, since isSuccess is
		// checked right after.
		ConfigHandler ch = new ConfigHandler();
		assertTrue(ch.isSuccess());
		Config cfg = Config.loadFromFile(app + "/CONFIG.CFG");
		assertEquals(55.0f, cfg.getLeistung(1), 0);
		// line 3 (Lastlauf) keeps its local value
		assertEquals(0f, cfg.getLastlauf(1), 0);
	}

	@Test
	public void protokolliertDenSchaltzustand() throws Exception {
		// Nine state bytes; bytes 4 to 6 give year, month and day, which make up the file name
		// checked below.
		int[] all = { 0, 2, 0, 3, 24, 6, 5, 0, 0 };
		new ControlState(all).saveToFile();
		File f = new File(app, "states/20240605.state");
		// Waits until the file holds all nine bytes, at most 100 times 50 ms, about five seconds.
		for (int i = 0; i < 100 && f.length() < all.length; i++)
			Thread.sleep(50);
		byte[] b = Files.readAllBytes(f.toPath());
		assertEquals(all.length, b.length);
		for (int i = 0; i < b.length; i++)
			assertEquals(all[i], b[i] & 0xFF);
	}

	@Test
	public void raeumtAlteKonfigurationenVonDerKarte() throws Exception {
		// as the running program cleans the card: TodayThread keeps 458 files (firmware V1.000)
		new File(karte, "CONFIG_01-01-2024-10-00-00.CFG").createNewFile();
		new File(karte, "CONFIG_02-01-2024-10-00-00.CFG").createNewFile();
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyyMMdd").parse("20200101"));
		// 460 daily log files from the first day onward, so the two oldest are the first two days.
		for (int i = 0; i < 460; i++, c.add(Calendar.DATE, 1))
			new File(karte, new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + ".LOG").createNewFile();
		Config.createNew(app + "/CONFIG.CFG");
		WebConfig.setIsSimulation(0);

		TodayThread t = new TodayThread(app.getPath(), "localhost", 10050);
		// anhalten before join makes the thread end, so doDeleteJob then runs once on the test
		// thread.
		t.anhalten();
		t.join();
		t.doDeleteJob();
		String[] rest = karte.list();
		Arrays.sort(rest);
		// Of 463 files, the two oldest logs and both dated CONFIG_ copies are deleted, leaving 458
		// logs plus CONFIG.CFG. Sorted, digits come before letters, so the oldest kept log is
		// first and CONFIG.CFG last.
		assertEquals(459, rest.length);
		assertEquals("20200103.LOG", rest[0]);
		assertEquals("CONFIG.CFG", rest[458]);
	}
}
