/*
 * Builds three stacked time-series charts without data: a top one with axis label m3, a large
 * middle one and a bottom one labelled bar. createChart reads the titel and label fields, so
 * initGUI sets them before each call, and only the first chart gets the title text. The charts sit
 * north, centre and south in ChartPanels with zooming and popup menus turned off.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * hier werden die diagramme der gesamtansicht erzeugt
 */
public class GesamtDiagrammPanel extends JPanel {

	/**
	 * Holds the m3 chart (north); cpanel and dpanel hold the middle and bar charts.
	 */
	protected ChartPanel vpanel;
	protected ChartPanel cpanel;
	protected ChartPanel dpanel;
	/**
	 * Read by createChart as the chart title; initGUI empties it after the first chart.
	 */
	String titel = "Gesamtdiagramm f\u00fcr ";
	String label = "";
	
    /**
     * layout
     */
    protected void initGUI() {
    	BorderLayout thisLayout = new BorderLayout();
    	this.setLayout(thisLayout);
    	this.setPreferredSize(new Dimension(588, 860));
    	label = "m3";
    	JFreeChart verbrauch = this.createChart(null);
    	// Cleared here, so the middle and bottom charts get an empty title.
    	titel = "";
    	// A single space as axis label for the middle chart.
    	label = " ";
    	JFreeChart comps = this.createChart(null);
    	label = "bar";
    	JFreeChart druck = this.createChart(null);
    	vpanel = new ChartPanel(verbrauch, true);
    	cpanel = new ChartPanel(comps, true);
    	dpanel = new ChartPanel(druck, true);
    	this.add(vpanel, BorderLayout.NORTH);
    	this.add(cpanel, BorderLayout.CENTER);
    	cpanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    	this.add(dpanel, BorderLayout.SOUTH);
    	// Heights 200, 550 and 150 set the split: BorderLayout gives north and south their
    	// preferred height and the centre whatever is left.
    	vpanel.setPreferredSize(new Dimension(753, 200));
    	vpanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    	cpanel.setPreferredSize(new Dimension(753, 550));
    	dpanel.setPreferredSize(new Dimension(753, 150));	
    	dpanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    	vpanel.setRangeZoomable(false);
    	vpanel.setDomainZoomable(false);
    	cpanel.setRangeZoomable(false);
    	cpanel.setDomainZoomable(false);
    	dpanel.setRangeZoomable(false);
    	dpanel.setDomainZoomable(false);
    	// Null removes the right-click menu entirely.
    	vpanel.setPopupMenu(null);
    	cpanel.setPopupMenu(null);
    	dpanel.setPopupMenu(null);
    	vpanel.setRangeZoomable(false);
    	vpanel.setDomainZoomable(false);
    	cpanel.setRangeZoomable(false);
    	cpanel.setDomainZoomable(false);
    	dpanel.setRangeZoomable(false);
    	dpanel.setDomainZoomable(false);
    }
    
    /**
     * konstruktor.
     */
 	public GesamtDiagrammPanel() {
        initGUI();
    }
 	
 	/**
 	 * erzeugt das chart
 	 * @param dataset
 	 * @return chart
 	 */
    public JFreeChart createChart(final XYDataset dataset) {
        // Title from titel, empty time-axis label, value-axis label from label, no legend,
        // tooltips on, no URLs; a null dataset gives an empty chart.
        final JFreeChart chart = ChartFactory.createTimeSeriesChart(titel, "", label, dataset, false, true, false);

        chart.setBackgroundPaint(Color.white);

        final XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);
        final RectangleInsets insets = new RectangleInsets(5.0, 5.0, 5.0, 5.0);
        // Offsets of 5 on every side keep the axes apart from the data area.
        plot.setAxisOffset(insets);
        
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        
        XYLineAndShapeRenderer renderer = null;
        XYItemRenderer r = plot.getRenderer();
        // The guard keeps the setup working if the factory returns another renderer type; only
        // series 0 gets a fixed colour (blue).
        if (r instanceof XYLineAndShapeRenderer) {
            renderer = (XYLineAndShapeRenderer) r;
            renderer.setBaseShapesVisible(false);
            renderer.setBaseShapesFilled(false);
            renderer.setSeriesPaint(0, Color.blue);            
        }
       
        // The time axis shows hours and minutes only, e.g. 14:05.
        final DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
        plot.getRangeAxis();
        return chart;
    }
}
