/*
 * Runs as a background thread, started by either constructor, that prunes files on the SD card.
 * Each cycle waits 30 minutes and reads CONFIG.CFG from the app dir. When
 * CommunicatorServlet.todayThread exists, it stops that thread, clears TodayThread.CURRENT,
 * deletes files and restarts the thread without init, then waits 120 minutes. The delete job lists
 * files through a Client on port 10050. Once the list is longer than max_count, it removes the
 * surplus .CFG history files in listing order and the oldest .LOG files by the date in their
 * names.
 */
package wf.air;

import client.Client;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

/**
 * This class performs tasks upon a regular basis with the appropriate
 * SD Card files
 * 
 */
public class SDCardConfigCleaner extends Thread {

	protected String host;
	protected String dir;
	/**
	 * Ceiling on the file count; run sets it to 140 before every delete job.
	 */
	int max_count = 478;
	long pause = 1000 * 60 * 120;


	/**
	 * Constructor (host and app dir are read from the web config)
	 */
	public SDCardConfigCleaner() {
		host = WebConfig.getAirleaderIP();
		dir = WebConfig.getAppDir();
		start();
	}

	/**
	 * Constructor with host and app dir
	 * 
	 * @param h = host string
	 * @param d = app dir
	 */
	public SDCardConfigCleaner(String h, String d) {
		host = h;
		dir = d;
		start();
	}

	/**
	 * Runnable method
	 */
	public void run() {
		while (true) {
			try {
				sleep(1000 * 60 * 30);

				Config cfg = Config.loadFromFile(dir + "/CONFIG.CFG");
				float version = cfg.getVersionAsFloat();
				if (version >= 2.605f)
					max_count = 140;
				else
					max_count = 140;
				
				if (CommunicatorServlet.todayThread!=null)
				 {
					CommunicatorServlet.todayThread.stopMe();
					TodayThread.CURRENT=null;
					
				    doDeleteJob();
					 
					CommunicatorServlet.todayThread.restartMeWithoutInit();
				 }

				sleep(pause);
			} catch (Exception e) {
				// A failure before the long sleep skips the 120-minute pause, so the next cycle
				// starts with only the 30-minute wait.
				e.printStackTrace();
			}

			
		}
	}
	
	

	/**
	 * Performs the deletion job of outdated config files
	 */
	protected void doDeleteJob() {
System.out.println("RUN CLEANER");
			Vector logs = new Vector();
			Vector dates = new Vector();
			try {
				Client cl = new Client(host, 10050, dir + "/");
				String[] files = cl.sendGetFileList();

				if (files != null && files.length > max_count) {
					// hier muessen generation 1 files geloescht werden
					int history = 0;
					// diff is positive here because files.length exceeds max_count. With 150 files
					// and a max_count of 140, the first 10 .CFG files other than CONFIG.CFG are
					// removed, in listing order.
					int diff = files.length - max_count;
					if (diff < 0)
						diff = 5;
					for (int i = 0; i < files.length; i++) {
						if (files[i].indexOf(".LOG") != -1
								&& !files[i].equals("KOPIE.LOG"))
							logs.add(files[i]);
						if (files[i].indexOf(".CFG") != -1
								&& !files[i].equals("CONFIG.CFG")) {
							history++;
							if (history < diff + 1) {
								boolean error = false;
								if (!error) {
									cl = new Client(host, 10050, dir + "/");
									cl.removeFile(files[i]);
								}
							}
						}
					}
					if (logs.size() > max_count) {
						// cursor is how many of the oldest logs to remove: 150 logs with a
						// max_count of 140 remove the 10 earliest dates.
						int cursor = 4;
						int mydiff = logs.size() - max_count;
						if (mydiff < 0)
							cursor = 4;
						else
							cursor = mydiff;
						for (int i = 0; i < logs.size(); i++) {
							String filename = (String) logs.elementAt(i);
							int pos = filename.indexOf(".LOG");
							// The part before ".LOG" must parse as yyyyMMdd. If it does not, the
							// exception reaches the outer catch and ends the job before any log is
							// removed.
							String datestring = filename.substring(0, pos);
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMdd");
							java.util.Date datum = format.parse(datestring);
							dates.add(datum);
						}
						if (dates.size() == 0)
							return;
						Collections.sort(dates);
						// Caps the count so at least one log remains.
						if (dates.size() <= cursor)
							cursor = dates.size() - 1;

						if (cursor > 0) {
							for (int i = 0; i < cursor; i++) {
								Date d = (Date) dates.elementAt(i);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyyMMdd");
								// The removed name is rebuilt from the parsed date rather than
								// taken from the listing.
								String fn = format.format(d) + ".LOG";
								cl = new Client(host, 10050, dir + "/");
								cl.removeFile(fn);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	public static void main(String[] args) {
		// The constructor already starts the background thread; main then runs one delete job at
		// once.
		SDCardConfigCleaner cl = new SDCardConfigCleaner("192.168.0.104","C:/daten/mm");
		cl.doDeleteJob();
	}

	
	
}
