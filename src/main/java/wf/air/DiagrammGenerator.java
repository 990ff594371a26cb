/*
 * Turns one day's binary log from a BinReader into three PNG charts and an HTML fragment that lays
 * them out for a live web page. The constructor loads scaling limits from the config directory and
 * calls createDataset. That method walks every entry once, filling the compressor state series and
 * the pressure and consumption collections held in fields. Each collection is then rendered by its
 * own chart builder and written under a temporary name. The HTML, which already points at the
 * *live.png names, is written next, and finally each temporary PNG replaces its live image.
 * createDataset must run before the chart builders, because it sets maxCompressorNumber and the
 * druckds and verbrauchsdataset fields they read.
 */
package wf.air;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * The fields carry state between createDataset and the chart builders, and createDataset resets
 * the maps and maxCompressorNumber on each call.
 */
public class DiagrammGenerator {

/**
 * Lower and upper bound of the pressure chart's value axis, read from the master sensor 1 alarm
 * min and max settings.
 */
public float ddmin = 0;
public float ddmax = 0;
/**
 * Scale bounds passed with each raw AE1 reading to Util.getRealValue, read from the master sensor
 * 1 values for 4 mA and 20 mA.
 */
public float dmin = 0;
public float dmax = 0;
/**
 * Highest compressor number seen with any flag set. It is raised to at least 8, which keeps the
 * legend step division in the constructor away from zero and sets the compressor chart's y range
 * to 0..max.
 */
int maxCompressorNumber = 0;

/**
 * Each map goes from compressor number as a String to that compressor's TimeSeries for one flag;
 * the map sizes decide how many series indices createChart colours red, green, orange and blue.
 */
public Hashtable gelb = new Hashtable();
public Hashtable gruen = new Hashtable();
public Hashtable rot = new Hashtable();
public Hashtable blau = new Hashtable();
/**
 * Filled as a side effect of createDataset: the pressure and consumption series, each paired with
 * the shared span series.
 */
public TimeSeriesCollection druckds = null;
public TimeSeriesCollection verbrauchsdataset = null;

/**
 * Holds the renderer of whichever chart was built last.
 */
XYLineAndShapeRenderer renderer = null;
public String datum = "";
public String mytitel = "";
String yaxis = "";
/**
 * Every plotted Second takes its date from day, month and year, so these fields fix the calendar
 * day on the time axis; only the time of day comes from each log entry.
 */
public int month = 5;
public int year = 2000;
public int day = 1;

/**
 * An entry is kept when its hour lies in initStartTime..initEndTime inclusive, so the defaults 0
 * and 24 keep every hour; isZoom also moves the axis span to this window.
 */
int initStartTime = 0;
int initEndTime = 24;
boolean isZoom = false;

public DiagrammGenerator(String configdir, BinReader file, String webAppsDir) {

  try {

    StringBuffer buff = new StringBuffer();

    dmin = 0;
    dmax = 0;
    ddmin = 0;
    ddmax = 0;
    Config cfg = Config.loadFromFile(configdir + "/CONFIG.CFG");
    AlarmServiceMask asm = AlarmServiceMask.loadFromFile(configdir + "/ALARMSERVICE.DAT");
    // Sensor 1 of the master configuration supplies both the raw-to-real scale and the pressure
    // axis limits.
    dmin = cfg.getSensorWerte4mAMaster(1);
    dmax = cfg.getSensorWerte20mAMaster(1);
    ddmin = cfg.getSensorAEAlarmMinMaster(1);
    ddmax = cfg.getSensorAEAlarmMaxMaster(1);
    druckds = null;
    verbrauchsdataset = null;
    int topPosition = 220;

    WFFileWriter fr = new WFFileWriter(webAppsDir + "/" + "png/heutelive");
    datum = file.getHead().getDatum();

    String titel = "Gesamtdiagramm vom " + datum;

    int height = 400;

    XYDataset dataset = null;

    // Must come before the height calculation, since createDataset sets maxCompressorNumber and
    // fills druckds and verbrauchsdataset.
    dataset = createDataset(file);
    if (maxCompressorNumber < 8)
      maxCompressorNumber = 8;
    // 40 pixels per compressor row; with the floor of 8 the image is at least 320 pixels high, and
    // a highest compressor number of 12 gives 480.
    height = maxCompressorNumber * 40;

    if (height <= 0)
      height = 250;

    JFreeChart chart = null;

    chart = createChart(dataset);

    String pngpath = webAppsDir + "/" + "png/";

    // Charts are written to temporary names first; the renames at the end replace the live images
    // the HTML points to.
    FileOutputStream fo = new FileOutputStream(pngpath + "heutecomps.png");

    ChartUtilities.writeChartAsPNG(fo, chart, 1000, height);
    fo.close();
    fo = null;
    mytitel = "";
    chart = null;

    // mytitel is empty here, so the pressure and consumption charts render without a title.
    chart = createChartND(druckds);

    fo = new FileOutputStream(pngpath + "heutedruck.png");
    ChartUtilities.writeChartAsPNG(fo, chart, 1000, 100);

    fo.close();
    fo = null;
    mytitel = "";
    chart = null;

    chart = createChartVerbrauch(verbrauchsdataset);

    fo = new FileOutputStream(pngpath + "heuteverbrauch.png");
    ChartUtilities.writeChartAsPNG(fo, chart, 1000, 150);

    fo.close();
    fo = null;
    mytitel = "";

    // All absolute positions are offsets from topPosition 220: the consumption label sits at 50px,
    // its image at 70px, and the compressor image at 200px.
    buff
        .append("<div align=center id=blank4 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"
            + (topPosition - 170) + "px;height:20px;width:100%;'><b>Verbrauch</b></div>");

    buff.append("<div id=chartv style='visibility:hidden;position:absolute;left:160px;top:" + (topPosition - 150)
        + "px;width:100%;z-index:1'><img src='png/heuteverbrauchlive.png'></div>\n");

    buff.append("<div id=headline style='visibility:hidden;position:absolute;left:0px;top:20px;width:100%'>\n");
    buff.append("<h3 align=center>" + titel + "</h3>\n");
    buff.append("</div>\n");

    buff.append("<div id=chart style='visibility:hidden;position:absolute;left:160px;top:" + (topPosition - 20)
        + "px;width:100%;z-index:5'>\n");

    buff.append("<img src='png/heutecompslive.png'>\n");

    buff.append("</div>\n");

    // Unlike the other divs, this white block has no visibility:hidden and is as tall as the
    // compressor image; it covers the left 193px, where the HTML legend rows sit over the start of
    // the image at 160px.
    buff
        .append("<div id=blank style='z-index:5;background-color:white;position:absolute;left:0px;top:"
            + (topPosition - 20) + "px;height:" + height + "px;width:193px;'>\n");
    buff.append("</div>\n");

    // one legend line per compressor, from the highest number downwards
    int top = (topPosition - 20) + 8;
    // Legend rows are spread evenly over the image height minus 40; with maxCompressorNumber 8 the
    // height is 320 and add is 280/8 = 35, so rows sit at 208, 243 and so on up to 453.
    int add = (height - 40) / maxCompressorNumber;
    // Counts down so the highest compressor number is the topmost row, matching the chart, where
    // each compressor is drawn at a y value equal to its number.
    for (int counting = maxCompressorNumber; counting != 0; counting--) {
      buff
          .append("<div id=legend_"
              + counting
              + " align=right style='visibility:hidden;z-index:10;position:absolute;left:0px;top:"
              + top + "px;width:185px;height:20px'>\n");
      buff.append(asm.getChannelTitle(counting + "") + " " + cfg.getLeistung(counting) + "\n");
      buff.append("</div>\n");

      top += add;

    }
    // Adds one more step past the last row; in the 8-compressor example top ends at 208 + 9*35 =
    // 523, so the pressure image starts at 513 and its pMax, pMin and title labels at 518, 578 and
    // 623.
    top += add;

    buff.append("<div id=chartnd style='visibility:hidden;position:absolute;left:160px;top:" + (top - 10)
        + "px;width:100%;z-index:1'>\n");

    // nd wird unten an das erste drangehaengt

    buff.append("<img src='png/heutedrucklive.png'>\n");

    buff.append("</div>\n");

    buff.append("<div align=right id=blank1 style='visibility:hidden;z-index:5;background-color:white;position:absolute;"
        + "left:0px;top:" + (top - 10 + 5) + "px;height:20px;width:150px;'>pMax [bar]</div>\n");

    buff
        .append("<div align=center id=blank2 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"
            + (top - 10 + 110) + "px;height:20px;width:100%;'><b>Netzdruck</b><br></div>\n");

    buff.append("<div align=right id=blank3 style='visibility:hidden;z-index:5;background-color:white;position:absolute;"
        + "left:0px;top:" + (top - 10 + 65) + "px;height:20px;width:150px;'>pMin [bar]</div>\n");

    fr.write(buff.toString());

    // Each live image is deleted before the rename, because File.renameTo can fail when the target
    // exists; if a temporary PNG was not written, the previous live image stays.
    File f = new File(pngpath + "heutecomps.png");
    if (f.exists()) {
      File fd = new File(pngpath + "heutecompslive.png");
      fd.delete();
      f.renameTo(new File(pngpath + "heutecompslive.png"));
    }
    f = null;
    f = new File(pngpath + "heutedruck.png");
    if (f.exists()) {
      File fd = new File(pngpath + "heutedrucklive.png");
      fd.delete();
      f.renameTo(new File(pngpath + "heutedrucklive.png"));
    }
    f = null;
    f = new File(pngpath + "heuteverbrauch.png");
    if (f.exists()) {
      File fd = new File(pngpath + "heuteverbrauchlive.png");
      fd.delete();
      f.renameTo(new File(pngpath + "heuteverbrauchlive.png"));
    }
    f = new File(pngpath + "heute");
    if (f.exists()) {
      File fd = new File(pngpath + "heutedrucklive.png");
      fd.delete();
      f.renameTo(new File(pngpath + "heutedrucklive"));
    }

  } catch (Exception e) {

    // Any failure ends the rest of the sequence, so earlier files may already be written while
    // later renames never happen.
    e.printStackTrace();

  }
}

/**
 * Rebuilds all shared state on each call, so the maps and maxCompressorNumber never carry over
 * from an earlier file.
 */
public XYDataset createDataset(BinReader file) {

  gelb = new Hashtable();
  gruen = new Hashtable();
  rot = new Hashtable();
  blau = new Hashtable();
  maxCompressorNumber = 0;
  // hier werden die delta daten eines Tages rausgesucht und in ein dataset
  // umgeformt
  TimeSeriesCollection dataset = new TimeSeriesCollection();
  druckds = new TimeSeriesCollection();
  verbrauchsdataset = new TimeSeriesCollection();

  TimeSeries druck = new TimeSeries("", org.jfree.data.time.Second.class);
  TimeSeries ver = new TimeSeries("", org.jfree.data.time.Second.class);

  TimeSeries s1 = new TimeSeries("", org.jfree.data.time.Second.class);
  TimeSeries md = new TimeSeries("", org.jfree.data.time.Second.class);

  // init and the end point set later bound the time axis: either the whole day, or in zoom mode
  // initStartTime to initEndTime + 1, so 6 and 18 give 06:00:00 to 19:00:00.
  Second init = null;

  if (isZoom)
    init = new Second(0, 0, initStartTime, day, month, year);
  else
    init = new Second(0, 0, 0, day, month, year);

  BinEntry[] daten = file.getEntries();

  for (int i = 0; i < daten.length; i++) {
    // Only the hour, minute and second of the entry's time are used; the date comes from the
    // fields.
    Time t = new Time(daten[i].getTime());

    if (t.getHour() >= initStartTime && t.getHour() <= initEndTime) {

      // addOrUpdate replaces the value when two entries fall in the same second, so the later
      // entry wins.
      Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
      Second sec1 = new Second(t.getSecond() + 1, t.getMinute(), t.getHour(), day, month, year);

      float d = Util.getRealValue(dmin, dmax, daten[i].getAE1());

      druck.addOrUpdate(sec, d);
      double dbl = daten[i].getVerbrauchsZahl();

      ver.addOrUpdate(sec, dbl);

      BinModul[] modules = daten[i].getModules();
      if (modules != null) {
        for (int x = 0; x < modules.length; x++) {
          // Only modules whose K flag is 1 are charted; each of the four flag checks writes one
          // point per entry into its own map.
          if (modules[x].getK() == 1) {
            // verd
            if (modules[x].getB() == 1) {
              // maxCompressorNumber grows only on set flags, so a compressor that never has a flag
              // set does not widen the axis or add legend rows.
              if (modules[x].getNummer() > maxCompressorNumber) {
                maxCompressorNumber = modules[x].getNummer();
              }
              TimeSeries ts = (TimeSeries) blau.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, modules[x].getNummer());
              blau.put(modules[x].getNummer() + "", ts);
            } else {
              TimeSeries ts = (TimeSeries) blau.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, null);
              blau.put(modules[x].getNummer() + "", ts);
            }
            // aktiv
            if (modules[x].getM() == 1) {
              if (modules[x].getNummer() > maxCompressorNumber) {
                maxCompressorNumber = modules[x].getNummer();
              }
              TimeSeries ts = (TimeSeries) gelb.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, modules[x].getNummer());
              gelb.put(modules[x].getNummer() + "", ts);
            } else {
              TimeSeries ts = (TimeSeries) gelb.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, null);
              gelb.put(modules[x].getNummer() + "", ts);
            }
            // Relais
            if (modules[x].getR1() == 1) {
              if (modules[x].getNummer() > maxCompressorNumber) {
                maxCompressorNumber = modules[x].getNummer();
              }
              TimeSeries ts = (TimeSeries) gruen.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, modules[x].getNummer());
              gruen.put(modules[x].getNummer() + "", ts);
            } else {
              TimeSeries ts = (TimeSeries) gruen.get(new String(modules[x].getNummer() + ""));
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, null);
              gruen.put(modules[x].getNummer() + "", ts);
            }
            // error
            if (modules[x].getError() == 1 || modules[x].getS() == 1) {
              if (modules[x].getNummer() > maxCompressorNumber) {
                maxCompressorNumber = modules[x].getNummer();
              }
              TimeSeries ts = (TimeSeries) rot.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, modules[x].getNummer());
              rot.put(modules[x].getNummer() + "", ts);
            } else {
              TimeSeries ts = (TimeSeries) rot.get(modules[x].getNummer() + "");
              if (ts == null) {
                ts = new TimeSeries("", org.jfree.data.time.Second.class);
              }

              ts.addOrUpdate(sec, null);
              rot.put(modules[x].getNummer() + "", ts);
            }

          }

        }
      }
    }
  }

  // Series are added in the order rot, gruen, gelb, blau; createChart colours series indices in
  // this same order using the map sizes, so both orders must change together.
  Enumeration elements = rot.elements();
  TimeSeries ts = null;

  while (elements.hasMoreElements()) {
    ts = (TimeSeries) elements.nextElement();
    dataset.addSeries(ts);
  }
  elements = null;
  elements = gruen.elements();
  while (elements.hasMoreElements()) {
    ts = (TimeSeries) elements.nextElement();
    dataset.addSeries(ts);
  }
  elements = null;
  elements = gelb.elements();
  while (elements.hasMoreElements()) {
    ts = (TimeSeries) elements.nextElement();
    dataset.addSeries(ts);
  }

  elements = null;
  elements = blau.elements();
  while (elements.hasMoreElements()) {
    ts = (TimeSeries) elements.nextElement();
    dataset.addSeries(ts);
  }

  // s1 holds only two null points, at the start and end of the span; it draws nothing, but it
  // stretches each chart's time axis over the full day or zoom window even when the log is sparse.
  s1.addOrUpdate(init, null);
  if (isZoom)
    init = new Second(0, 0, initEndTime + 1, day, month, year);
  else
    init = new Second(0, 0, 0, day + 1, month, year);
  s1.addOrUpdate(init, null);
  dataset.addSeries(s1);

  // The same s1 instance is added to all three collections, each time as the last series.
  druckds.addSeries(druck);
  druckds.addSeries(s1);

  verbrauchsdataset.addSeries(ver);
  verbrauchsdataset.addSeries(s1);

  // The floor is applied here too, so any caller of createDataset gets a y range of at least 0..8.
  if (maxCompressorNumber < 8)
    maxCompressorNumber = 8;

  return dataset;

}

/**
 * Creates a chart.
 * 
 * @param dataset -
 *                a dataset.
 * 
 * @return A chart.
 */
public JFreeChart createChart(XYDataset dataset) {

  // create the chart...
  JFreeChart chart = ChartFactory.createTimeSeriesChart(mytitel, "", yaxis, dataset, false, true, false);

  // set the background color for the chart...
  chart.setBackgroundPaint(Color.white);

  // The chart is built with no legend and with tooltips on; this plot styling is repeated in the
  // other two builders.
  XYPlot plot = (XYPlot) chart.getPlot();
  plot.setBackgroundPaint(Color.white);
  plot.setDomainGridlinePaint(Color.darkGray);
  plot.setRangeGridlinePaint(Color.darkGray);
  plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
  plot.setDomainCrosshairVisible(true);
  plot.setRangeCrosshairVisible(true);
  plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

  // The colour loops assume a dataset from createDataset: red for indices 0..rot.size()-1, then
  // green, orange and blue for the next gruen, gelb and blau sizes; s1, the last index, is not
  // covered by them.
  XYItemRenderer r = plot.getRenderer();
  if (r instanceof XYLineAndShapeRenderer) {
    renderer = (XYLineAndShapeRenderer) r;
    renderer.setBaseShapesVisible(false);
    renderer.setBaseShapesFilled(false);
    // The loops below overwrite these paints for every series index they cover.
    renderer.setSeriesPaint(0, Color.blue);
    renderer.setSeriesPaint(1, Color.magenta);
    if (mytitel.equals("")) {
      renderer.setSeriesPaint(0, Color.red);
    }
    // A rectangle with zero width and 10-pixel height marks each point, so every sample draws as a
    // short vertical tick on its compressor's line.
    renderer.setBaseShape(new Rectangle(0, 10));

    for (int i = 0; i < rot.size(); i++) {
      renderer.setSeriesShape(i, new Rectangle(0, 10));
      renderer.setSeriesPaint(i, Color.red);
      renderer.setSeriesShapesFilled(i, true);
      renderer.setSeriesShapesVisible(i, true);

    }
    int next = rot.size();
    for (int i = next; i < (gruen.size() + next); i++) {
      renderer.setSeriesShape(i, new Rectangle(0, 10));
      renderer.setSeriesPaint(i, Color.green);
      renderer.setSeriesShapesFilled(i, true);
      renderer.setSeriesShapesVisible(i, true);

    }
    next = next + gruen.size();
    for (int i = next; i < (gelb.size() + next); i++) {
      renderer.setSeriesShape(i, new Rectangle(0, 10));
      renderer.setSeriesPaint(i, Color.orange);
      renderer.setSeriesShapesFilled(i, true);
      renderer.setSeriesShapesVisible(i, true);
    }
    next = next + gelb.size();
    for (int i = next; i < (blau.size() + next); i++) {
      renderer.setSeriesShape(i, new Rectangle(0, 10));
      renderer.setSeriesPaint(i, Color.blue);
      renderer.setSeriesShapesFilled(i, true);
      renderer.setSeriesShapesVisible(i, true);
    }

  }

  DateAxis axis = (DateAxis) plot.getDomainAxis();
  axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));

  ValueAxis ra = plot.getRangeAxis();
  // The range 0..maxCompressorNumber fits every compressor line, because each is plotted at its
  // own number.
  ra.setRange(0, maxCompressorNumber);
  return chart;
}

/**
 * Renders the pressure collection: series 0 is the pressure curve in red and series 1 the empty
 * span series.
 */
public JFreeChart createChartND(XYDataset dataset) {

  // create the chart...
  JFreeChart chart = ChartFactory.createTimeSeriesChart(mytitel, "", yaxis, dataset, false, true, false);

  // set the background color for the chart...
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
  axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));

  ValueAxis ra = plot.getRangeAxis();
  // A fixed range from the alarm min and max is used instead of auto-scaling, so the pMax and pMin
  // labels in the HTML line up with the axis ends.
  ra.setRange(ddmin, ddmax);
  return chart;
}

/**
 * Renders the consumption collection with series 0 in blue; the value axis keeps its automatic
 * range.
 */
public JFreeChart createChartVerbrauch(XYDataset dataset) {

  // create the chart...
  JFreeChart chart = ChartFactory.createTimeSeriesChart(mytitel, "", yaxis, dataset, false, true, false);

  // set the background color for the chart...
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
  axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));

  ValueAxis ra = plot.getRangeAxis();
  return chart;
}

public static void main(String[] args) {

}

}
