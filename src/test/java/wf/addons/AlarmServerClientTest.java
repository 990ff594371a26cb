/*
 * Runs an AlarmServer on a free port and has AlarmServerClient deliver an entry with a compressor
 * fault and a digital input fault. The single text received is a header line of station, date and
 * time separated by semicolons, then one line per message with the titles from the masks, in the
 * wording AlarmHelper builds.
 */
package wf.addons;

import static org.junit.Assert.assertEquals;

import alarmserver.AlarmServer;

import org.junit.Test;

import util.WebConfig;
import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.ReportGeneratorEntry;

public class AlarmServerClientTest {

	@Test
	public void deliversTheEntryToTheAlarmServer() throws Exception {
		// With model MM the modules start at 17, so digital port 2 is (17 - 17) * 3 + 1 + 1 in
		// AlarmHelper: module 17, letter index 1, M.
		WebConfig.setModel("MM");
		WebConfig.setStation("Halle 1");
		ReportGeneratorEntry entry = new ReportGeneratorEntry();
		entry.setDate("01.02.2024");
		entry.setTime("10:00:00");
		entry.setCompressor(3, 1);
		// Cause 4 picks the last entry of AlarmHelper's cause texts, the no-motor-signal suffix.
		entry.setCauses(3, 4);
		entry.setDis(2, 1);
		AlarmServiceMask asm = new AlarmServiceMask();
		asm.setChannelTitle(3, "K3");
		DigitalMask dm = new DigitalMask();
		dm.setTitel(2, "Trockner");

		// Port 0 lets the system choose a free port, read back from the server socket.
		AlarmServer server = new AlarmServer(0);
		try {
			new AlarmServerClient("localhost:"+server.socket.getLocalPort(), asm, new Config(), dm, entry).join(10000);
			for (int i=0; i<50 && server.received.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals("Halle 1;01.02.2024;10:00:00\nfault on compressor 3 \"K3\" (no motor signal)\nfault on digital input 17 M \"Trockner\"\n", server.received.firstElement());
		} finally {
			server.socket.close();
		}
	}
}
