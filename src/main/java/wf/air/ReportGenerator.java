/*
 * Keeps a month's alarm report as a list of ReportGeneratorEntry objects, saved as
 * semicolon-separated lines in a file under WebConfig.getAppDir(), and turns each incoming sample
 * (a BinEntry) into such an entry. processEntry reloads every configuration file and checks master
 * inputs, compressor modules, compressor sensors, analog inputs, digital inputs and service values
 * against their limits. Each channel is debounced by a counter kept as a string in one of four
 * Hashtables that live across calls. When a counter reaches its limit, the entry is added, written
 * with saveToFile and published to TodayThread; on ASM systems the fax, SMS and mail builders also
 * fan it out to the configured numbers. getDetektorAlarm keeps four per-module long arrays across
 * calls, so its timings count processEntry calls, not seconds. A constructor must run first, since
 * it allocates those arrays and loads cfg, which the DIHandler needs.
 */
package wf.air;

import de.zentemex.Mailer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import util.WebConfig;

import wf.addons.AlarmServerClient;
import wf.addons.AlarmText;
import wf.addons.FaxThread;
import wf.addons.MailThread;
import wf.addons.SMSThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;
import wf.keybuilder.Key;
import wf.webservice.Alarm;
import wf.webservice.AlarmHelper;

public class ReportGenerator {
	
	protected   int   		zeitlimit   = 30;
	/**
	 * aestart (inclusive) and aeende (exclusive) bound the analog module numbers walked by the
	 * fax, SMS and mail builders. off is subtracted from an input index to reach its mask index.
	 * Both constructors set 17, 25, 32 when WebConfig.MODEL is "MM" and 33, 65, 64 otherwise.
	 * Example: module 33 has first input 4+65 = 69, and 69-64 gives mask index 5. On "MM", module
	 * 17 gives 37-32 = 5. Either way the first analog input lands right after master indices 1 to
	 * 4.
	 */
	protected   int         aestart;
	protected   int         aeende;
	protected   int         off;

	/**
	 * Holds the entries of the current report file. loadFromFile replaces this Vector, getEntries
	 * sorts it in place, and processEntry and pocessLeckageMessage append to it. Only saveToFile
	 * holds a lock on this instance; every other access works on the Vector without one.
	 */
	public Vector         entries     = new Vector();
	/**
	 * The name is relative to WebConfig.getAppDir(). The date constructor sets it to the current
	 * month plus ".rpt"; the file constructor takes it from its argument. saveToFile and
	 * loadFromFile both resolve it the same way, so they always address the same file.
	 */
	protected String filename  = "";
	/**
	 * These are the parsed configuration files. processEntry reloads all of them on every call, so
	 * other methods always see the last load. The file constructor loads only cfg, which leaves
	 * asm, ma, ms and dm null until processEntry or reloadConfigs runs.
	 */
	protected 	Config        		cfg          = null;
	protected 	AlarmServiceMask        asm          = null;
	protected 	MaskeAlarm              ma           = null;
	protected	MaskeService            ms           = null;
	protected   DigitalMask				dm           = null;
	protected   String					file;
	/**
	 * processEntry and pocessLeckageMessage copy this date string into every entry they create.
	 * Only the date constructor sets it. It has no influence on the file name, which follows the
	 * system clock.
	 */
	public   String					datum;
	
	/**
	 * Debounce counters for analog inputs, keyed by the input index as a decimal string, with the
	 * count also stored as a decimal string. Keys 1 to 4 are master inputs; higher keys follow the
	 * 4+2n-1 and 4+2n numbering of module inputs. The date constructor prefills keys 1 to 132 with
	 * "0", because every reader passes the stored value straight to Integer.parseInt.
	 */
	protected   Hashtable               aeMap        = new Hashtable();
	/**
	 * Debounce counters of compressors, keyed by module number. They are prefilled for 1 to 16 and
	 * read with Integer.parseInt.
	 */
	protected   Hashtable               compressorMap = new Hashtable();
	/**
	 * Service latch per compressor. It holds "0" until one of that compressor's service values
	 * drops to 0 or below, then becomes "1", which suppresses any further service flag for it. No
	 * code in this class sets it back to "0".
	 */
	protected   Hashtable               compressorServiceMap = new Hashtable();
	/**
	 * Debounce counters of digital inputs, keyed by the port index from getRealPortNumber. Keys 1
	 * to 24 are prefilled; every read treats a missing key as "0".
	 */
	protected   Hashtable               digitals     = new Hashtable();
	
	/**
	 * Finds the DI module configured for a module number and a letter S, M or B. It is built from
	 * the three digital-in settings of cfg, so cfg must be loaded before it is created.
	 */
	protected   DIHandler				dh;
	protected   CosinusMask				cos;
	protected   UniversalSensor			usensor;
	
	
	/**
	 * Per-module sample counters of getDetektorAlarm, indexed by module number, so valid module
	 * numbers run from 0 to 32. LAWTimes counts load samples below the load threshold. LLAWTimes
	 * and AAWTimes count idle and off samples at or above their thresholds. MotorlaufTimes counts
	 * running samples without a motor signal.
	 */
	public      long[]                 LAWTimes;
	public      long[]                 LLAWTimes;
	public      long[]                 AAWTimes;
	public      long[]                 MotorlaufTimes;
	
	/**
	 * Debounce limits for compressors, compressor sensors, master inputs, analog module inputs and
	 * analog module digital inputs. Both constructors read them from UNIVERSAL.DAT, and
	 * processEntry reads them again on every call. A limit of 0 never fires, because a counter is
	 * already 1 after its first increment. A limit of 1 fires on the first bad sample.
	 */
	protected   int						compressor_zeitlimit;
	protected	int						master_ae_zeitlimit;
	protected	int						compressor_ae_zeitlimit;
	protected	int						analog_ae_zeitlimit;
	protected	int						analog_di_zeitlimit;
	

	
	/**
	 * Allocates fresh arrays of 33 zeros, so every new generator starts with all detector and
	 * motor timings cleared.
	 */
	protected void initAlarmTimes() {
		LAWTimes       = new long[33];
		LLAWTimes      = new long[33];
		AAWTimes       = new long[33];
		MotorlaufTimes = new long[33];
		
	}
	
	
	public String getFilename() {
		return filename;
	}

	/**
	 * Changing the name only redirects later saves and loads. The entries already in memory stay
	 * as they are and are not reloaded.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}


	
	/**
	 * Lädt die Konfigurationsdateien aus dem Anwendungsverzeichnis neu
	 */
	public void reloadConfigs(){
		// Rereads the same files the constructors load. It leaves the delay limits, the DIHandler
		// and the model ranges untouched. processEntry repeats this reload, plus the limits, on
		// each of its calls.
		String        path          = WebConfig.getAppDir()+"/";	
		
		usensor            = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		cos                = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
		
		cfg                 = Config.loadFromFile(path+"CONFIG.CFG");
		asm                 = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
		ma                  = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
		ms                  = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
		dm                  = DigitalMask.loadFromFile(path+"DIGITAL.DAT");	
	}
	
	
	/**
	 * Builds a generator for live sample processing. It reads the delay limits and derives the
	 * monthly file name from the system clock, then loads that file if it exists. It then loads
	 * the remaining configuration, prefills the counter maps and picks the model ranges. The datum
	 * argument is only stored, for stamping new entries.
	 */
	public ReportGenerator(String datum) {
		
		initAlarmTimes();
		
		usensor            = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		compressor_zeitlimit   = usensor.getAlarmDelayCompressors();
		compressor_ae_zeitlimit= usensor.getAlarmDelayAECompressors();
		master_ae_zeitlimit    = usensor.getAlarmDelayAEMaster();
		analog_ae_zeitlimit    = usensor.getAlarmDelayAEAnalog();
		analog_di_zeitlimit    = usensor.getAlarmDelayDIAnalog(); 
		
		
		cos                = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");

		this.datum = datum;
		// The file name must be set before loadIt runs, because loadIt opens
		// WebConfig.getAppDir()+"/"+filename.
		constructName();
		loadIt();
		String        path          = WebConfig.getAppDir()+"/";		
		cfg                 = Config.loadFromFile(path+"CONFIG.CFG");
		asm                 = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
		ma                  = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
		ms                  = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
		dm                  = DigitalMask.loadFromFile(path+"DIGITAL.DAT");		
		
		// Prefilled with "0" so the first Integer.parseInt on a compressor counter has a value to
		// read. Compressor numbers above 16 get no key here.
		for (int i=1; i<17; i++) {
			compressorMap.put(""+i, "0");
		}
		for (int i=1; i<17; i++) {
			compressorServiceMap.put(""+i, "0");
		}
		
		// Covers master inputs 1 to 4 and module inputs up to 132. Index 132 is 4+2*64, the second
		// input of module 64, the last module of the non-MM range.
		for (int i=1; i<133; i++) {
			aeMap.put(""+i, "0");
		}
		// The 24 ports cover 8 modules times the three letters S, M and B, which is the MM range
		// 17 to 24. Higher ports start from "0" on first use, because their readers default a
		// missing key to "0".
		for (int i=1; i<25; i++) {
			digitals.put(""+i, "0");
		}	
		
		// Created only now because it reads cfg, which Config.loadFromFile has just produced.
		dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
		
		// Defaults for "MM". The model check right below confirms or replaces all three values.
		aestart = 17;
		aeende   = 25;
		off               = 32;
		
		if (WebConfig.MODEL.equals("MM")) {
			aestart = 17;
			aeende   = 25;
			off = 32;
		} else {
			aestart = 33;
			aeende   = 65;
			off = 64;
		}
	}

	/**
	 * Builds a generator around an existing report file. It sets the delay limits, cos and the
	 * model ranges, loads cfg and the DIHandler, then reads the named file into entries. datum,
	 * asm, ma, ms and dm stay null here, and the counter maps stay empty. The boolean argument is
	 * not read.
	 */
	public ReportGenerator(String file, boolean loadFromFile) {
		
		initAlarmTimes();
		
		usensor            = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		compressor_zeitlimit   = usensor.getAlarmDelayCompressors();
		compressor_ae_zeitlimit= usensor.getAlarmDelayAECompressors();
		master_ae_zeitlimit    = usensor.getAlarmDelayAEMaster();
		analog_ae_zeitlimit    = usensor.getAlarmDelayAEAnalog();
		analog_di_zeitlimit    = usensor.getAlarmDelayDIAnalog(); 

		cos                = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
		aestart = 17;
		aeende   = 25;
		off               = 32;
		
		if (WebConfig.MODEL.equals("MM")) {
			aestart = 17;
			aeende   = 25;
			off = 32;
		} else {
			aestart = 33;
			aeende   = 65;
			off = 64;
		}

		// Set before loadFromFile, which reads this.filename to open the file.
		this.filename = file;
		String        path          = WebConfig.getAppDir()+"/";		
		cfg                 = Config.loadFromFile(path+"CONFIG.CFG");
		dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
		loadFromFile();
	}
	
	
	/**
	 * Loads only when the file already exists, so the first sample of a new month starts from an
	 * empty list. Exceptions are printed, not rethrown.
	 */
	private void loadIt() {
		try {
			File f = new File(WebConfig.getAppDir()+"/"+this.filename);
			if (f.exists()) {
				this.loadFromFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Setzt den Dateinamen auf das aktuelle Datum (YYYY-MM).
     */
    private void constructName() {
        // Depends only on the clock at construction time. A generator created just before a month
        // change therefore keeps writing the previous month's file for as long as it lives.
        Date 			   date  = new Date();
        SimpleDateFormat  	sdf   = new SimpleDateFormat("yyyy-MM");
        filename = sdf.format(date)+".rpt";
    }	

	
	/**
	 * Sorts the shared Vector in place, which requires ReportGeneratorEntry to be Comparable, then
	 * copies it into a new array. The array is a snapshot: entries appended later do not appear in
	 * it. An empty list gives an empty array, never null.
	 */
	public ReportGeneratorEntry[] getEntries() {
		Collections.sort(entries);
		ReportGeneratorEntry[] result = new ReportGeneratorEntry[entries.size()];
		entries.copyInto(result);
		return result;
	}
	
	/**
	 * Rewrites the whole file from the sorted entries, one line per entry. The fields are date,
	 * time, compressors, mm, aes, compressorService, dis, kaes, causes and system, in the column
	 * order loadFromFile reads back. The method is synchronized on this instance, so two saves
	 * cannot interleave. Appends to entries from processEntry are not covered by that lock.
	 */
	public synchronized void saveToFile() {
		try {
			StringBuffer 	buff = new StringBuffer();
			ReportGeneratorEntry[] es   = this.getEntries();
			// An empty list still reaches the write below and replaces the old file with a
			// zero-length one.
			if (es != null && es.length != 0) {
				for (int i=0; i<es.length; i++) {
					buff.append(es[i].getDate()+";"+es[i].getTime()+";"+es[i].compressors+";"+es[i].mm+";"+es[i].aes+";"+es[i].compressorService+";"+es[i].dis+";"+es[i].kaes+";"+es[i].causes+";"+es[i].system+";\n");
				}
			}
			String			content = buff.toString();
			// Encodes with the platform default charset, the same one that loadFromFile's
			// InputStreamReader decodes with.
			byte[]			bits    = content.getBytes();
			// Opening the stream truncates any existing file. A failure during the write can
			// therefore leave the file shorter than before; such errors are only printed.
			FileOutputStream      fo      = new FileOutputStream(WebConfig.getAppDir()+"/"+this.filename);
			try {
				fo.write(bits);
				fo.flush();
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadFromFile() {
		// entries is replaced before the file is opened, so a missing or unreadable file leaves an
		// empty list rather than the previous one.
		entries = new Vector();
		try {
			FileInputStream	     fi = new FileInputStream(WebConfig.getAppDir()+"/"+this.filename);
			BufferedReader       reader = new BufferedReader(new InputStreamReader(fi));
			try {
			String               line   = "";
			while ((line = reader.readLine()) != null) {
				Hashtable   vals  = new Hashtable();
				int         count = 1;
				// StringTokenizer skips empty fields, so ";;" collapses and every later field
				// moves one column left. The map keys count only non-empty tokens, starting at
				// "1".
				StringTokenizer   tok   = new StringTokenizer(line, ";");
				while (tok.hasMoreElements()) {
					String      v    = (String)tok.nextElement();
					vals.put(count+"", v);
					count++;
				}
				
				ReportGeneratorEntry en = new ReportGeneratorEntry();
				en.setDate((String)(vals.get("1")));
				en.setTime((String)(vals.get("2")));
				en.setCompressors((String)(vals.get("3")));
				en.setMm((String)(vals.get("4")));
				en.setAes((String)(vals.get("5")));
				en.setCompressorService((String)(vals.get("6")));
				String dis = (String)vals.get("7");
				// A line with no seventh column gets 24 zeros for the digital-input flags. A
				// missing eighth column gets 32 zeros for kaes, and a missing ninth column gets 32
				// zeros for causes.
				if (dis == null) {dis = "000000000000000000000000";}
				
				String kaes = (String)vals.get("8");
				if (kaes == null) {kaes = "00000000000000000000000000000000";}
				en.setDis(dis);
				en.kaes = kaes;
				
				String causes = (String)vals.get("9");
				if (causes == null) {causes = "00000000000000000000000000000000";}
				en.causes = causes;	
				
				String code = (String)vals.get("10");
				String name = (String)vals.get("11");
				// Columns 10 and 11 are kept only as a pair. They are stored back as "code;name;",
				// so the system field holds both of its columns in written form.
				if ((code != null) && (name != null)) {
					en.system = code+";"+name+";";
				}
				
				// No duplicate check here; every line of the file becomes an entry.
				this.entries.add(en);
			}
			} finally {
			// Closing the reader also closes the stream beneath it, so the second close has no
			// further effect.
			reader.close();
			fi.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records a single cause in the report: cause slot 1 gets code 5, with the given time and
	 * datum. The entry is added only if no equal entry exists, but REPORTENTRY is updated and the
	 * file rewritten in every case. No fax, SMS, mail or alarm-server message is produced here.
	 */
	public void pocessLeckageMessage(String time) {
		ReportGeneratorEntry repentry = new ReportGeneratorEntry();
		
		repentry.setTime(time);
		repentry.setDate(this.datum);
		repentry.setCauses(1, 5);
		if (!entries.contains(repentry)) {
			entries.add(repentry);
		}
		TodayThread.REPORTENTRY = repentry;
		this.saveToFile();
	}
	
	
	/**
	 * Evaluates one sample. Each channel group may set its own flag on repentry, and any channel
	 * whose counter reaches its limit during this call sets addIt. A channel that stays bad for
	 * its limit of consecutive samples is reported once, then stays silent until a good sample
	 * resets its counter. Call this once per sample: getDetektorAlarm and every counter count
	 * calls.
	 */
	public void processEntry(BinEntry entry) {
		//Check, ob die Umgebungsdruckkurve umgedreht ist
		boolean umgedreht = false;
		// The comparison uses cfg as it stands when the call starts, before the reload below. When
		// pmin is above pmax, every range check of inputs typed 143 or 131 is inverted.
		if (cfg.getDruckProfilPmin(1) > cfg.getDruckProfilPmax(1)) {
			umgedreht = true;
		}
		
		
		// Every call rereads UNIVERSAL.DAT and all masks from the application directory. Edits to
		// those files therefore take effect from the next sample on, at the cost of several file
		// reads per sample.
		usensor            = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		compressor_zeitlimit   = usensor.getAlarmDelayCompressors();
		compressor_ae_zeitlimit= usensor.getAlarmDelayAECompressors();
		master_ae_zeitlimit    = usensor.getAlarmDelayAEMaster();
		analog_ae_zeitlimit    = usensor.getAlarmDelayAEAnalog();
		analog_di_zeitlimit    = usensor.getAlarmDelayDIAnalog();  
		
		String        path  = WebConfig.getAppDir()+"/";		
		
		cfg                 = Config.loadFromFile(path+"CONFIG.CFG");
		asm                 = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
		ma                  = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
		ms                  = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
		dm                  = DigitalMask.loadFromFile(path+"DIGITAL.DAT");
		cos                 = CosinusMask.loadFromFile(path+"COS.DAT");
		
		//Gibt an, ob ein neuer Eintrag entstanden ist und gemeldet wird
		boolean    	 addIt         = false;
		
		// A new entry is created on every call. It is stored only if addIt is set, but the
		// alarm-server client at the end receives it either way.
		ReportGeneratorEntry repentry = new ReportGeneratorEntry();
		// With simulation off, the sample's own time is used. Otherwise the wall clock becomes
		// seconds since midnight: 14:05:09 gives 14*3600+5*60+9 = 50709, which Time then formats.
		if (WebConfig.getIsSimulation()==0) {
			repentry.setTime(new Time(entry.getTime()).getTimeString());
		} else {
			Date dat = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(dat);
			int h   = cal.get(Calendar.HOUR_OF_DAY);
			int m   = cal.get(Calendar.MINUTE);
			int s   = cal.get(Calendar.SECOND);
			long mytime = h*3600L+m*60L+s;
			String zeit = new Time(mytime).getTimeString();
			repentry.setTime(zeit);
				
		}
		repentry.setDate(this.datum);
		
		//MM ist immer in den Bereichen 1 bis 4
		for (int j=1; j<5; j++) {
			// Reads the scale ends and alarm limits of master input j from cfg. Input 1 overrides
			// two of them right below.
			float min      = cfg.getSensorWerte4mAMaster(j);
			float max      = cfg.getSensorWerte20mAMaster(j);
			float alarmmin = cfg.getSensorAEAlarmMinMaster(j);
			float alarmmax = cfg.getSensorAEAlarmMaxMaster(j);
			int   typ      = cfg.getSensorTypMaster(j);
			
			// Master input 1 takes its lower limit from TodayThread.pALARM and shifts its upper
			// limit by 1000.5. For example, a configured 10 becomes 1010.5 normally and -990.5
			// when the profile is inverted.
			if (j==1) {
				alarmmin = TodayThread.pALARM;
				
				if (umgedreht) {
					alarmmax = alarmmax - 1000.5f;
				} else {
					alarmmax = alarmmax + 1000.5f;
				}
			}
			// An input of type 0 is not evaluated at all, and its counter keeps its last value.
			if ( !(typ == 0)) {
				float val = -1;
				// Util.getRealValue scales the raw reading using the configured 4 mA and 20 mA
				// values of input j.
				if (j==1) { val = Util.getRealValue(min, max, entry.getAE1()); }
				if (j==2) { val = Util.getRealValue(min, max, entry.getAE2()); }
				if (j==3) { val = Util.getRealValue(min, max, entry.getAE3()); }
				if (j==4) { val = Util.getRealValue(min, max, entry.getAE4()); }					
				
				
				// Inputs typed 143 or 131 follow the profile direction. All other types use the
				// plain min/max check further down.
				if (  (typ == 143) || (typ == 131)  ) {
					//Bei umgedrehter Druckkurve wird die Pruefung umgekehrt
					if (umgedreht) {
						// Inverted test: it alarms above alarmmin or below alarmmax, the mirror
						// image of the normal test.
						if ((val > alarmmin) || (val < alarmmax)) {
							// Debounce: the count rises by one per bad sample, but never past
							// limit+1. With a limit of 3, bad samples give 1, 2, 3 (report, pinned
							// at 3), then 4, which then stays. A good sample resets it to "0" and
							// re-arms the channel.
							String exists = (String)aeMap.get(""+j);
							int w = Integer.parseInt(exists);
							if (w < master_ae_zeitlimit+1) {
								w++;
							}
							aeMap.put(""+j, ""+w);

							// Fires exactly once when the count equals the limit. Later bad
							// samples move the count past the limit, where the equality no longer
							// holds.
							if (w == master_ae_zeitlimit) {							
								//Wenn Zähler = Zeitlimit, dann Meldung absetzen
								addIt = true;
								
								
								
								if (j==1) {
									// For input 1 the flag is set only for a positive value, while
									// addIt is set either way.
									if (val > 0) {
										repentry.setMM(j, 1);
									}
									
								} else {
									repentry.setMM(j, 1);
								}
								
								//Beim Zeitlimit stehen bleiben
								aeMap.put(""+j, ""+master_ae_zeitlimit);
							}
						} else {
						// Any sample inside the range clears the counter, so excursions shorter
						// than the limit never report.
						aeMap.put(""+j, "0");
					}
					} else {
						//Sonst ganz normal auf Min./Max. prüfen
						if ((val < alarmmin) || (val > alarmmax)) {
							// Same once-per-episode debounce as above, with the normal test
							// direction.
							String exists = (String)aeMap.get(""+j);
							int w = Integer.parseInt(exists);
							if (w < master_ae_zeitlimit+1) {
								w++;
							}
							aeMap.put(""+j, ""+w);

							if (w == master_ae_zeitlimit) {							
								//Wenn Zähler = Zeitlimit, dann Meldung absetzen
								addIt = true;
								
								
								
								if (j==1) {
									if (val > 0) {
										repentry.setMM(j, 1);
									}
									
								} else {
									repentry.setMM(j, 1);
								}
								
								//Beim Zeitlimit stehen bleiben
								aeMap.put(""+j, ""+master_ae_zeitlimit);
							}
						} else {
							aeMap.put(""+j, "0");
						}
					}
				} else {
					//Wenn kein Umgebungsdrucksensor, dann ganz normal auf Min./Max. prüfen
					if ((val < alarmmin) || (val > alarmmax)) {
						// All other master input types use the normal direction even when the
						// profile is inverted. Their counters follow the same pinning rule.
						String exists = (String)aeMap.get(""+j);
						int w = Integer.parseInt(exists);
						if (w < master_ae_zeitlimit+1) {
							w++;
						}
						aeMap.put(""+j, ""+w);

						if (w == master_ae_zeitlimit) {							
							//Wenn Zähler = Zeitlimit, dann Meldung absetzen
							addIt = true;
							
							
							
							if (j==1) {
								if (val > 0) {
									repentry.setMM(j, 1);
								}
								
							} else {
								repentry.setMM(j, 1);
							}
							
							//Beim Zeitlimit stehen bleiben
							aeMap.put(""+j, ""+master_ae_zeitlimit);
						}
					} else {
						aeMap.put(""+j, "0");
					}
				}
				
			}
		}
		
		
		//Kompressoren
		BinModul[]     modules = entry.getModules();
		// When modules is null, the compressor, sensor, analog and digital checks are all skipped,
		// and their counters keep their values.
		if (modules != null) {
			for (int x=0; x<modules.length; x++) {
				// Only modules with K = 1 are treated as compressors in this loop.
				int     k       = (int)modules[x].getK();
				if (k == 1) {
			        int nummer         = modules[x].getNummer();
			        
			        // A blocked compressor (cos alarm blocked not 0) has its counter cleared and
			        // raises nothing. getDetektorAlarm is not called for it, so its load, idle and
			        // off counters stay where they are.
			        int blocked        = cos.getAlarmBlocked(nummer);
			        if (blocked == 0) {
			        	int stoerung       = (int)modules[x].getS();
			        	int error          = (int)modules[x].getError();
			        	int bereit = (int)modules[x].getB();
						boolean stoerit = false;
						// Not ready while M is 1 counts as a fault, just like S or error.
						if ((bereit == 0) && (modules[x].getM() == 1)) {
							stoerit = true;
						}
			        	// Called exactly once per compressor and sample, because it advances the
			        	// per-module timing arrays. It returns 1 to 4 for a detector cause and 0
			        	// for none.
			        	int detektor       = getDetektorAlarm(modules[x], cos);
			        	
			        	if ((stoerung == 1) || (error == 1) || (stoerit) || (detektor != 0)) {
			        		String exists = (String)compressorMap.get(""+nummer);
							int w = Integer.parseInt(exists);
							// A detector cause skips the debounce: the count jumps to limit-1, so
							// the increment below reaches the limit in this very call. With a
							// limit of 5 and a count of 0, it becomes 4, then 5, and the
							// compressor is reported now. A count already at or past the limit
							// does not jump.
							if ((detektor != 0) && (w < compressor_zeitlimit)) {
								w = compressor_zeitlimit-1;
							}
							
							if (w < compressor_zeitlimit+1) {
								w++;
							}
							compressorMap.put(""+nummer, ""+w);

							if (w == compressor_zeitlimit) {
								//Wenn Zähler = Zeitlimit, dann Meldung absetzen
								addIt = true;
								// The compressor flag is always set here. The cause code is stored
								// only for detector alarms, so S, error and not-ready faults leave
								// the cause slot at its default.
								repentry.setCompressor(nummer, 1);
								if (detektor != 0) {
									repentry.setCauses(nummer, detektor);
								}
								//Beim Zeitlimit stehen bleiben
								compressorMap.put(""+nummer, ""+compressor_zeitlimit);
							}
			        	} else {
			        		// A healthy sample clears the counter, which re-arms the next report.
			        		compressorMap.put(""+nummer, "0");
			        	}
			        } else {
			        	compressorMap.put(""+nummer, "0");
			        }
			        
			        
				}
			} 
		}
		
		
		if (modules != null) {
			for (int x=0; x<modules.length; x++) {
				int nummer         = modules[x].getNummer();
				
				
				
				//Universalsensor
				if ((nummer < WebConfig.COMPCOUNT+1) && (modules[x].getK() == 1)) {
					int     APIoffset           = 4;
			        int     i  = nummer;
					int     ae2      = APIoffset+(i*2);
					int     typ2     = cfg.getSensorTypAE5ToAE132(ae2);
					if ((typ2 == 129) || (typ2 == 142)) {
						float   min2             = cfg.getSensorWerte4mAAE5ToAE132(ae2);
						float   max2             = cfg.getSensorWerte20mAAE5ToAE132(ae2);
						float   alarmmin2        = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
						float   alarmmax2        = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
						float   val    = Util.getRealValue(min2, max2, modules[x].getAE2());
						if ((val < alarmmin2) || (val > alarmmax2) ) {
							String exists = (String)aeMap.get(""+ae2);
							int w = Integer.parseInt(exists);
							// Same once-per-episode debounce, using the compressor-sensor limit.
							if (w < compressor_ae_zeitlimit+1) {
								w++;
							}
							aeMap.put(""+ae2, ""+w);

							if (w == compressor_ae_zeitlimit) {							
								//Wenn Zähler = Zeitlimit, dann Meldung absetzen
								addIt = true;
								repentry.setAes(ae2, 1);

								
								//Beim Zeitlimit stehen bleiben
								aeMap.put(""+ae2, ""+compressor_ae_zeitlimit);
							}					
						} else {
							aeMap.put(""+ae2, "0");
						}
					}
					
					
				}
				
				
				//Analogmodule
				if ((nummer > WebConfig.COMPCOUNT) && (modules[x].getK() == 0)) {
			        int APIoffset = 4;
			        int i  = nummer;
					float min1       = 0;
					float min2       = 0;
					float max1       = 0;
					float max2       = 0;
					float alarmmin1  = 0;
					float alarmmin2  = 0;
					float alarmmax1  = 0;
					float alarmmax2  = 0;
					int   typ1       = 0;
					int   typ2       = 0;
					float   val    = 0;
					
					int     ae1      = APIoffset+(i*2-1);
					int     ae2      = APIoffset+(i*2);

					min1             = cfg.getSensorWerte4mAAE5ToAE132   (ae1);
					min2             = cfg.getSensorWerte4mAAE5ToAE132   (ae2);
					max1             = cfg.getSensorWerte20mAAE5ToAE132  (ae1);
					max2             = cfg.getSensorWerte20mAAE5ToAE132  (ae2);
					alarmmin1        = cfg.getSensorAEAlarmMinAE5ToAE132 (ae1);
					alarmmin2        = cfg.getSensorAEAlarmMinAE5ToAE132 (ae2);
					alarmmax1        = cfg.getSensorAEAlarmMaxAE5ToAE132 (ae1);
					alarmmax2        = cfg.getSensorAEAlarmMaxAE5ToAE132 (ae2);
					typ1             = cfg.getSensorTypAE5ToAE132        (ae1);
					typ2             = cfg.getSensorTypAE5ToAE132        (ae2);
					// Types 0, 130, 132 and 133 are not range-checked on the first input, and
					// their counters are left untouched.
					if ( !( (typ1 == 0) || (typ1 == 130) || (typ1 == 132) || (typ1 == 133)   )  ) {
						// Types 143 and 131 follow the profile direction, like the master inputs;
						// the debounce here uses analog_ae_zeitlimit.
						if (  (typ1 == 143) || (typ1 == 131)  ) {
							//Bei umgedrehter Druckkurve wird die Pruefung umgekehrt
							if (umgedreht) {
								val = Util.getRealValue(min1, max1, modules[x].getAE1());
								// Inverted test for the first input. It alarms above alarmmin1 or
								// below alarmmax1.
								if ((val > alarmmin1) || (val < alarmmax1) ) {

									String exists = (String)aeMap.get(""+ae1);
									int w = Integer.parseInt(exists);
									if (w < analog_ae_zeitlimit+1) {
										w++;
									}
									aeMap.put(""+ae1, ""+w);

									if (w == analog_ae_zeitlimit) {							
										//Wenn Zähler = Zeitlimit, dann Meldung absetzen
										addIt = true;							
										repentry.setAes(ae1, 1);
										
										//Beim Zeitlimit stehen bleiben
										aeMap.put(""+ae1, ""+analog_ae_zeitlimit);
									}
								} else {
									aeMap.put(""+ae1, "0");
								}
								
							} else {
								val = Util.getRealValue(min1, max1, modules[x].getAE1());
								//Sonst ganz normal auf Min./Max. prüfen
								if ((val < alarmmin1) || (val > alarmmax1) ) {

									String exists = (String)aeMap.get(""+ae1);
									int w = Integer.parseInt(exists);
									if (w < analog_ae_zeitlimit+1) {
										w++;
									}
									aeMap.put(""+ae1, ""+w);

									if (w == analog_ae_zeitlimit) {							
										//Wenn Zähler = Zeitlimit, dann Meldung absetzen
										addIt = true;							
										repentry.setAes(ae1, 1);
										
										//Beim Zeitlimit stehen bleiben
										aeMap.put(""+ae1, ""+analog_ae_zeitlimit);
									}
								} else {
									aeMap.put(""+ae1, "0");
								}
							}
						} else {
							// Plain test for every other evaluated type, independent of the
							// profile.
							val = Util.getRealValue(min1, max1, modules[x].getAE1());
							//Ganz normal auf Min./Max. prüfen

							if ((val < alarmmin1) || (val > alarmmax1) ) {

								String exists = (String)aeMap.get(""+ae1);
								int w = Integer.parseInt(exists);
								if (w < analog_ae_zeitlimit+1) {
									w++;
								}
								aeMap.put(""+ae1, ""+w);

								if (w == analog_ae_zeitlimit) {							
									//Wenn Zähler = Zeitlimit, dann Meldung absetzen
									addIt = true;							
									repentry.setAes(ae1, 1);
									
									//Beim Zeitlimit stehen bleiben
									aeMap.put(""+ae1, ""+analog_ae_zeitlimit);
								}
							} else {
								aeMap.put(""+ae1, "0");
							}
						}
					}

					// The second input is evaluated under the same type rules as the first, with
					// its own counter under key ae2.
					if ( !( (typ2 == 0) || (typ2 == 130) || (typ2 == 132)   || (typ2 == 133) )     ) {
						//Bei umgedrehter Druckkurve wird die Pruefung umgekehrt
						if (  (typ2 == 143) || (typ2 == 131)  ) {
							if (umgedreht) {
								val = Util.getRealValue(min2, max2, modules[x].getAE2());
								if ((val > alarmmin2) || (val < alarmmax2) ) {

									String exists = (String)aeMap.get(""+ae2);
									int w = Integer.parseInt(exists);
									if (w < analog_ae_zeitlimit+1) {
										w++;
									}
									aeMap.put(""+ae2, ""+w);

									if (w == analog_ae_zeitlimit) {							
										//Wenn Zähler = Zeitlimit, dann Meldung absetzen
										addIt = true;							
										repentry.setAes(ae2, 1);
										
										//Beim Zeitlimit stehen bleiben
										aeMap.put(""+ae2, ""+analog_ae_zeitlimit);
									}
								} else {
									aeMap.put(""+ae2, "0");
								}
							} else {
								val = Util.getRealValue(min2, max2, modules[x].getAE2());
								if ((val < alarmmin2) || (val > alarmmax2) ) {

									String exists = (String)aeMap.get(""+ae2);
									int w = Integer.parseInt(exists);
									if (w < analog_ae_zeitlimit+1) {
										w++;
									}
									aeMap.put(""+ae2, ""+w);

									if (w == analog_ae_zeitlimit) {							
										//Wenn Zähler = Zeitlimit, dann Meldung absetzen
										addIt = true;							
										repentry.setAes(ae2, 1);
										
										//Beim Zeitlimit stehen bleiben
										aeMap.put(""+ae2, ""+analog_ae_zeitlimit);
									}
								} else {
									aeMap.put(""+ae2, "0");
								}
							}
							
						} else {
							val = Util.getRealValue(min2, max2, modules[x].getAE2());
							//Ganz normal auf Min./Max. prüfen
							if ((val < alarmmin2) || (val > alarmmax2) ) {

								String exists = (String)aeMap.get(""+ae2);
								int w = Integer.parseInt(exists);
								if (w < analog_ae_zeitlimit+1) {
									w++;
								}
								aeMap.put(""+ae2, ""+w);

								if (w == analog_ae_zeitlimit) {							
									//Wenn Zähler = Zeitlimit, dann Meldung absetzen
									addIt = true;							
									repentry.setAes(ae2, 1);
									
									//Beim Zeitlimit stehen bleiben
									aeMap.put(""+ae2, ""+analog_ae_zeitlimit);
								}
							} else {
								aeMap.put(""+ae2, "0");
							}
						}
					}	

					
					//Digital Inputs
					int s  = (int)modules[x].getS();
					int m  = (int)modules[x].getM();
					int b  = (int)modules[x].getB();
					
					
					//.S.
			        int dnummer = getRealPortNumber(nummer, "S");
			        // Counts only when the flag is set and a DI module of type 1 is configured for
			        // this number and letter. A set flag without such a module leaves the counter
			        // unchanged; a clear flag resets it.
			        if (s == 1) {
			        	DIModul mod = dh.getModuleByModulNumber(nummer, "S");
			        	if (mod != null) {
			        		if (mod.getType() == 1) {			        		
				        		String exists = (String)digitals.get(""+dnummer);
								// Ports beyond the prefilled 24 start from "0" here and get their
								// key on the first put.
								if (exists == null) {exists = "0";}
								int w = Integer.parseInt(exists);
								if (w < analog_di_zeitlimit+1) {
									w++;
								}
								digitals.put(""+dnummer, ""+w);

								if (w == analog_di_zeitlimit) {
									//Wenn Zähler = Zeitlimit, dann Meldung absetzen
									addIt = true;
									repentry.setDis(dnummer, 1);
									//Beim Zeitlimit stehen bleiben
									digitals.put(""+dnummer, ""+analog_di_zeitlimit);
								}			
			        		}
				        }
			        } else {
						//Counter wieder reseten 
						digitals.put(""+dnummer, "0");
					}
			        
			        
			        //.M.
			        dnummer = getRealPortNumber(nummer, "M");
			        // M follows the same rule. Pinning before setDis makes no difference to the
			        // result.
			        if (m == 1) {
			        	DIModul mod = dh.getModuleByModulNumber(nummer, "M");
			        	if (mod != null) {
			        		if (mod.getType() == 1) {						
				        		String exists = (String)digitals.get(""+dnummer);
								if (exists == null) {exists = "0";}
								int w = Integer.parseInt(exists);
								
								if (w < analog_di_zeitlimit+1) {
									w++;
								}
								digitals.put(""+dnummer, ""+w);
								
								if (w == analog_di_zeitlimit) {
									//Wenn Zähler = Zeitlimit, dann Meldung absetzen
									addIt = true;
									//Beim Zeitlimit stehen bleiben
									digitals.put(""+dnummer, ""+analog_di_zeitlimit);
									repentry.setDis(dnummer, 1);
								}			
			        		}
				        } 
			        } else {
						//Counter wieder reseten 
						digitals.put(""+dnummer, "0");
					}
			        
			        
			        //.B.
			        dnummer = getRealPortNumber(nummer, "B");
			        // B, the third port of the module, follows the same rule.
			        if (b == 1) {
			        	DIModul mod = dh.getModuleByModulNumber(nummer, "B");
			        	if (mod != null) {
			        		if (mod.getType() == 1) {						
				        		String exists = (String)digitals.get(""+dnummer);
								if (exists == null) {exists = "0";}
								int w = Integer.parseInt(exists);
								if (w < analog_di_zeitlimit+1) {
									w++;
								}
								digitals.put(""+dnummer, ""+w);

								if (w == analog_di_zeitlimit) {
									//Wenn Zähler = Zeitlimit, dann Meldung absetzen
									addIt = true;
									repentry.setDis(dnummer, 1);
									//Beim Zeitlimit stehen bleiben
									digitals.put(""+dnummer, ""+analog_di_zeitlimit);
								}			
			        		}
				        }
			        } else {
						//Counter wieder reseten 
						digitals.put(""+dnummer, "0");
					}	
			        
				}
				
				
			}
		}
		
		
		//Kompressorservice
		if (WebConfig.getIsSimulation()==0) {
			for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
				String   is = ms.isReporting(""+i);
				if (is == null) {
					is = "0";
				} 
				if (is.equals("1")) {
					// Every value read here goes through Long.parseLong, so the service mask must
					// return numeric text. Otherwise a NumberFormatException leaves processEntry
					// before anything is stored or sent.
					long   gesamtLaufzeit    = Long.parseLong(ms.getGesamtLaufzeit(i+""));
					long   res1   = Long.parseLong(ms.getAddWert(""+i, 1));
					long   res2   = Long.parseLong(ms.getAddWertSecondary(""+i, 1));
					
					// The first of the four service values at 0 or below flags the compressor and
					// sets the latch. The remaining checks, and all later samples, then see "1"
					// and add nothing.
					if (res1 <= 0) {
						String exist = (String)compressorServiceMap.get(""+i);
						if (exist.equals("0")) {
							compressorServiceMap.put(""+i, "1");
							repentry.setCompressorService(i, 1);
							addIt = true;
						}
					}
					
					res1   = Long.parseLong(ms.getAddWert(""+i, 2));
					res2   = Long.parseLong(ms.getAddWertSecondary(""+i, 2));
					
					if (res1 <= 0) {
						String exist = (String)compressorServiceMap.get(""+i);
						if (exist.equals("0")) {
							compressorServiceMap.put(""+i, "1");
							repentry.setCompressorService(i, 1);
							addIt = true;
						}
					}

					res1   = Long.parseLong(ms.getAddWert(""+i, 3));
					res2   = Long.parseLong(ms.getAddWertSecondary(""+i, 3));
					
					if (res1 <= 0) {
						String exist = (String)compressorServiceMap.get(""+i);
						if (exist.equals("0")) {
							compressorServiceMap.put(""+i, "1");
							repentry.setCompressorService(i, 1);
							addIt = true;
						}
					}

					res1   = Long.parseLong(ms.getAddWert(""+i, 4));
					res2   = Long.parseLong(ms.getAddWertSecondary(""+i, 4));
					
					if (res1 <= 0) {
						String exist = (String)compressorServiceMap.get(""+i);
						if (exist.equals("0")) {
							compressorServiceMap.put(""+i, "1");
							repentry.setCompressorService(i, 1);
							addIt = true;
						}
					}
				}
			}
		}
		
		
		// The entry is stored and reported only if some limit was reached in this call and no
		// equal entry is already in the list. An equal entry suppresses saving, messaging and the
		// TodayThread alarm alike.
		if (addIt) {
			
			
			if (!(entries.contains(repentry))) {
				entries.add(repentry);
				// Published before the save. A failed write is only printed inside saveToFile, so
				// the published entry stands either way.
				TodayThread.REPORTENTRY = repentry;
				this.saveToFile();

				//ASM Nachrichten senden
				if (this.isASM()) {
					sendAlarmServiceMail(repentry);
					sendAlarmServiceSMS(repentry);
					sendAlarmServiceFax(repentry);
				}
        		// Converts the entry into an Alarm for TodayThread.ALARMS by copying date,
        		// messages, station and time from AlarmHelper.
        		AlarmHelper alert  = new AlarmHelper(repentry,WebConfig.getStation(), cfg);
        		Alarm result = new Alarm();
        		result.setDate(alert.getDate());
        		result.setMessages(alert.getMessages());
        		result.setStation(alert.getStation());
        		result.setTime(alert.getTime());
        		TodayThread.ALARMS.add(result);
			}
			
		} 
		
		
		// When WebConfig.ALARMSERVER is not empty, the alarm server is contacted after every
		// sample, whether or not a limit was reached. It receives this call's entry and current
		// masks; the client object is not kept.
		String h = WebConfig.ALARMSERVER;
		if (!h.equals("")) {
			//AlarmServer Nachricht senden
			new AlarmServerClient(h, asm, cfg, dm, repentry);
		}
		
	}
	/**
	 * Energy check for one compressor. It runs only when the cos alarm flag is 1, there is no S
	 * fault and no error, and last equals 1. Each of the two inputs typed 133 is scaled with
	 * Util.getRealGKVerbrauchsValue and compared with the kW threshold from cos. Either input
	 * below the threshold makes the result true.
	 */
	private boolean getEnergieStoerung(BinModul mod, int last) {
		boolean   result = false;
		
		//Nur wenn die Cosinusmessung aktiv ist, keine Störung vorliegt
		//und last gesetzt ist
		if ((cos.getAlarmFlag(mod.getNummer())==1) && (mod.getS() == 0) && (mod.getError() == 0) && (last == 1)) {
			float     min        = 0;
			float     max        = 0;
			float     min1       = 0;
			float     max1       = 0;
			float     val;
			int       nummer     = mod.getNummer();
			int       APIoffset  = 4;
			int       ae1        = APIoffset+(nummer*2-1);
			int       ae2        = APIoffset+(nummer*2);
			int       aetyp      = cfg.getSensorTypAE5ToAE132(ae1);
			int       aetyp2     = cfg.getSensorTypAE5ToAE132(ae2);
			
			if (aetyp == 133) {
				min               = cfg.getSensorWerte4mAAE5ToAE132(ae1);
				max               = cfg.getSensorWerte20mAAE5ToAE132(ae1);					
				min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
				max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
				float lastTopKw   = cos.getAlarmKWSchwellwert(nummer);
				val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE1(), min, max);						
				if (val < lastTopKw) {
					result = true;
				}
			
			}
			if (aetyp2 == 133) {
				min               = cfg.getSensorWerte4mAAE5ToAE132(ae2);
				max               = cfg.getSensorWerte20mAAE5ToAE132(ae2);					
				min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
				float lastTopKw   = cos.getAlarmKWSchwellwert(nummer);
				val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE2(), min, max);						
				if (val < lastTopKw) {
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * Measurement check for one compressor. It runs only when the cos alarm flag is 1, there is no
	 * S fault or error, and CosinusMask.isRealPowerable allows it. It returns true when a current
	 * reading leaves the band derived from cos, and false in every other case, including inputs of
	 * other types.
	 */
	private boolean getMessStoerung(BinModul mod, int last) {
		boolean   result = false;
		
		//Die Messung darf nur stattfinden, wenn kein Alarm vorliegt
		//und die CosinusMessung aktiv geschaltet ist
		if ((cos.getAlarmFlag(mod.getNummer())==1) && (mod.getS() == 0) && (mod.getError() == 0)) {
			float     min        = 0;
			float     max        = 0;
			float     min1       = 0;
			float     max1       = 0;
			float     val;
			int       nummer     = mod.getNummer();
			int       APIoffset  = 4;
			int       ae1        = APIoffset+(nummer*2-1);
			int       ae2        = APIoffset+(nummer*2);
			int       aetyp      = cfg.getSensorTypAE5ToAE132(ae1);
			int       aetyp2     = cfg.getSensorTypAE5ToAE132(ae2);
			
			
			
			if (CosinusMask.isRealPowerable(cos, cfg, nummer)) {
				//Real oder Gesamtmessung !
				if (aetyp != 192) {
					// If the first input is not typed 192, only a first input typed 132 with last
					// equal to 1 is checked, against 80 percent of the load current. For example,
					// a load current of 50 gives a floor of 40, so a reading of 38 returns true.
					if ((last == 1) && (aetyp == 132)) {
						min               = cfg.getSensorWerte4mAAE5ToAE132(ae1);
						max               = cfg.getSensorWerte20mAAE5ToAE132(ae1);					
						min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
						max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
						float lastTopAmpere = cos.getLastlaufAmpere(nummer);
						val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE1(), min, max);						
						if (val < (lastTopAmpere / 100) * 80) {
							result = true;
						}
					}
				} else {
					// If the first input is typed 192, the second input, when typed 132 and with
					// last equal to 1, is checked against a band of idle and load current.
					if ((last == 1) && (aetyp2 == 132)) {
						min               = cfg.getSensorWerte4mAAE5ToAE132(ae2);
						max               = cfg.getSensorWerte20mAAE5ToAE132(ae2);					
						min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
						max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
						float lastTopAmpere      = cos.getLastlaufAmpere(nummer);
						float lastMinAmpere      = cos.getLeerlaufAmpere(nummer);
						
						//Inklusive 20% Toleranz
						lastTopAmpere   = lastTopAmpere*1.2f;
						lastMinAmpere   = lastMinAmpere*0.8f;
						
						val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE2(), min, max);						
						
						// True outside the band. For example, load 50 and idle 10 give limits of
						// 60 and 8: readings of 65 or 7 return true, while 30 returns false.
						if (!((val <= lastTopAmpere) && (val >= lastMinAmpere) )) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * ASM Servicemeldungen per Fax senden
	 * @param entry Meldung
	 */
	 private void sendAlarmServiceFax(ReportGeneratorEntry entry) {
	  // Maps each recipient number to a Vector of distinct message texts. The map is handed to
	  // FaxThread together with the entry at the end.
	  Hashtable messages = new Hashtable();
	  int           APIoffset      = 4;

	  // Nothing is built unless a fax port is configured.
	  if (WebConfig.getFaxport() == null || WebConfig.getFaxport().equals("")) {
	   return;
	  }
	  //Meldungen für diese Entry sammeln
	  //Master Module
	  for (int i=1; i<5; i++) {
	   // Handles master inputs 1 to 4 flagged in the entry.
	   int          mm  = entry.getMMFlag(i);
	   if (mm == 1) {
	    String flag1 = ma.getAEFax1Flag(""+i);
	    String flag2 = ma.getAEFax2Flag(""+i);
	    String max   = ma.getMaxGrenzWertFlag(""+i);
		String min   = ma.getMinGrenzWertFlag(""+i);	
		boolean show = false;
		// A master message needs the min or max limit flag set to "1" in addition to the group
		// flag.
		if (min.equals("1") || max.equals("1")) {
			show = true;
		}			

	    // Group 1 sends to the three numbers getAnwahlFax(1..3, 1); group 2 uses the second
	    // argument 2. Each number's list gets a given text only once.
	    if (flag1.equals("1") && show) {
	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));

	     // Fetch-or-create per number. The put stores a newly created list and changes nothing for
	     // an existing one. Equal numbers share one list, including unset numbers that maskAddi
	     // maps to "___", and the contains check keeps duplicates out.
	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     // Master texts carry the AE title stored under mask index i.
	     String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	    // Group 2 repeats the step with its own three numbers. A number listed in both groups
	    // still ends up with one copy of the text.
	    if (flag2.equals("1") && show) {
	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);
	    }
	   }
	  }

	  //Kompressormodule, unabhängig von Modulart !
	  for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
	   //Servicemessage
	   int ae2 = APIoffset+(i*2);
	   // The second input of each compressor, index 4+2i, is reported when the entry flags it, its
	   // type is not 0 and the compressor's Stoer flag is "1".
	   int typ2      = cfg.getSensorTypAE5ToAE132(ae2);
	   if (typ2 != 0) {
	    int aeflag  = entry.getAesFlag(ae2);
	    String stoer   = ma.getStoerFlag(""+i); //Service 4 AE
		//Flags
		String flag1   = ma.getFax1Flag(""+i);
		String flag2   = ma.getFax2Flag(""+i);

	    if ( (aeflag == 1) && stoer.equals("1")) {
	     if (flag1.equals("1")) {

	      //Anwahlnummern
	      String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	      String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	      String addi3 = maskAddi(ma.getAnwahlFax(3,1));                 		

	      Vector v    = (Vector)messages.get(addi1);
	      if (v == null) {
	       v = new Vector();
	      }
	      // Type 142 switches to the sensor wording and prefers the input's own title, falling
	      // back to the channel title when that title is null or empty.
	      String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	      if (typ2 == 142) {
	       String t = asm.getAETitle(""+ae2);
	       if (t == null || t.equals("")) {
	        t = asm.getChannelTitle(""+i);
	       }
	       mess = "universal sensor  compressor "+i+" \""+t+"\"";
	      }
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi1, v);

	      v = null;
	      v = (Vector)messages.get(addi2);
	      if (v == null) {
	       v = new Vector();
	      }
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi2, v);

	      v = null;
	      v = (Vector)messages.get(addi3);
	      if (v == null) {
	       v = new Vector();
	      }
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi3, v);                      		

	     }
		 if (flag2.equals("1")) {

	      //Anwahlnummern
	      String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	      String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	      String addi3 = maskAddi(ma.getAnwahlFax(3,2));                 		

	      Vector v    = (Vector)messages.get(addi1);
	      if (v == null) {
	       v = new Vector();
	      }
	      String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""; 		  
	      if (typ2 == 142) {
	       String t = asm.getAETitle(""+ae2);
	       if (t == null || t.equals("")) {
	        t = asm.getChannelTitle(""+i);
	       }
	       mess = "universal sensor  compressor "+i+" \""+t+"\"";
	      }
	      
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi1, v);

	      v = null;
	      v = (Vector)messages.get(addi2);
	      if (v == null) {
	       v = new Vector();
	      }
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi2, v);

	      v = null;
	      v = (Vector)messages.get(addi3);
	      if (v == null) {
	       v = new Vector();
	      }
	      if (!(v.contains(mess))) {
	       v.add(mess);
	      }
	      messages.put(addi3, v);                      		

	     }		 
	    }
	   }

	   //Meldungen für diese Entry sammeln
	   int mm   = entry.getCompressorFlag(i);
	   if (mm == 1) {
	    // Cause codes 1 to 4 from getDetektorAlarm become a text suffix; 0 or any other code adds
	    // nothing.
	    int grund = entry.getCauses(i);
	    String cause = "";
	    if (grund == 1) {
	     cause = " (load measuring divergence)";
	    }
	    if (grund == 2) {
	     cause = " (unload measuring divergence)";
	    }
	    if (grund == 3) {
	     cause = " (standby measuring divergence)";
	    }
	    if (grund == 4) {
	     cause = " (no motor signal)";
	    }		

	    String flag1 = ma.getFax1Flag(""+i);
	    String flag2 = ma.getFax2Flag(""+i);
	    // A compressor fault is sent only when both the group flag and the Stoer flag are "1".
	    String stoer   = ma.getStoerFlag(""+i); //Storung 4 Comp

	    if (flag1.equals("1") && stoer.equals("1")) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));             		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     // The cause suffix is part of the text, so different causes for one compressor produce
	     // distinct list items.
	     String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);
	    }

	    if (flag2.equals("1") && stoer.equals("1")) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));             		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);
	    }
	   }

	   mm   = entry.getCompressorServiceFlag(i);
	   if (mm == 1) {
		//Flags
		String flag1 = ma.getFax1Flag(""+i);
		String flag2 = ma.getFax2Flag(""+i);
	    // Service messages check the compressor's Service flag instead of its Stoer flag.
	    String stoer = ma.getServiceFlag(""+i); //Service 4 Comp 

	    if (flag1.equals("1") && stoer.equals("1")) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));             		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);
	    }
		if (flag2.equals("1") && stoer.equals("1")) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));             		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);
	    }
	   }
	  }

	  //Analogmodule, unabhängig von Modulart 
	  int s  = 1;
	  int m  = 2;
	  int b  = 3;
	  for (int i=aestart; i<aeende; i++) {
	   int     ae1      = APIoffset+(i*2-1);
	   int     ae2      = APIoffset+(i*2);
	   int     mm       = entry.getAesFlag(ae1);
	   if (mm == 1) {

	    // ae1-off maps the input to its mask index. For example, module 17 on "MM" gives 37-32 =
	    // 5, and module 33 on other models gives 69-64 = 5.
	    String flag1 = ma.getAEFax1Flag(""+(ae1-off));
	    String flag2 = ma.getAEFax2Flag(""+(ae1-off));
	    String max   = ma.getMaxGrenzWertFlag(""+(ae1-off));
		String min   = ma.getMinGrenzWertFlag(""+(ae1-off));	
		boolean show = false;
		if (min.equals("1") || max.equals("1")) {
			show = true;
		}		

	    if (flag1.equals("1") && show) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));                 		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     // The text names the module number i and the title stored under the input index.
	     String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);                  		

	    }
	    if (flag2.equals("1") && show) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));                 		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);                  		

	    }
	   }
	   mm       = entry.getAesFlag(ae2);
	   // The second input is handled like the first, using its own mask index ae2-off.
	   if (mm == 1) {
	    String flag1 = ma.getAEFax1Flag(""+(ae2-off));
	    String flag2 = ma.getAEFax2Flag(""+(ae2-off));
	    String max   = ma.getMaxGrenzWertFlag(""+(ae2-off));
		String min   = ma.getMinGrenzWertFlag(""+(ae2-off));
		boolean show = false;
		if (min.equals("1") || max.equals("1")) {
			show = true;
		}			

	    if (flag1.equals("1") && show) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));                 		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);                  		

	    }
	    if (flag2.equals("1") && show) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));                 		

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);                  		

	    }
	   }

	   //Digitals

	   int mms = entry.getDis(s);
	   int mmm = entry.getDis(m);
	   int mmb = entry.getDis(b);

	   if (mms == 1) {


	    // The digital mask must return flags that parse as integers. Any other text throws a
	    // NumberFormatException out of this builder and on out of processEntry, after the entry
	    // has already been saved.
	    int flag1 = Integer.parseInt(dm.getFax1(s));
	    int flag2 = Integer.parseInt(dm.getFax2(s));

	    if (flag1 == 1) {
	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     // Digital texts name the module number i rather than the port, and use the title of port
	     // s.
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	    if (flag2 == 1) {
	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	   }            	

	   // Port M checks its own pair of digital mask flags.
	   if (mmm == 1) {

	    int flag1 = Integer.parseInt(dm.getFax1(m));
	    int flag2 = Integer.parseInt(dm.getFax2(m));

	    if (flag1 == 1) {
	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	    if (flag2 == 1) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);                  		

	    }
	   }

	   // Port B checks its own pair of digital mask flags.
	   if (mmb == 1) {

	    int flag1 = Integer.parseInt(dm.getFax1(b));
	    int flag2 = Integer.parseInt(dm.getFax2(b));

	    if (flag1 == 1) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,1));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,1));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,1));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	    if (flag2 == 1) {

	     //Anwahlnummern
	     String addi1 = maskAddi(ma.getAnwahlFax(1,2));
	     String addi2 = maskAddi(ma.getAnwahlFax(2,2));
	     String addi3 = maskAddi(ma.getAnwahlFax(3,2));

	     Vector v    = (Vector)messages.get(addi1);
	     if (v == null) {
	      v = new Vector();
	     }
	     String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi1, v);

	     v = null;
	     v = (Vector)messages.get(addi2);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi2, v);

	     v = null;
	     v = (Vector)messages.get(addi3);
	     if (v == null) {
	      v = new Vector();
	     }
	     if (!(v.contains(mess))) {
	      v.add(mess);
	     }
	     messages.put(addi3, v);

	    }
	   }
	   // Advances to the three ports of the next module.
	   s = s + 3;
	   m = m + 3;
	   b = b + 3;
	  }

	  // FaxThread receives every collected list together with the entry.
	  new FaxThread(messages, entry);   
	 }

	 
	 /**
	  * Hashtable refuses null keys, so null or empty numbers become the placeholder "___". All
	  * unset numbers therefore share that one key.
	  */
	 protected String maskAddi(String src) {
		 if (src == null) {
			 return "___";
		 } else {
			 if (src.equals("")) return "___";
		 }
		 return src;
	 }
	 /**
	     * ASM Servicemeldungen per SMS senden
	     * @param entry Meldung 
	     */
	    private void sendAlarmServiceSMS(ReportGeneratorEntry entry) {
	    	// zeile3 collects one AlarmText line per flagged item, regardless of which numbers are
	    	// enabled. It is passed to SMSThread along with the lists.
	    	String  zeile3 = "";
	    	int     APIoffset = 4;
	    	// AlarmText.properties is read again on every call.
	    	AlarmText at   = AlarmText.loadFromFile(WebConfig.getAppDir()+"/AlarmText.properties");
	        Hashtable messages = new Hashtable();
	        // The builder runs when an SMS port is set or ISDN is 1; with neither, nothing is
	        // built.
	        if (
	        (WebConfig.getSmsport() == null || WebConfig.getSmsport().equals(""))
	&& (!(WebConfig.getIsdn() == 1))
	) {
	            return;
	        }

	        //Meldungen für diese Entry sammeln

	        //Master Module
	        for (int i=1; i<5; i++) {
	            int          mm  = entry.getMMFlag(i);
	            if (mm == 1) {
	            	// The summary grows for every flagged master input before the recipient flags
	            	// are checked.
	            	zeile3 = zeile3 + at.getTextMasterAE(i);
	                String flag1 = ma.getAESMS1Flag(""+i);
	                String flag2 = ma.getAESMS2Flag(""+i);
	                String max   = ma.getMaxGrenzWertFlag(""+i);
	        	    String min   = ma.getMinGrenzWertFlag(""+i);	
	        		boolean show = false;
	        		if (min.equals("1") || max.equals("1")) {
	        			show = true;
	        		}		
	                if (flag1.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	                if (flag2.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);
	                }
	            }
	        }

	        //Kompressormodule, unabhängig von Modulart !
	        for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
	            //Servicemessage
	            int ae2 = APIoffset+(i*2);
	            int typ2      = cfg.getSensorTypAE5ToAE132(ae2);
	            // Only typed second inputs are considered. Their summary line is added only when
	            // the Stoer flag is "1".
	            if (typ2 != 0) {
	                int aeflag  = entry.getAesFlag(ae2);
	                String flag1   = ma.getSMS1Flag(""+i);
	                String flag2   = ma.getSMS2Flag(""+i);
	                String stoer   = ma.getStoerFlag(""+i); //Storung 4 AE
	                if ( (aeflag == 1) && stoer.equals("1")) {
	                	zeile3 = zeile3 + at.getTextKompressorStoerung(i);
	                    if (flag1.equals("1")) {
	                        //Anwahlnummern
	                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));                 		

	                        Vector v    = (Vector)messages.get(addi1);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	                        if (typ2 == 142) {
	                            String t = asm.getAETitle(""+ae2);
	                            if (t == null || t.equals("")) {
	                                t = asm.getChannelTitle(""+i);
	                            }
	                            mess = "universal sensor  compressor "+i+" \""+t+"\"";
	                        }
	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi1, v);

	                        v = null;
	                        v = (Vector)messages.get(addi2);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi2, v);

	                        v = null;
	                        v = (Vector)messages.get(addi3);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi3, v);                      		

	                    }
	                    if (flag2.equals("1")) {
	                        //Anwahlnummern
	                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));                 		

	                        Vector v    = (Vector)messages.get(addi1);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""; 		  
	                        if (typ2 == 142) {
	                            String t = asm.getAETitle(""+ae2);
	                            if (t == null || t.equals("")) {
	                                t = asm.getChannelTitle(""+i);
	                            }
	                            mess = "universal sensor  compressor "+i+" \""+t+"\"";
	                        }

	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi1, v);

	                        v = null;
	                        v = (Vector)messages.get(addi2);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi2, v);

	                        v = null;
	                        v = (Vector)messages.get(addi3);
	                        if (v == null) {
	                            v = new Vector();
	                        }
	                        if (!(v.contains(mess))) {
	                            v.add(mess);
	                        }
	                        messages.put(addi3, v);                      		

	                    }		 
	                }
	            }

	            //Meldungen für diese Entry sammeln
	            int mm   = entry.getCompressorFlag(i);
	            if (mm == 1) {
	            	// Compressor faults add to the summary whatever the recipient flags are.
	            	zeile3 = zeile3 + at.getTextKompressorStoerung(i);
	                int grund = entry.getCauses(i);
	                String cause = "";
	                if (grund == 1) {
	                    cause = " (load measuring divergence)";
	                }
	                if (grund == 2) {
	                    cause = " (unload measuring divergence)";
	                }
	                if (grund == 3) {
	                    cause = " (standby measuring divergence)";
	                }
	                if (grund == 4) {
	                    cause = " (no motor signal)";
	                }		

	                String flag1 = ma.getSMS1Flag(""+i);
	                String flag2 = ma.getSMS2Flag(""+i);
	                String stoer   = ma.getStoerFlag(""+i); //Storung 4 Comp

	                if (flag1.equals("1") && stoer.equals("1")) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));             		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);
	                }

	                if (flag2.equals("1") && stoer.equals("1")) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));             		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);
	                }
	            }

	            mm   = entry.getCompressorServiceFlag(i);
	            if (mm == 1) {
	            	// Service flags add the compressor's service text to the summary.
	            	zeile3 = zeile3 + at.getTextKompressorService(i);
	                String flag1 = ma.getSMS1Flag(""+i);
	                String flag2 = ma.getSMS2Flag(""+i);
	                String stoer = ma.getServiceFlag(""+i); //Service 4 Comp 

	                if (flag1.equals("1") && stoer.equals("1")) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));             		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);
	                }

	                if (flag2.equals("1") && stoer.equals("1")) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));             		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);
	                }
	            }
	        }

	        //Analogmodule, unabhängig von Modulart 

	        int s  = 1;
	        int m  = 2;
	        int b  = 3;
	        for (int i=aestart; i<aeende; i++) {
	            int     ae1      = APIoffset+(i*2-1);
	            int     ae2      = APIoffset+(i*2);
	            int     mm       = entry.getAesFlag(ae1);
	            if (mm == 1) {
	            	// Each flagged analog input adds the AE1 or AE2 text of its module.
	            	zeile3 = zeile3 + at.getModulTextAE1(i);
	                String flag1 = ma.getAESMS1Flag(""+(ae1-off));
	                String flag2 = ma.getAESMS2Flag(""+(ae1-off));
	                String max   = ma.getMaxGrenzWertFlag(""+(ae1-off));
	        	    String min   = ma.getMinGrenzWertFlag(""+(ae1-off));	
	        		boolean show = false;
	        		if (min.equals("1") || max.equals("1")) {
	        			show = true;
	        		}	    
	        		
	                if (flag1.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));                 		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	                    System.out.println(mess);
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);                  		

	                }
	                if (flag2.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));                 		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);                  		

	                }
	            }
	            mm       = entry.getAesFlag(ae2);
	            if (mm == 1) {
	            	zeile3 = zeile3 + at.getModulTextAE2(i);
	                String flag1 = ma.getAESMS1Flag(""+(ae2-off));
	                String flag2 = ma.getAESMS2Flag(""+(ae2-off));
	                String max   = ma.getMaxGrenzWertFlag(""+(ae2-off));
	        	    String min   = ma.getMinGrenzWertFlag(""+(ae2-off));
	        		boolean show = false;
	        		if (min.equals("1") || max.equals("1")) {
	        			show = true;
	        		}			

	                if (flag1.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));                 		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);                  		

	                }
	                if (flag2.equals("1") && show) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));                 		

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);                  		

	                }
	            }

	            //Digitals

	            int mms = entry.getDis(s);
	            int mmm = entry.getDis(m);
	            int mmb = entry.getDis(b);

	            if (mms == 1) {
	            	// Each flagged port adds the S, M or B text of its module.
	            	zeile3 = zeile3 + at.getModulTextS(i);
	                int flag1 = Integer.parseInt(dm.getSMS1(s));
	                int flag2 = Integer.parseInt(dm.getSMS2(s));

	                if (flag1 == 1) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	                if (flag2 == 1) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	            }            	

	            if (mmm == 1) {
	            	zeile3 = zeile3 + at.getModulTextM(i);
	                int flag1 = Integer.parseInt(dm.getSMS1(m));
	                int flag2 = Integer.parseInt(dm.getSMS2(m));

	                if (flag1 == 1) {
	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	                if (flag2 == 1) {

	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);                  		

	                }
	            }

	            if (mmb == 1) {
	            	zeile3 = zeile3 + at.getModulTextB(i);
	                int flag1 = Integer.parseInt(dm.getSMS1(b));
	                int flag2 = Integer.parseInt(dm.getSMS2(b));

	                if (flag1 == 1) {

	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,1));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	                if (flag2 == 1) {

	                    //Anwahlnummern
	                    String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
	                    String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
	                    String addi3 = maskAddi(ma.getAnwahlSMS(3,2));

	                    Vector v    = (Vector)messages.get(addi1);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi1, v);

	                    v = null;
	                    v = (Vector)messages.get(addi2);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi2, v);

	                    v = null;
	                    v = (Vector)messages.get(addi3);
	                    if (v == null) {
	                        v = new Vector();
	                    }
	                    if (!(v.contains(mess))) {
	                        v.add(mess);
	                    }
	                    messages.put(addi3, v);

	                }
	            }
	            s = s + 3;
	            m = m + 3;
	            b = b + 3;
	        }

	        // SMSThread receives the lists, the entry and the summary built above.
	        new SMSThread(messages,entry,zeile3);
	    }
	    
	    /**
	     * ASM Servicemeldungen per Mail senden
	     * @param entry Reportentry
	     */
	    private void sendAlarmServiceMail(ReportGeneratorEntry entry) {
	    	// Performs the same collection as the fax and SMS builders, using the mail numbers and
	    	// mail flags of ma and dm, plus a summary line for MailThread.
	    	String zeile3 = "";		    	
	    	int    APIoffset = 4;
	    	AlarmText at   = AlarmText.loadFromFile(WebConfig.getAppDir()+"/AlarmText.properties");
	    	Hashtable messages = new Hashtable();
	    	// No mail host means no mail.
	    	if (WebConfig.getMailHost() == null || WebConfig.getMailHost().equals("")) {
	    		return;
	    	}

	    	//Meldungen für diese Entry sammeln

	    	//Master Module
	    	for (int i=1; i<5; i++) {
	    		int          mm  = entry.getMMFlag(i);
	    		if (mm == 1) {
	    			zeile3 = zeile3 + at.getTextMasterAE(i);
	    			String flag1 = ma.getAEMail1Flag(""+i);
	    			String flag2 = ma.getAEMail2Flag(""+i);
	    			String max   = ma.getMaxGrenzWertFlag(""+i);
					String min   = ma.getMinGrenzWertFlag(""+i);	
					boolean show = false;
					if (min.equals("1") || max.equals("1")) {
						show = true;
					}			
	    			if (flag1.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    			if (flag2.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);
	    			}
	    		}
	    	}

	    	//Kompressormodule, unabhängig von Modulart !
	    	for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
	    		
	    		//Servicemeldung
	    		int ae2 = APIoffset+(i*2);
	    		int typ2      = cfg.getSensorTypAE5ToAE132(ae2);
	    		if (typ2 != 0) {
	    			int aeflag  = entry.getAesFlag(ae2);
	    			// Sensor mails check the mail group flags, gated by the compressor's Stoer
	    			// flag.
	    			String flag1   = ma.getMail1Flag(""+i);
		    		String flag2   = ma.getMail2Flag(""+i);
	    			String stoer   = ma.getStoerFlag(""+i); //Service 4 AE
	    			if ( (aeflag == 1) && stoer.equals("1")) {
	    				zeile3 = zeile3 + at.getTextKompressorStoerung(i);
	    				if (flag1.equals("1")) {
	    					//Anwahlnummern
	    					String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    					String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    					String addi3 = maskAddi(ma.getAnwahlMail(3,1));                 		

	    					Vector v    = (Vector)messages.get(addi1);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	    					if (typ2 == 142) {
	    						String t = asm.getAETitle(""+ae2);
	    						if (t == null || t.equals("")) {
	    							t = asm.getChannelTitle(""+i);
	    						}
	    						mess = "universal sensor  compressor "+i+" \""+t+"\"";
	    					}
	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi1, v);

	    					v = null;
	    					v = (Vector)messages.get(addi2);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi2, v);

	    					v = null;
	    					v = (Vector)messages.get(addi3);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi3, v);                      		

	    				}
	    				if (flag2.equals("1")) {
	    					//Anwahlnummern
	    					String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    					String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    					String addi3 = maskAddi(ma.getAnwahlMail(3,2));                 		

	    					Vector v    = (Vector)messages.get(addi1);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					String mess = "temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""; 		  
	    					if (typ2 == 142) {
	    						String t = asm.getAETitle(""+ae2);
	    						if (t == null || t.equals("")) {
	    							t = asm.getChannelTitle(""+i);
	    						}
	    						mess = "universal sensor  compressor "+i+" \""+t+"\"";
	    					}

	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi1, v);

	    					v = null;
	    					v = (Vector)messages.get(addi2);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi2, v);

	    					v = null;
	    					v = (Vector)messages.get(addi3);
	    					if (v == null) {
	    						v = new Vector();
	    					}
	    					if (!(v.contains(mess))) {
	    						v.add(mess);
	    					}
	    					messages.put(addi3, v);                      		

	    				}		 
	    			}
	    		}

	    		//Meldungen für diese Entry sammeln
	    		int mm   = entry.getCompressorFlag(i);
	    		// A flagged compressor adds its fault text to the summary before the mail flags
	    		// are checked.
	    		if (mm == 1) {
	    			zeile3 = zeile3 + at.getTextKompressorStoerung(i);
	    			int grund = entry.getCauses(i);
	    			String cause = "";
	    			if (grund == 1) {
	    				cause = " (load measuring divergence)";
	    			}
	    			if (grund == 2) {
	    				cause = " (unload measuring divergence)";
	    			}
	    			if (grund == 3) {
	    				cause = " (standby measuring divergence)";
	    			}
	    			if (grund == 4) {
	    				cause = " (no motor signal)";
	    			}		

	    			String flag1 = ma.getMail1Flag(""+i);
	    			String flag2 = ma.getMail2Flag(""+i);
	    			String stoer   = ma.getStoerFlag(""+i); //Storung 4 Comp

	    			if (flag1.equals("1") && stoer.equals("1")) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));             		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);
	    			}

	    			if (flag2.equals("1") && stoer.equals("1")) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));             		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);
	    			}
	    		}

	    		mm   = entry.getCompressorServiceFlag(i);
	    		// Service flags use the mail group flags together with the Service flag.
	    		if (mm == 1) {
	    			zeile3 = zeile3 + at.getTextKompressorService(i);
	    			String flag1 = ma.getMail1Flag(""+i);
	    			String flag2 = ma.getMail2Flag(""+i);
	    			String stoer = ma.getServiceFlag(""+i); //Service 4 Comp 

	    			if (flag1.equals("1") && stoer.equals("1")) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));             		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);
	    			}

	    			if (flag2.equals("1") && stoer.equals("1")) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));             		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);
	    			}
	    		}
	    	}

	    	//Analogmodule, unabhängig von Modulart 

	    	int s  = 1;
	    	int m  = 2;
	    	int b  = 3;
	    	for (int i=aestart; i<aeende; i++) {
	    		// Input indices and mask indices are mapped exactly as in the fax builder.
	    		int     ae1      = APIoffset+(i*2-1);
	    		int     ae2      = APIoffset+(i*2);
	    		int     mm       = entry.getAesFlag(ae1);
	    		if (mm == 1) {
	    			zeile3 = zeile3 + at.getModulTextAE1(i);
	    			String flag1 = ma.getAEMail1Flag(""+(ae1-off));
	    			String flag2 = ma.getAEMail2Flag(""+(ae1-off));
	    			String max   = ma.getMaxGrenzWertFlag(""+(ae1-off));
					String min   = ma.getMinGrenzWertFlag(""+(ae1-off));	
					boolean show = false;
					if (min.equals("1") || max.equals("1")) {
						show = true;
					}			

	    			if (flag1.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));                 		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);                  		

	    			}
	    			if (flag2.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));                 		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);                  		

	    			}
	    		}
	    		// The second input is handled with its own mask index ae2-off.
	    		mm       = entry.getAesFlag(ae2);
	    		if (mm == 1) {
	    			zeile3 = zeile3 + at.getModulTextAE2(i);
	    			String flag1 = ma.getAEMail1Flag(""+(ae2-off));
	    			String flag2 = ma.getAEMail2Flag(""+(ae2-off));
	    			String max   = ma.getMaxGrenzWertFlag(""+(ae2-off));
					String min   = ma.getMinGrenzWertFlag(""+(ae2-off));	
					boolean show = false;
					if (min.equals("1") || max.equals("1")) {
						show = true;
					}		

	    			if (flag1.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));                 		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);                  		

	    			}
	    			if (flag2.equals("1") && show) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));                 		

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);                  		

	    			}
	    		}

	    		//Digitals

	    		int mms = entry.getDis(s);
	    		int mmm = entry.getDis(m);
	    		int mmb = entry.getDis(b);

	    		if (mms == 1) {
	    			zeile3 = zeile3 + at.getModulTextS(i);
	    			// Digital mail flags must also parse as integers.
	    			int flag1 = Integer.parseInt(dm.getMail1(s));
	    			int flag2 = Integer.parseInt(dm.getMail2(s));

	    			if (flag1 == 1) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    			if (flag2 == 1) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    		}            	

	    		if (mmm == 1) {
	    			zeile3 = zeile3 + at.getModulTextM(i);
	    			int flag1 = Integer.parseInt(dm.getMail1(m));
	    			int flag2 = Integer.parseInt(dm.getMail2(m));

	    			if (flag1 == 1) {
	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    			if (flag2 == 1) {

	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);                  		

	    			}
	    		}

	    		if (mmb == 1) {
	    			zeile3 = zeile3 + at.getModulTextB(i);
	    			int flag1 = Integer.parseInt(dm.getMail1(b));
	    			int flag2 = Integer.parseInt(dm.getMail2(b));

	    			if (flag1 == 1) {

	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,1));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,1));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,1));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    			if (flag2 == 1) {

	    				//Anwahlnummern
	    				String addi1 = maskAddi(ma.getAnwahlMail(1,2));
	    				String addi2 = maskAddi(ma.getAnwahlMail(2,2));
	    				String addi3 = maskAddi(ma.getAnwahlMail(3,2));

	    				Vector v    = (Vector)messages.get(addi1);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				String mess = "fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi1, v);

	    				v = null;
	    				v = (Vector)messages.get(addi2);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi2, v);

	    				v = null;
	    				v = (Vector)messages.get(addi3);
	    				if (v == null) {
	    					v = new Vector();
	    				}
	    				if (!(v.contains(mess))) {
	    					v.add(mess);
	    				}
	    				messages.put(addi3, v);

	    			}
	    		}
	    		// Advances to the three ports of the next module.
	    		s = s + 3;
	    		m = m + 3;
	    		b = b + 3;
	    	}

	    	// MailThread receives the lists, the entry and the summary.
	    	new MailThread(messages,entry, zeile3);
	    }
	
	/**
	 * Builds and sends plain-text mails directly through Mailer. Every configured address of both
	 * groups first gets an empty list. Flagged items are then appended to those lists as codes
	 * MM_i, CM_i, S_i or AE_n. Each non-empty list becomes one mail.
	 */
	private void sendMailForEntry(ReportGeneratorEntry repentry) {
		if (WebConfig.getMailHost() == null || WebConfig.getMailHost().equals("")) {
			return;
		}
		
		int APIoffset = 4;
		
		//Zu versendende Mails vorbereiten
		Hashtable    sendTo = new Hashtable();
		
		//Für jede Anwahl eine leere Liste anlegen
		String addi = ma.getAnwahlMail(1,1);
		// Only addresses that are not null, empty or a single space get a list. Items aimed at an
		// address without a list are dropped by the v != null checks below.
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		addi = ma.getAnwahlMail(2,1);
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		addi = ma.getAnwahlMail(3,1);
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		addi = ma.getAnwahlMail(1,2);
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		addi = ma.getAnwahlMail(2,2);
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		addi = ma.getAnwahlMail(3,2);
		if (addi != null) {
			if (!addi.equals("") && !(addi.equals(" "))) {
				sendTo.put(addi, new Vector());
			}
		}
		
		
		//MM Module
		for (int i=1; i<5; i++) {
			int          mm  = repentry.getMMFlag(i);
			if (mm == 1) {
				
				//Flag1
				String flag1 = ma.getAEMail1Flag(""+i);
				// The min and max limit flags are not consulted here; the group flag alone
				// decides.
				if (flag1.equals("1")) {
					String add = ma.getAnwahlMail(1,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

				//Flag2
				String flag2 = ma.getAEMail2Flag(""+i);
				if (flag2.equals("1")) {
					String add = ma.getAnwahlMail(1,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("MM_"+i))) {
									v.add("MM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

			}  
		}
		
	
		//Kompressoren
		for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
			// Compressor faults are coded CM_ with the compressor number.
			int          mm  = repentry.getCompressorFlag(i);
			if (mm == 1) {
				//Flag1
				String flag1 = ma.getMail1Flag(""+i);
				if (flag1.equals("1")) {
					String add = ma.getAnwahlMail(1,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

				//Flag2
				String flag2 = ma.getMail2Flag(""+i);
				if (flag2.equals("1")) {
					String add = ma.getAnwahlMail(1,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("CM_"+i))) {
									v.add("CM_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}
			}  
		}
		

		//Kompressorservice
		for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
			// Service flags are coded S_ with the compressor number.
			int          mm  = repentry.getCompressorServiceFlag(i);
			if (mm == 1) {
				
				//Flag1
				String flag1 = ma.getMail1Flag(""+i);
				if (flag1.equals("1")) {
					String add = ma.getAnwahlMail(1,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

				//Flag2
				String flag2 = ma.getMail2Flag(""+i);
				if (flag2.equals("1")) {
					String add = ma.getAnwahlMail(1,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("S_"+i))) {
									v.add("S_"+i);
								}
								sendTo.put(add, v);
							}
						}
					}
				}
			}  
		}
		//Analogmodule, unabhängig von Modulart 
		//Flag1
		for (int i=aestart; i<aeende; i++) {
			int     ae1      = APIoffset+(i*2-1);
			int     ae2      = APIoffset+(i*2);
			int     mm       = repentry.getAesFlag(ae1);
			if (mm == 1) {
				// Here the mask index is the input index minus 32 for every model.
				String flag1 = ma.getAEMail1Flag(""+(ae1-32));
				if (flag1.equals("1")) {
					String add = ma.getAnwahlMail(1,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
				}
				
				//Flag2
				String flag2 = ma.getAEMail2Flag(""+(ae1-32));
				if (flag2.equals("1")) {
					String add = ma.getAnwahlMail(1,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae1))) {
									v.add("AE_"+ae1);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

			}  
			
			// The second input is coded by its own index.
			mm       = repentry.getAesFlag(ae2);
			if (mm == 1) {
				String flag1 = ma.getAEMail1Flag(""+(ae2-32));
				if (flag1.equals("1")) {
					String add = ma.getAnwahlMail(1,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,1);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
				}
				
				//Flag2
				String flag2 = ma.getAEMail2Flag(""+(ae2-32));
				if (flag2.equals("1")) {
					String add = ma.getAnwahlMail(1,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(2,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
					
					add = ma.getAnwahlMail(3,2);
					if (add != null) {
						if (!add.equals("")) {
							Vector v    = (Vector)sendTo.get(add);
							if (v != null) {
								if (!(v.contains("AE_"+ae2))) {
									v.add("AE_"+ae2);
								}
								sendTo.put(add, v);
							}
						}
					}
				}

			}
		}


		
		//Via Mailer-Klasse senden
		Enumeration keys = sendTo.keys();
		// Hashtable enumeration order is unspecified, so the order in which addresses are mailed
		// can vary between runs.
		while (keys.hasMoreElements()) {
			String   message = "";
			String   to   = (String)keys.nextElement();
			Vector  vector = (Vector)sendTo.get(to);
			for (int i=0; i<vector.size(); i++) {
				String    val = (String)vector.elementAt(i);
				// Each code becomes one German text line: the prefixes MM_, CM_ and AE_ strip
				// three characters, S_ strips two.
				if (val.startsWith("MM_")) {
					val = "Alarmmeldung an Master Modul "+val.substring(3,val.length())+" \""+asm.getAETitle(val.substring(3,val.length()))+"\"";
					message = message + val+"\n";
				}
				if (val.startsWith("CM_")) {
					val = "Alarmmeldung an Kompressor Modul "+val.substring(3,val.length())+" \""+asm.getChannelTitle(val.substring(3,val.length()))+"\"";
					message = message + val+"\n";
				}
				if (val.startsWith("AE_")) {
					String     aestr = val.substring(3,val.length());
					int        ae    = Integer.parseInt(aestr);
					int        modae = 0;
					int        modulnummer = 0;
					int        temp       = 0;
					int        rest       = 0;
					// Inverts 4+2n-1 and 4+2n with integer division; odd indices are the first
					// input of the next module. 37 gives 16 remainder 1, so module 17 AE1; 38
					// gives 17 remainder 0, so module 17 AE2.
					temp = (ae - 4)/2;
					rest = ae%2;
					if (rest == 0) {
						modulnummer = temp;
						modae       = 2;
					} else {
						modulnummer = temp + 1;
						modae       = 1;
					}
					// The AE line carries the title stored under the input index itself.
					val = "Alarmmeldung an Modul "+modulnummer+" AE"+modae+"\""+asm.getAETitle(""+ae)+"\" ";
					message = message + val+"\n";
					
				}
				if (val.startsWith("S_")) {
					val = "Servicemeldung an Kompressor Modul "+val.substring(2,val.length())+" \""+asm.getChannelTitle(val.substring(2,val.length()))+"\"";
					message = message + val+"\n";
				}				
			}
			// A list whose codes matched no prefix stays empty and sends nothing.
			if (!message.equals("")) { 
				// The header lines give the station, then the entry's date and time, ahead of the
				// item lines.
				String tmessage = "AIRLAEDER Station \""+WebConfig.getStation()+ "\" liefert folgende Servicemeldungen:\n";
				tmessage  = tmessage + "Datum: "+repentry.getDate()+"\n";
				tmessage  = tmessage + "Zeit: "+repentry.getTime()+"\n\n";
				message = tmessage + message;
				message = message + "\n\nAutogenerated email. Do not answer.";
				if (WebConfig.getMailHost() != null) {
					Mailer mailer = new Mailer(WebConfig.getMailHost());
					// The first attempt is made without credentials. If it reports failure, the
					// same mail is retried once with the configured user and password, and the
					// result of that retry is not checked.
					boolean     success  = mailer.sendEmail(WebConfig.getMailSender(),
					to,
					"AIRLEADER Service",
					message);
					if (!success) {
						mailer.sendEmail(WebConfig.getMailSender(),
						to,
						"AIRLEADER Service",
						message,
						WebConfig.getMailUser(),
						WebConfig.getMailPassword());
					}
				}
			}
		}
	}
	
	/**
	 * Liefert den realen Portindex anhand von Modul, Typ ( Schalter )
	 */
	public int getRealPortNumber(int modul, String letter) {
		// sub is 16 for "MM" and 32 otherwise, and b is modul minus sub; a module's ports are
		// 3b-2, 3b-1 and 3b for S, M and B. For example, non-MM module 34 gives b = 2 and ports 4,
		// 5, 6. Any other letter returns 0, and modules at or below sub give 0 or negative ports.
		int    result = 0;
		int    sub    = 16;
		if (WebConfig.MODEL.equals("MM")) {
			sub    = 16;
		} else {
			sub    = 32;
		}
		int basemod = modul - sub;
		
		if (letter.equals("S")) {
			result = basemod*3 - 2;
		}

		if (letter.equals("M")) {	
			result = basemod*3 -1;
		}

		if (letter.equals("B")) {
			result = basemod*3;
		}
		
		return result;
	}
	
	/**
	 * Prüft, ob die Anlage ASM ist
	 * @return boolean result : ASM Ja oder Nein
	 */
	public boolean isASM() {
                boolean result = false;
                // The key file is loaded on every call from the servlet's real path; a null key
                // means not ASM.
                String pfad = CommunicatorServlet.REALPATH+"/WEB-INF/key.keyp";
                Key k = Key.loadFromFile(pfad);
                if (k != null) {
                        result = k.isASM();
                }
                return result;
	        
	}
	
	/**
	 * Constructing the generator reads the report and configuration files under the application
	 * directory; the object is then discarded.
	 */
	public static void main(String[] args) {
	        new ReportGenerator("12.01.2007");
	}
	
	/**
	 * Liefert bei Detektordifferenzen einen Fehlercode:
	 * Laufmessung : 1
	 * Leerlaufmessung : 2
	 * Standby-Messung : 3
	 * Motoralarm : 4
	 * Besteht keine Differenz, wird 0 geliefert
	 * @return int result : Infocode
	 */
	private int getDetektorAlarm(BinModul mod, CosinusMask cosi) {
		// The scale values are reused for whichever measuring input is read last.
		float     min        = 0;
		float     max        = 0;
		float     min1       = 0;
		float     max1       = 0;
		float     val;
		int       result     = 0;
		int       APIoffset  = 4;
		
		//Wenn der Alarm aktiviert ist
		int nr         = mod.getNummer();
		int isK        = (int)mod.getK();
		// Timing runs only for compressors (K = 1) whose cos alarm flag is 1. All others go
		// straight to the motor check.
		int alarmieren = cosi.getAlarmFlag(nr);
		if (alarmieren == 1 && isK == 1) {
			int ae1 = APIoffset+(nr*2-1);
			int ae2 = APIoffset+(nr*2);
			
			int aetyp      = cfg.getSensorTypAE5ToAE132(ae1);
			int aetyp2     = cfg.getSensorTypAE5ToAE132(ae2);
			//Wenn ein Real oder Gesamtamperemessgerät vorhanden ist
			val          = -1;
			boolean messungOn = false;
			// When both inputs are typed 132 or 133, the second input's value wins because it is
			// read last.
			if ((aetyp == 132) || (aetyp == 133)) {
				min               = cfg.getSensorWerte4mAAE5ToAE132(ae1);
				max               = cfg.getSensorWerte20mAAE5ToAE132(ae1);					
				min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
				max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
				val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE1(), min, max);						
				messungOn         = true;
			}
			if ((aetyp2 == 132) || (aetyp2 == 133)) {
				min               = cfg.getSensorWerte4mAAE5ToAE132(ae2);
				max               = cfg.getSensorWerte20mAAE5ToAE132(ae2);					
				min1              = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				max1              = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
				val               = Util.getRealGKVerbrauchsValue(min1, max1, mod.getAE2(), min, max);						
				messungOn         = true;
			}

			// Without a measuring input no mode is evaluated, and the three counters keep their
			// values.
			if (messungOn) {
				//Laufmessung
				if ((mod.getL() == 1) && (mod.getB() == 1)) {
					LLAWTimes[nr] = 0;
					AAWTimes[nr]  = 0;
					float alarmwert = cosi.getLastAlarmWert(nr);
					if (alarmwert > 0) {
						if (val >= alarmwert) {
							//Läuft, alles ok
							LAWTimes[nr] = 0;
						} else {
							LAWTimes[nr] = LAWTimes[nr] + 1;
						}
					}
				}
				
				//Leerlaufmessung
				if ((mod.getL() == 0) && (mod.getM() == 1) && (mod.getB() == 1)) {
					LAWTimes[nr] = 0;
					AAWTimes[nr] = 0;
					float alarmwert = cosi.getLeerLaufAlarmWert(nr);
					if (alarmwert > 0) {
						if (val < alarmwert) {
							LLAWTimes[nr] = 0;
						} else {
							LLAWTimes[nr] = LLAWTimes[nr] + 1;
						}
					}
				}
				
				//Ausmessung
				if ((mod.getL() == 0) && (mod.getM() == 0) && (mod.getB() == 1)) {
					LAWTimes[nr]  = 0;
					LLAWTimes[nr] = 0;
					float alarmwert = cosi.getAusAlarmWert(nr);
					if (alarmwert > 0) {
						if (val < alarmwert) {
							AAWTimes[nr] = 0;
						} else {
							AAWTimes[nr] = AAWTimes[nr] + 1;
						}
					}
				}
				
				//Prüfen, ob die jeweilige Zeit überschritten wurde
				//Laufalarm
				long  lawzeit = cosi.getLAWZeit(nr);
				long llawzeit = cosi.getLLAWZeit(nr);
				long aawzeit  = cosi.getAAWZeit(nr);
				if (LAWTimes[nr] > lawzeit) {
					if (lawzeit > 0) {
						result  = 1;
						LAWTimes[nr] = lawzeit + 1;
					}
				}
				
				//Leerlaufalarm
				if (LLAWTimes[nr] > llawzeit) {
					if (llawzeit > 0) {
						result  = 2;
						LLAWTimes[nr] = llawzeit + 1;
					}
				}
				
				//Ausalarm
				if (AAWTimes[nr] > aawzeit) {
					if (aawzeit > 0) {
						result  = 3;
						AAWTimes[nr] = aawzeit + 1;
					}
				}
			}
		}
		
		//Motorwarnzeit: Lauf ohne Motorsignal zählen
		long motorzeit = cosi.getMotorWarnzeit(mod.getNummer());
		if (motorzeit > 0) {
			if (mod.getK() == 1) {
				//Motor ist nicht an
				if ((mod.getB() == 1) && (mod.getL() == 1) && (mod.getM() == 0)) {
					MotorlaufTimes[mod.getNummer()] = MotorlaufTimes[mod.getNummer()] + 1;
				}
				//Motor ist an, resetten
				if ((mod.getB() == 1) && (mod.getL() == 1) && (mod.getM() == 1)) {
					MotorlaufTimes[mod.getNummer()] = 0;
				}
				//Kein Lauf, resetten
				if (mod.getL() == 0) {
					MotorlaufTimes[mod.getNummer()] = 0;
				}
			}		
		}
		
		// Overrides any detector code with 4 and pins the counter at motorzeit+1. For example,
		// with a warning time of 2, the third running sample without a motor signal returns 4. The
		// module number indexes MotorlaufTimes here for every module passed in, so module numbers
		// must stay within 0 to 32.
		if ((MotorlaufTimes[mod.getNummer()] > motorzeit) && (motorzeit > 0)) {
			result = 4;
			MotorlaufTimes[mod.getNummer()] = motorzeit + 1;
		}
		
		return result;
	}
	
}
