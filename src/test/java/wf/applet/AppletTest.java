package wf.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import applethost.AppletHost;
import util.WebConfig;
import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.Time;
import wf.air.TodayThread;
import wf.air.WebAppTest;
import wf.air.binaer.BinEntry;
import wf.air.binaer.Tagesdatei;

/**
 * The applet as its host starts it, against the real webapp in Jetty with a card made by the
 * project's own writers; one server and one applet for all tests.
 */
public class AppletTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Server server;
	static LinkSimulator links;
	static MainFrame mf;
	static int saetze;
	static long neu;

	/**
	 * Compressor 1 in load with a reading on its energy meter (AE6), compressor 2 idling, module 17
	 * with its digital input B (Betrieb).
	 */
	static BinEntry satz(long sekunde, int ae1) {
		int[] flags = new int[17];
		flags[0] = 0x6F;
		flags[1] = 0x4E;
		flags[16] = 0x04;
		BinEntry e = Tagesdatei.eintrag(sekunde, flags);
		e.setAE1(ae1);
		e.getModules()[0].setData(3, 3);
		return e;
	}

	@BeforeClass
	public static void starte() throws Exception {
		String web = tmp.newFolder("web").getPath(), app = tmp.newFolder("app").getPath(), karte = tmp.newFolder("karte").getPath();
		// current measurement on compressor 1 (AE5) and on module 17 (AE37), energy meter on
		// compressor 1 (AE6), digital input B of module 17 as "Betrieb"; the powers are the
		// server's own lines, so its copy gets them too
		Config.createNew(karte + "/CONFIG.CFG");
		Config c = Config.loadFromFile(karte + "/CONFIG.CFG");
		c.setLastlauf(1, "55");
		c.setLeerlauf(2, "15");
		for (int ae : new int[] { 5, 6, 37 }) {
			c.setSensorTypAE5ToAE132(ae, ae == 6 ? "133" : "132");
			c.setSensorWerte4mAAE5ToAE132(ae, "4");
			c.setSensorWerte20mAAE5ToAE132(ae, "20");
			c.setSensorAEAlarmMaxAE5ToAE132(ae, "100");
		}
		c.setDigitalIn1B("0x4000000000000000");
		c.writeToFile(karte + "/CONFIG.CFG");
		c.writeToFile(app + "/CONFIG.CFG");
		// today's day file: a record a minute over the last hour, and one 20 s ahead
		Calendar jetzt = Calendar.getInstance();
		long s = jetzt.get(Calendar.HOUR_OF_DAY) * 3600 + jetzt.get(Calendar.MINUTE) * 60 + jetzt.get(Calendar.SECOND);
		Vector<BinEntry> v = new Vector<BinEntry>();
		for (long t = Math.max(0, s / 60 - 60) * 60; t <= s; t += 60)
			v.add(satz(t, 600));
		saetze = v.size();
		neu = s + 20;
		v.add(satz(neu, 700));
		Tagesdatei.schreibe(karte + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".LOG", v.toArray(new BinEntry[0]));
		System.setProperty("client.card", karte);
		server = WebAppTest.deploy(web, app);
		for (int i = 0; i < 300 && TodayThread.CURRENT == null; i++)
			Thread.sleep(100);
		AppletHost.start("http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/servlet/AppletServletComunicator");
		for (Frame f : Frame.getFrames())
			if (f instanceof LinkSimulator)
				links = (LinkSimulator)f;
		mf = links.frame;
		for (int i = 0; i < 300 && mf.control.listenerthread == null; i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stoppe() throws Exception {
		mf.destroy();
		for (Frame f : Frame.getFrames())
			f.dispose();
		TodayThread t = CommunicatorServlet.todayThread;
		server.stop();
		t.anhalten();
		t.join(10000);
	}

	static Vector<String> texte(Container c) {
		Vector<String> v = new Vector<String>();
		for (Component k : c.getComponents())
			if (k instanceof JLabel)
				v.add(((JLabel)k).getText());
		return v;
	}

	/** The largest value the chart of the panel in the applet's centre draws. */
	static double zeigt(Class<?> art) {
		Container p = (Container)((BorderLayout)mf.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assertSame(art, p.getClass());
		double max = 0;
		for (Component k : p.getComponents())
			if (k instanceof ChartPanel) {
				XYPlot plot = ((ChartPanel)k).getChart().getXYPlot();
				for (int d = 0; d < plot.getDatasetCount(); d++) {
					XYDataset ds = plot.getDataset(d);
					for (int r = 0; ds != null && r < ds.getSeriesCount(); r++)
						for (int i = 0; i < ds.getItemCount(r); i++)
							if (!Double.isNaN(ds.getYValue(r, i)))
								max = Math.max(max, ds.getYValue(r, i));
				}
			}
		return max;
	}

	static void klick(String knopf) throws Exception {
		for (Component k : links.getContentPane().getComponents())
			if (((JButton)k).getText().equals(knopf))
				SwingUtilities.invokeAndWait(() -> ((JButton)k).doClick());
	}

	static long zeitachse() {
		Range r = AppletControler.compChart.getXYPlot().getDomainAxis().getRange();
		return (long)r.getLength();
	}

	@Test
	public void startetUndZeigtDieUebersichtMitLiveWerten() throws Exception {
		AppletControler a = mf.control;
		assertEquals("Teststation", a.station);
		assertEquals(55, a.conf.getLastlauf(1), 0);
		assertTrue(texte(mf.header.DisplayPanel1).contains("     " + a.gui.getTextByKey("gesamtdiagram", "0")));
		assertTrue(a.reader.getEntries().length > saetze);
		// compressor 1 in load and motor running, compressor 2 idling, as bars and as states
		Display k1 = (Display)mf.compressorPanel.labels.get("1"), k2 = (Display)mf.compressorPanel.labels.get("2");
		assertTrue(k1.last);
		assertEquals(a.gui.getTextByKey("lastundmotorlauf", "0"), k1.IconLabel.getToolTipText());
		assertEquals(a.gui.getTextByKey("motorlauf", "0"), k2.IconLabel.getToolTipText());
		assertTrue(((TimeSeries)a.gruen.get("1")).getItemCount() > 0 && ((TimeSeries)a.gelb.get("2")).getItemCount() > 0);
		assertSame(AppletControler.druckChart, mf.druckchartpanel.getChart());
		assertTrue(a.druckseries.getItemCount() > 0);
		// the record 20 s ahead becomes the server's current one, and the header shows it
		String zeit = new Time(neu).getTimeString() + "      ";
		for (int i = 0; i < 900 && !texte(mf.header.DisplayPanel1).contains(zeit); i++)
			Thread.sleep(100);
		assertTrue(texte(mf.header.DisplayPanel1).contains(zeit));
		assertEquals(neu, AppletControler.current[0].getTime());
	}

	@Test
	public void jederBildschirmZeigtDaten() throws Exception {
		mf.showVerbrauch("1");
		assertTrue(zeigt(VerbrauchDiagram.class) > 0);
		// without a compressor the panel opens on its default range
		SwingUtilities.invokeAndWait(() -> new VerbrauchDiagram(mf.control, mf.control.conf));
		mf.showDigital();
		// digital input 3: module 17's input B
		assertEquals(3, zeigt(DigitalPanel.class), 0);
		mf.showPSpez();
		assertTrue(zeigt(PowerDiagram.class) > 0);
		mf.showLeistungAktuell();
		assertTrue(zeigt(PowerDiagram.class) > 0);
		mf.showLeistungComp("1");
		assertTrue(zeigt(PowerDiagram.class) > 0);
		mf.showAE("1", "1", "5");
		assertTrue(zeigt(AEPanel.class) > 0);
		klick("UNIV");
		assertTrue(zeigt(AEPanel.class) > 0);
		klick("Gesamtdiagramm");
		assertSame(mf.Framepanel, ((BorderLayout)mf.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
		// zoom switches between the whole day and the half hour around the current record
		klick("UNI 4");
		boolean ganz = mf.control.showCompleteLine;
		long vorher = zeitachse();
		klick("UNI 4");
		assertNotEquals(ganz, mf.control.showCompleteLine);
		assertEquals(24 * 3600000L, Math.max(vorher, zeitachse()));
		assertEquals(30 * 60000L, Math.min(vorher, zeitachse()));
	}

	@Test
	public void dieUebrigenAufrufeDerSeiteZeigenIhreSicht() throws Exception {
		// compressor 1 in load: its configured load power, and its energy meter's reading
		SwingUtilities.invokeAndWait(() -> mf.showLeistungCompConf("1", 4));
		assertEquals(55, zeigt(PowerDiagram.class), 0);
		SwingUtilities.invokeAndWait(() -> mf.showLeistungCompEMessung("1", 3));
		assertTrue(zeigt(PowerDiagram.class) > 0);
		// the compressors' inputs of one type, and one of their lines drawn wide once drawn
		SwingUtilities.invokeAndWait(() -> mf.showAEComplete("133", "K"));
		assertTrue(zeigt(AEPanel.class) > 0);
		for (int i = 0; i < 50 && AEPanel.renderer.getSeriesStroke(0) == null; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> mf.hightlightLine("0"));
		assertEquals(2f, ((BasicStroke)AEPanel.renderer.getSeriesStroke(0)).getLineWidth(), 0);
		// a type that no input of the station has: an empty chart
		SwingUtilities.invokeAndWait(() -> mf.showAEComplete("133"));
		assertEquals(0, zeigt(AEPanel.class), 0);
		// the overview from 8 to 11 o'clock with the bars of load alone
		SwingUtilities.invokeAndWait(() -> {
			mf.showComplete();
			mf.setZoom(8, 10);
			mf.showOnlyTimeSeries("gruen");
		});
		assertEquals(3 * 3600000L, zeitachse());
		XYLineAndShapeRenderer r = (XYLineAndShapeRenderer)AppletControler.compChart.getXYPlot().getRenderer();
		assertFalse(r.getSeriesLinesVisible(0));
		assertTrue(r.getSeriesLinesVisible(mf.control.rot.size()));
		SwingUtilities.invokeAndWait(() -> {
			mf.showOnlyTimeSeries("all");
			mf.setZoom(0, 23);
		});
	}

	@Test
	public void einLiveThreadWartetAuchNachEinemFehlschlag() throws Exception {
		// a panel without its digital inputs makes each round of its thread fail on module 17's
		// input B; the thread still waits a second between rounds
		DigitalThread t = new DigitalThread(mf.control, new DigitalPanel());
		ThreadMXBean mx = ManagementFactory.getThreadMXBean();
		Thread.sleep(200);
		long cpu = mx.getThreadCpuTime(t.getId());
		Thread.sleep(1000);
		cpu = mx.getThreadCpuTime(t.getId()) - cpu;
		t.stop();
		assertTrue(cpu < 200000000L);
	}

	@Test
	public void ohneAktuellenSatzDesServersOeffnenDieBildschirme() throws Exception {
		// a server that answers the poll for the current record with nothing, as the webapp does
		// while its controller has given none
		HttpServer leer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		leer.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
		leer.start();
		String host = mf.control.listenerthread.host;
		mf.control.listenerthread.host = "http://localhost:" + leer.getAddress().getPort() + "/";
		try {
			Thread.sleep(3000);
			SwingUtilities.invokeAndWait(() -> {
				mf.showVerbrauch("1");
				mf.showDigital();
				mf.showPSpez();
			});
		} finally {
			mf.control.listenerthread.host = host;
			leer.stop(0);
		}
		for (int i = 0; i < 50 && AppletControler.current == null; i++)
			Thread.sleep(100);
	}

	/** The icons of a module's S, M and B lights (components 7 to 9). */
	static String lichter(SlaveModul m) {
		String s = "";
		for (int i = 7; i < 10; i++) {
			String bild = ((ImageIcon)((JLabel)m.getComponent(i)).getIcon()).getDescription();
			s += bild.substring(bild.lastIndexOf('/') + 1) + " ";
		}
		return s.trim();
	}

	@Test
	public void gesamtPanelUndSlaveModulOeffnenMitIhrenBildern() {
		assertEquals(WebConfig.COMPCOUNT, new GesamtPanel().CompPanel.getComponentCount());
		SlaveModul m = new SlaveModul();
		assertEquals("di-inaktiv.gif di-inaktiv.gif di-inaktiv.gif", lichter(m));
		m.setSLight(SlaveModul.STOERUNG);
		m.setMLight(SlaveModul.BETRIEB);
		m.setBLight(SlaveModul.AKTIVE);
		assertEquals("di-stoer.gif di-betrieb.gif di-aktiv.gif", lichter(m));
	}
}
