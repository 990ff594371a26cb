/*
 * Refreshes the local configuration file from a remote controller while keeping selected local
 * entries and backups it can restore from. A run copies CONFIG.CFG to a timestamped file and to
 * CONFIG-LAST.CFG. It then fetches the remote config through Client, overlays a fixed set of local
 * keys onto it and writes the result as CONFIG.CFG. Next it reads the controller's control state,
 * which can rewrite the alarm limits of master sensor 1. Finally it compares the line counts of
 * the new file and CONFIG-LAST.CFG to decide whether to restore, with the static RESTORED flag
 * separating a first run from later ones.
 */
package wf.air;

import client.Client;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.WebConfig;

import wf.air.binaer.ControlState;

public class ConfigHandler {
	
	protected Config local;
	protected Config remote;
	protected String datum = "";
	protected String datum2 = "";
	/**
	 * Starts true and is cleared when the backup copy throws or the remote config is not accepted;
	 * each later step runs only while it stays true.
	 */
	protected boolean success = true;
	/**
	 * Holds the Client error code after the fetch; it stays -1 when the backup failed and no fetch
	 * was made.
	 */
	protected int error = -1;
	
	
	/**
	 * Static and public, so every instance and outside code share it. 0 makes the next run act as
	 * a first run (timestamped backup deleted, no restore), and each run that gets past the write
	 * sets it to 1.
	 */
	public static int RESTORED = 0;

	public static void main(String[] args) {
		new ConfigHandler();
	}

	/**
	 * The argument is ignored; resetting RESTORED to 0 only makes this run behave as a first run.
	 */
	public ConfigHandler(int rest)
	{
		RESTORED=0;
		doTheJob();
	}
	
	
	public ConfigHandler()
	{
		doTheJob();
	}
	
	/**
	 * The order matters: the backups are taken before CONFIG.CFG is deleted, so CONFIG-LAST.CFG
	 * holds the previous file when the line counts are compared at the end.
	 */
	private synchronized void  doTheJob()
	{
		Date now = new Date();
		// The timestamp names this run's backup, as CONFIG_dd-MM-yyyy-HH-mm-ss.CFG, so runs in
		// different seconds keep separate files.
		SimpleDateFormat format = new SimpleDateFormat ("dd-MM-yyyy-HH-mm-ss");
		datum = format.format (now);
		
		
		local = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try{
			// Backup
			File f = new File(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			if (f.exists())
				f.delete();
			fi = new
	    	 		FileInputStream(WebConfig.getAppDir()+"/CONFIG.CFG");
	    	fo = new
	    	 		FileOutputStream(WebConfig.getAppDir()+"/CONFIG_"+this.datum+".CFG");
	    	 		 		
	    	 		int x = 0;
	    	 		// Byte-by-byte copy. A missing CONFIG.CFG throws here, which clears success,
	    	 		// so no remote fetch or overwrite follows.
	    	 		while((x=fi.read()) != -1) {
	    	 			fo.write(x);
	    	 			}
	    	 		fo.flush();
	    	 		fi.close();
	    	 		fo.close();
	    	 		
	    	 fi = new
		    	 		FileInputStream(WebConfig.getAppDir()+"/CONFIG.CFG");
		    fo = new
		    	 		FileOutputStream(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
	    	 		 		
	    	 		 x = 0;
	    	 		while((x=fi.read()) != -1) {
	    	 			fo.write(x);
	    	 			}
	    	 		fo.flush();
	    	 		fi.close();
	    	 		fo.close();
		 }catch(Exception e){e.printStackTrace(); this.success=false;}finally{closeQuietly(fi); closeQuietly(fo);}
		
		if (this.success)
		{
			Client cl = new Client(WebConfig.getAirleaderIP(),
					Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir()+"/");
			remote = cl.getConfigFile();
			this.error=cl.getError();
			// The remote config is accepted only with no client error and more than 94 lines.
			// Otherwise success becomes false and CONFIG.CFG is left untouched.
			if (local != null && this.remote != null && this.error==0 && this.remote.lines.size()>94)
			{
				File f = new File(WebConfig.getAppDir()+"/CONFIG.CFG");
				f.delete();
				
				this.success=true;
				
	  			// These local keys take precedence over the remote values, and every other key
	  			// comes from the remote file. To keep another local setting, add its key both here
	  			// and in the boolean constructor.
	  			String line = (String)this.local.lines.get("3");
	  			this.remote.lines.put("3", line);
	  		      			
	  			line = (String)this.local.lines.get("4");
	  			this.remote.lines.put("4", line);
	  			
	  			line = (String)this.local.lines.get("9");
	  			this.remote.lines.put("9", line);
	  			
	  			line = (String)this.local.lines.get("10");
	  			this.remote.lines.put("10", line);
	  			
	  			line = (String)this.local.lines.get("11");
	  			this.remote.lines.put("11", line);
	  			
	  			line = (String)this.local.lines.get("12");
	  			this.remote.lines.put("12", line);
	  			

	  			line = (String)this.local.lines.get("28");
	  			this.remote.lines.put("28", line);
	  			 
	  			line = (String)this.local.lines.get("29");
	  			this.remote.lines.put("29", line);
	  			
	  			line = (String)this.local.lines.get("30");
	  			this.remote.lines.put("30", line);
	  			 
	  			line = (String)this.local.lines.get("31");
	  			this.remote.lines.put("31", line);
	  			
	  			line = (String)this.local.lines.get("32");
	  			this.remote.lines.put("32", line);
	  			
	  			line = (String)this.local.lines.get("33");
	  			this.remote.lines.put("33", line);
	  			
	  			line = (String)this.local.lines.get("34");
	  			this.remote.lines.put("34", line);
	  			
	  			line = (String)this.local.lines.get("35");
	  			this.remote.lines.put("35", line);
	  			
	  			line = (String)this.local.lines.get("36");
	  			this.remote.lines.put("36", line);
	  			
	  			line = (String)this.local.lines.get("37");
	  			this.remote.lines.put("37", line);
	  			
	  			line = (String)this.local.lines.get("49");
	  			this.remote.lines.put("49", line);
	  			
				
				this.remote.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			}
			else
				this.success=false;
		}
	
		if (this.success)
		{
			 // Runs before the line counts are taken, so a rewrite done by setDP is part of the
			 // new file's count.
			 getControlState();
			 int old = getConfigLineCount(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			 int neu = getConfigLineCount(WebConfig.getAppDir()+"/CONFIG.CFG");
			 
			 // Clean up
			if(RESTORED==0)
			{
			 try{
		    	  
				 File f = new
			  		 		File(WebConfig.getAppDir()+"/CONFIG_"+this.datum+".CFG");
			     if (f.exists())
			    	 f.delete();
			  	 }catch(Exception e){
			  		 
			  	 }
	 		}
			 
			 // Example: previous file 120 lines, new file 118 lines and RESTORED 1, so
			 // CONFIG-LAST.CFG is copied back. With RESTORED 0, a differing count is accepted as
			 // is.
			 if (neu!=old && RESTORED!=0)
				 restore();
			 
			 RESTORED=1;
		}
		
	}	
	
	/**
	 * Runs the same steps as doTheJob, except that the timestamped backup is never deleted. The
	 * argument is ignored and the method is not synchronized.
	 */
	public ConfigHandler(boolean direct)
	{
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat ("dd-MM-yyyy-HH-mm-ss");
		datum = format.format (now);
		
		
		local = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try{
			// Backup
			File f = new File(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			if (f.exists())
				f.delete();
			fi = new
	    	 		FileInputStream(WebConfig.getAppDir()+"/CONFIG.CFG");
	    	fo = new
	    	 		FileOutputStream(WebConfig.getAppDir()+"/CONFIG_"+this.datum+".CFG");
	    	 		 		
	    	 		int x = 0;
	    	 		while((x=fi.read()) != -1) {
	    	 			fo.write(x);
	    	 			}
	    	 		fo.flush();
	    	 		fi.close();
	    	 		fo.close();
	    	 		
	    	 fi = new
		    	 		FileInputStream(WebConfig.getAppDir()+"/CONFIG.CFG");
		    fo = new
		    	 		FileOutputStream(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
	    	 		 		
	    	 		 x = 0;
	    	 		while((x=fi.read()) != -1) {
	    	 			fo.write(x);
	    	 			}
	    	 		fo.flush();
	    	 		fi.close();
	    	 		fo.close();
		 }catch(Exception e){e.printStackTrace(); this.success=false;}finally{closeQuietly(fi); closeQuietly(fo);}
		
		if (this.success)
		{
			Client cl = new Client(WebConfig.getAirleaderIP(),
					Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir()+"/");
			remote = cl.getConfigFile();
			this.error=cl.getError();
			if (local != null && this.remote != null && this.error==0 && this.remote.lines.size()>94)
			{
				File f = new File(WebConfig.getAppDir()+"/CONFIG.CFG");
				f.delete();
				
				this.success=true;
				
	  			String line = (String)this.local.lines.get("3");
	  			this.remote.lines.put("3", line);
	  		      			
	  			line = (String)this.local.lines.get("4");
	  			this.remote.lines.put("4", line);
	  			
	  			line = (String)this.local.lines.get("9");
	  			this.remote.lines.put("9", line);
	  			
	  			line = (String)this.local.lines.get("10");
	  			this.remote.lines.put("10", line);
	  			
	  			line = (String)this.local.lines.get("11");
	  			this.remote.lines.put("11", line);
	  			
	  			line = (String)this.local.lines.get("12");
	  			this.remote.lines.put("12", line);
	  			

	  			line = (String)this.local.lines.get("28");
	  			this.remote.lines.put("28", line);
	  			 
	  			line = (String)this.local.lines.get("29");
	  			this.remote.lines.put("29", line);
	  			
	  			line = (String)this.local.lines.get("30");
	  			this.remote.lines.put("30", line);
	  			 
	  			line = (String)this.local.lines.get("31");
	  			this.remote.lines.put("31", line);
	  			
	  			line = (String)this.local.lines.get("32");
	  			this.remote.lines.put("32", line);
	  			
	  			line = (String)this.local.lines.get("33");
	  			this.remote.lines.put("33", line);
	  			
	  			line = (String)this.local.lines.get("34");
	  			this.remote.lines.put("34", line);
	  			
	  			line = (String)this.local.lines.get("35");
	  			this.remote.lines.put("35", line);
	  			
	  			line = (String)this.local.lines.get("36");
	  			this.remote.lines.put("36", line);
	  			
	  			line = (String)this.local.lines.get("37");
	  			this.remote.lines.put("37", line);
	  			
	  			line = (String)this.local.lines.get("49");
	  			this.remote.lines.put("49", line);
	  			
				
				this.remote.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			}
			else
				this.success=false;
		}
	
		if (this.success)
		{
			 getControlState();
			 int old = getConfigLineCount(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			 int neu = getConfigLineCount(WebConfig.getAppDir()+"/CONFIG.CFG");
			 
			
			 
			 if (neu!=old && RESTORED!=0)
				 restore();
			 
			 RESTORED=1;
		}
		
	}
	
	
	
	
	
	/**
	 * Deletes CONFIG.CFG and copies CONFIG-LAST.CFG over it. Errors are only printed, so success
	 * stays true even when the copy fails.
	 */
	private void restore()
	{
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try{
			File f = new File( WebConfig.getAppDir()+"/CONFIG.CFG");
			if (f.exists())
				f.delete();
		fi = new
	  		FileInputStream(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
		fo = new
	  		FileOutputStream(WebConfig.getAppDir()+"/CONFIG.CFG"); 
	 		
	 		int x = 0;
	 		while((x=fi.read()) != -1) {
	 			fo.write(x);
	 			}
	 		fo.flush();
	 		fi.close();
	 		fo.close();
	 		System.out.println("CONFIG restored");
		 }catch(Exception e){e.printStackTrace();}finally{closeQuietly(fi); closeQuietly(fo);}
	}
	
	
	/**
	 * True only when the backup, the remote fetch and the write all went through.
	 */
	public boolean isSuccess()
	{
		return this.success;
	}
	
	public int getError()
	{
		return this.error;
	}
	
	/**
	 * Reads the min and max pressure of profile dp and copies them into the alarm limits of master
	 * sensor 1 when they differ from the stored ones.
	 */
	private void setDP(int dp)
	{
			Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if (cfg != null)
			{
				float min = cfg.getDruckProfilPmin(dp);
				float max = cfg.getDruckProfilPmax(dp);
				float oldmax = cfg.getSensorAEAlarmMaxMaster(1);
				float oldmin = cfg.getSensorAEAlarmMinMaster(1);
				String oldtief = ""+oldmin;
				String oldhoch = ""+oldmax;
				boolean update = true;
				
				System.out.println("DPmin="+min+" DPmax="+max);
								
				// Compares the string forms of the floats, so 6.5f gives "6.5" on both sides.
				// Unchanged limits skip both the file write and the TodayThread update.
				if (oldtief.equals(""+min) && oldhoch.equals(""+max))
					update=false;
				 
					if (update)
					{
						cfg.setSensorAEAlarmMinMaster(1, ""+min);
						cfg.setSensorAEAlarmMaxMaster(1, ""+max);
						cfg.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
						// The shared Druckpunkt is replaced only when the file was rewritten with
						// new limits.
						TodayThread.DRUCKPUNKT = new Druckpunkt(min,max);
					}
			}
	}
	
	/**
	 * Opens a fresh Client for the control state; a null state leaves the config untouched.
	 */
	private void getControlState() 
	{
  		Client cl = new Client(WebConfig.getAirleaderIP(),
				Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir()+"/");
		ControlState STATE = cl.getControlState();
		
		if (STATE!=null)
		{
			int dp = STATE.getDruckprofil();
			int uhr = STATE.getDruckprofilSchaltuhr();
			// A schedule-timer profile above 0 overrides the active one: profile 2 with timer 3
			// uses 3, while timer 0 keeps 2.
			if (uhr>0) dp = uhr;
			
			this.setDP(dp);
		}
	}
	
	
	/**
	 * Counts the lines readLine returns. A missing or unreadable file gives 0, the same as an
	 * empty one.
	 */
	private int getConfigLineCount(String pfad)
	{
		int result = 0;
		FileInputStream file = null;
		
		
		   try{
			
			   file =
				   new FileInputStream(pfad);
		       BufferedReader read = 
		           new BufferedReader (new InputStreamReader (file));
		       String line = "";
		       int count = 0;
		       while (
		   		(line = read.readLine ()) != null)
	           count++;
		       read.close();
		       file.close();
		       result=count;
		     }catch(Exception e){e.printStackTrace();}finally{closeQuietly(file);}
		
		
		return result;
	}
	
	/**
	 * Close errors are ignored. It covers paths where an exception skipped the explicit close;
	 * closing an already closed file stream again has no effect.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c != null)
			try{ c.close(); }catch(Exception e){}
	}
	
	
	
	

}
