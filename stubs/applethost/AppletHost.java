/*
 * Stand-in for the browser's applet container that hosted wf.applet.MainFrame on the server's
 * page: it gives the applet its "host" parameter and a document base, runs init() and start(),
 * shows the applet in a window, and opens LinkSimulator for the navigation the page's links did.
 * The page's script called the applet's public methods: each line on standard input names one of
 * MainFrame and its String or int arguments, separated by blanks ("showLeistungCompConf 2 4").
 * java applethost.AppletHost [URL of the server's /servlet/AppletServletComunicator]
 */
package applethost;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import wf.applet.LinkSimulator;
import wf.applet.MainFrame;

public class AppletHost implements AppletStub {

	private String host;

	AppletHost(String host) {
		this.host = host;
	}

	/** Only "host" is given; the applet takes defaults for the others. */
	public String getParameter(String name) {
		return name.equals("host") ? host : null;
	}

	/** Not an http page, so MainFrame.init keeps the "host" parameter. */
	public URL getDocumentBase() {
		try {
			return new File("applet.html").toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public boolean isActive() {
		return true;
	}

	/** No browser to show other pages. */
	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	/**
	 * Calls the public method of the applet that the line names, found by its name and number of
	 * arguments, on the event thread as the page's script did.
	 */
	static void call(MainFrame mf, String line) {
		String[] w = line.trim().split(" +");
		Object[] a = new Object[w.length - 1];
		for (Method m : MainFrame.class.getMethods())
			if (m.getName().equals(w[0]) && m.getParameterCount() == a.length) {
				try {
					for (int i = 0; i < a.length; i++)
						if (m.getParameterTypes()[i] == int.class)
							a[i] = Integer.valueOf(w[i + 1]);
						else if (m.getParameterTypes()[i] == String.class)
							a[i] = w[i + 1];
						else
							throw new NumberFormatException();
				} catch (NumberFormatException e) {
					break;
				}
				SwingUtilities.invokeLater(() -> {
					try {
						m.invoke(mf, a);
					} catch (ReflectiveOperationException e) {
						e.getCause().printStackTrace();
					}
				});
				return;
			}
		System.out.println("no such call of the applet: " + line);
	}

	/** The applet on the page at the server's URL, and the page's links beside it. */
	public static MainFrame start(String host) {
		MainFrame mf = new MainFrame();
		mf.setStub(new AppletHost(host));
		mf.init();
		JFrame f = new JFrame("MainFrame");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(mf);
		// the header is laid out for a page area 1009 pixels wide
		f.setSize(1024, 850);
		f.setVisible(true);
		mf.start();
		LinkSimulator l = new LinkSimulator(mf);
		l.setLocation(f.getWidth(), 0);
		l.setVisible(true);
		return mf;
	}

	public static void main(String[] args) throws Exception {
		MainFrame mf = start(args.length > 0 ? args[0] : "http://localhost:8080/servlet/AppletServletComunicator");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			call(mf, line);
	}
}
