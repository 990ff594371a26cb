package wf.rueckmeldung;

import java.net.PasswordAuthentication;
import java.net.URL;

import util.WebConfig;

/**
 * Logs the support requests (ProtokollTimer) in: answers a login request of the support server
 * with the user and password written in the support URL (http://user:password@host/...), and
 * only for that host. Construction makes it the default authenticator.
 */
public class Authenticator extends java.net.Authenticator {

	public Authenticator() {
		java.net.Authenticator.setDefault(this);
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		try {
			URL url = new URL(WebConfig.getSupport());
			String info = url.getUserInfo();
			if (info != null && info.indexOf(':') > 0 && url.getHost().equalsIgnoreCase(getRequestingHost())) {
				int pos = info.indexOf(':');
				return new PasswordAuthentication(info.substring(0, pos), info.substring(pos + 1).toCharArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
