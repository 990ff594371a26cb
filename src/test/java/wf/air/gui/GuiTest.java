/*
 * Turns a semicolon-separated language CSV into a resource file with Gui.generateDatabase, reads
 * it back, and checks lookups by key and language index.
 */
package wf.air.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GuiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resourceFromCsv() throws Exception {
		File csv = tmp.newFile("language.csv");
		Files.write(csv.toPath(), "durchfluss;1;Durchfluss;Flow\nleckage;2;Leckage;;Fuite\n".getBytes("UTF-8"));
		File res = new File(tmp.getRoot(), "language.res");

		Gui.generateDatabase(csv.getPath(), res.getPath());
		Gui gui = Gui.readObject(res.getPath());

		// The key matches regardless of case, since the CSV holds "durchfluss".
		assertEquals("Flow", gui.getTextByKey("Durchfluss", "1"));
		// the empty English column keeps French at index 2
		assertEquals("Fuite", gui.getTextByKey("leckage", "2"));
		// An unknown key yields an empty string.
		assertEquals("", gui.getTextByKey("fehlt", "0"));
	}
}
