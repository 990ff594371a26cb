package wf.air;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Speichert den Buffer von TodayThread in die heutige .REC-Datei (TodayThread.storeBuffer). Der
 * Buffer wird im Konstruktor übernommen und geleert, also im Thread, der ihn füllt; das
 * Schreiben läuft in einem eigenen Thread, ausgedünnt wie in TodayThread.storeOutsideThread.
 */
public class RecordThread extends Thread {

	protected Vector buffer = TodayThread.BUFFER;
	protected Date heute = new Date();

	public RecordThread() {
		TodayThread.BUFFER = new Vector();
		setDaemon(true);
		start();
	}

	public void run() {
		String dir = WebConfig.getAppDir();
		// UNC-Pfad: die Daten liegen lokal, wie bei TodayThread
		if (dir.startsWith("\\\\") || dir.startsWith("//"))
			dir = "dats" + WebConfig.getAirleaderIP();
		String fn = dir + "/" + new SimpleDateFormat("yyyyMMdd").format(heute) + ".REC";
		boolean da = new File(fn).exists();
		BinReader reader = da ? new BinReader(fn) : new BinReader(heute);
		if (da)
			reader.loadAll();

		// Kept: the first entry, then one at least 9 s after the last kept one or one where a
		// compressor module changed its state.
		BinEntry prev = null;
		for (int i = 0; i < buffer.size(); i++) {
			BinEntry e = (BinEntry)buffer.elementAt(i);
			if (prev == null || e.getTime() - 9 >= prev.getTime() || geaendert(prev, e)) {
				reader.addEntries(new BinEntry[] { e });
				prev = e;
			}
		}
		if (prev != null)
			reader.writeToFile(fn);
	}

	private static boolean geaendert(BinEntry prev, BinEntry e) {
		BinModul[] p = prev.getModules();
		BinModul[] m = e.getModules();
		if (p.length != m.length)
			return true;
		for (int x = 0; x < m.length; x++)
			if (m[x].getK() == 1 && zustand(m[x]) != zustand(p[x]))
				return true;
		return false;
	}

	private static int zustand(BinModul m) {
		return m.getB() | m.getL() << 1 | m.getM() << 2 | m.getR1() << 3 | m.getR2() << 4 | m.getS() << 5 | m.getError() << 6;
	}
}
