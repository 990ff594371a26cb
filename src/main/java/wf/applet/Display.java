/*
 * Shows one module's icon and power value in a small white panel and links it to the comparison
 * chart in AppletControler. A click on the panel or the icon shows or hides that module's line in
 * renderer 1 of compChart and recolours the value. Hovering sets a tooltip with the computed
 * delivery amount. Both actions work only once the value text contains a '-', and both rely on the
 * module number nr and AppletControler.CONFIG. setNumber runs setFonts, which stores the colour
 * that handleLine puts back when a line is shown again.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import util.WebConfig;

import wf.air.Util;
import wf.air.VSDColors;
import wf.air.binaer.BinModul;

/**
 * hier wird das kleine panel in dem die leistungsanzeige unten links dargestellt wird.
 */
public class Display extends JPanel {

	
	private static final long serialVersionUID = 1L;

	/**
	 * icon des moduls
	 */
    protected JLabel IconLabel = null;

    /**
     * leistungswert
     */
    protected JLabel LeistungLabel = null;

    /**
     * ToolTipManager is one shared instance, so the delays set in initialize apply to every
     * tooltip in the applet, not just to this panel's.
     */
    final ToolTipManager ttm = ToolTipManager.sharedInstance();
    
    /**
     * setHelpText shows the delivery-amount tooltip only when this is true.
     */
    public boolean last = false;
    /**
     * Module number this panel stands for; 0 makes getLiefermenge return 0 and matches no entry in
     * handleLine, so the series index there stays 0.
     */
    public int nr = 0;
    /**
     * Whether this module's chart line is shown; it starts true and each handled click with a
     * chart present flips it.
     */
    boolean lineVisible = true;
    
    /**
     * Foreground saved at the end of setFonts and put back by handleLine when the line is shown
     * again; null until setFonts has run.
     */
    Color color = null;
    
    /**
     * konstruktor.
     */
    public Display() {
        super();
        // Covers only the panel's free area; mouse events over a label go to that label's own
        // listeners, which is why initialize adds listeners to both labels as well.
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {  
            	setHelpText(); 
            }
            public void mouseClicked(MouseEvent e) {
            	handleLine();
            }
        });
        initialize();
    }
    
    /**
     * hier wird die polyline in der website zum ein/ausschalten cellektiert
     */
    public void handleLine() {
    	// Acts only once a value containing a '-' has been set, so the initial "Leist" text is
    	// ignored.
    	if (LeistungLabel.getText().indexOf("-") != -1) {
    		// 192 = sensortyp investy
    		int index = 0; 
    		Vector v = new Vector();
    		// Scans modules 1 to 16; module i reads input ae1 = 4 + 2i - 1, so module 1 reads 5
    		// and module 16 reads 35.
    		for (int i = 1; i < 17; i++) {
    			int ae1 = 4 + ( i * 2) - 1;
    			int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
    			if (typ == 192) {
    				v.add(i+"");
    			}
    		}
    		
    		// Turns this module's place in v into a series index counted from the end: for v = [2,
    		// 5, 9] and nr = 5, top is 3 at module 2 and 2 at module 5, so index = 2; module 9
    		// would get 1, and a module not in v keeps 0.
    		int top = v.size();
    		for (int i = 0; i < v.size(); i++) {
    			String nummer = (String)v.elementAt(i);
    			int mynr = Integer.parseInt(nummer);
    			if (mynr == nr) {
    				index = top;
    			}
    			top--;
    		}
    		
    		// ---- einfach nicht sehen lassen
    		if (AppletControler.compChart != null) {
    			XYPlot plot = (XYPlot)AppletControler.compChart.getPlot();
    			XYItemRenderer r = plot.getRenderer(1);
    			if (r instanceof XYLineAndShapeRenderer) {
    				XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer)r;

    				// Passes the new state before lineVisible is flipped on the next lines, so the
    				// line state and the flag stay equal.
    				ren.setSeriesLinesVisible(index, new Boolean(!lineVisible));
    				int res = 1;
    				lineVisible =! lineVisible;
    			    if (lineVisible) {res=1;} else {res=0;}
    			    // Records the state in the shared fus array under the same series index that
    			    // the renderer uses.
    			    AppletControler.fus[index] = res;
    			    // Index 0 is skipped; series marked 0 are not hidden here, only their lines
    			    // were switched off above.
    			    for (int i = 1; i < AppletControler.fus.length; i++) {
    			    	if (AppletControler.fus[i] == 1) {
    			    		ren.setSeriesVisible(i, new Boolean(true));
    			    	}
    			    }
    				// Both branches set the same bold font; only the colour tells a shown line
    				// (saved colour) from a hidden one (gray).
    				if (lineVisible) {
    					LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    	        		LeistungLabel.setForeground(color);
    				} else {
    					LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    	        		LeistungLabel.setForeground(Color.GRAY);
    				}
    			}
    		}   		
    	}
    }
    
    /**
     * setzt den tooltip mit der liefermenge
     */
    public void setHelpText() {
    	// Same '-' check as handleLine, plus the last flag; otherwise the tooltip keeps whatever
    	// text it had.
    	if (LeistungLabel.getText().indexOf("-") != -1) {
    		if (last) {
    			float lm = getLiefermenge();
    			// Default-locale format with exactly two decimals and grouping, e.g. 1234.5
    			// becomes "1,234.50" in an English locale, followed by the configured unit.
    			NumberFormat nf = NumberFormat.getInstance();
    			nf.setMaximumFractionDigits(2);
    			nf.setMinimumFractionDigits(2);
    			nf.setGroupingUsed(true);
    			String _lm = nf.format(lm); 
    			this.setToolTip(_lm + " "+AppletControler.CONFIG.getEinheitLeistung());
    		}
    	}
    }
    
    /**
     * rechnet den liefermengenwert aus
     * @return der wert
     */
    protected float getLiefermenge() {
        //2. ae1 ermitteln
        int ae1 = 4 + ((nr * 2) - 1);
        // Stays 0 when nr is 0, the sensor type is not 192, no current data exists or no module
        // carries number nr.
        float red = 0.0f;
        if (nr != 0) {
            int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
        	if (typ == 192) {
        		float maxAmpere = AppletControler.CONFIG.getMaxGK(nr);

        		float minAmpere = AppletControler.CONFIG.getMinGK(nr);

        		// Reads only the first entry of AppletControler.current; if several modules carry
        		// number nr, the last one found sets the result.
        		if (AppletControler.current != null && AppletControler.current[0] != null) {
        			BinModul[] modules = AppletControler.current[0].getModules();
        			for (int x = 0; x < modules.length; x++) {
        				if (modules[x].getNummer() == nr) {
        					//3. ae1 dieses moduls ermitteln
        					int realae = modules[x].getAE1();
        					
        					
                            // When getL() is 0 the input value is taken as 0 before the
                            // conversion.
                            if (modules[x].getL() == 0) {
                                realae = 0;
                            }                     

        					// Converts the raw input using this module's configured min and max
        					// power and the min and max ampere read above.
        					float dd = Util.getRealGKVerbrauchsValue(AppletControler.CONFIG.getMinLeistungGK(nr), AppletControler.CONFIG.getMaxLeistungGK(nr), realae,  minAmpere, maxAmpere);
                            red = dd;
                        }
                    }
                    return red;
                }
            }
        }
        return red;
    }
    
    /**
     * layout
     */
    private void initialize() {
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(0);
        borderLayout.setVgap(0);
        LeistungLabel = new JLabel();
        // Only a hover listener: a click on the value text is taken by this label and does not
        // reach handleLine.
        LeistungLabel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {  
            	setHelpText();
            }
        });
        LeistungLabel.setText("Leist");
        LeistungLabel.setForeground(Color.black);
        LeistungLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        IconLabel = new JLabel();
        IconLabel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {  
            	setHelpText();
            }
            public void mouseClicked(MouseEvent e) {
            	handleLine();
            }
        });
        IconLabel.setText("01");
        IconLabel.setBackground(Color.white);
        // Starts with the not-connected icon and tooltip until setIcon and setToolTip replace
        // them; the leading '/' resolves the image from the classpath root.
        IconLabel.setIcon(new ImageIcon(this.getClass().getResource("/nicht_da.JPG")));
        IconLabel.setToolTipText("Modul nicht angeschlossen");
        this.setLayout(borderLayout);
        this.setSize(66, 50);
        this.setBackground(Color.white);
        // A parent layout manager sizes this panel from the preferred 94x43, not from the 66x50
        // given to setSize.
        this.setPreferredSize(new Dimension(94, 43));
        this.add(IconLabel, BorderLayout.NORTH);
        IconLabel.setPreferredSize(new Dimension(94, 25));
        IconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(LeistungLabel, BorderLayout.SOUTH);
        LeistungLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // ---- tooltip-manager delays
        ttm.setLightWeightPopupEnabled(true);
        // Tooltips appear at once and vanish after 4000 ms; a new one within 1000 ms of hiding
        // shows without delay.
        ttm.setInitialDelay(0);
        ttm.setDismissDelay(4000);
        ttm.setReshowDelay(1000);
        // Only IconLabel is registered here; LeistungLabel is registered once setToolTip gives it
        // text.
        ttm.registerComponent(IconLabel);
    }
    
    /**
     * icon setzen
     * @param ico
     */
    public void setIcon(ImageIcon ico) {
        IconLabel.setIcon(ico);
    }
    
    /**
     * leistungswert setzen
     * @param val
     */
    public void setLeistung(String val) {
        LeistungLabel.setText(val);
    }
    
    /**
     * modulnummer setzen
     * @param n
     */
    public void setNumber(String n) {
        IconLabel.setText(n);
        try {
            // Normalises the text before comparing, e.g. "01" becomes "1", matching the strings
            // setFonts builds from i+""; non-numeric text throws and leaves the fonts unchanged.
            int x = Integer.parseInt(n);
            setFonts(x+"");
        } catch (Exception ex) {
        }
    }
    
    /**
     * Tool TIP text.
     * @param val
     */
    public void setToolTip(String val) {
        IconLabel.setToolTipText(val);
        LeistungLabel.setToolTipText(val);
    }
    
    /**
     * wenn das modul ein investy ist, so muss der text leistung ein wenig hervorgehoben
     * werden.
     * @param nr
     */
    protected void setFonts(String nr) {
        //ist dieses modul ein investy?
        //schritte: 
        //1. faende Vector mit modulnummern, die ein investy sind 
        Vector v = new Vector();
        // Scans all WebConfig.COMPCOUNT modules with the same ae1 formula as handleLine; nr in
        // this method is the string parameter, not the field.
        for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
            int ae1 = 4 + ( (i * 2) - 1);
            int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
            if (typ == 192) {
                v.add(i+"");
            }
        }
        //0. wenn nix investys
        if (v.size() == 0) {
            // With no module of sensor type 192 the value is purple in a plain font.
            LeistungLabel.setForeground(Color.decode("#800080"));
            LeistungLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        //1. wenn 1 investy, so pruefe ob this == dieser ist.
        if (v.size() == 1) {
            String what = (String)v.elementAt(0);
            // With exactly one such module only that module gets purple bold; every other panel
            // keeps its current look.
            if (nr.equals(what)) {
                LeistungLabel.setForeground(Color.decode("#800080"));
                LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            }
        }
        //2. wenn 2 investy, dann pruefe ob eins dieser ist, und 
        //   setze eigene farbe
        if (v.size() >= 2) {
            // Colours are read again from CONFIG on each call; the colour is taken by module
            // number, so COLORS must hold an entry at that index.
            VSDColors.init(AppletControler.CONFIG);
            for (int x = 0; x < v.size(); x++) {
                String wie = (String)v.elementAt(x);
                if (wie.equals(nr)) {
                    Color c = VSDColors.COLORS[Integer.parseInt(nr)].getColor();
                    VSDColors.getColorForComp(wie, AppletControler.CONFIG);
                    LeistungLabel.setForeground(c);
                    LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
                }
            }
        }
        
        // Saved whichever branch ran, so handleLine can put it back.
        color = LeistungLabel.getForeground(); 
    }
    
}
