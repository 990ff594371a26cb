/*
 * Appends a snapshot of a ControlState to a per-day binary file under the states directory, on its
 * own thread. The constructor starts the thread at once, so the state passed in is what gets
 * written.
 */
package wf.air;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.ControlState;

public class ControlStateThread extends Thread {

	public ControlState controlState = null;
	
	public ControlStateThread(ControlState state)
	{
		controlState = state;
		start();
	}
	
	public void run()
	{
		
		// mkdir creates only the last directory level, so the app directory must already exist.
		File dir = new File(WebConfig.getAppDir()+"/states/");
		if (!dir.exists())
			dir.mkdir();
		
		
		Vector data = new Vector();
		
		// Month and day are zero-padded, so month 3 and day 7 become "03" and "07" in the
		// YYYYMMDD.state name.
		String m = ""+controlState.getMonth();
		if (m.length()==1) m="0"+m;
		String d = ""+controlState.getDay();
		if (d.length()==1) d="0"+d;
		
		String fn = WebConfig.getAppDir()+"/states/"+
				controlState.getYear()+""+
				m+""+
				d+
				".state";
		
		try{
		File f = new File(fn);
		if (!f.exists())
			f.createNewFile();
		
		}catch(Exception e){}
		
		FileOutputStream fo = null;
		try{
			for (int i = 0; i < this.controlState.all.length; i++)
		    {
		      data.add(new Integer(this.controlState.all[i]));
		    }
			
			// Opened in append mode, so several snapshots from the same day pile up in one file.
			fo = new
	   		 	FileOutputStream(fn, true);
		 		 		
				for (int i = 0; i < data.size(); i++)
		    	 {
					 Integer my = (Integer)data.elementAt(i);
					 int meint = my.intValue();
					 // write(int) keeps only the low 8 bits, so each snapshot adds all.length
					 // bytes to the file. Errors are printed to the error stream.
					 fo.write(meint);
		    	 }	    	 
		 		fo.flush();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (fo != null)
				try{ fo.close(); }catch(Exception e){ e.printStackTrace(); }
		}
	}
}
