/*
 * Gives FaxThread a table from phone numbers to message lists and checks the fax store under
 * WEB-INF. Each number gets one file per message, with the number on the first line and the
 * message on the third. The ___ key gets no file.
 */
package wf.addons;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.CommunicatorServlet;
import wf.air.ReportGeneratorEntry;

public class FaxThreadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachMessageForEachNumberGoesToTheFaxStore() throws Exception {
		CommunicatorServlet.REALPATH = tmp.getRoot().getPath();
		ReportGeneratorEntry entry = new ReportGeneratorEntry();
		entry.setDate("01.02.2024");
		entry.setTime("10:00:00");
		Vector two = new Vector();
		two.add("fault on AE1 \"Netz\"");
		two.add("fault on compressor 3 \"K3\"");
		Vector one = new Vector();
		one.add("fault on AE1 \"Netz\"");
		Hashtable messages = new Hashtable();
		messages.put("0711", two);
		messages.put("0712", one);
		// This key carries two messages, yet the final count of three files shows that it produces
		// none.
		messages.put("___", two);
		new FaxThread(messages, entry).join(5000);

		// A sorted set makes the check independent of the order in which listFiles returns the
		// files.
		TreeSet got = new TreeSet();
		File[] faxe = new File(tmp.getRoot(), "WEB-INF/faxstore").listFiles();
		for (int i=0; i<faxe.length; i++) {
			// After splitting on \n, index 0 is the number and index 2 is the message.
			String[] lines = new String(Files.readAllBytes(faxe[i].toPath()), "UTF-8").split("\n");
			got.add(lines[0]+" "+lines[2]);
		}
		assertEquals("[0711 fault on AE1 \"Netz\", 0711 fault on compressor 3 \"K3\", 0712 fault on AE1 \"Netz\"]", got.toString());
		assertEquals(3, faxe.length);
	}
}
