/*
 * Draws compressor data from the controller's binary reader as a JFreeChart time series spanning
 * one fixed day, and the type value picks the quantity plotted. Type 0 is energy per air volume, 1
 * is total instantaneous kW, 2 is one compressor's kW with a second current axis, 3 is one
 * compressor's scaled analog value, and 4 is one compressor's configured load or idle kW.
 * Constructors set the type, compressor number and series, then initialize builds the dataset
 * before the chart, because createDataset fills series and dataset2 and createChart then attaches
 * them to the plot. getSpezifischeLeistung computes each point from a pair of consecutive entries.
 * setTimeLine narrows the time axis, and destroy clears the PowerThread reference held by the
 * controller.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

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

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 *
 * Die Klasse um ein Leistungsdidagramm zu erzeugen
 *
 */
public class PowerDiagram extends JPanel {

	/**
	 * Swing wrapper around chart; created only when a controller is present, and added to the
	 * centre of this panel.
	 */
	protected ChartPanel chartpanel;
	
	/**
	 * Stays null for the no-argument constructor, which is why setTimeLine checks it before use.
	 */
	protected JFreeChart chart=null;
	
	/**
	 * Supplies the binary reader, the language texts, the second configuration object conf, cos
	 * and the shared powerthread slot; the no-argument constructor leaves it null.
	 */
	protected AppletControler control;
	
	protected Config cfg;
	
	/**
	 * Serie für die Leistungsdaten
	 */
	protected TimeSeries series;
	
	/**
	 * Serie für den Strom eines Kompressors
	 */
	protected TimeSeries series2;
	
	/**
	 * Holds series2 for type 2 only; createChart maps it to the second range axis as dataset index
	 * 1.
	 */
	protected TimeSeriesCollection dataset2;
	
	/**
	 * Type codes; the code also uses 3 and 4 for per-compressor current and per-compressor
	 * configured kW, which have no named constant.
	 */
	public static int TYPE_PSPEZIFISCH=0;
	
	public static int TYPE_LEISTUNG=1;
	
	public static int TYPE_COMPRESSOR_LEISTUNG=2;
	
	/**
	 * Selects both the axis scaling in createChart and the calculation branch in
	 * getSpezifischeLeistung.
	 */
	protected int type;
	
	/**
	 * Compressor number as text; types 2, 3 and 4 pass it to Integer.parseInt and compare it with
	 * module numbers, so it must be a plain decimal such as "3".
	 */
	protected String comp;
	
	/**
	 * Localized legend labels for the two series; set only by the four-argument constructor.
	 */
	protected String leistung;
	
	protected String strom;

	/**
	 * This constructor initializes the JPanel
	 */
 	public PowerDiagram() {
		super();
		// Without a controller no chart is built, so these empty series are never plotted.
		series=new TimeSeries("",Second.class);
		series2=new TimeSeries("",Second.class);		
		dataset2= new TimeSeriesCollection();
		this.type=0;
		this.comp="";
		this.leistung="";
		this.strom="";
		initialize();			
	}
	
	/**
	 * Konstruktor 	 
	 */
	public PowerDiagram(AppletControler cont,Config c) {
		super();		
		// Nur der Default  Power-Dialog. Die leistung wird nur berechnet
		this.series=new TimeSeries("",Second.class);
		this.series2=new TimeSeries("",Second.class);		
		this.dataset2= new TimeSeriesCollection();
		this.type=0;
		this.comp="";
		this.leistung="";
		this.strom="";
		// The component name is "Pspez" for every constructor that takes a controller, whatever
		// the type.
		this.setName("Pspez");
		control=cont;
		cfg=c;		
		initialize();			
	}
	
	/**
	 * 
	 * @param cont
	 * @param c
	 * @param typeof
	 */
	public PowerDiagram(AppletControler cont,Config c,int typeof) {
		super();		
		series=new TimeSeries("",Second.class);
		series2=new TimeSeries("",Second.class);		
		dataset2= new TimeSeriesCollection();
		this.type=0;	
		this.comp="";	
		this.leistung="";
		this.strom="";
		this.setName("Pspez");
		control=cont;
		cfg=c;		
		// Overrides the default 0 assigned a few lines earlier; initialize must run after this
		// because createDataset and createChart branch on type.
		this.type=typeof;
		initialize();			
	}

	/**
	 * Der Konstruktor fuer die GD
	 * @param cont
	 * @param c
	 * @param typeof
	 * @param compressor
	 */
	public PowerDiagram(AppletControler cont,Config c, int typeof,String compressor) {
		super();		
		series=new TimeSeries("",Second.class);
		series2=new TimeSeries("",Second.class);		
		dataset2= new TimeSeriesCollection();
		this.type=0;
		this.comp="";
		this.leistung="";
		this.strom="";
		this.setName("Pspez");
		control=cont;
		cfg=c;		
		this.type=typeof;
		this.comp=compressor;
		// Dereferences control, so this constructor needs a non-null controller and its gui.
		this.leistung=control.gui.getTextByKey("leistung",control.language)+" [kW]";
		this.strom=control.gui.getTextByKey("strom",control.language)+" ["+cfg.getEinheitStrom()+"]";
		// Only type 2 shows a legend, so only there are the series recreated with the localized
		// names; the earlier unnamed series are discarded before initialize uses them.
		if(this.type==2) {
			series=new TimeSeries(this.leistung,Second.class);		
			series2=new TimeSeries(this.strom,Second.class);
		}
		initialize();			
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(521, 314));
		// Returning here leaves chart null; setTimeLine then does nothing.
		if(control==null) {
			return;
		}
        // The dataset must be built first: createDataset fills this.series and dataset2, and
        // createChart for type 2 binds dataset2 to the second axis.
        XYDataset 	ds= createDataset(control.reader, cfg);         
        chart 		= createChart(ds);         
        chartpanel 	= new ChartPanel(chart, true); 
        chartpanel.setPopupMenu(null);
        chartpanel.setDoubleBuffered(true);    
        add(chartpanel,BorderLayout.CENTER);                 
        // Starts with the live window around the latest entry rather than the full day set in
        // createChart.
        setTimeLine(false);   
        // createChart turned notification off so that axis and renderer changes made during setup
        // fire no redraw events; switching it on here lets the finished chart repaint.
        chart.setNotify(true);
        
	}
		
	
	/** Erstellt das Zeitreihendiagramm
	 */
	public JFreeChart createChart(XYDataset dataset) {
		
		// The default covers any unit other than the two checked; types 1 to 4 then replace it
		// with kW.
		String einheit="kWh/m3";
		if (control.conf.getEinheitLeistung().equals("m3/min")) {
			einheit="kWh/m3";
		}
		else
		if (control.conf.getEinheitLeistung().equals("cfm")) {
			einheit="kWh/cf";	
		}
		boolean legend=false;
		if(this.type == 1  || this.type == 2 || this.type == 3 || this.type == 4) {
			einheit="kW";
		} 
		if(this.type == 2) {
			legend=true;			
		}
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
            "","",einheit,
             dataset,
            legend,  //include legend
            false,    //tooltips
            false     //urls
        );
        // Suppresses change events while the many settings below are applied; initialize
        // re-enables it.
        chart.setNotify(false);
        
        chart.setAntiAlias(true);
        chart.setBackgroundPaint(java.awt.Color.white);              
        chart.getTitle().setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,12));                        
        
        
        XYPlot plot = (XYPlot) chart.getPlot();        
        plot.setBackgroundPaint(java.awt.Color.white);
        plot.setDomainGridlinePaint(java.awt.Color.darkGray);
        plot.setRangeGridlinePaint(java.awt.Color.darkGray);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		        
        XYLineAndShapeRenderer renderer = null;      
        XYItemRenderer r = plot.getRenderer();
        if (r instanceof XYLineAndShapeRenderer) {
        	renderer = (XYLineAndShapeRenderer) r;
        	renderer.setBaseShapesVisible(false);
        	renderer.setBaseShapesFilled(false);
        	renderer.setSeriesPaint(0, Color.blue);
        }
                
        
        // The domain axis is a DateAxis because the chart comes from createTimeSeriesChart; points
        // sit on one fixed day, so only hours and minutes are shown.
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));        

        NumberAxis ra=(NumberAxis)plot.getRangeAxis();        
        ra.setAutoRangeIncludesZero(true);
        
        ra.setLabelFont(new java.awt.Font("Arial",java.awt.Font.BOLD,10));
        ra.setLabelAngle(Math.PI / 2.0);
                
        // Date's year is counted from 1900 and its month is zero-based, so these match the Second
        // periods built with year 1963, month 8 and day 19 in createDataset; the range covers that
        // whole day.
        Date startDate = new Date(63,07,19,00,00,00);
        Date endDate = new Date(63,07,20,00,00,00);
        
        // Four decimals suit the small kWh per volume values of type 0; the typed branches below
        // reduce the display to one decimal.
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMaximumFractionDigits(4);
        nf.setMinimumFractionDigits(4);
        nf.setGroupingUsed(false);
        
        ra.setNumberFormatOverride(nf);        
        
        // These defaults are used only where a branch overwrites them; type 0 keeps automatic
        // scaling.
        float min=0.08f;
        float max=0.16f;
        if(this.type == 3) {
        	float anzeigesumme=0f;            
        	int x=0;
        	x=Integer.parseInt(this.comp);
        	// Each compressor x owns two analog inputs, 4+2x-1 and 4+2x; for x=3 these are 9 and
        	// 10.
        	int ae1=4+((x*2)-1);
        	int typ=this.cfg.getSensorTypAE5ToAE132(ae1);
        	int ae2=4+(x*2);
        	int typ2=this.cfg.getSensorTypAE5ToAE132(ae2);
        	// When both inputs are type 133, the second one's alarm maximum wins because it is
        	// checked last.
        	if(typ==133) {
        		anzeigesumme=this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
        	}
        	if(typ2==133) {
        		anzeigesumme=this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
        	}
        	min=0;
        	// The axis extends 10% above the value, e.g. 40 becomes 44.
        	max=anzeigesumme+(anzeigesumme/10);
            nf.setMaximumFractionDigits(1);
            nf.setMaximumFractionDigits(1);
            nf.setGroupingUsed(false);
            ra.setNumberFormatOverride(nf);
            ra.setRange(min,max);        	        	
        }
        else
        if(this.type == 4) {
        	float anzeigesumme=0f;            
        	int x=0;
        	x=Integer.parseInt(this.comp);
        	int ae1=4+((x*2)-1);
        	int typ=this.cfg.getSensorTypAE5ToAE132(ae1);
        	if(typ==192){
        		anzeigesumme+=this.cfg.getMaxLastlaufGK(x);
        	}
        	else {
        		anzeigesumme+=this.cfg.getLastlauf(x);
        	}
        	// Adds 10% here and again in the next step, so the top is 1.21 times the configured
        	// kW: 50 becomes 55, then 60.5.
        	anzeigesumme+=anzeigesumme/10;
        	
        	min=0;
        	max=anzeigesumme+(anzeigesumme/10);
        	nf.setMaximumFractionDigits(1);
            nf.setMaximumFractionDigits(1);
            ra.setNumberFormatOverride(nf);
            ra.setRange(min,max);            	
        }
        else 
        if(this.type == 1 ) {                        
        	float anzeigesumme=0f;            
        	
        	// Sums the full-load kW of compressors 1 to 16, taking the constant-pressure maximum
        	// for sensor type 192 and the plain Lastlauf value otherwise; e.g. a total of 100
        	// gives an axis top of 110.
        	for(int x=1;x<17;x++) {
        		int ae1=4+((x*2)-1);
            	int typ=this.cfg.getSensorTypAE5ToAE132(ae1);
            	if(typ==192){
            		anzeigesumme+=this.cfg.getMaxLastlaufGK(x);
            	}
            	else {
            		anzeigesumme+=this.cfg.getLastlauf(x);
            	}
        	}
        	min=0f;
        	max=anzeigesumme+(anzeigesumme/10);        	
        	nf.setMaximumFractionDigits(1);
            nf.setMaximumFractionDigits(1);
            nf.setGroupingUsed(false);
            ra.setNumberFormatOverride(nf);
            ra.setRange(min,max);
        }
        else
        if(this.type == 0) {            
        	// Fuer die spezifische Leistung bleibt die Skalierung automatisch
        }        
		else
        if(this.type == 2) {
        	int x=Integer.parseInt(this.comp);        	
        	float anzeigesumme=0f;                        
    		int ae1=4+((x*2)-1);
    		int ae2=4+(x*2);
        	int typ=this.cfg.getSensorTypAE5ToAE132(ae1);
        	int typ2=this.cfg.getSensorTypAE5ToAE132(ae2);
        	
        	if(typ==192){
            	anzeigesumme=this.cfg.getMaxLastlaufGK(x);
            	
            	// From version 2.613 with a type 132 second input, the top is voltage times that
            	// input's alarm maximum times √3 divided by 1000; 400 times 100 gives about 69.3.
            	if(this.cfg.getVersionAsFloat()>=2.613f && typ2==132) {
            		float max2=this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
            		anzeigesumme=control.cos.getVoltage(x)*max2*1*(float)Math.sqrt((double)3)/1000;
            	}
        	}
        	else {
            	// This value is overwritten on the next lines by the voltage-based figure computed
            	// from the first input's alarm maximum.
            	anzeigesumme=this.cfg.getLastlauf(x);
        		
        		ae1=4+((x*2)-1);
            	float max2=control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
            	anzeigesumme=control.cos.getVoltage(x)*max2*1*(float)Math.sqrt((double)3)/1000;        		
        	} 
        	
        	// Adds 25% headroom; 69.3 becomes about 86.6.
        	anzeigesumme+=anzeigesumme/4;        	
        	min=0f;
        	max=anzeigesumme;        	
        	nf.setMaximumFractionDigits(1);
            nf.setMaximumFractionDigits(1);
        	nf.setGroupingUsed(false);
            ra.setNumberFormatOverride(nf);
            ra.setRange(min,max);  
            
            ra.setLabelPaint(Color.blue);
            ra.setTickLabelPaint(Color.blue);
            
        	// The second axis is labelled "A", coloured red to match the series2 line, and ranges
        	// from zero to the first input's alarm maximum.
        	NumberAxis numberaxis = new NumberAxis("A");
            numberaxis.setAutoRangeIncludesZero(true);
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setGroupingUsed(false);
            numberaxis.setNumberFormatOverride(nf);
            numberaxis.setLabelAngle(2 * Math.PI);            
            numberaxis.setLabelFont(new java.awt.Font("Arial",java.awt.Font.BOLD,10));        
            
            numberaxis.setLabelPaint(Color.red);
            numberaxis.setTickLabelPaint(Color.red);
            
            
            float minimal=0f;
            numberaxis.setRange(minimal, this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1));
            
            // Under the same version and sensor condition used for the kW scale, the current axis
            // follows the second input's alarm maximum instead.
            if(this.cfg.getVersionAsFloat()>=2.613f && typ==192 && typ2==132) {            
            	numberaxis.setRange(minimal, this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2));
            }
            
            
            // Index 1 ties dataset2, its own renderer and the current axis together, so series2 is
            // drawn against the right-hand scale in red.
            plot.setRenderer(1, new XYLineAndShapeRenderer());
    		plot.setRangeAxis(1, numberaxis);
    		plot.setDataset(1, this.dataset2);
    		plot.mapDatasetToRangeAxis(1, 1);
    		XYItemRenderer r1 = plot.getRenderer(1);
    		if (r1 instanceof XYLineAndShapeRenderer) {
    			renderer = (XYLineAndShapeRenderer) r1;
    			renderer.setBaseShapesFilled(false);
    			renderer.setBaseShapesVisible(false);
    			renderer.setSeriesPaint(0, Color.red);
    		}
            
            
        }
                
        // Shows the whole day until setTimeLine narrows the range.
        axis.setRange(startDate, endDate);                
        return chart;
    }	
	
	/**
	 * 
	 * @param vor
	 * @param aktuell
	 * @return
	 */
	protected double getSpezifischeLeistung(BinEntry vor,BinEntry aktuell,Config cfg) {
		// The same fixed day as createDataset, so the current points for type 2 line up with the
		// main series.
		int year=1963;
		int month=8;
		int day=19;
		double druckluft=0;
		double kw=0;
		double result=0d;
		double allkw=0d;
		long prev=vor.getTime();
		long akt=aktuell.getTime();
		// The gap between the two entries' timestamps; dividing it by 3600 turns it into the hours
		// used for energy, and dividing by 60 turns it into minutes for air volume.
		long laufzeit=akt-prev;
				
		// The first entry is paired with itself, which gives a gap of 0; clamping to 1 keeps that
		// point's weighting non-zero, and negative gaps from out-of-order data are treated the
		// same way.
		if(laufzeit<=0) {
			laufzeit=1;
		}
		
		BinModul[] modules=aktuell.getModules();
		if(modules!=null) {
			// Types 0 and 1 share this loop: kw accumulates energy, druckluft accumulates air
			// volume, and allkw accumulates instantaneous kW over every module whose K flag is 1.
			if(this.type<2) {
				for(int i=0;i<modules.length;i++) {
					// modul ist kompressor
					if(modules[i].getK()==1) {		
						int nr=modules[i].getNummer();	
						int ae1=4+((nr*2)-1);
						int ae2=4+(nr*2);
						
						int typ=cfg.getSensorTypAE5ToAE132(ae1);
						int typ2=cfg.getSensorTypAE5ToAE132(ae2);						
						
						// Sensor type 192 compressors get a variable output derived from AE1;
						// other types use fixed load and idle values or measured power.
						if(typ==192){
							// Es ist ein Kompressor mit Gleichdrucksteuerung
							// Fuer Leerlauf oder Lastlauf muss die Leistungskurve ausgerechnet werden 
							
							// R1 (Start relais 1) ist true und im lastlauf sind wir. 
							// Dann wird die Kurve so ausgerechnet						    
							if(modules[i].getR1()==1 && modules[i].getL()==1) {
								// Wert AE1 ,Momentanwert ausrechnen 
								float maxAmpere=cfg.getMaxGK(nr);
								float minAmpere=cfg.getMinGK(nr);
								int realae=0;
								
								realae=modules[i].getAE1();
								
								// Maps the raw AE1 reading between the configured minimum and
								// maximum current onto the minimum-to-maximum output range;
								// negative results are clamped to zero.
								float dd=Util.getRealGKVerbrauchsValue( cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);			    
								if(dd<0) {
									dd=0f;
								}
								
								float orig=dd;
								
								// Treats dd as a per-minute rate; e.g. 10 over a 30-unit gap adds
								// 5.
								dd=dd*(laufzeit/60f);
								druckluft=druckluft+dd;
								
								// aktuelle momentan leistung ausrechnen
								double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
			        			double b =  cfg.getMinLastlaufGK(nr) - m * cfg.getMinLeistungGK(nr);				        				        						
			        			double momKW=m*orig+b;
			        			
			        			// From version 2.613 with a real-power-capable compressor and a
			        			// type 132 second input, measured power replaces the interpolated
			        			// kW; a type 133 second input overrides both.
			        			if(cfg.getVersionAsFloat()>=2.613f && CosinusMask.isRealPowerable(control.cos,cfg,nr)
			        					&& typ2==132) {
			        				momKW=CosinusMask.getRealPowerAE2(control.cos,cfg, nr,modules[i].getAE2());
			        			}
			        			
			        			if(typ2==133) {
			        				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae2);
			        				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae2);
			        				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
			        				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
			        				int aeval=modules[i].getAE2();
			        				momKW=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);								
			        			}
		        				        			
			        			allkw+=momKW;
			        			
			        			// und die verbrauchte leistung zu gesamt leistung addieren
			        			// momentan leistung mal laufzeit in Stunde
			        			kw=kw+(momKW*(laufzeit/3600f));
							}
														   
							// Idle requires B=1, M=1, L=0 and no error or S flag; idle consumes
							// energy but adds no air volume.
							if(modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0) {
								// Es ist ein Kompressor und im Leerlauf
								double kwleer=cfg.getMaxLeerlaufGK(nr);
								
								if(cfg.getVersionAsFloat()>=2.613f && CosinusMask.isRealPowerable(control.cos,cfg,nr)
			        					&& typ2==132) {
									kwleer=CosinusMask.getRealPowerAE2(control.cos,cfg, nr,modules[i].getAE2());
			        			}
								
								if(typ2==133) {
									float min=control.conf.getSensorWerte4mAAE5ToAE132(ae2);
			        				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae2);
			        				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
			        				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
			        				int aeval=modules[i].getAE2();
			        				kwleer=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);								
								}
								
								// und die verbrauchte leistung zu gesamt leistung addieren
				       			// momentan leistung mal laufzeit in Stunde
								allkw+=kwleer;
								
								kw=kw+(kwleer*(laufzeit/3600f));								
							}							
						}
						else {
							// Normaler Kompressor	
							if(modules[i].getR1()==1 && modules[i].getL()==1) {								
								// R1 (Start relais 1) ist true und im lastlauf sind wir.
								// Dann wird die momentan leistung berechnet
								
								if(CosinusMask.isRealPowerable(control.cos, cfg, nr) && typ==132) {
									// zmax*60 times the gap in hours equals zmax times the gap in
									// minutes, the same volume rule as the type 192 branch; zmax
									// 10 over 60 gives 10.
									double zmax=cfg.getLeistung(nr);														
									double load=(laufzeit/3600D);										
									druckluft=druckluft+((zmax*60)*load);
									
									double mykw=CosinusMask.getRealPower(control.cos,cfg, nr,modules[i].getAE1());
									kw=kw+(mykw*load);
									allkw+=mykw;
				        		}
						        else {
									double kwmax=cfg.getLastlauf(nr);
									double zmax=cfg.getLeistung(nr);														
									double load=(laufzeit/3600D);										
									druckluft=druckluft+((zmax*60)*load);									
									// For a type 133 first input the measured value replaces the
									// configured load kW.
									if(typ==133) {
            	        				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae1);
            	        				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae1);
            	        				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
            	        				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
            	        				int aeval=modules[i].getAE1();
            	        				kwmax=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);
            						}	
									kw=kw+(kwmax*load);
									allkw+=kwmax;
					        	}								
							}
						    
							if(modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0) {
								// Es ist ein Kompressor und im Leerlauf								
								if(CosinusMask.isRealPowerable(control.cos, cfg, nr) && typ==132) {
					        		double mykw=CosinusMask.getRealPower(control.cos,cfg, nr,modules[i].getAE1());
									double load=(laufzeit/3600D);
									kw=kw+(mykw*load);
									allkw+=mykw;
				        		}
						        else {
									double kwleer=cfg.getLeerlauf(nr);
									double load=(laufzeit/3600D);								
									if(typ==133) {
            	        				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae1);
            	        				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae1);
            	        				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
            	        				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
            	        				int aeval=modules[i].getAE1();
            	        				kwleer=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);
            						}					
									kw=kw+(kwleer*load);
									allkw+=kwleer;
					        	}								
							}							
						}						
					}					
				}
				
				// For type 0 the result is energy divided by volume, and it stays 0 when no air
				// was produced, which avoids dividing by zero.
				if(this.type==0){
					if(druckluft>0f) {
						result=kw/druckluft;
					}
				}
				else
				if(this.type==1) {
					// For type 1 the result is the sum of instantaneous kW of all running and idle
					// compressors.
					if(allkw>=0f) {
						result=allkw;
					}
				}
				
			}
			else
			if(this.type==2) {
				for(int i=0;i<modules.length;i++) {
					if(modules[i].getK()==1) {						
						int nr=modules[i].getNummer();
						// Only the module whose number equals comp contributes; with no match, the
						// result stays 0.
						if(this.comp.equals(nr+"")) {
					       	int ae1=4+((nr*2)-1);
							int ae2=4+(nr*2);
							int aetyp=cfg.getSensorTypAE5ToAE132(ae1);
							int aetyp2=cfg.getSensorTypAE5ToAE132(ae2);
					        // Converts the type 132 input to amperes, turns them into power with
					        // getPowerFixComp, and also records the amperes in series2 at this
					        // entry's time of day; createDataset therefore fills series2 through
					        // this call.
					        if(aetyp==132) {
	            				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae1);
	            				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae1);
	            				
	            				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
	            				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
	            				
	        					int aeval=modules[i].getAE1();
	        					
	        					float amperes=0f;
	        					
	        					amperes=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);
	        					
	        					 float power=CosinusMask.getPowerFixComp(control.cos, nr, amperes);
	        					 result=(double)power;
	        					 
	        					 Time t=new Time(aktuell.getTime());
	        					 Second sec=new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year); 
	     		    			 this.series2.addOrUpdate(sec,amperes);
	                    	}
	                	    // When both inputs are type 132, the second one's values overwrite the
	                	    // result and the series2 point at the same second.
	                	    if(aetyp2==132) {
	            				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae2);
	            				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae2);
	            				
	            				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
	            				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
	            				
	        					int aeval=modules[i].getAE2();
	        					
	        					float amperes=0f;
	        					
	        					amperes=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);

	        					 float power=CosinusMask.getPowerFixComp(control.cos, nr, amperes);
	        					 result=(double)power;	        					 
	        					 
	        					 Time t=new Time(aktuell.getTime());
	        					 Second sec=new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year); 
	     		    			 this.series2.addOrUpdate(sec,amperes);	     		    			 
	        	    		}					
						}						
					}
				}				
			}
			else 
			if(this.type==3) {
				for(int i=0;i<modules.length;i++) {
					if(modules[i].getK()==1) {						
						int nr=modules[i].getNummer();
						if(this.comp.equals(nr+"")) {
					       	int ae1=4+((nr*2)-1);
							int ae2=4+(nr*2);
							int aetyp=cfg.getSensorTypAE5ToAE132(ae1);
							int aetyp2=cfg.getSensorTypAE5ToAE132(ae2);
					        // Type 3 returns the scaled type 133 input itself; the second input
					        // wins when both qualify.
					        if(aetyp==133) {
	            				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae1);
	            				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae1);
	            				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
	            				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);	            				
	        					int aeval=modules[i].getAE1();	        					
	        					float amperes=0f;	        					
	        					amperes=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);
	        					 result=(double)amperes;	        					 
	        					 
	                    	}
	                	    if(aetyp2==133) {	                	    	
	            				float min=control.conf.getSensorWerte4mAAE5ToAE132(ae2);
	            				float max=control.conf.getSensorWerte20mAAE5ToAE132(ae2);	            				
	            				double min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
	            				double max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
	        					int aeval=modules[i].getAE2();
	        					float amperes=0f;
	        					amperes=Util.getRealGKVerbrauchsValue((float)min1,(float) max1,aeval,min,max);
	        					 result=(double)amperes;
	        	    		}
						}
					}
				}
			}
			else 
			if(this.type==4) {
				for(int i=0;i<modules.length;i++) {
					if(modules[i].getK()==1) {						
						int nr=modules[i].getNummer();
						if(this.comp.equals(nr+"")) {
					       	int ae1=4+((nr*2)-1);	
							int aetyp=cfg.getSensorTypAE5ToAE132(ae1);							
					        // Type 4 reports configured kW by state: idle gives the minimum idle
					        // value, and load with B=1 gives the interpolated kW for type 192 or
					        // Lastlauf otherwise; load is checked second, so it wins if both
					        // conditions hold.
					        if(aetyp==192) {
					        	
					        	// Wert AE1 ,Momentanwert ausrechnen 
	        					float maxAmpere=cfg.getMaxGK(nr);
	        					float minAmpere=cfg.getMinGK(nr);
	        					
	        					int realae=modules[i].getAE1();
	        					
	        					float dd=Util.getRealGKVerbrauchsValue( cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);								    
	        					float orig=dd;
	        											
	        					// aktuelle momentan leistung ausrechnen
	        					double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
	        					double b =  cfg.getMinLastlaufGK(nr) - m * cfg.getMinLeistungGK(nr);				        				        						
	        					double momKW=m*orig+b;
            				
								if(modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0) {
									// Es ist ein Kompressor und im Leerlauf
									result=cfg.getMinLeerlaufGK(nr);			         			
								}	
								
								if(modules[i].getR1()==1 && modules[i].getL()==1 && modules[i].getB()==1) {	
									result=(double)momKW;
								}
					        }
					        else {
					        	if(modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0) {
									// Es ist ein Kompressor und im Leerlauf
									result=cfg.getLeerlauf(nr);			         			
								}	
								
								if(modules[i].getR1()==1 && modules[i].getL()==1 && modules[i].getB()==1) {	
									result=cfg.getLastlauf(nr);
								}
					        	
					        }
						}
					}
				}				
			}						
		}
		
		// Stays 0 when modules is null or no branch matched.
		return result;
	}
	
	
	/**
     * Erstellt den Datensatz aus den Binaerdaten
     * 
     * @return
     */
    public XYDataset createDataset(BinReader file,Config cfg) {
    	int year=1963;
		int month=8;
		int day=19;
		    	
    	// Each entry becomes one point in this.series at its time of day on the fixed day;
    	// this.series is the object placed in the returned dataset.
    	TimeSeries series1=new TimeSeries("DDD",Second.class);								
    	TimeSeries druckSeries=new TimeSeries("Drucki2",Second.class);				    			
		Second init=null;
		init=new Second(0,0,0,day,month,year);		
		// Null values at both midnights give the series empty points at the day's ends.
		series.add(init,null);
		if(this.type==2) {
			series2.add(init,null);
		}
		BinEntry[] daten=file.getEntries();
		// Each entry is paired with its predecessor, and the first with itself; addOrUpdate
		// replaces an earlier value when two entries fall in the same second.
		for(int i=0;i<daten.length;i++) {
			
			double druckluftSumme=0d;
			double kwGesamtSumme=0d;
			int u=0;
			boolean active=false;
			double val=0;
			if(i>0)  {
				u=i-1;
			}
			else
			{
				u=i;
			}
			
			Time t=new Time(daten[i].getTime());
			Second sec=new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year);
			if(i>0) {				
				BinEntry vor=daten[i-1];
				BinEntry akt=daten[i];				
				val=getSpezifischeLeistung(vor, akt, cfg);							    								
			}
			else {
				BinEntry vor=daten[i];
				BinEntry akt=daten[i];				
				val=getSpezifischeLeistung(vor, akt, cfg);
			}
			
			// Type 0 never plots negative or zero specific power, showing 0 instead; other types
			// plot the raw result.
			if(this.type==0) {
				if(val>0) {
					series.addOrUpdate(sec,val);
				}
				else {
					series.addOrUpdate(sec,0);
				}
			}
			else {
				series.addOrUpdate(sec,val);
			}
		}
		
		// day+1 produces the following midnight, closing the series.
		init=new Second(0,0,0,day+1,month,year);		
		series.addOrUpdate(init,null);
		if(this.type==2) {
			series2.add(init,null);
		}
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(this.series);
        if(this.type==2) {
        	this.dataset2.addSeries(this.series2);
        }
        
        // Only one PowerThread is created through the controller; destroy clears the slot so the
        // next panel can create a new one.
        if(control.powerthread==null) {
        	control.powerthread=new PowerThread(control,this);
        }
                
        return dataset;
    }	
    
    
   /**
    * 
    * @param all
    */
   public void setTimeLine(boolean all) {
	   // Does nothing for the controller-less panel, whose chart is null.
	   if(this.chart!=null) {
	    	XYPlot plot = (XYPlot) this.chart.getPlot();
	    	DateAxis axis = (DateAxis) plot.getDomainAxis();
	    	axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
        
        plot.getRangeAxis();
        
        // Without a latest entry, the axis keeps its previous range.
        if(AppletControler.current!=null)  {
	        Time now=new Time(AppletControler.current[0].getTime());
	        
	        int h=now.getHour();
	        int m=now.getMinute();
	        
	        int preh=h;
	        int posth=h;
	        int prem=m;
	        int postm=m;
	        
	        // The live window runs from 28 minutes before to 2 minutes after the latest entry:
	        // 10:15 gives 9:47 to 10:17, and 12:59 gives 12:31 to 13:01.
	        postm=m+2;
	        if(postm>59){
	        	postm=postm-60;
	        	posth=h+1;
	        }
	        
	        prem=m-28;
	        if(prem<0) {
	        	prem=prem+60;
	        	preh=h-1;
	        }
	        	        	        
	        Date startDate=null;
	        Date endDate=null;
	        if(!all) {
	        	startDate = new Date(63,07,19,preh,prem,00);
	        	endDate = new Date(63,07,19,posth,postm,00);
	        }
	        else {
	        	// Auswahl ob alle Daten Vom Gerät 
	        	if(control.startTime==0 && control.endTime==23) {
	        		startDate = new Date(63,07,19,00,00,00);
	        		endDate = new Date(63,07,20,00,00,00);
	        	}
	        	else {
	        		startDate = new Date(63,07,19,control.startTime,00,00);
	        		endDate = new Date(63,07,19,control.endTime+1,00,00);
	        	}
	        	
	        }
	        
	        axis.setRange(startDate, endDate);                
        }
	   }
    }
   
   public void destroy(){
	   // Clears the controller's thread reference so createDataset builds a new PowerThread the
	   // next time a chart is made.
	   control.powerthread=null;
   }  
}
