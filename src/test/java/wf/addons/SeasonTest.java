package wf.addons;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import wf.air.TodayThread;

public class SeasonTest {

	private TimeZone zone = TimeZone.getDefault();

	@After
	public void zurueck() {
		TimeZone.setDefault(zone);
		TodayThread.LAST_TIMESTAMP = -1;
	}

	@Test
	public void neuerZyklusNachDerZeitumstellung() {
		// as TodayThread calls it: at start, then in each new cycle, each time a new Season
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		new Season().proceedStartEvent();

		// summer to winter time: the machine's zone offset drops by an hour
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
		TodayThread.LAST_TIMESTAMP = 10740;
		new Season().checkActualDate();
		assertEquals(-1, TodayThread.LAST_TIMESTAMP);

		// once per change: the next cycle carries on
		TodayThread.LAST_TIMESTAMP = 7200;
		new Season().checkActualDate();
		assertEquals(7200, TodayThread.LAST_TIMESTAMP);
	}
}
