package wf.webservice;

/**
 * Eine Alarmmeldung fuer den Webservice: Station, Datum, Zeit und die Meldungstexte.
 * ReportGenerator sammelt sie in TodayThread.ALARMS.
 */
public class Alarm {

	protected String   date;
	protected String   time;
	protected String   station;
	protected String[] messages;

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setMessages(String[] messages) {
		this.messages = messages;
	}
}
