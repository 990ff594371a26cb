/*
 * Background thread that, about once a second, adds the markers of the controller's current entry
 * to the series of the DigitalPanel it was given and then moves that panel's time window. It
 * starts itself in the two-argument constructor, which DigitalPanel calls only while
 * control.digitalthread is empty. The other constructors only pass their arguments to Thread; they
 * neither start it nor set control and panel. work repeats the per-module logic of
 * DigitalPanel.setData with the panel's dh, rot, gruen and getRealPortNumber, so live markers land
 * in the same series the chart draws.
 */
package wf.applet;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIModul;

/**
 * DigitalTread, wird dann genutzt um die aktuelle Zeit in die Grafik
 * einzuarbeiten
 */
public class DigitalThread extends Thread
{
    protected AppletControler control;

    protected DigitalPanel panel;

    /**
     * Must match the fixed day in DigitalPanel so that live markers line up with the stored data
     * and the window set by setTimeLine.
     */
    int year = 1963;

    int month = 8;

    int day = 19;

    public DigitalThread(AppletControler cont, DigitalPanel panel)
    {
        this.control = cont;
        this.panel = panel;
        // Started last, after control and panel are set, because run reads both.
        this.start();
    }

    public DigitalThread()
    {
    }

    public DigitalThread(Runnable target)
    {
        super(target);
    }

    public DigitalThread(String name)
    {
        super(name);
    }

    public DigitalThread(ThreadGroup group, Runnable target)
    {
        super(group, target);
    }

    public DigitalThread(Runnable target, String name)
    {
        super(target, name);
    }

    public DigitalThread(ThreadGroup group, String name)
    {
        super(group, name);
    }

    public DigitalThread(ThreadGroup group, Runnable target, String name)
    {
        super(group, target, name);
    }

    public DigitalThread(ThreadGroup group, Runnable target, String name,
            long stackSize)
    {
        super(group, target, name, stackSize);
    }

    public void run()
    {
        // Loops forever at about one-second intervals. An exception in work is printed, and the
        // next round runs anyway, after its pause.
        while (true)
        {
            try
            {
                // Sleeping before working means the first update comes one second after the thread
                // starts.
                this.sleep(1000);
                this.work();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wir setzen hier die aktuelle Line dazu.
     */
    private void work()
    {
        if (AppletControler.current != null)
        {
            // Only the first element of the shared current array is plotted.
            BinEntry daten = AppletControler.current[0];
            Time t = new Time(daten.getTime());
            // addOrUpdate replaces a value already stored at that second, so repeated rounds on
            // the same entry add no duplicate points.
            Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),
                    day, month, year);
            Second sec2 = new Second(t.getSecond() + 1, t.getMinute(), t
                    .getHour(), day, month, year);
            BinModul[] modules = daten.getModules();
            if (modules != null)
                for (int x = 0; x < modules.length; x++)
                {
                    // Same module filter, type lookup and port conversion as DigitalPanel.setData;
                    // a change to one has to be made in the other as well.
                    int k = modules[x].getK();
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
                            DIModul sm = panel.dh.getModuleByModulNumber(nummer,
                                    "S");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = panel.getRealPortNumber(nummer, "S");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) panel.rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    // These series belong to the chart's dataset, so each change
                                    // notifies the chart and triggers a redraw.
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) panel.gruen
                                            .get(new StringBuffer()
                                                    .append(real).toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                            }
                        }
                        if (b == 1)
                        {
                            int typ = 0;
                            DIModul sm = panel.dh.getModuleByModulNumber(nummer,
                                    "B");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = panel.getRealPortNumber(nummer, "B");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) panel.rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) panel.gruen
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
                            DIModul sm = panel.dh.getModuleByModulNumber(nummer,
                                    "M");
                            if (sm != null)
                            {
                                typ = sm.getType();
                                // Die echte Nummer muß hier zurückgerechnet
                                // werden um das richtige Arrayfeld auszulesen
                                real = panel.getRealPortNumber(nummer, "M");
                                if (typ == 1)
                                {
                                    TimeSeries ts = (TimeSeries) panel.rot
                                            .get(new StringBuffer().append(real)
                                                    .toString());
                                    if (ts == null)
                                        ts = new TimeSeries("", Second.class);
                                    ts.addOrUpdate(sec, real);
                                    ts.addOrUpdate(sec2, null);
                                }
                                else if (typ == 2)
                                {
                                    TimeSeries ts = (TimeSeries) panel.gruen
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
            // Moves the window each round: the 30-minute view follows the current time, or the
            // full or configured day is shown when showCompleteLine is set.
            panel.setTimeLine(control.showCompleteLine);
        }
    }
}
