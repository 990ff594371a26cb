package wf.air.binaer;

import wf.air.ControlStateThread;

/**
 * Der Schaltzustand der Steuerung, wie sie ihn liefert: ein Wert je Byte in all
 * (ControlStateThread schreibt sie so weg). Kein Code legt die Positionen fest; sie gelten hier,
 * an dieser einen Stelle:
 * 0 Schaltzustand (nur bei 0 wertet der ReportGenerator aus), 1 Druckprofil, 2 Druckprofil
 * der Schaltuhr (0 = keines), 3 Schaltpunkt der Schaltuhr, 4 Jahr - 2000, 5 Monat, 6 Tag,
 * 7 Konfiguration geändert (1), 8 Anzahl der Module, ab 9 je Modul 9 Bytes: Modulnummer,
 * Gesamtlaufzeit und Lastlaufzeit in Minuten, je 4 Bytes, höchstes zuerst.
 */
public class ControlState {

	public int[] all;

	public ControlState(int[] all) {
		this.all = all;
	}

	public int getSchaltZustand() {
		return all[0];
	}

	public int getDruckprofil() {
		return all[1];
	}

	public int getDruckprofilSchaltuhr() {
		return all[2];
	}

	public int getSchaltPunktSchaltuhr() {
		return all[3];
	}

	public int getYear() {
		return 2000 + all[4];
	}

	public int getMonth() {
		return all[5];
	}

	public int getDay() {
		return all[6];
	}

	public boolean isConfigChanged() {
		return all[7] == 1;
	}

	public ControlStateModul[] getModules() {
		ControlStateModul[] mods = new ControlStateModul[all[8]];
		for (int i = 0; i < mods.length; i++) {
			int p = 9 + i * 9;
			mods[i] = new ControlStateModul(all[p], minuten(p + 1), minuten(p + 5));
		}
		return mods;
	}

	private long minuten(int p) {
		return (long)all[p] << 24 | all[p + 1] << 16 | all[p + 2] << 8 | all[p + 3];
	}

	/**
	 * Hängt den Zustand an die Tagesdatei states/yyyyMMdd.state an, in einem eigenen Thread.
	 */
	public void saveToFile() {
		new ControlStateThread(this);
	}
}
