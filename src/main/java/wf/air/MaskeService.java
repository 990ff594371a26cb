package wf.air;

import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

/**
 * Class for storing the semicolon separated entries
 * from a file to be used for all compressors.
 */

public class MaskeService
{
	protected Hashtable lines = null;
	/**
	 * One more than the number of lines stored, because the line counter starts at 1.
	 */
	int summe = 0;

    /**
     * Default-Konstuktor
     */
    public MaskeService()
	{
		lines = new Hashtable();
		summe = 0;
    }

	/**
	 * Brings an older file up to 14 fields per line before it is loaded. Only the first line is
	 * counted, and every line is then padded.
	 */
	private void checkForUpdate(String path)
	{
		try
		{
			FileInputStream file = new FileInputStream(path);
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			String line = "";
			int count = 0;

			// count elements in first line!
			try
			{
			if ( (line = read.readLine()) != null)
			{
				StringTokenizer tok = new StringTokenizer(line,";");

				while( tok.hasMoreElements() )
				{
					String val = (String)tok.nextElement();
					count++;
				}
			}
			}
			finally
			{
			read.close();
			file.close();
			}
			// 14 entries would be okay - otherwise we have to add 0;0;0;0; at the end of every line
			if( count < 14)
			{
				StringBuffer buff = new StringBuffer();
				file = new FileInputStream(path);
				read = new BufferedReader(new InputStreamReader(file));

				try
				{
				while( ( line = read.readLine()) != null)
				{
					// This assumes each line already ends in ';', so a 10 field line becomes 14
					// fields.
					line = line+"0;0;0;0;";
					buff.append(line+"\n");
				}
				}
				finally
				{
				read.close();
				file.close();
				}

				// write new data to file!
				FileWriter filew = new FileWriter(path);
				try
				{
				filew.write(buff.toString());
				}
				finally
				{
				filew.close();
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * this method reads lines from file and fills
	 * hashtable.
	 * @userhint
	 */
	public static synchronized MaskeService loadFromFile(String path)
	{
		MaskeService result = null;
		try
		{
			// check if file is there, opening fails otherwise
			FileInputStream fi = new FileInputStream(path);
			fi.available();
			fi.close();

			result = new MaskeService();
			// The padding must be written to disk before the file is read below, so the new fields
			// are loaded too.
			result.checkForUpdate(path);
			FileInputStream file = new FileInputStream(path);
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			String line = "";
			int count = 1;

			try
			{
			while ( (line = read.readLine()) != null)
			{
				StringTokenizer tok = new StringTokenizer(line,";");
				WFDataHolder h = new WFDataHolder();
				int mykey = 1;
				while( tok.hasMoreElements() )
				{
					String wert = (String)tok.nextElement();
					h.setData(""+mykey,wert);
					mykey++;
				}
				// fields 11 to 14 of a file that checkForUpdate could not pad
				while (mykey < 15)
				{
					h.setData(""+mykey,"0");
					mykey++;
				}
				result.lines.put(""+count,h);
				h=null;
				count++;
			}
			}
			finally
			{
			read.close();
			file.close();
			}
			// count is now the number of lines read plus one. For example, 32 lines give 33.
			result.summe = count;

			// now check if we have to fill up a line which got
			// created with older version in this case the data has been
			// missing the numbers up to element 32 = index 33
			if (count < 33)
			{
				String l="";
				while (count < 33)
				{
					// These are the same 14 default fields that generateInititalFile writes.
					l = "0;0;2000;2000;500;500;2000;2000;2000;2000;0;0;0;0;";
					StringTokenizer tok = new StringTokenizer(l,";");
					WFDataHolder h = new WFDataHolder();
					int mykey = 1;
					while( tok.hasMoreElements() )
					{
						String wert = (String)tok.nextElement();
						h.setData(""+mykey,wert);
						mykey++;
					}
					result.lines.put(""+count,h);
					count++;
				}
			}
			result.summe = count;

			// construct initial line by hand in case there are not enough elements!
			if (count < 34)
			{
				String l = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;";
				StringTokenizer tok = new StringTokenizer(l,";");
				WFDataHolder h = new WFDataHolder();
				int mykey = 1;
				while( tok.hasMoreElements() )
				{
					String wert = (String)tok.nextElement();
					h.setData(""+mykey,wert);
					mykey++;
				}
				result.lines.put(""+count,h);
				count++;
			}
			result.summe = count;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * will read the reporting status of a channel
	 * from line 33.
	 * @return
	 */
	public String isReporting(String channel)
	{
		String result = "0";
		WFDataHolder h = (WFDataHolder)lines.get("33");
		if (h != null)
		{
			result = h.getData(channel);
		}

		return result;
	}

	/**
	 * will write the reporting status of a channel
	 * into line 33.
	 * @userhint
	 */
	public void setIsReporting(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get("33");
		h.setData(channel,wert);
		lines.put("33",h);
	}

	/**
	 * will load entry in word 11 which is Gesamtlaufzeit OnChange value in maske.txt!
	 * @userhint
	 * @return
	 */
	public String getGesamtLaufzeitOnChange(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("11");
		}

		return result;
	}

	/**
	 * will write entry in word 11 which is Gesamtlaufzeit OnChange value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setGesamtLaufzeitOnChange(String channel, String wert)
	{
		// The setters require the channel line to be loaded, while the getters return "" when it
		// is missing.
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("11",wert);
		lines.put(channel,h);
	}

	/**
	 * will load entry in word 12 which is Gesamtlastzeit OnChange value in maske.txt!
	 * @param channel
	 * @return
	 */
	public String getGesamtLastzeitOnChange(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("12");
		}
		return result;
	}

	/**
	 * will write entry in word 12 which is Gesamtlastzeit OnChange value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setGesamtLastzeitOnChange(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("12",wert);
		lines.put(channel,h);
	}

	/**
	 * will load entry in word 13 which is Gesamtlaufzeit period (latest) value in maske.txt!
	 * @param channel
	 * @return
	 */
	public String getGesamtLaufzeitLatest(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("13");
		}

		return result;
	}

	/**
	 * will write entry in word 13 which is Gesamtlaufzeit period (latest) value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setGesamtLaufzeitLatest(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("13",wert);
		lines.put(channel,h);
	}

	/**
	 * will load entry in word 14 which is Gesamtlastzeit period (latest) value in maske.txt!
	 * @param channel
	 * @return
	 */
	public String getGesamtLastzeitLatest(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("14");
		}

		return result;
	}

	/**
	 * will write entry in word 14 which is Gesamtlastzeit period (latest) value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setGesamtLastzeitLatest(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("14",wert);
		lines.put(channel,h);
	}

    /**
	 * will load specific entry in word 1 value in maske.txt!
	 * @param channel
	 * @return
	 */
	public String getGesamtLaufzeit(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("1");
		}

		return result;
	}

	/**
	 * will write specific entry in word 1 value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setGesamtLaufzeit(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("1",wert);
		lines.put(channel,h);
	}

	/**
	 * will load specific entry in word 2 value in maske.txt!
	 * @param channel
	 * @return
	 */
	public String getLastLaufzeit(String channel)
	{
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData("2");
		}

		return result;
	}

	/**
	 * will write specific entry in word 2 value in maske.txt!
	 * @param channel
	 * @param wert
	 */
	public void setLastLaufzeit(String channel, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		h.setData("2",wert);
		lines.put(channel,h);
	}

	/**
	 * will load specific entry value in maske.txt!
	 * @param channel
	 * @param what
	 * @return
	 */
	public String getAddWert(String channel, int what)
	{
		String result = "";
		// what:
		// 1 = Heissgassicherungsschalter
		// 2 = Temperatur Flüssigkeitsdrossel
		// 3 = Temperatur Kaltwasserdrossel
		// 4 = Füllungsgradschalter
		String pos = "0";
		if (what == 1)
		{
			pos = "3";
		}
		else if (what == 2)
		{
			pos = "5";
		}
		else if (what == 3)
		{
			pos = "7";
		}

		else if (what == 4)
		{
			pos = "9";
		}
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData(pos);
		}

		return result;
	}

	/**
	 *	will write specific primary entry value in maske.txt!
	 */
	public void setAddWert(String channel, int what, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		// what:
		// 1 = Heissgassicherungsschalter
		// 2 = Temperatur Flüssigkeitsdrossel
		// 3 = Temperatur Kaltwasserdrossel
		// 4 = Füllungsgradschalter
		String pos = "0";
		if (what == 1)
		{
			pos = "3";
		}
		else if (what == 2)
		{
			pos = "5";
		}
		else if (what == 3)
		{
			pos = "7";
		}
		else if (what == 4)
		{
			pos = "9";
		}
		h.setData(pos,wert);
		lines.put(channel,h);
	}

	/**
	 * will load specific entry value in maske.txt!
	 * @param channel
	 * @param what
	 * @return
	 */
	public String getAddWertSecondary(String channel, int what)
	{
		String result = "";
		// what:
		// 1 = Heissgassicherungsschalter
		// 2 = Temperatur Flüssigkeitsdrossel
		// 3 = Temperatur Kaltwasserdrossel
		// 4 = Füllungsgradschalter
		String pos = "0";
		if (what == 1)
		{
			pos = "4";
		}
		else if (what == 2)
		{
			pos = "6";
		}
		else if (what == 3)
		{
			pos = "8";
		}
		else if (what == 4)
		{
			pos = "10";
		}
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null)
		{
			result = h.getData(pos);
		}

		return result;
	}

	/**
	 *	will write specific secondary entry value in maske.txt!
	 */
	public void setAddWertSecondary(String channel, int what, String wert)
	{
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		// what:
		// 1 = Heissgassicherungsschalter
		// 2 = Temperatur Flüssigkeitsdrossel
		// 3 = Temperatur Kaltwasserdrossel
		// 4 = Füllungsgradschalter
		String pos = "0";
		if (what == 1)
		{
			pos = "4";
		}
		else if (what == 2)
		{
			pos = "6";
		}
		else if (what == 3)
		{
			pos = "8";
		}
		else if (what == 4)
		{
			pos = "10";
		}
		h.setData(pos,wert);
		lines.put(channel,h);
	}

	/**
	 *	This method will store all lines into maske.txt file after update of 1 channel has
	 *	been executed.
	 *	@userhint
	 */
	public synchronized void writeToFile(String path)
	{
		StringBuffer buff = new StringBuffer();

		// Lines are written in key order 1 to lines.size(). A line without a holder is written as
		// an empty line.
		for (int i=1; i<lines.size()+1; i++)
		{
			WFDataHolder h = (WFDataHolder)lines.get(i+"");
			StringBuffer line1 = new StringBuffer();
			if (h != null)
			{
				for (int a=1;a<h.size()+1;a++)
				{
					String val = h.getData(a+"");
					// Each field is followed by ';', so the written lines keep the format that
					// checkForUpdate and loadFromFile expect.
					line1.append(val+";");
				}
			}

			buff.append(line1);
			buff.append("\n");
		}

		try
		{
			FileWriter file = new FileWriter(path);
			try
			{
				file.write(buff.toString());
			}
			finally
			{
				file.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// test code (will generate initial maske.txt)
	public static void main(String[] args)
	{
		try
		{
			MaskeService ms = new MaskeService();
			ms.generateInititalFile("C:/downloads/ms.txt");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void generateInititalFile(String path)
	{
		// only write file if its not existing yet
		File f = new File(path);
		// An existing file is never overwritten.
		if (!f.exists())
		{
			StringBuffer buff = new StringBuffer();
			for (int i=1; i<33; i++)
			{
				buff.append( "0;0;2000;2000;500;500;2000;2000;2000;2000;0;0;0;0;\n");
			}
			TextFile tf = new TextFile(path);
			tf.write(buff.toString());
		}
	}

}
