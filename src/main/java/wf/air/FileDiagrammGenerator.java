/*
 * Renders a day of binary log entries as PNG charts, plus HTML snippets that place them on a page.
 * The constructor reads the highest module number and the configuration, then calls doIt once for
 * the whole day and then for each 12, 6 and 3 hour window. For each window, doIt calls
 * createDataset to rebuild the time series from the entries inside the window, renders chart1
 * (module status rows plus a secondary consumption axis) and chart2 (pressure), and writes an HTML
 * fragment referencing both images. Charts are built lazily on the first doIt and then reused, so
 * later windows only swap datasets and narrow the shared date axes through setDateAxis. Fields
 * such as zoom, initStartTime, initEndTime and isZoom carry the current window between these
 * calls.
 */
package wf.air;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.text.ChoiceFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.CompressorNumber;
import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Creates a diagram from a binlog file
 */
public class FileDiagrammGenerator {
    /**
     * Pressure bounds from the configuration; they set the pressure chart's range in createChartND
     * and are printed as the pMin and pMax labels in doIt.
     */
    public float ddmin = 0f;
    public float ddmax = 0f;
    /**
     * Values the raw pressure reading is scaled between in createDataset; doIt reloads them from
     * the configuration before each dataset build.
     */
    public float dmin = 0f;
    public float dmax = 0f;
    /**
     * Y-axis height of the status chart in module rows; createDataset raises it to the highest
     * number seen (minimum 8), and doIt then sets it to 16 for layout.
     */
    int maxCompressorNumber = 0;
    /**
     * Each of the four colour tables maps the keys "1" to "16" to one TimeSeries whose points sit
     * at y equal to the module number, so every module gets its own row on the status chart.
     */
    public Hashtable gelb = new Hashtable(); //Vergangenes Zeitinterval und gerade aktuell
    public Hashtable gruen = new Hashtable(); //gerade aktuell (letzter Messwert)
    public Hashtable rot = new Hashtable(); //gerade aktuell faellt aus
    public Hashtable blau = new Hashtable(); //Vergangenes Zeitinterval
    /**
     * Per-module consumption series keyed by module number; unlike the colour tables it is not
     * recreated in createDataset, so a series keeps points added by earlier calls.
     */
    public Hashtable verbrauche = new Hashtable();
    /**
     * Both collections are replaced by each createDataset call; doIt resets them to null first.
     */
    public TimeSeriesCollection druckds = null;
    public TimeSeriesCollection verbrauchsdataset = null;
    /**
     * Holds whichever renderer the last chart-building method configured.
     */
    XYLineAndShapeRenderer renderer = null;

    /**
     * Header date taken from the log head and shown at the top right of the HTML fragment.
     */
    public String datum = "";
    public String mytitel = "";

    String yaxis = "";
    /**
     * Calendar date given to every Second built in createDataset (month is 1-based there); these
     * defaults match the fixed reference date in setDateAxis, so plotted points fall inside the
     * axis window.
     */
    public int month = 5;
    public int year = 2000;
    public int day = 1;
    /**
     * Inclusive hour window: createDataset skips entries whose hour is outside
     * initStartTime..initEndTime, so 6..11 keeps 06:00:00 to 11:59:59.
     */
    int initStartTime = 0; //init start time in hours
    int initEndTime = 24; //end time in hours
    /**
     * Set by the first doIt with a zoom under 24 and never reset, so later dataset builds start
     * their time range at initStartTime.
     */
    boolean isZoom = false; //do we need a zoom
    boolean generated = false; //are diagramms already generated?
    DateAxis axis1;
    DateAxis axis2;
    DateAxis axis3;
    protected String appDir;
    protected String filename;
    protected String contextDir;
    protected String zoom;
    /**
     * Source of the entries; read by the constructor for the module maximum and by each
     * createDataset call.
     */
    protected BinReader file;
    /**
     * Built once on the first doIt and reused; the constructor moves their domain axes between
     * windows.
     */
    protected JFreeChart chart1;
    protected JFreeChart chart2;
    protected JFreeChart chart3;
    XYDataset ds;

    /**
     * Loaded once in the constructor and read for sensor ranges, types and power values in every
     * pass.
     */
    Config cfg;
    /**
     * Highest module number found in the log; it bounds the loop in getMaxVerbrauchRange and the
     * legend format.
     */
    protected int max = 0;
    /**
     * Upper bound of the consumption axis in chart1.
     */
    protected double maxVerbrauch = 0;



    /**
     *
     *Contructor for the FileDiagrammGenerator object
     *
     *@param  appDir, application directory containing the configuration
     *@param  file the logs to plot out
     */
    public FileDiagrammGenerator(String appDir,
                                 String filename,
                                 BinReader file,
                                 String contextDir) {
        // Stores the inputs, derives max before maxVerbrauch (getMaxVerbrauchRange loops up to
        // max), and then renders every window in a fixed sequence.
        this.appDir = appDir;
        this.filename = filename;
        this.file = file;
        this.max = getMaxCompNumber(this.file);
        this.contextDir = contextDir;
        cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
        maxVerbrauch = getMaxVerbrauchRange(cfg);
        // The full-day pass must run first: it creates chart1 and chart2, which every later
        // setDateAxis call reads through getDateAxis.
        zoom = "24";
        doIt();
        // Two 12-hour windows, 0..11 and 12..23; each window's hours are set before doIt so
        // createDataset filters to them and the file names carry them.
        zoom = "12";
        this.initStartTime = 0;
        this.initEndTime = 11;
        // Narrows both charts' shared domain axes to the window; the explicit range replaces
        // auto-ranging for all later renders.
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);

        doIt();
        initStartTime = 12;
        initEndTime = 23;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);

        doIt();
        // Four 6-hour windows, produced the same way.
        zoom = "6";
        this.initStartTime = 0;
        this.initEndTime = 5;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 6;
        this.initEndTime = 11;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 12;
        this.initEndTime = 17;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 18;
        this.initEndTime = 23;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();

        // Eight 3-hour windows; here setDateAxis uses the smaller 7 minute padding because end
        // minus start is 2.
        zoom = "3";
        this.initStartTime = 0;
        this.initEndTime = 2;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 3;
        this.initEndTime = 5;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 6;
        this.initEndTime = 8;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 9;
        this.initEndTime = 11;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 12;
        this.initEndTime = 14;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 15;
        this.initEndTime = 17;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 18;
        this.initEndTime = 20;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
        this.initStartTime = 21;
        this.initEndTime = 23;
        this.setDateAxis(getDateAxis(this.chart1), this.initStartTime, this.initEndTime);
        this.setDateAxis(getDateAxis(this.chart2), this.initStartTime, this.initEndTime);
        doIt();
    }

    /**
     * Renders one window: builds the paging links, rebuilds the datasets, writes the status and
     * pressure PNGs, and writes an HTML fragment that positions both images, the legend and the
     * pressure labels. Any exception, including a filename shorter than 12 characters, is printed
     * and ends the pass.
     */
    public void doIt() {
        try {

            // zoom holds the window length in hours as text; a non-numeric value throws and is
            // caught below.
            int theZoom = Integer.parseInt(zoom);
            //check if we need a zoom
            if (theZoom < 24) {
                // An end hour of 24 means the window was never set; it becomes the first window,
                // for example 0..5 for zoom 6.
                if (this.initEndTime == 24) {
                    this.initEndTime = theZoom - 1;
                }
                isZoom = true;
            }
            //create diagramms, save them and return the link generatd
            int startTime = 0;
            int endTime = 0;
            int pageCount = 0;
            String paging = "";
            // Builds one link per window, so 24 / zoom links; for zoom 6 that is 0-6, 6-12, 12-18
            // and 18-24, labelled like "06:00 - 12:00 h".
            if (theZoom < 24) {
                pageCount = 24 / theZoom;
                for (int i = 0; i < pageCount; i++) {
                    String col = "black";
                    startTime = i * theZoom;
                    endTime = (i + 1) * theZoom;
                    String startLabel = "";
                    String endLabel = "";
                    // The link whose start hour equals the current window start is coloured red to
                    // mark the page being shown.
                    if (this.initStartTime == startTime) {
                        col = "red";
                    }
                    if (startTime < 10) {
                        startLabel = "0" + startTime + ":00";
                    } else {
                        startLabel = startTime + ":00";
                    }
                    if (endTime < 10) {
                        endLabel = "0" + endTime + ":00";
                    } else {
                        endLabel = endTime + ":00";
                    }
                    // Links pass endTime - 1 because the window end is inclusive, for example
                    // 6..11 for the 06:00 - 12:00 page.
                    paging = paging + "<a style='color:" + col + "' href='chart.jsp?initStartTime=" + startTime + "&initEndTime=" +
                            (endTime - 1) + "'>[" +
                            startLabel + " - " + endLabel + " h]</a> ";
                }

            }
            //Gesamtheit generieren
            StringBuffer buff = new StringBuffer();

            // Reset and then reloaded from the configuration on each pass, before createDataset
            // scales pressure values with dmin and dmax.
            dmin = 0.0f;
            dmax = 0.0f;
            ddmin = 0.0f;
            ddmax = 0.0f;

            // The alarm service mask is read fresh on each pass and only used to format the
            // legend.
            AlarmServiceMask asm = AlarmServiceMask.loadFromFile(appDir + "/ALARMSERVICE.DAT");
            dmin = cfg.getSensorWerte4mAMaster(1);
            dmax = cfg.getSensorWerte20mAMaster(1);
            ddmin = cfg.getSensorAEAlarmMinMaster(1);
            ddmax = cfg.getSensorAEAlarmMaxMaster(1);

            druckds = null;
            verbrauchsdataset = null;
            // Vertical anchor for the HTML layout; the image and legend start at 220 - 170 = 50
            // pixels.
            int topPosition = 220;
            //file output stream
            WFFileWriter fr = new WFFileWriter(contextDir + "/" + "png/" + "chart_" + zoom + "_" + this.initStartTime + "_" + this.initEndTime + "_" + this.filename);
            //get the timestamp of the logs
            datum = this.file.getHead().getDatum();

            // Fixed heading shown at the top left of the fragment.
            String titel = "Gesamtdiagramm";
            int height = 400;
            XYDataset ds = null;
            // Always builds a fresh dataset, which also replaces druckds and verbrauchsdataset and
            // updates maxCompressorNumber.
            if (ds == null) {
                ds = createDataset(this.file);
            }

            // The forced value of 16 decides the image height and legend spacing, whatever
            // createDataset found.
            if (maxCompressorNumber < 8) maxCompressorNumber = 8; //minimal 8
            maxCompressorNumber = 16;

            // With 16 rows this gives 1000 by 480 pixels for the status image.
            height = maxCompressorNumber * 30;
            //minumum 250 pixel
            if (height <= 0) height = 250;
            //create the chart...
            if (chart1 == null) chart1 = createChart(null);
            // On later passes only the datasets change; renderer colours and axes stay as
            // createChart set them.
            XYPlot plot = (XYPlot) this.chart1.getPlot();
            // Index 0 holds the status rows; index 1 holds the consumption series, which
            // createChart mapped to the secondary axis.
            plot.setDataset(0, ds);
            plot.setDataset(1, this.verbrauchsdataset);
            // FORWARD draws dataset 0 before dataset 1, so the consumption lines lie over the
            // status marks.
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            plot.getDatasetRenderingOrder();
            //get the picture path
            String pngpath = contextDir + "/" + "png/";
            //now render the chart1 in a png image
            FileOutputStream fo = new FileOutputStream(pngpath + filename.substring(0, 12) + "comps_" + zoom + "_" + this.initStartTime + "_" + this.initEndTime + "_.png");
            // The image name uses the first 12 characters of filename plus zoom and the hour
            // window; the HTML below must build the same name.
            ChartUtilities.writeChartAsPNG(fo, chart1, 1000, height);
            fo.close();
            fo = null;
            mytitel = "";
            // chart2 is created from the druckds of the first pass and reused afterwards; its
            // range comes from the ddmin and ddmax loaded above.
            if (chart2 == null)
                chart2 = createChartND(this.druckds);
            //now render the chart2 in a png image
            fo = new FileOutputStream(pngpath + filename.substring(0, 12) + "druck_" + zoom + "_" + this.initStartTime + "_" + this.initEndTime + "_.png");
            ChartUtilities.writeChartAsPNG(fo, chart2, 1000, 150);
            fo.close();
            fo = null;
            mytitel = "";
            mytitel = "";

                // The fragment uses absolutely positioned divs so the legend lines up with the
                // rows of the status image.
                buff.append("<div id=headline style='visibility:visible;position:absolute;left:70px;top:5px;width:100%'>\n");
                buff.append("<h3 align=left>" + titel + "</h3>\n");
                buff.append("</div>\n");
                buff.append("<div id=headline2 style='position:absolute;left:0px;top:5px;width:95%'>\n");
                buff.append("<h3 align=right>" + datum + "</h3>\n");
                buff.append("</div>\n");
                buff.append("<div id=variable style='position:absolute;left:70px;top:35px;width:45%;z-index:10;font-size:10pt;font-weight:bold'>"+WebConfig.getStation()+"</div>\n");
                // Image top is topPosition - 170, 50 pixels with the default anchor.
                buff.append("<div id=chart style='visibility:visible;position:absolute;left:160px;top:" + (topPosition - 170) + "px;width:100%;z-index:5'>\n");
                buff.append("<img src='png/" + filename.substring(0, 12) + "comps_" + zoom + "_" + this.initStartTime + "_" + this.initEndTime + "_.png'>\n");
                buff.append("</div>\n");
                // White strip over the left 193 pixels of the status image, under the legend
                // entries (z-index 10) drawn on top.
                buff.append("<div id=blank style='z-index:5;background-color:white;position:absolute;left:0px;top:" + (topPosition - 170) + "px;height:" + height + "px;width:193px;'>\n");
                buff.append("</div>\n");

                int mymax = max;
                // The ChoiceFormat turns a module number into its HTML legend text; its content
                // comes from CompressorNumber.
                ChoiceFormat cf = CompressorNumber.getNumbersFormattedHTML(cfg, asm, mymax);
                // Legend starts 7 pixels under the image top: 50 + 7 = 57.
                int top = topPosition - 170 + 7;
                // Row spacing: (480 - 30) / 16 = 28 pixels per module.
                int add = (height - 30) / maxCompressorNumber;

                //write them the reverse way.
                for (int counting = maxCompressorNumber; counting != 0; counting--) {
                    String wert = "";
                    // Sensor index for a module is 4 + (2n - 1), for example module 3 gives 9.
                    int ae1 = 4+((counting*2)-1);
                    int typ = cfg.getSensorTypAE5ToAE132(ae1);

                        //now add the module
                        if (typ == 0xc0){
                            // Modules with sensor type 0xc0 get a min-max power range, others a
                            // single power value.
                            wert=(cfg.getMinLeistungGK(counting)+"-"+cfg.getMaxLeistungGK(counting));
                        }
                        else{
                            wert=""+cfg.getLeistung(counting);
                        }
                        // Runs from 16 down to 1 because higher module numbers sit higher on the
                        // y-axis; with top 57 and step 28 module 16 is at 57 and module 1 at 477.
                        buff.append("<div id=legend_" + counting + " align=right style='visibility:visible;z-index:10;position:absolute;left:0px;top:" + top + "px;width:185px;height:20px'>\n");
                        buff.append(cf.format((double) counting) + "\n");
                        buff.append("</div>\n");
                        top += add;

                }
                // After the loop top is 57 + 16 * 28 = 505, plus one more step gives 533, where
                // the pressure block starts.
                top += add;
                // Pressure image placed 10 pixels above that anchor, at 523 with the default
                // sizes.
                buff.append("<div id=chartnd style='visibility:visible;position:absolute;left:160px;top:" + (top - 10) + "px;width:100%;z-index:1'>\n");
                buff.append("<img src='png/" + filename.substring(0, 12) + "druck_" + zoom + "_" + this.initStartTime + "_" + this.initEndTime + "_.png'>\n");
                buff.append("</div>\n");
                // pMax label near the top of the 150 pixel pressure image, pMin about 85 pixels
                // lower, and the paging links under the image.
                buff.append("<div align=right id=blank1 style='visibility:visible;z-index:5;background-color:white;position:absolute;left:0px;top:" + (top + 5) + "px;height:20px;width:150px;'>pMax " + ddmax + " [bar]</div>\n");

                buff.append("<div align=center id=blank2 style='visibility:visible;z-index:5;background-color:white;position:absolute;left:0px;top:" + (top + 175) + "px;height:20px;width:100%;'><b>Netzdruck</b><br><br>" + paging + "</div>\n");

                buff.append("<div align=right id=blank3 style='visibility:visible;z-index:5;background-color:white;position:absolute;left:0px;top:" + (top + 90) + "px;height:20px;width:150px;'>pMin " + ddmin + " [bar]</div>\n");
                // WFFileWriter writes the HTML to png/chart_<zoom>_<start>_<end>_<filename> under
                // contextDir.
                fr.write(buff.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Creates the dataset
     *
     * @param file the log
     */
    public XYDataset createDataset(BinReader file) {
        // Builds the status dataset and, as side effects, druckds and verbrauchsdataset for the
        // current hour window. The four colour tables are recreated so each call starts with 16
        // empty series per colour, which createChart relies on for its colour ranges.
        gelb = new Hashtable();

        gruen = new Hashtable();
        rot = new Hashtable();
        blau = new Hashtable();
        //prepare the tables
        for (int i = 1; i < 17; i++) {
            //blue
            this.blau.put("" + i, new TimeSeries("", Second.class));
            //gelb
            this.gelb.put("" + i, new TimeSeries("", Second.class));
            //grün
            this.gruen.put("" + i, new TimeSeries("", Second.class));

            //rot
            this.rot.put("" + i, new TimeSeries("", Second.class));
        }
        //set maxcompressornumber in this instance
        maxCompressorNumber = 0;
        //dataset creator
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        // Both side datasets are rebuilt here so doIt can hand them to the charts right after this
        // returns.
        this.druckds = new TimeSeriesCollection();
        this.verbrauchsdataset = new TimeSeriesCollection();
        // One pressure series and one total consumption series, each with at most one value per
        // second; addOrUpdate replaces an earlier value for the same second.
        TimeSeries druck = new TimeSeries("", Second.class);
        TimeSeries ver = new TimeSeries("", Second.class);
        // Series of null points at the window start and end; it widens each chart's domain without
        // drawing anything.
        TimeSeries boundary = new TimeSeries("", Second.class);
        new TimeSeries("", Second.class);
        Second init = null;
        // Start of the window: initStartTime:00:00 when zoomed, otherwise midnight of the
        // configured day.
        if (this.isZoom) {
            init = new Second(0, 0, this.initStartTime, this.day, this.month, this.year);
        } else
            init = new Second(0, 0, 0, this.day, this.month, this.year);
        //get the entries
        BinEntry[] daten = file.getEntries();

        // Entries come in file order; only their time of day is used, the date always comes from
        // day, month and year.
        for (int i = 0; i < daten.length; i++) {

            // Skips entries outside the inclusive hour window, for example hour 12 when the window
            // is 6..11.
            Time t = new Time(daten[i].getTime());
            //only fill in values within the intervall
            if (t.getHour() < this.initStartTime || t.getHour() > this.initEndTime) continue;
            //entity to timestamp
            Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), this.day, this.month, this.year);
            // Second point one second later gets a null value below, so each status mark stands
            // alone instead of joining into a line.
            Second sec2 = new Second(t.getSecond() + 1, t.getMinute(), t.getHour(), this.day, this.month, this.year);
            // Converts the raw pressure reading with the configured 4 mA and 20 mA values;
            // negative results are stored as 0.
            float d = Util.getRealValue(dmin, dmax, daten[i].getAE1());
            if (d < 0f) d = 0f;

            druck.addOrUpdate(sec, d);
            // Total consumption figure of the entry, also clamped at 0.
            double dbl = daten[i].getVerbrauchsZahl();
            if (dbl < 0.0) dbl=0.0;
            ver.addOrUpdate(sec, dbl);
            // An entry without modules still contributes pressure and consumption points.
            BinModul[] modules = daten[i].getModules();
            if (modules != null)
                for (int x = 0; x < modules.length; x++) {
                    // A module with getK() equal to 1 and sensor type 0xc0 contributes a
                    // consumption curve; getL() equal to 0 forces the raw value to 0 before
                    // conversion.
                    if (modules[x].getK()==1){
                        int nummer = modules[x].getNummer();
                        int ae1 = 4+((nummer*2)-1);
                        int typ = cfg.getSensorTypAE5ToAE132(ae1);
                       if ((typ==0xc0)) {
                           float maxAmpere = cfg.getMaxGK(nummer);
                           float minAmpere = cfg.getMinGK(nummer);
                           int realae =modules[x].getAE1();
                           //test for an aus with ae value
                           if (modules[x].getL() == 0)realae=0;
                           // Converts the raw value with the module's configured power and current
                           // limits; the result is set to 0 when the raw value is 0 or less.
                           float dd=Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nummer),cfg.getMaxLeistungGK(nummer),realae,minAmpere,maxAmpere);
                            // Series are created on first use and named "Modul n", then stored
                            // back so later entries extend the same series.
                            TimeSeries ts=(TimeSeries)this.verbrauche.get(""+nummer);
                            if (ts==null){
                                ts=new TimeSeries("Modul "+nummer,Second.class);
                            }
                            if (realae<=0) dd=0.0f;
                            ts.addOrUpdate(sec,dd);
                            this.verbrauche.put(""+nummer,ts);
                        }

                    // Each of the four tests below is independent, so one module in one entry can
                    // add marks to several colours at the same time.
                    if ((modules[x].getB() == 0)) {
                        if (modules[x].getNummer() > maxCompressorNumber)
                            maxCompressorNumber = modules[x].getNummer();
                        // Only numbers 1 to 16 have a prepared series; for any other number the
                        // fresh series is not stored in the table, so its points do not reach the
                        // dataset.
                        TimeSeries ts = (TimeSeries) this.blau.get("" + modules[x].getNummer());
                        if (ts == null)
                            ts = new TimeSeries("", Second.class);
                        ts.addOrUpdate(sec, modules[x].getNummer());
                        ts.addOrUpdate(sec2, null);
                    }
                    // Orange marks for getM() equal to 1 with getL() equal to 0.
                    if ((modules[x].getM() == 1) && (modules[x].getL() == 0)) {
                        if (modules[x].getNummer() > maxCompressorNumber)
                            maxCompressorNumber = modules[x].getNummer();
                        TimeSeries ts = (TimeSeries) this.gelb.get("" + modules[x].getNummer());
                        if (ts == null)
                            ts = new TimeSeries("", Second.class);
                        ts.addOrUpdate(sec, modules[x].getNummer());
                        ts.addOrUpdate(sec2, null);
                    }
                    // Green marks for getR2() equal to 1 with getL() equal to 1.
                    if ((modules[x].getR2() == 1) && (modules[x].getL() == 1)) {
                        if (modules[x].getNummer() > maxCompressorNumber)
                            maxCompressorNumber = modules[x].getNummer();
                        TimeSeries ts = (TimeSeries) this.gruen.get("" + modules[x].getNummer());
                        if (ts == null)
                            ts = new TimeSeries("", Second.class);
                        ts.addOrUpdate(sec, modules[x].getNummer());
                        ts.addOrUpdate(sec2, null);
                    }
                    // Red marks when getError() or getS() is 1 while getB() is 1.
                    if (((modules[x].getError() == 1) || (modules[x].getS() == 1)) && (modules[x].getB() == 1)) {
                        if (modules[x].getNummer() > maxCompressorNumber)
                            maxCompressorNumber = modules[x].getNummer();
                        TimeSeries ts = (TimeSeries) this.rot.get("" + modules[x].getNummer());
                        if (ts == null)
                            ts = new TimeSeries("", Second.class);
                        ts.addOrUpdate(sec, modules[x].getNummer());
                        ts.addOrUpdate(sec2, null);
                    }
                    }
                }

        }
        // Series are added in the order red, green, orange, blue; with 16 entries per table they
        // take indices 0-15, 16-31, 32-47 and 48-63, the index ranges createChart colours.
        Enumeration elements = this.rot.elements();
        while (elements.hasMoreElements()) {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        elements = null;
        elements = this.gruen.elements();
        while (elements.hasMoreElements()) {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        elements = null;
        elements = this.gelb.elements();
        while (elements.hasMoreElements()) {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        elements = null;
        elements = this.blau.elements();
        while (elements.hasMoreElements()) {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        //Den Anfang und das Ende der Graphen mit nullen markieren =>
        //Anfang:
        boundary.addOrUpdate(init, null);
        //Ende:
        if (this.isZoom)
            init = new Second(0, 0, this.initEndTime + 1, this.day, this.month, this.year);
        else
            init = new Second(0, 0, 0, this.day + 1, this.month, this.year);
        // End of the window: one hour after initEndTime when zoomed (12:00:00 for 6..11),
        // otherwise midnight of the next day.
        boundary.addOrUpdate(init, null);
        // The boundary series follows the 64 colour series, at index 64.
        dataset.addSeries(boundary);
        //druckchart
        this.druckds.addSeries(druck);
        // The same boundary object is added to all three collections, so they share its two null
        // points.
        this.druckds.addSeries(boundary);
        //verbrauchschart
        this.verbrauchsdataset.addSeries(ver);
        this.verbrauchsdataset.addSeries(boundary);
        elements=null;
        // Every stored consumption series gets a null point at the window end so its line stops
        // there; series from earlier windows stay in the table and are added as well.
        elements=this.verbrauche.elements();
        while (elements.hasMoreElements()) {
                TimeSeries ts = (TimeSeries)elements.nextElement();
                if (ts!=null) {
                    ts.addOrUpdate(init,null);
                    this.verbrauchsdataset.addSeries(ts);
                }
            }

        // Keeps the status axis at least 8 rows high even for small installations.
        if (maxCompressorNumber < 8) maxCompressorNumber = 8; //minimal 8
        return dataset;
    }


    /**
     * Erzeugt den Plot
     *
     * @param  dataset  the dataset.
     *@return  A chart.
     */
    public JFreeChart createChart(XYDataset dataset) {
        // create a time series chart
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                mytitel, // title
                "", // x-axis label
                yaxis, // y-axis label
                dataset, // data
                false, // create legend?
                true, // generate tooltips?
                false // generate URLs?
        );
        // Configures the status chart: white background, module-number rows on the left axis, and
        // a secondary consumption axis for dataset 1. The series colouring is index-based, so it
        // depends on the colour tables already holding their 16 entries each when this runs, as
        // they do when doIt calls it after createDataset.
        chart.setBackgroundPaint(Color.white);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

        // Styling is applied only when the default renderer is an XYLineAndShapeRenderer;
        // otherwise the defaults stay.
        XYItemRenderer r = plot.getRenderer();

        if (r instanceof XYLineAndShapeRenderer) {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            //erstmal fest c1 blau, c2 magenta
            renderer.setSeriesPaint(0, Color.blue);
            renderer.setSeriesPaint(1, Color.magenta);
            // With an empty title series 0 is set red here; the loop below colours series 0 red as
            // well.
            if (mytitel.equals("")) renderer.setSeriesPaint(0, Color.red);
            renderer.setBaseShape(new Rectangle(0, 10));
            //jede serie von 0 bis n beginnend durchgehen.
            for (int i = 0; i < rot.size(); i++) {
                // Zero-width, 10 pixel high rectangles draw each isolated status point as a short
                // vertical bar on its module row.
                renderer.setSeriesShape(i, new Rectangle(0, 10));
                renderer.setSeriesPaint(i, Color.red);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
            // Each colour continues at the index where the previous table ended, matching the add
            // order in createDataset.
            int next = rot.size();
            for (int i = next; i < gruen.size() + next; i++) {
                renderer.setSeriesShape(i, new Rectangle(0, 10));
                renderer.setSeriesPaint(i, Color.green);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
            next = next + gruen.size();
            for (int i = next; i < gelb.size() + next; i++) {
                renderer.setSeriesShape(i, new Rectangle(0, 10));
                renderer.setSeriesPaint(i, Color.orange);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
            next = next + gelb.size();
            for (int i = next; i < blau.size() + next; i++) {
                renderer.setSeriesShape(i, new Rectangle(0, 10));
                renderer.setSeriesPaint(i, Color.blue);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
        }
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss");
        axis.setDateFormatOverride(dfs);
        ValueAxis ra = plot.getRangeAxis();
        // Fixed range 0..maxCompressorNumber, so a point with value n lands on row n.
        ra.setRange(0.0d, (double) maxCompressorNumber);
        //erster Plot erledigt
        //zweite Datenreihe, Verbrauch pro Zeit
        plot.setDataset(1, null);
        // Secondary axis labelled with the configured power unit, integer tick labels, range 0 to
        // maxVerbrauch.
        NumberAxis numberaxis = new NumberAxis(cfg.getEinheitLeistung());
        numberaxis.setAutoRangeIncludesZero(true);

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        numberaxis.setNumberFormatOverride(nf);
        numberaxis.setRange(0.0d, maxVerbrauch);
        plot.setRenderer(1, new XYLineAndShapeRenderer());
        plot.setRangeAxis(1, numberaxis);
        // Maps dataset 1 to this axis; doIt later sets the actual consumption dataset at index 1.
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
     * Erzeugt den Plot
     *
     * @param  dataset  the dataset.
     *@return  A chart.
     */
    public JFreeChart createChartND(XYDataset dataset) {
        // create a time series chart
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                mytitel, // title
                "", // x-axis label
                yaxis, // y-axis label
                dataset, // data
                false, // create legend?
                true, // generate tooltips?
                false // generate URLs?
        );
        // Configures the pressure chart: red pressure line, and both the primary and a secondary
        // pressure axis fixed to one unit beyond the alarm bounds, for example ddmin 6 and ddmax 8
        // give 5..9.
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

        if (r instanceof XYLineAndShapeRenderer) {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            renderer.setSeriesPaint(0, Color.red);
        }
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss");
        axis.setDateFormatOverride(dfs);
        ValueAxis ra = plot.getRangeAxis();
        // ddmin and ddmax are read at creation time, so this range is whatever the first doIt
        // loaded.
        ra.setRange(ddmin - 1.0d, ddmax + 1.0d);
        plot.setDataset(1, null);
        NumberAxis numberaxis = new NumberAxis(cfg.getEinheitDruck());
        numberaxis.setAutoRangeIncludesZero(false);
        // Secondary axis with the configured pressure unit, the same range as the primary one.
        numberaxis.setRange(ddmin - 1.0d, ddmax + 1.0d);
        plot.setRenderer(1, new XYLineAndShapeRenderer());
        plot.setRangeAxis(1, numberaxis);
        // Dataset 1 stays null here, so this axis shows a scale but no data.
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
     * Erzeugt den Plot fuer den Verbrauch
     *
     * @param  dataset  the dataset.
     *@return  A chart.
     */
    public JFreeChart createChartVerbrauch(XYDataset dataset) {
        // create a time series chart
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                mytitel, // title
                "", // x-axis label
                yaxis, // y-axis label
                dataset, // data
                false, // create legend?
                true, // generate tooltips?
                false // generate URLs?
        );
        // Builds a plain time-series chart with a blue first series and an HH:mm:ss time axis,
        // using default auto-ranging for the value axis.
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

        if (r instanceof XYLineAndShapeRenderer) {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            renderer.setSeriesPaint(0, Color.blue);
        }
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss");
        axis.setDateFormatOverride(dfs);
        plot.getRangeAxis();
        return chart;
    }

    /**
     * Chart-building methods create the domain axis as a DateAxis; the cast depends on that.
     */
    public DateAxis getDateAxis(JFreeChart chart) {
        XYPlot plot = (XYPlot) chart.getPlot();
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        return axis;
    }

    /**
     * Sets a fixed time window on the axis from hour start to the end of hour end, padded on each
     * side. For start 6 and end 11 this gives 05:45 to 12:15 on the reference day; for a window
     * under 3 hours, such as 0..2, the padding is 7 minutes.
     */
    public void setDateAxis(DateAxis axis, int start, int end) {
        //initialisierung wert
        Date s = new Date();
        // Date counts years from 1900 and months from 0, so this is 1 May 2000 at midnight, the
        // same date as the default day, month and year fields used for the Second timestamps.
        s.setYear(100);
        s.setMonth(4);
        s.setDate(1);
        s.setHours(0);
        s.setMinutes(0);
        s.setSeconds(0);
        // Reference date in milliseconds, in the default time zone like the Second values.
        long init = s.getTime();
        // 900000 ms is 15 minutes of padding.
        long add = 900000L;
        if ((end - start) < 3) add = 420000L;
        // The start is 3600000 ms per hour after the reference date, minus padding; the end uses
        // end + 1 because the hour window is inclusive.
        axis.setRange(new Date(init + ((long) 3600000 * start) - add), new Date(init + ((long) 3600000 * (end + 1)) + add));
        return;
    }

    /**
     * Returns the highest module number across all entries, or 0 for a null reader, null entries
     * or no modules.
     */
    public int getMaxCompNumber(BinReader reader) {
        int result = 0;
        if (reader == null) return result;
        if (reader.getEntries() == null) return result;
        // Entries without a module array are skipped.
        for (int i = 0; i < reader.getEntries().length; i++) {
            if (reader.getEntries()[i].getModules() != null)
                for (int x = 0; x < reader.getEntries()[i].getModules().length; x++) {
                    int nummer = reader.getEntries()[i].getModules()[x].getNummer();
                    if (nummer > result)
                        result = nummer;
                }
        }
        return result;
    }

    /**
     * Sums the maximum power of modules 0 through max and adds 5 as headroom, giving the top of
     * the consumption axis. For example, with power values 0, 30 and 45 for modules 0 to 2, the
     * result is 80. Depends on max being set first.
     */
    public double getMaxVerbrauchRange(Config conf) {
        double result = 0.0;
        for (int i = 0; i < this.max + 1; i++) {
            String val = "" + i;
            if (val == null) continue;
            double temp = 0.0f;
            int nummer = (Integer.parseInt(val));
            // Same sensor index rule as doIt: 4 + (2n - 1), so module 0 reads index 3.
            int ae1 = 4+((nummer*2)-1);
            int typ = conf.getSensorTypAE5ToAE132(ae1);
            // Type 0xc0 modules contribute their configured maximum, others their single power
            // value.
            if (typ==0xc0){
                temp=conf.getMaxLeistungGK(nummer);
            }
            else {
               temp = (double) conf.getLeistung(nummer);
            }

            result = result + temp;
            System.out.println("TEMP=" + temp);
        }
        result = result + 5;
        return result;
    }

    public static void main(String args[]) {
    }
}
