package wf.rueckmeldung;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the station's report, the alarm protocol of the current month (yyyy-MM.rpt, written by
 * ReportGenerator; empty when there is none yet), to the support URL: at start and then once a
 * day, as a POST with the customer (kunde) and file name (datei) as parameters. A login the
 * server asks for comes from the default Authenticator.
 */
public class ProtokollTimer extends Timer {

	public static ProtokollTimer timer = null;

	public ProtokollTimer(boolean daemon, final String supportUrl, final String appDir, final String customer) {
		super(daemon);
		schedule(new TimerTask() {
			public void run() {
				try {
					String datei = new SimpleDateFormat("yyyy-MM").format(new Date()) + ".rpt";
					File f = new File(appDir + "/" + datei);
					byte[] bits = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
					URL url = new URL(supportUrl + (supportUrl.indexOf('?') < 0 ? "?" : "&")
							+ "kunde=" + URLEncoder.encode(customer, "UTF-8")
							+ "&datei=" + URLEncoder.encode(datei, "UTF-8"));
					HttpURLConnection con = (HttpURLConnection)url.openConnection();
					con.setConnectTimeout(30000);
					con.setReadTimeout(30000);
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "text/plain");
					int code;
					try {
						try (OutputStream out = con.getOutputStream()) {
							out.write(bits);
						}
						code = con.getResponseCode();
					} finally {
						con.disconnect();
					}
					if (code != HttpURLConnection.HTTP_OK) {
						System.out.println("Rueckmeldung an " + url.getHost() + " fehlgeschlagen: HTTP " + code);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, 24 * 3600000L);
	}
}
