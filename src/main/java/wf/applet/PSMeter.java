/*
 * A panel that shows specific power in kWh/m3 as a colored HTML bar inside a JEditorPane. update
 * computes the value from a BinEntry and the Config through getSpezifischeLeistung, then hands it
 * to showData. showData caps the value, sizes and colors the bar, and replaces the pane's HTML.
 * Both constructors lay out the pane the same way and start the display at 0.12.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeries;

import wf.air.Config;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class PSMeter extends JPanel {
    protected ChartPanel chartpanel;
    protected JFreeChart chart = null;
    protected AppletControler control;
    protected TimeSeries series;
    private JEditorPane Editor = null;
    protected Config cfg;
    /**
     * Class of the JFreeChart Second, loaded by the first constructor call and shared by all
     * instances.
     */
    static Class secondClass;

    public PSMeter() {
        Class secClass = secondClass;
        if (secClass == null) {
            try {
                secClass = Class.forName("org.jfree.data.time.Second");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            secondClass = secClass;
        }
        this.series = new TimeSeries("", secClass);

        initialize();
        this.showData(0.12D);
    }

    public PSMeter(AppletControler con, Config c) {
        super();

        Class secClass = secondClass;
        if (secClass == null) {
            try {
                secClass = Class.forName("org.jfree.data.time.Second");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            secondClass = secClass;
        }
        this.series = new TimeSeries("", secClass);

        this.control = con;
        this.cfg = c;
        initialize();
        this.showData(0.12D);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setLayout(new BorderLayout());

        // Fixed 660×39 size for a single-row bar.
        this.setSize(new Dimension(660, 39));

        this.add(getEditor(), BorderLayout.CENTER);

        // Set to HTML after the pane is added; showData supplies the markup.
        this.getEditor().setContentType("text/html");
    }

    public void update(BinEntry entry) {
        this.showData(this.getSpezifischeLeistung(entry, cfg));
    }

    /**
     * The bar width in percent is (val - 0.1)/0.0005, with val capped at 0.15 and the width
     * floored at 20. For example 0.13 gives about 60 and 0.15 about 100; the int cast truncates,
     * so floating error can drop one point. Any value below 0.11 shows 20.
     */
    protected void showData(double val) {

        double zero = 0.1;
        double max = 0.15;
        if (val > 0.15) val = 0.15;
        double onepercent = 0.0005;
        int lang = (int) ((val - zero) / onepercent);
        String col = "lime";
        String fontcol = "black";
        if (lang < 20) lang = 20;

        // Below 0.125 the bar is lime, from 0.125 to 0.135 yellow, and above 0.135 red with white
        // text.
        if (val < 0.125) {
            col = "lime";
            fontcol = "black";
        }
        if ((val >= 0.125) && (val <= 0.135)) {
            col = "yellow";
            fontcol = "black";
        }
        if (val > 0.135) {
            col = "red";
            fontcol = "white";
        }

        // Always four decimals without grouping; the decimal separator follows the default locale.
        NumberFormat nf = NumberFormat.getInstance();

        nf.setMaximumFractionDigits(4);
        nf.setMinimumFractionDigits(4);
        nf.setGroupingUsed(false);
        String ausgabe = nf.format(val);

        String txt = "<div align=center style='font-family:Arial;font-size:10px;font-weight:bold;'>Spezifische Leistung</div>";
        txt = "";
        txt += "<table width=90%>";
        txt += "<tr><td valign=top align=right width=20%><font face=Arial size=-1>Pspezifisch kWh/m3</font></td><td align=left cellpadding=0 cellspacing=0  border=0>";
        txt += "<table  cellpadding=0 cellspacing=0 height=10 bgcolor='white' width='100%'>";
        txt += "<tr height=10 bgcolor='silver' >";
        // The colored cell takes lang percent of the width, and the empty cell after it fills the
        // rest.
        txt += "<td height=10 bgcolor='" + col + "' width='" + lang + "%' align=left valign=top><font face='Arial'  size=-1 color='" + fontcol + "'>&nbsp;" + ausgabe + " kWh/m3</font></td>";
        txt += "<td>&nbsp;</td></tr>";
        txt += "</table>";
        txt += "</td></tr>";
        txt += "</table>";

        this.getEditor().setText(txt);
    }

    private JEditorPane getEditor() {
        if (this.Editor == null) {
            this.Editor = new JEditorPane();
        }
        return this.Editor;
    }

    /**
     * Sums the air produced and the energy used over connected modules (K == 1) for a run time of
     * one second. It returns energy per produced volume, or 0 when modules is null or nothing was
     * produced.
     */
    protected double getSpezifischeLeistung(BinEntry aktuell, Config cfg) {


        double druckluft = 0; // Produzierte Liter
        double kw = 0; // Durchschnittliche kw
        double result = 0;
        long laufzeit = 1;
        BinModul[] modules = aktuell.getModules();
        if (modules != null) {
            for (int i = 0; i < modules.length; i++) {
                if (modules[i].getK() == 1) {
                    int nr = modules[i].getNummer();
                    // The sensor channel for module n is 2n+3, as in the listener.
                    int ae1 = nr * 2 + 4 - 1;

                    int typ = cfg.getSensorTypAE5ToAE132(ae1);
                    // Type 192 modules derive flow from AE1 while running and loaded (R1 and L
                    // both 1).
                    if (typ == 192) {
                        if (modules[i].getR1() == 1 && modules[i].getL() == 1) {
                            float maxAmpere = cfg.getMaxGK(nr);
                            float minAmpere = cfg.getMinGK(nr);
                            int realae = 0;
                            realae = modules[i].getAE1();
                            float dd = Util.getRealGKVerbrauchsValue(
                                    cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr),
                                    realae, minAmpere, maxAmpere);
                            if (dd < 0) dd = 0;
                            float orig = dd;
                            dd = dd * ((float) (laufzeit / 60f));
                            druckluft += dd;
                            // Load power is a straight line through the configured min and max
                            // points. For example, min 10 at 40 kW and max 20 at 60 kW give m = 2
                            // and b = 20, so a flow of 15 yields 50 kW.
                            double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
                            double b = cfg.getMinLastlaufGK(nr) - (m * cfg.getMinLeistungGK(nr));
                            double momKW = m * orig + b;
                            kw += (momKW) * ((float) (laufzeit / 3600f));
                        }
                        // Ready, fault-free and M set but unloaded adds idle power without adding
                        // air.
                        if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0
                            && modules[i].getM() == 1 && modules[i].getL() == 0) {

                            double kwleer = cfg.getMaxLeerlaufGK(nr);
                            kw += (kwleer) * ((float) (laufzeit / 3600f));
                        }
                    }
                    else {
                        // Other types use rated output and full-load power while loaded. For
                        // example, output 10 adds 10*60/3600 ≈ 0.167 to druckluft.
                        if (modules[i].getR1() == 1 && modules[i].getL() == 1) {
                            double kwmax = cfg.getLastlauf(nr);
                            double zmax = cfg.getLeistung(nr);
                            double load = (laufzeit / 3600.0);
                            druckluft += zmax * 60 * load;
                            kw += kwmax * load;
                        } //wg Laufstatus

                        if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0
                            && modules[i].getM() == 1 && modules[i].getL() == 0) {

                            double kwleer = cfg.getLeerlauf(nr);
                            double load = (laufzeit / 3600.0);
                            kw += kwleer * load;
                        }
                    }
                } //wg Kompressoranschluss
            }
            // With no air produced the result stays 0, so idle-only modules never divide by zero.
            if (druckluft > 0d) {

                result = kw / druckluft;
            }
            return result;
        }
        return result;
    } //getSpezfischeLeistung
}
