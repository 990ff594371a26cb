/*
 * Stand-in for the network client of the station's controller (an outside device). It serves a
 * folder on this machine that plays the controller's memory card, named by the system property
 * client.card (-Dclient.card=/path); host and port are ignored. On the card: the day files
 * yyyyMMdd.LOG and CONFIG.CFG, MEMORY.DAT with the records the controller holds in its memory
 * (records without head) and STATE.DAT with the control state, one value per byte.
 * Errors: 0 OK, 18 no card, 0x10 no such file, 1 failed.
 */
package client;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import wf.air.Config;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.ControlState;

public class Client {

	public static int FAILED_COUNT = 0;

	protected String localDir;
	protected File card;
	protected int error = 0;

	public Client(String host, int port, String localDir) {
		this.localDir = localDir;
		String c = System.getProperty("client.card");
		if (c != null)
			card = new File(c);
	}

	public int getError() {
		return error;
	}

	private boolean fehler(int e) {
		error = e;
		FAILED_COUNT = e == 0 ? 0 : FAILED_COUNT + 1;
		return e == 0;
	}

	private boolean karte() {
		return fehler(card != null && card.isDirectory() ? 0 : 18);
	}

	/**
	 * The file on the card, or null with the error set. Only plain names are served.
	 */
	private File datei(String name) {
		File f = new File(card, name);
		return karte() && fehler(f.isFile() && card.equals(f.getParentFile()) ? 0 : 0x10) ? f : null;
	}

	public String[] sendGetFileList() {
		if (!karte())
			return null;
		String[] files = card.list();
		Arrays.sort(files);
		return files;
	}

	public void getFile(String name) {
		File f = datei(name);
		try {
			if (f != null)
				Files.copy(f.toPath(), new File(localDir + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			fehler(1);
		}
	}

	public void removeFile(String name) {
		File f = datei(name);
		if (f != null && !f.delete())
			fehler(1);
	}

	/**
	 * Brings up the card again: the folder is made when it is missing.
	 */
	public void initializeCard() {
		fehler(card != null && (card.isDirectory() || card.mkdirs()) ? 0 : 18);
	}

	public Config getConfigFile() {
		File f = datei("CONFIG.CFG");
		return f == null ? null : Config.loadFromFile(f.getPath());
	}

	/**
	 * The record of the newest day file whose time of day is the latest not after now.
	 */
	public BinEntry[] getCurrentData() {
		String[] files = sendGetFileList();
		String tag = null;
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].matches("\\d{8}\\.LOG"))
				tag = files[i];
		// without a day file datei("") gives 0x10 (18 without a card)
		File f = datei(tag == null ? "" : tag);
		if (f == null)
			return null;
		BinReader r = new BinReader(f.getPath());
		r.loadAll();
		BinEntry[] e = r.getEntries();
		long jetzt = jetzt();
		for (int i = e == null ? -1 : e.length - 1; i >= 0; i--)
			if (e[i].getTime() <= jetzt)
				return new BinEntry[] { e[i] };
		fehler(0x10);
		return null;
	}

	/** Seconds since midnight by this machine's clock, the controller's clock. */
	private static long jetzt() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
	}

	/**
	 * The records of MEMORY.DAT whose time of day is not after now: the controller holds none
	 * ahead of its clock.
	 */
	public BinEntry[] getMemoryData() {
		File f = datei("MEMORY.DAT");
		try {
			if (f == null)
				return null;
			FileInputStream in = new FileInputStream(f);
			Vector<BinEntry> v = new Vector<BinEntry>();
			long jetzt = jetzt();
			for (BinEntry e : BinReader.getAdditional(in))
				if (e.getTime() <= jetzt)
					v.add(e);
			in.close();
			return v.toArray(new BinEntry[0]);
		} catch (Exception e) {
			fehler(1);
			return null;
		}
	}

	public ControlState getControlState() {
		File f = datei("STATE.DAT");
		try {
			if (f == null)
				return null;
			byte[] b = Files.readAllBytes(f.toPath());
			int[] all = new int[b.length];
			for (int i = 0; i < b.length; i++)
				all[i] = b[i] & 0xFF;
			return new ControlState(all);
		} catch (Exception e) {
			fehler(1);
			return null;
		}
	}
}
