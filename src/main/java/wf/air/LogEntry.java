package wf.air;

import java.io.Serializable;

/**
 * One record of a .LOG file as LogReader decodes it.
 */
public class LogEntry implements Serializable {

	protected long time;
	protected String verbrauch, din, dout;
	protected int ae1, ae2, ae3, ae4;
	protected LogModul[] modules;

	public LogEntry(int anzahl) {
		modules = new LogModul[anzahl];
	}

	public void setTime(long sekunden) {
		time = sekunden;
	}

	public long getTime() {
		return time;
	}

	/** 8 hex digits of the float */
	public void setVerbrauch(String hex) {
		verbrauch = hex;
	}

	public void setDIN(String hex) {
		din = hex;
	}

	public void setDOUT(String hex) {
		dout = hex;
	}

	public void setAe1(int v) {
		ae1 = v;
	}

	public int getAe1() {
		return ae1;
	}

	public void setAe2(int v) {
		ae2 = v;
	}

	public int getAe2() {
		return ae2;
	}

	public void setAe3(int v) {
		ae3 = v;
	}

	public int getAe3() {
		return ae3;
	}

	public void setAe4(int v) {
		ae4 = v;
	}

	public int getAe4() {
		return ae4;
	}

	public void setLogModules(LogModul modul, int pos) {
		modules[pos] = modul;
	}
}
