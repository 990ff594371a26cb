package wf.air;

import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CosinusMask {
	/**
	 * enthaelt Zeilennummer als Key und Zeile als Value
	 */
	protected Hashtable lines = new Hashtable();

	/**
	 * legt die Datei mit Standardwerten an, falls sie noch nicht existiert
	 * 
	 * @param path
	 *            String
	 */
	public void generateInitialFile(String path) {
		// An existing file is never overwritten, even a short one. Short files are topped up when
		// loaded instead.
		File fil = new File(path);
		if (fil.exists() == false) {
			String mincos = "";
			String maxcos = "";
			String motorkw = "";
			String voltage = "";
			String lastA = "";
			String leerA = "";
			String band = "0.00;0.00;";
			String alarmFlags = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;";
			String alarmValsKW = "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;";

			String lastAlarmWert = "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;";
			String leerLaufAlarmWert = "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;";
			String ausAlarmWert = "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;";

			String LAWZeit = "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;";
			String LLAWZeit = "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;";
			String AAWZeit = "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;";
			String MotorZeit = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;";

			// The order here fixes keys 10 to 16, which the getters read by number. Reordering
			// would shift every later line.
			String add = lastAlarmWert + "\n" + leerLaufAlarmWert + "\n" + ausAlarmWert + "\n" + LAWZeit + "\n" + LLAWZeit + "\n" + AAWZeit + "\n" + MotorZeit;

			for (int i = 1; i < 33; i++) {
				mincos += "0.60;";
				maxcos += "0.90;";
				motorkw += "0.00;";
				voltage += "400.00;";
				lastA += "0.00;";
				leerA += "0.00;";
			}
			// This concatenation order must match the keys: 1 to 6 from the loop, 7 band, 8 flags,
			// 9 kW thresholds, 10 to 16 from add, then 17 scale and 18 blocker.
			String f = mincos + "\n" + maxcos + "\n" + motorkw + "\n" + voltage + "\n" + lastA + "\n" + leerA + "\n" + band + "\n" + alarmFlags + "\n" + alarmValsKW + "\n" + add;

			String skalierung = "0.00;";
			f += "\n" + skalierung;
			// ->alarmblocker setzen
			String alarmblocker = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;";
			f += "\n" + alarmblocker;

			TextFile tf = new TextFile(path);
			tf.write(f);
		}
	}

	/**
	 * 
	 * @param path
	 *            String
	 * @return CosinusMask
	 */
	public static CosinusMask loadFromFile(String path) {
		// Stays null if the file cannot be opened. Once the mask exists, a later exception returns
		// it with only the lines read so far and no defaults added.
		CosinusMask result = null;
		FileInputStream file = null;
		try {
			file = new FileInputStream(path);
			// einlesen der Zeichen
			BufferedReader read = new BufferedReader(new InputStreamReader(
					file));
			result = new CosinusMask();
			String line = "";
			int count = 1;
			while ((line = read.readLine()) != null) {
				// readLine drops the line break, and substring then drops the last character,
				// expected to be ';'. An empty line makes substring(0, -1) throw, which ends the
				// load at that line.
				result.lines.put(count + "", line.substring(0, line.length() - 1));
				count++;
			}
			read.close();
			if (count == 8) {
				result.lines.put("8", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			file.close();
			// ---> neue Version alte erweitern
			if (result.lines.size() == 8) {
				result.lines.put("9", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
			}
			if (result.lines.size() == 9) {
				result.lines.put("10", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("11", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("12", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("13", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
				result.lines.put("14", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
				result.lines.put("15", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
			}
			if (result.lines.size() == 15) {
				result.lines.put("16", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			if (result.lines.size() == 16) {
				result.lines.put("17", "0.00;");
			}
			if (result.lines.size() == 17) {
				// -> alarmblocker setzen (0 = aktiv, 1 = blockiert)
				result.lines.put("18", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			// <--- neue Version
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * laedt die Maske ueber einen InputStream
	 * 
	 * @param in
	 *            InputStream
	 * @return CosinusMask
	 */
	public static CosinusMask loadFromStream(InputStream in) {
		// The mask is created before reading, so this method does not return null. A read error
		// returns the lines read so far.
		CosinusMask result = null;
		try {
			result = new CosinusMask();
			// einlesen der Zeichen
			BufferedReader read = new BufferedReader(new InputStreamReader(in));
			String line = "";
			int count = 1;
			while ((line = read.readLine()) != null) {
				result.lines.put(count + "", line.substring(0, line.length() - 1));
				count++;
			}
			read.close();
			// Same upgrade cascade as loadFromFile. Both must stay identical so that file and
			// stream yield the same 18-line layout.
			if (count == 8) {
				result.lines.put("8", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			// ---> neue Version alte erweitern
			if (result.lines.size() == 8) {
				result.lines.put("9", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
			}
			if (result.lines.size() == 9) {
				result.lines.put("10", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("11", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("12", "0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
				result.lines.put("13", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
				result.lines.put("14", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
				result.lines.put("15", "30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;");
			}
			if (result.lines.size() == 15) {
				result.lines.put("16", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			if (result.lines.size() == 16) {
				result.lines.put("17", "0.00;");
			}
			if (result.lines.size() == 17) {
				// -> alarmblocker setzen (0 = aktiv, 1 = blockiert)
				result.lines.put("18", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
			}
			// <--- neue Version
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * schreiben zurueck in die Datei
	 * 
	 * @param path
	 *            String
	 */
	public synchronized void writeToFile(String path) {
		StringBuffer buff = new StringBuffer();
		// Always writes exactly 18 lines, numbered 1 to 18. A missing line is written as a bare
		// ';'.
		for (int i = 1; i < 19; i++) {
			String val = (String) lines.get(i + "");
			if (val == null) {
				val = "";
			}
			buff.append(val + ";\n");
		}
		TextFile tf = new TextFile(path);
		String all = buff.toString();
		// Lines rebuilt by setters already end in ';', so appending one more doubles it. This
		// collapses the pair back to a single separator.
		all = Parser.replace(all, ";;", ";");
		tf.write(all);
	}

	/**
	 * schreibt in den OutputStream
	 * 
	 * @param out
	 *            OutputStream
	 */
	public synchronized void writeToStream(OutputStream out) {
		// Same serialisation as writeToFile. The stream is flushed but left open for the caller.
		StringBuffer buff = new StringBuffer();
		for (int i = 1; i < 19; i++) {
			String val = (String) lines.get(i + "");
			if (val == null) {
				val = "";
			}
			buff.append(val + ";\n");
		}
		String erg = buff.toString();
		erg = Parser.replace(erg, ";;", ";");
		// getBytes uses the platform default charset.
		byte[] bits = erg.getBytes();
		try {
			out.write(bits);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * liefert den Wert 0=aktiv 1=blockiert fuer den eingegebenen Alarm
	 * 
	 * @param nr
	 *            int 1-32
	 * @return int
	 */
	public int getAlarmBlocked(int nr) {
		int result = 0;
		String zeile = (String) lines.get("18");
		// nr is 1-based. A position below 1 or past the end of the line returns 0, and a
		// non-numeric entry throws NumberFormatException.
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == nr) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt den jeweiligen Eintrag
	 * 
	 * @param compnummer
	 *            int 1-32
	 * @param val
	 *            String (0=aktiv 1=blockiert)
	 */
	public void setAlarmBlocked(int compnummer, String val) {
		// Entries are replaced by position. An out-of-range compnummer changes no value but still
		// rebuilds the line with a trailing ';'. val is stored exactly as given.
		if (val == null) {
			val = "0";
		}
		String zeile = (String) lines.get("18");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("18", newLine);
	}

	/**
	 * liefert die Skalenwerte
	 * 
	 * @return float
	 */
	public float getSkale() {
		float result = 0;
		String zeile = (String) lines.get("17");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == 1) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt die Skalenwerte
	 * 
	 * @param val
	 *            String
	 */
	public void setSkale(String val) {
		// A null value becomes "0,00", which the comma replacement below stores as "0.00".
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("17");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == 1) {
				// A comma decimal is turned into a dot so that Float.parseFloat can read it later:
				// "1,25" is stored as "1.25".
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("17", newLine);
	}

	/**
	 * liefert die Warnzeit
	 * 
	 * @param number
	 *            int 1-32 (komponnumber)
	 * @return long
	 */
	public long getMotorWarnzeit(int number) {
		long result = 0;
		String zeile = (String) lines.get("16");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * A time as a whole number of the text: "12,7" becomes "12.7" and is stored as 12. null and
	 * unparsable input such as "abc" give 0.
	 */
	private static String ganzeZahl(String val) {
		if (val == null) {
			return "0";
		}
		try{
			return ""+(int)Float.parseFloat(Parser.replace(val, ",", "."));
		} catch(Exception e){
			return "0";
		}
	}

	/**
	 * setzt die Motor Warnzeit fuer die jeweilige Komponente
	 * 
	 * @param compnummer
	 *            int 1-32
	 * @param val
	 *            String
	 */
	public void setMotorWarnzeit(int compnummer, String val) {
		// The warning time is stored as a whole number because getMotorWarnzeit parses it with
		// Integer.parseInt.
		val = ganzeZahl(val);
		String zeile = (String) lines.get("16");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("16", newLine);
	}

	/**
	 * liefert Max Wert in KW (fuer Anzeige)
	 * 
	 * @return float
	 */
	public float getPMaxVisual() {
		float result = 0;
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == 2) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt Max Wert KW
	 * 
	 * @param val
	 *            String
	 */
	public void setPMaxVisual(String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == 2) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("7", newLine);
	}

	/**
	 * liefert Min Wert in KW (fuer Anzeige)
	 * 
	 * @return float
	 */
	public float getPMinVisual() {
		float result = 0;
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == 1) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt Min Wert KW
	 * 
	 * @param val
	 *            String
	 */
	public void setPMinVisual(String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == 1) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("7", newLine);
	}

	/**
	 * liefert den Wert aus der Liste der Last Alarm Werter (L-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return float
	 */
	public float getLastAlarmWert(int number) {
		float result = 0;
		String zeile = (String) lines.get("10");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @param val
	 *            String
	 */
	public void setLastAlarmWert(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("10");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("10", newLine);
	}

	/**
	 * liefert den Wert aus der Liste der Leerlauf Alarm Werte (LL-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return float
	 */
	public float getLeerLaufAlarmWert(int number) {
		float result = 0;
		String zeile = (String) lines.get("11");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @param val
	 *            String
	 */
	public void setLeerLaufAlarmWert(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("11");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("11", newLine);
	}

	/**
	 * liefert den Wert aus der Liste der Aus Alarm Werte (AA-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return float
	 */
	public float getAusAlarmWert(int number) {
		float result = 0;
		String zeile = (String) lines.get("12");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @param val
	 *            String
	 */
	public void setAusAlarmWert(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("12");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("12", newLine);
	}

	/**
	 * liefert den Wert aus der Liste (L-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return long
	 */
	public long getLAWZeit(int number) {
		long result = 0;
		String zeile = (String) lines.get("13");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt die LAW-Warnzeit fuer die jeweilige Komponente
	 * 
	 * @param compnummer
	 *            int 1-32
	 * @param val
	 *            String
	 */
	public void setLAWZeit(int compnummer, String val) {
		// The value is stored as a whole number because getLAWZeit parses with Integer.parseInt,
		// as in setMotorWarnzeit. The same applies to setLLAWZeit and setAAWZeit.
		val = ganzeZahl(val);
		String zeile = (String) lines.get("13");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("13", newLine);
	}

	/**
	 * liefert den Wert aus der Liste (LL-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return long
	 */
	public long getLLAWZeit(int number) {
		long result = 0;
		String zeile = (String) lines.get("14");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt die LLAW-Warnzeit fuer die jeweilige Komponente
	 * 
	 * @param compnummer
	 *            int 1-32
	 * @param val
	 *            String
	 */
	public void setLLAWZeit(int compnummer, String val) {
		val = ganzeZahl(val);
		String zeile = (String) lines.get("14");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("14", newLine);
	}

	/**
	 * liefert den Wert aus der Liste (AA-1 (Bremsen))
	 * 
	 * @param number
	 *            int (1-32 (komponnumber))
	 * @return long
	 */
	public long getAAWZeit(int number) {
		long result = 0;
		String zeile = (String) lines.get("15");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt die AAW-Warnzeit fuer die jeweilige Komponente
	 * 
	 * @param compnummer
	 *            int 1-32
	 * @param val
	 *            String
	 */
	public void setAAWZeit(int compnummer, String val) {
		val = ganzeZahl(val);
		String zeile = (String) lines.get("15");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("15", newLine);
	}

	/**
	 * liefert den Lastlauf-Wert fuer die jeweilige Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentennummer)
	 * @return float
	 */
	public float getLastlaufAmpere(int number) {
		float result = 0;
		String zeile = (String) lines.get("5");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt den Lastlauf-Wert fuer die jeweilige Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentennummer)
	 * @param val
	 *            String
	 */
	public void setLastlaufAmpere(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("5");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("5", newLine);
	}

	/**
	 * liefert den AE-Alarmschwellwert fuer das KW Ereignis
	 * 
	 * @param number
	 *            int 1-32 (kompnumber)
	 * @return float
	 */
	public float getAlarmKWSchwellwert(int number) {
		float result = 0;
		String zeile = (String) lines.get("9");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt den AE-Alarmschwellwert fuer das KW Ereignis
	 * 
	 * @param number
	 *            int 1-32 (kompnumber)
	 * @param val
	 *            String
	 */
	public void setAlarmKWSchwellwert(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("9");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("9", newLine);
	}

	/**
	 * liefert den Leerlauf-Wert fuer die jeweilige Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentennummer)
	 * @return float
	 */
	public float getLeerlaufAmpere(int number) {
		float result = 0;
		String zeile = (String) lines.get("6");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt den Leerlauf-Wert fuer die jeweilige Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentennummer)
	 * @param val
	 *            String
	 */
	public void setLeerlaufAmpere(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("6");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("6", newLine);
	}

	/**
	 * liefert den Spannungswert fuer die jeweilige Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentennummer)
	 * @return float
	 */
	public float getVoltage(int number) {
		float result = 0;
		String zeile = (String) lines.get("4");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * A null value becomes 400 V, the same default that generateInitialFile writes.
	 */
	public void setVoltage(int number, String val) {
		if (val == null) {
			val = "400,00";
		}
		String zeile = (String) lines.get("4");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("4", newLine);
	}

	/**
	 * liefert den Leerlaufcosinuswert der jeweiligen Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @return float
	 */
	public float getLeerlaufCos(int number) {
		float result = 0;
		String zeile = (String) lines.get("1");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * liefert den Lastlauf-Cosinuswert der jeweiligen Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @return float
	 */
	public float getLastlaufCos(int number) {
		float result = 0;
		String zeile = (String) lines.get("2");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * liefert den Motornennleistungswert der jeweiligen Komponente in KW
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @return float
	 */
	public float getMotorKW(int number) {
		float result = 0;
		String zeile = (String) lines.get("3");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == number) {
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * setzt den Leerlaufcosinuswert der jeweiligen Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @param val
	 *            String
	 */
	public void setLeerlaufCos(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("1");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("1", newLine);
	}

	/**
	 * setzt den Lastlaufcosinuswert der jeweiligen Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @param val
	 *            String
	 */
	public void setLastlaufCos(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("2");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("2", newLine);
	}

	/**
	 * setzt den Motornennleistungswert in KW der jeweiligen Komponente
	 * 
	 * @param number
	 *            int 1-32 (komponentenummer)
	 * @param val
	 *            String
	 */
	public void setMotorKW(int number, String val) {
		if (val == null) {
			val = "0,00";
		}
		String zeile = (String) lines.get("3");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == number) {
				wert = Parser.replace(val, ",", ".");
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("3", newLine);
	}

	/**
	 * Three-phase active power in kW: sqrt(3) * U * I * cos / 1000. Example: 400 V, 10 A and cos
	 * 0.90 give 400 * 10 * 0.90 * 1.732 / 1000 = 6.24 kW.
	 */
	public static float getPowerFixComp(CosinusMask cos, int compnumber,
			float amperes) {
		float result = 0;
		// U
		float volt = cos.getVoltage(compnumber);
		// cos 2
		float c_last = cos.getLastlaufCos(compnumber);
		// cos 1
		float c_leer = cos.getLeerlaufCos(compnumber);

		float c_diff = c_last - c_leer;
		// b2
		float btop = cos.getLastlaufAmpere(compnumber);
		// b1
		float blow = cos.getLeerlaufAmpere(compnumber);
		// b2-b1
		float b_diff = btop - blow;
		// b-b1
		float step = amperes - blow;

		float v = (c_diff / b_diff) * step;

		// cos 1 + v
		float c = c_leer + v;
		
		 // The cos is interpolated between idle and load current. It is the load cos once amperes
		 // reach the load current btop, and the idle cos at or below the idle current blow.
		 if (amperes >= btop) c = c_last;
		 else if (amperes <= blow) c = c_leer;
		

		result = (volt * amperes * c * (float) Math.sqrt(3)) / 1000; // in KW
		return result;
	}
	
	/**
	 * Power at full-load cos for the given current, plus 25 %. Example: 400 V, 10 A and cos 0.90
	 * give 6.24 kW, and adding 25 % gives 7.79 kW.
	 */
	public static float getMaxPowerRange(CosinusMask cos, int compnumber, float amperes)
	{
		float result = 0;
		// U
		float volt = cos.getVoltage(compnumber);
		// cos 2
		float c_last = cos.getLastlaufCos(compnumber);
		//Maxwert
		result = (volt * amperes * c_last * (float) Math.sqrt(3)) / 1000; // in KW
		//PLUS 25%
		result += result*0.25f;
		return result;
	}
	
	/**
	 * Component compnr owns the analog input pair 2*compnr+3 and 2*compnr+4: component 1 uses 5
	 * and 6, component 32 uses 67 and 68. Either input of type 132 is enough, but both the load
	 * and the idle current must also be above 0.
	 */
	public static boolean isRealPowerable(CosinusMask cos, Config cfg, int compnr)
	{
		boolean result = false;
		int ae1 = 4+(compnr*2 - 1);
		int ae2 = 4+(compnr*2);
		int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
		int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
		if ((aetyp == 132) || (aetyp2 == 132))
		{
			//falls Leistungsmesser definiert ist diese Komponente auch messbar
			if ((cos.getLastlaufAmpere(compnr) > 0) && (cos.getLeerlaufAmpere(compnr) > 0))
			{
				result = true;	
			}
		}
		return result;
	}
	
	/**
	 * Uses the first input of the pair (5 for component 1). Its 4 mA and 20 mA values and alarm
	 * min and max go with ae1val into Util.getRealGKVerbrauchsValue to give a current. Power then
	 * follows getPowerFixComp, so the same cos interpolation applies. It is computed as float and widened
	 * to double.
	 */
	public static double getRealPower(CosinusMask cos, Config cfg, int compnr, int ae1val)
	{
		double result = 0;
		int ae1 = 4+(compnr*2 - 1);
		//e1
		float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
		float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
		double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
		double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
		
        int aeval = ae1val;
		float amperes = 0;
		amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
		float power = getPowerFixComp(cos, compnr, amperes);
		result = power;		
		return result;
	}

	
	/**
	 * Same as getRealPower, but for the second input of the pair (6 for component 1).
	 */
	public static double getRealPowerAE2(CosinusMask cos, Config cfg, int compnr, int ae2val)
	{
		double result = 0;
		int ae2 = 4+(compnr*2);
		//e2
		float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
		float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
		double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
		double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
		
        int aeval = ae2val;
		float amperes = 0;
		amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
		float power = getPowerFixComp(cos, compnr, amperes);
		result = power;		
		return result;

	}
	
	
	/**
	 * liest das Alarm-Flag fuer den jeweiligen Alarm
	 * 
	 * @param compnummer
	 *            int 1-32 (alarmindex)
	 * @return int
	 */
	public int getAlarmFlag(int compnummer) {
		int result = 0;
		String zeile = (String) lines.get("8");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (count == compnummer) {
				result = Integer.parseInt(val);
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * 
	 * @param compnummer
	 *            int 1-32 (alarmindex)
	 * @param val
	 *            String (0=neu 1=gesetzt)
	 */
	public void setAlarmFlag(int compnummer, String val) {
		if (val == null) {
			val = "0";
		}
		String zeile = (String) lines.get("8");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";
		while (tok.hasMoreElements()) {
			String wert = (String) tok.nextElement();
			if (count == compnummer) {
				wert = val;
			}
			newLine += wert + ";";
			count++;
		}
		lines.put("8", newLine);
	}

	/**
	 * TESTBLOCK
	 * 
	 * @param arg
	 *            String[]
	 */
	public static void main(String arg[]) {
		// Round trip: prints threshold 4, sets it to 0.00, saves, then reloads to show the value
		// survived the write.
		CosinusMask mask = CosinusMask.loadFromFile("C:/daten/mm2/COS.DAT");
		System.out.println("VORHER=" + mask.getAlarmKWSchwellwert(4));
		mask.setAlarmKWSchwellwert(4, "0.00");
		mask.writeToFile("C:/daten/mm2/COS.DAT");
		mask = null;
		mask = CosinusMask.loadFromFile("C:/daten/mm2/COS.DAT");
		System.out.println("NACHHER=" + mask.getAlarmKWSchwellwert(4));
	}

}
