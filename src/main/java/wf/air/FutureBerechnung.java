/*
 * Turns binary log entries into statistics for up to 16 modules: load and idle run times, their
 * kWh, rising-edge counts of motor and load switching, totals for type 130 sensors in flows, and
 * consumption figures for type 192 sensors. read() walks BinReader objects handed to the
 * constructor, while readDirect() loads named files from dir itself. Both charge each interval
 * between two entries to the earlier entry's sample, then turn run times into kWh from Config and
 * drop cfg, so an instance is evaluated once. writeToFile and readFromFile save and restore the
 * public result arrays in one fixed order.
 */
package wf.air;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * In dieser Klasse werden die statistischen Berechnungen der Daten vorgenommen.
 *
 */
public class FutureBerechnung implements Serializable
{
	//aufsummierte werte je AE-nummer (als String) -> Float
	public Hashtable flows=new Hashtable();
	//dateien bzw. dateinamen
	protected BinReader[] files=null;
	/**
	 * File names used by readDirect(), relative to dir; stays null when the BinReader constructor
	 * is used.
	 */
	protected String[] dats=null;
	/**
	 * Sensor types, scaling ranges and power ratings; set to null at the end of read() and
	 * readDirect(), so it is only available during one evaluation.
	 */
	protected Config cfg=null;
	protected String dir="";
	
	//laufzeit dr modulen
	public  long[]  lastLaufZeit=new long[16];
	/**
	 * Sum of gaps between entry times, in the units of BinEntry.getTime(); the index is the module
	 * number minus one.
	 */
	public  long[]  leerLaufZeit=new long[16];
	//verbrauch in kWh
	public    double[]      lastKW=new double[16];
	/**
	 * Filled only by the closing kWh pass of read() or readDirect(), never during the entry loop.
	 */
	public    double[]      leerKW=new double[16];
	//Motorschaltungen und lastschaltungen
	public    int[]		motorschaltungen=new int[16];
	/**
	 * Counted only on 0-to-1 transitions; mb and lb remember the last seen bit so a run of 1s
	 * counts once.
	 */
	public    int[]		lastschaltungen=new int[16];
	public    boolean[]		mb=new boolean[16];
	public    boolean[]		lb=new boolean[16];
	
	
	
	long[] initial=new long[16];
	
	long[] oldval=new long[16];
	   protected long[]        initTime=new long[16];
	   protected long[]        summe=new long[16];
	   
	   protected long[]        leersumme=new long[16];
	   protected long[]        lastOn=new long[16];
	   
	   //GK
			//Anzahl von laeufen, gesamtverbrauch
			public double[] GKLastVerbrauch=new double[16];
			/**
			 * Summed consumption and number of samples per module, touched only for modules whose
			 * first input has sensor type 192.
			 */
			public int[] GKLastCount=new int[16];
			//leerlauf
			public double[] GKLeerVerbrauch=new double[16];
			public int[] GKLeerCount=new int[16];
			//leistung
			public double[] GKLeistung=new double[16];
			//KWH
			public double[] GKKW=new double[16];
			
			//max modul nummer
			public int maxModulNumber=0;

	// das datum
	protected String datumString="";
	/**
	 * Calendar-week key to byte array, stored and handed back unchanged and written to file with
	 * the other results.
	 */
	protected Hashtable kalenderwochenbilder=new Hashtable();
	public void setDatumString(String src)
	{
		this.datumString=src;
	}
	public String getDatumString()
	{
		return this.datumString;
	}
	/**
	 * Returns null when nothing was stored under that key.
	 */
	public byte[] getKWVerbauchsbild(String kw)
	{
		byte[] result=(byte[])this.kalenderwochenbilder.get(kw);
		return result;
	}
	/**
	 * Hashtable throws a NullPointerException for a null key or value, so both arguments must be
	 * set.
	 */
	public void putKWVerbrauchsbild(String kw, byte[] bits)
	{
		this.kalenderwochenbilder.put(kw,bits);
	}
	/**
	 * Used by readFromFile, which overwrites every field afterwards; with neither readers nor file
	 * names set, read() and readDirect() cannot run on this instance.
	 */
	public FutureBerechnung()
	{
		files=null;
		cfg=null;
		//init laufZeiten	
		//... und andere variablen
		for (int i=0; i<16; i++)
		{
			
			// Midnight as given by DateUtils is the same base that read() uses as the start of the
			// first entry's interval.
			initTime[i]=DateUtils.getDateValue("00:00:00");
			lastLaufZeit[i]=0l;
			leerLaufZeit[i]=0l;
			lastKW[i]=0.0;
			leerKW[i]=0.0;
			
			initial[i]=initTime[i]; //anfangswerte, um diff zu berechenen
			
			oldval[i]=initial[i];
			summe[i]=0l;
			leersumme[i]=0l;
			lastOn[i]=0l;
			
				//GK
			GKLastVerbrauch[i]=0.0;
			GKLeerVerbrauch[i]=0.0;
				//zaehler
			GKLastCount[i]=0;
			GKLeerCount[i]=0;
				//leistung
			GKLeistung[i]=0.0;
				 //motorschaltungen
			motorschaltungen[i]=0;
				 //lastschaltungen
			lastschaltungen[i]=0;
				//schaltzustaende
			mb[i]=false;
			lb[i]=false;
			GKKW[i]=0.0;
		}
	}
	/**
	 * Expects readers whose entries are already loaded, as main does with loadAll; read() is the
	 * matching evaluation method.
	 */
	public FutureBerechnung(BinReader[] dateien, Config c)
	{
		files=dateien;
		cfg=c;
		//init laufZeiten	
   		//... und andere variablen
		for (int i=0; i<16; i++)
		{
			
			initTime[i]=DateUtils.getDateValue("00:00:00");
			lastLaufZeit[i]=0l;
			leerLaufZeit[i]=0l;
			lastKW[i]=0.0;
			leerKW[i]=0.0;
			
			initial[i]=initTime[i]; //anfangswerte, um diff zu berechenen
			
			oldval[i]=initial[i];
			summe[i]=0l;
			leersumme[i]=0l;
			lastOn[i]=0l;
			
				//GK
			GKLastVerbrauch[i]=0.0;
			GKLeerVerbrauch[i]=0.0;
				//zaehler
			GKLastCount[i]=0;
			GKLeerCount[i]=0;
				//leistung
			GKLeistung[i]=0.0;
				 //motorschaltungen
			motorschaltungen[i]=0;
				 //lastschaltungen
			lastschaltungen[i]=0;
				//schaltzustaende
			mb[i]=false;
			lb[i]=false;
			GKKW[i]=0.0;
		}
		
		
	}
	
	/**
	 * Takes bare file names; readDirect() joins each with dir and a slash and loads the file
	 * itself.
	 */
	public FutureBerechnung(String[] dateien, Config c, String dir)
	{
		this.dir=dir;
		dats=dateien;
		cfg=c;
		//init laufZeiten	
   		//... und andere variablen
		for (int i=0; i<16; i++)
		{
			
			initTime[i]=DateUtils.getDateValue("00:00:00");
			lastLaufZeit[i]=0l;
			leerLaufZeit[i]=0l;
			lastKW[i]=0.0;
			leerKW[i]=0.0;
			
			initial[i]=initTime[i]; //anfangswerte, um diff zu berechenen
			
			oldval[i]=initial[i];
			summe[i]=0l;
			leersumme[i]=0l;
			lastOn[i]=0l;
			
				//GK
			GKLastVerbrauch[i]=0.0;
			GKLeerVerbrauch[i]=0.0;
				//zaehler
			GKLastCount[i]=0;
			GKLeerCount[i]=0;
				//leistung
			GKLeistung[i]=0.0;
				 //motorschaltungen
			motorschaltungen[i]=0;
				 //lastschaltungen
			lastschaltungen[i]=0;
				//schaltzustaende
			mb[i]=false;
			lb[i]=false;
			GKKW[i]=0.0;
		}
		
		
	}
	
	/**
	 * Adds every entry of every reader into the counters and then derives kWh per module; the
	 * counters are only ever added to, and cfg is null afterwards, so each evaluation needs a
	 * fresh object.
	 */
	public void read()
	{
		
		// Readers are handled in array order and all add into the same totals; the time base falls
		// back to midnight for the first entry of each reader.
		for (int a=0;  a<files.length; a++)
		{
			BinEntry[] entries=files[a].getEntries();
			if (entries!=null)
			{
				for (int b=0; b<entries.length; b++)
				{
					// u points at the previous entry, so the state sampled at the start of an
					// interval is charged for the time up to the current entry; the first entry is
					// paired with itself.
					int u=0;
					boolean active=false;
					if (b>0)
						u=b-1;
					else
						u=b;
					
					//zeitpunkte: vorher, jetzt, nachher
					long prev=0l;
					// The first interval reaches back to midnight, e.g. an entry at 00:05:00 is
					// charged five minutes since day start.
					if (b==0) prev=DateUtils.getDateValue("00:00:00");
					else  prev=entries[b-1].getTime();
					long thetime=entries[b].getTime();
					long nextTime=0l;
					// On the last entry nextTime stays 0, which makes the forward duration lz 0
					// further down.
					if (b<entries.length-1) nextTime=entries[b+1].getTime();
					
					
					// mydiff is the length of the interval charged to entries[u] and is shared by
					// all flow sums of this entry.
					long mydiff=thetime-prev;
					
					     
					     //sensoren vom typ 130 an AE2 bis AE4 aufsummieren
					     int typ2=cfg.getSensorTypMaster(2);
					     int typ3=cfg.getSensorTypMaster(3);
					     int typ4=cfg.getSensorTypMaster(4);
					     //2
					     if (typ2==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(2);
					     	float dmax=cfg.getSensorWerte20mAMaster(2);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE2());
					     	//add now ...
					     	Float f=(Float)flows.get("2");
					     	// A missing key starts the sum at zero, so the first interval creates
					     	// the entry in flows.
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	// d has just been divided by 60 and multiplied by the interval, e.g. a
					     	// scaled value of 120 over an interval of 30 adds 60 to the running
					     	// sum.
					     	sum+=d;
					     	flows.put("2",new Float(sum));
					     }
					     //3
					     if (typ3==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(3);
					     	float dmax=cfg.getSensorWerte20mAMaster(3);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE3());
					     	//add now ...
					     	Float f=(Float)flows.get("3");
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	sum+=d;
					     	flows.put("3",new Float(sum));
					     }
					     //4
					     if (typ4==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(4);
					     	float dmax=cfg.getSensorWerte20mAMaster(4);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE4());
					     	//add now ...
					     	Float f=(Float)flows.get("4");
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	sum+=d;
					     	flows.put("4",new Float(sum));
					     }
					     					     
					     
					
					// Modules also come from entries[u], so switch edges and run times are judged
					// on the state at the start of the interval.
					BinModul[] modules=entries[u].getModules();
					
					if (modules!=null)
					{
						// Modules with K equal to 1 carry switch bits; every other K is treated as
						// an analog module whose two inputs may feed flows.
						for (int c=0; c<modules.length; c++)
						{
							//Normales Modul
							if (modules[c].getK()==1)
							{
								
								//ANZAHL der Einschaltungen beim Start ermitteln.
								int nr=modules[c].getNummer();
								// Both helpers run for every sample, zero bits included, so they
								// see the falling edge that must come before the next rise is
								// counted.
								addLastschaltung(modules[c]);
								addMotorschaltung(modules[c]);
								
								//Maximale Modulnumner bestimmen!
								if (nr>this.maxModulNumber) this.maxModulNumber=nr;
								
								
								/**
								 * Laufzeiten berechnen
								 */
								//LAUFZEIT
								if ((modules[c].getR1()==1) && (modules[c].getL()==1))
								{
									// nummer must lie between 1 and 16, since nummer-1 indexes the
									// 16-element arrays directly.
									int nummer=modules[c].getNummer();
									
									if (prev!=0l)
									{
										long diff=thetime-prev;
										//dauer bis zum naechsten eintrag
										long lz=0l;
										// lz looks forward to the next entry while diff looks back
										// to the previous one; run time grows by diff, GK
										// consumption is weighted with lz.
										if (nextTime!=0l) lz=nextTime-thetime;
										//laufzeit hochzaehlen...
										lastLaufZeit[nummer-1]+=diff;
										//evtl. GK statistik einbinden
										getGKLast(nr, modules[c], lz);
									}
								}
								
								// Idle needs the B bit, no error, S at 0, the M bit set and no
								// load; since load time requires L at 1 and idle L at 0, one
								// sample never adds to both.
								if	((modules[c].getB()==1) && (modules[c].getError()==0) && (modules[c].getS()==0) && (modules[c].getM()==1) && (modules[c].getL()==0))
								{
								
									int nummer=modules[c].getNummer();
									if (prev!=0l)
									{
										long diff=thetime-prev;
										//laufzeit hochzaehlen...
										leerLaufZeit[nummer-1]=leerLaufZeit[nummer-1]+diff;
										//evtl. GK statistik einbinden
										getGKLeer(nr, modules[c]);
									}
								}
								
							}
							else //Analoges modul
							{
								//ae1 und ae2 inspizieren!
								int nr=modules[c].getNummer();
								// Analog module nr owns inputs 2nr+3 and 2nr+4, so nr 1 uses
								// inputs 5 and 6 and nr 2 uses 7 and 8.
								int ae1=4+(nr*2-1);
								int ae2=4+(nr*2);
					    		//hat dieser sensor den typ 130?
					    		int t1=cfg.getSensorTypAE5ToAE132(ae1);
					    		int t2=cfg.getSensorTypAE5ToAE132(ae2);
					    		//ae1 und ae2
					    		if (t1==130)
					    		{
					    			float mmin=cfg.getSensorWerte4mAAE5ToAE132(ae1);
							     	float mmax=cfg.getSensorWerte20mAAE5ToAE132(ae1);
							     	float d=Util.getRealValue(mmin,mmax, modules[c].getAE1());
							     	//add now ...
							     	Float f=(Float)flows.get(""+ae1);
							     	float sum=0l;
							     	if (f!=null) sum=f.floatValue();
							     	//auf das intervall hochrechnen
							     	d=d/60.0f*mydiff;
							     	sum+=d;
							     	flows.put(""+ae1,new Float(sum));
					    		}
					    		if (t2==130)
					    		{
					    			float mmin=cfg.getSensorWerte4mAAE5ToAE132(ae2);
							     	float mmax=cfg.getSensorWerte20mAAE5ToAE132(ae2);
							     	float d=Util.getRealValue(mmin,mmax, modules[c].getAE2());
							     	//add now ...
							     	Float f=(Float)flows.get(""+ae2);
							     	float sum=0l;
							     	if (f!=null) sum=f.floatValue();
							     	//auf das intervall hochrechnen
							     	d=d/60.0f*mydiff;
							     	sum+=d;
							     	flows.put(""+ae2,new Float(sum));
					    		}
					    		
							}
						}
					}
				}
			}
		}
		//kW
		//leistung fuer diesen tag ermitteln.
		  for (int i=1; i<17;i++)
			{
				// The type on the module's first input picks the formula. Type 192 (GK) takes the
				// load kWh summed in GKKW instead of getLastlauf; with no counted runs it is 0.
				int ae1=4+(i*2-1);
    		   	int typ=cfg.getSensorTypAE5ToAE132(ae1);
				//leistung
			   	if (typ!=192)
			   	{
			   		// For example 7200 time units of load with a rating of 5.5 give 7200/3600*5.5
			   		// = 11.
			   		lastKW[i-1]=(((double)lastLaufZeit[i-1])/(double)3600)*cfg.getLastlauf(i);
					
				//und Leerlauf
			   		leerKW[i-1]=(((double)leerLaufZeit[i-1])/(double)3600)*cfg.getLeerlauf(i);
			   	}
			   	else
			   	{					   			
			   		// GKKW already holds the load kWh summed over all load samples.
			   		lastKW[i-1]=GKKW[i-1];
			   		//Leerlauf, einfach...
			   		leerKW[i-1]=(((double)leerLaufZeit[i-1])/(double)3600)*cfg.getMaxLeerlaufGK(i);
			   	}
			
			}
		
		//GKLeistung setzen, nur bei Typ 192
		
		for (int i=1;i<17; i++)
		{
			// Only modules with a type 192 sensor on their first input get a GKLeistung value; all
			// others keep what they had.
			int ae1=4+(i*2-1);
			int typ=cfg.getSensorTypAE5ToAE132(ae1);
			if (typ!=192) continue;
			double lastwert=0.0;
			if ((GKLastVerbrauch[i-1]!=0.0)&&(GKLastCount[i-1]!=0)) lastwert=GKLastVerbrauch[i-1]/GKLastCount[i-1];
			double leerwert=0.0;
			if ((GKLeerVerbrauch[i-1]!=0.0) &&(GKLeerCount[i-1]!=0)) leerwert=GKLeerVerbrauch[i-1]/GKLeerCount[i-1];
			// GKLeistung receives the summed load consumption from getGKLast as it stands.
			GKLeistung[i-1]=GKLastVerbrauch[i-1];
		}
			
		//speicplazs freigeben
	    this.files=null;
	    // Later calls of read(), getGKLast or getGKLeer would meet a null cfg, so from here on the
	    // object only carries results.
	    this.cfg=null;
	}
	
	/**
	 * Same evaluation as read(), but each file is opened and loaded here, and datumString is built
	 * from the file headers.
	 */
	public void readDirect()
	{
		
		for (int a=0;  a<dats.length; a++)
		{
			// Each file is loaded completely with loadAll before its entries are walked; only one
			// reader is held at a time.
			BinReader r=new BinReader(this.dir+"/"+dats[a]);
			r.loadAll();
			if (a==0) this.datumString=r.getHead().getDatum();
			if (a==dats.length-1) this.datumString=this.datumString+" - "+r.getHead().getDatum();
			// With one file the two lines above yield the date twice joined by " - ", which this
			// line cuts back to the plain date; with three files the label is the first date, " -
			// " and the last date.
			if (dats.length==1) this.datumString=r.getHead().getDatum();
			
			
			// From here on each file is treated exactly like one reader in read().
			BinEntry[] entries=r.getEntries();
			if (entries!=null)
			{
				for (int b=0; b<entries.length; b++)
				{
					
					
					
					
					int u=0;
					boolean active=false;
					if (b>0)
						u=b-1;
					else
						u=b;
					
					//zeitpunkte: vorher, jetzt, nachher
					long prev=0l;
					if (b==0) prev=DateUtils.getDateValue("00:00:00");
					else  prev=entries[b-1].getTime();
					long thetime=entries[b].getTime();
					long nextTime=0l;
					if (b<entries.length-1) nextTime=entries[b+1].getTime();
					
					
					long mydiff=thetime-prev;
					
					     
					     //sensoren vom typ 130 an AE2 bis AE4 aufsummieren
					     int typ2=cfg.getSensorTypMaster(2);
					     int typ3=cfg.getSensorTypMaster(3);
					     int typ4=cfg.getSensorTypMaster(4);
					     //2
					     if (typ2==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(2);
					     	float dmax=cfg.getSensorWerte20mAMaster(2);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE2());
					     	//add now ...
					     	Float f=(Float)flows.get("2");
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	sum+=d;
					     	flows.put("2",new Float(sum));
					     }
					     //3
					     if (typ3==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(3);
					     	float dmax=cfg.getSensorWerte20mAMaster(3);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE3());
					     	//add now ...
					     	Float f=(Float)flows.get("3");
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	sum+=d;
					     	flows.put("3",new Float(sum));
					     }
					     //4
					     if (typ4==130)
					     {
					     	float dmin=cfg.getSensorWerte4mAMaster(4);
					     	float dmax=cfg.getSensorWerte20mAMaster(4);
					     	float d=Util.getRealValue(dmin,dmax, entries[u].getAE4());
					     	//add now ...
					     	Float f=(Float)flows.get("4");
					     	float sum=0l;
					     	if (f!=null) sum=f.floatValue();
					     	//auf das intervall hochrechnen
					     	d=d/60.0f*mydiff;
					     	sum+=d;
					     	flows.put("4",new Float(sum));
					     }
					     					     
					     
					
					BinModul[] modules=entries[u].getModules();
					
					if (modules!=null)
					{
						for (int c=0; c<modules.length; c++)
						{
							//Normales Modul
							if (modules[c].getK()==1)
							{
								//ANZAHL der Einschaltungen beim Start ermitteln.
								int nr=modules[c].getNummer();
								addLastschaltung(modules[c]);
								addMotorschaltung(modules[c]);
								
								
								//Maximale Modulnumner bestimmen!
								if (nr>this.maxModulNumber) this.maxModulNumber=nr;
								
								
								/**
								 * Laufzeiten berechnen
								 */
								//LAUFZEIT
								if ((modules[c].getR1()==1) && (modules[c].getL()==1))
								{
									int nummer=modules[c].getNummer();
									
									if (prev!=0l)
									{
										long diff=thetime-prev;
										//dauer bis zum naechsten eintrag
										long lz=0l;
										if (nextTime!=0l) lz=nextTime-thetime;
										//laufzeit hochzaehlen...
										lastLaufZeit[nummer-1]+=diff;
										//evtl. GK statistik einbinden
										getGKLast(nr, modules[c], lz);
									}
								}
								
								if	((modules[c].getB()==1) && (modules[c].getError()==0) && (modules[c].getS()==0) && (modules[c].getM()==1) && (modules[c].getL()==0))
								{
								
									int nummer=modules[c].getNummer();
									if (prev!=0l)
									{
										long diff=thetime-prev;
										//laufzeit hochzaehlen...
										leerLaufZeit[nummer-1]=leerLaufZeit[nummer-1]+diff;
										//evtl. GK statistik einbinden
										getGKLeer(nr, modules[c]);
									}
								}
								
							}
							else //Analoges modul
							{
								//ae1 und ae2 inspizieren!
								int nr=modules[c].getNummer();
								int ae1=4+(nr*2-1);
								int ae2=4+(nr*2);
					    		//hat dieser sensor den typ 130?
					    		int t1=cfg.getSensorTypAE5ToAE132(ae1);
					    		int t2=cfg.getSensorTypAE5ToAE132(ae2);
					    		//ae1 und ae2
					    		if (t1==130)
					    		{
					    			float mmin=cfg.getSensorWerte4mAAE5ToAE132(ae1);
							     	float mmax=cfg.getSensorWerte20mAAE5ToAE132(ae1);
							     	float d=Util.getRealValue(mmin,mmax, modules[c].getAE1());
							     	//add now ...
							     	Float f=(Float)flows.get(""+ae1);
							     	float sum=0l;
							     	if (f!=null) sum=f.floatValue();
							     	//auf das intervall hochrechnen
							     	d=d/60.0f*mydiff;
							     	sum+=d;
							     	flows.put(""+ae1,new Float(sum));
					    		}
					    		if (t2==130)
					    		{
					    			float mmin=cfg.getSensorWerte4mAAE5ToAE132(ae2);
							     	float mmax=cfg.getSensorWerte20mAAE5ToAE132(ae2);
							     	float d=Util.getRealValue(mmin,mmax, modules[c].getAE2());
							     	//add now ...
							     	Float f=(Float)flows.get(""+ae2);
							     	float sum=0l;
							     	if (f!=null) sum=f.floatValue();
							     	//auf das intervall hochrechnen
							     	d=d/60.0f*mydiff;
							     	sum+=d;
							     	flows.put(""+ae2,new Float(sum));
					    		}
					    		
							}
						}
					}
				}
			}
			//speicherplatz freigeben
			r=null;
			
		}
		//kW
		//leistung fuer diesen tag ermitteln.
		  for (int i=1; i<17;i++)
			{
				int ae1=4+(i*2-1);
    		   	int typ=cfg.getSensorTypAE5ToAE132(ae1);
				//leistung
			   	if (typ!=192)
			   	{
			   		lastKW[i-1]=(((double)lastLaufZeit[i-1])/(double)3600)*cfg.getLastlauf(i);
					
				//und Leerlauf
			   		leerKW[i-1]=(((double)leerLaufZeit[i-1])/(double)3600)*cfg.getLeerlauf(i);
			   	}
			   	else
			   	{					   			
			   		// GKKW already holds the load kWh summed over all load samples.
			   		lastKW[i-1]=GKKW[i-1];
			   		//Leerlauf, einfach...
			   		leerKW[i-1]=(((double)leerLaufZeit[i-1])/(double)3600)*cfg.getMaxLeerlaufGK(i);
			   	}
			
			}
		
		//GKLeistung setzen, nur bei Typ 192
		
		for (int i=1;i<17; i++)
		{
			int ae1=4+(i*2-1);
			int typ=cfg.getSensorTypAE5ToAE132(ae1);
			if (typ!=192) continue;
			double lastwert=0.0;
			if ((GKLastVerbrauch[i-1]!=0.0)&&(GKLastCount[i-1]!=0)) lastwert=GKLastVerbrauch[i-1]/GKLastCount[i-1];
			double leerwert=0.0;
			if ((GKLeerVerbrauch[i-1]!=0.0) &&(GKLeerCount[i-1]!=0)) leerwert=GKLeerVerbrauch[i-1]/GKLeerCount[i-1];
			GKLeistung[i-1]=GKLastVerbrauch[i-1];
		}
			
		//speicplazs freigeben
	    this.files=null;
	    // cfg is cleared as in read(); files is already null with the file-name constructor.
	    this.cfg=null;
	}
	/**
	 * Counts rising edges of bit M per module; c is the module number minus one, so numbers above
	 * 16 are ignored here and numbers must be at least 1.
	 */
	private void addMotorschaltung(BinModul bin)
	{
		int c=bin.getNummer()-1;
		if (c<16)
	   	{
	  		 if (bin.getK()==1)
	  		 {
	  				   // Example: M over successive samples 1, 1, 0, 1 raises the count twice,
	  				   // because mb stays true until a 0 clears it.
	  				   if (bin.getM()==1)
	  				   {
	  					   //True, wenn nicht schon true
	  					   if (!mb[c])
	  					   {
	  						   motorschaltungen[c]++;
	  						   mb[c]=true;
	  					   }
	  					   
	  				   }
	  				   else
	  				   {
	  					   if (mb[c])
	  					   {
	  						   mb[c]=false;
	  					   }
	  				   }
	  		 }
	   	}
	}
	/**
	 * Same edge counting as addMotorschaltung, applied to bit L and kept in lastschaltungen and
	 * lb.
	 */
	private void addLastschaltung(BinModul bin)
	{
		//ANZAHL der Lastschaltungen ermitteln.
		int c=bin.getNummer()-1;
		if (c<16)
	   	{
	  		 if (bin.getK()==1)
	  		 {
	  				   if  (bin.getL()==1)
	  				   {
	  					   //True, wenn nicht schon true
	  					   if (!lb[c])
	  					   {
	  						   lastschaltungen[c]++;
	  						   lb[c]=true;
	  					   }
	  					   
	  				   }
	  				   else
	  				   {
	  					   if (lb[c])
	  					   {
	  						   lb[c]=false;
	  					   }
	  				   }
	  		 }
	   	}
	}
	/**
	 * For type 192 modules only, adds one load sample: a consumption value weighted by the time
	 * until the next entry, and energy from a linear power curve; other sensor types leave all GK
	 * arrays untouched.
	 */
	private void getGKLast(int nr, BinModul modul, long laufzeit_in_sekunden)
	{
		//GK-Sensor (typ 192) ist ein sonderfall
		int ae1=4+(nr*2-1);
		int typ=cfg.getSensorTypAE5ToAE132(ae1);
		if (typ==192)
		{
			float maxAmpere=cfg.getMaxGK(nr);
			float minAmpere=cfg.getMinGK(nr);
			int realae=modul.getAE1();
			// The raw AE1 reading and the module's ampere and power limits from Config go to Util;
			// its result is kept unweighted in orig for the power curve below.
			float dd=wf.air.Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
			float orig=dd;
			dd=dd*((float)laufzeit_in_sekunden/(float)60);
			// dd was multiplied by lz/60, so a last entry, where lz is 0, adds nothing to the sum
			// but is still counted.
			GKLastVerbrauch[nr-1]+=(double)dd;
			GKLastCount[nr-1]++;
			
			//berechne momentanleistung
			//==> lineare gleichung mit y=mx+b
			double m=(cfg.getMaxLastlaufGK(nr)-cfg.getMinLastlaufGK(nr))/(cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
			// Straight line through (minimum power, minimum load rating) and (maximum power,
			// maximum load rating): 0..100 mapped onto 2..12 gives m 0.1 and b 2, so orig 50
			// yields 7.
			double b=cfg.getMinLastlaufGK(nr)-m*cfg.getMinLeistungGK(nr);
			// momKW is then multiplied by lz/3600 into GKKW, e.g. 7 over 1800 adds 3.5, which the
			// kWh pass later copies into lastKW.
			double momKW=(m*orig+b);
			
			//KW hochzaehlen
			GKKW[nr-1]+=momKW*((float)laufzeit_in_sekunden/(float)3600);
		}
   }
	
	/**
	 * Counts one idle sample for a type 192 module; unlike getGKLast it adds the value without
	 * time weighting, so sum over count is a mean per sample.
	 */
	private void getGKLeer(int nr, BinModul modul)
	   {
			//GK-Sensor (typ 192) ist ein sonderfall
			int ae1=4+(nr*2-1);
			int typ=cfg.getSensorTypAE5ToAE132(ae1);
			if (typ==192)
			{
				float maxAmpere=cfg.getMaxGK(nr);
				float minAmpere=cfg.getMinGK(nr);
				int realae=modul.getAE1();
				float dd=wf.air.Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
				GKLeerVerbrauch[nr-1]+=(double)dd;
				GKLeerCount[nr-1]++;
				
				
			}
			
	   }
	
	
	//umwandeln in ein FILE
	public static void writeToFile(String file, FutureBerechnung b)
	{
		// Errors are printed and swallowed, so the caller gets no sign that the file was not
		// written or is incomplete.
		FileOutputStream fo=null;
		try
		{
			
				fo=new FileOutputStream(file);
				ObjectOutputStream oo=new ObjectOutputStream(fo);
				// The order of these 26 writeObject calls is the file format; readFromFile reads
				// them back in the same order, so a new field must go at the same position in
				// both; files and cfg are never written.
				oo.writeObject(b.flows);
				oo.writeObject(b.dats);
				oo.writeObject(b.dir);
				oo.writeObject(b.lastLaufZeit);
				oo.writeObject(b.leerLaufZeit);
				oo.writeObject(b.lastKW);
				oo.writeObject(b.leerKW);
				oo.writeObject(b.motorschaltungen);
				oo.writeObject(b.lastschaltungen);
				oo.writeObject(b.mb);
				oo.writeObject(b.lb);
				oo.writeObject(b.initial);
				oo.writeObject(b.oldval);
				oo.writeObject(b.initTime);
				oo.writeObject(b.summe);
				oo.writeObject(b.leersumme);
				oo.writeObject(b.lastOn);
				oo.writeObject(b.GKLastVerbrauch);
				oo.writeObject(b.GKLastCount);
				oo.writeObject(b.GKLeerVerbrauch);
				oo.writeObject(b.GKLeerCount);
				oo.writeObject(b.GKLeistung);
				oo.writeObject(b.GKKW);
				// maxModulNumber is boxed as Integer here and unboxed by readFromFile.
				oo.writeObject(new Integer(b.maxModulNumber));
				oo.writeObject(b.datumString);
				oo.writeObject(b.kalenderwochenbilder);
				//flush stream 
				oo.flush();
				fo.flush();
				//write file ready
				oo.close();
				fo.close();
	    
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Closes the file stream again when an exception skipped the close above.
					if (fo!=null) try { fo.close(); } catch (Exception e2) {}
				}
	}
	
	
	//lesen von einer datei...
	public static FutureBerechnung readFromFile(String file)
	{
		// result is created before the file is opened, so after a read error the caller gets a
		// default or partly filled object and cannot tell it from an empty evaluation.
		FutureBerechnung result=null;
		FileInputStream fi=null;
		try
		{
			result=new FutureBerechnung();
			//lesen...
			fi=new FileInputStream(file);
			ObjectInputStream oi=new ObjectInputStream(fi);
			//Hashtable
			result.flows=(Hashtable)oi.readObject();
			result.dats=(String[])oi.readObject();
			result.dir=(String)oi.readObject();
			result.lastLaufZeit=(long[])oi.readObject();
			result.leerLaufZeit=(long[])oi.readObject();
			result.lastKW=(double[])oi.readObject();
			result.leerKW=(double[])oi.readObject();
			result.motorschaltungen=(int[])oi.readObject();
			result.lastschaltungen=(int[])oi.readObject();
			result.mb=(boolean[])oi.readObject();
			result.lb=(boolean[])oi.readObject();
			result.initial=(long[])oi.readObject();
			result.oldval=(long[])oi.readObject();
			result.initTime=(long[])oi.readObject();
			result.summe=(long[])oi.readObject();
			result.leersumme=(long[])oi.readObject();
			result.lastOn=(long[])oi.readObject();
			result.GKLastVerbrauch=(double[])oi.readObject();
			result.GKLastCount=(int[])oi.readObject();
			result.GKLeerVerbrauch=(double[])oi.readObject();
			result.GKLeerCount=(int[])oi.readObject();
			result.GKLeistung=(double[])oi.readObject();
			result.GKKW=(double[])oi.readObject();
			// Unboxed right away; a null here would throw and leave maxModulNumber at 0.
			Integer x=(Integer)oi.readObject();
			result.maxModulNumber=x.intValue();
			result.datumString=(String)oi.readObject();
			result.kalenderwochenbilder=(Hashtable)oi.readObject();
			//read file done
			oi.close();
			fi.close();
			
	  }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fi!=null) try { fi.close(); } catch (Exception e2) {}
		}
		return result;
	}
	
	/**
	 * Runs one evaluation end to end: loads a day's log and its config, evaluates, saves the
	 * result, reads it back and prints the motor switch counts of modules 1 to 3.
	 */
	public static void  main(String[] args)
	{
		try {
			BinReader file=new BinReader("C:/daten/werk1/20070918.LOG");
			file.loadAll();
			Config c=Config.loadFromFile("C:/daten/werk1/CONFIG.CFG");
		    
		    BinReader[] files=new BinReader[1];
		    files[0]=file; 
		    // The reader constructor is used, so read() is the matching call rather than
		    // readDirect().
		    FutureBerechnung fb=new FutureBerechnung(files, c);
		    fb.read();
		    FutureBerechnung.writeToFile("C:/daten/werk1/auswertung.day", fb);
		    fb=null;
		    // The evaluated object was dropped above, so the printed counts come only from the
		    // saved file.
		    FutureBerechnung fb2=FutureBerechnung.readFromFile("C:/daten/werk1/auswertung.day");
		    System.out.println("MAX COMP="+fb2.motorschaltungen[0]);
		    System.out.println("MAX COMP="+fb2.motorschaltungen[1]);
		    System.out.println("MAX COMP="+fb2.motorschaltungen[2]);
		    
		}
		catch (Exception e) {
		   
		    e.printStackTrace();
		}
	}

}
