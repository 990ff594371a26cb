/*
 * Turns day log files of compressor and sensor readings into totals: load and idle run time,
 * energy and switch counts per compressor, summed flow and consumption per analog input, and
 * seconds per digital signal port. read walks the BinReader objects given to the constructor.
 * readDirect opens the named files from a directory, also plots each day's consumption on one
 * 24-hour axis and renders it with JFreeChart into the PNG bytes in bild. Both walk entries in
 * time order, value most of each interval with the readings of the entry before it, fold the
 * results into the public arrays and hashtables, and then set cfg to null, so an instance is
 * computed once. The GK helpers and the two switch counters are called from inside that walk and
 * share its per-compressor arrays. writeToFile and readFromFile store and restore a fixed, ordered
 * subset of the fields, and the trailing fields are optional for older files.
 */
package wf.air;

import edu.neu.ccs.util.Hex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;
import wf.air.gui.Gui;

/** 
 * Enthält alle Werte und Berechnungen eines Ablaufes
 */
public class Berechnung implements Serializable
{
  /**
   * PNG image of the day chart, 1000 by 600 pixels, filled only by readDirect; it stays null when
   * rendering throws and is not stored by writeToFile.
   */
  public byte[] bild = null;
  /**
   * One time series per day file plus, when enabled, the average series; created empty in
   * readDirect and read by durchschnitt and createChart.
   */
  protected TimeSeriesCollection ds = null;
  /**
   * Running flow totals keyed by input number as a string: "2" to "4" for the master inputs, the
   * AE number for module inputs; each value is a Float.
   */
  public Hashtable flows = new Hashtable();
  /**
   * Running totals for inputs of type 133, keyed like flows; each step adds the hourly rate times
   * the interval seconds divided by 3600.
   */
  public Hashtable kawes = new Hashtable();
  /**
   * Running totals for universal inputs of type 142, keyed like flows and scaled by the time unit
   * read from UNIVERSAL.DAT.
   */
  public Hashtable unis = new Hashtable();
  /**
   * Day readers walked by read; set only by the BinReader constructor and set to null when read
   * finishes.
   */
  protected BinReader[] files = null;
  /**
   * File names walked by readDirect, opened relative to dir; stored by writeToFile together with
   * dir.
   */
  protected String[] dats = null;
  /**
   * Holds sensor types, scaling ranges and power values; read and readDirect depend on it and both
   * set it to null at their end.
   */
  protected Config cfg = null;
  protected String dir = "";

  /**
   * Accumulated seconds per digital signal port, indexed by the port number
   * Util.getRealSMBPortNumber returns for a module number and one of the letters S, M or B.
   */
  public long[] betriebsmeldung_zeit = new long[97];
  /**
   * Seconds each compressor spent in load, index = module number - 1; leerLaufZeit holds the idle
   * seconds the same way.
   */
  public long[] lastLaufZeit = new long[WebConfig.COMPCOUNT];
  public long[] leerLaufZeit = new long[WebConfig.COMPCOUNT];
  /**
   * Load and idle energy per compressor; during the walk only measured branches add to it, and the
   * final pass in read and readDirect overwrites it from run time and configured power where no
   * measurement applies.
   */
  public double[] lastKW = new double[WebConfig.COMPCOUNT];
  public double[] leerKW = new double[WebConfig.COMPCOUNT];
  /**
   * Number of off-to-on transitions of the motor and load signals per compressor, counted by
   * addMotorschaltung and addLastschaltung.
   */
  public int[] motorschaltungen = new int[WebConfig.COMPCOUNT];
  public int[] lastschaltungen = new int[WebConfig.COMPCOUNT];
  /**
   * Last seen motor and load state per compressor; they carry over between entries and files, so a
   * compressor still running when the next file starts is not counted again.
   */
  public boolean[] mb = new boolean[WebConfig.COMPCOUNT];
  public boolean[] lb = new boolean[WebConfig.COMPCOUNT];
  public long[] initial = new long[WebConfig.COMPCOUNT];
  public long[] oldval = new long[WebConfig.COMPCOUNT];
  protected long[] initTime = new long[WebConfig.COMPCOUNT];
  protected long[] summe = new long[WebConfig.COMPCOUNT];
  protected long[] leersumme = new long[WebConfig.COMPCOUNT];
  protected long[] lastOn = new long[WebConfig.COMPCOUNT];
  /**
   * Sums and sample counts of the AE1 power reading for type 192 compressors; load samples are
   * weighted by minutes, idle samples are added unweighted.
   */
  public double[] GKLastVerbrauch = new double[WebConfig.COMPCOUNT];
  public int[] GKLastCount = new int[WebConfig.COMPCOUNT];
  public double[] GKLeerVerbrauch = new double[WebConfig.COMPCOUNT];
  public int[] GKLeerCount = new int[WebConfig.COMPCOUNT];
  /**
   * After the walk holds the load sum copied from GKLastVerbrauch for type 192 compressors.
   */
  public double[] GKLeistung = new double[WebConfig.COMPCOUNT];
  /**
   * Load energy of type 192 compressors, summed by getGKLast as power times the forward interval
   * in hours; the final pass copies it into lastKW.
   */
  public double[] GKKW = new double[WebConfig.COMPCOUNT];
  /**
   * Idle energy of type 192 compressors, summed by getGKLeer the same way.
   */
  public double[] GKKWLeer = new double[WebConfig.COMPCOUNT];

  /**
   * Highest master module number seen during the walk.
   */
  public int maxModulNumber = 0;
  /**
   * Date range text of the shown files, built by readDirect as first file to last file or set from
   * outside.
   */
  protected String datumString = "";
  /**
   * Images per calendar week, keyed by the week string and serialized with the result.
   */
  public Hashtable kalenderwochenbilder = new Hashtable();
  /**
   * Power mask and universal input time units, loaded from COS.DAT and UNIVERSAL.DAT in the
   * application directory by every constructor.
   */
  protected CosinusMask cos = null; 
  protected UniversalSensor usensor = null;

  /**
   * Starts high so the first charted value replaces it; min, max and average cover only the points
   * that readDirect adds to the chart.
   */
  public double minFlow = 1000000;
  public double maxFlow = 0;
  public double averageFlow = 0;
  
  protected String jahr = "";

  /**
   * -1 marks no value yet, so the first sample always sets min and max; the average fields hold a
   * running sum until read divides them at the end.
   */
  public float minimalsterDruck = -1;
  public float maximalsterDruck = -1;
  public float averageDruck = 0;

  public float minimalsterVerbrauch = -1;
  public float maximalsterVerbrauch = -1;
  public float averageVerbrauch = 0;

  public float minimalsterKW = -1;
  public float maximalsterKW = -1;
  public float averageKW = 0;

  /**
   * Divisors for the averages; each processed file adds its full entry count to all three.
   */
  public int counterdruck = 0;
  public int counterverbrauch = 0;
  public int counterKW = 0;


// MARK *************************

  /**
   * Setzt den Datumstring für die Myroom Anzeige
   * @param src SOURCE
   */
  public void setDatumString(String src)
  {
    this.datumString = src;
  }

  /**
   * Gibt den String für die Myroom Anzeige zurück
   * @return String
   */
  public String getDatumString()
  {
    return(this.datumString);
  }

// MARK *************************

  /**
   * Liefert das Bild für die KW
   * @param kw String
   * @return byte[]
   */
  public byte[] getKWVerbauchsbild(String kw)
  {
    // Hashtable lookup; returns null when no image was stored for that week.
    byte [] result = (byte[])this.kalenderwochenbilder.get(kw);
    return(result);
  }

  /**
   * Setzt das Bild für die KW
   * @param kw String
   * @param bits byte[]
   */
  public void putKWVerbrauchsbild(String kw, byte[] bits)
  {
    // Replaces any earlier image for the same week; Hashtable throws NullPointerException for a
    // null key or value.
    this.kalenderwochenbilder.put(kw, bits);
  }



// MARK *************************


  /** Constructor */
  public Berechnung()
  {
    // Every constructor loads both files, so even the empty instance made by readFromFile reads
    // them from disk.
    usensor = new UniversalSensor(WebConfig.getAppDir()+ "/UNIVERSAL.DAT");
    cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");


    // No input is set here; read and readDirect need cfg, so this instance serves as the target of
    // readFromFile.
    files = null;
    cfg = null;

    // Resets each per-compressor slot and starts the time markers at the value DateUtils gives for
    // midnight.
    for(int i=0;i<(WebConfig.COMPCOUNT);i++)
    {
      initTime[i] = DateUtils.getDateValue("00:00:00");
      lastLaufZeit[i] = 0;
      leerLaufZeit[i] = 0;
      lastKW[i] = 0;
      leerKW[i] = 0;
      initial[i] = initTime[i];
      oldval[i] = initial[i];
      summe[i] = 0;
      leersumme[i] = 0;
      lastOn[i] = 0;
      GKLastVerbrauch[i] = 0;
      GKLeerVerbrauch[i] = 0;
      GKLastCount[i] = 0;
      GKLeerCount[i] = 0;
      GKLeistung[i] = 0;
      motorschaltungen[i] = 0;
      lastschaltungen[i] = 0;
      mb[i] = false;
      lb[i] = false;
      GKKW[i] = 0;
      GKKWLeer[i] = 0;
      this.jahr = "";
    }
  }

  /**
   * Liste der BinReader
   * @param dateien BinReader[]
   * @param c Config
   */
  public Berechnung(BinReader[] dateien, Config c)
  {
    usensor = new UniversalSensor(WebConfig.getAppDir()+ "/UNIVERSAL.DAT");
    cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");

    // Input for read; the array reference is kept as passed.
    files = dateien;
    cfg = c;

    for(int i=0;i<(WebConfig.COMPCOUNT);i++)
    {
      initTime[i] = DateUtils.getDateValue("00:00:00");
      lastLaufZeit[i] = 0;
      leerLaufZeit[i] = 0;
      lastKW[i] = 0;
      leerKW[i] = 0;
      initial[i] = initTime[i];
      oldval[i] = initial[i];
      summe[i] = 0;
      leersumme[i] = 0;
      lastOn[i] = 0;
      GKLastVerbrauch[i] = 0;
      GKLeerVerbrauch[i] = 0;
      GKLastCount[i] = 0;
      GKLeerCount[i] = 0;
      GKLeistung[i] = 0;
      motorschaltungen[i] = 0;
      lastschaltungen[i] = 0;
      mb[i] = false;
      lb[i] = false;
      GKKW[i] = 0;
      GKKWLeer[i] = 0;
      this.jahr = "";
    }

  }

  /**
   * Liste der Binärdateien
   * @param dateien String[]
   * @param c Config
   * @param dir String
   */
  public Berechnung(String[] dateien, Config c, String dir)
  {
    usensor = new UniversalSensor(WebConfig.getAppDir()+ "/UNIVERSAL.DAT");
    cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");

    // Input for readDirect: the file names and the directory they are opened from.
    this.dir = dir;
    dats = dateien;
    cfg = c;

    for(int i=0;i<(WebConfig.COMPCOUNT);i++)
    {
      initTime[i] = DateUtils.getDateValue("00:00:00");
      lastLaufZeit[i] = 0;
      leerLaufZeit[i] = 0;
      lastKW[i] = 0;
      leerKW[i] = 0;
      initial[i] = initTime[i];
      oldval[i] = initial[i];
      summe[i] = 0;
      leersumme[i] = 0;
      lastOn[i] = 0;
      GKLastVerbrauch[i] = 0;
      GKLeerVerbrauch[i] = 0;
      GKLastCount[i] = 0;
      GKLeerCount[i] = 0;
      GKLeistung[i] = 0;
      motorschaltungen[i] = 0;
      lastschaltungen[i] = 0;
      mb[i] = false;
      lb[i] = false;
      GKKW[i] = 0;
      GKKWLeer[i] = 0;
      this.jahr = "";
    }

  }

  /**
   * Liest alle Daten zusammen und berechnet Zeiten, Kw und Co.
   */
  public void read()
  {
    // Built from the configured digital inputs for B, M and S; looked up below by module number
    // and letter to decide which signals count as ports.
    DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());

    int counting = 0;
    double summeflow = 0;

    // Files are walked in order, and the switch state in mb and lb is not reset between them.
    for(int a=0;a<files.length;a++)
    { // für alle days

      try
      {

        // A file without entries adds nothing, not even to the counters.
        BinEntry[] entries = files[a].getEntries();
        if(entries != null)
        {
          for(int b=0;b<entries.length;b++)
          { // für alle Einträge in days
            int u = 0;
            boolean active = false;
            float mykw = -1;

            // u points at the previous entry, whose readings value the interval that ends at this
            // entry; the first entry uses itself.
            if(b>0)
            {
              u = b - 1;
            }
            else u = b;

            long prev = 0;
            // The first interval of each file starts at midnight, later ones at the previous
            // entry's time.
            if(b==0) prev = DateUtils.getDateValue("00:00:00");
            else prev = entries[b-1].getTime();

            long thetime = entries[b].getTime();
            long nextTime = 0; // Dient zur Berechnung der Laufzeit bei Getränkekompressoren
            // Time to the next entry, left at 0 for the last entry; the type 192 helpers use this
            // forward interval while the other sums use the backward one.
            if(b<entries.length-1)
            {
              nextTime = entries[b+1].getTime();
            }
            // Interval length in seconds, e.g. entries at 3600 and 3660 give 60.
            long mydiff  = thetime - prev;


            // Sensor types of master inputs AE2 to AE4 are read for every entry; types 130, 133
            // and 142 select flow, consumption and universal handling below.
            int typ2 = cfg.getSensorTypMaster(2);
            int typ3 = cfg.getSensorTypMaster(3);
            int typ4 = cfg.getSensorTypMaster(4);

            float _dmin = cfg.getSensorWerte4mAMaster(1);
            float _dmax = cfg.getSensorWerte20mAMaster(1);
            float _dalarmmax = cfg.getSensorAEAlarmMaxMaster(1);
            float _dalarmmin = cfg.getSensorAEAlarmMinMaster(1);


            // Pressure statistics use the current entry's AE1 scaled between its 4 mA and 20 mA
            // values, unlike the sums below, which read entry u.
            float _d = Util.getRealValue(_dmin, _dmax, entries[b].getAE1());
            if(this.minimalsterDruck == -1 || _d < this.minimalsterDruck)
              this.minimalsterDruck = _d;
            if(this.maximalsterDruck == -1 || _d > this.maximalsterDruck)
              this.maximalsterDruck = _d;
            this.averageDruck += _d;

            // Consumption statistics take the entry's consumption number unscaled.
            float verbrauch = (float)entries[b].getVerbrauchsZahl();
            if(this.minimalsterVerbrauch == -1 || verbrauch < this.minimalsterVerbrauch)
              this.minimalsterVerbrauch = verbrauch;
            if(this.maximalsterVerbrauch == -1 || verbrauch > this.maximalsterVerbrauch)
              this.maximalsterVerbrauch = verbrauch;
            this.averageVerbrauch += verbrauch;

            // MARK Durchfluss Verbrauch

            if(typ2 == 130)
            { // Durchfluss
              // Flow is a per-minute rate: the scaled reading is divided by 60 and multiplied by
              // the interval seconds.
              float dmin = cfg.getSensorWerte4mAMaster(2);
              float dmax = cfg.getSensorWerte20mAMaster(2);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());

              Float f = (Float)flows.get("2");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              // Example: 12 per minute over 30 seconds adds 12 / 60 * 30 = 6 to the total under
              // key "2".
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("2", new Float(sum));
            }

            if(typ2 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(2);
              float dmax = cfg.getSensorWerte20mAMaster(2);
              float mi = cfg.getSensorAEAlarmMinMaster(2);
              float ma = cfg.getSensorAEAlarmMaxMaster(2);
              // Reading scaled by Util.getRealGKVerbrauchsValue from the alarm range and the 4 mA
              // and 20 mA values into an hourly rate.
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE2(), dmin, dmax);

              Float f = (Float)kawes.get("2");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              // Example: a rate of 7.2 over 60 seconds adds 7.2 / 3600 * 60 = 0.12.
              d = (d / 3600) * mydiff;
              sum = sum  + d;
              kawes.put("2", new Float(sum));
            }

            if(typ2 == 142)
            { // Universelleingang
              // The time unit comes from UNIVERSAL.DAT per input; without one, the input adds
              // nothing.
              String timesignature = usensor.getTimeSignature(2);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                // "min", "sec" and "hour" map to 60, 1 and 3600 seconds per unit.
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;

                float dmin = cfg.getSensorWerte4mAMaster(2);
                float dmax = cfg.getSensorWerte20mAMaster(2);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());

                Float f = (Float)unis.get("2");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                // Example: a reading of 30 per minute over 120 seconds adds 30 / 60 * 120 = 60.
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("2", new Float(sum));
              }
            }

            // Inputs AE3 and AE4 repeat the same three cases under keys "3" and "4".
            if(typ3 == 130)
            { // Durchfluss
              float dmin = cfg.getSensorWerte4mAMaster(3);
              float dmax = cfg.getSensorWerte20mAMaster(3);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());

              Float f = (Float)flows.get("3");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("3", new Float(sum));
            }

            if(typ3 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(3);
              float dmax = cfg.getSensorWerte20mAMaster(3);
              float mi = cfg.getSensorAEAlarmMinMaster(3);
              float ma = cfg.getSensorAEAlarmMaxMaster(3);
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE3(), dmin, dmax);

              Float f = (Float)kawes.get("3");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 3600) * mydiff;

              sum = sum  + d;
              kawes.put("3", new Float(sum));
            }

            if(typ3 == 142)
            { // Universelleingang
              String timesignature = usensor.getTimeSignature(3);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;


                float dmin = cfg.getSensorWerte4mAMaster(3);
                float dmax = cfg.getSensorWerte20mAMaster(3);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());

                Float f = (Float)unis.get("3");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("3", new Float(sum));
              }
            }


            if(typ4 == 130)
            { // Durchfluss
              float dmin = cfg.getSensorWerte4mAMaster(4);
              float dmax = cfg.getSensorWerte20mAMaster(4);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());

              Float f = (Float)flows.get("4");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("4", new Float(sum));
            }

            if(typ4 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(4);
              float dmax = cfg.getSensorWerte20mAMaster(4);
              float mi = cfg.getSensorAEAlarmMinMaster(4);
              float ma = cfg.getSensorAEAlarmMaxMaster(4);
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE4(), dmin, dmax);

              Float f = (Float)kawes.get("4");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 3600) * mydiff;
              sum = sum  + d;
              kawes.put("4", new Float(sum));
            }

            if(typ4 == 142)
            { // Universelleingang
              String timesignature = usensor.getTimeSignature(4);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;

                float dmin = cfg.getSensorWerte4mAMaster(4);
                float dmax = cfg.getSensorWerte20mAMaster(4);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());

                Float f = (Float)unis.get("4");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("4", new Float(sum));
              }
            }




            // Module states also come from entry u, so a compressor's state at the start of an
            // interval decides how that interval counts.
            BinModul[] modules = entries[u].getModules();
            if(modules != null)
            {
              for(int c=0;c<modules.length;c++)
              { // für alle Module im Entry


                // Modules with K = 1 are handled as compressors with load, idle and switch
                // counting; all others only feed signal ports and analog sums.
                if(modules[c].getK()==1)
                { // Modul ist Master
                  int nr = modules[c].getNummer();
                  // Each module owns two analog inputs from AE5 on: module 1 maps to AE5 and AE6,
                  // module 3 to AE9 and AE10.
                  int ae1 = 4 + ((nr*2)-1);
                  int ae2 = 4 + (nr*2);
                  // aetyp decides how the first input is valued (192 for the GK path, 133 for a
                  // measured rate, 132 for cosine-mask power); aetyp2 decides whether the second
                  // input already supplies power.
                  int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                  int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);

                  /* MARK Verbrauch */

                  if(aetyp2 == 142)
                  { // Universelleingang
                    // Universal input on the module's second channel, summed under its AE number
                    // with the same time-unit scaling.
                    String timesignature = usensor.getTimeSignature(ae2);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());

                      Float f = (Float)unis.get(""+ae2);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae2, new Float(sum));
                    }
                  }

                  /* MARK LASTSCHALTUNGEN */
                  this.addLastschaltung(modules[c]);

                  /* MARK MOTORSCHALTUNGEN */
                  this.addMotorschaltung(modules[c]);

                  // Only master modules raise the highest number seen; the switch counters above
                  // run on every master entry whatever its state.
                  if(nr > this.maxModulNumber)
                  {
                    this.maxModulNumber = nr;
                  }

                  /* MARK LASTLAUF */
                  if(modules[c].getB()==1&&modules[c].getR1()==1&&modules[c].getL()==1)
                  { // Kompressor läuft
                    // Load state means B, R1 and L all at 1; nummer indexes the per-compressor
                    // arrays as nummer - 1.
                    int nummer = modules[c].getNummer();
                    // A start time of 0 gives no usable interval, so nothing is added.
                    if(prev != 0)
                    {
                      long diff = thetime - prev;
                      long lz = 0;
                      // lz stays 0 for the last entry of a file, so the type 192 helpers add no
                      // energy for it.
                      if(nextTime != 0)
                      {
                        lz = (nextTime - thetime);
                      }

                      // Compressors not of type 192 choose between a measured rate on AE1 and real
                      // power from the cosine mask.
                      if(aetyp!=192)
                      {
                        // Without cosine-mask power the run time always counts, but energy is
                        // added here only for a type 133 input; other types get their energy in
                        // the final pass.
                        if(!CosinusMask.isRealPowerable(cos, this.cfg, nr))
                        { // Leistung an AE1

                          lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;

                          if(aetyp == 133)
                          {
                            float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                            float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                            double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                            double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                            int aeval = modules[c].getAE1();
                            // Measured power from the AE1 reading; energy adds power times hours,
                            // e.g. 11 over 30 seconds gives 11 * 30 / 3600 ≈ 0.092.
                            double realwert = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);

                            // mykw collects the momentary power of all compressors in this entry
                            // for the min, max and average statistics.
                            mykw = mykw + (float)realwert;
                            lastKW[nummer-1] = lastKW[nummer-1] + (((double)diff / 3600.0) * realwert);

                            float d = (float)realwert;
                            Float f = (Float)kawes.get(""+ae1);
                            float sum = 0;
                            if(f != null)
                            {
                              sum = ((Float)f).floatValue();
                            }
                            d = (d / 3600) * diff;
                            sum = sum  + d;
                            kawes.put(""+ae1, new Float(sum));
                          }
                        }
                        else
                        { // Leistung an AE2
                          // With cosine-mask power available, time and energy count only when AE1
                          // is type 132.
                          if(aetyp==132)
                          {
                            lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;

                            // Real power for this compressor computed by the cosine mask from the
                            // AE1 reading.
                            double realwert = CosinusMask.getRealPower(cos, this.cfg, nummer, modules[c].getAE1());
                            lastKW[nummer-1] = lastKW[nummer-1] + ((double)diff / 3600.0) * realwert;

                            mykw = (float)(mykw + realwert);
                          }
                        }

                        // Rest der KW aus Config Speicher, wenn kein Wert übrig ist
                        if(aetyp2 != 133 && aetyp2 != 132)
                          mykw += cfg.getLastlauf(nummer);
                      }
                      else
                      { // GK-Verbrauch

                        // For type 192 the run time counts here, while power and energy come from
                        // getGKLast over the forward interval lz.
                        lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;
                        mykw = mykw + getGKLast(nr, modules[c], lz);
                      }
                    }
                  }

                  /* MARK LEERLAUF */
                  if(modules[c].getB()==1&&modules[c].getError()==0&&modules[c].getS()==0&&modules[c].getM()==1&&modules[c].getL()==0&&modules[c].getR1()==1)
                  { // Kompressor im Leerlauf
                    // Idle state needs B, M and R1 at 1 and L, S and error at 0; the branches
                    // mirror the load case with the idle arrays and cfg.getLeerlauf.
                    int nummer = modules[c].getNummer();
                    if(prev != 0)
                    {
                      long diff = thetime - prev;
                      long lz = 0;
                      if(nextTime != 0)
                      {
                        lz = (nextTime - thetime);
                      }

                      if(aetyp!=192)
                      {
                        if(!CosinusMask.isRealPowerable(cos, this.cfg, nr))
                        { // Leistung an AE1

                          leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;

                          if(aetyp == 133)
                          {
                            float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                            float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                            double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                            double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                            int aeval = modules[c].getAE1();
                            double realwert = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);

                            mykw = mykw + (float)realwert;
                            // Idle energy uses the same hours-times-power step as load.
                            leerKW[nummer-1] = leerKW[nummer-1] + ((diff * 1.0/3600.0) * realwert);

                            float d = (float)realwert;
                            Float f = (Float)kawes.get(""+ae1);
                            float sum = 0;
                            if(f != null)
                            {
                              sum = ((Float)f).floatValue();
                            }
                            d = (d / 3600) * diff;
                            sum = sum  + d;
                            kawes.put(""+ae1, new Float(sum));
                          }
                        }
                        else
                        { // Leistung an AE2
                          if(aetyp==132)
                          {
                            leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;

                            double realwert = CosinusMask.getRealPower(cos, this.cfg, nummer, modules[c].getAE1());
                            leerKW[nummer-1] = leerKW[nummer-1] + ((diff * 1.0/3600.0) * realwert);

                            mykw = (float)(mykw + realwert);
                          }
                        }

                        // Rest der KW aus Config Speicher, wenn kein Wert übrig ist
                        if(aetyp2 != 133 && aetyp2 != 132)
                          mykw += cfg.getLeerlauf(nummer);
                      }
                      else
                      { // GK-Verbrauch

                        leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;
                        // getGKLeer returns the configured or measured idle power and books idle
                        // energy into GKKWLeer.
                        mykw = mykw + getGKLeer(nr, modules[c], lz);
                      }
                    }
                  }
                }
                else
                { // Modul ist kein Master
                  // Non-master modules add interval seconds to signal ports and sum their analog
                  // inputs.
                  int nr = modules[c].getNummer();
                  int ae1 = 4 + ((nr*2)-1);
                  int ae2 = 4 + (nr*2);

                  int t1 = cfg.getSensorTypAE5ToAE132(ae1);
                  int t2 = cfg.getSensorTypAE5ToAE132(ae2);

                  int s_ = modules[c].getS();
                  int m_ = modules[c].getM();
                  int b_ = modules[c].getB();

                  if(s_ == 1)
                  {
                    // Only inputs the DIHandler reports as type 2 count toward
                    // betriebsmeldung_zeit; each active letter adds the full interval.
                    DIModul sm = dh.getModuleByModulNumber(nr, "S");
                    if(sm.getType() == 2)
                    {
                      // Turns module number and letter into the array index.
                      int real = Util.getRealSMBPortNumber(nr, "S");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }

                  if(m_ == 1)
                  {
                    DIModul sm = dh.getModuleByModulNumber(nr, "M");
                    if(sm.getType() == 2)
                    {
                      int real = Util.getRealSMBPortNumber(nr, "M");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }

                  if(b_ == 1)
                  {
                    DIModul sm = dh.getModuleByModulNumber(nr, "B");
                    if(sm.getType() == 2)
                    {
                      int real = Util.getRealSMBPortNumber(nr, "B");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }

                  if(t1 == 130)
                  {	// Flow an AE1
                    // Flow on the module's first input, summed under its AE number as for the
                    // master inputs.
                    float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                    float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                    float d = Util.getRealValue(mmin, mmax, modules[c].getAE1());

                    Float f = (Float)flows.get(""+ae1);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 60) * mydiff;
                    sum = sum  + d;
                    flows.put(""+ae1, new Float(sum));
                  }
                  if(t2 == 130)
                  {	// Flow an AE2
                    float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                    float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                    float d = Util.getRealValue(mmin, mmax, modules[c].getAE2());

                    Float f = (Float)flows.get(""+ae2);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 60) * mydiff;
                    sum = sum  + d;
                    flows.put(""+ae2, new Float(sum));
                  }

                  if(t1 == 133)
                  { // GK-Verbrauch an AE1
                    // A type 133 input on a non-master module adds its hourly rate times hours
                    // under its AE number in kawes.
                    float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                    float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                    float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                    float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                    float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[c].getAE1(), dmin, dmax);

                    Float f = (Float)kawes.get(""+ae1);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 3600) * mydiff;
                    sum = sum  + d;
                    kawes.put(""+ae1, new Float(sum));
                  }
                  if(t2 == 133)
                  { // GK-Verbrauch an AE2
                    float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                    float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                    float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                    float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                    float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[c].getAE2(), dmin, dmax);

                    Float f = (Float)kawes.get(""+ae2);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 3600) * mydiff;
                    sum = sum  + d;
                    kawes.put(""+ae2, new Float(sum));
                  }


                  if(t1 == 142)
                  { // Universelleingang
                    // Universal inputs on non-master modules follow the same time-unit scaling as
                    // on the master inputs.
                    String timesignature = usensor.getTimeSignature(ae1);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE1());

                      Float f = (Float)unis.get(""+ae1);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae1, new Float(sum));
                    }
                  }

                  if(t2 == 142)
                  { // Universelleingang
                    String timesignature = usensor.getTimeSignature(ae2);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());

                      Float f = (Float)unis.get(""+ae2);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae2, new Float(sum));
                    }
                  }
                }
              }
            }
            modules = null;

            // mykw still at -1 means no power was added for this entry, and such an entry feeds no
            // power statistic.
            if(mykw > -1)
            {
              // Undoes the -1 start: one compressor in load at 5.5 leaves mykw at 4.5, and adding
              // 1 gives 5.5.
              mykw = mykw + 1;
              if(this.minimalsterKW == -1 || mykw < this.minimalsterKW)
                this.minimalsterKW = mykw;
              if(this.maximalsterKW == -1 || mykw > this.maximalsterKW)
                this.maximalsterKW = mykw;
              this.averageKW += mykw;
            }
          }
          // Every entry of the file is counted, including those that added no power sample.
          this.counterdruck += entries.length;
          this.counterverbrauch += entries.length;
          this.counterKW += entries.length;
        }

        entries = null;
      }
      catch(Exception ex)
      {
        // A failing file is printed, listed in CommunicatorServlet.CORUPPT_FILES and skipped; sums
        // it already added remain.
        System.out.println("FEHLER IN " + files[a]);
        CommunicatorServlet.CORUPPT_FILES.add(files[a]);
      }
    }


    // Running sums become averages; with no entries at all the float division 0 / 0 yields NaN.
    this.averageDruck = this.averageDruck / (float)this.counterdruck;
    this.averageVerbrauch = this.averageVerbrauch / (float)this.counterverbrauch;
    this.averageKW = this.averageKW / (float)counterKW;


    // Final pass per compressor 1 to COMPCOUNT replaces energies where no measurement was used.
    for(int i=1;i<(WebConfig.COMPCOUNT+1);i++)
    {
      // Same AE numbering as in the walk: compressor i uses AE 2i + 3 and 2i + 4.
      int ae1 = 4 + ((i*2)-1);
      int typ = cfg.getSensorTypAE5ToAE132(ae1);
      int ae2 = 4 + (i*2);
      int aetyp = cfg.getSensorTypAE5ToAE132(ae2);

      if(typ!=192)
      {
        // Neither cosine-mask power nor a type 133 input: energy is run hours times configured
        // power, e.g. 7200 s in load at 15 gives 2 * 15 = 30.
        if(!CosinusMask.isRealPowerable(cos, cfg, i) && typ != 133)
        { // Standard (ungemessene Leistung)
          lastKW[i-1] = (lastLaufZeit[i-1] / 3600.0) * cfg.getLastlauf(i);
          leerKW[i-1] = (leerLaufZeit[i-1] / 3600.0) * cfg.getLeerlauf(i);
        }
      }
      else
      { // Getränkekompressor
        // GKKW already holds the load kWh summed over all load samples.
        lastKW[i-1] = GKKW[i-1];
        // Idle energy of type 192 uses the configured maximum idle power, e.g. 1800 s at 4 gives
        // 0.5 * 4 = 2.
        leerKW[i-1] = (leerLaufZeit[i-1] / 3600.0) * cfg.getMaxLeerlaufGK(i);
      }
    }

    for(int i=1;i<(WebConfig.COMPCOUNT+1);i++)
    { //  MARK Getränkekompressor Fall
      int ae1 = 4 + ((i*2)-1);
      int typ = cfg.getSensorTypAE5ToAE132(ae1);
      int ae2 = 4 + (i*2);
      int aetyp = cfg.getSensorTypAE5ToAE132(ae2);

      // Second pass for type 192 stores the summed load readings in GKLeistung.
      if(typ == 192)
      {
        double lastwert = 0;
        if((GKLastVerbrauch[i-1] != 0) && (GKLastCount[i-1] != 0))
        {
          lastwert = GKLastVerbrauch[i-1] / GKLastCount[i-1];
        }
        double leerwert = 0;
        if((GKLeerVerbrauch[i-1] != 0) && (GKLeerCount[i-1] != 0))
        {
          leerwert = GKLeerVerbrauch[i-1] / GKLeerCount[i-1];
        }

        GKLeistung[i-1] = GKLastVerbrauch[i-1]; //GK Leistung
      }
    }
    // Releases the inputs; since both walks depend on cfg, the instance is not recalculated.
    files = null;
    cfg = null;
  }

  /**
   * ONLY FOR DIRECT USAGE
   */
  public void readDirect()
  { // ONLY FOR DIRECT USAGE

    // Same walk as read over the files named in dats, without the pressure, consumption and power
    // statistics, and charting each day.
    DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());

    int counting = 0;
    double summeflow = 0;

    // All days are plotted on one fixed reference day, so their times share one 24-hour axis.
    int day1 = 19;
    int month1 = 8;
    int year1 = 1963;

    // Midnight at the start and end of the reference day; they become empty points that stretch
    // each series over the whole day.
    Second init = new Second(0,0,0,day1,month1,year1);
    Second init2 = new Second(0,0,0,day1+1,month1,year1);

    try
    {
      // Starts the collection that receives one series per file.
      this.ds = this.createDataset();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // Language resources for weekday names and the label of the average series.
    Gui gui = Gui.readObject(CommunicatorServlet.REALPATH + "/WEB-INF/ressource/language.res");

    String weekday1 = "";
    String weekday2 = "";

    // Weekday names of the first and last file, used for datumString.
    if(this.dats != null)
    {
      weekday1 = Util.getWeekDayFormFile(this.dats[0], gui, "" + cfg.getSprache());
      weekday2 = Util.getWeekDayFormFile(this.dats[this.dats.length-1], gui, "" + cfg.getSprache());
    }

    for(int a=0;a<dats.length;a++)
    { // für alle days

      try
      {
        // Each file is opened and fully loaded here; failures are caught per file below.
        BinReader r = new BinReader(dir + "/" + dats[a]);
        r.loadAll();

        String weekday = Util.getWeekDayFormFile(this.dats[a], gui, "" + cfg.getSprache());

        // Series label is the weekday plus the date from the file header.
        String s = weekday + " " + r.getHead().getDatum();
        TimeSeries s1 = new TimeSeries(s, Second.class);

        // datumString ends as "first - last"; with a single file the last-file branch appends to
        // it and the following check resets it to the first file alone.
        if(a == 0)
        {
          this.datumString = weekday1 + " " + r.getHead().getDatum();
        }

        if(a == dats.length-1)
        {
          this.datumString = this.datumString + " - " + weekday2 + " " +r.getHead().getDatum();
        }

        if(dats.length == 1)
        {
          this.datumString = weekday1 + " " +r.getHead().getDatum();
        }

        BinEntry[] entries = r.getEntries();

        // c1 cycles 1 to 6 and restarts per file, so entries 0, 6, 12 and so on are charted.
        int c1 = 1;
        if(entries != null)
        {
          for(int b=0;b<entries.length;b++)
          { // für alle Einträge in days
            Time t = new Time(entries[b].getTime());
            // Only hour and minute are kept, with seconds set to 0, placed on the reference day.
            Second sec = new Second(0, t.getMinute(), t.getHour(), day1,month1,year1); // second, minute, hour, day, month, year

            // The consumption value is hex text; when it does not parse, the exception is printed
            // and 0 is plotted.
            String wert = entries[b].getVerbrauch();
            float tmp = 0;
            try
            {
              tmp = Hex.hexToFloat(wert);
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }

            double val = tmp;

            // nur jeder sechste Eintrag kommt in die Grafik
            if(c1 == 1)
            {
              // addOrUpdate overwrites a point for the same minute, so a later charted entry in
              // that minute wins.
              s1.addOrUpdate(sec, val);

              // Min, max and the average source use only charted points.
              if(val < this.minFlow) this.minFlow = val;
              if(val > this.maxFlow) this.maxFlow = val;

              summeflow = summeflow + val;
              counting++;
            }

            c1++;
            if(c1==7) c1=1;



            // From here on each entry is handled as in read, with the interval ending at this
            // entry valued by entry u.
            int u = 0;
            boolean active = false;


            if(b>0)
            {
              u = b - 1;
            }
            else u = b;

            long prev = 0;
            if(b==0) prev = DateUtils.getDateValue("00:00:00");
            else prev = entries[b-1].getTime();

            long thetime = entries[b].getTime();
            long nextTime = 0; // Dient zur Berechnung der Laufzeit bei Getränkekompressoren
            if(b<entries.length-1)
            {
              nextTime = entries[b+1].getTime();
            }
            long mydiff  = thetime - prev;


            int typ2 = cfg.getSensorTypMaster(2);
            int typ3 = cfg.getSensorTypMaster(3);
            int typ4 = cfg.getSensorTypMaster(4);

            if(typ2 == 130)
            { // Durchfluss
              float dmin = cfg.getSensorWerte4mAMaster(2);
              float dmax = cfg.getSensorWerte20mAMaster(2);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());

              Float f = (Float)flows.get("2");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("2", new Float(sum));
            }

            if(typ2 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(2);
              float dmax = cfg.getSensorWerte20mAMaster(2);
              float mi = cfg.getSensorAEAlarmMinMaster(2);
              float ma = cfg.getSensorAEAlarmMaxMaster(2);
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE2(), dmin, dmax);

              Float f = (Float)kawes.get("2");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 3600) * mydiff;
              sum = sum  + d;
              kawes.put("2", new Float(sum));
            }

            if(typ2 == 142)
            { // Universelleingang
              String timesignature = usensor.getTimeSignature(2);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;

                float dmin = cfg.getSensorWerte4mAMaster(2);
                float dmax = cfg.getSensorWerte20mAMaster(2);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());

                Float f = (Float)unis.get("2");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("2", new Float(sum));
              }
            }

            if(typ3 == 130)
            { // Durchfluss
              float dmin = cfg.getSensorWerte4mAMaster(3);
              float dmax = cfg.getSensorWerte20mAMaster(3);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());

              Float f = (Float)flows.get("3");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("3", new Float(sum));
            }

            if(typ3 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(3);
              float dmax = cfg.getSensorWerte20mAMaster(3);
              float mi = cfg.getSensorAEAlarmMinMaster(3);
              float ma = cfg.getSensorAEAlarmMaxMaster(3);
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE3(), dmin, dmax);

              Float f = (Float)kawes.get("3");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 3600) * mydiff;
              sum = sum  + d;
              kawes.put("3", new Float(sum));
            }

            if(typ3 == 142)
            { // Universelleingang
              String timesignature = usensor.getTimeSignature(3);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;

                float dmin = cfg.getSensorWerte4mAMaster(3);
                float dmax = cfg.getSensorWerte20mAMaster(3);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());

                Float f = (Float)unis.get("3");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("3", new Float(sum));
              }
            }

            if(typ4 == 130)
            { // Durchfluss
              float dmin = cfg.getSensorWerte4mAMaster(4);
              float dmax = cfg.getSensorWerte20mAMaster(4);
              float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());

              Float f = (Float)flows.get("4");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 60) * mydiff;
              sum = sum  + d;
              flows.put("4", new Float(sum));
            }

            if(typ4 == 133)
            { // GK-Verbrauch
              float dmin = cfg.getSensorWerte4mAMaster(4);
              float dmax = cfg.getSensorWerte20mAMaster(4);
              float mi = cfg.getSensorAEAlarmMinMaster(4);
              float ma = cfg.getSensorAEAlarmMaxMaster(4);
              float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[u].getAE4(), dmin, dmax);

              Float f = (Float)kawes.get("4");
              float sum = 0;
              if(f != null)
              {
                sum = ((Float)f).floatValue();
              }
              d = (d / 3600) * mydiff;
              sum = sum  + d;
              kawes.put("4", new Float(sum));
            }

            if(typ4 == 142)
            { // Universelleingang
              String timesignature = usensor.getTimeSignature(4);

              if(timesignature == null || timesignature.equals("")) {}
              else
              {
                float factor = 0;
                if(timesignature.equals("min")) factor = 60;
                else if(timesignature.equals("sec")) factor = 1;
                else if(timesignature.equals("hour")) factor = 3600;

                float dmin = cfg.getSensorWerte4mAMaster(4);
                float dmax = cfg.getSensorWerte20mAMaster(4);
                float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());

                Float f = (Float)unis.get("4");
                float sum = 0;
                if(f != null)
                {
                  sum = ((Float)f).floatValue();
                }
                d = (d / factor) * mydiff;
                sum = sum  + d;
                unis.put("4", new Float(sum));
              }
            }





            // Master and non-master handling matches read, except that no power statistic is
            // built.
            BinModul[] modules = entries[u].getModules();
            if(modules != null)
            {
              for(int c=0;c<modules.length;c++)
              { // für alle Module im Entry


                if(modules[c].getK()==1)
                { // Modul ist Master
                  int nr = modules[c].getNummer();
                  int ae1 = 4 + ((nr*2)-1);
                  int ae2 = 4 + (nr*2);
                  int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                  int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);

                  if(aetyp2 == 142)
                  { // Universelleingang
                    String timesignature = usensor.getTimeSignature(ae2);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());

                      Float f = (Float)unis.get(""+ae2);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae2, new Float(sum));
                    }
                  }

                  // Switch counters and highest module number are updated as in read.
                  this.addLastschaltung(modules[c]);
                  this.addMotorschaltung(modules[c]);

                  if(nr > this.maxModulNumber)
                  {
                    this.maxModulNumber = nr;
                  }

                  if(modules[c].getB()==1&&modules[c].getR1()==1&&modules[c].getL()==1)
                  { // Kompressor läuft
                    int nummer = modules[c].getNummer();
                    if(prev != 0)
                    {
                      long diff = thetime - prev;
                      long lz = 0;
                      if(nextTime != 0)
                      {
                        lz = (nextTime - thetime);
                      }

                      if(aetyp!=192)
                      {
                        if(!CosinusMask.isRealPowerable(cos, this.cfg, nr))
                        { // Leistung an AE1

                          lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;

                          if(aetyp == 133)
                          {
                            float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                            float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                            double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                            double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                            int aeval = modules[c].getAE1();
                            double realwert = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);

                            lastKW[nummer-1] = lastKW[nummer-1] + (((double)diff / 3600.0) * realwert);

                            float d = (float)realwert;
                            Float f = (Float)kawes.get(""+ae1);
                            float sum = 0;
                            if(f != null)
                            {
                              sum = ((Float)f).floatValue();
                            }
                            d = (d / 3600) * diff;
                            sum = sum  + d;
                            kawes.put(""+ae1, new Float(sum));
                          }
                        }
                        else
                        { // Leistung an AE2
                          if(aetyp==132)
                          {
                            lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;
                            double realwert = CosinusMask.getRealPower(cos, this.cfg, nummer, modules[c].getAE1());
                            lastKW[nummer-1] = lastKW[nummer-1] + ((double)diff / 3600.0) * realwert;
                          }
                        }
                      }
                      else
                      { // GK-Verbrauch
                        lastLaufZeit[nummer-1] = lastLaufZeit[nummer-1] + diff;
                        // The returned power is not used here; the call still books
                        // GKLastVerbrauch, GKLastCount and GKKW.
                        getGKLast(nr, modules[c], lz);
                      }
                    }
                  }

                  if(modules[c].getB()==1&&modules[c].getError()==0&&modules[c].getS()==0&&modules[c].getM()==1&&modules[c].getL()==0&&modules[c].getR1()==1)
                  { // Kompressor im Leerlauf
                    int nummer = modules[c].getNummer();
                    if(prev != 0)
                    {
                      long diff = thetime - prev;
                      long lz = 0;
                      if(nextTime != 0)
                      {
                        lz = (nextTime - thetime);
                      }

                      if(aetyp!=192)
                      {
                        if(!CosinusMask.isRealPowerable(cos, this.cfg, nr))
                        { // Leistung an AE1

                          leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;

                          if(aetyp == 133)
                          {
                            float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                            float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                            double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                            double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                            int aeval = modules[c].getAE1();
                            double realwert = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);

                            leerKW[nummer-1] = leerKW[nummer-1] + ((diff * 1.0/3600.0) * realwert);

                            float d = (float)realwert;
                            Float f = (Float)kawes.get(""+ae1);
                            float sum = 0;
                            if(f != null)
                            {
                              sum = ((Float)f).floatValue();
                            }
                            d = (d / 3600) * diff;
                            sum = sum  + d;
                            kawes.put(""+ae1, new Float(sum));
                          }
                        }
                        else
                        { // Leistung an AE2
                          if(aetyp==132)
                          {
                            leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;
                            double realwert = CosinusMask.getRealPower(cos, this.cfg, nummer, modules[c].getAE1());
                            leerKW[nummer-1] = leerKW[nummer-1] + ((diff * 1.0/3600.0) * realwert);
                          }
                        }
                      }
                      else
                      { // GK-Verbrauch
                        leerLaufZeit[nummer-1] = leerLaufZeit[nummer-1] + diff;
                        // Only the side effects on GKLeerVerbrauch, GKLeerCount and GKKWLeer
                        // matter here.
                        getGKLeer(nr, modules[c], lz);
                      }
                    }
                  }
                }
                else
                { // Modul ist kein Master
                  int nr = modules[c].getNummer();
                  int ae1 = 4 + ((nr*2)-1);
                  int ae2 = 4 + (nr*2);

                  int s_ = modules[c].getS();
                  int m_ = modules[c].getM();
                  int b_ = modules[c].getB();

                  if(s_ == 1)
                  {
                    DIModul sm = dh.getModuleByModulNumber(nr, "S");
                    if(sm.getType() == 2)
                    {
                      int real = Util.getRealSMBPortNumber(nr, "S");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }

                  if(m_ == 1)
                  {
                    DIModul sm = dh.getModuleByModulNumber(nr, "M");
                    if(sm.getType() == 2)
                    {
                      int real = Util.getRealSMBPortNumber(nr, "M");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }

                  if(b_ == 1)
                  {
                    DIModul sm = dh.getModuleByModulNumber(nr, "B");
                    if(sm.getType() == 2)
                    {
                      int real = Util.getRealSMBPortNumber(nr, "B");
                      betriebsmeldung_zeit[real] += mydiff;
                    }
                  }


                  // Types of the two inputs are looked up after the signal ports here, with the
                  // same result as in read.
                  int t1 = cfg.getSensorTypAE5ToAE132(ae1);
                  int t2 = cfg.getSensorTypAE5ToAE132(ae2);

                  if(t1 == 130)
                  { // Flow an AE1
                    float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                    float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                    float d = Util.getRealValue(mmin, mmax, modules[c].getAE1());

                    Float f = (Float)flows.get(""+ae1);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 60) * mydiff;
                    sum = sum  + d;
                    flows.put(""+ae1, new Float(sum));
                  }
                  if(t2 == 130)
                  { // Flow an AE2
                    float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                    float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                    float d = Util.getRealValue(mmin, mmax, modules[c].getAE2());

                    Float f = (Float)flows.get(""+ae2);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 60) * mydiff;
                    sum = sum  + d;
                    flows.put(""+ae2, new Float(sum));
                  }


                  if(t1 == 133)
                  { // GK-Verbrauch an AE1
                    float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                    float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                    float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                    float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                    float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[c].getAE1(), dmin, dmax);

                    Float f = (Float)kawes.get(""+ae1);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 3600) * mydiff;
                    sum = sum  + d;
                    kawes.put(""+ae1, new Float(sum));
                  }
                  if(t2 == 133)
                  { // GK-Verbrauch an AE2
                    float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                    float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                    float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                    float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                    float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[c].getAE2(), dmin, dmax);

                    Float f = (Float)kawes.get(""+ae2);
                    float sum = 0;
                    if(f != null)
                    {
                      sum = ((Float)f).floatValue();
                    }
                    d = (d / 3600) * mydiff;
                    sum = sum  + d;
                    kawes.put(""+ae2, new Float(sum));
                  }


                  if(t1 == 142)
                  { // Universelleingang
                    String timesignature = usensor.getTimeSignature(ae1);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE1());

                      Float f = (Float)unis.get(""+ae1);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae1, new Float(sum));
                    }
                  }
                  if(t2 == 142)
                  { // Universelleingang
                    String timesignature = usensor.getTimeSignature(ae2);

                    if(timesignature == null || timesignature.equals("")) {}
                    else
                    {
                      float factor = 0;
                      if(timesignature.equals("min")) factor = 60;
                      else if(timesignature.equals("sec")) factor = 1;
                      else if(timesignature.equals("hour")) factor = 3600;

                      float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                      float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                      float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());

                      Float f = (Float)unis.get(""+ae2);
                      float sum = 0;
                      if(f != null)
                      {
                        sum = ((Float)f).floatValue();
                      }
                      d = (d / factor) * mydiff;
                      sum = sum  + d;
                      unis.put(""+ae2, new Float(sum));
                    }
                  }
                }
              }
            }
            modules = null;
          }
        }

        // Empty points at both midnights make each day's series span the full day on the axis.
        s1.addOrUpdate(init, null);
        s1.addOrUpdate(init2, null);
        // Series are added in file order; durchschnitt may later move an average series in front.
        ds.addSeries(s1);

        entries = null;
        r = null;
      }
      catch(Exception ex)
      {
        // Failed file names go to the same list as in read, and that day's series is not added.
        System.out.println("FEHLER IN " + dats[a]);
        CommunicatorServlet.CORUPPT_FILES.add(dats[a]);
      }
    }

    try
    {
      // The average series is built only when the web config says "1", and before the chart so it
      // becomes series 0.
      if(WebConfig.getDurchschnitt().equals("1"))
      {
        durchschnitt(gui);
      }

      // Renders the chart to PNG bytes; on any failure bild keeps its old value.
      JFreeChart chart  = this.createChart(ds, cfg, 16);
      ByteArrayOutputStream fo = new ByteArrayOutputStream();

      ChartUtilities.writeChartAsPNG(fo, chart, 1000, 600);
      this.bild = fo.toByteArray();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }



    // Same final energy pass as in read.
    for(int i=1;i<(WebConfig.COMPCOUNT+1);i++)
    {
      int ae1 = 4 + ((i*2)-1);
      int typ = cfg.getSensorTypAE5ToAE132(ae1);
      int ae2 = 4 + (i*2);
      int aetyp = cfg.getSensorTypAE5ToAE132(ae2);

      if(typ!=192)
      {
        if(!CosinusMask.isRealPowerable(cos, cfg, i) && typ != 133)
        { // Standard (ungemessene Leistung)
          lastKW[i-1] = (lastLaufZeit[i-1] / 3600.0) * cfg.getLastlauf(i);
          leerKW[i-1] = (leerLaufZeit[i-1] / 3600.0) * cfg.getLeerlauf(i);
        }
      }
      else
      { // Getränkekompressor
        lastKW[i-1] = GKKW[i-1];
        leerKW[i-1] = (leerLaufZeit[i-1] / 3600.0) * cfg.getMaxLeerlaufGK(i);
      }
    }

    for(int i=1;i<(WebConfig.COMPCOUNT+1);i++)
    { // Getränkekompressor Fall
      int ae1 = 4 + ((i*2)-1);
      int typ = cfg.getSensorTypAE5ToAE132(ae1);

      if(typ == 192)
      {
        double lastwert = 0;
        if((GKLastVerbrauch[i-1] != 0) && (GKLastCount[i-1] != 0))
        {
          lastwert = GKLastVerbrauch[i-1] / GKLastCount[i-1];
        }
        double leerwert = 0;
        if((GKLeerVerbrauch[i-1] != 0) && (GKLeerCount[i-1] != 0))
        {
          leerwert = GKLeerVerbrauch[i-1] / GKLeerCount[i-1];
        }

        GKLeistung[i-1] = GKLastVerbrauch[i-1]; //GK Leistung
      }
    }
    // cfg is cleared only now, after durchschnitt has used it for the language.
    files = null;
    cfg = null;

    // Mean of the charted points; with none, 0.0 / 0 gives NaN.
    this.averageFlow = summeflow / counting;

  }

  /**
   * Zählt die Motorschaltung hoch
   * @param bin BinModul
   */
  private void addMotorschaltung(BinModul bin)
  {
    // c indexes the compressor arrays; numbers at or above COMPCOUNT + 1 are ignored by the next
    // check.
    int c = bin.getNummer()-1;

    if(c < WebConfig.COMPCOUNT)
    {
      if(bin.getK() == 1)
      {
        // Motor running means M and R1 both at 1.
        if(bin.getM()==1&&bin.getR1()==1)
        { // Motor an
          // Counts only the change from off to on: M/R1 states 0, 1, 1, 0, 1 over five entries
          // give 2.
          if(!mb[c])
          {
            motorschaltungen[c]++;
            mb[c] = true;
          }
        }
        else
        {
          // Any other state clears the flag so the next start counts again.
          if(mb[c])
          {
            mb[c] = false;
          }
        }
      }
    }
  }

  /**
   * Zählt die Kompressorschaltung hoch
   * @param bin BinModul
   */
  private void addLastschaltung(BinModul bin)
  {
    // Same edge counting as addMotorschaltung, for load with L and R1 both at 1, into
    // lastschaltungen and lb.
    int c = bin.getNummer()-1;

    if(c < WebConfig.COMPCOUNT)
    {
      if(bin.getK() == 1)
      {
        if(bin.getL()==1&&bin.getR1()==1)
        { // Kompressor läuft
          if(!lb[c])
          {
            lastschaltungen[c]++;
            lb[c] = true;
          }
        }
        else
        {
          if(lb[c])
          {
            lb[c] = false;
          }
        }
      }
    }
  }

  /**
   * Rechnet laufzeit erneut aus und addiert
   * @param nr int
   * @param bin BinModul
   * @param laufzeit_in_sekunden long
   * @return float
   */
 private float getGKLast(int nr, BinModul bin, long laufzeit_in_sekunden)
  {
    // Returns 0 and changes nothing unless the compressor's first input is type 192.
    float result = 0;
    int ae1 = 4 + ((nr*2)-1);
    int ae2 = 4 + (nr*2);
    int typ = cfg.getSensorTypAE5ToAE132(ae1);
    int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
    if(typ == 192)
    {
      float maxAmpere = cfg.getMaxGK(nr);
      float minAmpere = cfg.getMinGK(nr);
      int realae = bin.getAE1();
      // AE1 current converted to power between the configured minimum and maximum GK power.
      float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);

      float orig = dd;
      // Load sample weighted by forward minutes: 20 over 90 seconds adds 20 * 1.5 = 30.
      dd = dd * (laufzeit_in_sekunden / 60.0f);
      GKLastVerbrauch[nr-1] += (double)dd;
      GKLastCount[nr-1]++;
      // lineare Interpolation zwischen minimaler und maximaler Lastlaufleistung
      double m = (cfg.getMaxLastlaufGK(nr)-cfg.getMinLastlaufGK(nr))/(cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
      // Example: power 10 to 20 mapped to load 5 to 15 gives m = 1 and b = -5, so a reading of 14
      // yields 9.
      double b = (cfg.getMinLastlaufGK(nr) - (m*cfg.getMinLeistungGK(nr)));
      double momKW =((m*orig)+b);
      result = (float)momKW;

      // Real power on AE2 from the cosine mask overrides the interpolated value.
      if((typ2 == 132) && (CosinusMask.isRealPowerable(cos, cfg, nr)))
      { // Leistung an AE2
        momKW = CosinusMask.getRealPowerAE2(cos, this.cfg, nr, bin.getAE2());
        result = (float)momKW;
      }

      // A type 133 second input also overrides it and adds its energy to kawes under the AE2
      // number.
      if(typ2 == 133)
      { // GK-Verbrauch
        float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
        float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
        double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
        double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
        int aeval = bin.getAE2();
        momKW = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
        result = (float)momKW;

        float d = (float)momKW;
        Float f = (Float)kawes.get(""+ae2);
        float sum = 0;
        if(f != null)
        {
          sum = ((Float)f).floatValue();
        }
        // Uses the forward interval, unlike the backward interval of the kawes sums in read.
        d = (d / 3600) * laufzeit_in_sekunden;
        sum = sum  + d;
        kawes.put(""+ae2, new Float(sum));
      }



     // GKKW sums kWh over the load samples and later becomes lastKW.
     this.GKKW[nr-1] = this.GKKW[nr-1] + (momKW * (laufzeit_in_sekunden / 3600.0f));
    }

    // The final momentary power, which read adds to mykw.
    return(result);
  }

  /**
   * Rechnet Laufzeit neu aus und addiert
   * @param nr int
   * @param bin BinModul
   * @param sekunden long
   * @return float
   */
  private float getGKLeer(int nr, BinModul bin, long sekunden)
  {
    // Idle counterpart of getGKLast; returns 0 and changes nothing unless the first input is type
    // 192.
    float result = 0;

    int ae1 = 4 + ((nr*2)-1);
    int ae2 = 4 + (nr*2);
    int typ = cfg.getSensorTypAE5ToAE132(ae1);
    int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
    if(typ == 192)
    {
      float maxAmpere = cfg.getMaxGK(nr);
      float minAmpere = cfg.getMinGK(nr);
      int realae = bin.getAE1();
      float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
      // Idle samples are summed without time weighting, one count per call.
      GKLeerVerbrauch[nr-1] += (double)dd;
      GKLeerCount[nr-1]++;
      double momKW = 30;
      // Idle power defaults to the configured maximum idle power and is replaced below by measured
      // AE2 power if present.
      momKW = cfg.getMaxLeerlaufGK(nr);
      result = (float)momKW;
      if((typ2 == 132) && (CosinusMask.isRealPowerable(cos, cfg, nr)))
      { // Leistung an AE2
        momKW = CosinusMask.getRealPowerAE2(cos, this.cfg, nr, bin.getAE2());
        result = (float)momKW;
      }

      // A type 133 second input supplies the idle power and adds its energy to kawes under the AE2
      // number.
      if(typ2 == 133)
      { // GK-Verbrauch
            float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
            float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
            double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
            double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
            int aeval = bin.getAE2();
            momKW = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
            result = (float)momKW;

            float d = (float)momKW;
            Float f = (Float)kawes.get(""+ae2);
            float sum = 0;
            if(f != null)
            {
              sum = ((Float)f).floatValue();
            }
            d = (d / 3600) * sekunden;
            sum = sum  + d;
            kawes.put(""+ae2, new Float(sum));
      }
     // Idle energy over the forward interval: 4 over 900 seconds adds 1.
     this.GKKWLeer[nr-1] = this.GKKWLeer[nr-1] + (momKW * (sekunden / 3600.0f));
    }

    return(result);
  }


  /**
   * Serialisiert die Berechnung
   * @param file String
   * @param b Berechnung
   */
  public static void writeToFile(String file, Berechnung b)
  {
    // Writes a fixed sequence of fields; readFromFile reads in exactly this order, so new fields
    // belong at the end and must be read inside its optional tail.
    FileOutputStream fo = null;
    try
    {
      fo = new FileOutputStream(file);
      ObjectOutputStream oo = new ObjectOutputStream(fo);

      // bild, ds, files, cfg, cos, usensor and the pressure, consumption and power statistics with
      // their counters are not written.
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
      // Boxed so the int goes through writeObject like its neighbours and is read back as an
      // Integer.
      oo.writeObject(new Integer(b.maxModulNumber));
      oo.writeObject(b.datumString);
      oo.writeObject(b.kalenderwochenbilder);
      oo.writeObject(b.kawes);
      oo.writeObject(b.GKKWLeer);
      oo.writeObject(b.unis);

      // Primitive doubles go through writeDouble and must be read back with readDouble in the same
      // position.
      oo.writeDouble(b.minFlow);
      oo.writeDouble(b.maxFlow);
      oo.writeDouble(b.averageFlow);
      oo.writeObject(b.jahr);

      oo.writeObject(b.betriebsmeldung_zeit);

      oo.flush();
      fo.flush();
      oo.close();
      fo.close();
    }
    catch(Exception e)
    {
      // On failure only the file stream is closed; a partly written file remains.
      e.printStackTrace();
      try
      {
        if(fo != null) fo.close();
      }
      catch(Exception ce)
      {
      }
    }
  }

  /**
   * Liest eine serialisierte Berechnung ein
   * @param file String
   * @return Berechnung
   */
  public static Berechnung readFromFile(String file)
  {
    Berechnung result = null;
    FileInputStream fi = null;

    try
    {
      // Starts from a fresh instance, so fields not stored in the file keep constructor values,
      // e.g. minimalsterDruck stays -1.
      result = new Berechnung();
      fi = new FileInputStream(file);
      ObjectInputStream oi = new ObjectInputStream(fi);

      // Each cast must match the type written at the same position.
      result.flows = (Hashtable)oi.readObject();
      result.dats = (String[])oi.readObject();
      result.dir = (String)oi.readObject();
      result.lastLaufZeit = (long[])oi.readObject();
      result.leerLaufZeit = (long[])oi.readObject();
      result.lastKW = (double[])oi.readObject();
      result.leerKW = (double[])oi.readObject();
      result.motorschaltungen = (int[])oi.readObject();
      result.lastschaltungen = (int[])oi.readObject();
      result.mb = (boolean[])oi.readObject();
      result.lb = (boolean[])oi.readObject();
      result.initial = (long[])oi.readObject();
      result.oldval = (long[])oi.readObject();
      result.initTime = (long[])oi.readObject();
      result.summe = (long[])oi.readObject();
      result.leersumme = (long[])oi.readObject();
      result.lastOn = (long[])oi.readObject();
      result.GKLastVerbrauch = (double[])oi.readObject();
      result.GKLastCount = (int[])oi.readObject();
      result.GKLeerVerbrauch = (double[])oi.readObject();
      result.GKLeerCount = (int[])oi.readObject();
      result.GKLeistung = (double[])oi.readObject();
      result.GKKW = (double[])oi.readObject();
      Integer x = (Integer)oi.readObject();
      result.maxModulNumber = (int)x;
      result.datumString = (String)oi.readObject();
      result.kalenderwochenbilder = (Hashtable)oi.readObject();

      // ältere Dateien enthalten diese Werte noch nicht
      try
      {
        // Files written without these fields end here; the exception is swallowed, and fields from
        // the point where reading stopped keep the values the constructor gave them.
        result.kawes = (Hashtable)oi.readObject();
        result.GKKWLeer = (double[])oi.readObject();
        result.unis = (Hashtable)oi.readObject();

        result.minFlow = oi.readDouble();
        result.maxFlow = oi.readDouble();
        result.averageFlow = oi.readDouble();
        result.jahr = (String)oi.readObject();

        result.betriebsmeldung_zeit = (long[])oi.readObject();
      }
      catch(Exception ex)
      {
      }

      oi.close();
      fi.close();
    }
    catch(Exception e)
    {
      // Returns the instance with whatever was read before the failure; null only if creating the
      // empty instance failed.
      e.printStackTrace();
      try
      {
        if(fi != null) fi.close();
      }
      catch(Exception ce)
      {
      }
    }

    return(result);
  }

  /**
   * Berechnet den maximalsten Verbrauch von allen Kompressoren
   * @param conf Config
   * @param max int
   * @return double
   */
  protected double getMaxVerbrauchRange(Config conf, int max)
  {
    // Sum of power ratings over module numbers 0 to max plus a 5 buffer, used as the upper bound
    // of the chart's value axis.
    double result = 0;

    for(int i=0;i<(max+1);i++)
    {
      String val = "" + i;
      if(val != null)
      {
        double temp = 0;
        int nummer = Integer.parseInt(val);

        int ae1 = 4 + ((nummer*2)-1);
        int typ = conf.getSensorTypAE5ToAE132(ae1);

        // Type 192 compressors contribute their maximum GK power, others their configured power.
        if(typ == 192)
        {
          temp = conf.getMaxLeistungGK(nummer);
        }
        else
        {
          temp = conf.getLeistung(nummer);
        }

        result = result + temp;
      }
    }

    // Example: if only numbers 1 and 2 report 10 and 15, the result is 30.
    result = result + 5; // 5 kW Puffer

    // Loads COS.DAT again; a positive scale there replaces the computed sum.
    CosinusMask c = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
    float xx = c.getSkale();
    if(xx > 0)
    { // Skala aus der Cosinusmaske hat Vorrang
      result = xx;
    }
    return(result);
  }

  /**
   * Erstellt das Diagramm für die Graphische Darstellung
   * @param dataset XYDataset
   * @param cfg Config
   * @param max int
   * @return JFreeChart
   */
  protected JFreeChart createChart(XYDataset dataset, Config cfg, int max)
  {
      // Time series chart without title or time axis label, the value axis labelled with the power
      // unit, legend and tooltips on, URLs off.
      JFreeChart chart = ChartFactory.createTimeSeriesChart(
          "",
          "",
          cfg.getEinheitLeistung(),
          dataset,
          true,
          true,
          false
      );

    // The passed max is replaced by 16, so the range sum covers module numbers 0 to 16.
    max = 16;
      // Stops change events while the chart is being set up.
      chart.setNotify(false);
      chart.setAntiAlias(false);
      chart.setBackgroundPaint(Color.white);

      XYPlot plot = (XYPlot) chart.getPlot();
      plot.setBackgroundPaint(Color.white);
      plot.setDomainGridlinePaint(Color.darkGray);
      plot.setRangeGridlinePaint(Color.darkGray);

      plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
      plot.setDomainCrosshairVisible(true);
      plot.setRangeCrosshairVisible(true);

      plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      XYItemRenderer r = plot.getRenderer();
      // Lines are drawn without point markers.
      if (r instanceof XYLineAndShapeRenderer) {
          XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
          renderer.setBaseShapesVisible(false);
          renderer.setBaseShapesFilled(false);



      int mycount = dataset.getSeriesCount();

      // durchschnitt puts the average at index 0, so it is drawn blue with a 2 pixel stroke.
      if(WebConfig.getDurchschnitt().equals("1"))
      { // Durchschnitt ist die erste Serie
        renderer.setSeriesPaint(0, Color.blue);
        renderer.setSeriesStroke(0, new BasicStroke(2));

      }
      }

      // The time axis shows only hours and minutes, matching the single reference day.
      DateAxis axis = (DateAxis) plot.getDomainAxis();
      axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

      NumberAxis ra = (NumberAxis)plot.getRangeAxis();
      ra.setAutoRangeIncludesZero(true);
      // Fixed range from 0, so every chart uses the same scale for the same configuration.
      ra.setRange(0, this.getMaxVerbrauchRange(cfg, max));

      // Value labels always show exactly one decimal place.
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMaximumFractionDigits(1);
      nf.setMinimumFractionDigits(1);
      ra.setNumberFormatOverride(nf);

      return chart;
  }

  /**
   * Erzeugt ein TimeSeriesCollection mit keinerlei Daten
   * @return TimeSeriesCollection
   * @throws Exception
   */
  protected TimeSeriesCollection createDataset()
      throws Exception
  {

  // Empty collection; series are added by readDirect and durchschnitt.
  TimeSeriesCollection dataset = new TimeSeriesCollection();

    return(dataset);
  }

  /**
   * Erzeugt eine Durchschnittsdarstellung
   * @param gui Gui
   */
  public void durchschnitt(Gui gui)
  {
    // Same reference day as readDirect, so its minute keys find the day series' points.
    int day1 = 19;
    int month1 = 8;
    int year1 = 1963;

    Second init = new Second(0,0,0,day1,month1,year1);
    Second init2 = new Second(0,0,0,day1+1,month1,year1);

    // this.cfg must still be set, which holds because readDirect calls this before clearing it.
    String textByKey = gui.getTextByKey("durchschnitt", "" + this.cfg.getSprache());

    TimeSeries s = new TimeSeries(textByKey, Second.class);
    // 86400 seconds; stepping by 60 gives 1440 points, one per minute.
    long completeday = (long)(24*3600);

    for(long i=0;i<completeday;i=i+60)
    {
      int divisor = 0;
      double wert = 0;

      int stunde = 0;
      int minute = 0;

      // Time splits the second count into hour and minute for the lookup key.
      Time t = new Time(i);
      stunde = t.getHour();
      minute = t.getMinute();

      Second sec = new Second(0, minute, stunde, day1,month1,year1); // second, minute, hour, day, month, year

      for(int a=0;a<ds.getSeriesCount();a++)
      {
          TimeSeries temp = ds.getSeries(a);
          // getDataItem returns null where a day has no point at that minute, and such days are
          // left out.
          TimeSeriesDataItem item = temp.getDataItem(sec); // Wert zur Sekunde suchen

          if(item != null)
          {
            Number n = item.getValue();
            if(n != null)
            {
              double tempi = n.doubleValue();
              // Zero and negative values are left out: values 4, 0 and 6 give (4 + 6) / 2 = 5.
              if(tempi > 0)
              {
                wert = wert + n.doubleValue();
                divisor++;
              }
            }
          }
      }



      // With no positive value at a minute, the average point stays 0.
      if(divisor > 0)
      {
        wert = wert / divisor;
      }

      s.addOrUpdate(sec, wert);

    }

    // Empty points at both midnights stretch the average over the whole day like the day series.
    s.addOrUpdate(init, null);
    s.addOrUpdate(init2, null);


    // Durchschnitt als erste Serie einfügen, danach die übrigen Serien
    int menge = ds.getSeriesCount();
    // Collects the existing series so the average can be placed first.
    Vector v = new Vector();
    for(int i=0;i<menge;i++)
    {
      v.add((TimeSeries)ds.getSeries(i));
    }

    // The collection is emptied and refilled so the average becomes series 0, the one createChart
    // styles.
    ds.removeAllSeries();
    ds.addSeries(s);

    for(int i=0;i<v.size();i++)
    {
      TimeSeries t = (TimeSeries)v.elementAt(i);
      ds.addSeries(t);
    }

    v.clear();
    v = null;
  }

  /**
   * Liefert das Aktuelle Jahr für PDF Berechnung
   * @return String
   */
  public String getJahr()
  {
    // Year kept for PDF output; serialized by writeToFile and restored in the optional tail of
    // readFromFile.
    return this.jahr;
  }

  /**
   * Setzt das aktuelle Jahr für PDF Berechnung
   * @param jahr String
   */
  public void setJahr(String jahr)
  {
    this.jahr = jahr;
  }

}
