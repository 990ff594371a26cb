package support;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Hashtable;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the vendor's support server (the "support" setting, a servlet "Receiver") that takes
 * the stations' reports sent by wf.rueckmeldung.ProtokollTimer. Listens on localhost only:
 * java support.SupportReceiver PORT FOLDER [USER:PASSWORD]
 * Each POST body is kept in FOLDER as KUNDE_DATEI (from the parameters kunde and datei) and
 * printed as a line. With USER:PASSWORD given it asks for that login (HTTP basic).
 */
public class SupportReceiver {

	public static void main(String[] args) throws Exception {
		final File folder = new File(args[1]);
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		HttpContext ctx = server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					Hashtable p = new Hashtable();
					String q = ex.getRequestURI().getRawQuery();
					String[] teile = q == null ? new String[0] : q.split("&");
					for (int i = 0; i < teile.length; i++) {
						int pos = teile[i].indexOf('=');
						if (pos > 0) {
							p.put(teile[i].substring(0, pos), URLDecoder.decode(teile[i].substring(pos + 1), "UTF-8"));
						}
					}
					byte[] bits = ex.getRequestBody().readAllBytes();
					String name = (p.get("kunde") + "_" + p.get("datei")).replaceAll("[^A-Za-z0-9._-]", "_");
					Files.write(new File(folder, name).toPath(), bits);
					System.out.println("Rueckmeldung " + name + ": " + bits.length + " Bytes");
					ex.sendResponseHeaders(200, 2);
					OutputStream out = ex.getResponseBody();
					out.write("OK".getBytes());
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					ex.close();
				}
			}
		});
		if (args.length > 2) {
			final String login = args[2];
			ctx.setAuthenticator(new BasicAuthenticator("support") {
				public boolean checkCredentials(String user, String password) {
					return login.equals(user + ":" + password);
				}
			});
		}
		server.start();
		System.out.println("SupportReceiver auf 127.0.0.1:" + args[0] + ", Ablage " + folder);
	}
}
