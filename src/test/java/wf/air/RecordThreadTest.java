/*
 * Fills TodayThread.BUFFER with five records and runs RecordThread to its end. It checks that the
 * buffer is emptied and that today's .REC file in the app directory holds only the three kept
 * records.
 */
package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

public class RecordThreadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void speichertDenBufferAusgeduenntInsHeutigeRec() throws Exception {
		WebConfig.setAppDir(tmp.getRoot().getPath());
		TodayThread.BUFFER = new Vector(Arrays.asList(Tagesdatei.eintrag(100, 0x06),
				Tagesdatei.eintrag(105, 0x06),	// unchanged, 5 s later: dropped
				Tagesdatei.eintrag(106, 0x4E),	// compressor changed: kept
				Tagesdatei.eintrag(114, 0x4E),
				Tagesdatei.eintrag(115, 0x4E)));	// 9 s after the last kept one: kept
		new RecordThread().join();
		// The thread empties the shared buffer once it has written it.
		assertTrue(TodayThread.BUFFER.isEmpty());

		BinReader r = new BinReader(tmp.getRoot() + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".REC");
		r.loadAll();
		assertEquals(3, r.getEntries().length);
		assertEquals(106, r.getEntries()[1].getTime());
		// 114 comes 8 s after the kept 106 and is dropped, while 115 comes 9 s after it and is
		// kept, so 100, 106 and 115 remain.
		assertEquals(115, r.getEntries()[2].getTime());
	}
}
