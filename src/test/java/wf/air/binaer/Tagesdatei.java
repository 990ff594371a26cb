package wf.air.binaer;

import java.util.Date;

/**
 * Day-file records for the tests, made with the project's own setters and writer.
 */
public class Tagesdatei {

	/**
	 * A record at the given second of the day with one module per flag byte, numbered 1, 2, ...,
	 * each with AE1 = 512.
	 */
	public static BinEntry eintrag(long sekunde, int... flags) {
		BinEntry e = new BinEntry(flags.length);
		e.setTime(sekunde);
		e.setVerbrauch(12.5f);
		for (int i = 0; i < flags.length; i++) {
			BinModul m = new BinModul();
			m.setData(0, i + 1);
			m.setData(1, flags[i]);
			m.setData(2, 0x08);
			e.setModul(m, i);
		}
		return e;
	}

	public static void schreibe(String pfad, BinEntry... e) {
		BinReader r = new BinReader(new Date());
		r.addEntries(e);
		r.writeToFile(pfad);
	}
}
