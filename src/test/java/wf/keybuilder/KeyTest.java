package wf.keybuilder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.ReportGenerator;

public class KeyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ohneSchluesselBleibtAsmZu() throws Exception {
		File web = tmp.newFolder("WEB-INF");
		String app = tmp.newFolder("app").getPath();
		WebConfig.setAppDir(app);
		CommunicatorServlet.checkConfs(app);
		CommunicatorServlet.REALPATH = tmp.getRoot().getPath();

		assertNull(Key.loadFromFile(web + "/key.keyp"));
		assertFalse(new ReportGenerator("01.01.2024").isASM());
		// a file that holds no key is no key either
		Files.write(new File(web, "key.keyp").toPath(), "ASM=true".getBytes());
		assertNull(Key.loadFromFile(web + "/key.keyp"));
		assertFalse(new ReportGenerator("01.01.2024").isASM());
	}
}
