/*
 * Lays out the overall view: the three-chart GesamtDiagrammPanel in the centre and, below it, a
 * white strip with one module icon for each module number from 1 to WebConfig.COMPCOUNT. Each icon
 * label is stored in hash under its number as a string, so lookups use keys such as "1", not "01".
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import util.WebConfig;

/**
 * hier wird je nach anzahl der module die anzahl der LABEL erzeugt, die fuer das
 * gesamtpanel der website benoetigt werden.
 */
public class GesamtPanel extends JPanel {
	
	protected GesamtDiagrammPanel diagrammpanel;
	protected JPanel CompPanel;
	/**
	 * Keys are module numbers as strings from "1" up; values are the matching icon labels.
	 */
	protected Hashtable hash = new Hashtable();
    /**
     * layout
     */
    protected void initGUI() {
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        this.setPreferredSize(new Dimension(670, 250));
        {
            diagrammpanel = new GesamtDiagrammPanel();
            this.add(diagrammpanel, BorderLayout.CENTER);
        }
        {
            CompPanel = new JPanel();
            this.add(CompPanel, BorderLayout.SOUTH);
        	CompPanel.setPreferredSize(new Dimension(670, 76));
            CompPanel.setBackground(new java.awt.Color(255,255,255));
            CompPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        	for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
        		JLabel comp = new JLabel();
        		// The class loader resolves the name from the classpath root, so no leading '/' is
        		// used here.
        		comp.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("comp.JPG")));
        		CompPanel.add(comp);
        		hash.put(i+"", comp);
        	}

        }
    }
    
    /**
     * konstruktor.
     */
 	public GesamtPanel() {
        initGUI();
    }
}
