package wf.webservice;

import java.util.Vector;

import util.WebConfig;
import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.ReportGeneratorEntry;

/**
 * Liefert die Flags eines ReportGeneratorEntry als Texte, in der Reihenfolge und mit den Worten
 * der Fax- und SMS-Meldungen des ReportGenerator: Master-AE, Kompressor-AE (Temperatur oder
 * Universalsensor, nach Sensortyp aus cfg), Kompressorstoerung mit Ursache, Kompressorservice,
 * Analogmodule und deren Digitaleingaenge. Mit Masken kommen die Titel in Anfuehrungszeichen dazu.
 */
public class AlarmHelper {

	protected static final String[] URSACHEN = {"", " (load measuring divergence)", " (unload measuring divergence)", " (standby measuring divergence)", " (no motor signal)"};

	protected String           date;
	protected String           time;
	protected String           station;
	protected Vector           messages = new Vector();
	protected AlarmServiceMask asm;
	protected DigitalMask      dm;

	public AlarmHelper(ReportGeneratorEntry entry, String station, Config cfg) {
		this(entry, station, cfg, null, null);
	}

	/**
	 * asm und dm liefern die Titel; null laesst sie weg.
	 */
	public AlarmHelper(ReportGeneratorEntry entry, String station, Config cfg, AlarmServiceMask asm, DigitalMask dm) {
		this.date    = entry.getDate();
		this.time    = entry.getTime();
		this.station = station;
		this.asm     = asm;
		this.dm      = dm;
		int APIoffset = 4;
		for (int i=1; i<5; i++) {
			if (entry.getMMFlag(i) == 1) {
				messages.add("fault on AE"+i+ae(i));
			}
		}
		for (int i=1; i<WebConfig.COMPCOUNT+1; i++) {
			int ae2 = APIoffset+(i*2);
			if (entry.getAesFlag(ae2) == 1) {
				String art = cfg.getSensorTypAE5ToAE132(ae2) == 142 ? "universal sensor compressor " : "temperature compressor ";
				messages.add(art+i+kanal(i));
			}
			if (entry.getCompressorFlag(i) == 1) {
				int grund = entry.getCauses(i);
				messages.add("fault on compressor "+i+kanal(i)+(grund < URSACHEN.length ? URSACHEN[grund] : ""));
			}
			if (entry.getCompressorServiceFlag(i) == 1) {
				messages.add("servicemessage on compressor "+i+kanal(i));
			}
		}
		// Modulbereich und Digitalports wie ReportGenerator (aestart/aeende, getRealPortNumber).
		int start = 33;
		int ende  = 65;
		if (WebConfig.MODEL.equals("MM")) {
			start = 17;
			ende  = 25;
		}
		String[] buchstaben = {"S", "M", "B"};
		for (int i=start; i<ende; i++) {
			for (int e=1; e<3; e++) {
				int nr = APIoffset+(i*2-2+e);
				if (entry.getAesFlag(nr) == 1) {
					messages.add("fault on analog modul "+i+" AE"+e+ae(nr));
				}
			}
			for (int d=0; d<3; d++) {
				int port = (i-start)*3+d+1;
				if (entry.getDis(port) == 1) {
					messages.add("fault on digital input "+i+" "+buchstaben[d]+(dm == null ? "" : " \""+dm.getTitel(port)+"\""));
				}
			}
		}
	}

	protected String kanal(int i) {
		return asm == null ? "" : " \""+asm.getChannelTitle(""+i)+"\"";
	}

	protected String ae(int nr) {
		return asm == null ? "" : " \""+asm.getAETitle(""+nr)+"\"";
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getStation() {
		return station;
	}

	public String[] getMessages() {
		String[] result = new String[messages.size()];
		messages.copyInto(result);
		return result;
	}
}
