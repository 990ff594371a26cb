/*
 * Starts an in-memory SMTP server with a login on port 25 of the loopback address, sends one mail
 * through Mailer with user, password and a cc address, and checks that the server holds one copy
 * for each of the two recipients.
 */
package de.zentemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;

public class MailerTest {

	@Test
	public void authenticatedSendDeliversToCc() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The server accepts the send only with this user and password, which the call below
		// passes.
		smtp.setUser("station@localhost", "user", "pw");
		smtp.start();
		try {
			assertTrue(new Mailer("localhost").sendEmail("station@localhost", "to@localhost", "Service", "Text", "user", "pw", "cc@localhost"));
			// one copy per delivered recipient: to and cc
			assertEquals(2, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}
}
