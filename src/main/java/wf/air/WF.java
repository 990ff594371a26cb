/*
 * Reads a semicolon-separated text file into a table keyed by row number, keeping the first line
 * as raw text and turning every later line into a holder of numbered fields, and can write that
 * table back to a file. The getters read fixed rows: rows 1–11 are indexed directly by channel,
 * rows 12–39 form groups of four rows covering channels 1–64 in blocks of 16, and rows 40–41 are
 * returned as text. loadFromFile must fill the table and summe first; before that, getters return
 * defaults and writeToFile writes nothing.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class WF
{
	/**
	 * Maps the row index as a decimal string ("0", "1", …) to a String for row 0 and a
	 * WFDataHolder for every later row; the getters only ask for rows 1 and up.
	 */
	protected Hashtable lines=null;
	/**
	 * Number of lines read. writeToFile loops only up to this count, so a WF made by the
	 * constructor alone writes an empty file.
	 */
	int summe=0;
	
	public WF()	
	{
		lines=new Hashtable();
		summe=0;
	}

	/**
	 * Never throws: any exception is printed and the object is still returned. If the file is
	 * missing, the result is empty with summe 0; if reading fails partway, rows read so far stay
	 * in the table, but summe is still 0.
	 */
	public static WF loadFromFile(String path)
	{
		WF result=null;
		FileInputStream file=null;
		try
		{
			result=new WF();
			file=new FileInputStream(path);
			BufferedReader read=new BufferedReader(new InputStreamReader(file));
			String line="";
			int count=0;
			while ((line=read.readLine())!=null)
			{
				if (count!=0)
				{
					// StringTokenizer drops empty tokens, so "a;;b" yields field 1="a" and field
					// 2="b", and later fields move down one number.
					StringTokenizer tok=new StringTokenizer(line,";");
					WFDataHolder h=new WFDataHolder();
					// Fields are numbered from 1 and stored under string keys, so channel "1"
					// names the first value on the line.
					int mykey=1;
					while (tok.hasMoreElements())
					{
						String wert=(String)tok.nextElement();
						h.setData(""+mykey,wert);
						mykey++;
					}
					result.lines.put(""+count,h);
					h=null;
				}
				else
				{
					// the first line is kept as raw text
					result.lines.put(""+count,line);
				}
				count++;
			}
			read.close();
			file.close();
			// Assigned only after the whole file has been read, which is why a failed read leaves
			// it at 0.
			result.summe=count;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closes the stream again when an exception skipped the close above.
			if (file!=null) try { file.close(); } catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Rows are written in index order. Each data row is rebuilt with a semicolon after every
	 * field, so fields "a","b" become "a;b;".
	 */
	public void writeToFile(String path)
	{
		StringBuffer buff=new StringBuffer();
		for (int i=0;i<summe;i++)
		{
			Object wert=lines.get(""+i);
			if (wert instanceof WFDataHolder)
			{
				// a data row goes back as its fields, each followed by ';' as MaskeService writes
				WFDataHolder h=(WFDataHolder)wert;
				wert="";
				// Reads keys "1" through size(), matching the 1-based numbering used by
				// loadFromFile.
				for (int a=1;a<h.size()+1;a++)
					wert=wert+h.getData(a+"")+";";
			}
			buff.append(wert+"\n");
		}
		FileWriter file=null;
		try
		{
			file=new FileWriter(path);
			file.write(buff.toString());
			file.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unlike loadFromFile, a write failure is rethrown as an unchecked exception after
			// being printed.
			throw new RuntimeException(e);
		}
		finally
		{
			if (file!=null) try { file.close(); } catch (Exception ex) {}
		}
	}
		
	/**
	 * Loads a fixed path, prints the text in row 41 field 2, and prints the time taken in seconds,
	 * for example 1500 ms gives 1.5.
	 */
	public static void main(String[] args)	
	{
		try
		{
			long start=new Date().getTime();	
			WF asm=WF.loadFromFile("C:/eclipseWT/wf/addons/NeueVersion/Test-2006-07-08/WF.DAT");
			System.out.println("L="+asm.getWaehrung());
			long ende=new Date().getTime();
			double dauer=((double)(ende-start))/1000;
			System.out.println(""+dauer+" Sekunden");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the channel's field from row 1 as a double, or 0 when the row or field is absent. A
	 * non-numeric field makes Double.parseDouble throw NumberFormatException.
	 */
	public double getLeistung(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("1");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	/**
	 * Works like getLeistung but reads row 2.
	 */
	public double getLastlauf(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("2");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getLeerlauf(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("3");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * This and the getters down to getMaxLeerlaufGeregelterKompressor each read one fixed row,
	 * from 4 to 11, in the same way as getLeistung.
	 */
	public double getIMinGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("4");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getIMaxGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("5");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	public double getMinLeistungGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("6");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getMaxLeistungGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("7");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getMinLastlaufGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("8");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getMaxLastlaufGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("9");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getMinLeerlaufGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("10");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	public double getMaxLeerlaufGeregelterKompressor(String channel)
	{
		double result=0;
		WFDataHolder h=(WFDataHolder)lines.get("11");
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * Channels 1–64 are spread over rows 12–15, with 16 channels per row. For example, channel 37
	 * falls in 33–48, so it reads row "14", field 37-32=5. A channel outside 1–64 leaves zeile
	 * empty, no row matches, and the result is 0. A non-numeric channel makes parseInt throw.
	 */
	public int getAESensorTyp(String channel)
	{
		String zeile="";
		int result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="12";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="13";
			// Turns the global channel into a field number 1–16 within its row.
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="14";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="15";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				// Integer.decode also accepts hex ("0x10" gives 16) and treats a leading zero as
				// octal ("010" gives 8).
				result=Integer.decode(val).intValue();
			}
		}
		return result;
	}

	/**
	 * Same channel-to-row mapping as getAESensorTyp, using rows 16–19. For example, channel 17
	 * reads row 17, field 1.
	 */
	public double getAE4mA(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="16";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="17";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="18";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="19";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * Same mapping, using rows 20–23.
	 */
	public double getAE20mA(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="20";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="21";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="22";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="23";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * Same mapping, using rows 24–27.
	 */
	public double getAEMin(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="24";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="25";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="26";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="27";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}

	/**
	 * Same mapping, using rows 28–31.
	 */
	public double getAEMax(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="28";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="29";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="30";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="31";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	/**
	 * Same mapping, using rows 32–35.
	 */
	public double getAEAlarmMin(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="32";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="33";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="34";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="35";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	/**
	 * Same mapping, using rows 36–39, the last group of four rows.
	 */
	public double getAEAlarmMax(String channel)
	{
		String zeile="";
		double result=0;
		int mychannel=Integer.parseInt(channel);
		if ((mychannel>0) && (mychannel<17))
		{
			zeile="36";
		}
		else if ((mychannel>16) && (mychannel<33))
		{
			zeile="37";
			channel=""+(mychannel-16);
		}
		else if ((mychannel>32) && (mychannel<49))
		{
			zeile="38";
			channel=""+(mychannel-32);
		}
		else if ((mychannel>48) && (mychannel<65))
		{
			zeile="39";
			channel=""+(mychannel-48);
		}
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=Double.parseDouble(val);
			}
		}
		return result;
	}
	
	/**
	 * Returns the field text unparsed, or "" when the row or field is absent, so callers never get
	 * null.
	 */
	protected String getSpecialData(String zeile,String channel)
	{
		String result="";
		WFDataHolder h=(WFDataHolder)lines.get(zeile);
		if (h!=null)
		{
			String val=h.getData(channel);
			if (val!=null)
			{
				result=val;
			}
		}
		return result;
	}
		
	/**
	 * Row 40 holds five unit strings in fields 1–5, read by this getter and the four after it.
	 */
	public String getEinheitDruck()
	{
		return getSpecialData("40","1");
	}
	public String getEinheitLeistung()
	{
		return getSpecialData("40","2");
	}
	public String getEinheitStrom()
	{
		return getSpecialData("40","3");
	}
	public String getEinheitEnergie()
	{
		return getSpecialData("40","4");
	}
	public String getEinheitTemperatur()
	{
		return getSpecialData("40","5");
	}
	/**
	 * Row 41 field 1, returned as text. Callers must parse it themselves if they need a number.
	 */
	public String getPreisPerKwh()
	{
		return getSpecialData("41","1");
	}
	public String getWaehrung()
	{
		return getSpecialData("41","2");
	}
}
