package wf.export;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.WebConfig;

import wf.air.Time;
import wf.air.WFFileWriter;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Automatic export (autoexport=1) of yesterday's day file yyyyMMdd.LOG as text, for programs
 * outside: yyyyMMdd.csv in the app dir. A head line, then one line per record, each field
 * followed by ';': time of day, consumption, DIN and DOUT in hex as in the file, the raw values
 * (0 to 1023) of AE1 to AE4, then for each module its number, flag byte in hex, AE1 and AE2.
 * Without a day file nothing is written.
 */
public class Export {

	public Export(long yesterdayMillis) {
		String tag = new SimpleDateFormat("yyyyMMdd").format(new Date(yesterdayMillis));
		String dir = WebConfig.getAppDir() + "/";
		if (!new File(dir + tag + ".LOG").exists()) {
			return;
		}
		BinReader r = new BinReader(dir + tag + ".LOG");
		r.loadAll();
		BinEntry[] e = r.getEntries();
		if (e == null) {
			return;
		}
		StringBuffer buff = new StringBuffer(r.getHead().getDatum()
				+ ";Zeit;Verbrauch;DIN;DOUT;AE1;AE2;AE3;AE4;Modul;Status;AE1;AE2;...\n");
		for (int i = 0; i < e.length; i++) {
			buff.append(new Time(e[i].getTime()).getTimeString() + ";" + e[i].getVerbrauchsZahl() + ";"
					+ e[i].getDINS() + ";" + e[i].getDOUTS() + ";" + e[i].getAE1() + ";" + e[i].getAE2() + ";"
					+ e[i].getAE3() + ";" + e[i].getAE4() + ";");
			BinModul[] m = e[i].getModules();
			for (int k = 0; m != null && k < m.length; k++) {
				buff.append(m[k].getNummer() + ";" + Integer.toHexString(m[k].data[1]) + ";" + m[k].getAE1() + ";"
						+ m[k].getAE2() + ";");
			}
			buff.append("\n");
		}
		new WFFileWriter(dir + tag + ".csv").write(buff.toString());
	}
}
