/*
 * Runs a background loop that, every five seconds, scans the application directory for .LOG files
 * and creates diagrams for those not yet present in the context directory's png folder. Each pass,
 * work2, rebuilds three lists: names already generated, candidate logs excluding today's
 * yyyyMMdd.LOG and KOPIE.LOG, and the ones still to generate. Each pending log is loaded with
 * BinReader and handed to FileDiagrammGenerator. The static isWorking flag is shared by all
 * instances, and run skips a pass while it is true.
 */
package wf.air;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletContext;

import util.WebConfig;

import wf.air.binaer.BinReader;

/**
 * Generator für Diagramme ~ für alle LOG-Dateien außer der heutigen und KOPIE.LOG,
 * sofern noch kein Diagramm vorhanden ist
 * 
 */
public class FileDiagrammGenThread extends Thread {
	
	protected ServletContext context;

	protected String appdir;

	protected String contextdir;

	protected Vector generated = new Vector();

	protected Vector read = new Vector();

	protected Vector toGenerate = new Vector();

	public static boolean isWorking = false;

	/**
	 * Starts the thread itself, so the loop is running as soon as the object is constructed.
	 */
	public FileDiagrammGenThread(String appDir, String contextDir,
			ServletContext con) {
		appdir = WebConfig.getAppDir();
		contextdir = contextDir;
		context = con;
		this.start();
	}

	public void run() {
		while (true) {
			try {

				if (!isWorking) {
					if (WebConfig.isConfigured()
							&& WebConfig.getAppDir() != null
							&& !WebConfig.getAppDir().equals("")) {
						work2();
					}
				}
				this.sleep(5 * 1000);
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the loop and the thread.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void work2() {

		try {
			// vorbereiten
			read = new Vector();
			toGenerate = new Vector();
			generated = new Vector();

			// schon vorhandene erkennen
			File bilddir = new File(contextdir + "png/");

			if (bilddir.exists()) {
				String[] list = bilddir.list();
				if (list != null) {
					for (int i = 0; i < list.length; i++) {
						if (list[i].endsWith(".LOG")) {
							// Keeps the last 12 characters, the length of a yyyyMMdd.LOG name, so
							// a png-folder entry ending in such a name counts as generated.
							String f = list[i].substring(
									list[i].length() - 12, list[i].length());
							if (!generated.contains(f)) {
								generated.add(f);
							}
						}
					}
				}
			}
			// aktuelles File
			Date now = new Date();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString = format1.format(now) + ".LOG";

			isWorking = true;
			int count = 0;

			Date dtemp = new Date();
			long counter1 = dtemp.getTime();

			File dir = new File(WebConfig.getAppDir() + "/");

			if (dir.exists()) {

				String[] files = dir.list();
				if (files != null) {
					// alle heraussuchen
					for (int i = 0; i < files.length; i++) {
						// Matches names containing ".LOG" anywhere, then skips today's file and
						// KOPIE.LOG.
						if (files[i].lastIndexOf(".LOG") != -1) {
							if (!files[i].equals(fileString)) {
								if (!files[i].equals("KOPIE.LOG")) {
									read.add(files[i]);
								}
							}
						}
					}
					// Kandidaten erkennen
					for (int i = 0; i < read.size(); i++) {
						String name = (String) read.elementAt(i);
						if (!generated.contains(name)) {
							toGenerate.add(name);
						}
					}
					// generieren
					for (int i = 0; i < toGenerate.size(); i++) {
						String name = (String) toGenerate.elementAt(i);
						// A failure for one file is printed and the loop moves on; since generated
						// is rebuilt from the png folder, the file is tried again on the next
						// pass.
						try {
							System.out.println("File " + name + " detected");
							BinReader file = new BinReader(WebConfig.getAppDir()
									+ "/" + name);
							file.loadAll();
							FileDiagrammGenerator input = new FileDiagrammGenerator(
									WebConfig.getAppDir(), name, file, contextdir);
							generated.add(name);
							System.out.println("File " + name + " generiert");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
			Date ddtemp = new Date();
			long counter2 = ddtemp.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after any Exception too, because both catches are inside; if it were not reset,
		// run would skip every later pass.
		isWorking = false;
	}

	public static void main(String args[]) {

	}

}
