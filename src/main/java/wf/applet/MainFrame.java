/*
 * Hosts a monitoring applet whose content pane shows one main view at a time in its center: the
 * chart frame, which holds a large chart panel above a smaller one, or one of several swappable
 * panels (AEPanel, DigitalPanel, PowerDiagram, VerbrauchDiagram). The show methods clear the
 * center by calling removeComponent with each known panel name, which stops the matching worker
 * thread held on the shared AppletControler and destroys the panel, then add the new view and set
 * the header title. init reads page parameters into host, sim and WebConfig; start builds the GUI
 * and controller once; destroy stops the controller's threads and drops its data. The class also
 * runs standalone through main inside a JFrame, and offers zoom, series-visibility, legend-title
 * and line-highlight helpers that act on the controller's charts and on AEPanel's static renderer.
 */
package wf.applet;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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

import util.WebConfig;

import wf.air.Time;

public class MainFrame extends JApplet {

	/**
	 * Null when the frame is built by main, which makes closing the window or
	 * BeendenActionPerformed exit the process instead of calling closeIt.
	 */
	Starter applet;

	/**
	 * Shared state for every view: worker threads, series lists, datasets, config and zoom flags;
	 * created once in internalStart or the two-argument constructor and set to null by destroy and
	 * internalStop.
	 */
	protected AppletControler control;

	/**
	 * Created only by internalStart, so the show methods, which set its title, need start to have
	 * run first.
	 */
	protected Header header;
	private JMenuBar MenuBar;
	private JMenuItem Beenden;
	private JMenu RTMenu;
	private JMenu EnergieMenu;
	protected CompressorPanel compressorPanel;
	protected JPanel DownPanel;

	protected JPanel Framepanel;
	private JButton jButton1;
	private JButton TestButton;
	private JPanel ButtonPanel;
	private JMenuItem StoerMenu;
	private JMenuItem BereitschaftMenu;
	private JMenuItem MotorlaufMenu;
	private JMenuItem LastzeitMenu;
	private JMenuItem LaufzeitMenu;

	private JMenu VerbrauchMenu;

	private JMenu KompressorMenu;

	private JMenu FlowMenu;

	private JMenu StromMenu;

	private JMenu TaupunktMenu;

	private JMenu DruckMenu;

	private JMenu AEMenu;

	private JMenuItem GesamtDiagrammMenu;

	private JMenu DateiMenu;

protected ChartPanel mainchartpanel;
protected ChartPanel druckchartpanel;
protected ChartPanel compchartpanel;

protected PSMeter psmeter;

/**
 * Address of the communication servlet, taken from the "host" parameter or derived from the
 * document base in init, and passed to AppletControler.
 */
protected String host = "";
/**
 * Raw "simulation" parameter; init defaults it to "0" and parses it as an int.
 */
protected String sim = "";

	double testdata = 9.0;

	private void initGUI() {
	}

	/**
	 * Builds the chart frame: Framepanel (BorderLayout) with compchartpanel in its center and
	 * DownPanel in its south, DownPanel holding druckchartpanel in its north.
	 */
	protected void initVChart() {

		Framepanel = new JPanel();
		// The show methods and removeComponent find this panel by this exact name, so it must not
		// change.
		Framepanel.setName("Framepanel");
		BorderLayout FramepanelLayout = new BorderLayout();
		getContentPane().add(Framepanel, BorderLayout.CENTER);

		Framepanel.setLayout(FramepanelLayout);
		// Focus on the frame panel repaints the whole applet through FramepanelFocusGained.
		Framepanel.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				FramepanelFocusGained(evt);
			}
		});

		DownPanel = new JPanel();
		BorderLayout DownPanelLayout = new BorderLayout();
		Framepanel.add(DownPanel, BorderLayout.SOUTH);
		DownPanel.setLayout(DownPanelLayout);

		// Both chart panels start with no chart and with buffering on; their preferred sizes are
		// 759x500 and 759x150.
		compchartpanel = new ChartPanel(null, true);
		Framepanel.add(compchartpanel, BorderLayout.CENTER);
		compchartpanel.setPreferredSize(new Dimension(759, 500));

		druckchartpanel = new ChartPanel(null, true);
		DownPanel.add(druckchartpanel, BorderLayout.NORTH);
		druckchartpanel.setPreferredSize(new Dimension(759, 150));
		druckchartpanel.setVisible(true);

		druckchartpanel.requestFocus();
		// Asks for a repaint within 5000 ms instead of at once.
		druckchartpanel.repaint(5000);

	}

	/**
	 * Standalone path used by main: builds the chart frame and controller directly, without the
	 * header that internalStart adds.
	 */
	public MainFrame(Starter starter, String host)
	{
		this.applet = starter;
		initGUI();

		initVChart();

		// The controller receives this frame, so the chart panels above already exist when it is
		// created and initDevices runs.
		control = new AppletControler(this, applet, host);
		control.initDevices();
	}

	public MainFrame() {
	}

	/**
	 * Only reads configuration and hides the content pane; the GUI itself is built later by start.
	 */
	public void init()
	{
		//WHERE AM I RUNNING on Server
		URL url = this.getDocumentBase();
		String path = url.toString();
		// A document base ending in "applet/applet.jsp" is cut back to the part before it and
		// "servlet/AppletServletComunicator" is appended, giving the servlet under the same
		// prefix.
		int pos = path.lastIndexOf("applet/applet.jsp");
		if (pos != -1)
		{
			path = path.substring(0, pos);
			path += "servlet/AppletServletComunicator";
		}
		// The content pane stays hidden here; nothing later in init makes it visible.
		getContentPane().setVisible(false);
		host = getParameter("host");
		// A derived servlet path that starts with "http" overrides the "host" parameter; otherwise
		// the parameter is used as is, and may be null.
		if (pos != -1 && path.startsWith("http")) host = path;
		//look for parameter model
		String model = getParameter("model");
		// Without a "model" parameter the model is "MM", which getLegendTitles uses to choose its
		// channel ranges.
		if (model == null) model = "MM";
		WebConfig.MODEL = model;
		sim = getParameter("simulation");
		if (sim == null) sim = "0";
		System.out.println("SIM=" + sim);
		// A "simulation" value that is not an integer makes parseInt throw here.
		WebConfig.setIsSimulation(Integer.parseInt(sim));
		System.out.println("WEBCONF.MODEL=" + WebConfig.MODEL);
		System.out.println("CommunicationServlet = " + host);
	}

	/**
	 * Builds the full applet in order: chart frame, controller with devices, then the header,
	 * which needs control for its texts and its date.
	 */
	public void internalStart()
	{

		initGUI();

		initVChart();

		control = new AppletControler(this, applet, host);
		control.initDevices();

		//Header
		header = new Header(control);
		// The header sits in the north of the content pane, above whichever view occupies the
		// center.
		getContentPane().add(header, BorderLayout.NORTH);
		header.setPreferredSize(new Dimension(753, 70));
		header.setMainTitel("     " + control.gui.getTextByKey("gesamtdiagram", control.gui.getLanguage()));
		// Reads the date from the controller's reader head, so initDevices must have left reader
		// set.
		header.setDatum(control.reader.getHead().getDatum());
	}

	/**
	 * Builds the GUI only while control is null, that is, on the first start or after destroy has
	 * cleared it; later starts leave the existing views in place.
	 */
	public void start() {
		if (control == null) internalStart();
	}

	public void stop() {
	}

	/**
	 * Safe to call when control is null; otherwise it stops each worker thread that is set,
	 * empties the four series lists and nulls the datasets, series, reader and static charts, then
	 * requests garbage collection.
	 */
	public void destroy() {
		super.destroy();
		if (control != null) {
			System.out.println("Räume auf");
			if (control.listenerthread != null)
				control.listenerthread.stop();
			if (control.chartthread != null)
				control.chartthread.stop();
			if (control.aethread != null)
				control.aethread.stop();
			if (control.digitalthread != null)
				control.digitalthread.stop();
			if (control.powerthread != null)
				control.powerthread.stop();
			if (control.verbrauchthread != null)
				control.verbrauchthread.stop();

			// Only some of the thread fields are nulled here; the others keep their stopped
			// threads until control itself is dropped.
			control.digitalthread = null;
			control.listenerthread = null;
			control.chartthread = null;
			// The lists are cleared before being nulled, so other holders of the same list objects
			// also see them empty.
			control.blau.clear();
			control.gelb.clear();
			control.rot.clear();
			control.gruen.clear();

			control.blau = null;
			control.gelb = null;
			control.rot = null;
			control.gruen = null;

			control.verbrauche = null;

			control.compdataset = null;
			control.verbrauchsdataset = null;
			control.verbrauchseries = null;
			control.druckseries = null;
			// These chart fields are static on AppletControler and are shared by every instance in
			// the JVM, so they are reset explicitly here.
			AppletControler.aeChart = null;
			AppletControler.aesChart = null;
			control.aeseries = null;
			control.aesseries = null;
			AppletControler.compChart = null;
			AppletControler.druckChart = null;
			control.reader = null;
			control.aethread = null;
			control = null;

		}
		System.out.println("Alles geräumt");
		System.gc();

	}

	/**
	 * Stops the same threads as destroy except the power and consumption threads, and nulls the
	 * series lists without clearing them; control must be non-null or the first access throws.
	 */
	public void internalStop() {
		if (control.listenerthread != null)
			control.listenerthread.stop();
		if (control.chartthread != null)
			control.chartthread.stop();
		if (control.aethread != null)
			control.aethread.stop();
		if (control.digitalthread != null)
			control.digitalthread.stop();

		control.digitalthread = null;
		control.listenerthread = null;
		control.chartthread = null;
		control.blau = null;
		control.gelb = null;
		control.rot = null;
		control.gruen = null;
		control.verbrauche = null;
		control.compdataset = null;
		control.verbrauchsdataset = null;
		control.verbrauchseries = null;
		control.druckseries = null;
		AppletControler.aeChart = null;
		AppletControler.aesChart = null;
		control.aeseries = null;
		control.aesseries = null;
		AppletControler.compChart = null;
		AppletControler.druckChart = null;
		control.reader = null;
		control.aethread = null;
		control = null;
		System.out.println("Alles geräumt");
	}

	/**
	 * Runs the applet as a desktop program; argumente[0] must hold the servlet host, and since no
	 * Starter is passed, closing the window ends the process.
	 */
	public static void main(String argumente[]) {
		String host = argumente[0];
		final MainFrame frame = new MainFrame(null, host);
		frame.show();
		JFrame window = new JFrame();
		window.getContentPane().add(frame, BorderLayout.CENTER);
		// Forwards window closing to rootWindowClosing, which exits with status 1 when no Starter
		// is set.
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				frame.rootWindowClosing(evt);
			}
		});
		window.pack();
		window.setVisible(true);
	}

	/**
	 * With a Starter, closing is left to the Starter's closeIt; standalone, the JVM exits with
	 * status 1.
	 */
	private void rootWindowClosing(WindowEvent evt) {
		if (applet != null) {
			applet.closeIt();
		} else {
			System.exit(1);
		}
	}

	/**
	 * Exits with status 1 only when running standalone; with a Starter it does nothing.
	 */
	private void BeendenActionPerformed(ActionEvent evt)
	{
		if (applet == null) {
			System.exit(1);
		}
	}


/**
 * Builds a time-series chart for the given dataset titled "TEST", with empty axis labels, no
 * legend, tooltips on and no URLs, white backgrounds, dark gray grid lines and both crosshairs
 * visible.
 */
public JFreeChart createChartVerbrauch(XYDataset dataset) {

		JFreeChart chart =
			ChartFactory.createTimeSeriesChart("TEST", "", "", dataset, false, true, false);

		chart.setBackgroundPaint(Color.white);

		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		XYLineAndShapeRenderer renderer = null;
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		// The renderer is only adjusted when the default one is an XYLineAndShapeRenderer; then
		// shapes are hidden and series 0 is drawn blue.
		XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
			renderer = (XYLineAndShapeRenderer) r;
			renderer.setBaseShapesVisible(false);
			renderer.setBaseShapesFilled(false);
			renderer.setSeriesPaint(0, Color.blue);
		}

		// The domain axis of a time-series chart is a DateAxis, so the cast holds, and ticks are
		// shown as hours and minutes only.
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

		plot.getRangeAxis();

		return chart;

	}

	/**
	 * Toggles the center between the chart frame and an AEPanel built with the fixed arguments 17,
	 * 1 and 37.
	 */
	private void TestButtonActionPerformed(ActionEvent evt) {
		System.out.println("TestButton.actionPerformed, event="+evt);
		boolean isOn = false;
		// The frame panel counts as shown only if a JPanel named "Framepanel" is a direct child of
		// the content pane.
		Component[] comps = getContentPane().getComponents();
		if (comps != null) {
			for(int i = 0; i < comps.length; i++) {
				if(comps[i] instanceof JPanel &&
				comps[i].getName() != null &&
				comps[i].getName().equals("Framepanel") ) {
					isOn = true;
					break;
				}
			}
		}

		if (isOn) {
			getContentPane().remove(Framepanel);
			AEPanel aepanel = new AEPanel(control, 17, 1, 37);
			getContentPane().add(aepanel, BorderLayout.CENTER);
		} else {
			// Going back, every child named "AEPanel" is removed and destroyed before the chart
			// frame is added again.
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
						comps[i].getName().equals("AEPanel") ) {
						getContentPane().remove(comps[i]);
						AEPanel p = (AEPanel) comps[i];
						p.destroy();
						comps[i] = null;
						p = null;
					}
				}
			}
			getContentPane().add(Framepanel, BorderLayout.CENTER);
			Framepanel.repaint();
		}

		getContentPane().repaint();
		// Hiding and showing the content pane again after the repaint makes it lay out and redraw
		// with the new center view.
		getContentPane().setVisible(false);
		getContentPane().setVisible(true);

	}


	/**
	 * Replaces the center with a VerbrauchDiagram for compressor comp and sets the header title to
	 * the consumption text followed by the compressor's name.
	 */
	public void showVerbrauch(String comp) {
		// These five removals clear any earlier view and stop its worker thread before the new
		// panel is added; the same sequence opens every show method.
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		VerbrauchDiagram vd = new VerbrauchDiagram(control, control.conf, comp);
		getContentPane().add(vd, BorderLayout.CENTER);
		String thename = control.asm.getChannelTitle(comp);
		// A missing or empty channel title falls back to the localized "kompressor" text plus the
		// id, e.g. comp "3" gives that text followed by " 3".
		if (thename == null || thename.equals("")) thename = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;
		header.setMainTitel("     "+control.gui.getTextByKey("verbrauch", control.gui.getLanguage())+" "+thename);
	}


	public void showDigital() {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		DigitalPanel dpanel = new DigitalPanel(control, control.digitalconf);
		getContentPane().add(dpanel, BorderLayout.CENTER);
		header.setMainTitel("     "+control.gui.getTextByKey("externedigitalesignale", control.gui.getLanguage()));
	}


	/**
	 * Same as showDigital() but passes a mode number: null gives 0, any other value must parse as
	 * an int.
	 */
	public void showDigital(String low) {
		int what = 0;
		if (low != null) what = Integer.parseInt(low);
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		DigitalPanel dpanel = new DigitalPanel(control, control.digitalconf,what);
		getContentPane().add(dpanel, BorderLayout.CENTER);
		header.setMainTitel("     "+control.gui.getTextByKey("externedigitalesignale", control.gui.getLanguage()));
	}


	public void showPSpez() {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		// Mode 0 of PowerDiagram, without a compressor.
		PowerDiagram pd = new PowerDiagram(control,control.conf,0);
		getContentPane().add(pd, BorderLayout.CENTER);
		header.setMainTitel("     "+control.gui.getTextByKey("spezifischeleistung", control.gui.getLanguage()));
	}


	public void showLeistungAktuell() {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		// Mode 1 of PowerDiagram, without a compressor.
		PowerDiagram pd = new PowerDiagram(control,control.conf,1);
		getContentPane().add(pd, BorderLayout.CENTER);
		header.setMainTitel("     "+control.gui.getTextByKey("leistung", control.gui.getLanguage()));
	}



	/**
	 * Removes every direct JPanel child of the content pane whose name equals name and, for
	 * AEPanel, DigitalPanel, PowerDiagram and VerbrauchDiagram, stops and nulls the controller
	 * thread belonging to that panel type before destroying the panel.
	 */
	protected void removeComponent(String name) {



		// Works on a snapshot array, so removing children inside the loop does not disturb the
		// iteration; an unknown name or no match leaves everything unchanged.
		Component[] comps = getContentPane().getComponents();
		for(int i=0; i<comps.length; i++) {
			if (comps[i] instanceof JPanel &&
				comps[i].getName() != null &&
				comps[i].getName().equals(name)) {
					getContentPane().remove(comps[i]);
					// The type checks are separate ifs, so each panel type stops only its own
					// thread field.
					if (comps[i] instanceof AEPanel) {
						if (control.aethread != null)
							control.aethread.stop();
						control.aethread = null;
						AEPanel p = (AEPanel) comps[i];
						p.destroy();
						p = null;
					}
					if (comps[i] instanceof DigitalPanel) {
						if (control.digitalthread != null)
							control.digitalthread.stop();
						control.digitalthread = null;
						DigitalPanel p = (DigitalPanel) comps[i];
						p.destroy();
						p = null;
					}

					if (comps[i] instanceof PowerDiagram) {
						if (control.powerthread != null)
							control.powerthread.stop();
						control.powerthread = null;
						PowerDiagram p = (PowerDiagram) comps[i];
						p.destroy();
						p = null;
					}

					if (comps[i] instanceof VerbrauchDiagram) {
						if (control.verbrauchthread != null)
							control.verbrauchthread.stop();
						control.verbrauchthread = null;
						VerbrauchDiagram p = (VerbrauchDiagram) comps[i];
						p.destroy();
						p = null;
					}

			}
		}

	}


	public void showLeistungComp(String comp) {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		// Mode 2 of PowerDiagram for compressor comp, titled with the same channel-title fallback
		// as showVerbrauch.
		PowerDiagram pd = new PowerDiagram(control,control.conf,2,comp);
		getContentPane().add(pd, BorderLayout.CENTER);
		String machine = control.asm.getChannelTitle(comp);
		if (machine == null || machine.equals("")) {
			machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;
		}
		header.setMainTitel("     "+control.gui.getTextByKey("leistung", control.gui.getLanguage())+" "+machine);
	}


	public void showLeistungCompConf(String comp,int t) {
		// Any t passed in is replaced by 4, so this method always opens PowerDiagram mode 4.
		if (t != 4) t = 4;
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		PowerDiagram pd = new PowerDiagram(control,control.conf,t,comp);
		getContentPane().add(pd, BorderLayout.CENTER);
		String machine = control.asm.getChannelTitle(comp);
		if (machine == null || machine.equals("")) {
			machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;
		}
		header.setMainTitel("     "+control.gui.getTextByKey("leistung", control.gui.getLanguage())+" "+machine);
	}


	public void showLeistungCompEMessung(String comp,int t) {
		// Any t passed in is replaced by 3, so this method always opens PowerDiagram mode 3.
		if (t != 3) t = 3;
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		PowerDiagram pd = new PowerDiagram(control,control.conf,t,comp);
		getContentPane().add(pd, BorderLayout.CENTER);
		String machine = control.asm.getChannelTitle(comp);
		if (machine == null || machine.equals("")) {
			machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;
		}
		header.setMainTitel("     "+control.gui.getTextByKey("leistung", control.gui.getLanguage())+" "+machine);
	}


	/**
	 * Returns to the chart frame: clears every other view, sets the header title and adds
	 * Framepanel back to the center.
	 */
	public void showComplete() {
		boolean isOn = false;
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		// Framepanel was already removed by the calls above, so this scan does not find it and the
		// branch below re-adds the frame.
		Component[] comps = getContentPane().getComponents();
		if (comps != null) {
			for(int i = 0; i < comps.length; i++) {
				if(comps[i] instanceof JPanel &&
				comps[i].getName() != null &&
				comps[i].getName().equals("Framepanel") ) {
					isOn = true;
					header.setMainTitel("     "+control.gui.getTextByKey("gesamtdiagram", control.gui.getLanguage()));
					break;
				}
			}
		}
		if (!isOn) {
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						getContentPane().remove(comps[i]);
						if (control.aethread != null)
							control.aethread.stop();
						control.aethread = null;
						AEPanel p = (AEPanel) comps[i];
						p.destroy();
						comps[i] = null;
						p = null;
					}
				}
			}
		header.setMainTitel("     "+control.gui.getTextByKey("gesamtdiagram", control.gui.getLanguage()));
		getContentPane().add(Framepanel, BorderLayout.CENTER);
		// nothing else repaints the compressor states, which kept the last view's pixels
		Framepanel.repaint();
		}
	}

	/**
	 * Opens an AEPanel for channel, viewAE and realAE; each string must parse as an int, e.g.
	 * "17", "1", "37" give the same panel as the test button.
	 */
	public void showAE(String channel, String viewAE, String realAE) {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		int c = Integer.parseInt(channel);
		int va = Integer.parseInt(viewAE);
		int ar = Integer.parseInt(realAE);
		boolean isOn = false;
		// After the five removals no Framepanel, DigitalPanel or AEPanel remains a child, so both
		// branches below find nothing, and the panel is added by the last two lines.
		Component[] comps = getContentPane().getComponents();
		if (comps != null) {
			for(int i = 0; i < comps.length; i++) {
				if(comps[i] instanceof JPanel &&
				comps[i].getName() != null &&
				comps[i].getName().equals("Framepanel") ) {
					isOn = true;
					break;
				}
			}
		}

		if (isOn) {
			getContentPane().remove(Framepanel);
			AEPanel aepanel = new AEPanel(control, c,va,ar);
			getContentPane().add(aepanel, BorderLayout.CENTER);
		} else {
			// Still scans for leftover DigitalPanel and AEPanel children; a match stops the
			// controller thread directly, so that thread field must be non-null then.
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
				if(comps[i].getName() != null &&
				comps[i].getName().equals("DigitalPanel") ) {
					getContentPane().remove(comps[i]);
					//Digital Thread stop
					control.digitalthread.stop();
					control.digitalthread = null;
					DigitalPanel p = (DigitalPanel) comps[i];
					if (p != null) {
						p.destroy();
						p = null;
					}
				}
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") && comps[i] != null) {
						getContentPane().remove(comps[i]);
						control.aethread.stop();
						control.aethread = null;
						AEPanel p = (AEPanel) comps[i];
						if (p != null) {
							p.destroy();
							p = null;
						}
					}
				}
			}
		}
		// The AEPanel for the parsed channel is placed in the center here.
		AEPanel aepanel = new AEPanel(control, c,va,ar);
		getContentPane().add(aepanel, BorderLayout.CENTER);
	}

	/**
	 * Shows the summary AEPanel for a sensor type with no compressor, passing "" as comp.
	 */
	public void showAEComplete(String type) {
		showAEComplete(type, "");
	}

	/**
	 * Like showAE but builds the AEPanel in its type mode with type parsed as an int and comp
	 * passed through, e.g. "K" for the compressor channels.
	 */
	public void showAEComplete(String type, String comp) {
		removeComponent("verbrauch");
		removeComponent("AEPanel");
		removeComponent("Framepanel");
		removeComponent("DigitalPanel");
		removeComponent("Pspez");
		int t = Integer.parseInt(type);
		boolean isOn = false;
		Component[] comps = getContentPane().getComponents();
		if (comps != null) {
			for(int i = 0; i < comps.length; i++) {
				if(comps[i] instanceof JPanel &&
				comps[i].getName() != null &&
				comps[i].getName().equals("Framepanel") ) {
					isOn = true;
					break;
				}
			}
		}

		if (isOn) {
			getContentPane().remove(Framepanel);
			AEPanel aepanel = new AEPanel(control, t,true,comp);
			getContentPane().add(aepanel, BorderLayout.CENTER);
		} else {
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
				if(comps[i].getName() != null &&
				comps[i].getName().equals("DigitalPanel") ) {
					getContentPane().remove(comps[i]);
					//Digital Thread stop
					control.digitalthread.stop();
					control.digitalthread = null;
					DigitalPanel p = (DigitalPanel) comps[i];
					if (p != null) {
						p.destroy();
						p = null;
					}
				}
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") && comps[i] != null) {
						getContentPane().remove(comps[i]);
						control.aethread.stop();
						control.aethread = null;
						AEPanel p = (AEPanel) comps[i];
						if (p != null) {
							p.destroy();
							p = null;
						}
					}
				}
			}
		}
		// As in showAE, the scans above find nothing after the removals, so the panel is added
		// here.
		AEPanel aepanel = new AEPanel(control, t,true,comp);
		getContentPane().add(aepanel, BorderLayout.CENTER);
	}

	/**
	 * Toggles showCompleteLine, pushes the new time-line state to the controller and to every
	 * AEPanel child, and relabels jButton1 for the next click.
	 */
	private void jButton1ActionPerformed(ActionEvent evt)
	{
		// When the complete line is shown, the click turns it off, so the button offers "Zoom 24
		// h" next; otherwise the reverse.
		if (control.showCompleteLine)
		{
			control.setTimeLine(false);

			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(false);
					}


				}
			}
			control.showCompleteLine = false;
			jButton1.setText("Zoom 24 h");
		}
		else
		{
			control.setTimeLine(true);
			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(true);
					}
				}
			}
			control.showCompleteLine = true;
			jButton1.setText("Zoom Beobachten");
		}
	}

	/**
	 * Changes the chart range according to the current mode, then flips showCompleteLine and the
	 * time-line state of the controller and every AEPanel.
	 */
	public void zoom() {
		if (control.showCompleteLine) {
			if (AppletControler.current != null) {
				// Zooms to one hour either side of the hour of the first current value, e.g. a
				// value at 14:20 gives the range 13 to 15; with no current values the range is
				// left as it is.
				Time t = new Time(AppletControler.current[0].getTime());
				int std = t.getHour();
				ChartThread.manage(control, std-1, std+1);
			}
		} else {
			// Otherwise restores the stored zoom, passing endTime + 1 as the upper bound as
			// setZoom does.
			ChartThread.manage(control, control.startTime, control.endTime+1);
		}

		if (control.showCompleteLine)
		{
			control.setTimeLine(false);

			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(false);
					}


				}
			}
			control.showCompleteLine = false;
		}
		else
		{
			control.setTimeLine(true);
			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(true);
					}

				}
			}
			control.showCompleteLine = true;
		}
	}

	/**
	 * Does the same steps as zoom.
	 */
	public void zoom2() {
		if (control.showCompleteLine) {
			if (AppletControler.current != null) {
				Time t = new Time(AppletControler.current[0].getTime());
				int std = t.getHour();
				ChartThread.manage(control, std-1, std+1);
			}
		} else {
			ChartThread.manage(control, control.startTime, control.endTime+1);
		}

		if (control.showCompleteLine)
		{
			control.setTimeLine(false);

			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(false);
					}


				}
			}
			control.showCompleteLine = false;
		}
		else
		{
			control.setTimeLine(true);
			Component[] comps = getContentPane().getComponents();
			if (comps != null) {
				for(int i = 0; i < comps.length; i++) {
					if(comps[i].getName() != null &&
					comps[i].getName().equals("AEPanel") ) {
						AEPanel p = (AEPanel) comps[i];
						p.setTimeLine(true);
					}

				}
			}
			control.showCompleteLine = true;
		}
	}


	/**
	 * Only logs the call.
	 */
	public void freshUp() {
		System.out.println("JAVASCRIPTCOMMAND: freshUp()");
	}

	/**
	 * Repaints the whole applet, not only the focused panel.
	 */
	final void FramepanelFocusGained(FocusEvent evt)
	{
		repaint();
	}


	/**
	 * Shows or hides the series of the compressor chart by color group; the chart must already
	 * exist on AppletControler.
	 */
	public void showOnlyTimeSeries(String what) {
		// Null is treated like an unknown value, so every series is hidden.
		if (what == null) what = "";
		XYPlot plot = (XYPlot) AppletControler.compChart.getPlot();
		XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer)r;
			int next = 0;
			// Series indices follow the group order rot, gruen, gelb, blau, violet, each group
			// taking as many consecutive indices as its list has entries: with 2 rot and 3 gruen
			// entries, rot uses 0 and 1, gruen 2 to 4 and gelb starts at 5.
			for (int i = 0; i < control.rot.size(); i++) {
					if (what.equals("rot") || what.equals("all")) {
						ren.setSeriesLinesVisible(i, true);
						ren.setSeriesShapesVisible(i, true);
					} else {
						ren.setSeriesLinesVisible(i, false);
						ren.setSeriesShapesVisible(i, false);
					}
			}
			next = control.rot.size();
			// "alllauf" shows only the gruen and gelb groups; "all" shows all five groups.
			for (int i = next; i < (control.gruen.size()+next); i++) {
					if (what.equals("gruen") || what.equals("all") || what.equals("alllauf")) {
						ren.setSeriesLinesVisible(i, true);
						ren.setSeriesShapesVisible(i, true);
					} else {
						ren.setSeriesLinesVisible(i, false);
						ren.setSeriesShapesVisible(i, false);
					}

			}
			next += control.gruen.size();
			for (int i = next; i < (control.gelb.size()+next); i++) {
					if (what.equals("gelb") || what.equals("all") || what.equals("alllauf")) {
						ren.setSeriesLinesVisible(i, true);
						ren.setSeriesShapesVisible(i, true);
					} else {
						ren.setSeriesLinesVisible(i, false);
						ren.setSeriesShapesVisible(i, false);
					}

			}
			next += control.gelb.size();
			for (int i = next; i < (control.blau.size()+next); i++) {
					if (what.equals("blau") || what.equals("all")) {
						ren.setSeriesLinesVisible(i, true);
						ren.setSeriesShapesVisible(i, true);
					} else {
						ren.setSeriesLinesVisible(i, false);
						ren.setSeriesShapesVisible(i, false);
					}

			}
			next += control.blau.size();
			for (int i = next; i < (control.violet.size()+next); i++) {
					if (what.equals("violet") || what.equals("all")) {
						ren.setSeriesLinesVisible(i, true);
						ren.setSeriesShapesVisible(i, true);
					} else {
						ren.setSeriesLinesVisible(i, false);
						ren.setSeriesShapesVisible(i, false);
					}

			}
		}

	}

	/**
	 * Stores start and end hours on the controller, redraws that range with end + 1 as upper
	 * bound, e.g. 8 to 10 gives manage(control, 8, 11), and turns the complete time line on.
	 */
	public void setZoom(int start,int end)
	{
		Date now = new Date();
		System.out.println("zoom set to "+start+" to "+end);
		control.startTime = start;
		control.endTime = end;
		ChartThread.manage(control, control.startTime, control.endTime+1);
		// Only the full day 0 to 23 counts as not zoomed.
		if ((start == 0) && (end == 23)) {
		control.isZoom = false;
		} else {
			control.isZoom = true;
		}
		control.setTimeLine(true);
		control.showCompleteLine = true;
		Date later = new Date();
		long diff = (later.getTime() - now.getTime()) / 1000;
	}




		/**
		 * Asks the browser to load "../appReloader.jsp" relative to the code base, then destroys
		 * the applet even if that request failed.
		 */
		public void closeIt()
		{
			try
			{
				System.out.println("Lade neue Seite");
				URL url = this.getCodeBase();
				String p = url.toString();
				p = p+ "../appReloader.jsp";
				url = new URL( p );
				System.out.println(url.toString());
				this.getAppletContext().showDocument(url);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// A failure inside destroy is swallowed so closing always finishes.
				try
				{
				destroy();
				}
				catch (Exception ignored)
				{}
			}
		}

	/**
	 * Builds the legend titles for the series of one sensor type, typ given as an int string, in
	 * the order the loops below visit the inputs; comp "K" selects the compressor channels, any
	 * other value, null included, the master inputs and the upper channel range.
	 */
	public String[] getLegendTitles(String typ, String comp)
	{
		if (comp == null) comp = "";
		int seventeen = 17;
		int twentyfive = 25;
		int thirtysix = 36;

		// The bounds depend on the model: for "MM" the compressor loop runs i from 1 to 16 and the
		// upper loop from 17 to 24; otherwise 1 to 32 and 33 to 64.
		if (WebConfig.MODEL.equals("MM")) {

			seventeen = 17;
			twentyfive = 25;
			thirtysix = 36;

		} else {

			seventeen = 33;
			twentyfive = 65;
			thirtysix = 68;

		}

		Vector tmp = new Vector();
		String[] result = null;
		int thetyp = Integer.parseInt(typ);
		// Checks master inputs 1 to 4 by their master sensor type.
		if (!comp.equals("K")) {
			for (int i = 1; i < 5; i++)
			{
				// Input 1 and type 143 are caught by the first test, so the else branch adds only
				// inputs 2 to 4 whose type is 131.
				int mytyp = control.conf.getSensorTypMaster(i);
				// Type 143 always lists master input 1, and below it every other input of type
				// 131, in the order in which AEPanel adds their series.
				if (mytyp == thetyp || (i == 1 && thetyp == 143)) {
					String aetitel = control.asm.getAETitle(""+i);
					tmp.add(aetitel);
				}

				// type 143 additionally lists the inputs of type 131
				else if (thetyp == 143) {
					if (mytyp == 131) {
						String aetitel = control.asm.getAETitle(""+i);
						tmp.add(aetitel);
					}
				}




			}
		}

		// Each compressor channel i owns two inputs, and its channel title is added once for each
		// of them whose type matches, so one compressor can appear twice.
		if (comp.equals("K")) {
			for (int i = 1; i < seventeen; i++)
			{
				// Maps i to the input pair 4 + 2i - 1 and 4 + 2i: i = 1 gives 5 and 6, i = 16
				// gives 35 and 36.
				int ae1 = 4+(2*i-1);
				int ae2 = 4+(2*i);
				int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
				int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
				if (thetyp == typ1) {
					String aetitel = control.asm.getChannelTitle(""+i);
					tmp.add(aetitel);
				}

				if (thetyp == typ2) {
					String aetitel = control.asm.getChannelTitle(""+i);
					tmp.add(aetitel);
				}



			}
		}

		// Upper channels use the same pair mapping, e.g. i = 17 gives 37 and 38 and i = 24 gives
		// 51 and 52, but are titled by input number instead of channel.
		if (!comp.equals("K")) {
			for (int i = seventeen; i < twentyfive; i++)
			{
				int ae1 = 4+(2*i-1);
				int ae2 = 4+(2*i);
				int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
				int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
				if (thetyp == typ1) {
					String aetitel = control.asm.getAETitle(""+ae1);
					tmp.add(aetitel);
				}

				if (thetyp == typ2) {
					String aetitel = control.asm.getAETitle(""+ae2);
					tmp.add(aetitel);
				}
				// Type 143 also lists upper inputs of type 131; an input whose type is 143 was
				// already added above and is not 131, so nothing is listed twice.
				if (thetyp == 143) {
					if (typ1 == 131) {
						String aetitel = control.asm.getAETitle(""+ae1);
						tmp.add(aetitel);
					}
					if (typ2 == 131) {
						String aetitel = control.asm.getAETitle(""+ae2);
						tmp.add(aetitel);
					}
				}
			}
		}
		// An empty vector gives an empty array, never null.
		result = new String[tmp.size()];
		tmp.copyInto(result);

		return result;


	}


	/**
	 * Toggles the stroke of series number between 2.0 and 1.0 and resets series 0 to 16 except
	 * that one to 1.0; number must parse as an int and nothing happens until AEPanel has a
	 * renderer.
	 */
	public void hightlightLine(String number) {
		int ln = Integer.parseInt(number);
		if (AEPanel.renderer != null) {

			// The cast requires the series to already have a BasicStroke.
			BasicStroke str = (BasicStroke)AEPanel.renderer.getSeriesStroke(ln);
			float width = str.getLineWidth();
			// Any width other than 2.0 counts as not highlighted, so a first call on series 3 at
			// 1.0 makes it 2.0 and a second call returns it to 1.0.
			if (width != 2.0f) {
				AEPanel.renderer.setSeriesStroke(ln, new BasicStroke(2.0f));
			} else {
				AEPanel.renderer.setSeriesStroke(ln, new BasicStroke(1.0f));
			}
			// Only series 0 to 16 are reset; series with higher indices keep their strokes.
			for (int i = 0;i < 17; i++) {
			if (i != ln)
				AEPanel.renderer.setSeriesStroke(i, new BasicStroke(1.0f));
			}

		}
	}
}
