package alarmserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Stand-in for the alarm server (outside) that wf.addons.AlarmServerClient reports to. Listens on
 * localhost; each connection is one report in UTF-8 (line 1 "Station;Datum;Zeit", then one alarm
 * text per line), which it prints and keeps in received. Run: java alarmserver.AlarmServer [port]
 * (default 4711, the client's port when the alarmserver setting names no port).
 */
public class AlarmServer extends Thread {

	public ServerSocket socket;
	public Vector       received = new Vector();

	/**
	 * Port 0 takes a free port (see socket.getLocalPort()). Ends when socket is closed.
	 */
	public AlarmServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		start();
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				StringBuffer b = new StringBuffer();
				String line;
				while ((line = r.readLine()) != null) {
					b.append(line).append("\n");
				}
				s.close();
				System.out.print(b);
				received.add(b.toString());
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws IOException {
		new AlarmServer(args.length > 0 ? Integer.parseInt(args[0]) : 4711);
	}
}
