/*
 * Round-trips a WF data file through WF.loadFromFile and writeToFile, then checks the rewritten
 * text and values read back from the copy.
 */
package wf.air;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WFTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadAndWriteBack() throws Exception {
		File in = tmp.newFile("WF.DAT");
		File out = new File(tmp.getRoot(), "WF2.DAT");
		Files.write(in.toPath(), "WF Werte\n10.5;20\n3;4;\n".getBytes());

		WF wf = WF.loadFromFile(in.getPath());
		wf.writeToFile(out.getPath());

		// The first data row lacked a trailing semicolon and the written copy adds it, while the
		// header line passes unchanged.
		assertEquals("WF Werte\n10.5;20;\n3;4;\n", new String(Files.readAllBytes(out.toPath())));
		WF again = WF.loadFromFile(out.getPath());
		assertEquals(20.0, again.getLeistung("2"), 0);
		assertEquals(3.0, again.getLastlauf("1"), 0);
	}
}
