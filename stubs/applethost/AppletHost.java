/*
 * Stand-in for the browser's applet container that hosted wf.applet.MainFrame on the server's
 * page: it gives the applet its "host" parameter and a document base, runs init() and start(),
 * shows the applet in a window, and opens LinkSimulator for the navigation the page's links did.
 * java applethost.AppletHost [URL of the server's /servlet/AppletServletComunicator]
 */
package applethost;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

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

	public static void main(String[] args) {
		MainFrame mf = new MainFrame();
		mf.setStub(new AppletHost(args.length > 0 ? args[0] : "http://localhost:8080/servlet/AppletServletComunicator"));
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
	}
}
