/*
 * Servlet that answers client polling: the cmd request parameter selects one reply. The reply is
 * either a file from the application directory sent byte for byte, entry data from the shared
 * static fields of TodayThread, the station name, or a Java-serialized object. Most branches close
 * the output stream themselves. getControlState both reads and resets a flag that TodayThread
 * shares, so it changes state as well as reporting it.
 */
package wf.air;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.gui.Gui;

public class AppletServletComunicator extends HttpServlet implements Servlet {
	
	public void init() throws ServletException
	{
		super.init();
	}
	
	public void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		// A missing cmd becomes "", which matches no branch, so the reply has an empty body; the
		// branches are separate ifs, but one value can match only one name.
		String cmd = request.getParameter("cmd");
		
		if (cmd == null)
			cmd = "";
			
		if (cmd.equals("getConfig"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			// The file is opened before the try, so a missing file throws FileNotFoundException
			// out of service before any byte is written; the loop copies one byte at a time until
			// read returns -1.
			FileInputStream fi = new FileInputStream(dir+"/CONFIG.CFG");
			int x = 0;
			
			try
			{
				while ( (x = fi.read()) != -1)
				{
					out.write(x);
				}
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if (cmd.equals("getDigitalConf"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/DIGITAL.DAT");
			int x = 0;
			
			try
			{
				while ( (x = fi.read()) != -1)
				{
					out.write(x);
				}
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if (cmd.equals("getCosConf"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/COS.DAT");
			int x = 0;
			
			try
			{
				while ( (x = fi.read()) != -1)
				{
					out.write(x);
				}
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if (cmd.equals("getASMConfig"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/ALARMSERVICE.DAT");
			int x = 0;
			
			try
			{
				while ( (x = fi.read()) != -1)
				{
					out.write(x);
				}
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if (cmd.equals("today"))
		{
			OutputStream out = null;
			out = response.getOutputStream();
			
			// If TodayThread has not yet produced DATA, the reply is empty.
			if (TodayThread.DATA != null)
				TodayThread.DATA.writeToStream(out);
				
			out.flush();
			out.close();
		}
		
		if (cmd.equals("current"))
		{
			OutputStream out = response.getOutputStream();
			
			if (TodayThread.CURRENT != null)
			{
				int size = TodayThread.CURRENT.length;
				// Only the entry data of the first element of CURRENT is sent.
				TodayThread.CURRENT[0].writeAllEntryData(out);
				
				out.flush();
			}
			
			out.close();
		}
		
		if (cmd.equals("lastTen"))
		{
			// TodayThread.card picks the source: the stored DATA entries when true, otherwise the
			// BUFFER queue.
			if (TodayThread.card)
			{
				// Entries are gathered in memory first and then sent in a single write.
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				OutputStream out = response.getOutputStream();
				
				if (TodayThread.DATA != null)
				{
					int size = TodayThread.DATA.getEntries().length;
					
					// at most the last 40 entries
					for(int i = Math.max(0, size -40); i < size; i++)
					{
						byte all[] = TodayThread.DATA.getEntries()[i].getAllEntryData();
						bout.write(all);
					}
					
					out.write(bout.toByteArray());
					out.flush();
				}
				
				out.close();
			}
			else
			{
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				OutputStream out = response.getOutputStream();
				
				if (TodayThread.BUFFER != null && TodayThread.BUFFER.size() != 0)
				{
					int size = TodayThread.BUFFER.size();
					BinEntry[] ents = new BinEntry[size];
					// copyInto takes a snapshot of the buffer's elements, so the loop works on a
					// fixed array of the size read just before.
					TodayThread.BUFFER.copyInto(ents);
					
					for(int i = 0; i < ents.length; i++)
					{
						byte all[] = ents[i].getAllEntryData();
						bout.write(all);
					}
					
					out.write(bout.toByteArray());
					out.flush();
				}
				
				out.close();
			}
		}
		
		if (cmd.equals("getStation"))
		{
			OutputStream out = response.getOutputStream();
			
			if (WebConfig.getStation() != null)
			{
				byte bits[] = WebConfig.getStation().getBytes();
				out.write(bits);
				out.flush();
			}
			
			out.close();
		}
		
		if (cmd.equals("getControlState"))
		{
			boolean what = false;
			OutputStream out = response.getOutputStream();
			// The client has to read this reply with an ObjectInputStream, because it is a
			// serialized Boolean and not plain bytes.
			ObjectOutputStream oo = new ObjectOutputStream(out);
			what = TodayThread.STATE_FOR_APPLET;
			Boolean b = new Boolean(what);
			oo.writeObject(b);
			oo.flush();
			out.flush();
			oo.close();
			out.close();
			
			// Clearing the flag after sending delivers each true value once; later polls get false
			// until TodayThread sets it again.
			if (what == true)
				TodayThread.STATE_FOR_APPLET = false;
		}
		
		if (cmd.equals("getPminPmax"))
		{
			OutputStream out = response.getOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(out);
			// The value of DRUCKPUNKT is serialized as it stands, so its type must implement
			// Serializable.
			oo.writeObject(TodayThread.DRUCKPUNKT);
			oo.flush();
			out.flush();
			oo.close();
			out.close();
		}
		
		if (cmd.equals("getGui"))
		{
			// The Gui comes from the servlet-context attribute "gui"; if it is not set, nothing is
			// written and the reply is empty.
			Gui gui = (Gui)this.getServletContext().getAttribute("gui");
			
			if (gui != null)
			{
				OutputStream out = response.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(gui);
				oo.flush();
				out.flush();
				oo.close();
				out.close();
			}
		}
		
		if (cmd.equals("getUniversal"))
		{
			// UNIVERSAL.DAT is read again on each request, so changes to the file show up in the
			// next reply.
			UniversalSensor us = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
			
			if (us != null)
			{
				OutputStream out = response.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(us);
				oo.flush();
				out.flush();
				oo.close();
				out.close();
			}
		}
	}
}
