/*
 * Builds a Swing panel that charts one compressor's value from the analog input of its module as a
 * JFreeChart time series over a single fixed day, 19 August 1963. Every sample is mapped onto that
 * date. createDataset reads the BinReader entries, takes each entry's time of day, and fills the
 * shared series field with the value of the module whose number matches comp. createChart then
 * scales the axes, and setTimeLine sets the visible time window. createDataset also starts one
 * VerbrauchThread per controller; that thread keeps writing live values into the same series.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class VerbrauchDiagram extends JPanel{
	protected ChartPanel chartpanel;
	protected JFreeChart chart=null;
	protected AppletControler control; 
	protected Config cfg;
	/**
	 * Shared with VerbrauchThread, which calls addOrUpdate on it, so live samples appear in the
	 * chart already on screen.
	 */
	protected TimeSeries series=new TimeSeries("",Second.class);
	/**
	 * Compressor number as decimal text; it is compared with module numbers via Integer.toString,
	 * so "01" would match nothing.
	 */
	protected String comp="";


	public VerbrauchDiagram(){
		super();
		this.initialize();
	}
	
	public VerbrauchDiagram(AppletControler cont,Config config){
		super();
		this.setName("verbrauch");
		control= cont;
		cfg=config;
		this.initialize();
	}
	
	public VerbrauchDiagram(AppletControler cont,Config config,String compressor){
		super();
		this.setName("verbrauch");
		control=cont;
		cfg=config;
		comp=compressor;
		this.initialize();
	}
	
	
	/**
	 * Without a controller (no-argument constructor) the panel stays empty with no chart. The
	 * dataset is built before the chart, so the polling thread can start while chart is still
	 * null; setTimeLine tolerates that.
	 */
	private void initialize(){
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(521,314));
		if(control==null) {
			return;
		}
		
				
		XYDataset ds=this.createDataset(control.reader,cfg);
		
		chart=this.createChart(ds);
		chartpanel= new ChartPanel(chart,true);
		chartpanel.setPopupMenu(null);
		chartpanel.setDoubleBuffered(true);
		this.add(chartpanel,BorderLayout.CENTER);
		this.setTimeLine(false);
		chart.setNotify(true);
		
		
	}
	
	/**
	 * A non-numeric comp makes Integer.parseInt throw NumberFormatException here.
	 */
	public JFreeChart createChart(final XYDataset dataset) {
		String einheit=control.conf.getEinheitLeistung();
		final JFreeChart chart = ChartFactory.createTimeSeriesChart(
		    "",
		    "",
		    einheit,
		    dataset,
		    false,
		    false,
		    false
		);
		chart.setNotify(false);
		chart.setAntiAlias(true);
		chart.setBackgroundPaint(Color.white);
		chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));
				
		final XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
	
		XYLineAndShapeRenderer renderer = null;
		XYItemRenderer itemRenderer=plot.getRenderer();
		if (itemRenderer instanceof XYLineAndShapeRenderer){
			renderer=(XYLineAndShapeRenderer)itemRenderer;	
			renderer.setBaseShapesVisible(false);
			renderer.setBaseShapesFilled(false);
			renderer.setSeriesPaint(0,Color.blue);
		}
		
		
		
		final DateAxis axis =(DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
	
		final NumberAxis rangeAxis=(NumberAxis)plot.getRangeAxis();
		rangeAxis.setAutoRangeIncludesZero(true);
		rangeAxis.setLabelFont(new Font("Arial", Font.BOLD, 10));
		rangeAxis.setLabelAngle(Math.PI/2);
		
		// The deprecated Date constructor takes year minus 1900 and a zero-based month, giving
		// 1963-08-19 00:00 to 1963-08-20 00:00, the same day the series uses.
		Date startDate=new Date(63,7,19,0,0,0);
		Date endDate=new Date(63,7,20,0,0,0);
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1); 
		nf.setGroupingUsed(false);
		rangeAxis.setNumberFormatOverride(nf);
		float minRange=0f;
		float maxRange=0.16f;
		// comp holds a decimal compressor number. Without one (the two-argument constructor) the
		// axis keeps the range above.
		if (!comp.equals("")) {
			int nummer=Integer.parseInt(comp);
		
			maxRange=cfg.getMaxLeistungGK(nummer);
			// Adds 10% headroom: a maximum of 20 gives an axis top of 22.
			maxRange+=maxRange/10f;
		}
		
		rangeAxis.setRange(minRange,maxRange);
		
		axis.setRange(startDate,endDate);
		
		return chart;
	}

	/**
	 * Returns energy per unit of output, kw divided by druckluft, summed over all modules with
	 * K==1 for the interval between the two entries; it is 0 when no output accrued or modules is
	 * null. Example for the non-192 branch with laufzeit 3600 and one loaded module: zmax 10 and
	 * kwmax 50 give druckluft 600 and kw 50, so the result is about 0.083.
	 */
	protected double getSpezifischeLeistung( BinEntry vor, BinEntry aktuell, Config cfg ){
		double druckluft=0f;
		double kw=0f;
		double result=0d;
		double kwleer=0d;
		double allkw=0d;
		
		long prev=vor.getTime();
		long akt=aktuell.getTime();
		long laufzeit=akt-prev;
		
		BinModul[] modules=aktuell.getModules();
													
		if (modules!=null){
			for (int i=0;i<modules.length;i++){
				if (modules[i].getK()==1){
					int nr=modules[i].getNummer();
												
					// analog input of this compressor (AE5 and up)
					int ae1=4 + (nr*2-1);
					int typ=cfg.getSensorTypAE5ToAE132(ae1);
					// sensor type 192 uses the GK characteristic values
					if ( typ == 192 ) {
						if (modules[i].getR1()==1 && modules[i].getL()==1 ){
							float maxAmpere =cfg.getMaxGK(nr);
							float minAmpere =cfg.getMinGK(nr);
							int realae=0;
							realae=modules[i].getAE1();
																						
							float dd=Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
							
							if (dd<0f) dd=0f;
							
							float orig=dd;
							// The instantaneous value is scaled by laufzeit/60, while the energy
							// below uses laufzeit/3600.
							dd=dd*((float)laufzeit/60f);
							
							druckluft+=dd;
							
							// Linear interpolation between the (min, max) output and (min, max)
							// load-run points; orig is the value before time scaling.
							double slope=(cfg.getMaxLastlaufGK(nr)-cfg.getMinLastlaufGK(nr))/(cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
							double offset=cfg.getMinLastlaufGK(nr)-(slope)*(cfg.getMinLeistungGK(nr));
							double momKW=(slope)*orig+offset;
							
							allkw+=momKW;
							kw+=(momKW)*((float)laufzeit/(float)3600);
							
						}
						
						// Idle contribution: running, no error, S clear, M set and not loaded.
						if (modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0){
							kwleer=cfg.getMaxLeerlaufGK(nr);
							
							allkw+=kwleer;
							kw+=(kwleer*((float)laufzeit/(float)3600));
						}
					}
					else {
						if (modules[i].getR1()==1 && modules[i].getL()==1 ){
							double kwmax = cfg.getLastlauf(nr);
							double zmax = cfg.getLeistung(nr);
							double load = (double)laufzeit/3600d;
							druckluft+=zmax*60d*load;
							kw+=kwmax*load;
							allkw+=kwmax;
						}
					
						if (modules[i].getB()==1 && modules[i].getError()==0 && modules[i].getS()==0 && modules[i].getM()==1 && modules[i].getL()==0){
							kwleer=cfg.getLeerlauf(nr);
							double load = (double)laufzeit/3600d;
							kw+=kwleer*load;
							allkw+=kwleer;
						}
					}
					
				}
			}
		
			if (druckluft>0.0f){
				result=kw/druckluft;
			}
		
			return result;
		}
		return result;
	}
	
	 /**
	  * Each entry keeps only its time of day. Several modules or entries at the same second
	  * overwrite each other, so the last one wins.
	  */
	 public XYDataset createDataset(BinReader file,Config cfg) {

		
		
		int year=1963;
		int month=8;
		int day=19;		
		

	    TimeSeries series2=new TimeSeries("DDD",Second.class);
	    TimeSeries series3=new TimeSeries("Drucki2",Second.class);
		
		Second init=null;
		init=new Second(0,0,0,day,month,year);		
		// A null at midnight of the fixed day, and another at the next midnight, anchor both ends
		// of the day in the series.
		series.add(init,null);
		
		BinEntry[] daten=file.getEntries();
		for (int i=0;i<daten.length;i++){
			
			Time t=new Time(daten[i].getTime());
			
			Second sec=new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year);
	
														
			BinModul[] modules=daten[i].getModules();
			
			if (modules!=null){
				for (int x=0;x<modules.length;x++){
					int nr=modules[x].getNummer();
												
											
					if (comp.equals((new Integer(nr)).toString())){
						float maxAmpere =cfg.getMaxGK(nr);
						float minAmpere =cfg.getMinGK(nr);
						int realae=0;
						realae=modules[x].getAE1();
						// An unloaded module (L==0) counts as input 0, and input values of 0 or
						// below chart as 0.
						if (modules[x].getL()==0){
							realae=0;
						}
						float dd;
						dd=Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
									
						if (realae<=0) dd=0f;
					
						series.addOrUpdate(sec,dd);
						
						
					}
						
				 }
			}
		    

		 }
					
		
		
		
		init=null;
		init=new Second(0,0,0,day+1,month,year);
		series.addOrUpdate(init,null);


		
		
		
		
		TimeSeriesCollection dataset=new TimeSeriesCollection();
		dataset.addSeries(series);
		
		// Only one polling thread per controller; destroy clears this reference so a later panel
		// can create a new one.
		if (control.verbrauchthread==null){
			control.verbrauchthread=new VerbrauchThread(control,this);
		}
	  	    	
		return dataset;

	}

	
	 /**
	  * With all false, the window runs from 28 minutes before to 2 minutes after the time of
	  * current[0]. For example, 10:15 gives 9:47 to 10:17, and 10:58 gives 10:30 to 11:00. With
	  * all true, the window shows the controller's startTime to endTime+1 hours, or the whole day
	  * when those are 0 and 23. It does nothing until the chart and current exist.
	  */
	 public void setTimeLine(boolean all){
		 if (chart!=null){
		 		final XYPlot plot = (XYPlot) chart.getPlot();
		 		
		 		final DateAxis axis =(DateAxis) plot.getDomainAxis();
		 		axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
			
		 		
		 		
		 		plot.getRangeAxis();
		 		
		 		if (AppletControler.current!=null){

		 				Time t=new Time(AppletControler.current[0].getTime());
		 				int h=t.getHour();
		 				int m=t.getMinute();
		 				int preh=h;
		 				int posth=h;
		 				int prem=m;
		 				int postm=m;
		 				
		 				
		 				postm=m+2;
		 				// The minute carry-over raises the hour only by one; the Date constructor
		 				// normalises an hour outside 0 to 23.
		 				if (postm>59){
		 					postm=postm-60;
		 					posth=h+1;
		 				}
		 				
		 			
		 				prem=m-28;
		 				
		 				
		 				if (prem<0){
		 					prem=prem+60;
		 					preh=h-1;
		 				}
		 				
		 				

		 				Date startDate=null;
		 				Date endDate=null;
		 				
		 				
		 				if (!all) { 
		 					startDate = new Date(63,7,19,preh,prem,0);
		 					endDate = new Date(63,7,19,posth,postm,0);
		 				}
		 				else {  
		 					if (control.startTime==0 && control.endTime==23){
		 						startDate = new Date(63,7,19,0,0,0); 
		 						endDate = new Date(63,7,20,0,0,0);
		 					}
		 					else {
		 						startDate = new Date(63,7,19,control.startTime,0,0); 
			 					endDate = new Date(63,7,19,control.endTime+1,0,0);
		 					}
		 					
		 				}
		 									
		 				axis.setRange(startDate,endDate);

		 		}
		 }
	}
	
	public void destroy(){
		control.verbrauchthread=null;
	}
}
