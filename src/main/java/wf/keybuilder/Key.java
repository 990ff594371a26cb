package wf.keybuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Licence key of one installation (WEB-INF/key.keyp), bound to the controller number. Only a
 * key written by writeToFile loads; the callers delete the file when it no longer holds.
 */
public class Key implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String steuerungsnummer;
	// ASM = alarm service management: mail, SMS and fax messages
	protected boolean asm;
	// set for the keys the demo modes write on every start
	protected boolean demo;

	public Key(String steuerungsnummer, boolean asm, boolean demo) {
		this.steuerungsnummer = steuerungsnummer;
		this.asm = asm;
		this.demo = demo;
	}

	public void writeToFile(String file) {
		try {
			ObjectOutputStream oo = new ObjectOutputStream(new FileOutputStream(file));
			oo.writeObject(this);
			oo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or holds no key.
	 */
	public static Key loadFromFile(String file) {
		Key result = null;
		try {
			ObjectInputStream oi = new ObjectInputStream(new FileInputStream(file));
			try {
				result = (Key)oi.readObject();
			} finally {
				oi.close();
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public String getSteuerungsnummer() {
		return steuerungsnummer;
	}

	public boolean isASM() {
		return asm;
	}
}
