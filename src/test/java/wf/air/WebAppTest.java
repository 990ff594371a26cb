package wf.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wf.air.binaer.Tagesdatei.eintrag;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

/**
 * Deploys a copy of the webapp folder in Jetty, as the container starts it, with an airconf
 * pointing at a temp app dir and a temp card made by the project's own writers.
 */
public class WebAppTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Server server;
	static String url, web, app, karte, gestern, montag, kw;

	static String tag(String dir, LocalDate d, BinEntry... e) {
		BinReader r = new BinReader(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		r.addEntries(e);
		String name = d.toString().replace("-", "") + ".LOG";
		r.writeToFile(dir + "/" + name);
		return name;
	}

	/**
	 * Copies the webapp folder to web with an airconf pointing at the app dir and starts it in
	 * Jetty, polling the card that client.card names, with the polling state of a fresh JVM.
	 */
	public static Server deploy(String web, String app) throws Exception {
		Path quelle = Paths.get("src/main/webapp");
		for (Iterator<Path> i = Files.walk(quelle).iterator(); i.hasNext();) {
			Path p = i.next(), z = Paths.get(web, quelle.relativize(p).toString());
			if (!Files.isDirectory(p))
				Files.copy(p, z);
			else
				Files.createDirectories(z);
		}
		Files.write(Paths.get(web, "WEB-INF/airconf"), ("appdir=" + app
				+ "\nairleader-ip=localhost\nairleader-port=10050\nstation=Teststation\nsupport=http://localhost/\n").getBytes());
		// earlier tests leave theirs behind
		TodayThread.LAST_TIMESTAMP = -1;
		TodayThread.DATA = null;
		TodayThread.CURRENT = null;
		TodayThread.DRUCKPUNKT = null;
		TodayThread.STATE_FOR_APPLET = false;
		Server s = new Server(0);
		// runs the JSP initializer of apache-jsp, as the Jetty plugin does
		Configuration.ClassList.setServerDefault(s).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
		s.setHandler(new WebAppContext(web, "/"));
		s.start();
		return s;
	}

	@BeforeClass
	public static void starte() throws Exception {
		web = tmp.newFolder("web").getPath();
		app = tmp.newFolder("app").getPath();
		karte = tmp.newFolder("karte").getPath();
		// the card: configuration, control state (Druckprofil 1, unchanged) and yesterday's day file
		Config.createNew(karte + "/CONFIG.CFG");
		Files.write(Paths.get(karte, "STATE.DAT"), new byte[] { 0, 1, 0, 0, 26, 12, 16, 0, 0 });
		gestern = tag(karte, LocalDate.now().minusDays(1), eintrag(0, 0x4F, 0x06));
		// in the app dir: today's day file, which the live charts read (with a card TodayThread keeps
		// today's data in .BAK/.REC), and one of last week for the day charts and the week report
		tag(app, LocalDate.now(), eintrag(0, 0x4F, 0x06), eintrag(60, 0x4F, 0x4F));
		LocalDate mo = LocalDateTime.now().minusHours(1).toLocalDate().with(DayOfWeek.MONDAY).minusWeeks(1);
		montag = tag(app, mo, eintrag(3600, 0x4F), eintrag(7200, 0x4F));
		kw = String.format("KW-%d-%02d", mo.get(IsoFields.WEEK_BASED_YEAR), mo.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
		System.setProperty("client.card", karte);
		server = deploy(web, app);
		url = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		warte(new File(app, gestern));
		for (int i = 0; i < 300 && (TodayThread.CURRENT == null || TodayThread.DRUCKPUNKT == null); i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stoppe() throws Exception {
		TodayThread t = CommunicatorServlet.todayThread;
		server.stop();
		t.anhalten();
		t.join(10000);
	}

	static void warte(File f) throws InterruptedException {
		for (int i = 0; i < 600 && !f.exists(); i++)
			Thread.sleep(100);
		assertTrue(f + " fehlt", f.exists());
	}

	static byte[] holen(String pfad) throws Exception {
		InputStream in = new URL(url + pfad).openStream();
		byte[] b = in.readAllBytes();
		in.close();
		return b;
	}

	static byte[] cmd(String c) throws Exception {
		return holen("/servlet/AppletServletComunicator?cmd=" + c);
	}

	static Object objekt(String c) throws Exception {
		return new ObjectInputStream(new ByteArrayInputStream(cmd(c))).readObject();
	}

	static byte[] datei(String pfad) throws Exception {
		return Files.readAllBytes(Paths.get(pfad));
	}

	@Test
	public void startLegtDieDateienAn() throws Exception {
		// that a cycle fetches yesterday's day file from the card: TodayThreadTest
		for (String n : new String[] { "ALARMSERVICE.DAT", "MASKEALARM.DAT", "MASKESERVICE.DAT", "CONFIG.CFG", "DIGITAL.DAT", "COS.DAT" })
			assertTrue(n, new File(app, n).exists());
	}

	@Test
	public void jedesKommandoAntwortetAusDemLaufendenServer() throws Exception {
		assertEquals("Durchfluss", ((Gui)objekt("getGui")).getTextByKey("durchfluss", "0"));
		String[][] dateien = { { "getConfig", "CONFIG.CFG" }, { "getASMConfig", "ALARMSERVICE.DAT" },
				{ "getDigitalConf", "DIGITAL.DAT" }, { "getCosConf", "COS.DAT" } };
		for (String[] d : dateien)
			assertArrayEquals(d[0], datei(app + "/" + d[1]), cmd(d[0]));
		// the current record is the card's record of yesterday at 00:00
		BinReader k = new BinReader(karte + "/" + gestern);
		k.loadAll();
		byte[] aktuell = k.getEntries()[0].getAllEntryData();
		assertArrayEquals(aktuell, cmd("current"));
		BinEntry[] zehn = BinReader.getAdditional(new ByteArrayInputStream(cmd("lastTen")));
		assertArrayEquals(aktuell, zehn[zehn.length - 1].getAllEntryData());
		BinReader heute = new BinReader(new ByteArrayInputStream(cmd("today")));
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), heute.getHead().getDatum());
		assertArrayEquals(aktuell, heute.getEntries()[heute.getEntries().length - 1].getAllEntryData());
		assertEquals("Teststation", new String(cmd("getStation")));
		Druckpunkt dp = (Druckpunkt)objekt("getPminPmax");
		Config c = Config.loadFromFile(app + "/CONFIG.CFG");
		assertEquals(c.getDruckProfilPmin(1), dp.getPMin(), 0);
		assertEquals(c.getDruckProfilPmax(1), dp.getPMax(), 0);
		assertEquals(30, ((UniversalSensor)objekt("getUniversal")).getAlarmDelayCompressors());
		assertEquals(Boolean.FALSE, objekt("getControlState"));
	}

	@Test
	public void liveUndTagesdiagrammeEntstehen() throws Exception {
		String png = web + "/png/";
		for (String n : new String[] { "heutelive", "heutecompslive.png", "heutedrucklive.png", "heuteverbrauchlive.png",
				"chart_24_0_24_" + montag, montag + "comps_24_0_24_.png", montag + "druck_24_0_24_.png" })
			warte(new File(png + n));
		assertEquals("PNG", new String(holen("/png/heutecompslive.png"), 1, 3));
	}

	@Test
	public void chartJspZeigtDieSeitenDesTagesAusDerSitzung() throws Exception {
		String png = web + "/png/chart_";
		warte(new File(png + "6_12_17_" + montag));
		URLConnection c = new URL(url + "/chart.jsp?file=" + montag).openConnection();
		assertTrue(new String(c.getInputStream().readAllBytes()).contains(new String(datei(png + "24_0_24_" + montag))));
		// a paging link passes only the hours, the day comes from the session
		URLConnection link = new URL(url + "/chart.jsp?initStartTime=12&initEndTime=17").openConnection();
		link.setRequestProperty("Cookie", c.getHeaderField("Set-Cookie").split(";")[0]);
		assertTrue(new String(link.getInputStream().readAllBytes()).contains(new String(datei(png + "6_12_17_" + montag))));
	}

	@Test
	public void pictureLiefertDasVerbrauchsbildDesWochenberichts() throws Exception {
		warte(new File(app, kw + ".kw"));
		byte[] bild = holen("/servlet/Picture?file=" + kw + ".kw&name=" + kw);
		assertEquals("PNG", new String(bild, 1, 3));
		assertArrayEquals(Berechnung.readFromFile(app + "/" + kw + ".kw").getKWVerbauchsbild(kw), bild);
	}
}
