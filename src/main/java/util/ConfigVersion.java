/*
 * Picks the configuration file in effect for a dated log file and turns its name into a display
 * date. getConfigVersionFor reads the log's yyyyMMdd name and lists the application directory for
 * CONFIG_ files whose names embed a dd-MM-yyyy-HH-mm-ss timestamp. It returns the earliest of
 * these stamped after the end of the log day, falling back to CONFIG.CFG. getConfDate calls it and
 * reformats that timestamp as dd.MM.yyyy.
 */
package util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigVersion
{
	public static String getConfDate(String filename)
	{
		String conf = getConfigVersionFor(filename);
		String result = "";
        if (conf.equals("CONFIG.CFG"))
        {
        	result = "";
        } else
        {
        	// Strips the seven-character CONFIG_ prefix and the four-character extension. A parse
        	// failure prints the stack trace and leaves the result empty, just as the CONFIG.CFG
        	// fallback does.
        	String val = conf.substring(7,(conf.length()-4));
        	SimpleDateFormat format;
			try
			{
				format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
				Date d = format.parse(val);
				
				format = new SimpleDateFormat("dd.MM.yyyy");
	        	result = format.format(d);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}	
        }	
		
		return result;
	}
	
	public static String getConfigVersionFor(String filename)
	{
		Date now = new Date();
		SimpleDateFormat format;
		long max = 0;
		String result = "CONFIG.CFG";
		long oldest = -1;
		long logdate = 0;
		Hashtable vals = new Hashtable();
		Vector keys = new Vector();
		
		try
		{
			long old = 0;
			// Drops a four-character extension so that only the yyyyMMdd part is parsed. A null or
			// malformed name, or any CONFIG_ file whose timestamp fails to parse, lands in the
			// catch and yields CONFIG.CFG.
			filename = filename.substring(0,filename.length()-4);
			
			format = new SimpleDateFormat("yyyyMMdd");
	    	Date datum = format.parse(filename);
	    	
	    	// last second of the log day
	    	logdate = datum.getTime() + ((long)1000*60*60*24)-(1000*1);
			File dir = new File(WebConfig.getAppDir());
			String contents[] = dir.list();
			if (contents!=null)
			{
			for (int i = 0; i < contents.length; i++)
			 {
			 	if (contents[i].startsWith("CONFIG_"))
			 	{
			 		String val = contents[i].substring(7,(contents[i].length()-4));
				
			 		format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
			 		Date d = format.parse(val);
			 		long confdate = d.getTime();
			 		
			 		vals.put(new Long(confdate),contents[i]);
			 		keys.add(new Long(confdate));
			 	}	
			 }
			 long[] schluessel = null;
			 if (keys.size()>0)
			 {
			 	schluessel = new long[keys.size()];
			 	for (int i = 0;i<keys.size();i++)
			 	{
			 		Long l = (Long)keys.elementAt(i);
			 		schluessel[i] = l.longValue();
			 	}
			 	
			 	Arrays.sort(schluessel);
			 	for (int i = 0;i<schluessel.length;i++)
			 	{
			 		// The keys are sorted ascending, so the first key past logdate is the earliest
			 		// config saved after the log day ended, and configs from that day or earlier
			 		// are skipped.
			 		if (schluessel[i]>logdate)
			 		{
			 			result = (String)vals.get(new Long(schluessel[i]));
			 			return result;
			 		}
			 	}
			 	
			 }	
			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
		
	}
}
