/*
 * Writes a default configuration into a temporary app directory and builds a day of three hourly
 * records in memory. Berechnung and FutureBerechnung are run over it and checked for load run
 * time, load work and switching count, and for a round trip through a file. CombinedBerechnung is
 * checked for merging two saved reports into one. Each test starts again from a fresh config and
 * the same records.
 */
package wf.air;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

public class BerechnungTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String app;
	Config cfg;
	BinReader tag;

	@Before
	public void tag() throws Exception {
		app = tmp.newFolder("app").getPath();
		WebConfig.setAppDir(app);
		// The test relies on checkConfs leaving a CONFIG.CFG in the app directory, which the next
		// line loads.
		CommunicatorServlet.checkConfs(app);
		cfg = Config.loadFromFile(app + "/CONFIG.CFG");
		// compressor 1 in load from 01:00 to 03:00
		tag = new BinReader(new Date());
		tag.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F), Tagesdatei.eintrag(7200, 0x4F),
				Tagesdatei.eintrag(10800, 0x4F) });
	}

	@Test
	public void tageswerteSpeichernUndLaden() {
		Berechnung b = new Berechnung(new BinReader[] { tag }, cfg);
		b.read();
		// Three records an hour apart count two intervals of load: 2 × 3600 s = 7200 s, and the
		// last record adds no time.
		assertEquals(7200, b.lastLaufZeit[0]);
		// Load work is the configured load power of compressor 1 times the two hours.
		assertEquals(2 * cfg.getLastlauf(1), b.lastKW[0], 1e-9);
		Berechnung.writeToFile(app + "/tag.day", b);
		Berechnung r = Berechnung.readFromFile(app + "/tag.day");
		assertEquals(7200, r.lastLaufZeit[0]);
		assertEquals(b.lastKW[0], r.lastKW[0], 0);
		// The one load phase counts as one switching and survives the file round trip.
		assertEquals(1, r.lastschaltungen[0]);
	}

	@Test
	public void getraenkekompressorRechnetSeineLastarbeit() {
		// compressor 1 of type 192 at a steady 40 kW in load, one record a minute
		cfg.setSensorTypAE5ToAE132(5, "192");
		// Minimum and maximum load are both 40, so every load record yields the same 40 kW.
		cfg.setMinLeistungGK(1, "10");
		cfg.setMaxLeistungGK(1, "20");
		cfg.setMinLastlaufGK(1, "40");
		cfg.setMaxLastlaufGK(1, "40");
		BinReader minuten = new BinReader(new Date());
		minuten.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F), Tagesdatei.eintrag(3660, 0x4F),
				Tagesdatei.eintrag(3720, 0x4F) });
		Berechnung b = new Berechnung(new BinReader[] { minuten }, cfg);
		b.read();
		// the load work of the runtime, less the last record's minute, which is not counted in
		assertEquals(b.lastLaufZeit[0] / 3600.0 * 40, b.lastKW[0], 40 / 60.0 + 1e-3);
		// The highest power seen over the day is the fixed 40 kW.
		assertEquals(40, b.maximalsterKW, 1e-3);
		FutureBerechnung f = new FutureBerechnung(new BinReader[] { minuten }, cfg);
		f.read();
		assertEquals(f.lastLaufZeit[0] / 3600.0 * 40, f.lastKW[0], 40 / 60.0 + 1e-3);
	}

	@Test
	public void futureBerechnungSpeichernUndLaden() {
		FutureBerechnung b = new FutureBerechnung(new BinReader[] { tag }, cfg);
		b.read();
		FutureBerechnung.writeToFile(app + "/tag.fut", b);
		FutureBerechnung r = FutureBerechnung.readFromFile(app + "/tag.fut");
		assertEquals(7200, r.lastLaufZeit[0]);
		// The future calculation keeps the same two hours and load work through its own file
		// format.
		assertEquals(2 * cfg.getLastlauf(1), r.lastKW[0], 1e-9);
	}

	@Test
	public void zweiBerichteZusammenfassen() {
		Berechnung b = new Berechnung(new BinReader[] { tag }, cfg);
		b.read();
		Berechnung.writeToFile(app + "/KW-2024-05.kw", b);
		Berechnung.writeToFile(app + "/KW-2024-06.kw", b);
		// The two weekly files are merged into one file under the given title.
		new CombinedBerechnung(
				new String[] { app + "/KW-2024-05.kw", app + "/KW-2024-06.kw" }, app + "/zwei.kw", "Zwei Wochen");
		Berechnung r = Berechnung.readFromFile(app + "/zwei.kw");
		// The merged report adds both files: 7200 s + 7200 s = 14400 s and 1 + 1 = 2 switchings.
		assertEquals(14400, r.lastLaufZeit[0]);
		assertEquals(2, r.lastschaltungen[0]);
		assertEquals("2024", r.getJahr());
		assertEquals("Zwei Wochen", r.getDatumString());
	}
}
