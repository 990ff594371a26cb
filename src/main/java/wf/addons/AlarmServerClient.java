package wf.addons;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import util.WebConfig;
import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.ReportGeneratorEntry;
import wf.webservice.AlarmHelper;

/**
 * Meldet einen ReportGeneratorEntry an den Alarmserver (ein Dienst ausserhalb). Die Einstellung
 * alarmserver nennt den Host, wahlweise als host:port; ohne Port gilt PORT (4711). Protokoll: je
 * Meldung eine TCP-Verbindung mit Text in UTF-8, Zeile 1 "Station;Datum;Zeit", danach je Flag eine
 * Zeile mit dem Text von AlarmHelper (mit Titeln); das Schliessen beendet die Meldung. Ein Entry
 * ohne Flags besteht nur aus Zeile 1. Der Thread startet sich selbst, damit ein nicht
 * erreichbarer Server den Abfragezyklus nicht aufhaelt.
 */
public class AlarmServerClient extends Thread {

	protected static final int PORT = 4711;

	protected String      host;
	protected AlarmHelper alarm;

	public AlarmServerClient(String host, AlarmServiceMask asm, Config cfg, DigitalMask dm, ReportGeneratorEntry entry) {
		this.host  = host;
		this.alarm = new AlarmHelper(entry, WebConfig.getStation(), cfg, asm, dm);
		start();
	}

	public void run() {
		String h    = host;
		int    port = PORT;
		int    p    = h.lastIndexOf(':');
		try {
			if (p > 0) {
				port = Integer.parseInt(h.substring(p+1));
				h    = h.substring(0, p);
			}
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(h, port), 5000);
				Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
				w.write(alarm.getStation()+";"+alarm.getDate()+";"+alarm.getTime()+"\n");
				String[] m = alarm.getMessages();
				for (int i=0; i<m.length; i++) {
					w.write(m[i]+"\n");
				}
				w.flush();
			} finally {
				s.close();
			}
		} catch (Exception e) {
			System.out.println("AlarmServer "+host+": "+e);
		}
	}
}
