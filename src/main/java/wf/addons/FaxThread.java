package wf.addons;

import de.zentemex.TextFileUTF8;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.WebConfig;
import wf.air.CommunicatorServlet;
import wf.air.ReportGeneratorEntry;

/**
 * Das Faxmodem ist ein Geraet ausserhalb der Anwendung: jede Meldung geht je Empfaenger als eigene
 * Datei *.dat (UTF-8) in WEB-INF/faxstore, wo die Modem-Software sie abholt. Zeile 1 ist die
 * Anwahlnummer, Zeile 2 Station, Datum und Zeit, Zeile 3 die Meldung (bei SMS folgt zeile3).
 * Der Schluessel "___" steht fuer nicht gesetzte Nummern und wird uebersprungen.
 */
public class FaxThread extends Thread {

	protected Hashtable            messages;
	protected ReportGeneratorEntry entry;
	protected String               zeile3;
	protected String               store;

	public FaxThread(Hashtable messages, ReportGeneratorEntry entry) {
		this(messages, entry, "", "faxstore");
	}

	/**
	 * store ist der Ordnername unter WEB-INF; der Thread startet sich selbst.
	 */
	protected FaxThread(Hashtable messages, ReportGeneratorEntry entry, String zeile3, String store) {
		this.messages = messages;
		this.entry    = entry;
		this.zeile3   = zeile3;
		this.store    = store;
		start();
	}

	public void run() {
		File dir = new File(CommunicatorServlet.REALPATH+"/WEB-INF/"+store+"/");
		dir.mkdirs();
		Enumeration keys = messages.keys();
		while (keys.hasMoreElements()) {
			String to = (String)keys.nextElement();
			if (to.equals("___")) {
				continue;
			}
			Vector v = (Vector)messages.get(to);
			for (int i=0; i<v.size(); i++) {
				String text = to+"\nStation \""+WebConfig.getStation()+"\" "+entry.getDate()+" "+entry.getTime()+"\n"+v.elementAt(i)+"\n";
				if (zeile3.length() > 0) {
					text = text + zeile3 + "\n";
				}
				try {
					File f = File.createTempFile(store.substring(0,3), ".dat", dir);
					new TextFileUTF8(f.getPath()).write(text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
