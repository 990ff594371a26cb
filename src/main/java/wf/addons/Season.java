package wf.addons;

import java.util.TimeZone;

import wf.air.TodayThread;

/**
 * Sommer-/Winterzeit der Steuerung. No code here sets the controller's clock (its client has no
 * command for it): the controller changes its clock itself, and TodayThread meets a clock that
 * goes back by starting a new cycle (LAST_TIMESTAMP = -1). TodayThread calls checkActualDate only
 * when it starts a cycle, after that cycle has fetched the day file and the control state. When
 * this machine's zone has changed between summer and winter time, it prints so and sets
 * LAST_TIMESTAMP = -1, but the same loop's getCurrentData sets LAST_TIMESTAMP again right after,
 * so no further cycle follows (one does only when that fetch gets no record).
 */
public class Season {

	/**
	 * The zone offset in ms at the last look, null before the first.
	 */
	protected static Integer offset = null;

	/**
	 * Notes the season at the start of the monitoring.
	 */
	public void proceedStartEvent() {
		offset = aktuell();
	}

	public void checkActualDate() {
		int o = aktuell();
		if (offset != null && offset != o) {
			System.out.println("Zeitumstellung: neuer Abgleich mit der Steuerung");
			TodayThread.LAST_TIMESTAMP = -1;
		}
		offset = o;
	}

	private static int aktuell() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}
}
