/*
 * Builds a time-series chart of the digital inputs recorded over one day and keeps its time window
 * positioned around the newest entry. The constructors read the stored entries through setData.
 * For each module with K equal to 0, setData turns every set S, M or B input into a one-second
 * marker at the height of its computed port number. Each marker goes into the red map rot or the
 * green map gruen, chosen by the module's configured type. createChart then colours series by
 * their index, which relies on setData having added all red series before all green ones. The maps
 * are public because DigitalThread adds the live entry's markers to the same series objects every
 * second and calls setTimeLine to move the window.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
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
import org.jfree.chart.axis.NumberTickUnit;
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

import wf.air.DigitalMask;
import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;

/**
 * Diese Klasse ist für das Zeichnen einer Grafik mit allen digitalen Signalen
 * des Bins verantwortlich.
 */
public class DigitalPanel extends JPanel
{
    /**
     * Supplies the GUI texts, the digital-input configuration for dh, the stored entries through
     * reader, the start and end hours and the shared digitalthread slot.
     */
    protected AppletControler control;

    protected JFreeChart chart = null;

    protected TimeSeries series = new TimeSeries("", Second.class);

    protected ChartPanel chartpanel;

    protected DigitalMask dm = null;

    /**
     * Built from the three digital-in configuration values; looked up by module number and input
     * letter to get the type that chooses red or green, and also used by DigitalThread.
     */
    protected DIHandler dh = null;

    protected String title = "";

    /**
     * Every point is placed on this one fixed day (year 1963, month 8, day 19), so only an entry's
     * time of day matters; setTimeLine builds its Date bounds on the same day with Date(63, 7,
     * 19), whose year counts from 1900 and month from 0.
     */
    int year = 1963;

    int month = 8;

    int day = 19;

    /**
     * Lower bound of the value axis; createChart shows low to low + 24, so a panel built with low
     * 24 covers ports 24 to 48.
     */
    int low = 0;

    /**
     * Keyed by the port number as a decimal string such as "5"; holds the series of type-2
     * modules, drawn green, and is replaced with a new map on each setData call.
     */
    public Hashtable gruen = new Hashtable();

    /**
     * Same keying as gruen, for type-1 modules, drawn red.
     */
    public Hashtable rot = new Hashtable();

    /**
     * Konstruktor
     */
    public DigitalPanel()
    {
        // Sets no controller and builds no chart, so setTimeLine does nothing here and setData
        // cannot run until control is set.
        ;
    }

    /**
     * Konstruktur
     * 
     * @param c
     * @param d
     */
    public DigitalPanel(AppletControler c, DigitalMask d)
    {
        control = c;
        dm = d;
        title = control.gui.getTextByKey("externedigitalesignale",
                control.gui.getLanguage());
        // The three configuration values describe the B, M and S inputs that dh later resolves by
        // module number.
        dh = new DIHandler(control.conf.getDigitalIn1B(), control.conf
                .getDigitalIn2M(), control.conf.getDigitalIn3S());
        this.setName("DigitalPanel");
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        // setData must fill rot and gruen before createChart runs, because createChart sizes its
        // colour loops from these maps.
        dataset = setData();
        chart = createChart(dataset);
        chartpanel = new ChartPanel(chart, true);
        // No popup menu and no zooming, so only setTimeLine decides which part of the day is
        // visible.
        chartpanel.setPopupMenu(null);
        chartpanel.setDomainZoomable(false);
        chartpanel.setRangeZoomable(false);
        chartpanel.setDoubleBuffered(true);
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        this.add(chartpanel, BorderLayout.CENTER);
        // Starts with the 30-minute window around the current entry rather than the whole day.
        this.setTimeLine(false);
        // Only one update thread exists per controller: a later panel reuses the running thread,
        // which keeps writing to the panel it was created with.
        if (control.digitalthread == null)
            control.digitalthread = new DigitalThread(control, this);
        // createChart switched notification off; turning it back on lets later series changes,
        // including those from DigitalThread, redraw the chart.
        this.chart.setNotify(true);
    }

    /**
     * Konstruktur
     * 
     * @param c
     * @param d
     * @param low
     */
    public DigitalPanel(AppletControler c, DigitalMask d, int low)
    {
        control = c;
        dm = d;
        // Same steps as the two-argument constructor, except that low is set first so createChart
        // uses it for the value-axis range and labels.
        this.low = low;
        title = control.gui.getTextByKey("externedigitalesignale",
                control.gui.getLanguage());
        dh = new DIHandler(control.conf.getDigitalIn1B(), control.conf
                .getDigitalIn2M(), control.conf.getDigitalIn3S());
        this.setName("DigitalPanel");
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        dataset = setData();
        chart = createChart(dataset);
        chartpanel = new ChartPanel(chart, true);
        chartpanel.setPopupMenu(null);
        chartpanel.setDomainZoomable(false);
        chartpanel.setRangeZoomable(false);
        chartpanel.setDoubleBuffered(true);
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        this.add(chartpanel, BorderLayout.CENTER);
        this.setTimeLine(false);
        if (control.digitalthread == null)
            control.digitalthread = new DigitalThread(control, this);
        this.chart.setNotify(true);
    }

    /**
     * Diese Methode erzeugt die Daten aus der Datei, die danach in der
     * createChart-Methode dargestellt werden
     * 
     * @return Um das gepackte Dataset mit den digitalen Daten
     */
    public TimeSeriesCollection setData()
    {
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        gruen = new Hashtable();
        rot = new Hashtable();
        // Wir erzeugen hier erst einmal alle Möglichkeiten durch, um diese
        // nacher nur noch zu befüllen
        // damit es keine Verfälschungen gibt und in der Optik ist wichtig das
        // für alle erzeugt wird -> ich denke
        // wir können es uns leisten
        int max = 25;
        // MM models prefill ports 1 to 24, other models ports 1 to 96, because the loop below
        // stops before max.
        if (WebConfig.MODEL.equals("MM"))
            max = 25;
        else
            max = 97;
        // Every port gets an empty red and an empty green series even when the file has no data
        // for it. The series count, and with it the colour indices createChart assigns, therefore
        // do not depend on the file.
        for (int i = 1; i < max; i++)
        {
            rot.put(new StringBuffer().append(i).toString(), new TimeSeries("",
                    Second.class));
            gruen.put(new StringBuffer().append(i).toString(), new TimeSeries(
                    "", Second.class));
        }
        TimeSeries s1 = new TimeSeries("", Second.class);
        Second init = null;
        Second initD = null;
        init = new Second(0, 0, 0, day, month, year);
        initD = new Second(0, 0, 0, day + 1, month, year);
        // Each stored entry keeps only its time of day, which is moved onto the fixed day.
        BinEntry[] daten = control.reader.getEntries();
        for (int i = 0; i < daten.length; i++)
        {
            Time t = new Time(daten[i].getTime());
            Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),
                    day, month, year);
            // sec holds the marker and sec2, one second later, holds null. The null breaks the
            // line, so each active second shows as a separate marker instead of a line joining
            // distant points.
            Second sec2 = new Second(t.getSecond() + 1, t.getMinute(), t
                    .getHour(), day, month, year);
            BinModul[] modules = daten[i].getModules();
            if (modules != null)
                for (int x = 0; x < modules.length; x++)
                {
                    int k = modules[x].getK();
                    // Only modules with K equal to 0 are plotted; each of the S, M and B values
                    // that equals 1 produces a marker.
                    if (k == 0)
                    {
                        int nummer = modules[x].getNummer();
                        int s = modules[x].getS();
                        int m = modules[x].getM();
                        int b = modules[x].getB();
                        int real = 0;
                        if (s == 1)
                        {
                            int typ = 0;
                            // The configured type picks the colour: 1 is red and 2 is green.
                            // Modules of other types, or not known to dh, are not drawn.
                            DIModul sm = dh.getModuleByModulNumber(nummer, "S");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = getRealPortNumber(nummer, "S");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    // The value is the port number itself, so a marker for port 5
                                    // sits at height 5 on the value axis.
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) gruen
                                            .get(new StringBuffer()
                                                    .append(real).toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                            }
                        }
                        // The B and M branches repeat the S branch with their own letter, which
                        // changes both the module lookup and the port offset in getRealPortNumber.
                        if (b == 1)
                        {
                            int typ = 0;
                            DIModul sm = dh.getModuleByModulNumber(nummer, "B");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = getRealPortNumber(nummer, "B");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) gruen
                                            .get(new StringBuffer()
                                                    .append(real).toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                            }
                        }
                        if (m == 1)
                        {
                            int typ = 0;
                            DIModul sm = dh.getModuleByModulNumber(nummer, "M");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = getRealPortNumber(nummer, "M");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) gruen
                                            .get(new StringBuffer()
                                                    .append(real).toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                            }
                        }
                    }
                }
        }
        // All red series go in before all green ones. Hashtable order within each group is
        // arbitrary, but createChart's colouring depends only on this grouping.
        Enumeration elements = rot.elements();
        while (elements.hasMoreElements())
        {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        elements = null;
        elements = gruen.elements();
        while (elements.hasMoreElements())
        {
            TimeSeries ts = (TimeSeries) elements.nextElement();
            dataset.addSeries(ts);
        }
        // Zum Schluss eine leere Reihe mit Null-Werten am Tagesanfang und am
        // nächsten Tag, damit dort keine Kurve angezeigt wird
        elements = null;
        // s1 holds nulls at 00:00 of the day and of the next day, which spans the date data over
        // the whole day without drawing anything. It is added last, so its index falls after all
        // coloured indices.
        s1.addOrUpdate(init, null);
        init = new Second(0, 0, 0, day + 1, month, year);
        s1.addOrUpdate(init, null);
        dataset.addSeries(s1);
        return dataset;
    }

    /**
     * Sets the visible window of the date axis and does nothing without a chart or a current
     * entry. With all false it shows 28 minutes before to 2 minutes after the current entry, so
     * 10:15 gives 09:47 to 10:17. With all true it shows the whole day, or control.startTime up to
     * one hour past control.endTime.
     */
    public void setTimeLine(boolean all)
    {
        if (chart != null)
        {
            XYPlot plot = (XYPlot) chart.getPlot();
            DateAxis axis = (DateAxis) plot.getDomainAxis();
            axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
            plot.getRangeAxis();
            // Immer aktuelle Zeit ermitteln
            if (AppletControler.current != null)
            {
                Time t = new Time(AppletControler.current[0].getTime());
                int h = t.getHour();
                int m = t.getMinute();
                int preh = h;
                int posth = h;
                int prem = m;
                int postm = m;
                // Wir starten 28 Minuten früher und enden zwei Minuten später
                postm = m + 2;
                // Wraps the end into the next hour: 10:58 gives postm 60, so the end becomes
                // 11:00.
                if (postm > 59)
                {
                    postm -= 60;
                    posth = h + 1;
                }
                prem = m - 28;
                // Wraps the start into the previous hour: 10:15 gives prem -13, so the start
                // becomes 09:47.
                if (prem < 0)
                {
                    prem += 60;
                    preh = h - 1;
                }
                Date startDate = null;
                Date endDate = null;
                if (!all)
                {
                    // Date normalises fields out of range, so preh -1 near midnight or posth 24
                    // late in the evening moves the bound to the neighbouring day.
                    startDate = new Date(63, 7, 19, preh, prem, 0);
                    endDate = new Date(63, 7, 19, posth, postm, 0);
                }
                else
                {
                    if (control.startTime == 0 && control.endTime == 23)
                    {
                        startDate = new Date(63, 7, 19, 0, 0, 0);
                        endDate = new Date(63, 7, 20, 0, 0, 0);
                    }
                    else
                    {
                        // startTime 6 and endTime 18 show 06:00 to 19:00, so the end hour is shown
                        // in full.
                        startDate = new Date(63, 7, 19, control.startTime, 0, 0);
                        endDate = new Date(63, 7, 19, control.endTime + 1, 0, 0);
                    }
                }
                axis.setRange(startDate, endDate);
            }
        }
    }

    /**
     * Diese Methode erzeugt aus dem Dataset eine grafische Liniendarstellung mit
     * entsprechenden Verzierungen.
     * 
     * @param dataset
     *            Um das gepackte Dataset mit den digitalen Daten
     * @return das Chart
     */
    public JFreeChart createChart(XYDataset dataset)
    {
        // No legend, tooltips or URLs. Notification is turned off so the setup below triggers no
        // redraws; the constructors turn it back on.
        JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", "",
                dataset, false, false, false);
        chart.setNotify(false);
        chart.setAntiAlias(true);
        XYLineAndShapeRenderer renderer = null;
        chart.setBackgroundPaint(Color.white);
        final XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);
        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        XYItemRenderer r = plot.getRenderer();
        if (r instanceof XYLineAndShapeRenderer)
        {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(true);
            renderer.setBaseShapesFilled(true);
            // After setData these two colours are overwritten by the red loop below, since rot
            // then holds at least 24 series.
            renderer.setSeriesPaint(0, Color.blue);
            renderer.setSeriesPaint(1, Color.magenta);
            // Wir setzen die Vorlage für zumindest die später erzeugten Punkte
            // dieses Graphen
            renderer.setBaseShape(new Rectangle(0, 10));
            // Indices 0 to rot.size() - 1 are the red series and the next gruen.size() indices are
            // the green ones, matching the order in setData. The 5 by 10 box runs from -5 to 5, so
            // it is centred on the port's value.
            for (int i = 0; i < rot.size(); i++)
            {
                renderer.setSeriesShape(i, new Rectangle(0, -5, 5, 10));
                renderer.setSeriesPaint(i, Color.red);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
            int next = rot.size();
            for (int i = next; i < (gruen.size() + next); i++)
            {
                renderer.setSeriesShape(i, new Rectangle(0, -5, 5, 10));
                renderer.setSeriesPaint(i, Color.green);
                renderer.setSeriesShapesFilled(i, true);
                renderer.setSeriesShapesVisible(i, true);
            }
        }
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
        final NumberAxis ra = (NumberAxis) plot.getRangeAxis();
        int mlow = 0;
        int mhigh = 0;
        mlow = low;
        // Each panel spans 24 ports with a tick at every port. CompressorNumber supplies the label
        // format from the mask dm, and from the offset when low is above 0.
        mhigh = low + 24;
        ra.setRange(mlow, mhigh);
        ra.setTickUnit(new NumberTickUnit(1));
        if (mlow == 0)
            ra.setNumberFormatOverride(CompressorNumber.getDigitalDisplay(dm));
        else
            ra.setNumberFormatOverride(CompressorNumber.getDigitalDisplay(dm,
                    mlow));
        return chart;
    }

    /**
     * Diese Methode ist dazu gedacht, um wieder von der kompaktierten Form auf die
     * Echte zu kommen
     * 
     * @param modul
     * @param letter
     * @return die Nummer
     */
    public int getRealPortNumber(int modul, String letter)
    {
        // Converts a module number and input letter into a port number: three ports per module in
        // the order S, M, B, after subtracting 16 on MM models or 32 otherwise. On MM, module 17
        // gives ports 1, 2, 3 and module 18 gives 4, 5, 6. Any other letter returns 0.
        int result = 0;
        int sub = 16;
        if (WebConfig.MODEL.equals("MM"))
            sub = 16;
        else
            sub = 32;
        int basemod = modul - sub;
        if (letter.equals("S"))
            result = basemod * 3 - 2;
        if (letter.equals("M"))
            result = basemod * 3 - 1;
        if (letter.equals("B"))
            result = basemod * 3;
        return result;
    }

    public void destroy()
    {
        // Only clears the controller's slot, so the next panel creates a new thread; the running
        // thread itself is not stopped here.
        control.digitalthread = null;
    }
}
