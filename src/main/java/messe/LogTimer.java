package messe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import util.WebConfig;

import wf.air.TodayThread;
import wf.air.binaer.BinReader;

/**
 * Trade-fair mode (simulation=1 and messe=1): TodayThread replays the simulation into
 * TodayThread.DATA only (made new each day with today's date in its head). This timer writes it
 * every minute to that day's file yyyyMMdd.LOG in the app dir, so that charts and reports see it.
 */
public class LogTimer extends Timer {

	public LogTimer(boolean daemon) {
		super(daemon);
		schedule(new TimerTask() {
			public void run() {
				try {
					BinReader data = TodayThread.DATA;
					// an empty reader never overwrites the day file
					if (data != null && data.getEntries() != null && data.getEntries().length != 0) {
						// named by the date in its head, so yesterday's data never lands in today's file
						Date tag = new SimpleDateFormat("dd.MM.yyyy").parse(data.getHead().getDatum());
						data.writeToFile(WebConfig.getAppDir() + "/" + new SimpleDateFormat("yyyyMMdd").format(tag) + ".LOG");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, 60000L);
	}
}
