/*
 * Holds the display titles for the alarm-service screen: channel titles, analog-input (AE) titles
 * and four extra entries, each keyed by a 1-based index. The file format is one title per line,
 * ending in ';'. loadFromFile or loadFromStream reads every line into the lines table, and
 * organize then splits those lines into the three title tables by position. writeToFile writes
 * them back in the same order, and generateInitialFile creates a default file. WebConfig.MODEL
 * picks the layout in every method: "MM" uses 16 channels and 64 AEs (84 lines), any other model
 * 32 and 132 (168 lines).
 */
package wf.air;

import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

import util.WebConfig;

public class AlarmServiceMask{

	/**
	 * Raw file lines, keyed by their 1-based line number as a decimal string; the loaders fill it
	 * and organize empties it, so it holds data only during a load.
	 */
	protected Hashtable lines   = null;
	/**
	 * Keyed by the 1-based index as a decimal string such as "5"; aes and other use the same key
	 * form.
	 */
	protected Hashtable channels = null;
	protected Hashtable aes = null;
	protected Hashtable other = null;
	
	public String getChannelTitle(String number)
	{
		String result = null;
		
		// A missing key yields "" instead of null, so writeToFile writes an empty field rather
		// than the text "null".
		result = (String)channels.get(number);
		
		if (result == null)
			result = "";
		
		return result;
	}
	
	public String getAETitle(String number)
	{
		String result = null;
		
		result = (String)aes.get(number);
		
		if (result == null)
			result = "";
				
		return result;
	}
	
	public String getOther(String number)
	{
		String result = null;
		
		result = (String)other.get(number);
		
		if (result == null)
			result = "";
			
		return result;
	}
	
	public void setOther(int number, String titel)
	{
		// No range check here; organize and writeToFile only use keys 1 to 4, so any other key
		// stays in memory but is never saved.
		other.put(number+"",titel);
	}
	
	public void setChannelTitle(int number, String titel)
	{
		// Limits match the file layout: 1 to 16 for MM, 1 to 32 otherwise; numbers out of range
		// are ignored without notice.
		if (WebConfig.MODEL.equals("MM"))
		{
			if (number > 0 && number < 17)
				channels.put(number+"",titel);
		}
		else
		{
			if (number > 0 && number < 33)
				channels.put(number+"",titel);
		}
	}
	
	public void setAETitle(int number, String titel)
	{
		// AE limits are 1 to 64 for MM and 1 to 132 otherwise; numbers out of range are ignored.
		if (WebConfig.MODEL.equals("MM"))
		{
			if (number > 0 && number < 65)
				aes.put(number+"",titel);
		}
		else
		{
			if (number > 0 && number < 133)
				aes.put(number+"",titel);
		}
	}
	public AlarmServiceMask()
	{
		lines    = new Hashtable();
		channels = new Hashtable();
		aes      = new Hashtable();
		other    = new Hashtable();
	}
	
	public static synchronized AlarmServiceMask loadFromFile(String path)
	{
		AlarmServiceMask result = null;
		FileInputStream file = null;
		
		try
		{
			file = new FileInputStream(path);
			BufferedReader  read = new BufferedReader(new InputStreamReader(file,"UTF-8"));
			
			result = new AlarmServiceMask();
			String line = "";
			int count = 1;
			
			
			while ( (line = read.readLine()) != null)
			{
				// Drops each line's last character, the ';' that writeToFile and
				// generateInitialFile append, so "Modul 3;" is stored as "Modul 3".
				result.lines.put(count+"",line.substring(0,line.length() - 1));
				count++;
			}
			
			read.close();
			file.close();
			
			// Hashtable rejects null values, so a file with fewer lines than the layout makes
			// organize throw; the catch then prints the trace and returns the object with only the
			// titles placed before the failure.
			result.organize();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (file != null)
			{
				try { file.close(); } catch(Exception ce) { }
			}
		}
		
		return result;
	}
	
	/**
	 * Closes the caller's stream when reading succeeds; if an exception is thrown the stream stays
	 * open, since there is no finally block.
	 */
	public static synchronized AlarmServiceMask loadFromStream(InputStream file)
	{
		AlarmServiceMask result = null;
		
		try
		{
			result = new AlarmServiceMask();
			BufferedReader  read = new BufferedReader(new InputStreamReader(file,"UTF-8"));
			String line = "";
			int count = 1;
			
			while ( (line = read.readLine()) != null)
			{
				result.lines.put(count+"",line.substring(0,line.length() - 1));
				count++;
			}
			
			read.close();
			file.close();
			
			result.organize();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public synchronized void writeToFile(String path)
	{
		StringBuffer buff = new StringBuffer();
		OutputStream outs;
		Writer       writer;
		
		// Order and counts must match organize so the file reloads into the same slots: MM writes
		// 16 + 64 + 4 = 84 lines, other models 32 + 132 + 4 = 168.
		if (WebConfig.MODEL.equals("MM"))
		{
			for(int i = 1; i < 17; i++)
				buff.append(getChannelTitle(i+"")+";\n");
			for(int i = 1; i < 65; i++)
				buff.append(getAETitle(i+"")+";\n");
			for(int i = 1; i < 5; i++)
				buff.append(getOther(i+"")+";\n");
		}
		else
		{
			for(int i = 1; i < 33; i++)
				buff.append(getChannelTitle(i+"")+";\n");
			for(int i = 1; i < 133; i++)
				buff.append(getAETitle(i+"")+";\n");
			for(int i = 1; i < 5; i++)
				buff.append(getOther(i+"")+";\n");
		}
		
		try
		{
			// Replaces any existing file at path.
			outs   = new FileOutputStream(path);
			writer = new OutputStreamWriter(outs,"UTF-8");
			writer.write(buff.toString());
			
			writer.flush();
		
			outs.flush();
			outs.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void organize()
	{
		String val = null;
		int ni = 0; 
		
		if (WebConfig.MODEL.equals("MM"))
		{	
			for(int i = 1; i < 17; i++)
			{
				val = (String)this.lines.get(i+"");
				
				this.channels.put(i+"",val);
			}
			
			for(int i = 17; i < 81; i++)
			{
				val = (String)this.lines.get(i+"");
				ni  = i - 16;
				
				this.aes.put(ni+"", val);
			}
			
			for(int i = 81; i < 85; i++)
			{
				val = (String)this.lines.get(i+"");
				ni  = i - 80;
				
				this.other.put(ni+"", val);
			}
		}
		else
		{
			for(int i = 1; i < 33; i++)
			{
				val = (String)this.lines.get(i+"");
				
				this.channels.put(i+"",val);
			}
			
			for(int i = 33; i < 165; i++)
			{
				val = (String)this.lines.get(i+"");
				ni  = i - 32;
				
				this.aes.put(ni+"", val);
			}
			
			for(int i = 165; i < 169; i++)
			{
				val = (String)this.lines.get(i+"");
				ni  = i - 164;
				
				this.other.put(ni+"", val);
			}
		}
		
		// Frees the raw lines once each has been copied into its table.
		this.lines.clear();
	}
	
	/**
	 * Creates the default file if it is missing, reloads it and prints the third extra entry.
	 */
	public static void main(String args[])
	{
		try
		{
			AlarmServiceMask asm = new AlarmServiceMask();
			asm.generateInitialFile("C:/downloads/testasm.dat");
			
			asm = AlarmServiceMask.loadFromFile("C:/downloads/testasm.dat");
			System.out.println(asm.getOther("3"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void generateInitialFile(String path)
	{
		File f = new File(path);
	
		// An existing file is left unchanged, so saved titles are never reset.
		if (!f.exists())
		{
			StringBuffer buff = new StringBuffer();
			
			if (WebConfig.MODEL.equals("MM"))
			{
				for(int i = 1; i < 85; i++)
				{
					if (i < 17)
					{
						buff.append("Modul "+i+";\n");
					}
					else if(i > 16)
					{
						if (i == 81)
						{
							buff.append("Luftfilterintervall;\n");
						}
						else if (i == 82)
						{
							buff.append("Ölfilterintervall;\n");
						}
						else if (i == 83)
						{
							buff.append("Ölabscheider;\n");
						}
						else if (i == 84)
						{
							buff.append("Ölwechsel;\n");
						}
						else
						{
							buff.append(";\n");
						}
					}
				}
			}
			else
			{
				for(int i = 1; i < 169; i++)
				{
					if (i < 33)
					{
						buff.append("Modul "+i+";\n");
					}
					else if(i > 32)
					{
						if (i == 165)
						{
							buff.append("Luftfilterintervall;\n");
						}
						else if (i == 166)
						{
							buff.append("Ölfilterintervall;\n");
						}
						else if (i == 167)
						{
							buff.append("Ölabscheider;\n");
						}
						else if (i == 168)
						{
							buff.append("Ölwechsel;\n");
						}
						else
						{
							buff.append(";\n");
						}
					}
				}
			}
			
			// Writes UTF-8, which the loaders expect when they read the file back.
			TextFileUTF8 tf = new TextFileUTF8(path);
			tf.write(buff.toString());
		}
	}
	
}
