/*
 * Shows a JFreeChart line chart of today's recorded sensor readings inside a Swing panel. The
 * multi-series constructor picks every input whose configured type equals a requested type and
 * gives each its own series in the map h; setMMDataMain fills them, and createChartMain draws them
 * on a shared value range. The single-input constructors choose setMMData, setCompData or
 * setAMData by input number to fill one series plus optional dashed limit lines, then call
 * createChart. Raw values from control.reader's entries are converted through Util using
 * configured 4 mA and 20 mA values. A fill method must run before its chart method, which reads
 * the title, unit and range it stores.
 */
package wf.applet;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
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
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.WebConfig;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class AEPanel extends JPanel {

    /**
     * Shared controller: configuration (conf), titles (asm, gui), recorded data (reader), header
     * and the single AEThread reference that every constructor checks.
     */
    protected AppletControler control;

    /**
     * Set by the constructors and fill methods; createChart passes it to the frame header, so it
     * must be final before the chart is built.
     */
    protected String title = "";
    /**
     * Unit text, used as the value-axis label by both chart builders.
     */
    protected String einheit = "";
    protected JFreeChart chart=null;
    /**
     * Data series of the single-input constructors; it is added to the dataset first, so it is
     * series 0 and createChart paints it red.
     */
    protected TimeSeries series;
    protected ChartPanel chartpanel;
    /**
     * Input number that selects the fill method: below 5 is a master input, 5 to thirtysix goes to
     * setCompData, higher goes to setAMData.
     */
    protected int ae;

    /**
     * Module number matched against each BinModul's getNummer() in setCompData and setAMData.
     */
    protected int channel;
    /**
     * 1 takes the module's first value (getAE1); any other value takes the second (getAE2).
     */
    protected int oneortwo;

    /**
     * Configured 4 mA and 20 mA values of the last input processed; createChart uses them as the
     * value range when they differ.
     */
    protected double min;
    protected double max;

    /**
     * Configured alarm min and max, used by setMMDataMain as the conversion and range bounds for
     * types 132 and 133.
     */
    protected double min1;
    protected double max1;

    /**
     * Value range built up over all series in setMMDataMain. Both start at 0.0, so in the normal
     * case (min below max) the range always includes zero.
     */
    protected double chartmin;
    protected double chartmax;

    /**
     * When true, no limit series are added and createChart sets no dashed style for series 1 and
     * 2.
     */
    protected boolean all;
    
    protected int maintype;

    /**
     * Maps an input number as a string ("1" to "4" for master inputs, otherwise the input number
     * itself) to its TimeSeries in the multi-series chart.
     */
    protected Hashtable h;
    
    /**
     * "K" switches the multi-series constructor to the loop over channel titles and skips the
     * master and upper-range loops.
     */
    protected String comp;
    
    /**
     * Static, so the last createChartMain call sets it for every instance; createChart uses a
     * local variable instead and leaves it unchanged.
     */
    public static XYLineAndShapeRenderer renderer = null;

    public void initGUI() {}

    public AppletControler getControl() {
        return control;
    }

    public void setControl(AppletControler control) {
        this.control = control;
    }

    public String getEinheit() {
        return einheit;
    }

    public void setEinheit(String einheit) {
        this.einheit = einheit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Loop bounds for the input-number loops and the split between setCompData and setAMData; the
     * constructors set them from WebConfig.MODEL.
     */
    int seventeen;
    int twentyfive;
    int thirtysix;
    
    /**
     * Fixed calendar day on which every sample is stamped, so only the time of day differs.
     * JFreeChart's Second takes a 1-based month, so 8 here matches new Date(63, 8-1, 19) in
     * setTimeLine.
     */
    int year;
    int month;
    int day;

    /**
     * Dashed limit-line stroke, 1.5 wide, repeating 14 units drawn, 5 gap, 7 drawn, 5 gap.
     */
    protected BasicStroke grenzStroke;
    
    /**
     * Sets defaults only. control, h and the dataset stay null and no chart is built, so
     * setTimeLine does nothing on such an instance.
     */
    public AEPanel() {
        super();
        series = new TimeSeries("",Second.class);
        ae = 0;
        all=false;
        maintype=0;
        
        seventeen = 17;
        twentyfive = 25;
        thirtysix = 36;
        
        year = 1963;
        month = 8;
        day = 19;

        
        grenzStroke = new BasicStroke(
                1.5F, 
                BasicStroke.JOIN_ROUND, 
                BasicStroke.JOIN_BEVEL,
                1.0f, 
                new float[] {14f, 5f, 7f, 5f }, 
                1.0f); 

        grenzeoben = new TimeSeries("",Second.class);
        grenzeunten = new TimeSeries("",Second.class);
        dataset  = null;
        
        // Model "MM" keeps 17/25/36; any other model uses 33/65/68. For example, the channel
        // loop's last pair becomes 67 and 68, matching the new thirtysix.
        if (WebConfig.MODEL.equals("MM")) {
        	seventeen = 17;
        	twentyfive = 25;
        	thirtysix = 36;
        } else {
        	seventeen = 33;
        	twentyfive = 65;
        	thirtysix = 68;
        }
        
    }

    TimeSeries grenzeoben;
    TimeSeries grenzeunten;
    
    TimeSeriesCollection dataset;
    
    /**
     * Builds a chart with one series per input whose configured type equals type, keyed in h by
     * input number. It then fills them via setMMDataMain, draws them via createChartMain and shows
     * the whole-day or configured time window.
     */
    public AEPanel(AppletControler cont,int type, boolean all, String compKind) {
        super();
        series = new TimeSeries("",Second.class);
        ae = 0;
        // Reset along with the other defaults; the argument is only stored further down, before
        // anything reads it.
        this.all=false;
        maintype = 0;
        
        seventeen = 17;
        twentyfive = 25;
        thirtysix = 36;
        
        year = 1963;
        month = 8;
        day = 19;

        
        grenzStroke = new BasicStroke(
                1.5F, 
                BasicStroke.JOIN_ROUND, 
                BasicStroke.JOIN_BEVEL,
                1.0f, 
                new float[] {14f, 5f, 7f, 5f }, 
                1.0f); 

        grenzeoben = new TimeSeries("",Second.class);
        grenzeunten = new TimeSeries("",Second.class);
        dataset  = null; 
        
        if (WebConfig.MODEL.equals("MM")) {
        	seventeen = 17;
        	twentyfive = 25;
        	thirtysix = 36;
        } else {
        	seventeen = 33;
        	twentyfive = 65;
        	thirtysix = 68;
        }
        
        
        
        h = new Hashtable();
        
        this.all=all;
        control = cont;
        maintype=type;
        comp = compKind;
        setName("AEPanel");
        
        // Each type code selects a unit getter and a localized title key; an unlisted code leaves
        // einheit and title empty.
        int typ = maintype;
        
        chartmin = 0.0;
        chartmax = 0.0;
        
        dataset = new TimeSeriesCollection();
        
        if (typ == 143) { // netzdruck
            einheit = control.conf.getEinheitDruck();
            title =  (control.gui.getTextByKey("netzdruck",control.language))+" ";
        }
        if (typ == 128) { // taupunkt
            einheit = control.conf.getEinheitTemperatur();
            title = (control.gui.getTextByKey("taupunkt",control.language))+" ";
        }
        if (typ == 129) { // temperatur
            einheit = control.conf.getEinheitTemperatur();
            title = (control.gui.getTextByKey("temperatur",control.language))+" ";
        }
        if (typ == 130) { // durchfluss
            einheit = control.conf.getEinheitLeistung();
            title = (control.gui.getTextByKey("durchfluss",control.language))+" ";
        }
        if (typ == 131) { // druck
            einheit = control.conf.getEinheitDruck();
            title = (control.gui.getTextByKey("druck",control.language))+" ";
        }
        if (typ == 132) { // verbrauch
            einheit = control.conf.getEinheitStrom();
            title = (control.gui.getTextByKey("strom",control.language))+" ";
        }
        if (typ == 133) { // verbrauch
            einheit = control.conf.getEinheitEnergie();
            title = (control.gui.getTextByKey("energie",control.language))+" ";
        }
        // Type 142 gets the fixed unit text ".." and no title.
        if (typ == 142) { // UMGEBUNGSSENSOR
            einheit = "..";
            title = "";
        }
        // Unlike the other types, this title has no trailing space.
        if (typ == 141) { // Lager
            einheit = control.conf.getEinheitLager();
            title = control.gui.getTextByKey("lagerueberwachung",control.language);
        }
        
        //--------------------------------------------------------------------------------------
        // Maintab
        
        if(!comp.equals("K")) {
        	// Checks master inputs 1 to 4. Input 1 is always included for maintype 143. With
        	// maintype 143, any master input configured as type 131 is also included, so both show
        	// on one chart.
        	for (int i = 1; i<5; i++) {
        		int mytyp = control.conf.getSensorTypMaster(i);
        		
        		if (maintype == mytyp || (i == 1 && maintype == 143)) { // Zentral Aktuelle Werte
        			String aetitel = control.asm.getAETitle(i+"");
        			TimeSeries serie = new TimeSeries(aetitel,Second.class);
        			dataset.addSeries(serie);
        			h.put(i+"",serie);
        		}
        		else if (maintype == 143 && mytyp == 131) { // Zentral Aktuelle Werte bei Netzdruck
        			String aetitel = control.asm.getAETitle(i+"");
        			TimeSeries serie = new TimeSeries(aetitel,Second.class);
        			dataset.addSeries(serie);
        			h.put(i+"",serie);
        		}
        	}
        }
  
        // Compartment wenn Komlett abgefragt wird

       if(comp.equals("K")) {
    	   // Pairs each channel number i with input numbers 2i+3 and 2i+4: i = 1 gives 5 and 6,
    	   // and i = 16 (seventeen = 17) gives 35 and 36. Both inputs of a pair are titled with
    	   // the channel's title.
    	   for (int i = 1; i < seventeen; i ++) {
    		  int ae1 = 4+((i * 2) - 1);
    		  int ae2 = 4+(i * 2);
    		  
    		  int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
    		  int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
    		  
    		  if (maintype == typ1) { // Zentral Aktuelle Werte
    			  String aetitel = control.asm.getChannelTitle(""+i);
    			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
    			  dataset.addSeries(serie);
    			  h.put((ae1)+"",serie);
    		  }
    		  if (maintype == typ2) { // Zentral Aktuelle Werte
    			  String aetitel = control.asm.getChannelTitle(""+i);
    			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
    			  dataset.addSeries(serie);
    			  h.put((ae2)+"",serie);
    		  }
    	   }
    	   
       }
       
       if(!comp.equals("K")) {
        // Same pairing for i from seventeen to twentyfive - 1: with 17 and 25, i = 17 gives 37 and
        // 38 and i = 24 gives 51 and 52; with 33 and 65 the last pair is 131 and 132. These series
        // are titled per input.
        for (int i = seventeen; i < twentyfive; i ++) {
                
          	  int ae1 = 4+((i * 2) - 1);
    		  int ae2 = 4+(i * 2);
    		  
    		  int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
    		  int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
    		  
    		  if (maintype == typ1) { // Zentral Aktuelle Werte
    			  String aetitel = control.asm.getAETitle(""+ae1);
    			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
    			  dataset.addSeries(serie);
    			  h.put((ae1)+"",serie);
    		  }
    		  if (maintype == typ2) { // Zentral Aktuelle Werte
    			  String aetitel = control.asm.getAETitle(""+ae2);
    			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
    			  dataset.addSeries(serie);
    			  h.put((ae2)+"",serie);
    		  }
    		  
    		  
    		  // For maintype 143 any type-131 input in this range is also plotted. Because 131
    		  // never equals 143, such an input is never added twice by this pass.
    		  if (maintype == 143) { // Zentral Aktuelle Werte
    			 
    			  if (131 == typ1) {
    				  String aetitel = control.asm.getAETitle(""+ae1);
        			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
        			  dataset.addSeries(serie);
        			  h.put((ae1)+"",serie);
    			  }
    			  if (131 == typ2) {
    				  String aetitel = control.asm.getAETitle(""+ae2);
        			  TimeSeries serie = new TimeSeries(aetitel,Second.class);
        			  dataset.addSeries(serie);
        			  h.put((ae2)+"",serie);
    			  }
    		  }
    	  
        }
       }
        // Must come before createChartMain, which sets the value axis from the chartmin and
        // chartmax this call computes.
        setMMDataMain(dataset,maintype);
        chart = createChartMain(dataset);
        chartpanel = new ChartPanel(chart,true);
        // Removes the chart's right-click menu.
        chartpanel.setPopupMenu(null);
        chartpanel.setDoubleBuffered(true);
        
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);

        add(chartpanel, BorderLayout.CENTER);
        // Always requests the whole-day or startTime/endTime window, independent of the
        // constructor's all argument.
        setTimeLine(true);
        
        // starte Reload-Threats
        chart.setNotify(true);
        // Only the first panel built while control.aethread is null creates the thread; this
        // constructor passes the extra true flag.
        if (control.aethread == null)
            control.aethread = new AEThread(control,this,true);
    }
    
    protected void setMMDataMain(TimeSeriesCollection dataset,int mainTypeArg) {
    	
    	// Fills every series in h from the recorded entries and widens chartmin/chartmax from each
    	// input's configuration. It returns early, with empty series and a 0..0 range, when the
    	// controller has no reader.
    	int typ = mainTypeArg;
        Second init = null;
        
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        
        String dateiName = format.format(d)+".LOG";
        
        format.applyPattern("dd.MM.yyyy");
        
        String tanzeige = format.format(d);
        
        int ch = ae;
        
        String aetitel = control.asm.getAETitle(""+ae);
        
        if (aetitel ==null)
            aetitel = "";
        
        BinEntry[] entries;
        if (control.reader == null)
        	return;
        entries= control.reader.getEntries();
        
        if (entries != null) {// Aufzeichnungen von heute vorhanden
            
            // Each entry is converted once per key in h. Enumeration order does not matter,
            // because each key writes only its own series and chartmin/chartmax only grow or
            // shrink monotonically.
            for (int i=0;i<entries.length;i++) { // Schleife ?ber Aufzeichnungen
            
                Time time = new Time(entries[i].getTime());
                
                // Keeps the entry's time of day and places it on the fixed day, so recordings line
                // up with the axis set in setTimeLine.
                init = new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
                
                float dd = 0;
                
                // TimeSeries wechseln je nach Schleife
               
                Enumeration keys = h.keys();
                
                while (keys.hasMoreElements())  {
                    
                    String key = (String) keys.nextElement();
                    int ae = Integer.parseInt(key);
                    
                    TimeSeries serie = (TimeSeries)h.get(key);
                    
                    // Inputs 1 to 4 read master configuration; higher numbers read the per-input
                    // configuration.
                    if (ae < 5) {
                        
                        // Types 132 and 133 size the chart by the alarm min/max and convert with
                        // Util.getRealGKVerbrauchsValue. Other types use the 4 mA/20 mA values.
                        if (typ == 132 || typ == 133) { // Verbrauchsrechnung
                            
                            min = control.conf.getSensorWerte4mAMaster(ae);
                            max = control.conf.getSensorWerte20mAMaster(ae);
                            min1 = control.conf.getSensorAEAlarmMinMaster(ae);
                            max1 = control.conf.getSensorAEAlarmMaxMaster(ae);
                            
                            if (min1 < chartmin) {
                                chartmin = min1;
                            }
                            if (max1 > chartmax) {
                                chartmax = max1;
                            }
                            
                        } else { 
                            min = control.conf.getSensorWerte4mAMaster(ae);
                            max = control.conf.getSensorWerte20mAMaster(ae);
                            
                            // An inverted or equal scale (4 mA value not below 20 mA value) takes
                            // the else branch. Example from 0..0: min 10, max 2 makes chartmin 10
                            // and leaves chartmax 0, which createChartMain then shows as 0..10.
                            if (min < max) {
                                
                                if (min < chartmin) {
                                    chartmin = min;
                                }
                                if (max > chartmax) {
                                    chartmax = max;
                                }
                            }
                            else {
                                
                                if (min > chartmin) {
                                    chartmin = min;
                                }
                                if (max < chartmax) {
                                    chartmax = max;
                                }
                            }
                        }
                    }
                    else { //ae > 4
                        if (typ == 132 || typ == 133) { // Verbrauchsrechnung
                            
                            min = control.conf.getSensorWerte4mAAE5ToAE132(ae);
                            max = control.conf.getSensorWerte20mAAE5ToAE132(ae);
                            min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
                            max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);
                            
                            if (min1 < chartmin) {
                                chartmin = min1;
                            }
                            if (max1 > chartmax) {
                                chartmax = max1;
                            }
                        }
                        else { // alle anderen Kan?le
                            min = control.conf.getSensorWerte4mAAE5ToAE132(ae);
                            max = control.conf.getSensorWerte20mAAE5ToAE132(ae);
                            
                            if (min < max) {
                                
                                if (min < chartmin) {
                                    chartmin = min;
                                }
                                if (max > chartmax) {
                                    chartmax = max;
                                }
                            }
                            else {
                                
                                if (min > chartmin) {
                                    chartmin = min;
                                }
                                if (max < chartmax) {
                                    chartmax = max;
                                }
                            }
                        }
                    }
                    
                    
                    // Master inputs read the entry's own values: input n uses getAEn(). Higher
                    // inputs are left to the module scan below.
                    if (typ == 132 || typ == 133) {
                        if (ae == 1) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE1(),(float)min,(float)max);
                        }
                        else if (ae == 2) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE2(),(float)min,(float)max);                        
                        }
                        else if (ae == 3) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE3(),(float)min,(float)max);                        
                        }
                        else if (ae == 4) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE4(),(float)min,(float)max);                        
                        }
                    }
                    else {
                        if (ae == 1) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE1());
                        }
                        else if (ae == 2) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE2());
                        }
                        else if (ae == 3) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE3());
                        }
                        else if (ae == 4) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE4());
                        }
                    }
                    
                    
                    // Inputs above 4 live in the entry's modules, two inputs per module number.
                    if (ae > 4) {
                        
                        // andere Module
                        BinModul[] modules = entries[i].getModules();

                        if (modules != null) {
                            for (int k =0;k<modules.length;k++) {
                                
                                int modnummer= modules[k].getNummer();
                                int oneortwo = 0;
                                
                                // Maps an input number to a module number and value slot. Input 37
                                // gives zs 33, m 16, remainder 1, so module 17 first value; input
                                // 38 gives zs 34, m 17, remainder 0, so module 17 second value.
                                // This matches the pairs created in the constructor.
                                int zs = (ae-4);
                                
                                int m = zs/2;
                                int module = zs%2;
                                
                                if (module==1) {
                                    m++;
                                    oneortwo=1;
                                }
                                else {
                                    oneortwo=2;
                                }
                                
                                if (modnummer == m) {
                                    int aeval = 0;
                                    float val = 0;
                                    
                                    if (oneortwo ==1) {
                                        aeval = modules[k].getAE1();
                                    }
                                    else {
                                        aeval = modules[k].getAE2();
                                    }
                                    if (typ == 132 || typ == 133)					
                                        val = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,(float)min,(float)max);
                                    else 
                                        val = Util.getRealValue((float)min,(float)max,aeval);
                                    
                                    // Negative results are clamped to 0 except for types 128 and
                                    // 129, whose titles are dew point and temperature. This clamp
                                    // tests maintype, not the per-input type.
                                    if (maintype != 128 && maintype != 129 && val < 0.0) {
                                        val = 0;
                                    }
                                    dd = val;
                                }
                            }
                        }
                    }
                    
                    if (maintype != 128 && maintype != 129 && dd < 0.0) {
                        dd = 0;
                    }
                    
                    
                    // addOrUpdate replaces any value already at that second, so of two entries in
                    // the same second the later one in the array is shown.
                    serie.addOrUpdate(init,dd);
                    h.put(ae+"",serie);
                }
            }
        }
    }
    
    /**
     * Single-input chart for input aeNo. channel and oneortwo keep their default 0 here, and
     * setCompData and setAMData use these to choose module and value slot.
     */
    public AEPanel(AppletControler cont,int aeNo) {
        super();
        
        series = new TimeSeries("",Second.class);
        ae = 0;
        all=false;
        maintype=0;
        
        seventeen = 17;
        twentyfive = 25;
        thirtysix = 36;
        
        year = 1963;
        month = 8;
        day = 19;

        
        grenzStroke = new BasicStroke(
                1.5F, 
                BasicStroke.JOIN_ROUND, 
                BasicStroke.JOIN_BEVEL,
                1.0f, 
                new float[] {14f, 5f, 7f, 5f }, 
                1.0f); 

        grenzeoben = new TimeSeries("",Second.class);
        grenzeunten = new TimeSeries("",Second.class);
        
        dataset  = null;
        ae = aeNo;
        control = cont;
        setName("AEPanel");
        
        dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        
        // The three ranges do not overlap, so exactly one fill method runs. Each fill method sets
        // title, einheit, min and max before createChart reads them.
        if (ae <5) {
            setMMData();
        }
        
        if (ae >= 5 && ae <= thirtysix) {
            setCompData();
        }
        if (ae > thirtysix) {
            setAMData();
        }
       
        chart = createChart(dataset);
        chartpanel = new ChartPanel(chart,true);
        chartpanel.setPopupMenu(null);
        chartpanel.setDoubleBuffered(true);
        
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);

        add(chartpanel, BorderLayout.CENTER);
        // Uses the 30-minute window around the current time.
        setTimeLine(false);
        
        // starte Reload-Threats
        chart.setNotify(true);
        if (control.aethread == null)
            control.aethread = new AEThread(control,this);
    }

    /**
     * Like the aeNo constructor, but also sets the module number and value slot that setCompData
     * and setAMData match. The checks below use the parameter ae, which equals this.ae.
     */
    public AEPanel(AppletControler cont,int channelNo,int oneOrTwo,int ae) {
        super();
        
        series = new TimeSeries("",Second.class);
        this.ae = 0;
        all=false;
        maintype=0;
        
        seventeen = 17;
        twentyfive = 25;
        thirtysix = 36;
        
        year = 1963;
        month = 8;
        day = 19;

        
        grenzStroke = new BasicStroke(
                1.5F, 
                BasicStroke.JOIN_ROUND, 
                BasicStroke.JOIN_BEVEL,
                1.0f, 
                new float[] {14f, 5f, 7f, 5f }, 
                1.0f); 

        grenzeoben = new TimeSeries("",Second.class);
        grenzeunten = new TimeSeries("",Second.class);
        
        dataset  = null;
        this.ae = ae;
        this.channel = channelNo;
        this.oneortwo = oneOrTwo;
        control = cont;
        setName("AEPanel");
        
        dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        
        if (ae <5) {
            setMMData();
        }
        
        if (ae >= 5 && ae <= thirtysix) {
            setCompData();
        }
        if (ae > thirtysix) {
            setAMData();
        }
       
        chart = createChart(dataset);
        chartpanel = new ChartPanel(chart,true);
        chartpanel.setPopupMenu(null);
        chartpanel.setDoubleBuffered(true);
        
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);

        add(chartpanel, BorderLayout.CENTER);
        setTimeLine(false);
        
        // starte Reload-Threats
        chart.setNotify(true);
        if (control.aethread == null)
            control.aethread = new AEThread(control,this);
    }
    
    // Befuellt ein Schleufen-Diagramm mit Daten
    protected void setCompData() {
        
        // Fills the single series for a module-based input up to thirtysix, and builds the limit
        // lines from the alarm min and max. The first limit point sits at midnight of the fixed
        // day.
        Second init = new Second(0,0,0,day,month,year);
        
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        
        String dateiName = format.format(d)+".LOG";
        
        format.applyPattern("dd.MM.yyyy");
        
        String tanzeige = format.format(d);
        
        int ch = channel;
        
        // The channel title is used for the series label; only type 142 replaces it with the
        // input's own title.
        String aetitel = control.asm.getChannelTitle(""+channel);
        
        if (aetitel ==null) {
            aetitel = "";
        }
        
        double ddmin = control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
        double ddmax = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);
        
        min = control.conf.getSensorWerte4mAAE5ToAE132(ae);
        max = control.conf.getSensorWerte20mAAE5ToAE132(ae);
        
        // Each limit line gets one point here and one at the next midnight at the end, giving a
        // horizontal line across the whole day.
        grenzeunten.add(init,ddmin);
        grenzeoben.add(init,ddmax);
        
        double min1 = ddmin;
        double max1 = ddmax;
        
        int typ = control.conf.getSensorTypAE5ToAE132(ae);
        // Type 142 takes its unit from control.usensor per input instead of from conf.
        if (typ==142) {
            aetitel = control.asm.getAETitle(""+ae);
            
            if (aetitel ==null)
                aetitel = "";
            
            einheit = control.usensor.getEinheit(ae);
            title = aetitel;
        }
        
        // In each type block the second assignment decides the title: the localized text from
        // control.gui followed by the input title.
        if (typ == 143) { // netzdruck
            einheit = control.conf.getEinheitDruck();
            title = "Netzdruck "+aetitel;
            title = (control.gui.getTextByKey("netzdruck",control.language))+" "+aetitel;
        }
        if (typ == 128) { // taupunkt
            einheit = control.conf.getEinheitTemperatur();
            title = "Taupunkt "+aetitel;
            title = (control.gui.getTextByKey("taupunkt",control.language))+" "+aetitel;
        }
        if (typ == 129) { // temperatur
            einheit = control.conf.getEinheitTemperatur();
            title = "Temperatur "+aetitel;
            title = (control.gui.getTextByKey("temperatur",control.language))+" "+aetitel;
        }
        if (typ == 130) { // durchfluss
            einheit = control.conf.getEinheitLeistung();
            title = "Durchfluss "+aetitel;
            title = (control.gui.getTextByKey("durchfluss",control.language))+" "+aetitel;
        }
        if (typ == 131) { // druck
            einheit = control.conf.getEinheitDruck();
            title = "Druck "+aetitel;
            title = (control.gui.getTextByKey("druck",control.language))+" "+aetitel;
        }
        if (typ == 132) { // verbrauch
            einheit = control.conf.getEinheitStrom();
            title = "Strom "+aetitel;
            title = (control.gui.getTextByKey("strom",control.language))+" "+aetitel;
        }
        if (typ == 133) { // verbrauch
            einheit = control.conf.getEinheitEnergie();
            title = "Energie "+aetitel;
            title = (control.gui.getTextByKey("energie",control.language))+" "+aetitel;
        }
        // Type 141 shows the input title and falls back to the localized "lagerueberwachung" text
        // when that title is null or empty.
        if (typ == 141) {
        	einheit = control.conf.getEinheitLager();
            title = "Energie "+aetitel;
            title = aetitel;
            if(title ==null || title.equals("")) {
            	title = control.gui.getTextByKey("lagerueberwachung",control.language);
            }
        }
        
        if (control.reader != null) {
            BinEntry[] entries = control.reader.getEntries();
            if (entries != null) {// Aufzeichnungen von heute vorhanden
                
                for (int i=0;i<entries.length;i++) { // Schleife ?ber Aufzeichnungen
                    
                    Time time = new Time(entries[i].getTime());
                    init = new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
                    float dd = 0;
                    
                    // andere Module
                    BinModul[] modules = entries[i].getModules();
                    
                    if (modules != null) {
                        for (int k =0;k<modules.length;k++) {
                            
                            // Only modules whose number equals channel contribute. When no module
                            // matches, the entry adds no point, so the series can have gaps rather
                            // than zeros.
                            if (channel == modules[k].getNummer()) {
                                  
                                int aeval = 0;
                                if (oneortwo ==1) {
                                    aeval = modules[k].getAE1();
                                }
                                else {
                                    aeval = modules[k].getAE2();
                                }                            
                                float val = 0;
                                if (typ == 132 || typ == 133) 
                                    val = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,(float)min,(float)max);
                                else
                                    val = Util.getRealValue((float)min,(float)max,aeval);
                                
                                // Types 128, 129 and 142 may show negative values; all others are
                                // clamped to 0.
                                if (typ != 128 && typ != 129 && typ!= 142 && val < 0.0) {
                                    val = 0;
                                }
                                series.addOrUpdate(init,val);
                            }
                        }
                    }
                }
            }
        }
        
        // The Second for day+1 is the midnight that closes the limit lines.
        init = new Second(0,0,0,day+1,month,year);
        grenzeunten.add(init,ddmin);
        grenzeoben.add(init,ddmax);
        // Limits go in after the data series, so lower is index 1 and upper is index 2, the
        // indexes createChart dashes. They are skipped for the all view and for types 130, 132 and
        // 133.
        if (!all && typ !=130 && typ != 132 && typ != 133) {
            dataset.addSeries(grenzeunten);
            dataset.addSeries(grenzeoben);
        }
        // After this the constructor's own null check finds the thread already set, so only one
        // AEThread is created.
        if (control.aethread == null)
            control.aethread = new AEThread(control,this);
        
    }
    
    /**
     * Fills the single series for inputs above thirtysix in the same way as setCompData, but
     * titles by input rather than by channel. For type 143 it uses getAlarmOnDP as the lower limit
     * and draws no upper limit.
     */
    protected void setAMData() {
        double grenze;
        
        int typ = control.conf.getSensorTypAE5ToAE132(ae);
        Second init = new Second(0,0,0,day,month,year);
        
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        
        String dateiName = format.format(d)+".LOG";
        
        format.applyPattern("dd.MM.yyyy");
        
        String tanzeige = format.format(d);
        
        int ch = channel;
        
        String aetitel = control.asm.getAETitle(""+ae);
        
        if (aetitel ==null)
            aetitel = "";
        
        double ddmin = control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
        double ddmax = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);
        
        min = control.conf.getSensorWerte4mAAE5ToAE132(ae);
        max = control.conf.getSensorWerte20mAAE5ToAE132(ae);
        
        double min1 = ddmin;
        double max1 = ddmax;
        
        // The lower limit value is kept in grenze so that both of its points use the same replaced
        // value for type 143.
        grenze = ddmin;
        if (typ == 143) {
            grenze = getAlarmOnDP();
        }
        grenzeunten.add(init,grenze);
        grenzeoben.add(init,ddmax);

            
            if (typ == 143) { // netzdruck
                einheit = control.conf.getEinheitDruck();
                title = "Netzdruck "+aetitel;
                title = (control.gui.getTextByKey("netzdruck",control.language))+" "+aetitel;
            }
            if (typ == 128) { // taupunkt
                einheit = control.conf.getEinheitTemperatur();
                title = "Taupunkt "+aetitel;
                title = (control.gui.getTextByKey("taupunkt",control.language))+" "+aetitel;
            }
            if (typ == 129) { // temperatur
                einheit = control.conf.getEinheitTemperatur();
                title = "Temperatur "+aetitel;
                title = (control.gui.getTextByKey("temperatur",control.language))+" "+aetitel;
            }
            if (typ == 130) { // durchfluss
                einheit = control.conf.getEinheitLeistung();
                title = "Durchfluss "+aetitel;
                title = (control.gui.getTextByKey("durchfluss",control.language))+" "+aetitel;
            }
            if (typ == 131) { // druck
                einheit = control.conf.getEinheitDruck();
                title = "Druck "+aetitel;
                title = (control.gui.getTextByKey("druck",control.language))+" "+aetitel;
            }
            if (typ == 132) { // verbrauch
                einheit = control.conf.getEinheitStrom();
                title = "Strom "+aetitel;
                title = (control.gui.getTextByKey("strom",control.language))+" "+aetitel;
            }
            if (typ == 133) { // verbrauch
                einheit = control.conf.getEinheitEnergie();
                title = "Energie "+aetitel;
                title = (control.gui.getTextByKey("energie",control.language))+" "+aetitel;
            }
            // For type 142 an empty input title stays empty; there is no localized fallback.
            if (typ == 142) {
                einheit = control.usensor.getEinheit(ae);
                title = "Energie "+aetitel;
                title = aetitel;
                if (title == null || title.equals(""))
                    title = "";
            }
            if (typ == 141) {
                einheit = control.conf.getEinheitLager();
                title = "Energie "+aetitel;
                title = aetitel;
                if (title == null || title.equals(""))
                    title = control.gui.getTextByKey("lagerueberwachung",control.language);
            }

            if (control.reader != null) {
                BinEntry[] entries = control.reader.getEntries();
                if (entries != null) {// Aufzeichnungen von heute vorhanden
                    
                    for (int i=0;i<entries.length;i++) { // Schleife ?ber Aufzeichnungen
                        
                        Time time = new Time(entries[i].getTime());
                        init = new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
                        float dd = 0;
                        
                        // andere Module
                        BinModul[] modules = entries[i].getModules();
                        
                        if (modules != null) {
                            for (int k =0;k<modules.length;k++) {
                                
                                if (channel == modules[k].getNummer()) {
                                      
                                    int aeval = 0;
                                    if (oneortwo ==1) {
                                        aeval = modules[k].getAE1();
                                    }
                                    else {
                                        aeval = modules[k].getAE2();
                                    }                            
                                    float val = 0;
                                    if (typ == 132 || typ == 133) 
                                        val = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,(float)min,(float)max);
                                    else
                                        val = Util.getRealValue((float)min,(float)max,aeval);
                                    
                                    if (typ != 128 && typ != 129 && typ!= 142 && val < 0.0) {
                                        val = 0;
                                    }
                                    series.addOrUpdate(init,val);
                                }
                            }
                        }
                    }
                }
            }
            
            // Creating the thread before the closing limit points are added does not affect what
            // the chart shows.
            if (control.aethread == null)
                control.aethread = new AEThread(control,this);
            
            init = new Second(0,0,0,day+1,month,year);
            grenzeunten.add(init,grenze);
            grenzeoben.add(init,ddmax);
        if (!all) {
            if (typ !=130 && typ != 132 && typ != 133)
                dataset.addSeries(grenzeunten);

            // When only the lower line is added (type 143), it takes index 1 and is still drawn
            // dashed by createChart.
            if (typ!=143 && typ !=130 && typ != 132 && typ != 133)
                dataset.addSeries(grenzeoben);
        }   
        
    }
    
    /** Befuellt ein Master-Aktuelle-Werte-Diagramm mit Daten */
    protected void setMMData() {
        
        // Fills the single series for master inputs 1 to 4 from the entry's own values and builds
        // the limit lines from master alarm settings. Input 1 with type 0 is treated like type 143
        // for the lower limit.
        double grenze;
        
        int typ = control.conf.getSensorTypMaster(ae);
        Second init = new Second(0,0,0,day,month,year);
        
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        
        String dateiName = format.format(d)+".LOG";
        
        format.applyPattern("dd.MM.yyyy");
        
        String tanzeige = format.format(d);
        
        int ch = ae;
        
        String aetitel = control.asm.getAETitle(""+ae);
        
        if (aetitel ==null)
            aetitel = "";
        
        
        double ddmin = control.conf.getSensorAEAlarmMinMaster(ae);
        double ddmax = control.conf.getSensorAEAlarmMaxMaster(ae);
        double min1 = ddmin;
        double max1 = ddmax;
        
        grenze = ddmin;
        if (typ == 143 || (typ == 0 && ae == 1)) { // Netzdruck auf Mitteldruck anpassen
            grenze = getAlarmOnDP();
        }
        grenzeunten.add(init,grenze);
        grenzeoben.add(init,ddmax);
        
        // The master 4 mA/20 mA values are kept in min and max, both for the conversion below and
        // for createChart's value range.
        min = control.conf.getSensorWerte4mAMaster(ae);
        max = control.conf.getSensorWerte20mAMaster(ae);
        
        if (typ == 143) { // netzdruck
            einheit = control.conf.getEinheitDruck();
            title = "Netzdruck "+aetitel;
            title = (control.gui.getTextByKey("netzdruck",control.language))+" "+aetitel;
        }
        if (typ == 128) { // taupunkt
            einheit = control.conf.getEinheitTemperatur();
            title = "Taupunkt "+aetitel;
            title = (control.gui.getTextByKey("taupunkt",control.language))+" "+aetitel;
        }
        if (typ == 129) { // temperatur
            einheit = control.conf.getEinheitTemperatur();
            title = "Temperatur "+aetitel;
            title = (control.gui.getTextByKey("temperatur",control.language))+" "+aetitel;
        }
        if (typ == 130) { // durchfluss
            einheit = control.conf.getEinheitLeistung();
            title = "Durchfluss "+aetitel;
            title = (control.gui.getTextByKey("durchfluss",control.language))+" "+aetitel;
        }
        if (typ == 131) { // druck
            einheit = control.conf.getEinheitDruck();
            title = "Druck "+aetitel;
            title = (control.gui.getTextByKey("druck",control.language))+" "+aetitel;
        }
        if (typ == 132) { // verbrauch
            einheit = control.conf.getEinheitStrom();
            title = "Strom "+aetitel;
            title = (control.gui.getTextByKey("strom",control.language))+" "+aetitel;
        }
        if (typ == 133) { // verbrauch
            einheit = control.conf.getEinheitEnergie();
            title = "Energie "+aetitel;
            title = (control.gui.getTextByKey("energie",control.language))+" "+aetitel;
        }
        if (typ == 141) {
        	einheit = control.conf.getEinheitLager();
            title = aetitel;
            if(title ==null || title.equals("")) {
            	title = control.gui.getTextByKey("lagerueberwachung",control.language);
            }        	
        }

        if (typ == 142) {
            einheit = control.usensor.getEinheit(ae);
            title = "Energie "+aetitel;
            title = aetitel;
            if (title==null ||title.equals(""))
                title = "";
        }
        
        if (control.reader != null) {
            BinEntry[] entries = control.reader.getEntries();
            if (entries != null) {// Aufzeichnungen von heute vorhanden
                
                for (int i=0;i<entries.length;i++) { // Schleife ?ber Aufzeichnungen
                
                    Time time = new Time(entries[i].getTime());
                    
                    init = new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
                    
                    float dd = 0;
                    
                    // Input n reads getAEn(). Types 132 and 133 also pass the alarm bounds
                    // min1/max1 to the conversion.
                    if (typ == 132 || typ == 133) {
                        if (ae == 1) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE1(),(float)min,(float)max);
                        }
                        else if (ae == 2) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE2(),(float)min,(float)max);                        
                        }
                        else if (ae == 3) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE3(),(float)min,(float)max);                        
                        }
                        else if (ae == 4) {
                            dd = Util.getRealGKVerbrauchsValue((float)min1,(float) max1,entries[i].getAE4(),(float)min,(float)max);                        
                        }
                    }
                    else {
                        if (ae == 1) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE1());
                        }
                        else if (ae == 2) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE2());
                        }
                        else if (ae == 3) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE3());
                        }
                        else if (ae == 4) {
                            dd = Util.getRealValue((float)min,(float)max,entries[i].getAE4());
                        }
                    }
                    if (typ !=128 && typ != 129 && typ != 142 && dd < 0.0) {
                        dd = 0;
                    }
                    
                    series.addOrUpdate(init,dd);
                }
            }
        }
        // Closes both limit lines at the next midnight on the fixed calendar.
        init = new Second(0,0,0,day+1,month,year);
        grenzeunten.add(init,grenze);
        grenzeoben.add(init,ddmax);
        if (!all) {
        	
        	// Input 1 with type 0 suppresses the upper limit line, the same as type 143.
        	boolean mitteldruck = (typ == 0 && ae == 1);
        	
            if (typ != 130 && typ != 132 && typ != 133)
                dataset.addSeries(grenzeunten);

            if (typ !=143 && typ != 130 && typ != 132 && typ != 133 && !mitteldruck)
                dataset.addSeries(grenzeoben);
            
        }
        if (control.aethread == null)
            control.aethread = new AEThread(control,this);
        
    }
    
    /** erzeugt einen Chart */
    public JFreeChart createChart(XYDataset dataset) {
        // Time-series chart with no title text, no time-axis label and the unit as value-axis
        // label. Legend, tooltips and URLs are all off.
        JFreeChart chart = ChartFactory.createTimeSeriesChart("",
                "",einheit,
                dataset,
                false,
                false,
                false
                );

        chart.setAntiAlias(true);
        // Suppresses change events while the chart is configured; the constructors switch
        // notification back on after setTimeLine.
        chart.setNotify(false);

        int t =0;
        
        // Same type lookup as the fill methods: master configuration below input 5, per-input
        // configuration otherwise.
        if(ae<5)
        	t=control.conf.getSensorTypMaster(ae);
        else
        	t=control.conf.getSensorTypAE5ToAE132(ae);
        
        // Pushes the title computed by the fill method to the frame header; the chart itself shows
        // no title text.
        control.frame.header.setMainTitel(title);

        chart.setBackgroundPaint(Color.white);

        chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);

        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));

        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);


        // Local variable that hides the static renderer field, so building a single-input chart
        // leaves the shared renderer set by createChartMain unchanged.
        XYLineAndShapeRenderer renderer = null;
        XYItemRenderer r = plot.getRenderer();

        if (r instanceof XYLineAndShapeRenderer) {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            renderer.setSeriesPaint(0,Color.red);

            // Series 1 and 2 are the limit lines added by the fill methods; when all is true they
            // do not exist and keep the renderer's defaults.
            if (!all) {
                renderer.setSeriesPaint(1,Color.decode("#dc143c"));
                renderer.setSeriesStroke(1,grenzStroke);
                renderer.setSeriesPaint(2,Color.decode("#dc143c"));
                renderer.setSeriesStroke(2,grenzStroke);
            }
        }

        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

        NumberAxis ra = (NumberAxis) plot.getRangeAxis();
        // Zero is included only while auto-ranging is active. setRangeWithMargins below switches
        // auto-range off, so this matters only when no fixed range is set.
        ra.setAutoRangeIncludesZero(true);
        ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
        ra.setLabelAngle(Math.PI / 2);

        Date d = new Date(106,9,18,14,14,0);
        Date d1 = new Date(106,9,18,14,20,0);
        

        // Two fixed decimals and no grouping: 1234.5 is shown as 1234.50, with the default
        // locale's decimal separator.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(false);
        ra.setNumberFormatOverride(nf);

        float min1 = 0;
        float max1 = 0;
        // Types 132 and 133 scale to the alarm min/max, but only when min1 is below max1. Other
        // types scale to the 4 mA/20 mA values in either order. Equal values keep auto-range.
        if (t == 132 || t == 133) {
            if (ae < 5) {
                min1 = control.conf.getSensorAEAlarmMinMaster(ae);
                max1 = control.conf.getSensorAEAlarmMaxMaster(ae);
            }
            else {
                min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
                max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);
            }
            
            if (min1 < max1)
                ra.setRangeWithMargins(min1,max1);
        }
        else {
            if ( min < max)
                ra.setRangeWithMargins(min,max);
            else if (max < min)
                ra.setRangeWithMargins(max,min);
        }
        
        // For input 1, a visual min or max of exactly 0.0 from control.cos counts as unset and
        // falls back to the configured master alarm limit.
        if (ae == 1) {
            float visualmin = control.cos.getPMinVisual();
            float visualmax = control.cos.getPMaxVisual();
            float mymin = 0;
            float mymax = 0;
            if (visualmin == 0.0f) {
                mymin = control.conf.getSensorAEAlarmMinMaster(1);
            }
            else mymin = visualmin;
            
            if (visualmax == 0.0f) {
                mymax = control.conf.getSensorAEAlarmMaxMaster(ae);
            }
            else mymax = visualmax;
        }
        
        return chart;
    }
    
    /**
     * Builds the multi-series chart. Unlike createChart it uses no limit lines or per-input
     * lookups, and takes its value range from chartmin/chartmax as filled by setMMDataMain.
     */
    public JFreeChart createChartMain(XYDataset dataset) {
        JFreeChart chart = ChartFactory.createTimeSeriesChart("",
                "",einheit,
                dataset,
                false,
                false,
                false
                );
        chart.setAntiAlias(true);
        chart.setNotify(false);


        control.frame.header.setMainTitel(title);

        chart.setBackgroundPaint(Color.white);

        chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);

        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));

        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);


        XYItemRenderer r = plot.getRenderer();

        if (r instanceof XYLineAndShapeRenderer) {
            // Stores the renderer in the static field and fixes colours for series 0 to 10. The
            // colours repeat (red at 0 and 10, blue at 1 and 8, black at 2 and 9); series from 11
            // on keep the renderer's defaults.
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            renderer.setSeriesPaint(0,Color.red);
            renderer.setSeriesPaint(1,Color.blue);
            renderer.setSeriesPaint(2,Color.black);
            renderer.setSeriesPaint(3,Color.darkGray);
            renderer.setSeriesPaint(4,Color.orange);
            renderer.setSeriesPaint(5,Color.green);
            renderer.setSeriesPaint(6,Color.cyan);
            renderer.setSeriesPaint(7,Color.magenta);
            renderer.setSeriesPaint(8,Color.blue);
            renderer.setSeriesPaint(9,Color.black);
            renderer.setSeriesPaint(10,Color.red);
            
        }

        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

        NumberAxis ra = (NumberAxis) plot.getRangeAxis();
        ra.setAutoRangeIncludesZero(true);
        ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
        ra.setLabelAngle(Math.PI / 2);

        Date d = new Date(106,9,18,14,14,0);
        Date d1 = new Date(106,9,18,14,20,0);
        

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(false);
        ra.setNumberFormatOverride(nf);

        // Same ordering rule as createChart. Example: chartmin 10 and chartmax 0 give a 0..10
        // axis; equal values leave auto-range on.
        if (chartmin < chartmax)
            ra.setRangeWithMargins(chartmin, chartmax);
        else if (chartmax < chartmin)
            ra.setRangeWithMargins(chartmax,chartmin);
        
        // Writes the computed range to standard output on every build.
        System.out.println("RANGE="+chartmax+" :: "+chartmin);
        
        return chart;
    }
    
    // waehlt den zeitbereich des Histogramms
    public void setTimeLine(boolean all) {
        
        // Without a chart (no-arg constructor) nothing happens. The time format is set again here
        // before any range work.
        if (chart != null) {
            XYPlot plot = (XYPlot) chart.getPlot();
            DateAxis axis = (DateAxis) plot.getDomainAxis();
            axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
            
            plot.getRangeAxis();
            
            // Without a current record the time axis keeps its automatic range.
            if (AppletControler.current ==null)
                return;
            
            // The window is anchored to the time of the first element of the shared current array.
            Time t = new Time(AppletControler.current[0].getTime());
            
            int hour=t.getHour();
            int minute = t.getMinute();
            
            int preh = hour;
            int posth = hour;
            
            int prem = minute;
            int postm = minute;
            
            //------------------------------ 30 min
            // +
            
            postm += 2;
            
            // The window ends 2 minutes after the current time, with carry into the hour: 10:59
            // becomes 11:01.
            if (postm >59) {
                postm = postm-60;
                posth +=1;
            }
            
            // -
            
            prem = prem-28;
            
            // The window starts 28 minutes before the current time: 10:05 gives 09:37, so the
            // window is 09:37 to 10:07, 30 minutes in all.
            if (prem <0) {
                prem = prem+60;
                preh -=1;
            }
            
            // java.util.Date's deprecated constructor counts years from 1900 and months from 0 and
            // is lenient. Year 63, month 8-1 is the same day as the samples, and hour 24 or -1
            // rolls into the next or previous day.
            Date startDate = null;
            Date endDate = null;
            
            if (!all) {
                startDate = new Date(63,8-1,19,preh,prem,0);
                endDate   = new Date(63,8-1,19,posth,postm,0);
            }
            else {
                
                // Hours 0 to 23 show one full day, midnight to midnight. Otherwise the window runs
                // from startTime to the end of endTime's hour: startTime 6 and endTime 17 give
                // 06:00 to 18:00.
                if (control.startTime== 0 && control.endTime == 23) {
                    startDate = new Date(63,8-1,19,0,0,0);
                    endDate   = new Date(63,8-1,20,0,0,0);
                }
                else {
                    startDate = new Date(63,8-1,19,control.startTime,00,0);
                    endDate   = new Date(63,8-1,19,control.endTime+1,00,0);
                }
            }
            // Setting an explicit range turns off auto-ranging of the time axis until it is set
            // again.
            axis.setRange(startDate,endDate);
        }
    }
    
    /**
     * Clears the controller's thread reference, so the next panel constructed creates a new
     * AEThread.
     */
    public void destroy() {
        control.aethread = null;
    }
    
    /**
     * Returns the alarm value of the first of pressure profiles 1 to 4 whose pmin and pmax exactly
     * equal master input 1's alarm min and max, or 0.0 when none matches. Example: limits 2.0 and
     * 6.0 with profile 3 set to 2.0 and 6.0 return profile 3's palarm.
     */
    public float getAlarmOnDP() {
        float result = 0.0f;
        float u = control.conf.getSensorAEAlarmMinMaster(1);
        float o = control.conf.getSensorAEAlarmMaxMaster(1);
        for (int i = 1; i < 5; i ++) {
            // Exact float comparison: the profile limits must be stored as the very same values,
            // and a profile that differs only by rounding does not match.
            if(control.conf.getDruckProfilPmin(i) == u && control.conf.getDruckProfilPmax(i) == o) {
                result = control.conf.getDruckProfilPalarm(i);
                break;
            }
        }
        return result;
    }
}
