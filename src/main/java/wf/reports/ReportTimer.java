package wf.reports;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import util.WebConfig;

import wf.air.Berechnung;
import wf.air.Config;

/**
 * Writes the saved energy reports of the last finished week (KW-yyyy-ww.kw) and month
 * (MONAT-yyyy-MM.mon) into the app dir, made from that period's yyyyMMdd.LOG files. Runs at start
 * and then every hour; a report once written is kept. The chart is stored in the report under the
 * file name without its ending, the name util.Picture is asked for.
 */
public class ReportTimer extends Timer {

	public ReportTimer(boolean daemon) {
		super(daemon);
		schedule(new TimerTask() {
			public void run() {
				try {
					// A period counts as finished one hour after its end, once the nightly jobs
					// have stored its last day file.
					long ref = System.currentTimeMillis() - 3600000L;
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(ref);
					// back to the Monday of the week before
					cal.add(Calendar.DATE, -7 - (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7);
					write(cal, 7, "'KW-'YYYY-ww", ".kw");
					cal.setTimeInMillis(ref);
					cal.add(Calendar.MONTH, -1);
					cal.set(Calendar.DAY_OF_MONTH, 1);
					write(cal, cal.getActualMaximum(Calendar.DAY_OF_MONTH), "'MONAT-'yyyy-MM", ".mon");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, 3600000L);
	}

	/**
	 * Weeks are named as in Germany (ISO 8601: Monday first, week 1 holds the first Thursday),
	 * with the year the week belongs to.
	 */
	private void write(Calendar start, int tage, String muster, String endung) {
		String dir = WebConfig.getAppDir();
		String name = new SimpleDateFormat(muster, Locale.GERMANY).format(start.getTime());
		File ziel = new File(dir + "/" + name + endung);
		if (ziel.exists()) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");
		Vector v = new Vector();
		for (int i = 0; i < tage; i++) {
			String datei = format.format(start.getTime());
			if (new File(dir + "/" + datei).exists()) {
				v.add(datei);
			}
			start.add(Calendar.DATE, 1);
		}
		Config cfg = Config.loadFromFile(dir + "/CONFIG.CFG");
		if (v.size() == 0 || cfg == null) {
			return;
		}
		String[] dats = new String[v.size()];
		v.copyInto(dats);
		Berechnung b = new Berechnung(dats, cfg, dir);
		b.readDirect();
		if (b.bild != null) {
			b.putKWVerbrauchsbild(name, b.bild);
		}
		int pos = name.indexOf('-') + 1;
		b.setJahr(name.substring(pos, pos + 4));
		// written aside and renamed, so no reader sees a half-written report
		File neu = new File(ziel.getPath() + ".neu");
		Berechnung.writeToFile(neu.getPath(), b);
		neu.renameTo(ziel);
	}
}
