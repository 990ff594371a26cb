package wf.addons;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Eigene Alarmtexte aus AlarmText.properties (UTF-8), die ReportGenerator als dritte Zeile der SMS
 * und Mails aneinanderhaengt. Schluessel: MasterAE.i, KompressorStoerung.i, KompressorService.i,
 * ModulAE1.i, ModulAE2.i, ModulS.i, ModulM.i, ModulB.i (i = AE- bzw. Modulnummer). Ein gesetzter
 * Text kommt mit einem Leerzeichen als Trenner zurueck, ein fehlender als "", nie null.
 */
public class AlarmText {

	protected Properties texte = new Properties();

	/**
	 * Eine fehlende oder unlesbare Datei ergibt ein AlarmText ohne Texte, nie null.
	 */
	public static AlarmText loadFromFile(String path) {
		AlarmText result = new AlarmText();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			result.texte.load(in);
		} catch (Exception e) {
		}
		return result;
	}

	protected String get(String key) {
		String t = texte.getProperty(key);
		return t == null ? "" : t+" ";
	}

	public String getTextMasterAE(int nr) {
		return get("MasterAE."+nr);
	}

	public String getTextKompressorStoerung(int nr) {
		return get("KompressorStoerung."+nr);
	}

	public String getTextKompressorService(int nr) {
		return get("KompressorService."+nr);
	}

	public String getModulTextAE1(int nr) {
		return get("ModulAE1."+nr);
	}

	public String getModulTextAE2(int nr) {
		return get("ModulAE2."+nr);
	}

	public String getModulTextS(int nr) {
		return get("ModulS."+nr);
	}

	public String getModulTextM(int nr) {
		return get("ModulM."+nr);
	}

	public String getModulTextB(int nr) {
		return get("ModulB."+nr);
	}
}
