/*
 * Sends the alarms of one address through MailThread to an in-memory SMTP server on port 25. It
 * checks that exactly one mail arrives, at that address, with a body of station, date, time, the
 * messages and the extra text. The ___ key, which holds the same messages, gets no mail.
 */
package wf.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Hashtable;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import util.WebConfig;
import wf.air.ReportGeneratorEntry;

public class MailThreadTest {

	@Test
	public void mailsEachAddressItsAlarms() throws Exception {
		WebConfig.setMailHost("localhost");
		WebConfig.setMailSender("station@localhost");
		WebConfig.setStation("Halle 1");
		ReportGeneratorEntry entry = new ReportGeneratorEntry();
		entry.setDate("01.02.2024");
		entry.setTime("10:00:00");
		Vector v = new Vector();
		v.add("fault on compressor 3 \"K3\"");
		Hashtable messages = new Hashtable();
		messages.put("service@localhost", v);
		messages.put("___", v);

		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			// The extra text ends with a space, which the startsWith check below does not cover.
			new MailThread(messages, entry, "Kompressor 3 steht ").join(10000);
			MimeMessage[] got = smtp.getReceivedMessages();
			assertEquals(1, got.length);
			assertEquals("service@localhost", got[0].getAllRecipients()[0].toString());
			String body = GreenMailUtil.getBody(got[0]);
			// The body lines are separated by CRLF, with an empty line after the time and another
			// after the message block.
			assertTrue(body, body.startsWith("AIRLAEDER Station \"Halle 1\" liefert folgende Servicemeldungen:\r\nDatum: 01.02.2024\r\nZeit: 10:00:00\r\n\r\nfault on compressor 3 \"K3\"\r\n\r\nKompressor 3 steht"));
		} finally {
			smtp.stop();
		}
	}
}
