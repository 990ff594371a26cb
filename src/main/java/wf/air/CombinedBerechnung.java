/*
 * Merges several saved Berechnung results, such as monthly files, into one combined Berechnung and
 * writes it to a destination file. The constructor reads each source file in order and passes it
 * to calc, which adds its per-compressor counters, flow statistics and keyed tables into this
 * object's fields. The constructor then copies these fields into a fresh Berechnung, labels it
 * with the given name and the year taken from the first source path, and writes it out. All work
 * happens in the constructor, so an instance is used only for that side effect.
 */
package wf.air;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import util.WebConfig;

public class CombinedBerechnung {
	public long[] lastLaufZeit = new long[WebConfig.COMPCOUNT];
	public long[] leerLaufZeit = new long[WebConfig.COMPCOUNT];
	public double[] lastKW = new double[WebConfig.COMPCOUNT];
	public double[] leerKW = new double[WebConfig.COMPCOUNT];
	public int[] motorschaltungen = new int[WebConfig.COMPCOUNT];
	public int[] lastschaltungen = new int[WebConfig.COMPCOUNT];
	public boolean[] mb = new boolean[WebConfig.COMPCOUNT];
	public boolean[] lb = new boolean[WebConfig.COMPCOUNT];
	/**
	 * Unlike the summed arrays, initial, oldval and initTime are overwritten by each file in calc,
	 * so they end up holding the last source file's values.
	 */
	long[] initial = new long[WebConfig.COMPCOUNT];
	long[] oldval = new long[WebConfig.COMPCOUNT];
	protected long[] initTime = new long[WebConfig.COMPCOUNT];
	protected long[] summe = new long[WebConfig.COMPCOUNT];
	protected long[] leersumme = new long[WebConfig.COMPCOUNT];
	protected long[] lastOn = new long[WebConfig.COMPCOUNT];
	// GK Kurve
	public double[] GKLastVerbrauch = new double[WebConfig.COMPCOUNT];
	public int[] GKLastCount = new int[WebConfig.COMPCOUNT];
	public double[] GKLeerVerbrauch = new double[WebConfig.COMPCOUNT];
	public int[] GKLeerCount = new int[WebConfig.COMPCOUNT];
	public double[] GKLeistung = new double[WebConfig.COMPCOUNT];
	public double[] GKKW = new double[WebConfig.COMPCOUNT];
	public double[] GKKWLeer = new double[WebConfig.COMPCOUNT];
	public int maxModulNumber = 0;
	protected String datumString = "";
	public Hashtable flows = new Hashtable();
	public Hashtable kawes = new Hashtable();
	public Hashtable unis = new Hashtable();
	protected Hashtable kalenderwochenbilder = new Hashtable();
	protected String combinedFile = "";
	protected String[] files;
	protected String name = "";
	protected double maxFlow = 0;
	/**
	 * Starts high so that the first file's minFlow replaces it; with no files the written minimum
	 * stays at this starting value.
	 */
	protected double minFlow = 1000000;
	protected double averageFlow = 0;
	protected String jahr = "";
	/**
	 * Takes the year from fixed character positions after the application directory and its
	 * separator, so the path must start with WebConfig.getAppDir(). For example, a file named
	 * MONAT-2009-09.mon gives substring(6, 10), which is 2009. Any other extension falls back to
	 * the current calendar year.
	 */
	protected void setYear(String src) {
		if (src.endsWith(".kw")) {
			String temp = src
					.substring(WebConfig.getAppDir().length() + 1, src
							.length());
			jahr = temp.substring(3, 7);
		} else if (src.endsWith(".mon")) {
			String temp = src
					.substring(WebConfig.getAppDir().length() + 1, src
							.length());
			jahr = temp.substring(6, 10);
		} else {
			Calendar cal = Calendar.getInstance();
			jahr = new StringBuffer().append(cal.get(Calendar.YEAR)).toString();
		}
	}
	public String getJahr() {
		return jahr;
	}
	public CombinedBerechnung(String[] src, String dest, String name) {
		this.name = name;
		files = src;
		combinedFile = dest;
		// When files is not null it must hold at least one path, because files[0] supplies the
		// year.
		if (files != null) {
			setYear(files[0]);
			for (int i = 0; i < files.length; i++) {
				Berechnung ber = Berechnung.readFromFile(files[i]);
				calc(ber);
				// The combined maxModulNumber is the largest value found in any source file, not a
				// sum.
				if (ber.maxModulNumber > this.maxModulNumber) {
					this.maxModulNumber = ber.maxModulNumber;
				}
			}
		}
		Berechnung erg = new Berechnung();
		erg.setJahr(jahr);
		// The combined result gets references to the same Hashtables that calc filled, not copies.
		erg.flows = this.flows;
		erg.unis = this.unis;
		erg.kawes = this.kawes;
		erg.kalenderwochenbilder = this.kalenderwochenbilder;
		erg.maxModulNumber = this.maxModulNumber;
		for (int i = 0; i < WebConfig.COMPCOUNT; i++) {
			erg.lastLaufZeit[i] = lastLaufZeit[i];
			erg.leerLaufZeit[i] = leerLaufZeit[i];
			erg.lastKW[i] = lastKW[i];
			erg.leerKW[i] = leerKW[i];
			erg.lastschaltungen[i] = lastschaltungen[i];
			erg.motorschaltungen[i] = motorschaltungen[i];
			erg.initial[i] = initial[i];
			erg.oldval[i] = oldval[i];
			erg.initTime[i] = initTime[i];
			erg.summe[i] = summe[i];
			erg.leersumme[i] = leersumme[i];
			erg.GKLastVerbrauch[i] = GKLastVerbrauch[i];
			erg.GKLeerVerbrauch[i] = GKLeerVerbrauch[i];
			erg.GKLastCount[i] = GKLastCount[i];
			erg.GKLeerCount[i] = GKLeerCount[i];
			erg.GKLeistung[i] = GKLeistung[i];
			erg.GKKW[i] = GKKW[i];
			erg.GKKWLeer[i] = GKKWLeer[i];
		}
		erg.datumString=this.name;
		// The sum of the per-file averages is divided by the file count, so files averaging 4.0
		// and 6.0 give 5.0. This is an unweighted mean, and with no files the sum of 0 is written
		// unchanged.
		erg.averageFlow=(files != null) ? averageFlow/files.length : averageFlow;
		erg.maxFlow=maxFlow;
		erg.minFlow=minFlow;
		Berechnung.writeToFile(dest, erg);
	}
	protected void calc(Berechnung b) {
		for (int i = 0; i < WebConfig.COMPCOUNT; i++) {
			lastLaufZeit[i] += b.lastLaufZeit[i];
			leerLaufZeit[i] += b.leerLaufZeit[i];
			lastKW[i] += b.lastKW[i];
			leerKW[i] += b.leerKW[i];
			motorschaltungen[i] += b.motorschaltungen[i];
			lastschaltungen[i] += b.lastschaltungen[i];
			initial[i] = b.initial[i];
			oldval[i] = b.oldval[i];
			initTime[i] = b.initTime[i];
			summe[i] += b.summe[i];
			leersumme[i] += b.leersumme[i];
			GKLastVerbrauch[i] += b.GKLastVerbrauch[i];
			GKLeerVerbrauch[i] += b.GKLeerVerbrauch[i];
			GKLastCount[i] += b.GKLastCount[i];
			GKLeerCount[i] += b.GKLeerCount[i];
			GKLeistung[i] += b.GKLeistung[i];
			GKKW[i] += b.GKKW[i];
			GKKWLeer[i] += b.GKKWLeer[i];
		}
		averageFlow+=b.averageFlow;
		if (b.minFlow < minFlow) {
			minFlow = b.minFlow;
		}
		if (b.maxFlow > maxFlow) {
			maxFlow = b.maxFlow;
		}
		// For flows, kawes and unis, the Float values for each key are summed across files, and a
		// key missing so far starts from 0.
		Hashtable temp = b.flows;
		Enumeration keys = temp.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Float wertF = (Float) temp.get(key);
			Float old = (Float) flows.get(key);
			float wert = 0;
			if (old != null) {
				wert = old.floatValue();
			}
			wert += wertF.floatValue();
			Float res = new Float(wert);
			flows.put(key, res);
		}
		temp = b.kawes;
		keys = temp.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Float wertF = (Float) temp.get(key);
			Float old = (Float) kawes.get(key);
			float wert = 0;
			if (old != null) {
				wert = old.floatValue();
			}
			wert += wertF.floatValue();
			Float res = new Float(wert);
			kawes.put(key, res);
		}
		temp = b.unis;
		keys = temp.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Float wertF = (Float) temp.get(key);
			Float old = (Float) unis.get(key);
			float wert = 0;
			if (old != null) {
				wert = old.floatValue();
			}
			wert += wertF.floatValue();
			Float res = new Float(wert);
			unis.put(key, res);
		}
		temp = b.kalenderwochenbilder;
		keys = temp.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// Weekly images are not merged; a later file's entry for the same key replaces an
			// earlier one.
			byte[] res = (byte[]) temp.get(key);
			kalenderwochenbilder.put(key, res);
		}
	}

	/**
	 * Example run that combines two monthly files into one report named "Mein Bericht".
	 */
	public static void main(String[] args) {
		String[] src = new String[2];
		src[0] = "C:/CompressedAirData/al/MONAT-2009-09.mon";
		src[1] = "C:/CompressedAirData/al/MONAT-2009-10.mon";
		String dest = "C:/CompressedAirData/al/Mein Bericht.mon";
		new CombinedBerechnung(src, dest, "Mein Bericht");
	}
}
