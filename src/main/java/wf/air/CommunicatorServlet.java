/*
 * Servlet whose init starts the background side of the web application and whose destroy stops the
 * today thread. init loads the GUI language resource into the servlet context. When the
 * application is configured, it creates any missing default data files and deletes old .REC files.
 * It then starts the data, report and diagram threads and timers chosen by the simulation and
 * trade-fair flags, handles demo licence keys, publishes a key object and may open an
 * InterfaceServer. The static fields let other classes reach the running thread, context and
 * paths.
 */
package wf.air;

import client.Client;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import messe.LogTimer;

import org.apache.log4j.LogManager;

import server.InterfaceServer;

import util.DemoLizenz;
import util.WebConfig;

import wf.air.gui.Gui;
import wf.keybuilder.Key;
import wf.reports.ReportTimer;
import wf.rueckmeldung.Authenticator;
import wf.rueckmeldung.ProtokollTimer;

public class CommunicatorServlet extends HttpServlet implements Servlet {
	public static TodayThread todayThread;
	public static boolean SD = true;
	public static String REALPATH = "";
	public static ServletContext CONTEXT;
	public static Vector CORUPPT_FILES = new Vector();
	public static InterfaceServer srv = null;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	}

	public void init() throws ServletException {
		// The log4j LogManager is shut down before anything else in init.
		LogManager.shutdown();
		super.init();
		CONTEXT = getServletContext();
		String guidb = getServletContext().getRealPath("")
				+ "/WEB-INF/ressource/language.res";
		REALPATH = getServletContext().getRealPath("") ;
		
		Gui gui = Gui.readObject(guidb);
		getServletContext().setAttribute("gui", gui);
		String myvisu = getInitParameter("context");
		String mp=getInitParameter("contextport");
		// 10044 is the port used when the contextport init parameter is absent or empty.
		int myvisuport=10044;
		if (mp!=null&&!mp.equals("")) {
			myvisuport=Integer.parseInt(mp);
		}
		String appDir = WebConfig.getAppDir();
		String host = WebConfig.getAirleaderIP();
		String port = WebConfig.getAirleaderport();
		System.out.println("CONF=" + WebConfig.isConfigured());
		// Everything below runs only for a configured application, so an unconfigured one gets
		// only the GUI attribute.
		if (WebConfig.isConfigured()) {
			checkConfigFiles(WebConfig.getAppDir());
			
			killRecFiles(WebConfig.getAppDir());
			
			Config c = Config.loadFromFile(WebConfig.getAppDir()	+ "/CONFIG.CFG");

			SD = true;
			if(WebConfig.getIsSimulation()==1){
				SD=true;
			}
			// A TodayThread is created only when getForSimulator() returns 0; the else branch
			// would use the constructor with an extra true argument.
			if (SD) {
				if(WebConfig.getForSimulator()==0){
					todayThread = new TodayThread(appDir, host, Integer
							.parseInt(port));
				}
			} else {
				if(WebConfig.getForSimulator()==0){
					todayThread = new TodayThread(appDir, host, Integer
						.parseInt(port),true);
				}
			}
			new ReportTimer(true);
			new File(REALPATH+"/png").mkdirs();
			new DiagrammGenThread(appDir,REALPATH+"/",CONTEXT);
			new FileDiagrammGenThread(appDir,REALPATH+"/",CONTEXT);
			
			
			// LogTimer starts only when simulation and trade-fair flags are both 1. The
			// ProtokollTimer below starts only when both are 0 and MASKEALARM.DAT names a feedback
			// customer.
			if(WebConfig.getIsSimulation()==1&&WebConfig.getIsMesse()==1){
				new LogTimer(true);
				
			}
			if(WebConfig.getIsSimulation()==0&&WebConfig.getIsMesse()==0){
				String addi=WebConfig.getSupport();
				String datenverzeichnis=WebConfig.getAppDir();
				MaskeAlarm ma=MaskeAlarm.loadFromFile(WebConfig.getAppDir()	+ "/MASKEALARM.DAT");
				String cust=ma.getRueckmeldung();
				if(cust!=null&&!cust.equals("")){
					ProtokollTimer.timer = new ProtokollTimer(true,addi,datenverzeichnis,cust);
				}
			}
			if (WebConfig.MODE.equals("DEMO")
					|| WebConfig.MODE.equals("SUPERDEMO")) {
				c = Config.loadFromFile(WebConfig.getAppDir()
						+ "/CONFIG.CFG");
				if (c != null && c.getSteuerungsNummer() != null
						&& !c.getSteuerungsNummer().equals("")) {
					Key k = new Key(c.getSteuerungsNummer(), true, true);
					k.writeToFile(getServletContext().getRealPath("")
							+ "/WEB-INF/key.keyp");
				}
				// In DEMO mode an expired licence deletes key.keyp just after it may have been
				// written. Because this runs before the key is loaded below, an expired demo
				// leaves no "key" context attribute.
				if (WebConfig.MODE.equals("DEMO")) {
					DemoLizenz dl = new DemoLizenz();
					long jetzt = new Date().getTime();
					if (jetzt > dl.getAblauf()) {
						File f = new File(getServletContext().getRealPath(
								"")
								+ "/WEB-INF/key.keyp");
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}
			String p = getServletContext().getRealPath("")
					+ "/WEB-INF/key.keyp";
			Key k = Key.loadFromFile(p);
			if (k != null) {
				getServletContext().setAttribute("key", k);
			}
			new Authenticator();
			// The InterfaceServer is opened only when the context init parameter is set, and the
			// cmd parameter is passed only when non-empty. A failure there is printed so that init
			// still completes.
			if(myvisu!=null&&!myvisu.equals("")){
				try{
					String cmd=getInitParameter("cmd");
					if(cmd!=null&&!cmd.equals("")){
						srv=new InterfaceServer(myvisu,myvisuport,cmd);
					}else{
						srv=new InterfaceServer(myvisu,myvisuport);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Writes a default for each listed file that does not exist yet and leaves existing files
	 * untouched. All six checks share one try block, so an exception stops the remaining checks.
	 */
	private void checkConfigFiles(String appDir){
		try{
			File f=new File(appDir+"/ALARMSERVICE.DAT");
			if(!f.exists()){
				new AlarmServiceMask().generateInitialFile(appDir+"/ALARMSERVICE.DAT");
			}
			f=null;
			f=new File(appDir+"/MASKEALARM.DAT");
			if(!f.exists()){
				new MaskeAlarm().generateInitialFile(appDir+"/MASKEALARM.DAT");
			}
			f=null;
			f=new File(appDir+"/MASKESERVICE.DAT");
			if(!f.exists()){
				new MaskeService().generateInititalFile(appDir+"/MASKESERVICE.DAT");
			}
			f=null;
			f=new File(appDir+"/CONFIG.CFG");
			if(!f.exists()){
				Config.createNew(appDir+"/CONFIG.CFG");
			}
			f=null;
			f=new File(appDir+"/DIGITAL.DAT");
			if(!f.exists()){
				new DigitalMask().generateInitialFile(appDir+"/DIGITAL.DAT");
			}
			f=null;
			f=new File(appDir+"/COS.DAT");
			if(!f.exists()){
				new CosinusMask().generateInitialFile(appDir+"/COS.DAT");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reports true unless the server's file-list request ends with error code 18. A connection
	 * exception also leaves the result true.
	 */
	protected boolean getCard() {
		boolean card = true;
		try {
			Client cl = new Client(WebConfig.getAirleaderIP(), Integer
					.parseInt(WebConfig.getAirleaderport()), WebConfig
					.getAppDir()
					+ "/");
			cl.sendGetFileList();
			int error = cl.getError();
			if (error == 18) {
				card = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("CARD vorhanden=" + card);
		return card;
	}
	/**
	 * Deletes every .REC file in the directory except the ones named after today's and yesterday's
	 * yyyyMMdd dates, with yesterday taken as exactly 86,400,000 ms earlier. Network paths
	 * starting with two slashes or backslashes are replaced by the local directory "dats" followed
	 * by the server IP. If the path is not a readable directory, list() returns null and nothing
	 * is deleted.
	 */
	protected void killRecFiles(String path) {
		if (path.startsWith("\\\\") || path.startsWith("//")) {
			path = "dats" + WebConfig.getAirleaderIP();
		}
		Date now = new Date();
		long secs = now.getTime();
		long bsecs = secs - (24 * 3600000);
		Date yesterday = new Date(bsecs);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String heute = format.format(now) + ".REC";
		String gestern = format.format(yesterday) + ".REC";

		File dir = new File(path);
		if (dir != null) {
			String[] files = dir.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].endsWith(".REC") && !files[i].equals(heute)&&!files[i].equals(gestern)) {
						File datei = new File(path + "/" + files[i]);
						datei.delete();
					}
				}
			}
		}

	}
	public void destroy() {
		super.destroy();
		System.out.println("COMUNICATIORSERVLET DESTROY");
		try {
			// Interrupts the shared today thread and clears the static reference so later code
			// sees no running thread.
			if (todayThread != null) {
				todayThread.interrupt();
				todayThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Static form of the default-file check, callable without a servlet instance, with the same
	 * six files and the same single try block.
	 */
	public static void checkConfs(String appDir){
		try{
			File f=new File(appDir+"/ALARMSERVICE.DAT");
			if(!f.exists()){
				new AlarmServiceMask().generateInitialFile(appDir+"/ALARMSERVICE.DAT");
			}
			f=null;
			f=new File(appDir+"/MASKEALARM.DAT");
			if(!f.exists()){
				new MaskeAlarm().generateInitialFile(appDir+"/MASKEALARM.DAT");
			}
			f=null;
			f=new File(appDir+"/MASKESERVICE.DAT");
			if(!f.exists()){
				new MaskeService().generateInititalFile(appDir+"/MASKESERVICE.DAT");
			}
			f=null;
			f=new File(appDir+"/CONFIG.CFG");
			if(!f.exists()){
				Config.createNew(appDir+"/CONFIG.CFG");
			}
			f=null;
			f=new File(appDir+"/DIGITAL.DAT");
			if(!f.exists()){
				new DigitalMask().generateInitialFile(appDir+"/DIGITAL.DAT");
			}
			f=null;
			f=new File(appDir+"/COS.DAT");
			if(!f.exists()){
				new CosinusMask().generateInitialFile(appDir+"/COS.DAT");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
