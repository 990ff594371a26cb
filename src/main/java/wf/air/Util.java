/*
 * Static helpers for reading and configuring an Airleader controller. They decode a
 * double-compressor bit mask into labels such as 1A, 1B or 2, and scale raw 0..1023 analog
 * readings into configured ranges. They also decode a hex compressor bitmap, turn log file names
 * into dates and weekdays, and compute specific power over the modules of a BinEntry. The two
 * Wechselzeiten methods collect compressors of equal capacity and write change-time lines back
 * into Config. getRealValue falls back to getRealValueReverse for inverted ranges, and
 * getSpezifischeLeistung reuses getRealGKVerbrauchsValue for GK and milliampere sensors.
 * setKompressorWechselzeitenV3000 labels double compressors through
 * getCompressorNumberFromDoubleComps.
 */
package wf.air;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.gui.Gui;

/**
  * This class is responsable for all kinds of arcane calculations and
  * other nasty stuff needed for this programm.
  */

public class Util {
/**
 * LOWEST and HIGHEST are public, static and not final, so any caller can change them for every
 * user of this class.
 */
public static int LOWEST = 0;
public static int HIGHEST = 1023;


/**
  * gives back the correct Compressor-Number from a Doublecompressor-Config. This
  * method is neccessary because the same Sensor can belong up to two Compressors.
  * The result is to check if he has to show 1A, 1B or just 1.
  * @param config The compressors through the doublebit is moving
  * @param modulnr the actual modulnr
  */
public static String getCompressorNumberFromDoubleComps(long config,int modulnr) {
	String result = "";
	// Labels are stored by module number 1..32; index 0 stays null, so modulnr 0 returns null, and
	// modulnr above 32 throws ArrayIndexOutOfBoundsException.
	String [] res = new String[33];
	
	String hex = Long.toBinaryString(config);
	
	int lang = hex.length();
	// Left-pads to 32 digits so that charAt(31) is bit 0. config must fit in 32 bits, because a
	// longer binary string, such as the 64 digits of a negative long, moves index 31 into the
	// upper bits.
	while (lang < 32) {
		hex = "0"+hex;
		lang = hex.length();
	}
	int i = 31;
	boolean doppelstart = false;
	int lastnr = 1;
	int counter = 1;
	// Walks from bit 0 upward, so module k reads bit k-1. A set bit opens a pair with A, and the
	// next set bit closes it with B under the same number. Example: config 3 (binary 11) gives
	// modules 1, 2 and 3 the labels 1A, 1B and 2.
	while (i > -1) {
		String bit = ""+hex.charAt(i);
		String val = "";
		if (bit.equals("1")) {
			if (!doppelstart) {
				val = (lastnr+"A");
				doppelstart = true;
			}
			else {
				val = (lastnr+"B");
				doppelstart = false;
				lastnr++;
			}
		}
		else {
			// A clear bit takes the current number and advances it even while a pair is open, so
			// the next set bit closes that pair under the new number.
			val = ""+(lastnr);
			lastnr++;
		}
		res[counter] = val;
		i--;
		counter++;
	}
	result = res[modulnr];
	return result;
}

/**
  * checks if the active airleader can have an LagerEinheit
  */
public static boolean hasLagerCheck(Config cfg) {
	boolean result = false;
	float version = cfg.getVersionAsFloat();
	// Accepts versions from 3.012 up to below 3.1, and from 3.111 on; for example 3.05 and 3.2
	// pass, but 3.11 does not.
	if ( (version >= 3.012F && version<3.1) || version >= 3.111) {
		// A unit string of exactly "-" counts as no unit, so any other value enables the check.
		if (!cfg.getEinheitLager().equals("-")) {
		result = true;
		}
	}
	
	return result;
}

/** converts German characters to utf8
  */
public static String toUTF8(String src) {
	String result = "";
	try {
		// Takes each char as one ISO-8859-1 byte and decodes those bytes as UTF-8, which repairs
		// text whose UTF-8 bytes were read as Latin-1; chars outside Latin-1 become '?' first.
		byte [] bits = src.getBytes("ISO-8859-1");
		result = new String(bits,"UTF-8");
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	return result;
}

/** calculates the inverse Value of a AE Value.
  */
public static float getRealValueReverse(float minConfig,float maxConfig,float valueToExecuteFromAirleader) {
	float result = 0.00F;
	float abzug = 0.00F;
	float hpconfig = maxConfig - minConfig;
	// This is only reached for inverted ranges, where maxConfig - minConfig is negative, so abzug
	// is always 203 here.
	if (hpconfig < 20) abzug = 203.00F;
	if (hpconfig >= 20) abzug = 207.00F;
	float perc = 100.00F / (HIGHEST /( valueToExecuteFromAirleader));
	result = minConfig + (((hpconfig*perc)/100));
	float rest = 1023.0F-abzug;
	float bit = rest/100.00F;
	float theval = valueToExecuteFromAirleader - abzug;
	float bereich = minConfig - maxConfig;
	float onepercent = bereich / 100.00F;
	float p = theval / bit;
	result = onepercent * p;
	float diff = minConfig - maxConfig;
	float multiplikator = diff / rest;
	float ui = valueToExecuteFromAirleader - abzug;
	// The returned value is derived here: minConfig - (raw - abzug) * (min - max) / (1023 -
	// abzug). Example: min 10, max 0, raw 613 gives 10 - 410 * 10 / 820 = 5.
	result = minConfig - (ui * multiplikator);
	// Clamps into [maxConfig, minConfig], the inverted bounds, so raw values below abzug yield
	// minConfig.
	if ( result > minConfig) result = minConfig;
	if ( result < maxConfig) result = maxConfig;
	return result;
}

/**
  * calculates a sensorValue depending on the config Values of this
  * sensor.
  */
public static float getRealValue(float minConfig,float maxConfig,float valueToExecuteFromAirleader) {
	float result = 0.00F;
	float abzug = 0.00F;
	float hpconfig = maxConfig - minConfig;
	// abzug is the raw offset treated as the range start. Spans below 20 use 203, and wider spans
	// use 207.
	if (hpconfig < 20) abzug = 203.00F;
	if (hpconfig >= 20) abzug = 207.00F;
	float perc = 100.00F / (HIGHEST /( valueToExecuteFromAirleader));
	result = minConfig + (((hpconfig*perc)/100));
	float rest = 1023.0F-abzug;
	float bit = rest/100.00F;
	float theval = valueToExecuteFromAirleader - abzug;
	float bereich = maxConfig - minConfig;
	float onepercent = bereich / 100.00F;
	float p = theval / bit;
	result = onepercent * p;
	float diff = maxConfig - minConfig;
	float multiplikator = diff / rest;
	float ui = valueToExecuteFromAirleader - abzug;
	// Linear map from [abzug, 1023] onto [min, max]. Example: with 0..10, raw 613 gives 410 * 10 /
	// 820 = 5; with 0..100, raw 615 gives 408 * 100 / 816 = 50.
	result = minConfig + (ui * multiplikator);
	if ( result < minConfig) result = minConfig;
	if ( result > maxConfig) result = maxConfig;
	// Must run after the clamps, because for min > max they would always leave maxConfig. The
	// inverted case is recomputed instead.
	if ( minConfig > maxConfig) result = getRealValueReverse(minConfig,maxConfig,valueToExecuteFromAirleader);
	return result;
}

/**
  * Same as Get RealValue but now with the ability to use Ampere Values
  */
public static float getRealGKVerbrauchsValue(float minConfig,float maxConfig,float valueToExecuteFromAirleader,float minAmpere,float maxAmpere) {
	float result = 0.00F;
	float abzug = 0.00F;
	float hpconfig = maxConfig - minConfig;
	if (hpconfig < 20) abzug = 203.00F;
	if (hpconfig >= 20) abzug = 207.00F;
	float perc = 100.00F / (HIGHEST /( valueToExecuteFromAirleader));
	result = minConfig + (((hpconfig*perc)/100));
	float rest = 1023.0F-abzug;
	float bit = rest/100.00F;
	float theval = valueToExecuteFromAirleader - abzug;
	float bereich = maxConfig - minConfig;
	float onepercent = bereich / 100.00F;
	float p = theval / bit;
	result = onepercent * p;
	rest = 1023.0F-((1023.0F/(maxAmpere))*minAmpere);
	// low and high are the raw counts for the given currents, at 1023/20 counts per ampere unit;
	// for example, 4 and 20 give 204.6 and 1023.
	float low = ((1023.00F/20.00F)*minAmpere);
	float high = ((1023.00F/20.00F)*maxAmpere);
	float mydiff = high - low;
	float diff = maxConfig - minConfig;
	float multiplikator = diff / mydiff;
	float ui = valueToExecuteFromAirleader - ((1023.0F/(maxAmpere))*minAmpere);
	result = ui * multiplikator;
	ui = valueToExecuteFromAirleader - low;
	// Linear map from [low, high] onto [min, max]. Example: 0..100 with currents 4..20 and raw 614
	// gives 409.4 * 100 / 818.4, about 50.02.
	result = minConfig + (ui * multiplikator);
	
	// There is no inverted-range branch here; with minConfig > maxConfig the two clamps always
	// leave maxConfig.
	if ( result < minConfig) result = minConfig;
	if ( result > maxConfig) result = maxConfig;
	return result;
}

/**
  * parses the BildKomp bitstring 
  * @param bild the Bild from the Airleader
  */
public static String[] parseBild(String bild) {
	Vector v = new Vector();
	String [] result = (String[])null;
	int compressor = 15; 
	
	// Reads bild as hex; a non-hex string throws NumberFormatException to the caller.
	int theval = Integer.parseInt(bild,16);
	
	int x = 32768;
	// Divides by 32768 down to 1 and records the position of each bit equal to 1, highest first.
	// Example: "8001" gives ["15", "0"], and "0" gives an empty array. Only values up to 0xFFFF
	// decode fully, because a larger value makes the first quotient exceed 1.
	while (x != 0) {
	   int wert = theval / x;
	   
	   if (wert == 1) {
		  v.add(compressor+"");
	   }
	   int rest = theval % x;
	   theval = rest;
	   x = x / 2;
	   compressor --;
	}
	result = new String[v.size()];
	v.copyInto(result);
	v.clear();
	v = null;
	return result;
}

/**
  * returns a correct Date from the Name of the Logfile. E.g. it generates
  * a Date from the File 12345678.log
  */
public static String getDateFromFile(String filename) {
	String result = "";
	// The name must start with eight digits in year-month-day order followed by the literal .LOG.
	// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing.
	// Parse errors leave the empty string.
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");
	try {
		 Date datum = format.parse(filename);
		 SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		 result = f2.format(datum);
	}
	catch (Exception e) {
		
	}
	return result;
}

/**
  * returns the correct weekday with a filename like 12345678.log
  */
public static String getWeekDayFormFile(String filename,Gui gui,String lang) {
	String result = "";
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");
	try {
		 Date datum = format.parse(filename);
		 Calendar cal = Calendar.getInstance();
		 cal.setTime(datum);
		 // Calendar numbers days from 1 (Sunday) to 7 (Saturday), and each is mapped to a
		 // localized text key of the Gui. Any exception leaves the empty string.
		 int day = cal.get(Calendar.DAY_OF_WEEK);
		 SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		 
		 if (day == 1 ) result = gui.getTextByKey("so",lang);
		 if (day == 2 ) result = gui.getTextByKey("mo",lang); 
		 if (day == 3 ) result = gui.getTextByKey("di",lang);
		 if (day == 4 ) result = gui.getTextByKey("mi",lang);
		 if (day == 5 ) result = gui.getTextByKey("do",lang);
		 if (day == 6 ) result = gui.getTextByKey("fr",lang);
		 if (day == 7 ) result = gui.getTextByKey("sa",lang);
		
	}
	catch (Exception e) {
		
	}
	return result;
}

/**
  * returns the correct Weekday with a Date object 
  */
public static String getWeekDayFormDate(Date date,Gui gui,String lang) {
	String result = "";
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");
	try {
		 Date datum = date;
		 Calendar cal = Calendar.getInstance();
		 // A null date makes setTime throw; the exception is caught and the empty string is
		 // returned.
		 cal.setTime(datum);
		 int day = cal.get(Calendar.DAY_OF_WEEK);
		 SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		 
		 if (day == 1 ) result = gui.getTextByKey("so",lang);
		 if (day == 2 ) result = gui.getTextByKey("mo",lang); 
		 if (day == 3 ) result = gui.getTextByKey("di",lang);
		 if (day == 4 ) result = gui.getTextByKey("mi",lang);
		 if (day == 5 ) result = gui.getTextByKey("do",lang);
		 if (day == 6 ) result = gui.getTextByKey("fr",lang);
		 if (day == 7 ) result = gui.getTextByKey("sa",lang);
		
	}
	catch (Exception e) {
		
	}
	return result;
}


/**
  * calculates the Sec. Power
  * @param aktuell Binentry with the content of one BINFile
  * @param cfg Config with the config values of the same binary
  * @param cos CosinusMask used for the real power calculation
  */
public static double getSpezifischeLeistung(BinEntry aktuell,Config cfg,CosinusMask cos) {
	double druckluft = 0.00;
	double kw = 0.0;
	double result = 0.00;
	
	// Each BinEntry is weighted as one unit of run time: flow counts laufzeit/60 and power counts
	// laufzeit/3600.
	long laufzeit = 1;
	
	BinModul [] modules = aktuell.getModules();
	// With no modules, both sums stay 0 and the method returns 0.
	if (modules != null) {
	// Alle Kompressoren durchlaufen
	for (int i=0;i<modules.length;i++) {
		
		// Only modules with K == 1 contribute.
		if (modules[i].getK() == 1) {
		// nummer holen
		int nr = modules[i].getNummer();
		// Compressor nr uses inputs AE(2nr+3) and AE(2nr+4); for example, nr 1 uses AE5 and AE6,
		// and nr 2 uses AE7 and AE8.
		int ae1 = 4+((nr*2)-1); // hier ist bild wie AE ist
		int ae2 = 4+(nr*2); // warum auch immer aber hier muss man
		// das bild so entschlüsseln.
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
		// Type 192 on the first input selects the GK branch; every other type is handled as FK.
		if (typ == 192) { // ge gk
		// gk
		// nachsehen ob Lastlauf oder leerlauf
			if (modules[i].getR1() == 1 && modules[i].getL() == 1) { 
			// get DL rechnung
			float maxAmpere = cfg.getMaxGK(nr);
			float minAmpere = cfg.getMinGK(nr);
			int realae = 0;
			
			// In load, the GK flow comes from AE1, scaled between the min and max Leistung over
			// the configured current range.
			realae = modules[i].getAE1();
			// gk!!
			
			float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
			// Negative flows are cut to 0. orig keeps the unweighted flow for the power line
			// below.
			if (dd < 0.0F) dd = 0F;
			float orig = dd;
			dd = dd * ((float)laufzeit/60.00F);
			druckluft = druckluft + dd;
			// get KW rechnung
			// Annahme: linearer Verlauf zwischen min und max Lastlauf
			
			double m = (cfg.getMaxLastlaufGK(nr)-cfg.getMinLastlaufGK(nr)) / (cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
			// m and b give the line through (minLeistung, minLastlauf) and (maxLeistung,
			// maxLastlauf). Example: 2→15 and 10→55 give m = 5 and b = 5, so a flow of 6 yields
			// 35.
			double b = cfg.getMinLastlaufGK(nr) - (m*cfg.getMinLeistungGK(nr));
			double momKW = (m* orig) +b;
			
			// From version 2.613, a second input of type 132 that CosinusMask accepts replaces the
			// line estimate with the measured real power.
			if (cfg.getVersionAsFloat() >= 2.613F && CosinusMask.isRealPowerable(cos,cfg,nr) && typ2 == 132) {
				momKW = CosinusMask.getRealPowerAE2(cos,cfg,nr,modules[i].getAE2());
			}
			
			// Type 133 reads power from a milliampere sensor, scaled from its 4 mA and 20 mA
			// values onto its alarm range.
			if (typ2 == 133) {
				// use Milliampere !!
				float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
				float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
				double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
				int aeval = modules[i].getAE2();
				momKW = getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);	
			}
			// Adds the power weighted by laufzeit/3600.
			kw = kw + (momKW * ((float)laufzeit/(3600.0F)));
			
			}
			// Idle needs L == 0, so a module is never counted in both load and idle in one entry.
			// Idle adds power only and no flow.
			if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0) {
				// get Leerlauf KW
				double kwleer = cfg.getMaxLeerlaufGK(nr);
				if (cfg.getVersionAsFloat() >= 2.613F && CosinusMask.isRealPowerable(cos,cfg,nr) && typ2 == 132) {
					kwleer = CosinusMask.getRealPowerAE2(cos,cfg,nr,modules[i].getAE2());
				}

				if (typ2 == 133) {
					// use Milliampere !!
					float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
					float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
					double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
					double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
					int aeval = modules[i].getAE2();
					kwleer = getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);	
				}

				kw = kw + (kwleer*(((float)laufzeit/(3600.0F))));
			}
		}
		else {
			// fk
			// nachsehen ob Lastlauf oder leerlauf
			if (modules[i].getR1() == 1 && modules[i].getL() == 1) {
				// Unlike the GK branch, real power for FK does not check the version.
				if (CosinusMask.isRealPowerable(cos,cfg,nr) && typ == 132) {
					double zmax = cfg.getLeistung(nr);
					double load = ((double)laufzeit/3600.0);
					// zmax * 60 * (1/3600) equals zmax/60, the same weight as the GK flow.
					druckluft = druckluft + zmax*60.0*load;
					double mykw = CosinusMask.getRealPower(cos,cfg,nr,modules[i].getAE1());
					kw = kw + (mykw * load);
				}
				else {
				double kwmax = cfg.getLastlauf(nr);
				
				// Type 133 overrides the configured load power with the scaled milliampere reading
				// from AE1.
				if (typ == 133) {
					// use Milliampere !!
					float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
					float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
					double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
					double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
					int aeval = modules[i].getAE1();
					kwmax = getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);	
				}
				
				double zmax = cfg.getLeistung(nr);
				double load = ((double)laufzeit/3600.0);
				druckluft = druckluft + zmax*60.0*load;
				kw = kw + (kwmax*load);
				}
			}
		
			// Idle FK adds power only, either from the real-power mask or from the idle value or
			// milliampere reading.
			if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0) {
				// get Leerlauf kwmin
				if (CosinusMask.isRealPowerable(cos,cfg,nr) && typ == 132) {
					double mykw = CosinusMask.getRealPower(cos,cfg,nr,modules[i].getAE1());
					double load = ((double)laufzeit/3600.0);
					kw = kw + (mykw * load);
				}
				else {
				double kwleer = cfg.getLeerlauf(nr);;

				if (typ == 133) {
					// use Milliampere !!
					float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
					float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
					double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
					double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
					int aeval = modules[i].getAE1();
					kwleer = getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);	
				}

				double load = ((double)laufzeit/3600.0);
				kw = kw + (kwleer * load);
				}
			}
		}
	}
	}
	}
	// With no flow in the entry, the ratio is undefined and 0 is returned.
	if (druckluft > 0) {
		result = kw / druckluft;
	}
	return result;
}

/**
  * returns milliAmpere used by a sensorValue
  */
public static float getMilliAmpere(int realval) {
	float result = 0F;
	float diff = 818.40F;
	float multiplikator = (16.00F/diff);
	// Maps raw 204.6 to 4 mA and 1023 to 20 mA linearly; for example, raw 613.8 gives 12, and raw
	// 0 gives 0.
	result = 4 + ((realval-204.6F)*multiplikator);
	return result;
}


/** Erstellt die Wechselzeiten-Konfigurationszeilen und setzt sie in der Config.
  */
public static void setKompressorWechselzeiten(Config cfg) {
	// gks and fks collect the first compressor of each capacity. vsds and feste collect every
	// later compressor that repeats a capacity already seen.
	Vector gks = new Vector();
	Vector fks = new Vector();
	Vector gks2 = new Vector();
	Vector fks2 = new Vector();
	
	Vector gks3 = new Vector();
	Vector fks3 = new Vector();
	Vector gks4 = new Vector();
	Vector fks4 = new Vector();
	
	Vector feste = new Vector();
	
	// variable speed drive stuff
	Vector vsds = new Vector();
	
	// AE index 2i+3 is the first input of compressor i; type 192 marks a GK, keyed by its
	// "min-max" Leistung string.
	for (int i=1;i<WebConfig.COMPCOUNT+1;i++) {
		int ae1 = 4+((i*2)-1); // hier stimmts bild wie AE ist
		
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		int [] raenge = new int[4];
		
		raenge[0] = cfg.getRangRangFolge1(i);
		raenge[1] = cfg.getRangRangFolge2(i);
		raenge[2] = cfg.getRangRangFolge3(i);
		raenge[3] = cfg.getRangRangFolge4(i);
	
		if (typ == 192) {
			String wert = cfg.getMinLeistungGK(i)+"-"+cfg.getMaxLeistungGK(i);
			
			// Every repeat after the first occurrence is queued, not just the second.
			if (gks.contains(wert)) {
				vsds.add(""+i);	
			}
			else {
				gks.add(wert);
			}
		}
		else {
			String wert = cfg.getLeistung(i)+"";
			
			// FKs with Leistung 0 take no part in the grouping.
			if (cfg.getLeistung(i) != 0.00F) {
			
				if (fks.contains(wert)) {
					feste.add(""+i);
				}
				else {
					fks.add(wert);
				}
			}
		}
		
	}
	
	/*---------VSD AUFANG-----------*/
	if (vsds.size() > 0) {
		// A repeated GK is kept only if another GK with the same range shares its rank in at least
		// one of the four rank sequences.
		for (int a=0;a<vsds.size();a++) {
			boolean add = false;
			String nummer = (String)vsds.elementAt(a);
			int number = Integer.parseInt(nummer);
			String leistung = cfg.getMinLeistungGK(number)+"-"+cfg.getMaxLeistungGK(number);
			int [] raenge = new int[4];
			
			raenge[0] = cfg.getRangRangFolge1(number);
			raenge[1] = cfg.getRangRangFolge2(number);
			raenge[2] = cfg.getRangRangFolge3(number);
			raenge[3] = cfg.getRangRangFolge4(number);
			
			// Compares against compressors 1..16, not COMPCOUNT.
			for (int i=1;i<17;i++) {
				if (i != number)  {
					int ae1 = 4+((i*2)-1); // hier stimmts bild wie AE ist
					int typ = cfg.getSensorTypAE5ToAE132(ae1);
					for (int c = 0;c<raenge.length;c++) {
						String pruefleistung = cfg.getMinLeistungGK(i)+"-"+cfg.getMaxLeistungGK(i);
						if (leistung.equals(pruefleistung) && typ == 192) {
							if (c == 0 && raenge[c] == cfg.getRangRangFolge1(i)) {
								add = true;
							}
							if (c == 1 && raenge[c] == cfg.getRangRangFolge2(i)) {
								add = true;
							}
							if (c == 2 && raenge[c] == cfg.getRangRangFolge3(i)) {
								add = true;
							}
							if (c == 3 && raenge[c] == cfg.getRangRangFolge4(i)) {
								add = true;
							}
							
						} 
						
					}
				}
			}
			
			if (add) {
			String o = (cfg.getMinLeistungGK(number))+"-"+(cfg.getMaxLeistungGK(number));
			gks3.add(o);
			}
		}
	}
	/*------VSD ENDE-------------*/
	
	
	if (feste.size() > 0) {
		
		// Same rank test for fixed compressors, matched on Leistung only, without checking the
		// sensor type.
		for (int a=0;a<feste.size();a++) {
			boolean add = false;
			String nummer = (String)feste.elementAt(a);
			int number = Integer.parseInt(nummer);
			String leistung = cfg.getLeistung(number)+"";
			int [] raenge = new int[4];
			
			raenge[0] = cfg.getRangRangFolge1(number);
			raenge[1] = cfg.getRangRangFolge2(number);
			raenge[2] = cfg.getRangRangFolge3(number);
			raenge[3] = cfg.getRangRangFolge4(number);
			
			for (int i=1;i<17;i++) {
				if (i != number)  {
					for (int c = 0;c<raenge.length;c++) {
						String pruefleistung = cfg.getLeistung(i)+"";
						if (leistung.equals(pruefleistung)) {
							if (c == 0 && raenge[c] == cfg.getRangRangFolge1(i)) {
								add = true;
							}
							if (c == 1 && raenge[c] == cfg.getRangRangFolge2(i)) {
								add = true;
							}
							if (c == 2 && raenge[c] == cfg.getRangRangFolge3(i)) {
								add = true;
							}
							if (c == 3 && raenge[c] == cfg.getRangRangFolge4(i)) {
								add = true;
							}
							
						} 
						
					}
				}
			}
			
			if (add) {
			String o = cfg.getLeistung(number)+"";
			fks3.add(o);
			}
		}
	}
	
	// Only the first matching GK range is written, split at "-" into min and max; the value is
	// also printed to stdout.
	if (gks3.size() > 0) {
		String v = (String)gks3.elementAt(0);
		System.out.println(v);
		if (v != null) {
		int pos = v.indexOf("-");
		String pre = v.substring(0,pos);
		String post = v.substring(pos+1,v.length());
		cfg.setWechselzeitenGKAll(pre,post,null);
		}
	}
	else {
		// Without matching GKs, zeros are written.
		cfg.setWechselzeitenGKAll("0.00","0.00","0");
	}
	// FKS
	Hashtable vals = new Hashtable();	
	// The configured change-time slots number getWechselCount()/2.
	int size = cfg.getWechselCount() / 2;
	if (fks3.size() > 0) {
		for (int x=0;x<fks3.size();x++) {
			String wert = (String)fks3.elementAt(x);
			int zeit = 1440; // default wert in min 
			// Default 1440. If several slots have the same Leistung, the last match wins. Float
			// equality needs the parsed string to match the slot value exactly.
			for (int i=1;i<(size+1);i++) {
				float leistung = cfg.getWechselzeitenLeistung(i);
				float f = Float.parseFloat(wert);
				if (leistung == f) {
					zeit = cfg.getWechselzeitNorm(i);
				}
			}
			// Keying by Leistung collapses repeated capacities into one entry.
			vals.put(wert,zeit+"");
		}
		String line = "";
		// Hashtable enumeration order is not defined, so the entry order in line can vary.
		Enumeration keys = vals.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String val = (String)vals.get(key);
			int v = Integer.parseInt(val);
			// Zero-padded to four lowercase hex digits: 1440 becomes "0x05a0". Values above 0xFFFF
			// keep all their digits.
			String hex = Integer.toHexString(v);
			int diff = 4-hex.length();
			for (int z=0;z<diff;z++) {
				hex = "0"+hex;
			}
			hex = "0x"+hex;
			line = line+""+key+";"+hex+";";
		}
		cfg.setWechselzeitenFKToNothing(line);
	}
	else {
		// Placeholder line written when no fixed capacity repeats.
		String line = "0.00;0x0000;";
		cfg.setWechselzeitenFKToNothing(line);
	}
	
}

/** Erstellt die Wechselzeiten-Konfigurationszeilen (inkl. Doppelkompressoren)
  * und setzt sie in der Config.
  */
public static void setKompressorWechselzeitenV3000(Config cfg) {
	// Bit mask of double compressors, decoded per compressor by
	// getCompressorNumberFromDoubleComps.
	long dk = cfg.getDoppelkompressoren();
	Vector gks = new Vector();
	Vector fks = new Vector();
	Vector gks2 = new Vector();
	Vector fks2 = new Vector();
	
	Vector dks = new Vector();
	Vector dks2 = new Vector();
	
	
	Hashtable GKReihe = new Hashtable();
	Hashtable FReihe = new Hashtable();
	Hashtable DReihe = new Hashtable();
	
	
	for (int i=1;i<WebConfig.COMPCOUNT+1;i++) {
		int ae1 = 4+((i*2)-1); // hier stimmts bild wie AE ist
		
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		
		if (typ == 192) {
			// The GK key adds "::" and the max control range, so equal Leistung with a different
			// range forms its own group.
			String wert = cfg.getMinLeistungGK(i)+"-"+cfg.getMaxLeistungGK(i)+"::"+cfg.getMaxRegelBereichGK(i);
			
			// Only the second compressor of a group is recorded, in GKReihe under its number;
			// third and later members are ignored.
			if (gks.contains(wert)) {
				if (!gks2.contains(wert)) {
					GKReihe.put(""+i,wert);
					gks2.add(wert);
				}
			}
			else {
				gks.add(wert);
			}
		}
		else {
			// Before 3.120 every nonzero FK is grouped by Leistung; from 3.120 on, double
			// compressors are grouped separately.
			if (cfg.getVersionAsFloat() < 3.120F) {
				String wert = cfg.getLeistung(i)+"";
				
				if (cfg.getLeistung(i) != 0.00F) {
				
					if (fks.contains(wert)) {
						if (!fks2.contains(wert)) {
							FReihe.put(""+i,wert);
							fks2.add(wert);
						}
					}
					else {
						fks.add(wert);
					}
				}
			}
			else {
				// hier nun die doppelkompressoren suchen 
				String nr = getCompressorNumberFromDoubleComps(dk,i);
				// wenn wir nun einen doppelkomp drin haben nicht vergessen gg. sep. zu behandeln
				if (nr.indexOf("A") != -1) {
					// Labels containing A go to the double-compressor groups.
					String wert = cfg.getLeistung(i)+"";
					
					if (cfg.getLeistung(i) != 0.00F) {
					
						if (dks.contains(wert)) {
							if (!dks2.contains(wert)) {
								DReihe.put(""+i,wert);
								dks2.add(wert);
							}
						}
						else {
							dks.add(wert);
						}
					}
				}
				else if (nr.indexOf("A") == -1 && nr.indexOf("B") == -1)  {
					// nur feste kompressoren zählen
					String wert = cfg.getLeistung(i)+"";
					
					// Plain numbers are grouped as fixed compressors; B labels are skipped.
					if (cfg.getLeistung(i) != 0.00F) {
					
						if (fks.contains(wert)) {
							if (!fks2.contains(wert)) {
								FReihe.put(""+i,wert);
								fks2.add(wert);
							}
						}
						else {
							fks.add(wert);
						}
					}
				}
			}
		}
		
		
	}
	
	Enumeration GKKeys = GKReihe.keys();
	Enumeration FKeys = FReihe.keys();
	Enumeration DKeys = DReihe.keys();
	
	ArrayList GKArray = Collections.list(GKKeys);
	ArrayList FArray = Collections.list(FKeys);
	ArrayList DArray = Collections.list(DKeys);
	
	// The keys are number strings, so the sort is lexicographic: "10" comes before "2".
	Collections.sort(GKArray);
	Collections.sort(FArray);
	Collections.sort(DArray);
	
	
	// GKS
	Hashtable gkvals = new Hashtable();	
	int gksize = cfg.getWechselCountVSD() /2;
	
	if (gks2.size() > 0) {
		String line = "";
		// gks2 and GKReihe gain one entry together, so GKArray.get(i) exists for each i.
		for (int i=0;i<gks2.size();i++) {
			String v = (String)gks2.elementAt(i);
			
			String n = (String)GKArray.get(i);
			
			v = (String)GKReihe.get(n);
			
			// Strips the "::" range suffix so the key matches the "min-max" format of the V3000
			// slots.
			int pos = v.indexOf("::");
			v = v.substring(0,pos);
			int zeit = 1440; // default wert in min 
			// Default 1440 minutes; the last matching slot among getWechselCountVSD()/2 wins.
			for (int x=1;x<(gksize+1);x++) {
				String pruef = cfg.getWechselzeitenGKMinLeistung1V3000(x)+"-"+cfg.getWechselzeitenGKMaxLeistung1V3000(x);
				if (v.equals(pruef)) {
					zeit = cfg.getWechselzeitGKV3000(x);
				}
			}
			gkvals.put(v,zeit+"");
		}
		
		// Builds "min;max;0xHHHH;" for each group in sorted compressor order. Groups that differ
		// only in control range share one time in gkvals.
		for (int a=0;a<GKArray.size();a++) {
		
			String n = (String)GKArray.get(a);
			
			String v = (String)GKReihe.get(n);
			int pos = v.indexOf("::");
			v = v.substring(0,pos);
			String val = (String)gkvals.get(v);
			int vi = Integer.parseInt(val);
			String hex = Integer.toHexString(vi);
			int diff = 4-hex.length();
			for (int z=0;z<diff;z++) {
				hex = "0"+hex;
			}
			hex = "0x"+hex;
			int posa = v.indexOf("-");
			String pre = v.substring(0,posa);
			String post = v.substring(posa+1,v.length());
			
			
			
			line = line+""+pre+";"+post+";"+hex+";";
		}

		cfg.setWechselzeitenGKAllAsString(line);
		
	}
	else {
		cfg.setWechselzeitenGKAll("0.00","0.00","0");
	}
	// FKS
	Hashtable vals = new Hashtable();	
	int size = cfg.getWechselCount() / 2;
	// Same lookup as the GK groups, keyed by Leistung and written as "leistung;0xHHHH;" in sorted
	// order.
	if (fks2.size() > 0) {
		for (int x=0;x<fks2.size();x++) {
			String wert = (String)fks2.elementAt(x);
			String n = (String)FArray.get(x);
			wert = (String)FReihe.get(n);
			int zeit = 1440; // default wert in min 
			for (int i=1;i<(size+1);i++) {
				float leistung = cfg.getWechselzeitenLeistung(i);
				float f = Float.parseFloat(wert);
				if (leistung == f) {
					zeit = cfg.getWechselzeitNorm(i);
				}
			}
			vals.put(wert,zeit+"");
		}
		String line = "";
		for (int a=0;a<FArray.size();a++) {
			String n = (String)FArray.get(a);
			String vn = (String)FReihe.get(n);
			String val = (String)vals.get(vn);
			
			int v = Integer.parseInt(val);
			String hex = Integer.toHexString(v);
			int diff = 4-hex.length();
			for (int z=0;z<diff;z++) {
				hex = "0"+hex;
			}
			hex = "0x"+hex;
			line = line+""+vn+";"+hex+";";
		}
		cfg.setWechselzeitenFKToNothing(line);
	}
	else {
		String line = "0.00;0x0000;";
		cfg.setWechselzeitenFKToNothing(line);
	}
	
	// Double-compressor lines are written only from version 3.120 on, using their own slot count
	// and table.
	if (cfg.getVersionAsFloat() >= 3.120F) {
	
		Hashtable dvals = new Hashtable();	
		int dsize = cfg.getWechselCountDoppelkomp() / 2;
		if (dks2.size() > 0) {
			for (int x=0;x<dks2.size();x++) {
				String wert = (String)dks2.elementAt(x);
				String n = (String)DArray.get(x);
				wert = (String)DReihe.get(n);
				int zeit = 1440; // default wert in min 
				for (int i=1;i<(dsize+1);i++) {
					float leistung = cfg.getWechselzeitenLeistungDoppelkomp(i);
					float f = Float.parseFloat(wert);
					if (leistung == f) {
						zeit = cfg.getWechselzeitNormDoppelkomp(i);
					}
				}
				dvals.put(wert,zeit+"");
			}
			String line = "";
			for (int a=0;a<DArray.size();a++) {
				String n = (String)DArray.get(a);
				String vn = (String)DReihe.get(n);
				String val = (String)dvals.get(vn);
				
				int v = Integer.parseInt(val);
				String hex = Integer.toHexString(v);
				int diff = 4-hex.length();
				for (int z=0;z<diff;z++) {
					hex = "0"+hex;
				}
				hex = "0x"+hex;
				line = line+""+vn+";"+hex+";";
			}
			cfg.setWechselzeitenFKToNothingDoppelkomp(line);
		}
		else {
			String line = "0.00;0x0000;";
			cfg.setWechselzeitenFKToNothingDoppelkomp(line);
		}
	}
}

/**
  * returns the OperatingSystemName in upper case.
  */
public static String getOperatingSystem() {
	String result = "";
	
	// Scans all system property keys for os.name; the result stays empty if the key is missing.
	Properties p = System.getProperties();
	Enumeration elements = p.keys();
	while (elements.hasMoreElements()) {
		String name = (String)elements.nextElement();
		if (name.equals("os.name")) {
			String wert = p.getProperty(name);
			result = wert.toUpperCase();
		}
	}
	
	
	return result;
}

public static void main(String [] arg) {
	try {
		// For 25542 (binary 110001111000110), module 3 gets the label 2B.
		System.out.println(getCompressorNumberFromDoubleComps(25542,3));
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
  * Does the airleader have at least one GK defined. VSD Check
  */
public static boolean hasVSD(Config cfg) {
	boolean result = false;
	// Checks compressors 1..32, meaning inputs AE5 to AE67, and stops at the first GK.
	for (int i=1;i<33;i++) {
		int ae1 = 4+((i*2)-1); // hier stimmts bild wie AE ist
		
		int mytyp = cfg.getSensorTypAE5ToAE132(ae1);
		if (mytyp == 192) {
			result = true;
			break;
		}
	}
	
	
	return result;
}

/**
  * is PSoll available?
  * PSoll needs version 3.1 or higher and an active VSD 
  */
public static boolean isPsoll(Config cfg) {
	boolean result = false;
	float version = cfg.getVersionAsFloat();
	// Needs version 3.1 or higher and at least one GK found by hasVSD.
	if (version >= 3.100F) {
		if (hasVSD(cfg)) {
			result = true;
		}
	}
	
	return result;
}

/**
  * resolves the highest common divisor
  */
public static int ggT(int zahl1,int zahl2) {
	
	// Works on absolute values, so the sign of the inputs does not matter.
	if (zahl1 < 0) zahl1 = zahl1 * -1;
	if (zahl2 < 0) zahl2 = zahl2 * -1;
	// ggT(0, x) is x; subtracting 0 would never end the loop
	if (zahl1 == 0) return zahl2;
	// Subtractive Euclid. Example: 12 and 18 go to 12/6, then 6/6, then 6/0, returning 6. When
	// zahl2 is 0 the loop is skipped and zahl1 is returned.
	while (zahl2 > 0) {
		if (zahl1 > zahl2) {
			zahl1 = zahl1 - zahl2;
		}
		else {
			zahl2 = zahl2 - zahl1;
		}
	}
	
	return zahl1;
}


/**
  * resolve highest common divisor
  */

public static float GGT(float zahl1,float zahl2,int precision) {
	float factor = 1F;
	float result = 0.00F;
	
	// factor is 10^precision; precision 0 or below keeps factor 1.
	for(int i=0;i<precision;i++) {
		factor = factor * 10F;
	}
	
	// The cast truncates, so decimals beyond precision are dropped before the gcd.
	int a = (int)(zahl1*factor);
	int b = (int)(zahl2*factor);
	
	int res = ggT(a,b);
	
	// Example: 1.5 and 2.25 with precision 2 give 150 and 225, whose gcd 75 becomes 0.75.
	result = (float)res / factor;
	
	return result;
}


/**
  * resolves the Real RS232 Port SMB Number using 
  * the modulnumber and the port letter
  */
public static int getRealSMBPortNumber(int modul,String letter) {
	int result = 0;
	int sub = 16;
	// Model "MM" subtracts 16 from the module number; every other model subtracts 32.
	if (WebConfig.MODEL.equals("MM")) sub = 16;
	else sub = 32;
	int basemod = modul-sub;
	// Each module has three ports: S, M and B. Example: MM with modul 18 gives basemod 2, so S is
	// 4, M is 5 and B is 6; any other letter returns 0.
	if (letter.equals("S")) {
		result = basemod*3-2;
	}
	if (letter.equals("M")) {
		result = basemod*3-1;
	}
	if (letter.equals("B")) {
		result = basemod*3;
	}
	return result;
}


}
