package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import wf.air.TodayThread;
import wf.air.binaer.BinEntry;

/**
 * Stand-in for the interface server of an outside visualisation (init parameters context,
 * contextport and cmd of CommunicatorServlet). Listens on host:port; a client that sends the line
 * cmd (any first line when cmd is not given) gets the station's latest record
 * (TodayThread.CURRENT) in the day-file layout, or nothing when there is none yet.
 */
public class InterfaceServer extends Thread {

	protected ServerSocket socket;
	protected String cmd;

	public InterfaceServer(String host, int port) throws Exception {
		this(host, port, null);
	}

	public InterfaceServer(String host, int port, String cmd) throws Exception {
		this.cmd = cmd;
		socket = new ServerSocket(port, 10, InetAddress.getByName(host));
		setDaemon(true);
		start();
	}

	public void run() {
		while (true) {
			Socket s;
			try {
				s = socket.accept();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				s.setSoTimeout(10000);
				String zeile = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				BinEntry[] cur = TodayThread.CURRENT;
				if (zeile != null && (cmd == null || cmd.equals(zeile.trim())) && cur != null && cur.length > 0) {
					OutputStream out = s.getOutputStream();
					out.write(cur[0].getAllEntryData());
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				s.close();
			} catch (Exception e) {
			}
		}
	}
}
