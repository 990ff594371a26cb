package util;

import wf.air.binaer.BinEntry;

/**
 * Die Stelle im Simulations-Pool, die zuletzt abgespielt wurde. Gelesen wird nur die Position.
 */
public class SimulationEntry {

	protected int pos;

	public SimulationEntry(BinEntry entry, long secs, int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}
}
