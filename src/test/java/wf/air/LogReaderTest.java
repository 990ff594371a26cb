package wf.air;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.binaer.BinEntry;
import wf.air.binaer.Tagesdatei;

public class LogReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void liestAeltereLogDatei() throws Exception {
		String cfg = tmp.getRoot() + "/CONFIG.CFG", log = tmp.getRoot() + "/20060723.LOG";
		Config.createNew(cfg);
		// The older layout has no two CRC bytes per record. With a single record the writer's two
		// zero CRC bytes read as the start of an empty record, which LogReader drops.
		BinEntry e = Tagesdatei.eintrag(70196, 0x46, 0x06);
		e.setAE1(300);
		Tagesdatei.schreibe(log, e);

		LogReader r = new LogReader(log);
		// LogReader's own constructor loads its config from a fixed developer path
		r.datasources = new DataSourceHolder(Config.loadFromFile(cfg));
		r.loadAll();
		assertEquals(1, r.getEntries().length);
		assertEquals(70196, r.getEntries()[0].getTime());
		assertEquals(300, r.getEntries()[0].getAe1());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), r.getDatum());
	}
}
