package wf.air;

import client.Client;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import util.DemoLizenz;
import util.SimulationEntry;
import util.WebConfig;

import wf.addons.Season;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.binaer.ControlState;
import wf.air.binaer.ControlStateModul;
import wf.air.binaer.MessTransformer;
import wf.database.DatabaseStore;
import wf.export.Export;
import wf.keybuilder.Key;

/**
 * Es erfolgt eine Verbindung zum Airleader und von diesem bezieht der Thread alle relevanten Dateien.
 * Er speichert sie, damit verschiedene Bereiche der Anwendung auf die Daten zurückgreifen können.
 */
public class TodayThread extends Thread {
	public static BinReader DATA = null;
	public static BinReader pool = null;
	/**
	 * -1 means "start a new cycle". The next loop then reloads or creates the .REC file, fetches
	 * the control state and rebuilds or reloads the ReportGenerator. It also clears old files from
	 * smsstore. Several paths set it back to -1: the storage limit, midnight, clock resets and
	 * restartMe.
	 */
	public static long LAST_TIMESTAMP = -1;
	public static BinEntry[] CURRENT = null;
	public static Vector BUFFER = null;
	public static Vector TEMPBUFFER = null;
	public static ControlState STATE = null;
	public static boolean STATE_FOR_APPLET = false;
	public static boolean WALK = true;
	public static Druckpunkt DRUCKPUNKT = null;
	public static boolean card = true;
	public static ReportGenerator generator;
	protected static SimulationEntry simEntry;
	
	public static float pALARM = 0;
	
	public static ReportGeneratorEntry REPORTENTRY;
	protected String appdir;
	protected String host;
	protected int port;
	protected Date now;
	protected static Date nowNoSD;
	protected Date aktuell;
	
	protected long pause=30000;
	
	
	public static int simulation =0;
	protected int grenzlaufzeit;
	protected boolean record= false;
	protected boolean finishing = true; //hilfsvariable um record tagesübergreifend nur einmal in bbeenden zu lassen
	
	public static int AKT_SCHALTPUNKT=0;
	public static int SYNCHRONISATION=0;
	public static int DATEIEN=0;
	public static boolean UPDATE_POSTED=false;
	
	public static Vector ALARMS = new Vector();
	public static int SCHALTZUSTAND = 1;
	int runs=0;
	int runs2=0;
	
	boolean UCN = false;
	
	boolean isRunning = true;
	
	public static Hashtable STOER = null;
	
	/**
	 * Konstruktor
	 */
	public TodayThread(String appDir, String h, int p) {
		
		// Only the starting value. The run loop overwrites grenzlaufzeit: it is 300 without SD,
		// and 900 or 300 with SD, depending on card.
		grenzlaufzeit=800;
		
		if (WebConfig.getIsSimulation()==1) {
			this.SCHALTZUSTAND=0;
		}
		
		this.setDaemon(true);
		this.record = !CommunicatorServlet.SD;
		
		BUFFER = new Vector();
		TEMPBUFFER = new Vector();
		now = new Date();
		this.setName("TodayThread");
		
		this.appdir = WebConfig.getAppDir();
		this.host = WebConfig.getAirleaderIP();
		this.simulation = WebConfig.getIsSimulation();
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		
		

		
		System.out.println("Überwachung neu gestartet");
		
		//handelt es sich um simulation, dann muss zunächst die simulationsdatei
		//in den ram zwischengespeichert  werden
		
		if (simulation==1) {
			TodayThread.SYNCHRONISATION=0;
			
			TodayThread.STOER = new Hashtable();
			
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString =format1.format(now) + ".BAK";
			fileString="simulation.LOG";
			System.out.println("LADE gesamte Datei in den Pool  "+ fileString);
			
			// Die einzelnen Punkte kommen in einen Pool
			try {
				pool = new BinReader(this.appdir+"/" + fileString);
				if (pool != null) {
				pool.loadAll();
					System.out.println("pool loaded");
				}
			} catch (Exception e){
				e.printStackTrace();
				System.out.println("F1");
			}//ende try laden von Datei
			TodayThread.SYNCHRONISATION=0;
		}//ende if
		this.isRunning=true;
		// start is called last, after all fields are set, so run sees a fully built object.
		this.start();
		
		
	}
	
		/**
	 * Konstruktor
	 */
	public TodayThread(String appDir,String h,int p,boolean aufzeichnen ) {
		
		if (WebConfig.getIsSimulation()==1) {
			this.SCHALTZUSTAND=0;
		}
		this.setDaemon(true);
		
		BUFFER = new Vector();
		TEMPBUFFER = new Vector();
		now = new Date();
		this.setName("TodayThread");
		this.appdir = WebConfig.getAppDir();
		this.host = WebConfig.getAirleaderIP();
		this.simulation = WebConfig.getIsSimulation();
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		System.out.println("Überwachung neu gestartet");
		

			this.record = !CommunicatorServlet.SD;
			grenzlaufzeit=30;		
			if (simulation==1) {
				this.record=false;
				TodayThread.STOER = new Hashtable();
				grenzlaufzeit=800;
			}
		

		
		this.isRunning=true;
		this.start();
		
		
	}
	
	/**
	 * returnt aktuelles Verzeichnis der ram DAteien
	 */
	public String getAppdir() {
		return appdir;
	}

	/**
	 * Setzt das aktuelle Verzeichnis der ram Dateien
	 * @param string
	 */
	public void setAppdir(String string) {
		appdir = string;
	}

	/**
	 * returnt IP des Airleaders
	 */
	public String getHost() {
		return host;
	}

	/**
	 * setzt IP des Airleaders
	 * @param string
	 */
	public void setHost(String string) {
		host = string;
	}

	/**
	 * gibt den Netzwerkport des Airleaders
	 * @return
	 */
	public int getPort() {
		return port;
	}

	/**
	 * setzt den Netzwerkport des Airleaders
	 * @param i
	 */
	public void setPort(int i) {
		port = i;
	}

	protected void clearSMSDirectory() {
		//Dateien im smsstore löschen, die älter als einen Tag sind
		
		long nun = new Date().getTime();
		// 24*60*60*1000 = 86400000 ms. Files whose last change is older than this are deleted, and
		// failed deletes are ignored.
		nun = nun - (24*60*60*1000);
		File dir = new File(CommunicatorServlet.REALPATH+"/WEB-INF/smsstore/");
		if (dir.exists()) {
			String[] files = dir.list();
			if (files!=null) {
				
				for (int i=0;i<files.length;i++) {
					File f = new File(CommunicatorServlet.REALPATH+"/WEB-INF/smsstore/"+files[i]);
					long time = f.lastModified();

					if (time<nun) {
						f.delete();
					}
				}//ende for
				
			}
		}
		
	}
	
	/**
	 * Führt ab Version 2.614 das Season-Startereignis aus
	 */
	protected void UhrStellen() {
		Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if ((c!=null)&&(c.getVersionAsFloat()>=2.614f)) {
			Season s = new Season();
			s.proceedStartEvent();
		}
	}

	/**
	 * Hauptmethode des Threads. Die einzelnen Aufgaben des Threads werden innerhalt einer Schleife
	 * durchlaufen. Die Schleifen Intervalle wechseln je nachdem ob es sich um eine SD-Card oder ein
	 * RAM - Laufwerk handelt. Jede Tätigkeit wird, soweit erforderlich, in einem eigenen Zeit-Intervall
	 * ausgeführt.
	 */
	public void run() {
		  
		boolean uhrstellen=true;
		
		
		//wird nur für die initiale Verzeichniserzeugung genutzt
		if ((WebConfig.getAppDir().startsWith("\\\\"))||(WebConfig.getAppDir().startsWith("//"))) {
			createInternalDataDirectroy();
			UCN=true;
		} 
		try {
				// The first pass waits 3 s. With SD, a ConfigHandler is created; it is used only
				// for its side effects. Any exception here is ignored, including an interrupt.
				sleep(3000);
				if (CommunicatorServlet.SD==true) {
					ConfigHandler ch = new ConfigHandler();		
				}
		} catch (Exception e) {}
		
		while(isRunning==true) {

			if (WALK==true) {
				
				try {
					// PERMANENT LAUFENDE DATEN HOLEN
					// je nachdem eine SD-Card verbaut wird und es sich
					//nicht um eine Simulation
					
						if (this.STATE!=null) {
							// The report generator processes entries only while SCHALTZUSTAND is
							// 0. Without a state the value is 1, and simulation always forces 0.
							TodayThread.SCHALTZUSTAND=this.STATE.getSchaltZustand();
						} else {
							TodayThread.SCHALTZUSTAND=1;
						}
						
						if (WebConfig.getIsSimulation()==1) {
							TodayThread.SCHALTZUSTAND=0;
						}
						//von uns beschriebene .dat dateien löschen
						if (LAST_TIMESTAMP==-1l) {
							clearSMSDirectory();
						}
						
						if (CommunicatorServlet.SD==true) {
							this.workWithSD();
							
							sleep(this.pause);
							
							// The clock-setting event runs once, after the first SD cycle and its
							// pause.
							if (uhrstellen==true) {
								this.UhrStellen();
								uhrstellen=false;
							}
							
							
							// Exact match on 10 failures. This resets the cycle so the next loop
							// reconnects from scratch.
							if (Client.FAILED_COUNT==10) {
								this.sleep(1000);
								LAST_TIMESTAMP=-1;
							}
							continue;
						} else {
							// Without SD these values are forced on every loop, so the buffer is
							// stored after at least 300 s.
							grenzlaufzeit=300;
							pause=1000;
							this.workWithoutSD();
							
							sleep(pause);
							
							if (Client.FAILED_COUNT==10) {
								this.sleep(1000);
							}
						}// ende else
				} catch (InterruptedException e) {
				}
			}//ende if walk==true
		}//ende while
	}//ende run
	
	/**
	 * Minuten können in einer Datei nur bis zu 24 Stunden geschrieben werden 
	 * Ersten wird aus Sicherheitsgründen um Mitternacht ein neues file erzeugt.
 	 * Dies
	 * geschieht durch diese Methode. Sie wird periodisch aufgerufen
	 *
	 */
	protected void checkOrGenerateLog() {
		//Pfad um an INternal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		if (nowNoSD==null) {
			nowNoSD = new Date();
		}
		
		Date n = new Date();
		
		//nun erzeugen
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString =format1.format(n) + ".REC";
		File f = new File(dir +"/"+ fileString);
		
		
		// A new day's file starts with one entry: the last known CURRENT state, or an empty entry
		// after a restart. BUFFER and TEMPBUFFER start empty again.
		if (!f.exists()) {
		
			//Buffer leeren
			BUFFER = new Vector();
			TEMPBUFFER = new Vector();
			
			BinReader reader = new BinReader(n);
			//1 Entry mit allem NULL
			BinEntry[] ent = new BinEntry[1];
			ent[0] = new BinEntry(0);
			//Wenn CURRENT != null - > letzte Konstellation übernehmen
			//kann nur wenn Überwachung nicht neu gestartet wurde
			if (TodayThread.CURRENT!=null) {
				ent[0] = TodayThread.CURRENT[0]; 
			}
			//Entry hinzufügen
			reader.addEntries(ent);
			
			//Reader auf Datenträger speichern
			reader.writeToFile(dir +"/"+ fileString);
			if (TodayThread.DATA==null) {
				TodayThread.DATA = reader;
			}
			TodayThread.DATA=reader;
		} else {
			BinReader reader = new BinReader (dir +"/"+ fileString);
			reader.loadAll();
			if (TodayThread.DATA==null) {
				TodayThread.DATA = reader;
			}
			TodayThread.DATA = reader;
			
		}
	}
	


	/**
	 * Füllt den Buffer.
	 */
	protected void fillBuffer() {
		
		try {
			//Daten vom Airleader holen
			Client cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
			BinEntry[] entries = cl.getCurrentData();
			int error = cl.getError();

		
			if ((entries != null)&&(error==0)) {
				
				if (TodayThread.DATA != null) {
					
					// All entries go into DATA, but only the first goes into BUFFER.
					TodayThread.DATA.addEntries(entries);
					TodayThread.CURRENT = entries;
					TodayThread.BUFFER.add(entries[0]);
					for (int i=0;i<entries.length;i++) {
						if (TodayThread.SCHALTZUSTAND==0) {
							TodayThread.generator.processEntry(entries[i]);
						}
						//Zeitstempel ermitteln
						long jetzt = entries[i].getTime();
						//ist lastTimestamp -1    dann neuen Timestamp eintragen der die letzte abgefragte
						//Minute repräsentiert
						if (TodayThread.LAST_TIMESTAMP==-1) {
							TodayThread.LAST_TIMESTAMP = jetzt;
						} else if (TodayThread.LAST_TIMESTAMP<jetzt) {
							TodayThread.LAST_TIMESTAMP=jetzt;
						} else if (TodayThread.LAST_TIMESTAMP>jetzt) {
							TodayThread.LAST_TIMESTAMP=-1;
							this.sleep(300000);
						}
					}//ende for
				}//ende  if
			}//ende if entries != null
			
			//Prüfe auf null um 0:00 wenn Aktueller Zeitstempel == 0 
			Date now2 = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(now2);
			// Matches for the whole minute, so with a 1 s pause the cycle is reset about 60 times.
			if (time.equals("00:00")) {
				TodayThread.LAST_TIMESTAMP=-1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Kopiert und löscht den Buffer.
	 */
	protected void copyAndClearBuffer() {
		// Copy before clear. Both vectors are replaced, so any holder of the old BUFFER is left
		// with an empty vector.
		TEMPBUFFER.clear();
		TEMPBUFFER=new Vector();
		TEMPBUFFER.addAll(TodayThread.BUFFER);
		TodayThread.BUFFER.clear();
		TodayThread.BUFFER = new Vector();
	}
	
	/**
	 * Speichert den Buffer
	 */
	protected void storeBuffer() {
		RecordThread t = new RecordThread();
	}
	
	protected void storeOutsideThread() {
		//Pfad um an Internal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		// The file name comes from nowNoSD, not from the current clock. At 23:59:5x the entries
		// therefore go to the day that nowNoSD was set for, at 00:01 or at the first
		// checkOrGenerateLog.
		String fileString =format1.format(this.nowNoSD) + ".REC";
		
		
		BinReader reader = new BinReader(dir +"/"+ fileString);
		reader.loadAll();
		
		// Entries are thinned before they reach the file. The first one is always kept. A later
		// entry is kept if its time is at least 9 units past the last kept entry, or if any module
		// with K == 1 differs in B, L, M, R1, R2, S or Error. Example: last kept at 100, an
		// unchanged entry at 109 is kept, one at 108 is dropped.
		if ((TEMPBUFFER!=null)&&(TEMPBUFFER.size()!=0)) {
			BinEntry[] ents = new BinEntry[TEMPBUFFER.size()];
			TEMPBUFFER.copyInto(ents);
			BinEntry prev = null;
			
			for (int i=0;i<ents.length;i++) {
				if (i==0) {
					prev = ents[i];
					
					
					
					BinEntry[]t = new BinEntry[1];
					t[0] = ents[i];
					reader.addEntries(t);
					t = null;
				} else {
					boolean modified = false;
					//10 Minuten Regel
					if ((ents[i].getTime()-9)>=prev.getTime()) {
						modified = true;
					}
					BinModul[] prevMods = prev.getModules();
					BinModul[] mods = ents[i].getModules();
					for (int x=0;x<mods.length;x++) {
						if (mods[x].getK() ==1) {
							if (mods[x].getB()!= prevMods[x].getB()) {
								modified = true;
							}
							if (mods[x].getL()!= prevMods[x].getL()) {
								modified = true;
							}	
							if (mods[x].getM()!= prevMods[x].getM()) {
								modified = true;
							}				
							if (mods[x].getR1() != prevMods[x].getR1()) {
								modified = true;
							}
							if (mods[x].getR2() != prevMods[x].getR2()) {
								modified = true;
							}
							if (mods[x].getS() != prevMods[x].getS()) {
								modified = true;
							}
							if (mods[x].getError() != prevMods[x].getError()) {
								modified = true;
							}
						}//ende if
					}//ende for mit mods
					if (modified==true) {
						prev = ents[i];
						BinEntry[]t = new BinEntry[1];
						t[0] = ents[i];
						reader.addEntries(t);
						t = null;
					}
				}//ende else
			}//ende for
			
			// DATA is replaced by the reader just loaded from disk plus the new entries, and only
			// then written back. If TEMPBUFFER is empty, nothing is written and DATA is left as it
			// was.
			TEMPBUFFER.clear();
			TEMPBUFFER = new Vector();
			
			TodayThread.DATA = null;
			TodayThread.DATA = reader;
			
			reader.writeToFile(dir +"/"+ fileString);
		}
		
	}
	
	protected void finishDay() {
		// The "23:59:5" window matches for ten seconds, which is about ten loops at 1 s. finishing
		// limits the store to one per night. It also stops checkOrGenerateLog from running until
		// 00:01:0x sets finishing back to true.
		if (finishing == true) {
			//Buffer kopieren und nachbehandeln
			this.copyAndClearBuffer();
			//speicher datei behandeln
			this.storeOutsideThread();
			finishing=false;
		}
	}
	
	/**
	 * Hauptaufgabe des Threads wenn keine SD-Card verbaut ist
	 */
	protected void workWithoutSD() {
		
		
		//ermittel ob ein neues . REC file angelegt werden muss
		if ((TodayThread.LAST_TIMESTAMP==-1)&&(finishing==true)) {
			this.checkOrGenerateLog();
		}
		
		
		if (WALK==true) {
			
			//Appdir und host nochmal ermitteln
			//dienen als letzte Fehler -Überprüfung
			//Thread stoppt solange irgendwelche Probleme
			//irgendeiner für ihn wichtigen Quelle entdeckt werden
			//Problemherde sind Netzwerkverbindung, mangelnder Speicherplatz
			//auf dem rechner, fehlende Dateien
			
			this.host = WebConfig.getAirleaderIP();
			this.appdir = WebConfig.getAppDir();
			
			if ((!WebConfig.isConfigured())||(WebConfig.getAppDir()==null)||(WebConfig.getAppDir().equals(""))) {
					//wenn konfiguration nicht hochgefahren dann NICHTS
			} else {
				
				try {
					

					if (TodayThread.LAST_TIMESTAMP ==-1) {
					
						//wenn last_timestamp = -1 dann handelt es sich um einen neuen stunetag
						//deshalb kann ReportGenerator resetet werden
						SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
						String dat = format.format(new Date());
						TodayThread.generator = new ReportGenerator(dat);
						
						//Initiale STATE Daten holen
						this.getControlState();
						
						//Servicemaske aktualisieren
						this.updateServiceMask();
					}
					
					runs++;
					runs2++;
					//Wenn runs2 =10 dann Schaltzustand updaten
					if (runs2==10) {
						this.getControlState();
						
						
						runs2=0;
					}
					
					
					//getCurrenData
					this.fillBuffer();
					
					
					//OB in diesem Durchlauf der Buffer geschreiben werden muss
					if (runs==grenzlaufzeit) {
						this.storeBuffer();
						//zurücksetzen wenn fertig
						LAST_TIMESTAMP=-1;
						runs=0;
					}
					
					//Prüfe auf uhrzeit
					Date now2 = new Date();
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					String time = format.format(now2);
					
					//behandeln sobald letze Minute erreicht
					if (time.indexOf("23:59:5")!=-1) {
						this.finishDay();
					}
					
					
					//wenn Zeitpunkt erreicht für Speicherung
					if (time.indexOf("00:01:0")!=-1) {
						//Neues Speicher-Datum
						nowNoSD = new Date();
						
						finishing=true;
						LAST_TIMESTAMP=-1;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Hauptaufgabe des Threads wenn die  SD-Card verbaut ist
	 */
	protected void workWithSD() {
		
		//ermittel ob ein neues . REC file angelegt werden muss.
		//NUR WENN keine Simulation
		if ((TodayThread.LAST_TIMESTAMP==-1)&&(finishing==true)&&(simulation==0)) {
			
			this.checkOrGenerateLog();
			
		}
		if (WALK==true) {
			
			//Appdir und host nochmal ermitteln
			//dienen als letzte Fehler -Überprüfung
			//Thread stoppt solange irgendwelche Probleme
			//irgendeiner für ihn wichtigen Quelle entdeckt werden
			//Problemherde sind Netzwerkverbindung, mangelnder Speicherplatz
			//auf dem rechner, fehlende Dateien
			
			this.host = WebConfig.getAirleaderIP();
			this.appdir = WebConfig.getAppDir();
			this.now = new Date();
			
			
			if ((!WebConfig.isConfigured())||(WebConfig.getAppDir()==null)||(WebConfig.getAppDir().equals(""))) {
					//wenn konfiguration nicht hochgefahren dann NICHTS
			} else {
				try {
					

					// LAST_TIMESTAMP == -1 starts a full cycle. The order matters: deleteBAKs must
					// run before getCurrentFile, which creates today's .BAK. getRamData then
					// appends to the DATA that getCurrentFile set up, and rewrites the .BAK only
					// if it exists.
					if (TodayThread.LAST_TIMESTAMP ==-1) {
						//nur wenn keine Simulation
						if (simulation==0) {
							//Initiale STATE Daten holen
							this.getControlState();
							this.getCurrentData();
						}
						//wenn last_timestamp = -1 dann handelt es sich um einen neuen stunetag
						//deshalb kann ReportGenerator resetet werden
						SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
						String dat = format.format(new Date());
						
						//NUR falls not null, ansonsten Singleton
						if (TodayThread.generator==null) {
							TodayThread.generator = new ReportGenerator(dat);
						}
						TodayThread.generator.reloadConfigs();
						
						//-------------------------------------------------------------
						//nur wenn keine Simulation
						if (simulation==0) {
							//Synchronisation einschalten
							TodayThread.SYNCHRONISATION=1;
							
							//abfrage ob Dateien abgespeichert werden sollen
							
							if (WebConfig.getDownload()==1) {
								this.getFiles();
							}
							
							//abfrage ob eine sd - card verbaut ist
							if (TodayThread.card == true) {
								//wenn sd karte dann geht Daten in REC
								this.deleteBAKs();
							
								//aktuelle Datei holen
								this.getCurrentFile();
								
								this.getRamData();
							} else {
								//keine sd karte dann geht die ganze story
								//in die log datei sofort
								//also ist diese nicht vorhanden dann anlegen
								pause=1000;
								
								SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
								String fileString =format1.format(this.now) + ".LOG";
								File f = new File(WebConfig.getAppDir()+"/"+fileString);
								if (f.exists()) {
									TodayThread.DATA = new BinReader(WebConfig.getAppDir()+"/"+fileString);
									//ganze datei laden
									TodayThread.DATA.loadAll();
								} 
								if (TodayThread.DATA==null) {
									aktuell = new Date();
									TodayThread.DATA = new BinReader(now);
								}
							}
							

						
							//führe Funktionenm mit Daten im UPDATE LAUF aus
							//diese Funktionen nur im Onlie Modus aufrufen
							//get Control state
							this.getControlState();
							//Servicemaske aktualisieren
							this.updateServiceMask();
						}//************  simulation ende *******************
						if (simulation==1) {
							TodayThread.SYNCHRONISATION=0;
							
							this.fetchPoolData();
							TodayThread.SYNCHRONISATION=0;
							
						}
						
						//prüfen ob demomodus abgelaufen ist
						this.checkDemoMode();
						
						//prüfen ob winterzeit korrigiert werden muss
						if (simulation==0) {
						Season s = new Season();
						s.checkActualDate();
						}
					}//last tismestamp  == -1  ende
					
					runs++;
					runs2++;
					//Wenn runs2 =10 dann Schaltzustand updaten
					if (runs2==10) {
						if (simulation==0) {
							this.getControlState();
						}
						runs2=0;
					}
					
					if (simulation==0) {
						this.getCurrentData();
					}
					if (simulation==1) {
						this.getCurrentSimulationDataSpeedUp();
					}
					
					// Both branches give 900. The value is a count of loops, not a duration. With
					// pause 1000 ms, 900 loops take at least 15 minutes and 300 loops at least 5.
					// If pause stays at the initial 30000 ms, 900 loops take at least 7.5 hours.
					if (simulation==1) {
						grenzlaufzeit=900;
					} else {
						grenzlaufzeit=900;
					}
					if (TodayThread.card==false) {
						grenzlaufzeit = 300;	
					}
					
					//Buffer speichern, nur ohne Simulation
					if ((runs==grenzlaufzeit)&&(simulation==0)) {
						this.storeBuffer();
					}
					
					if (runs==grenzlaufzeit) {
						if (simulation==0) {
							//Löschvorgang starten bei grenzlaufzeit
							this.doDeleteJob();
							
							//wenn die initiales Filelist nicht erfolgreich dann nochmal lesen
							this.checkFileList();
						}
						
						//zurücksetzen wenn fertig
						LAST_TIMESTAMP=-1;
						runs=0;
						
						if (!TodayThread.card) {
							//bei kartenlosem Betrieb Datei schreiben
							//bei jedem durchlauf BINREADER hinzufügen wenn nicht neu
							try {
								this.addBuffer();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							//speichern in die Log datei
							this.saveNoCardData();
							
						}
					}
					
					
					//wenn Zeitpunkt erreicht wird top 15 minuten
					if (simulation==0) {
						Date now2 = new Date();
						SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
						String time = format.format(now2);
						// These windows match for ten seconds each, so the call can repeat on
						// consecutive loops. The exists checks make repeated deletes and renames
						// do nothing the second time.
						if (time.indexOf("00:15:0")!=-1) {
							// 1000*60*60*24 = 86400000 ms. This fits in an int, so the product
							// does not overflow before it widens to long.
							long gestern = now2.getTime()-(1000*60*60*24);
							this.delFile(gestern);
						}
						
						//wenn Zeitpunkt erreicht wird top 20 minuten
						if (time.indexOf("00:20:0")!=-1) {
							long gestern = now2.getTime()-(1000*60*60*24);
							this.handleRecord(gestern);
						}
						
						//Prüfe auf Datum für AutoExport
						//wenn Zeitpunkt erreicht wird 00:55 Uhr
						if (time.indexOf("00:55:0")!=-1) {
							//EInberichtung des gestrigen ReportGenerators in SQL-Datenbank
							storeToDatabase();
							if (WebConfig.getAutoExport()==1) {
								long gestern = now2.getTime()-(1000*60*60*24);
								Export e = new Export(gestern);
							}
						} 
					}
					
					
					
					
					//Prüfe auf Uhrzeit
					if (simulation==0) {
						Date now2 = new Date();
						SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
						String time = format.format(now2);
						
						//behandeln sobald letze Minute erreicht
						if (time.indexOf("23:59:5")!=-1) {
							this.copyAndClearBuffer();
							//speicher datei behandeln
							this.storeOutsideThread();
							finishing=false;
						}
						
						
						//wenn Zeitpunkt erreicht für Speicherung
						if (time.indexOf("00:01:0")!=-1) {
							//Neues Speicher-Datum
							nowNoSD = new Date();
							
							finishing=true;
							LAST_TIMESTAMP=-1;
							
							//checke ob eine REC datei vorhanden ist und wenn nicht dann erzeuge eine
							//der generator wird auf null gesetzt damit dieser
							//neu erzeugt werden kann
							this.checkOrGenerateLog();
							// reportReseted lets the generator be dropped only once per night. The
							// "00:10:0" window clears the flag again, and a null generator makes
							// the next cycle create one for the new date.
							if (reportReseted==false) {
								TodayThread.generator = null;
							}
							reportReseted=true;
							
						}
						
						if (time.indexOf("00:10:0")!=-1) {
							reportReseted=false;
							LAST_TIMESTAMP=-1;
							
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/***************************************************************************************
	*   DEMO MODE MANAGER
	***/
	private void checkDemoMode(){
		
		// In DEMO mode, once the expiry is passed, the key file is deleted and the "key" context
		// attribute is removed.
		if (WebConfig.MODE.equals("DEMO")) {
			DemoLizenz dl = new DemoLizenz();
			long jetzt = new Date().getTime();	
			//nicht mehr in gültigkeit dann steuergerät lahmlegen
			if (jetzt>dl.getAblauf()) {
				File f = new File (CommunicatorServlet.REALPATH + "/WEB-INF/key.keyp");
				if (f.exists()) {
					f.delete();
				}//ende if
				
				CommunicatorServlet.CONTEXT.removeAttribute("key");
			}
		}
	}
	
	
	/** *****************************************************************************************
	*
	* delete file bekommt ein long datum übergeben. Es soll versucht werden
	* die entsprechende datumsdatei zu löschen. 
	* 
	*
	*********************************************************************************************/
	protected void delFile(long datum) {
		Date d = new Date(datum);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString =format1.format(d) + ".LOG";
		File f = new File (WebConfig.getAppDir() +"/"+fileString);
		if (f.exists()) {
			f.delete();
		}
		
	}
	
	
	/***************************************************************************************
	 * Löscht die REC Datei in der gleichen Form wie sie abgespeichert wurde
	 *
	 */
	protected void handleRecord(long datum) {
		
		String dir = WebConfig.getAppDir();
		if (UCN==true) {
			dir = "dats" + WebConfig.getAirleaderIP();
		}
		
		
		
		//gleich über zurückliegende Datum wird kopie hergestellt
		Date d = new Date(datum);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String logString =format1.format(d) + ".LOG";
		String recString = format1.format(d) + ".REC";

		//Über morgiges Datum wird aktuelles REC geholt
		long h = datum + (24*60*60*1000);
		Date heute = new Date(h);
		String akt = format1.format(heute) + ".REC";

		
		//lösche die REC datei. DATEI IST NUN IM LOG
		//prüfe in welchem Modus der Thread läuft.
		File log = new File(dir + "/"+logString);
		// Tries up to three downloads to get yesterday's .LOG before giving up.
		if (!log.exists()) {
				getFiles();
				log= new File(dir + "/"+logString);
				if (!log.exists()) {
					getFiles();
					log= new File(dir + "/"+logString);
					if (!log.exists()) {	
						getFiles();
						log= new File(dir + "/"+logString);
				}
			}	
		} 
		if (log.exists()) {
			try {
				AutomatedAmpereSetter aas = new AutomatedAmpereSetter(dir + "/"+logString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//Prüfe ob kopie erstellt wurde und dann REC löschen
		if (log.exists()) {
			File rec = new File(dir + "/"+recString);
			if (rec.exists()) {
				rec.delete();
			}
		} else {
			//REC Datei zur LOG Datei umbenennen
			File rec = new File(dir + "/"+recString);
			if (rec.exists()) {
				rec.renameTo(log);
			}
		}
		//Wenn UNC Pfad dann Lösche die Log datei weil diese nicht von Interesse ist beim mobilen Betrieb
		if (UCN==true) {
			if (log.exists()) {
				log.delete();
			}
		}
		
	}
	
	
	/**
	 * Wird eingesetzt wenn keine Sdcard vorhanden ist.
	 * Übernimmt die geänderten Einträge aus dem Buffer in DATA.
	 *
	 */
	private void addBuffer() {
		
		if ((BUFFER!=null)&&(BUFFER.size()!=0)) {
			BinEntry[] ents = new BinEntry[BUFFER.size()];
			BUFFER.copyInto(ents);
			BinEntry prev = null;
			
			for (int i=0;i<ents.length;i++) {
				if (i==0) {
					prev = ents[i];
					
					BinEntry[]t = new BinEntry[1];
					t[0] = ents[i];
					TodayThread.DATA.addEntries(t);
					t = null;
				} else {
					// Same thinning as storeOutsideThread, but the gap here is 10 units. With the
					// last kept entry at 100, an unchanged entry at 109 is dropped and one at 110
					// is kept. The gap is always measured from the last kept entry, not from the
					// previous sample.
					boolean modified = false;
					//10 Minuten Regel
					if ((ents[i].getTime()-10)>=prev.getTime()) {
						modified = true;
					}
					BinModul[] prevMods = prev.getModules();
					BinModul[] mods = ents[i].getModules();
					// Modules are compared by index, so prevMods must have at least as many
					// modules as mods. Modules with K other than 1 never count as a change.
					for (int x=0;x<mods.length;x++) {
						if (mods[x].getK() ==1) {
							if (mods[x].getB()!= prevMods[x].getB()) {
								modified = true;
							}
							if (mods[x].getL()!= prevMods[x].getL()) {
								modified = true;
							}	
							if (mods[x].getM()!= prevMods[x].getM()) {
								modified = true;
							}				
							if (mods[x].getR1() != prevMods[x].getR1()) {
								modified = true;
							}
							if (mods[x].getR2() != prevMods[x].getR2()) {
								modified = true;
							}
							if (mods[x].getS() != prevMods[x].getS()) {
								modified = true;
							}
							if (mods[x].getError() != prevMods[x].getError()) {
								modified = true;
							}
						}//ende if
					}//ende for mit mods
					if (modified==true) {
						prev = ents[i];
						BinEntry[]t = new BinEntry[1];
						t[0] = ents[i];
						TodayThread.DATA.addEntries(t);
						t = null;
					}
				}//ende else
			}//ende for
			
			TodayThread.BUFFER.clear();
			TodayThread.BUFFER = new Vector();
		}
		
	}
	
	private void getBufferData() {
	
		
	}
	
	/**
	 * Erhält den Druckpunkt von STATE
	 * Prüft ob sich der Druckpunkt geändert hat und aktualsiert
	 * wenn d der Fall
	 * @param dp
	 */
	
	private void setDP(int dp) {
		
		Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if (cfg!=null) {
			//holt sich die min/max Daten von dem entsprechendem Druckprofil
			float min = cfg.getDruckProfilPmin(dp);
			float max = cfg.getDruckProfilPmax(dp);
			float palarm = cfg.getDruckProfilPalarm(dp);
			
			
				float oldmax = cfg.getSensorAEAlarmMaxMaster(1);
				float oldmin = cfg.getSensorAEAlarmMinMaster(1);
				String oldtief = oldmin + "";
				String oldhoch = oldmax + "";
				boolean update = true;
				TodayThread.DRUCKPUNKT = new Druckpunkt(min,max,palarm,dp);
				TodayThread.pALARM = palarm;
				// The limits are compared as float text. Example: min 6.5f against a stored "6.5"
				// counts as unchanged, and CONFIG.CFG is not rewritten. DRUCKPUNKT and pALARM are
				// set in either case.
				if ((oldtief.equals(min+""))&&(oldhoch.equals(max+""))) {
					update=false;
				}
				
				
				//aktualisiert die CFG wenn notwendig
				if (update==true) {
				TodayThread.pALARM = palarm;
							
					cfg.setSensorAEAlarmMinMaster(1,min+"");
					cfg.setSensorAEAlarmMaxMaster(1, max+"");
					//Hier der Schreibvorgang
					cfg.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");

					
					TodayThread.DRUCKPUNKT = new Druckpunkt(min,max,palarm,dp);
				}//ende update
		}//cfg != null
	}
	/**
	 * Daten werden vom Airleader bezogen. 
	 */
	private void getControlState() {
		
		Client cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
		TodayThread.STATE = cl.getControlState();
		
		
		
		if (TodayThread.STATE !=null) {
			//speichert den Control-State in einer internen CFG file
			TodayThread.STATE.saveToFile();
			int dp =TodayThread.STATE.getDruckprofil();
			int uhr = TodayThread.STATE.getDruckprofilSchaltuhr();
			// A positive clock profile overrides the profile set on the device.
			if (uhr >0) {
				dp=uhr;
			}
			
			//Wechsel des druckpunkts sofort updaten
			//wenn sich was geändert hat wird CFG geänert und Drarelais bekommt neue Werte
			this.setDP(dp);
			int sp = STATE.getSchaltPunktSchaltuhr();
			TodayThread.AKT_SCHALTPUNKT=sp;
			//Prüft ob die Steuerungsnummer auf dem Steuer und dem Airleader übereinstimmt
			this.checkSteuerungsnummer();
			// After a config change, restartMe sets LAST_TIMESTAMP to -1, so the next loop runs a
			// full cycle. setDP runs a second time so the pressure limits are checked against the
			// config file as it is now.
			if (TodayThread.STATE.isConfigChanged()==true) {
				
				//Löscht die Bilddaten wenn sich etwas geändert hat
				WebConfig.deleteImages(WebConfig.getAppDir());
				

				TodayThread.STATE_FOR_APPLET = true;
				String message = "";
				
				
				ConfigHandler ch = new ConfigHandler();
				
				
				boolean ok = ch.isSuccess();
				int error = ch.getError();
				String add ="\nAirleader liefert folgende Meldung zurück: ";
				if (error ==0) {
					add = "";
				} else if (error==1) {
					add=add + " Time out";
				} else if (error==(byte)0x10) {
					add=add +" no data";
				} else {
					add=" communication failed";
				}
				if (ok==true) {
				
					message = "Konfiguration wurde erfolgreich geladen";
				} else {
					message = "Konfiguration konnte nicht aktualisiert werden." +add;
				}
				
				System.out.println(message);
				this.restartMe();
				this.setDP(dp);
				
				
			}
			
		}//ende state != null
		
	}
	
	private void checkSteuerungsnummer() {
		String keypath = CommunicatorServlet.REALPATH + "/WEB-INF/key.keyp";
		boolean ok = true;
		
		
		File f = new File(keypath);
		if (f.exists()) {
			Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if (cfg.getVersionAsFloat()>=2.605) {
				Key key = Key.loadFromFile(keypath);
				if (key!=null){
					// The key file is deleted only when it exists, the version is at least 2.605
					// and the key's control number differs from the config's.
					if (key.getSteuerungsnummer().equals(cfg.getSteuerungsNummer())) {
						ok = true;
					} else {
						ok=false;
					}
				}
			}//ende if versionMaster >=2.605
		}//ende if keyfile vorhanden
		
		if (ok==false) {
			f.delete();
		}
	}
	
	private void updateServiceMask() {
		try {
			if (TodayThread.STATE!=null) {
			MaskeService ms =MaskeService.loadFromFile( WebConfig.getAppDir()+"/MASKESERVICE.DAT");
			ControlStateModul[] mods=TodayThread.STATE.getModules();
			if (mods!=null) {
				for (int i=0;i<mods.length;i++) {
					//für jedes Modulbeginne abzulgeich und werden in gegebenen Fällen aktualisiert
					int mod = mods[i].getModulNummer();
					// Minutes become whole hours by integer division, so 119 minutes gives 1.
					long gz = mods[i].getGesamtzeitMinutes()/60;
					long lz = mods[i].getLastzeitMinutes()/60;

					long gx =Long.parseLong(ms.getGesamtLaufzeitLatest(mod+""));
					Long altlaufzeitLEtzteMaskeSetzer = Long.parseLong(ms.getGesamtLastzeitLatest(mod+""));
					

					//schreibe neue ACTual Daten in die Servicemaske
					ms.setGesamtLaufzeitLatest(mod + "", gz +"");
					ms.setGesamtLastzeitLatest(mod + "", lz + "");
					
					
					//wenn airleaderlaufzeit größer ist als Latest Lauftzeit dann sreibe und addiere ALLE
					//Wartungszeitpunkte ausgehend vom ADD_VALUE und der Differenz
					if (gz>gx) {
						long diff = gz - gx;
						long val = Long.parseLong(ms.getAddWert(mod+"",1));
						val = val - diff;
						ms.setAddWert(mod+"", 1, val+"");

						val = Long.parseLong(ms.getAddWert(mod+"",2));
						val = val - diff;
						ms.setAddWert(mod+"", 2, val+"");
						
						val = Long.parseLong(ms.getAddWert(mod+"",3));
						val = val - diff;
						ms.setAddWert(mod+"", 3, val+"");
						
						val = Long.parseLong(ms.getAddWert(mod+"",4));
						val = val - diff;
						ms.setAddWert(mod+"", 4, val+"");
					}
					
				}
			}
			ms.writeToFile( WebConfig.getAppDir()+"/MASKESERVICE.DAT");
			System.out.println("LAUFZEITEN AKTUALISIERT");
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Delete Temp-Dateien die beim Updatevorgang von Verschiedenen Quellen genutzt wurden und
	 * im Dateisystem des Rechners hinterlessen
	 *
	 */
	private void deleteBAKs(){
		String sdir = WebConfig.getAppDir();
		if (UCN==true) {
			sdir= "dats" + WebConfig.getAirleaderIP();
		}
		File dir = new File(sdir+"/");
		String [] list = dir.list();
		if (list!=null) {
			for (int i=0;i<list.length;i++) {
				if (list[i].indexOf(".BAK")!=-1) {
					File f = new File(sdir+"/"+list[i]) ;
					f.delete();
				}
			}//ende for
			
		}//ende list ungleich null
	}
	
	/**
	 * Daten werden aus dem aktuellen Memory geholt
	 * und DATA hinzugefügt.
	 */
	private void getRamData() {
		//Pfad um an Internal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		try {
			//Entries aus airleader holen
			Client cl =new Client(this.host, this.port, dir+"/");
			BinEntry[] entries = cl.getMemoryData();
		
			if ((entries != null)&&(TodayThread.DATA != null)) {
				if (WebConfig.Measurement==1) {
					MessTransformer mt = new MessTransformer();
					entries =mt.transform(DATA,entries);
				}
				TodayThread.DATA.addEntries(entries);
				
				//BACKUP SPEICHERN
				
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				String fileString =format1.format(this.now) + ".BAK";
				File f = new File(dir +"/"+ fileString);
				// The backup is rewritten only if getCurrentFile left a .BAK for today.
				if (f.exists()) {
					TodayThread.DATA.writeToFile(dir + "/"+fileString);
				}
				if (TodayThread.card==false) {
					this.saveNoCardData();
				}
			}//ende if entries != null
		} catch (Exception e) {
			e.printStackTrace();
		}//ende try abruf entries[]
	}
	
	
	
	/**
	 * Daten werden vom Airleader für den Zeitponk des SYSTEMS abgefragt
	 */
	private void getCurrentData() {
		try {
			
			
			Client cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
			BinEntry[] entries = cl.getCurrentData();
			int error = cl.getError();

		
			if ((entries != null)&&(error==0)&&(TodayThread.DATA != null)) {
				BinModul[] mods = entries[0].getModules();
				
				if (WebConfig.Measurement==1) {
					MessTransformer mt = new MessTransformer();
					entries =mt.transform(DATA,entries);
				}
				// With a card, every fetched entry goes straight into DATA. Without a card, an
				// entry goes in directly only while DATA is empty. The rest reach DATA later
				// through BUFFER and the thinning in addBuffer.
				if (card==true) {
					TodayThread.DATA.addEntries(entries);
				}
				//sobald kein card aber entries nicht leer....
				//und Binreader = leer dann füge einen WErt hinzu
				if (card==false) {
					if (TodayThread.DATA.getEntries()==null) {
						TodayThread.DATA.addEntries(entries);
					}
					if ((TodayThread.DATA.getEntries()!=null)&&(TodayThread.DATA.getEntries().length==0)) {
						TodayThread.DATA.addEntries(entries);
					}
				}
				
				// Without a card, entries[0] is added to BUFFER twice in a row. addBuffer drops
				// the second copy because its time and modules are equal.
				TodayThread.BUFFER.add(entries[0]);
				TodayThread.CURRENT = entries;
				if (!TodayThread.card) {
					TodayThread.BUFFER.add(entries[0]);
				}
				for (int i=0;i<entries.length;i++) {
				
					if ((TodayThread.generator!=null)) {
						if (TodayThread.SCHALTZUSTAND==0) {
							TodayThread.generator.processEntry(entries[i]);
						} 
					}
					
					
					//Zeitstempel ermitteln
					long jetzt = entries[i].getTime();
					//ist lastTimestamp -1    dann neuen Timestamp eintragen der die letzte abgefragte
					//Minute repräsentiert
					if (TodayThread.LAST_TIMESTAMP==-1) {
						TodayThread.LAST_TIMESTAMP = jetzt;
					} else if (TodayThread.LAST_TIMESTAMP<jetzt) {
						TodayThread.LAST_TIMESTAMP=jetzt;
					} else if (TodayThread.LAST_TIMESTAMP>jetzt) {
						TodayThread.LAST_TIMESTAMP=-1;
						
						sleep(1000);
						TodayThread.LAST_TIMESTAMP=-1;
					}
				}//ende for
			}//ende  if
			//Prüfe auf null um 0:00 wenn Aktueller Zeitstempel == 0 
			Date now2 = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(now2);
			if (time.equals("00:00")) {
				TodayThread.LAST_TIMESTAMP=-1;
			}
			
			//Füge bei 0/00 Uhr eintrag an..bei keinem SD Betrieb 
			//dann lösche eintrag und beginne mit neuer datei. Log muss zu ende geschrieben werden.
			if (!TodayThread.card) {
				if (time.equals("00:00")) {
					//bei jedem durchlauf BINREADER hinzufügen wenn nicht neu
					try {
						this.addBuffer();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					//speichern in die Log datei
					this.saveNoCardData();
					DATA = null;
					BUFFER.clear();
				}
			}
			
			
			// A successful fetch clears both progress flags. Any exception sets SYNCHRONISATION to
			// -2.
			if (entries!=null) {
				TodayThread.SYNCHRONISATION=0;
				TodayThread.DATEIEN=0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			TodayThread.SYNCHRONISATION=-2;
			TodayThread.DATEIEN=0;
		}
		
	}
	
	
	/**
	 * Daten werden vom Airleader bezogen. In dieser Version werden die Daten ab dem 
	 * Zeitpunkt der initialen Verbindung nachgeholt.
	 * Es wird die Datei aus dem SD Dateiordner geholt
	 */
	private void getCurrentFile() {
		
		//Pfad um an Internal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		int myerror = -1;
		
		try {
			if (TodayThread.card==true) {
				// Datum formatieren um daraus den dateinamen zu erzeugen
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				String fileString =format1.format(new Date()) + ".LOG";
				//wenn vorhanden backup-Datei löschen
				File f = new File(dir +"/"+format1.format(new Date()) + ".BAK");
				if (f.exists()) {
					f.delete();
				}
				Client cl =new Client(this.host, this.port, dir+"/");
				cl.getFile(fileString);
				
				int errorcode = cl.getError();
				
				//wenn LOG kopiere nach BAK datei für weitere Bearbeitung
				myerror = errorcode;
				if (errorcode==0) {
					File forg = new File(dir +"/"+fileString);
					forg.renameTo(f);
				}
				
				if (errorcode!=0) {
					
					TodayThread.DATA = new BinReader(dir +"/"+format1.format(now) + ".REC");
					TodayThread.DATA.loadAll();
					if (WebConfig.Measurement==1) {
						MessTransformer mt = new MessTransformer();
						TodayThread.DATA = mt.transformReader(TodayThread.DATA);
					}
					TodayThread.DATA.writeToFile(dir +"/"+format1.format(now) + ".BAK");
				}
				
				//Lade mir Dateien ins Array falls bak vorhanden.
				if (f.exists()) {
					TodayThread.DATA = new BinReader(dir +"/"+format1.format(now) + ".BAK");
				
					TodayThread.DATA.loadAll();
				if (WebConfig.Measurement==1) {
						MessTransformer mt = new MessTransformer();
						TodayThread.DATA = mt.transformReader(TodayThread.DATA);
					}//ende if measurement==1
					if (myerror==0) {
						TodayThread.DATA.writeToFile(dir +"/"+format1.format(now) + ".REC");
					}
					this.pause=1000;
					
				}//ende file.exist()
			} else {
				TodayThread.DATA = new BinReader(new Date());
				this.pause=1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}//ende catch für sd/bak daten abruf
	}
	
	/**
	 * Dateien die nach dem Update auf dem Airleader liegen werden kopiert
	 */
	private void getFiles() {
		
		try {
			// getFiles sets card to true, and to false when the device reports no card. mycard
			// decides whether files are fetched.
			TodayThread.card=true;
			boolean mycard = true;
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString =format1.format(this.now) + ".LOG";
			
			Client cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
			String[] files =cl.sendGetFileList();
			int error = cl.getError();
			if (error==(byte)0x12) {
				mycard = false;
				TodayThread.card=false;
				
			}
			System.out.println("SDCARD="+mycard);
			
			//ist eigentlich nur sinnvoll bei sd card
			//bei systemen ohne interne karte hier nicht implementieren
			
			if ((mycard==true)&&(files!=null)) {
				
// Anzahl der fehlenden Dateien ermitteln
int fc = 0;
for (int i=0;i<files.length;i++) {
// Only bare file names are accepted, with no '/', '\', ':' and not "." or "..". This keeps every
// download inside appdir. Today's .LOG and KOPIE.LOG are never fetched here.
if ((isPlainFileName(files[i]))&&(!files[i].equals(fileString))&&(files[i].indexOf(".LOG")!=-1)&&(!files[i].equals("KOPIE.LOG"))) {
File f = new File(WebConfig.getAppDir()+"/"+files[i]);
if (!f.exists()) {
fc++;
}//ende if logfile not exist()

}
}
TodayThread.DATEIEN=fc;
				
				
				for (int i=0;i<files.length;i++) {
					if ((isPlainFileName(files[i]))&&(!files[i].equals(fileString))&&(files[i].indexOf(".LOG")!=-1)&&(!files[i].equals("KOPIE.LOG"))) {
						
						File f = new File(WebConfig.getAppDir()+"/"+files[i]);
						if (!f.exists()) {
						
							cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
							
							try {
								cl.getFile(files[i]);
								if (WebConfig.Measurement==1) {
									BinReader r = new BinReader(WebConfig.getAppDir()+"/"+files[i]);
									
									r.loadAll();
									MessTransformer mt = new MessTransformer();
									r =mt.transformReader(r);
									r.writeToFile(WebConfig.getAppDir()+"/"+files[i]);
									
								}//ende if measurement=1
							}catch (Exception e) {
								e.printStackTrace();
							}
							if (TodayThread.DATEIEN>0) {
								TodayThread.DATEIEN--;
							}
						}//ende if logfile not exist()
						
					}//ende if logfile oder  nicht kopie.log
				}//ende for durch dateien
			}//ende if mycard
			
		} catch (Exception e) {
			e.printStackTrace();	
		}
			
	}
	
	/**
	 * Prüft, ob ein Dateiname ohne Verzeichnisanteile vorliegt
	 */
	private static boolean isPlainFileName(String name) {
		return (name != null) && (name.length() > 0) && (!name.equals(".")) && (!name.equals(".."))
				&& (name.indexOf('/') == -1) && (name.indexOf('\\') == -1) && (name.indexOf(':') == -1);
	}
	
	/**
	 * Speichert DATA in die BAK - Datei
	 *
	 */
	private void saveData() {
		//Pfad um an Internal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString =format1.format(now) + ".BAK";
			
			
			if (TodayThread.DATA != null) {
				TodayThread.DATA.writeToFile(dir + "/"+fileString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SPEICHER METHODE FÜR OHNE SD - Card Betrieb.
	 * Hier wird DATA in die Log - Datei gespeichert
	 *
	 */
	private void saveNoCardData() {
		//Pfad um an Internal Date anzupassen
		String dir = WebConfig.getAppDir();
		if (UCN==true)
		dir="dats" + WebConfig.getAirleaderIP();
		
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString =format1.format(now) + ".LOG";
			// Only a DATA with at least one entry is written, so an empty reader never overwrites
			// the .LOG.
			if (TodayThread.DATA != null) {
				if (TodayThread.DATA.getEntries()!=null) {
					if (TodayThread.DATA.getEntries().length!=0) {
						TodayThread.DATA.writeToFile(dir + "/"+fileString);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	


	/**
	 * Leere Einstiegsmethode
	 */
	public static void main(String[] args) {
		
	}//ende main


	/**
	 * Anhalten des Threads
	 */
	public void stopMe() {
		TodayThread.WALK=false;
	}
	/**
	 * (Re)Starten des Threads
	 */
	public void restartMe() {
		// WALK is static, so this pauses and resumes every instance. The reset timestamp forces a
		// full cycle on the next loop.
		TodayThread.WALK=false;
		//aktuelle IP herholen
		this.host = WebConfig.getAirleaderIP();
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		this.appdir = WebConfig.getAppDir();
		TodayThread.LAST_TIMESTAMP=-1;
		TodayThread.WALK=true;
	}
	
	/**
	 * (Re)Starten des Threads
	 */
	public void restartMeWithoutInit() {
		TodayThread.WALK=true;
	}
	
	/**
	 * Löscht alte Daten in vorgegebenen Intervallen
	 */
	protected void doDeleteJob() {
		int max_count = 478;
		Config cfg = Config.loadFromFile(this.appdir+"/CONFIG.CFG");
		float version = cfg.getVersionAsFloat();
		if (version>=2.605f) {
			max_count = 738;
		} else {
			max_count = 458;
		}
		
		System.out.println("RUN CLEANER " + new Date());
		Vector logs = new Vector();
		Vector dates = new Vector();
		try {
 			//logdateien in ein array packen und zählen können
			//CFG datei in ein array packen und zählen
 			
 			Client cl =new Client(this.host, 10050, this.appdir+"/");
 			String[] files = cl.sendGetFileList();
 			
 			
 			
 			// The limit depends on the firmware version: 738 files from 2.605 on, otherwise 458.
 			// The 478 set earlier is always overwritten. The device is reached on port 10050, not
 			// on the configured port.
 			if ((files!=null)&&(files.length>max_count)) {
 				
 				int history = 0;
 				
 				//berechne die aktuelle anzahl der dateien
 				//minus max_count und nehme diesen wert als diff- teiler 
 				
 				int diff = files.length - max_count;
 				if (diff<0) {
 					diff=5;
 				}
 				
 				
 				for (int i=0;i<files.length;i++) {
 					//FILES
 					if ((files[i].indexOf(".LOG")!=-1)&&(!files[i].equals("KOPIE.LOG"))) {
 						logs.add(files[i]);
 					}
 					//CFG - FILES
 					if ((files[i].indexOf(".CFG")!=-1)&&(!files[i].equals("CONFIG.CFG"))) {
 						history++;
 						// Deletes the first diff .CFG files in list order, never CONFIG.CFG.
 						// Example: 745 files with a limit of 738 gives diff 7, so the first 7
 						// history .CFG files are removed.
 						if (history<(diff+1)) {
 							int error = 0;
 							if (error==0) {
			 					cl =new Client(this.host, 10050, this.appdir+"/");
			 					cl.removeFile(files[i]);
 							}
 						}
 					}
 				}
 				
 				if (logs.size()>max_count) {
 					
 					int cursor = 4;
 					int mydiff = logs.size() - max_count;
 					//sehr unwahrscheinlich! 
 					if (mydiff<0) {
 						cursor = 4;
 					} else {
 						cursor = mydiff;
 					}
 					
 					for (int i=0; i<logs.size();i++) {
 						String filename = (String)logs.elementAt(i);
							// Every .LOG name must start with yyyyMMdd. A name that does not parse
							// throws, and the catch below ends the whole cleaning job, including
							// the log deletion.
							int pos = filename.indexOf(".LOG");
							String datestring = filename.substring(0,pos);
							SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
							Date datum = format.parse(datestring);
							dates.add(datum);
							
							
						}
 					if (dates.size()!=0) {
 						Collections.sort(dates);
 						
 						// The oldest mydiff logs by date are removed, but at least one always
 						// remains. Example: 740 logs with a limit of 738 removes the 2 oldest.
 						if (dates.size()<=cursor) {
 							cursor = dates.size()-1;
 						}
 						
 						if (cursor>0) {
 						for (int i=0;i<cursor;i++) {
 							Date d = (Date) dates.elementAt(i);
 							SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
 							String fn = format.format(d) +".LOG";
 							//lösche datei
 							cl =new Client(this.host, 10050, this.appdir+"/");
 							cl.removeFile(fn);
 						}//ende durch jede datei die gelöscht werden soll
 						}
 					}//ende durch die zu löschenen Dateien
 					
 				}//ende wenn logs > max count
 			}//ende if files != null 
 			
		
 		
 		} catch (Exception e) {
 		e.printStackTrace();
 		}
	
	}//ende methode
	
	private void fetchPoolData() {
		
		
		TodayThread.SYNCHRONISATION=0;
		pool=null;
		
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString = format1.format(this.now) + ".BAK";
		fileString ="simulation.LOG";
		
		System.out.println("LADE gesamte Datei in den Pool  "+ fileString);
		
		// Die einzelnen Punkte kommen in einen Pool
		try {
			pool = new BinReader(this.appdir+"/" + fileString);
			if (pool != null) {
				pool.loadAll();
				System.out.println("pool loaded");
			}
		} catch (Exception e){
			e.printStackTrace();
		}//ende try laden von Datei
		
			
		
		
		//**Hole Aktuelle Zeit
		this.now = new Date();
		int std = now.getHours();
		int min = now.getMinutes();
		int sec = now.getSeconds();
		
		Vector v = new Vector();
		int lastpos = 0;
		
		BinEntry[] temp = (BinEntry[])null;
		
		//Letzte Zeit bilden (Sekunden seit Mitternacht)
		
		long zeit = (std*(60*60))+(min*60)+sec;
		
		if (pool!=null) {
			BinEntry[] entries = pool.getEntries();
			for (int i=0;i<entries.length;i++) {
				long et = entries[i].getTime();
				//SIMULATION ist  zu nah und zwar ist nur die aktuelle zeit interessant
				if (et<=zeit) {
					v.add(entries[i]);
					lastpos = i;
					
					simEntry = new SimulationEntry(entries[i],zeit ,i);
					BinEntry[] x = new BinEntry[1];
					x[0] = entries[i];
					temp=x;
				} 
				//breche ab sobald et größer als zeit
				if (et>zeit) {
					break;
				}
			}
			
			TodayThread.CURRENT = temp;
			entries= (BinEntry[])null;
			entries = new BinEntry[v.size()];
			
			v.copyInto(entries);
			v.clear();
			v=null;
			TodayThread.DATA = new BinReader(now);
			TodayThread.DATA.addEntries(entries);
			this.pause=1000;
			
			System.out.println("DATASIZE="+entries.length);
			
			
		}//ende if pool!=null
		
		TodayThread.SYNCHRONISATION=0;
		
	}//ende fetchPooData
	
	
	private void getCurrentSimulationData() {
		Date jetzt = new Date();
		
		int std = jetzt.getHours();
		int min = jetzt.getMinutes();
		int sec = jetzt.getSeconds();
		//Letzte Zeit bilden (Sekunden seit Mitternacht)
		
		long zeit = (std*(60*60))+(min*60)+sec;
		long diff = 1;
		
		boolean weiter = true;
		//mit der jetzigen zeit dass timestamp ins array tragen
		//damit die funktion abbrechen kann
		TodayThread.LAST_TIMESTAMP=zeit;
		
		if (pool!=null) {
			BinEntry[] entries = pool.getEntries();
			int neu = simEntry.getPos() +1;
			
			if (neu>entries.length) {
				long et = entries[neu].getTime();
				if (et<=zeit) {
					if (TodayThread.SCHALTZUSTAND==0) {
						TodayThread.generator.processEntry(entries[neu]);
					}
					BinEntry[] x = new BinEntry[1];
					x[0] = entries[neu];
					TodayThread.DATA.addEntries(x);
					TodayThread.CURRENT = x;
					
					simEntry = new SimulationEntry(entries[neu],zeit ,neu);
				}
				
				if (et>zeit) {
					TodayThread.CURRENT[0].setTime(zeit);
					TodayThread.DATA.addEntries(TodayThread.CURRENT);
				}
			}
			
		}
		
		
	}//ende getCurrentSimulationData
	
	/**
	 * Methode holt nur den aktuellen Punkt. Er geht die Datei ab und foltet sich
	 * den aktuellen oder mit größter größe, ersetzt diesen mit dem Realzeitpunkt und
	 * fügt ihn DATA hinzu.
	 *
	 */
	private void getCurrentSimulationDataSpeedUp() {
		Date jetzt = new Date();
		
		int std = jetzt.getHours();
		int min = jetzt.getMinutes();
		int sec = jetzt.getSeconds();
		//Letzte Zeit bilden (Sekunden seit Mitternacht)
		
		long zeit = (std*(60*60))+(min*60)+sec;
		long diff = 1;
		
		boolean weiter = true;
		//mit der jetzigen zeit dass timestamp ins array tragen
		//damit die funktion abbrechen kann
		TodayThread.LAST_TIMESTAMP=zeit;
		
		if (pool!=null) {
			BinEntry[] entries = pool.getEntries();
			
			for (int i=0;i<entries.length;i++) {
				
				// Replays exactly one pool entry per call, the one after simEntry, whatever its
				// recorded time. The simulation therefore advances one entry per loop, about one
				// second. simEntry must already be set by fetchPoolData. If simEntry points at the
				// last entry, nothing is added.
				if (i==(simEntry.getPos() +1)) {
					
					int a = i;
					BinEntry temp = null;
					
					long et = entries[i].getTime();
					
					temp = entries[i];
					//führe schalttabelle aus und manipuliere Einträge
					temp = this.manipulateEntry(temp);
					BinEntry[] x = new BinEntry[1];
					temp.setTime(zeit);
					x[0] = temp;
					TodayThread.DATA.addEntries(x);
					TodayThread.CURRENT = x;
					if (TodayThread.SCHALTZUSTAND==0) {
						TodayThread.generator.processEntry(temp);
					}
					simEntry = new SimulationEntry(temp,zeit ,a);
					return;
				}
				
			}
			
		}
		
		
	}//ende getCurrentSimulationDataSpeedUp
	

	
	private BinEntry manipulateEntry(BinEntry entry) {
		BinModul[] mods = entry.getModules();
		if (mods!=null) {
			for (int i=0;i<mods.length;i++) {
				int n = mods[i].getNummer();
				// STOER must be non-null here. The simulation branch of each constructor creates
				// it. Any module whose number is a key in STOER gets S set, whatever the
				// stored value.
				String val =(String) TodayThread.STOER.get(n+"");
				//es liegt ein störeintrag vor
				if (val!=null) {
					mods[i].setS(true);
				}
			}//ende durcvh alle module
			return entry;
		} else {
			return entry;
		}
		
	}
	
	public void createInternalDataDirectroy() {
		
	
	
		// mkdir creates a single level relative to the working directory.
		File dir = new File("dats"+WebConfig.getAirleaderIP());
		if (dir.exists()== false) {
			dir.mkdir();
		}
	
	}
	
	//initialisiert die SD Karte ab Version 3.0
	protected void initCard() {
		try {
			Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if (c!=null) {
				// Strictly greater than 3.0, so a version of exactly 3.0 does not initialize the
				// card.
				if (c.getVersionAsFloat()>3.0) {
					if (this.simulation==0) {
						Client cl =new Client(WebConfig.getAirleaderIP(),
								Integer.parseInt(WebConfig.getAirleaderport()),
								WebConfig.getAppDir()+"/");
						cl.initializeCard();
						System.out.println("THREAD: SD Karte initialisieren. CODE="+cl.getError());
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void storeToDatabase() {
		Date heute = new Date();
		long b = heute.getTime()-(1000*60*60*24);
		Date y = new Date(b);
		
	
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String file = format.format(y) +".LOG";
		BinReader reader = new BinReader(WebConfig.getAppDir()+"/"+file);
		DatabaseStore ds = new DatabaseStore(reader,CommunicatorServlet.REALPATH + "/");
		
	}
	
	protected void checkFileList() {
		try {
			System.out.println("FL Check");
			Client cl =new Client(this.host, this.port, WebConfig.getAppDir()+"/");
			String[] files =cl.sendGetFileList();
			int error = cl.getError();
			// The failure counter is static and never reset on success, so failures add up across
			// calls. The third failure resets it and initializes the card. Before that the method
			// calls itself again, at most three levels deep.
			if ((error==(byte)0x12)||(files==null)) {
					System.out.println("FL Check failed count=" + (fileListFailedCount +1));
					fileListFailedCount++;
					if (fileListFailedCount==3) {
						fileListFailedCount=0;
						this.initCard();
					} else {
						checkFileList();
					}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	public void anhalten() {
		// interrupt wakes the thread from sleep, so the loop sees isRunning == false without
		// waiting out the pause.
		this.isRunning=false;
		this.interrupt();
		
	}
	
	public static int fileListFailedCount =0;
	public static boolean reportReseted = false;
}//ende Klasse
