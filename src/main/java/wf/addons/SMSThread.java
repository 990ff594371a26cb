package wf.addons;

import java.util.Hashtable;

import wf.air.ReportGeneratorEntry;

/**
 * Das SMS-Modem ist ein Geraet ausserhalb der Anwendung: die SMS gehen wie die Faxe (siehe
 * FaxThread) als Dateien in WEB-INF/smsstore, den TodayThread.clearSMSDirectory nach einem Tag
 * leert. zeile3 (die Alarmtexte) wird als letzte Zeile jeder SMS angehaengt.
 */
public class SMSThread extends FaxThread {

	public SMSThread(Hashtable messages, ReportGeneratorEntry entry, String zeile3) {
		super(messages, entry, zeile3, "smsstore");
	}
}
