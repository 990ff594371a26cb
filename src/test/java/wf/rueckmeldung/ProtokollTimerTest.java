package wf.rueckmeldung;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.SupportReceiver;
import util.WebConfig;

public class ProtokollTimerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void abmelden() {
		java.net.Authenticator.setDefault(null);
	}

	@Test
	public void sendetDenBerichtAnDenSupport() throws Exception {
		ServerSocket frei = new ServerSocket(0);
		int port = frei.getLocalPort();
		frei.close();
		File ablage = tmp.newFolder("support");
		// the receiver asks for a login, which the Authenticator takes from the support URL
		SupportReceiver.main(new String[] { "" + port, ablage.getPath(), "station:geheim" });
		String url = "http://station:geheim@localhost:" + port + "/kunden/servlet/Receiver";
		WebConfig.setSupport(url);
		new Authenticator();
		String app = tmp.newFolder("app").getPath();
		String rpt = new SimpleDateFormat("yyyy-MM").format(new Date()) + ".rpt";
		Files.write(new File(app, rpt).toPath(), "01.06.2024;10:00:00;1;\n".getBytes());
		File angekommen = new File(ablage, "Muster_GmbH_" + rpt);

		ProtokollTimer t = new ProtokollTimer(true, url, app, "Muster GmbH");
		for (int i = 0; i < 100 && !angekommen.exists(); i++) {
			Thread.sleep(100);
		}
		t.cancel();

		assertEquals("01.06.2024;10:00:00;1;\n", new String(Files.readAllBytes(angekommen.toPath())));
	}
}
