/*
 * Splits one space-separated data row into numbered fields and turns selected fields into numbers
 * by inserting an implied decimal point. Every accessor goes through getField. parseBild
 * separately decodes a 16-bit pattern into the positions of its set bits.
 */
package wf.air;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataLine {
	
	/**
	 * Keys are the field numbers as strings, "1" for the first token.
	 */
	protected Hashtable fields = null;
	protected int maxCount = 0;
	
	
	public int getMaxCount()
	{
		return maxCount;
	}
	
	/**
	 * maxCount ends one above the number of tokens: "a b c" fills keys 1 to 3 and sets maxCount to
	 * 4. Runs of spaces count as one separator.
	 */
	public DataLine(String zeile)
	{
		this.fields = new Hashtable();
		StringTokenizer tok = new StringTokenizer(zeile," ");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String)tok.nextElement();
			this.fields.put(""+count, val);
			count++;
		}
		this.maxCount = count;
	}
	
	
	public String getField(int number)
	{
		String result = (String)this.fields.get(""+number);
		// Absent fields come back as "", so the numeric accessors then throw in substring rather
		// than on null.
		if (result == null) result = "";
		return result;
	}
	
	public String getTime()
	{
		String result = "";
		result = this.getField(1);
		// Drops the first character of field 1.
		result = result.substring(1,result.length());
		return result;
	}
	
	
	public String getSchaltbild()
	{
		String result = "";
		result = this.getField(4);
		return result;
	}
	
	public String getMotorlaufbild()
	{
		String result = "";
		result = this.getField(5);
		return result;
	}
	
	public String getStoerungsbild()
	{
		String result = "";
		result = this.getField(6);
		return result;
	}
	
	public String getBereitschaft()
	{
		String result = "";
		result = this.getField(7);
		return result;
	}
	
	/**
	 * Two implied decimals: "1234" becomes 12.34. A field shorter than two characters throws
	 * StringIndexOutOfBoundsException. Reads the same field as getDruckAE1.
	 */
	public double getPminPmax()
	{
		double result = 0;
		String wert = this.getField(3);
		wert = wert.substring(0,wert.length()-2)+"."+wert.substring(wert.length()-2,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}	
	
	public double getDruckAE1()
	{
		double result = 0;
		String wert = this.getField(3);
		wert = wert.substring(0,wert.length()-2)+"."+wert.substring(wert.length()-2,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getVerbrauch()
	{
		double result = 0;
		String wert = this.getField(2);
		// One implied decimal: "523" becomes 52.3, and an empty field throws.
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getTaupunkt()
	{	
		double result = 0;
		// Field 9 is also read by getAE3, and getRaumtemperatur and getAE6 both read field 12.
		String wert = this.getField(9);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getRaumtemperatur()
	{
		double result = 0;
		String wert = this.getField(12);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	
	public double getAE2()
	{
		double result = 0;
		String wert = this.getField(8);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getAE3()
	{
		double result = 0;
		String wert = this.getField(9);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	
	public double getAE4()
	{
		double result = 0;
		String wert = this.getField(10);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getAE5()
	{
		double result = 0;
		String wert = this.getField(11);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	public double getAE6()
	{
		double result = 0;
		String wert = this.getField(12);
		wert = wert.substring(0,wert.length()-1)+"."+wert.substring(wert.length()-1,wert.length());
		result = Double.parseDouble(wert);
		return result;
	}
	
	
	
	/**
	 * Divides by x from 32768 down to 1, so position 1 is the highest bit. For "5", only x=4
	 * (position 14) and x=1 (position 16) give quotient 1, which yields {"14","16"}. A value above
	 * 65535 gives a first quotient above 1, and that quotient is not counted.
	 */
	public static String[] parseBild(String bild)
	{
		Vector v = new Vector();
		String[] result = (String[]) null;
		int compressor = 1;
		int theval = Integer.parseInt(bild);
		int x = 32768;
		
		while (x!=0)
		{
			int wert = theval/x;
			if (wert==1) v.add(""+compressor);
			int rest = theval%x;
			theval = rest;
			x=x/2;
			compressor++;
		}
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		
		return result;
	}
	
	
	
	public static void  main(String[] args)
	{
		
	}

}
