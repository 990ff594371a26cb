/*
 * Computes a live power figure from the first entry of control.current once per second and adds it
 * to the diagram's time series. The constructor starts the thread at once, and run calls work
 * after each one-second pause. work time-stamps the entry, asks getSpezifischeLeistung for a value
 * and writes it into power.series. getSpezifischeLeistung picks its formula from power.type: modes
 * 0 and 1 add up every module with getK() == 1, while modes 2, 3 and 4 look only at the module
 * whose number equals power.comp. Configuration comes from the Config passed in and from
 * control.conf, and cosine data comes from control.cos.
 */
package wf.applet;

import org.jfree.data.time.Second;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class PowerThread extends Thread
{

    protected AppletControler control;
    protected PowerDiagram power;

    /**
     * Every Second built here takes its day, month and year from these fixed fields, so only the
     * time of day from the entry changes, and entries from different days fall on one shared
     * timeline.
     */
    int year = 1963;
    int month = 8;
    int day = 19;

    public PowerThread(AppletControler cont, PowerDiagram panel)
    {
        control = cont;
        power = panel;
        // The fields are assigned before start, so the first call to work already sees the
        // controller and the diagram.
        start();
    }

    public void run()
    {
        // The outer loop restarts polling after any exception and never exits. An interrupt during
        // sleep is caught like any other exception, so interrupting does not stop the thread.
        // Every poll waits for the one-second pause first, after an exception too.
        while(true)
        {
            try
            {
                while(true)
                {
                    sleep(1000);
                    work();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads only control.current[0], so any later entries in that array are ignored; when current
     * is null, no point is added but the time line setting is still applied.
     */
    protected void work()
    {
        //-->Drucklufverbrauch für jetzt
        //-->Erst aktuellen Wattverbrauch ermitteln
        if(control.current != null)
        {
            Time t = new Time(control.current[0].getTime());
            Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),day,month,year);
            double val = getSpezifischeLeistung(control.current[0], control.conf);
            // Only mode 0 clamps: a zero or negative value is plotted as 0.0, while modes 1 to 4
            // plot the value as returned, negatives included.
            if(power.type == 0)
            {
                if(val > 0)
                {
                    power.series.addOrUpdate(sec, val);
                }
                else power.series.addOrUpdate(sec, 0.0d);
            }
            else power.series.addOrUpdate(sec, val);
        }

        // Runs on every poll, so a change to control.showCompleteLine reaches the diagram within
        // about a second even when no data arrives.
        power.setTimeLine(control.showCompleteLine);
    }

    /**
     * Returns 0 when the entry has no modules, when power.type is above 4, or when no module
     * matches; otherwise the value depends on the mode, as set out at each branch below.
     */
    protected double getSpezifischeLeistung(BinEntry aktuell, Config cfg)
    {
        double druckluft = 0;
        double kw = 0;
        double result = 0;
        double allkw = 0;
        // Fixed at one second, so each loop adds a one-second share: druckluft grows by a sixtieth
        // of a per-minute figure and kw by a 3600th of a kW figure.
        long laufzeit = 1;
        BinModul[] modules = aktuell.getModules();
        if(modules != null)
        {
            // Modes 0 and 1 share one pass over all modules: druckluft and kw build the ratio for
            // mode 0, and allkw is the plain kW sum for mode 1.
            if(power.type < 2)
            {
                for(int i = 0; i < modules.length; i++)
                {
                    // Only modules with getK() == 1 are counted; every other module adds nothing
                    // to any total.
                    if(modules[i].getK() == 1)
                    {
                        int nr = modules[i].getNummer();

                        //Testen ob die AEs sind
                        //FAll 1 ist der Regler AE1 AE2 überprüfe was sie machen
                        //Für Regler auch LED abfragen
                        int ae1 = 4 + ((nr * 2) - 1);
                        // Each module number maps to a pair of adjacent analog inputs starting at
                        // 5, for example nr 1 gives ae1 5 and ae2 6, and nr 3 gives ae1 9 and ae2
                        // 10.
                        int ae2 = 4 + (nr * 2);
                        //Testen ob AE1 Regler
                        int typ = cfg.getSensorTypAE5ToAE132(ae1);
                        int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                        // Sensor type 192 on AE1 selects the GK path, where delivery and load
                        // power are derived from the AE1 reading instead of fixed config values.
                        if(typ == 192)
                        {
                            // Load condition; it needs getL() == 1 while the idle check below
                            // needs getL() == 0, so one module adds through at most one of the two
                            // blocks per call.
                            if(modules[i].getR1() == 1 &&
                                    modules[i].getL() == 1)
                            {
                                float maxAmpere = cfg.getMaxGK(nr);
                                float minAmpere = cfg.getMinGK(nr);
                                int realae = 0;
                                realae = modules[i].getAE1();
                                // The first pair passed is the configured GK power bounds, then
                                // the raw AE1 reading and the GK current bounds from getMinGK and
                                // getMaxGK.
                                float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(
                                                nr),
                                        cfg.getMaxLeistungGK(nr),
                                        realae, minAmpere,
                                        maxAmpere);
                                // The clamp comes before orig is saved, so both druckluft and the
                                // load line below get a value of at least zero.
                                if(dd < 0) dd = 0;

                                float orig = dd;
                                // For example, dd 6 becomes 6 * (1 / 60) = 0.1 added to druckluft;
                                // orig keeps the unscaled 6 for the power line.
                                dd = dd * ((float) laufzeit / 60);
                                druckluft = druckluft + dd;

                                //Jetzt y = mx + b bestimmen
                                double m = (cfg.getMaxLastlaufGK(nr) -
                                            cfg.getMinLastlaufGK(nr)) /
                                           (cfg.getMaxLeistungGK(nr) - cfg.
                                            getMinLeistungGK(nr));
                                // m and b define the straight line through (min GK power, min GK
                                // load) and (max GK power, max GK load); for example, points (10,
                                // 20) and (30, 60) give m 2 and b 0, so orig 20 gives momKW 40.
                                double b = cfg.getMinLastlaufGK(nr) -
                                           (m *
                                            cfg.getMinLeistungGK(nr));
                                double momKW = m * orig + b;

                                // From config version 2.613 on, a type 132 sensor on AE2 replaces
                                // the line value with CosinusMask's reading from AE2, when
                                // isRealPowerable allows it for this module.
                                if(cfg.getVersionAsFloat() >= 2.613f &&
                                        CosinusMask.isRealPowerable(control.cos,
                                        cfg, nr)
                                        && typ2 == 132)
                                {
                                    momKW =
                                          CosinusMask.
                                          getRealPowerAE2(control.cos, cfg, nr,
                                            modules[i].getAE2());
                                }
                                // A type 133 sensor on AE2 instead derives momKW through Util,
                                // with the AE2 alarm min and max as the first pair and the 4 mA
                                // and 20 mA values as the range; types 132 and 133 are distinct,
                                // so at most one override applies.
                                if(typ2 == 133)
                                {
                                    float min = control.conf.
                                            getSensorWerte4mAAE5ToAE132(
                                            ae2);
                                    float max = control.conf.
                                            getSensorWerte20mAAE5ToAE132(
                                            ae2);

                                    double min1 = control.conf.
                                            getSensorAEAlarmMinAE5ToAE132(ae2);
                                    double max1 = control.conf.
                                            getSensorAEAlarmMaxAE5ToAE132(ae2);

                                    int aeval =
                                            modules[i].getAE2();
                                    momKW = Util.getRealGKVerbrauchsValue(
                                            (float) min1, (float) max1,
                                            aeval, min, max);
                                }

                                // allkw takes the full momKW, which mode 1 returns, while kw gets
                                // only the one-second share used for the mode 0 ratio.
                                allkw+=momKW;

                                // For example, momKW 36 adds 36 * (1 / 3600) = 0.01 to kw.
                                kw = kw + (momKW * (laufzeit / (float) 3600));
                            }
                            // Idle condition; unlike the load block, it adds nothing to druckluft,
                            // so idle power raises the mode 0 ratio without adding delivery.
                            if(modules[i].getB() == 1 &&
                                    modules[i].getError() == 0 &&
                                    modules[i].getS() == 0 &&
                                    modules[i].getM() == 1 &&
                                    modules[i].getL() == 0)
                            {
                                // Starts from the configured maximum GK idle power and may be
                                // replaced by the same two AE2 overrides used for momKW above.
                                double kwleer = cfg.getMaxLeerlaufGK(
                                        nr);
                                if(cfg.getVersionAsFloat() >= 2.613f &&
                                        CosinusMask.isRealPowerable(
                                        control.cos, cfg, nr) && typ2 ==
                                        132)
                                {
                                    kwleer =
                                            CosinusMask.getRealPowerAE2(
                                            control.cos, cfg, nr,
                                            modules[i].getAE2());
                                }
                                if(typ2 == 133)
            {
                float min = control.conf.
                            getSensorWerte4mAAE5ToAE132(
                            ae2);
                float max = control.conf.
                            getSensorWerte20mAAE5ToAE132(
                            ae2);

                double min1 = control.conf.
                        getSensorAEAlarmMinAE5ToAE132(ae2);
                double max1 = control.conf.
                        getSensorAEAlarmMaxAE5ToAE132(ae2);

                int aeval =
                        modules[i].getAE2();
                kwleer = Util.getRealGKVerbrauchsValue(
                        (float) min1, (float) max1,
                        aeval, min, max);
            }

                                // As under load, allkw takes the full idle value and kw the
                                // one-second share.
                                allkw+=kwleer;
                                kw = kw +
                                     (kwleer *
                                      (laufzeit / (float) 3600));
                            }

                        }
                        else
                        {
                            // Non-GK path: the configured per-module values are used, or direct
                            // readings when AE1 itself carries a type 132 or 133 sensor.
                            if(modules[i].getR1() == 1 && modules[i].getL() == 1)
                            {
                                // Unlike the GK override, this check has no config version
                                // condition and reads AE1, not AE2.
                                if(CosinusMask.isRealPowerable(control.cos, cfg, nr) && typ == 132)
                                {
                                    double zmax = cfg.getLeistung(nr);
                                    double load = (double) laufzeit / 3600;
                                    // Delivery comes from the configured getLeistung in either
                                    // branch; for example, zmax 6 gives 6 * 60 * (1 / 3600) = 0.1,
                                    // the same scale as the GK dd share.
                                    druckluft = druckluft + (zmax * 60 * load);
                                    double mykw = CosinusMask.getRealPower(control.cos, cfg, nr, modules[i].getAE1());
                                    kw = kw + (mykw * load);
                                    allkw+=mykw;
                                }
                                else
                                {
                                    // Fixed load power from config, which a type 133 sensor on AE1
                                    // replaces at 249.
                                    double kwmax = cfg.getLastlauf(nr);
                                    double zmax = cfg.getLeistung(nr);
                                    double load = (double) laufzeit / 3600;
                                    druckluft = druckluft + (zmax * 60 * load);
                                    if(typ == 133)
                                    {
                                        float min = control.conf.
                                                getSensorWerte4mAAE5ToAE132(
                                                ae1);
                                        float max = control.conf.
                                                getSensorWerte20mAAE5ToAE132(
                                                ae1);

                                        double min1 = control.conf.
                                                getSensorAEAlarmMinAE5ToAE132(ae1);
                                        double max1 = control.conf.
                                                getSensorAEAlarmMaxAE5ToAE132(ae1);

                                        int aeval =
                                                modules[i].getAE1();
                                        kwmax = Util.getRealGKVerbrauchsValue(
                                                (float) min1, (float) max1,
                                                aeval, min, max);
                                    }
                                    kw = kw + (kwmax * load);
                                    allkw+=kwmax;
                                }
                            }
                            // Same idle condition as the GK path; druckluft is again left
                            // unchanged.
                            if(modules[i].getB() == 1 &&
                                    modules[i].getError() == 0 &&
                                    modules[i].getS() == 0 &&
                                    modules[i].getM() == 1 &&
                                    modules[i].getL() == 0)
                                {
                                    // For idle, a type 132 AE1 sensor with isRealPowerable gives a
                                    // live reading; otherwise the configured getLeerlauf is used,
                                    // or a type 133 AE1 reading.
                                    if(CosinusMask.isRealPowerable(
                                            control.cos,
                                            cfg, nr) && typ ==
                                            132)
                                    {
                                        double mykw =
                                                CosinusMask.getRealPower(
                                                control.cos, cfg, nr,
                                                modules[i].getAE1());
                                        double load = (double) laufzeit / 3600;
                                        kw = kw + (mykw * load);
                                        allkw+=mykw;
                                    }
                                    else
                                    {
                                        double kwleer = cfg.getLeerlauf(
                                                nr);
                                        double load = (double) laufzeit / 3600;
                                        if(typ == 133)
            {
                                                float min = control.conf.
                                                        getSensorWerte4mAAE5ToAE132(
                                                        ae1);
                                                float max = control.conf.
                                                        getSensorWerte20mAAE5ToAE132(
                                                        ae1);

                                                double min1 = control.conf.
                                                        getSensorAEAlarmMinAE5ToAE132(ae1);
                                                double max1 = control.conf.
                                                        getSensorAEAlarmMaxAE5ToAE132(ae1);

                                                int aeval =
                                                        modules[i].getAE1();
                                                kwleer = Util.getRealGKVerbrauchsValue(
                                                    (float) min1, (float) max1,
                                                    aeval, min, max);
                                            }
                                        kw = kw + (kwleer * load);
                                        allkw+=kwleer;
                                    }
                                }
                        }

                    }
                }
                // Mode 0 returns kW per delivery, for example kw 0.01 over druckluft 0.1 gives
                // 0.1; with no delivery it stays 0, which avoids dividing by zero.
                if (power.type == 0)
                {
                    if (druckluft > 0)
                    {
                        result = kw / druckluft;
                    }
                }
                else if (power.type == 1)
                {
                    // A negative sum is not returned; result stays 0.
                    if(allkw >= 0) result = allkw;
                }
            }
            else if(power.type == 2)
            {
                // Mode 2 handles only the module whose number equals power.comp and converts a
                // type 132 current reading into power through CosinusMask.getPowerFixComp.
                for(int i = 0; i < modules.length; i++)
                {
                    if(modules[i].getK() == 1)
                    {
                        int nr = modules[i].getNummer();
                        // Compares as strings, so power.comp must hold the plain decimal number,
                        // such as "3"; a leading zero or space never matches.
                        if(power.comp.equals(""+nr))
                        {
                            //Testen ob die AEs sind
                            //FAll 1 ist der Regler AE1 AE2 überprüfe was sie machen
                            //Für Regler auch LED abfragen
                            int ae1 = 4 + ((nr * 2) - 1);
                            int ae2 = 4 + (nr * 2);
                            //Testen ob AE1 Regler
                            int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                            int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
                            // AE1 and AE2 are checked one after the other, so when both are type
                            // 132 the AE2 result overwrites the AE1 result.
                            if(aetyp == 132)
                            {
                                float min = control.conf.
                                        getSensorWerte4mAAE5ToAE132(
                                        ae1);
                                float max = control.conf.
                                        getSensorWerte20mAAE5ToAE132(
                                        ae1);

                                double min1 = control.conf.
                                        getSensorAEAlarmMinAE5ToAE132(ae1);
                                double max1 = control.conf.
                                        getSensorAEAlarmMaxAE5ToAE132(ae1);

                                int aeval =
                                        modules[i].getAE1();
                                float amperes=0.0f;
                                amperes =
                                        Util.getRealGKVerbrauchsValue(
                                        (float) min1, (float) max1,
                                        aeval, min, max);
                                // This local float shadows the power field, which is why the
                                // series access below uses this.power.
                                float power = 0.0f;
                                power = CosinusMask.getPowerFixComp(control.cos,nr,amperes);
                                result = power;
                                Time t = new Time(aktuell.getTime());
                                Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),day,month,year);
                                // Besides returning the power, mode 2 also writes the current
                                // reading to series2 with the same fixed-day time stamp that work
                                // uses.
                                this.power.series2.addOrUpdate(sec, amperes);
                            }
                            if(aetyp2 == 132)
                            {
                                float min = control.conf.
                                        getSensorWerte4mAAE5ToAE132(
                                        ae2);
                                float max = control.conf.
                                        getSensorWerte20mAAE5ToAE132(
                                        ae2);

                                double min1 = control.conf.
                                        getSensorAEAlarmMinAE5ToAE132(ae2);
                                double max1 = control.conf.
                                        getSensorAEAlarmMaxAE5ToAE132(ae2);

                                int aeval =
                                        modules[i].getAE2();
                                float amperes = 0.0f;
                                amperes =
                                        Util.getRealGKVerbrauchsValue(
                                        (float) min1, (float) max1,
                                        aeval, min, max);
                                float power = 0.0f;
                                power = CosinusMask.getPowerFixComp(control.cos,nr,amperes);
                                result = power;
                                Time t = new Time(aktuell.getTime());
                                Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),day,month,year);
                                this.power.series2.addOrUpdate(sec, amperes);
                            }
                        }
                    }
                }
            }
            else if(power.type == 3)
            {
                // Mode 3 returns the current reading of a type 133 input on the selected module
                // without converting it; as in mode 2, AE2 wins when both inputs match.
                for(int i = 0; i < modules.length; i++)
                {
                    if(modules[i].getK() == 1)
                    {
                        int nr = modules[i].getNummer();
                        if(power.comp.equals(""+nr))
                        {
                            //Testen ob die AEs sind
                            //FAll 1 ist der Regler AE1 AE2 überprüfe was sie machen
                            //Für Regler auch LED abfragen
                            int ae1 = 4 + ((nr * 2) - 1);
                            int ae2 = 4 + (nr * 2);
                            //Testen ob AE1 Regler
                            int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                            int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
                            if(aetyp == 133)
                            {
                                float min = control.conf.
                                        getSensorWerte4mAAE5ToAE132(
                                        ae1);
                                float max = control.conf.
                                        getSensorWerte20mAAE5ToAE132(
                                        ae1);

                                double min1 = control.conf.
                                        getSensorAEAlarmMinAE5ToAE132(ae1);
                                double max1 = control.conf.
                                        getSensorAEAlarmMaxAE5ToAE132(ae1);

                                int aeval =
                                        modules[i].getAE1();
                                float amperes=0.0f;
                                amperes =
                                        Util.getRealGKVerbrauchsValue(
                                        (float) min1, (float) max1,
                                        aeval, min, max);

                                result = amperes;
                            }
                            if(aetyp2 == 133)
                            {
                                float min = control.conf.
                                        getSensorWerte4mAAE5ToAE132(
                                        ae2);
                                float max = control.conf.
                                        getSensorWerte20mAAE5ToAE132(
                                        ae2);

                                double min1 = control.conf.
                                        getSensorAEAlarmMinAE5ToAE132(ae2);
                                double max1 = control.conf.
                                        getSensorAEAlarmMaxAE5ToAE132(ae2);

                                int aeval =
                                        modules[i].getAE2();
                                float amperes = 0.0f;
                                amperes =
                                        Util.getRealGKVerbrauchsValue(
                                        (float) min1, (float) max1,
                                        aeval, min, max);

                                result = amperes;
                            }
                        }
                    }
                }
            }
            else if(power.type == 4)
            {
                // Mode 4 returns the selected module's step value: an idle or load power, or 0
                // when neither condition holds.
                for(int i = 0; i < modules.length; i++)
                {
                    if(modules[i].getK() == 1)
                    {
                        int nr = modules[i].getNummer();
                        if(power.comp.equals(""+nr))
                        {
                            //Testen ob die AEs sind
                            //FAll 1 ist der Regler AE1 AE2 überprüfe was sie machen
                            //Für Regler auch LED abfragen
                            int ae1 = 4 + ((nr * 2) - 1);
                            //Testen ob AE1 Regler
                            int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                            // Only AE1 decides the path here; AE2 is not read in mode 4.
                            if(aetyp == 192)
                            {
                                float maxAmpere = cfg.getMaxGK(nr);
                                float minAmpere = cfg.getMinGK(nr);
                                int realae = 0;
                                realae = modules[i].getAE1();
                                float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(
                                                nr),
                                        cfg.getMaxLeistungGK(nr),
                                        realae, minAmpere,
                                        maxAmpere);

                                float orig = dd;
                                //Jetzt y = mx + b bestimmen
                                double m = (cfg.getMaxLastlaufGK(nr) -
                                            cfg.getMinLastlaufGK(nr)) /
                                           (cfg.getMaxLeistungGK(nr) - cfg.
                                            getMinLeistungGK(nr));
                                double b = cfg.getMinLastlaufGK(nr) -
                                           (m *
                                            cfg.getMinLeistungGK(nr));
                                // Same line as in modes 0 and 1, but built from the unclamped dd,
                                // and used only if the load condition below holds.
                                double momKW = m * orig + b;

                                // The idle and load checks differ in getL(), so at most one of
                                // them sets result.
                                if(modules[i].getB() == 1 &&
                                    modules[i].getError() == 0 &&
                                    modules[i].getS() == 0 &&
                                    modules[i].getM() == 1 &&
                                    modules[i].getL() == 0)
                                {
                                    // The GK idle value here is the configured minimum, whereas
                                    // modes 0 and 1 use the maximum GK idle power.
                                    result = cfg.getMinLeerlaufGK(nr);
                                }
                                // Unlike the load check in modes 0 and 1, this one also requires
                                // getB() == 1.
                                if(modules[i].getR1() == 1 &&
                                   modules[i].getL() == 1 && modules[i].getB() == 1)
                                {
                                    result = momKW;
                                }
                            }
                            else
                            {
                                // For non-GK modules, mode 4 returns the configured idle or load
                                // power and takes no sensor readings.
                                if(modules[i].getB() == 1 &&
                                    modules[i].getError() == 0 &&
                                    modules[i].getS() == 0 &&
                                    modules[i].getM() == 1 &&
                                    modules[i].getL() == 0)
                                {
                                    result = cfg.getLeerlauf(nr);
                                }
                                if(modules[i].getR1() == 1 &&
                                   modules[i].getL() == 1 && modules[i].getB() == 1)
                                {
                                    result = cfg.getLastlauf(nr);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
