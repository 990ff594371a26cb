package wf.air.binaer;

/**
 * Laufzeiten eines Moduls aus dem Schaltzustand der Steuerung.
 */
public class ControlStateModul {

	protected int modulNummer;
	protected long gesamtzeit;
	protected long lastzeit;

	public ControlStateModul(int nummer, long gesamtMinuten, long lastMinuten) {
		modulNummer = nummer;
		gesamtzeit = gesamtMinuten;
		lastzeit = lastMinuten;
	}

	public int getModulNummer() {
		return modulNummer;
	}

	public long getGesamtzeitMinutes() {
		return gesamtzeit;
	}

	public long getLastzeitMinutes() {
		return lastzeit;
	}
}
