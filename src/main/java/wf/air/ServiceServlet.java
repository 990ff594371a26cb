/*
 * At servlet start, sets up and then shuts down log4j, then fills WebConfig. When the
 * WEB-INF/airconf file exists, WebConfig is loaded from it, marked configured, and its app dir is
 * used. Otherwise WebConfig takes the airleaderHost and airleaderPort init parameters with an
 * empty app dir. The resulting app dir is stored as the servlet context attribute "appDir".
 */
package wf.air;

import java.io.File;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.LogManager;

import util.WebConfig;

public class ServiceServlet extends HttpServlet implements Servlet {

	public static boolean running = false;

	
	
	public ServiceServlet() {
	
	}

	public void init() throws ServletException {
		super.init();
		BasicConfigurator.configure();
		LogManager.shutdown();
		String appDir = getInitParameter("appDir");
		appDir = "";
		System.out.println("INIT IT\n\n\n\n");
        String host = getInitParameter("airleaderHost");
        String port = getInitParameter("airleaderPort");
        String pfad = getServletContext().getRealPath("")+"/WEB-INF/airconf";
        File f = new File(pfad);
        if (f.exists())
        {
        	WebConfig.loadConfig(pfad);
        	WebConfig.setConfigured(true);
        	appDir = WebConfig.getAppDir();
        	
        }
        else
        {
        	WebConfig.setAirleaderIP(host);
        	WebConfig.setAirleaderport(port);
        	WebConfig.setAppDir(appDir);
        	
        }
		getServletContext().setAttribute("appDir",appDir);
		WebConfig.getIsSimulation();
		
	}


	
}
