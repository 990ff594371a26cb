/*
 * Prepares a card folder with yesterday's and today's .LOG, a MEMORY.DAT record, a config with
 * compressor 1 at 55 and a STATE.DAT. It stops a TodayThread before it loops and drives one
 * workWithSD cycle itself. It checks that yesterday's log is copied byte for byte, today's leaves
 * a .BAK, the card's config is taken over, and DATA holds today's records, the memory record and
 * the current record.
 */
package wf.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.binaer.Tagesdatei;

public class TodayThreadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void vollerZyklusHoltDieKarte() throws Exception {
		File app = tmp.newFolder("app"), karte = tmp.newFolder("karte");
		String k = karte + "/";
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		String heute = f.format(new Date()) + ".LOG";
		// 86400000 ms is one day, so this names yesterday's file.
		String gestern = f.format(new Date(System.currentTimeMillis() - 86400000L)) + ".LOG";
		Tagesdatei.schreibe(k + gestern, Tagesdatei.eintrag(100, 0x06));
		// Today's records cover the day from its first second, 0, to its last, 86399.
		Tagesdatei.schreibe(k + heute, Tagesdatei.eintrag(0, 0x06), Tagesdatei.eintrag(86399, 0x06));
		FileOutputStream mem = new FileOutputStream(k + "MEMORY.DAT");
		Tagesdatei.eintrag(50, 0x4F).writeAllEntryData(mem);
		mem.close();
		Config.createNew(k + "CONFIG.CFG");
		Config remote = Config.loadFromFile(k + "CONFIG.CFG");
		remote.setLeistung(1, "55.00");
		remote.writeToFile(k + "CONFIG.CFG");
		// Schaltzustand 0, Druckprofil 1, Datum 05.06.2024, Konfiguration geändert, keine Module
		Files.write(new File(k + "STATE.DAT").toPath(), new byte[] { 0, 1, 0, 0, 24, 6, 5, 1, 0 });

		System.setProperty("client.card", karte.getPath());
		WebConfig.setAppDir(app.getPath());
		WebConfig.setConfigured(true);
		WebConfig.setAirleaderport("10050");
		// These settings make the cycle read from the card, not from a simulation.
		WebConfig.setDownload(1);
		WebConfig.setIsSimulation(0);
		CommunicatorServlet.REALPATH = tmp.getRoot().getPath();
		CommunicatorServlet.checkConfs(app.getPath());
		// LAST_TIMESTAMP is static, so it is reset to -1 to keep another test's value from
		// carrying over.
		TodayThread.LAST_TIMESTAMP = -1;

		TodayThread t = new TodayThread(app.getPath(), "localhost", 10050);
		// no endless loop: the thread ends in its first pause, the test drives one cycle itself
		t.anhalten();
		t.join();
		t.workWithSD();

		assertArrayEquals(Files.readAllBytes(new File(k + gestern).toPath()),
				Files.readAllBytes(new File(app, gestern).toPath()));
		assertTrue(new File(app, heute.replace(".LOG", ".BAK")).exists());
		assertEquals(55.0f, Config.loadFromFile(app + "/CONFIG.CFG").getLeistung(1), 0);
		assertEquals(0, TodayThread.CURRENT[0].getTime());
		// The times are collected in order, so the comparison below also checks where each record
		// lands.
		long[] zeiten = new long[TodayThread.DATA.getEntries().length];
		for (int i = 0; i < zeiten.length; i++)
			zeiten[i] = TodayThread.DATA.getEntries()[i].getTime();
		// today's file, the record from memory, and the current record
		assertArrayEquals(new long[] { 0, 86399, 50, 0 }, zeiten);
	}
}
