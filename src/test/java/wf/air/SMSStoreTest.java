/*
 * Sends one SMS through SMSThread and checks the single file in WEB-INF/smsstore. It then checks
 * that TodayThread.clearSMSDirectory keeps a file that is still fresh and deletes it once its
 * modification time lies two days back.
 */
package wf.air;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;
import wf.addons.SMSThread;

public class SMSStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void smsGoToTheStoreThatClearSMSDirectoryEmpties() throws Exception {
		CommunicatorServlet.REALPATH = tmp.getRoot().getPath();
		WebConfig.setAppDir(tmp.newFolder("app").getPath());
		ReportGeneratorEntry entry = new ReportGeneratorEntry();
		entry.setDate("01.02.2024");
		entry.setTime("10:00:00");
		Vector v = new Vector();
		v.add("fault on compressor 3 \"K3\"");
		Hashtable messages = new Hashtable();
		messages.put("01701", v);
		// one message per number and file, as FaxThreadTest shows for the faxes
		new SMSThread(messages, entry, "Kompressor 3 steht ").join(5000);

		File sms = new File(tmp.getRoot(), "WEB-INF/smsstore").listFiles()[0];
		String text = new String(Files.readAllBytes(sms.toPath()), "UTF-8");
		// The file holds the number, a line ending with date and time, the message and the extra
		// text, each line ending in \n.
		assertTrue(text, text.matches("01701\n.*01.02.2024 10:00:00\nfault on compressor 3 \"K3\"\nKompressor 3 steht \n"));

		// The empty run gives the thread nothing to do, so only the directly called
		// clearSMSDirectory acts.
		TodayThread t = new TodayThread("", "localhost", 10050, false) {
			public void run() {
			}
		};
		t.clearSMSDirectory();
		assertTrue(sms.exists());
		// Two days back in milliseconds; after that the same call removes the file.
		sms.setLastModified(System.currentTimeMillis()-2*24*3600*1000L);
		t.clearSMSDirectory();
		assertFalse(sms.exists());
	}
}
