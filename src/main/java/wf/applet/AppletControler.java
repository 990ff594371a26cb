/*
 * Connects to a host and builds the pressure and overview charts for the day's measurement log.
 * The constructor blocks while it fetches, in this order, the GUI texts, the configuration masks,
 * the day file, the station name, the last few entries and a universal-sensor object. Most of
 * these fetches retry once per second until they succeed or the thread is interrupted. Chart
 * construction reads the loaded masks and the title held in vtitle. initDevices wires the series
 * into datasets, builds the pressure chart and then starts the chart thread. setTimeLine later
 * moves the time axes of the pressure chart and the overview chart together.
 */
package wf.applet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.CompressorNumber;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

/**
 * Holds the loaded configuration, the day data and the chart objects that the worker threads and
 * the frame share; the charts and the sensor-derived arrays are static, so every instance sees the
 * same ones.
 */
public class AppletControler {

        /**
         * The four configuration objects are only assigned by loadConfig, which fills them in the
         * order conf, asm, digitalconf, cos; the chart builders dereference conf, asm and cos
         * without null checks.
         */
        protected Config conf = null;
        protected CosinusMask cos = null;
        protected DigitalMask digitalconf = null;
        protected AlarmServiceMask asm = null;
        /**
         * Created by loadDayFile from the stream for today's log; loadLastTen appends newer
         * entries to it.
         */
        protected BinReader reader = null;
        /**
         * When non-null, setTimeLine centres its short window on the time of element 0, so the
         * array must then hold at least one entry.
         */
        protected static BinEntry[] current = null;
        protected MainFrame frame;
        protected Starter applet;
        /**
         * Static, so the pressure chart built by initDevices and the overview chart read by
         * setTimeLine are shared across instances and threads; setTimeLine only acts once
         * compChart has been set.
         */
        public static JFreeChart druckChart;
        public static JFreeChart compChart;
        public static JFreeChart aeChart;
        public static JFreeChart aesChart;
        /**
         * druckseries, balken, balken2 and, when a set-point is configured, balken3 are added to
         * druckdataset in that order; this gives them series indexes 0 to 3, which
         * createChartDruck colours and strokes by index.
         */
        protected TimeSeries verbrauchseries = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries druckseries = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries aeseries = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries aesseries = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries balken = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries balken2 = new TimeSeries("",
                        org.jfree.data.time.Second.class);
        protected TimeSeries balken3 = new TimeSeries("",
                        org.jfree.data.time.Second.class);

        /**
         * Title that the chart builders read at the moment they are called; the constructor
         * appends today's date, copies the result to maintitel and then clears it, so later charts
         * get an empty title unless a caller sets it first, as initDevices does.
         */
        String vtitle = "Gesamtdiagramm für den ";

        protected String host;
        protected String maintitel;

        protected boolean showCompleteLine = false;
        protected TimeSeriesCollection compdataset = new TimeSeriesCollection();
        protected TimeSeriesCollection verbrauchsdataset = new TimeSeriesCollection();
        protected TimeSeriesCollection druckdataset = new TimeSeriesCollection();

        // Druck-Skala...
        public float dmin = 0;
        /**
         * The defaults 0 and 16 stay in place only if no configuration arrives; loadConfig
         * replaces them with the 4 mA and 20 mA values of master sensor 1.
         */
        public float dmax = 16;

        /**
         * Alarm limits of master sensor 1; createChartDruck uses them as the pressure axis bounds
         * when no visual limit is set, for its tick size, and for both axis number formats.
         */
        public float ddmin = 0;
        public float ddmax = 16;

        /**
         * Only the sizes of these five tables matter in createChart: they set how many consecutive
         * overview series get each colour, in the fixed block order rot, gruen, gelb, blau,
         * violet.
         */
        public Hashtable gelb = new Hashtable();
        public Hashtable gruen = new Hashtable();
        public Hashtable rot = new Hashtable();
        public Hashtable blau = new Hashtable();
        public Hashtable violet = new Hashtable();
        public Hashtable verbrauche = new Hashtable();

        public int maxCompressorNumber = 0;

        /**
         * Passed to CompressorNumber.getNumbersFormatted to label the 0 to 16 compressor axis of
         * the overview chart.
         */
        public int highestCompNumber = 0;

        protected String station = "";
        protected ChartThread chartthread = null;
        protected ListenerThread listenerthread = null;
        protected AEThread aethread;
        protected DigitalThread digitalthread;
        protected PowerThread powerthread;
        protected VerbrauchThread verbrauchthread;
        /**
         * Hour bounds, inclusive, for the full-day view in setTimeLine; the pair 0 and 23 is
         * treated as the whole day up to the next midnight.
         */
        protected int startTime = 0;
        protected int endTime = 23;

        protected boolean isZoom = false;
        protected Gui gui;
        protected UniversalSensor usensor;
        /**
         * Stays at "0" until loadGui receives a non-null Gui object.
         */
        protected String language = "0";

        /**
         * Static copy of the configuration; the constructor reads sensor types from it right after
         * loading, and it is only replaced when loadConfig produced a non-null object.
         */
        public static Config CONFIG;
        /**
         * One slot per configured variable-speed drive plus one extra, with every slot set to 1 by
         * the constructor.
         */
        public static int[] fus = null;
        /**
         * Construktor, die ersten wichtigen Ladevorgänge
         * 
         * @param frame
         * @param applet
         * @param host
         */
        public AppletControler(MainFrame frame, Starter applet,String host) {
                this.host = host;
                this.frame = frame;
                this.applet = applet;

                // The loads run in this order and each one blocks; loadGui comes first so that
                // language is known before anything else.
                loadGui();
                
                // loadGui can return with gui still null, when the server sends a null object or
                // the thread is interrupted; in that case one more full attempt is made.
                if (gui == null) {
                         loadGui();
                }
                
                loadConfig();
                if (conf != null){
                        CONFIG = conf;
                }
                // Checks 16 sensor positions: ae1 takes the odd values 5, 7, up to 35 (i=1 gives
                // 4+2-1=5, i=16 gives 35), and only type 192 is counted.
                int vsdcount = 0;
                for (int i=1;i<17;i++){
                        int ae1 = 4+2*i-1;
                        int typ = CONFIG.getSensorTypAE5ToAE132(ae1);
                        // Sensortyp 192 = Frequenzumrichter
                        if (typ==192){
                                vsdcount++;
                        }
                }
                
                // Example: three drives found gives an array of length 4, all set to 1.
                fus = new int[vsdcount+1];
                for (int i=0;i<fus.length;i++){
                        fus[i]=1;
                }
                System.out.println("CONFIG="+vsdcount);
                

                // The first pattern formats the day for a log file name; the pattern is then
                // switched to day.month.year to finish the main title, and vtitle is cleared again
                // so that it does not show up as the title of later charts.
                Date d = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String fileName = format.format(d) + ".LOG";
                format.applyPattern("dd.MM.yyyy");
                vtitle += format.format(d);
                maintitel = vtitle;
                vtitle = "";
                loadDayFile();
                loadStation();
                loadLastTen();
                loadUniversal();

        }
        
        
        /**
         * Fetches a serialized UniversalSensor with the getUniversal command; like the other
         * loaders it loops until one read succeeds, or returns early when interrupted during the
         * pause.
         */
        private  void loadUniversal() {
                while (true) {
                try {
                        URL url = new URL(host+"?cmd=getUniversal");
    
                        URLConnection con = url.openConnection();
                        con.setAllowUserInteraction(true);
                        con.setDoInput(true);
                        con.setDoOutput(true);

                        InputStream in = con.getInputStream();
                        try {
                        // The response body must be a Java-serialized object of the expected
                        // class, otherwise the cast or readObject throws and the request is
                        // retried.
                        ObjectInputStream oi = new ObjectInputStream(in);
                        usensor = (UniversalSensor) oi.readObject();
                        oi.close();
                        } finally {
                        in.close();
                        }
                        System.out.println("GOT UNIVERSAL");
                        return;
                } catch (Exception e) {
                        e.printStackTrace();
                        if (!pauseBeforeRetry()) {
                                return;
                        }
                }
                }
        }

        /**
         * Waits one second between attempts; returns false only when the sleep is interrupted,
         * which is what ends each retry loop without a result.
         */
        private boolean pauseBeforeRetry() {
                try {
                        Thread.sleep(1000);
                        return true;
                } catch (InterruptedException ie) {
                        // Sets the interrupt flag again so that callers further up can still see
                        // the interruption after the loop returns.
                        Thread.currentThread().interrupt();
                        return false;
                }
        }
        
        
        /**
         * Fetches the serialized Gui object that supplies the localized texts; the loop ends on
         * the first response that deserializes, even when that object is null.
         */
        private  void loadGui() {
                while (true) {
                try {
                        URL url = new URL(host+"?cmd=getGui");
    
                        URLConnection con = url.openConnection();
                        con.setAllowUserInteraction(true);
                        con.setDoInput(true);
                        con.setDoOutput(true);

                        InputStream in = con.getInputStream();
                        try {
                        ObjectInputStream oi = new ObjectInputStream(in);
                        gui = (Gui) oi.readObject();
                        oi.close();
                        } finally {
                        in.close();
                        }
                        // language is only replaced by a non-null Gui, so a null object leaves the
                        // default in place.
                        if (gui != null){
                                language = gui.getLanguage();
                        }
                        System.out.println("GOT GUI = "+gui+" AND LANG="+language);
                        return;
                } catch (Exception e) {
                        e.printStackTrace();
                        if (!pauseBeforeRetry()) {
                                return;
                        }
                }
                }
        }
                

        /**
         * Reads the whole getStation response as raw bytes and turns it into the station name; an
         * empty body gives an empty name.
         */
        protected void loadStation() {
                while (true) {
                try {
                        URL url = new URL(host+"?cmd=getStation");
    
                        URLConnection con = url.openConnection();
                        con.setAllowUserInteraction(true);
                        con.setDoInput(true);
                        con.setDoOutput(true);

                        InputStream in = con.getInputStream();
                        ByteArrayOutputStream bin = new ByteArrayOutputStream();
                        int x = 0;
                        try {
                                // Copies one byte at a time until the end of the stream; the
                                // finally block closes the stream even when a read fails midway.
                                while ((x = in.read()) != -1) {
                                        bin.write(x);
                                }
                        } finally {
                                in.close();
                        }

                        byte[] bits = bin.toByteArray();

                        if (bits != null) {
                                // Decoded with the platform default charset, since no charset is
                                // given.
                                station = new String(bits);
                        }
                        return;
                } catch (Exception e) {
                        e.printStackTrace();
                        if (!pauseBeforeRetry()) {
                                return;
                        }
                }
                }
        }

        /**
         * Pulls the most recent entries once more before the listener thread starts, so that the
         * thread continues from current data.
         */
        protected void startThread() {
                loadLastTen();
                listenerthread = new ListenerThread(this, host);
                listenerthread.start();
        }

        /**
         * Receive Updates for last minuts..
         */
        private void loadLastTen() {
                // Single attempt with no retry: any exception, from the network, from parsing or
                // from the objects used below, is dropped and the method returns with nothing
                // added.
                try {
                        URL url = new URL(host+"?cmd=lastTen");
    
                        URLConnection con = url.openConnection();
                        con.setAllowUserInteraction(true);
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        InputStream in = con.getInputStream();
                        BinEntry[] entries = null;
                        try {
                                entries = BinReader.getAdditional(in);
                        } finally {
                                in.close();
                        }
                        // getAdditional may yield null; only a non-null array is merged.
                        if (entries != null) {
                                // The entries are first appended to the day data and then fed one
                                // at a time, in array order, to the chart thread so that the
                                // charts are extended in the same order.
                                reader.addEntries(entries);
                                // aktualisiere...
                                for (int i = 0; i < entries.length; i++) {
                                        chartthread.organizeDataLast(entries[i]);
                                }
                        }
                } catch (Exception e) {
                }
        }

        /**
         * Baue Richtige Serien...
         */
        private void createCharts() {
                // Starts the thread that builds the chart series; initDevices calls this only
                // after druckdataset and the pressure chart are in place.
                chartthread = new ChartThread(this);
                chartthread.start();
        }

        /**
         * Lade Tagesdatei
         */
        private void loadDayFile() {
                // Retries once per second until the today request opens; only opening the stream
                // and constructing the BinReader are covered, so a parse error inside the
                // BinReader constructor also triggers a retry.
                while (true) {
                try {
                        long start = (new Date()).getTime();
                        Vector v = new Vector();
                        String output = "";
                        URL url = new URL(host+"?cmd=today");
                        
                        URLConnection con = url.openConnection();
                        con.setAllowUserInteraction(true);
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        InputStream in = con.getInputStream();
                        // The open stream is handed to BinReader and is not closed here.
                        reader = new BinReader(in);
                        return;
                } catch (Exception e) {
                        e.printStackTrace();
                        if (!pauseBeforeRetry()) {
                                return;
                        }
                }
                }
        }

        /** Lade default Konfiguration 
         * 
         *
         */
        private void loadConfig() {
                // Four requests run in a row; an exception in any of them restarts the whole
                // sequence from getConfig after the pause, so fields filled by an earlier attempt
                // are simply overwritten.
                while (true) {
                try {

                                Vector v = new Vector();
                                String output = "";
                                URL url = new URL(host+"?cmd=getConfig");
                                
                                URLConnection con = url.openConnection();
                                con.setAllowUserInteraction(true);
                                con.setDoInput(true);
                                con.setDoOutput(true);
                                InputStream in = con.getInputStream();
                                conf = Config.loadFromStream(in);
                                in.close();
                                // The pressure scale fields are only overwritten when the
                                // configuration parsed to a non-null object.
                                if (conf != null) {
                                        dmin = conf.getSensorWerte4mAMaster(1);
                                        dmax = conf.getSensorWerte20mAMaster(1);
                                        ddmin = conf.getSensorAEAlarmMinMaster(1);
                                        ddmax = conf.getSensorAEAlarmMaxMaster(1);
                                }

                                // Lade AlarmServiceKonfig
                                url = new URL(host+"?cmd=getASMConfig");
                                // Each later request reuses url, con and in; an exception thrown
                                // before a close skips that close.
                                con = url.openConnection();
                                con.setAllowUserInteraction(true);
                                con.setDoInput(true);
                                con.setDoOutput(true);
                                in = con.getInputStream();
                                asm = AlarmServiceMask.loadFromStream(in);
                                in.close();
                                
                                // Lade DigitalKonfig
                                url = new URL(host+"?cmd=getDigitalConf");
                                con = url.openConnection();
                                con.setAllowUserInteraction(true);
                                con.setDoInput(true);
                                con.setDoOutput(true);
                                in = con.getInputStream();
                                digitalconf = DigitalMask.loadFromStream(in);
                                in.close();
                                
                                // Lade CosinusKonfig
                                url = new URL(host+"?cmd=getCosConf");
                                con = url.openConnection();
                                con.setAllowUserInteraction(true);
                                con.setDoInput(true);
                                con.setDoOutput(true);
                                in = con.getInputStream();
                                cos = CosinusMask.loadFromStream(in);
                                in.close();
                                // Reached only after all four masks have been read.
                                return;

                } catch (Exception e) {
                          e.printStackTrace();
                          if (!pauseBeforeRetry()) {
                                  return;
                          }
                }
                }
        }

        /**
         * Must run after the constructor has loaded gui, conf and cos, because createChartDruck
         * reads them; it sets up the datasets, installs the pressure chart in the frame's panel
         * and only then starts the chart thread.
         */
        public void initDevices() {
                Second s = new Second();

                verbrauchsdataset.addSeries(verbrauchseries);

                // A new collection is created on each call, so the series indexes 0 to 3 always
                // follow this add order.
                druckdataset = new TimeSeriesCollection();
                druckdataset.addSeries(druckseries);
                druckdataset.addSeries(balken);
                druckdataset.addSeries(balken2);
                
                // The set-point series is added only when a set-point is configured, which makes
                // it index 3; createChartDruck makes the same check for its dashed stroke.
                if (Util.isPsoll(conf)){
                        druckdataset.addSeries(balken3);
                }
                // createChartDruck takes its title from vtitle, so the localized text under key
                // netzdruck is swapped in for this one chart and the old value is restored
                // afterwards.
                String oldtitel = vtitle;
                vtitle = gui.getTextByKey("netzdruck", gui.getLanguage());
                
                druckChart = createChartDruck(druckdataset);
                frame.druckchartpanel.setChart(druckChart);
                vtitle = oldtitel;
                // Turns off zoom in both directions and the popup menu, so the time range is
                // driven only by setTimeLine.
                frame.druckchartpanel.setDomainZoomable(false);
                frame.druckchartpanel.setRangeZoomable(false);
                frame.druckchartpanel.setPopupMenu(null);
                frame.druckchartpanel.setDoubleBuffered(true);
                // started only now: its series updates raced the pressure chart built above
                createCharts();
        }

        /**
         * Erzeuge Verbrauchschart 2
         * 
         * @param dataset
         *                Source
         * @return
         */
        public JFreeChart createChartVerbrauch(XYDataset dataset) {
                // Builds a line chart of consumption in m3 per time with no legend, tooltips or
                // URLs; the title is whatever vtitle holds at the moment of the call.
                JFreeChart chart = ChartFactory.createTimeSeriesChart(vtitle, "", // Time
                                "m3", // Value
                                dataset, false, false, false);
                // Stops the chart from sending change events to its listeners while its settings
                // are applied.
                chart.setNotify(false);
                chart.setAntiAlias(true);
                chart.setBackgroundPaint(Color.white);

                XYPlot plot = (XYPlot) chart.getPlot();
                plot.setBackgroundPaint(Color.white);
                plot.setDomainGridlinePaint(Color.darkGray);
                plot.setRangeGridlinePaint(Color.darkGray);
                plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
                plot.setDomainCrosshairVisible(false);
                plot.setRangeCrosshairVisible(false);
                plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
                XYItemRenderer r = plot.getRenderer();
                XYLineAndShapeRenderer renderer = null;
                if (r instanceof XYLineAndShapeRenderer) {
                        renderer = (XYLineAndShapeRenderer) r;
                        renderer.setBaseShapesVisible(false);
                        renderer.setBaseShapesFilled(false);
                        renderer.setSeriesPaint(0, Color.blue);
                }

                // The time series factory installs a DateAxis as the domain axis, which is why
                // this cast holds; ticks show only hours and minutes.
                DateAxis axis = (DateAxis) plot.getDomainAxis();
                axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

                ValueAxis ra = plot.getRangeAxis();
                ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
                ra.setLabelAngle(Math.PI / 2.0);

                Date preDate = new Date(106, 9, 18, 14, 14, 0);
                Date postDate = new Date(106, 9, 18, 14, 20, 0);

                return chart;

        }
        
        

        /**
         * Erstellt den Druckverlauf...
         * 
         * @param dataset
         *                DataSet
         * @return Chart
         */
        public JFreeChart createChartDruck(XYDataset dataset) {

                // Pads the range label for long compressor names: each character past the twelfth
                // adds two spaces, so 15 characters give 6 spaces in front of the pressure unit.
                String ylabel = "";
                int zeichen = CompressorNumber.getMaxZeichenForComps(asm);
                for (int i=0;i<zeichen;i++){
                       
                        if (i>11){
                                ylabel+="  ";
                        }
                }
                
                JFreeChart chart = null;
                try {
                        // A failing first build is tried once more with the same arguments; a
                        // second failure propagates to the caller.
                        chart = ChartFactory
                        .createTimeSeriesChart(vtitle, // Title
                                        "", // Time
                                        ylabel+conf.getEinheitDruck(), // Mittlerer Druck
                                        dataset, false, false, false);
                } catch (Exception e) {
                        chart = null;
                        chart = ChartFactory
                        .createTimeSeriesChart(vtitle, // Title
                                        "", // Time
                                        ylabel+conf.getEinheitDruck(), // Mittlerer Druck
                                        dataset, false, false, false);
                }
                
                // Change events stay off, so the settings below do not trigger redraws one by one.
                chart.setNotify(false);
                chart.setAntiAlias(true);
                chart.setBackgroundPaint(Color.white);
                
                chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));
                
                

                XYPlot plot = (XYPlot) chart.getPlot();
                plot.setBackgroundPaint(Color.white);
                plot.setDomainGridlinePaint(Color.darkGray);
                plot.setRangeGridlinePaint(Color.white);
                plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
                plot.setDomainCrosshairVisible(false);
                plot.setRangeCrosshairVisible(false);
                plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

                XYItemRenderer r = plot.getRenderer();
                XYLineAndShapeRenderer renderer = null;
                if (r instanceof XYLineAndShapeRenderer) {
                        renderer = (XYLineAndShapeRenderer) r;
                        renderer.setBaseShapesFilled(false);

                        // Series 0 = Druckverlauf...
                        renderer.setSeriesShape(0, new Rectangle(1, 1));
                        // The measured pressure line is red and uses a 1 by 1 pixel shape; indexes
                        // 1 to 3 are the black boundary series added in initDevices.
                        renderer.setSeriesPaint(0, Color.red);

                        // Sicherheitszone
                        renderer.setSeriesPaint(1, Color.black);
                        renderer.setSeriesPaint(2, Color.black);
                        renderer.setSeriesPaint(3, Color.black);

                        // With a set-point configured, series 1 is drawn dashed with a 14, 5, 7, 5
                        // dash and gap pattern.
                        if (Util.isPsoll(conf)){
                                // Soll-Seriestroke
                                Stroke stroke3 = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F,
                                new float[] { 14F, 5F, 7F, 5F }, 1.0F);
                                renderer.setSeriesStroke(1, stroke3);
                        }

                        renderer.setSeriesShapesFilled(1, false);
                        renderer.setSeriesShapesVisible(1, false);

                        renderer.setSeriesShapesFilled(2, false);
                        renderer.setSeriesShapesVisible(2, false);

                }

                // beachte Sicherheitszone
                float szunten = conf.getDruckSicherheitszoneUnten();
                float szoben = conf.getDruckSicherheitszoneOben();
                float visualmin = cos.getPMinVisual();
                float visualmax = cos.getPMaxVisual();
                float mymin = 0;
                float mymax = 0;
                // A visual limit of 0 means none is set, and the alarm limit is used instead;
                // otherwise the limit is moved inward by the safety zone plus 0.1. Example:
                // visualmin 4, szunten 0.5 gives mymin 4.6.
                if (visualmin == 0) {
                        mymin = ddmin;
                } else {
                        mymin = visualmin + szunten + 0.1f;
                }
                if (visualmax == 0) {
                        mymax = ddmax;
                } else {
                        mymax = visualmax - szoben - 0.1f;
                }
                

                // The tick stays at 0.05 when the lower alarm limit is 0; otherwise Util.GGT
                // derives it from both alarm limits.
                float tick = 0.05f;
                if (ddmin != 0) {
                        tick = Util.GGT(ddmin, ddmax, 2);
                }
                System.out.println("MYMIN=" + mymin + "    MYMAX=" + mymax);

                DateAxis axis = (DateAxis) plot.getDomainAxis();
                axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

                NumberAxis ra = (NumberAxis) plot.getRangeAxis();

                // Fixed space of 80 on the left and 50 on the right, the same values createChart
                // uses, so the two charts get axis areas of equal width.
                AxisSpace space = new AxisSpace();
                space.setLeft(80.0);
                space.setRight(50.0);
                chart.getXYPlot().setFixedRangeAxisSpace(space);

                ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
                ra.setLabelAngle(Math.PI / 2.0);

                ra.setTickMarksVisible(false);

                Date preDate = new Date(106, 9, 18, 14, 14, 0);
                Date postDate = new Date(106, 9, 18, 14, 20, 0);

                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                nf.setGroupingUsed(false);

                // This first tick unit is replaced by 10 below when the bounds come out inverted.
                ra.setTickUnit(new NumberTickUnit(tick));
                
                // With a set-point configured, the lower bound drops by another 0.1, so the axis
                // reaches slightly below the visual minimum.
                if (Util.isPsoll(conf)){
                        mymin -= 0.1f;
                }

                try {
                        // Inverted bounds get a tick of 10 and a range widened by 10 on each side;
                        // equal bounds keep the tick and get the same widened range but no custom
                        // number format.
                        if (mymin > mymax) {
                                        ra.setTickUnit(new NumberTickUnit(10));
                        }
                        if (mymin < mymax) {
                                ra.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin, ddmax,false,conf));
                        }
                        if (mymin < mymax) {
                                // Adding back the 0.1 and the safety zone cancels the inward shift
                                // above, so set visual limits become the axis ends. Example:
                                // visualmin 4 and szunten 0.5 give a lower end of 4.6 - 0.6 = 4.0.
                                ra.setRange(mymin - (0.1 + szunten), mymax + (0.1 + szoben));
                        } else {
                                ra.setRange(mymax - (10.0 + szunten), mymin + (10.0 + szoben));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // Dataset index 1 is left empty, so the second axis and renderer carry no data and
                // serve only as a second set of scale labels.
                plot.setDataset(1, null);
                // This right-hand axis mirrors the range and tick of the main pressure axis but
                // uses the alternate display format; its label is painted white, which hides it
                // against the white background.
                NumberAxis numberaxis = new NumberAxis("X");
                numberaxis.setTickMarksVisible(false);
                numberaxis.setLabelFont(new Font("Arial", Font.PLAIN, 12));
                numberaxis.setLabelPaint(Color.white);
                numberaxis.setAutoRangeIncludesZero(false);

                if (mymin < mymax) {
                        numberaxis.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin, ddmax,true,conf));
                }

                numberaxis.setTickUnit(new NumberTickUnit(tick));

                try {
                        if (mymin > mymax) {
                                numberaxis.setTickUnit(new NumberTickUnit(10));
                        }
                        if (mymin < mymax) {
                                numberaxis.setRange(mymin - (0.1 + szunten), mymax + (0.1 + szoben));
                        } else {
                                numberaxis.setRange(mymax - (10.0 + szunten), mymin + (10.0 + szoben));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

                numberaxis.setTickLabelFont(new Font("Arial", Font.PLAIN, 7));

                // Ties dataset index 1 to range axis 1, so the mirror axis gets its range from the
                // values set above and not from data.
                plot.setRenderer(1, new XYLineAndShapeRenderer());
                plot.setRangeAxis(1, numberaxis);
                plot.mapDatasetToRangeAxis(1, 1);

                XYItemRenderer r1 = plot.getRenderer(1);
                if (r1 instanceof XYLineAndShapeRenderer) {
                        renderer = (XYLineAndShapeRenderer) r1;
                        renderer.setBaseShapesFilled(false);
                        renderer.setBaseShapesVisible(false);

                        renderer.setSeriesPaint(0, Color.blue);
                }

                return chart;

        }


        /**
         * Defaults to DayTime or computes new one
         * 
         * @param all
         *                complete
         */
        public void setTimeLine( boolean all) {

                // Only acts once the overview chart exists; the pressure chart is rebuilt from
                // druckdataset if it is missing, and both domain axes then receive the same range.
                if (compChart != null) {
                        if (AppletControler.druckChart == null) {
                                AppletControler.druckChart = createChartDruck(druckdataset);
                        }
                        XYPlot dplot = null;

                        if (AppletControler.druckChart != null) {
                                dplot = (XYPlot) AppletControler.druckChart.getPlot();
                        }

                        DateAxis daxis = null;
                        if (dplot != null) {
                                daxis = (DateAxis) dplot.getDomainAxis();
                        }

                        XYPlot cplot = null;
                        DateAxis caxis = null;
                        cplot = (XYPlot) compChart.getPlot();
                        caxis = (DateAxis) cplot.getDomainAxis();

                        // Without current entries both axes keep their present range.
                        if (current != null) {
                                Time t = new Time(current[0].getTime());
                                int h = t.getHour();
                                int m = t.getMinute();

                                int preh = h;
                                int posth = h;
                                int prem = m;
                                int postm = m;

                                // The short window runs from 28 minutes before to 2 minutes after
                                // the latest entry. Example: 10:15 gives 09:47 to 10:17, with the
                                // hour carried on both sides when the minutes wrap.
                                postm = m + 2;
                                if (postm > 59) {
                                        postm -= 60;
                                        posth = h + 1;
                                }
                                prem = m - 28;
                                if (prem < 0) {
                                        prem += 60;
                                        preh = h - 1;
                                }

                                Date preDate = null;
                                Date postDate = null;
                                if (!all) {
                                        // Only hours and minutes vary: both ends use the same
                                        // fixed calendar day from the deprecated Date constructor,
                                        // so the axis range is expressed on that day.
                                        preDate = new Date(63, 7, 19, preh, prem, 0);
                                        postDate = new Date(63, 7, 19, posth, postm, 0);
                                } else {
                                        // With the defaults 0 and 23 the range runs from midnight
                                        // to the next midnight; otherwise from startTime up to the
                                        // full hour after endTime, so 6 and 17 give 06:00 to
                                        // 18:00.
                                        if ((startTime == 0) && (endTime == 23)) {
                                                preDate = new Date(63, 7, 19, 0, 0, 0);
                                                postDate = new Date(63, 7, 20, 0, 0, 0);
                                        } else {
                                                preDate = new Date(63, 7, 19, startTime, 0, 0);
                                                postDate = new Date(63, 7, 19, endTime + 1, 0, 0);
                                        }
                                }
                                daxis.setRange(preDate, postDate);
                                caxis.setRange(preDate, postDate);
                        }
                }
        }
       


        /**
         * Create Overview-Chart
         * 
         * @param dataset
         * @return
         */
        public JFreeChart createChart(XYDataset dataset) {
                // Builds the overview chart: one coloured bar series per compressor state on a 0
                // to 16 axis, plus a power axis on the right, with no legend, tooltips or URLs.
                JFreeChart chart = ChartFactory
                                .createTimeSeriesChart(vtitle, "", "", dataset, false, false, false);

                chart.setNotify(false);
                chart.setBackgroundPaint(Color.white);
                chart.setAntiAlias(true);

                XYPlot plot = (XYPlot) chart.getPlot();

                plot.setBackgroundPaint(Color.white);
                plot.setDomainGridlinePaint(Color.darkGray);
                plot.setRangeGridlinePaint(Color.darkGray);
                plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
                plot.setDomainCrosshairVisible(false);
                plot.setRangeCrosshairVisible(false);

                plot.setRangeCrosshairPaint(Color.blue);
                plot.setDomainCrosshairPaint(Color.blue);
                plot.setRangeCrosshairLockedOnData(false);
                plot.setDomainCrosshairLockedOnData(false);

                plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

                int next = 0;

                AxisSpace space = new AxisSpace();
                space.setLeft(80.0);
                space.setRight(50.0);
                chart.getXYPlot().setFixedRangeAxisSpace(space);

                XYItemRenderer r = plot.getRenderer();
                XYLineAndShapeRenderer renderer = null;
                if (r instanceof XYLineAndShapeRenderer) {
                        renderer = (XYLineAndShapeRenderer) r;
                        renderer.setBaseShapesVisible(false);
                        renderer.setBaseShapesFilled(false);
                        renderer.setSeriesPaint(0, Color.blue);
                        renderer.setSeriesPaint(1, Color.magenta);

                        renderer.setBaseShape(new Rectangle(0, 10));

                        // Assigns colours by consecutive index blocks in the order red, green,
                        // orange, blue, grey. Example: 2 red, 3 green and 1 orange entry give
                        // indexes 0 to 1 red, 2 to 4 green and 5 orange, with blue starting at 6;
                        // these settings override the blue and magenta set just above.
                        for (int i = 0; i < rot.size(); i++) {
                                renderer.setSeriesPaint(i, Color.red);
                                renderer.setSeriesStroke(i, new BasicStroke(8f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_ROUND));
                        }
                        next = rot.size();
                        for (int i = next; i < gruen.size() + next; i++) {
                                renderer.setSeriesPaint(i, Color.green);
                                renderer.setSeriesStroke(i, new BasicStroke(8f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_ROUND));
                        }
                        next += gruen.size();

                        // The orange block is drawn 12 wide instead of 8.
                        for (int i = next; i < gelb.size() + next; i++) {
                                renderer.setSeriesPaint(i, Color.orange);
                                renderer.setSeriesStroke(i, new BasicStroke(12f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_ROUND, 1.0f));

                        }
                        next += gelb.size();
                        for (int i = next; i < blau.size() + next; i++) {
                                renderer.setSeriesPaint(i, Color.blue);
                                renderer.setSeriesStroke(i, new BasicStroke(8f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_ROUND));
                        }
                        next += blau.size();
                        for (int i = next; i < violet.size() + next; i++) {
                                renderer.setSeriesPaint(i, new Color(169, 169, 169));
                                renderer.setSeriesStroke(i, new BasicStroke(8f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_ROUND));
                        }
                        next += rot.size();

                }

                DateAxis axis = (DateAxis) plot.getDomainAxis();
                axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

                NumberAxis ra = (NumberAxis) plot.getRangeAxis();

                // A fixed range of 0 to 16 with a tick of 1, so that each whole number can carry
                // one compressor label from getNumbersFormatted.
                double oben = 16;
                ra.setRange(0.0, oben);

                ra.setLabelFont(new Font("Arial", Font.BOLD, 8));
                ra.setLabelAngle(Math.PI / 2.0);

                ra.setTickUnit(new NumberTickUnit(1));
                ra.setNumberFormatOverride(CompressorNumber.getNumbersFormatted(asm,highestCompNumber));

                ra.setTickLabelFont(new Font("Arial", Font.PLAIN, 8));

                // Dataset index 1 is left empty here; data mapped to it would be scaled on the
                // power axis created next, which includes zero in its auto range and shows two
                // decimals.
                plot.setDataset(1, null);

                NumberAxis numberaxis = new NumberAxis(conf.getEinheitLeistung());
                numberaxis.setAutoRangeIncludesZero(true);

                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                nf.setGroupingUsed(false);
                numberaxis.setNumberFormatOverride(nf);

                numberaxis.setLabelFont(new Font("Arial", Font.PLAIN, 10));
                numberaxis.setLabelPaint(Color.darkGray);

                plot.setRenderer(1, new XYLineAndShapeRenderer());
                plot.setRangeAxis(1, numberaxis);
                plot.mapDatasetToRangeAxis(1, 1);

                XYItemRenderer r1 = plot.getRenderer(1);
                if (r1 instanceof XYLineAndShapeRenderer) {
                        renderer = (XYLineAndShapeRenderer) r1;
                        renderer.setBaseShapesFilled(false);
                        renderer.setBaseShapesVisible(false);

                        renderer.setSeriesPaint(0, Color.blue);

                        // Fixed colours for series 0 to 16 of dataset index 1; series 0 is set
                        // twice to the same blue, and some colours repeat between indexes 2 to 7
                        // and 11 to 16.
                        renderer.setSeriesPaint(0, Color.blue);
                        renderer.setSeriesPaint(1, Color.decode("#800080"));
                        renderer.setSeriesPaint(2, Color.red);
                        renderer.setSeriesPaint(3, Color.magenta);
                        renderer.setSeriesPaint(4, Color.black);
                        renderer.setSeriesPaint(5, Color.decode("#ff8c00"));
                        renderer.setSeriesPaint(6, Color.decode("#cd853f"));
                        renderer.setSeriesPaint(7, Color.decode("#b0c4de"));
                        renderer.setSeriesPaint(8, Color.decode("#6495ed"));
                        renderer.setSeriesPaint(9, Color.decode("#dc143c"));
                        renderer.setSeriesPaint(10, Color.gray);

                        renderer.setSeriesPaint(11, Color.red);
                        renderer.setSeriesPaint(12, Color.magenta);
                        renderer.setSeriesPaint(13, Color.black);
                        renderer.setSeriesPaint(14, Color.decode("#ff8c00"));
                        renderer.setSeriesPaint(15, Color.decode("#cd853f"));
                        renderer.setSeriesPaint(16, Color.decode("#b0c4de"));

                }

              
                return chart;

        }
        
}
