/*
 * Sets mail host, sender, system address and station in WebConfig and gives a ReportGeneratorEntry
 * a system event with a user. It checks that SystemMail sends exactly one mail, to the system
 * address, whose body starts with the station line and holds the user line and the modification
 * line.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import wf.air.ReportGeneratorEntry;

public class SystemMailTest {

	@Test
	public void mailsTheModificationToTheSystemAddress() throws Exception {
		WebConfig.setMailHost("localhost");
		WebConfig.setMailSender("station@localhost");
		WebConfig.setSystemMailAdress("system@localhost");
		WebConfig.setStation("Halle 1");
		ReportGeneratorEntry entry = new ReportGeneratorEntry();
		entry.setSystem(302, "admin");

		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			// SystemMail is joined with a ten-second limit, so the mail is sent before the server
			// is read.
			new SystemMail(entry).join(10000);
			MimeMessage[] got = smtp.getReceivedMessages();
			assertEquals(1, got.length);
			assertEquals("system@localhost", got[0].getAllRecipients()[0].toString());
			String body = GreenMailUtil.getBody(got[0]);
			assertTrue(body, body.startsWith("Station: Halle 1\r\n"));
			// Body lines end with CRLF, and an empty line lies between the user line and the
			// modification line.
			assertTrue(body, body.contains("by user: admin\r\n\r\nDP 2 modification\r\n"));
		} finally {
			smtp.stop();
		}
	}
}
