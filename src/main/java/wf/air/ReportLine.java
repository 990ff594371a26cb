/*
 * Splits one ";"-separated report line into a table keyed by 1-based column number, held as a
 * string. Column 1 is the date and column 2 the time. Columns 3 to 8 are numbers that are passed
 * through Integer.decode and returned as decimal text. parseBild turns such a number into the
 * positions of its set bits.
 */
package wf.air;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportLine {

	protected Hashtable fields = null;
	
	


	/**
	 * Example: "a;;c" stores 1=a and 3=c, leaving key 2 absent.
	 */
	public ReportLine(String zeile) {
		super();
		
		fields = new Hashtable();
			// Separators are returned as tokens, so an empty column leaves its key unset and
			// every later key keeps its position.
			StringTokenizer tok = new StringTokenizer(zeile,";",true);
			int count =1;
			while (tok.hasMoreElements())
			{
				String val = (String)tok.nextElement();
				if (val.equals(";")) { count++; continue; }
				fields.put(count+"",val);
			}
	}
	
	
	public String getDatum() {
		String result = (String)fields.get("1");
		return result;
	}
	
	
	public String getTime()
	{
	String result = (String)fields.get("2");
		return result;
	}
	
	/**
	 * Integer.decode also accepts hexadecimal with 0x or # and octal with a leading 0, so "0x1F"
	 * comes back as "31".
	 */
	public String getCompressorStoerungsbildK1_K16()
	{
	String result = (String)fields.get("3");
	int k = Integer.decode(result).intValue();
		result = k+"";
		return result;
	}
	
	public String getAlarmmeldungMMAE01_AE04()
	{
	String result = (String)fields.get("4");
	int k = Integer.decode(result).intValue();
		
		result = k+"";
		return result;
	}
	
	public String getAlarmmeldungK1_K8()
	{
	String result = (String)fields.get("5");
	
		int k = Integer.decode(result).intValue();
		result = k+"";		
		return result;
	}
	
	public String getAlarmmeldungK9_K16()
	{
	String result = (String)fields.get("6");
	
		int k = Integer.decode(result).intValue();
		result = k+"";		
		return result;
	}
	
	public String getAlarmmeldungAM17_AM24()
	{
	String result = (String)fields.get("7");
	
		int k = Integer.decode(result).intValue();
		result = k+"";
		return result;
	}
	
	public String getServicemeldungK1_K16()
	{
	String result = (String)fields.get("8");
	
		int k = Integer.decode(result).intValue();
		result = k+"";		
		return result;
	}
	
	/**
	 * Walks bit values from 32768 down to 1 while compressor counts 16 down to 1, keeping the
	 * remainder at each step. The result lists set bits as 1-based positions, highest first: "5"
	 * gives {"3","1"}. Only values 0 to 65535 map every set bit; from 65536 up, the first quotient
	 * exceeds 1 and bit 16 is not listed.
	 */
	public static String[] parseBild(String bild)
	{
		Vector v = new Vector();
		String [] result=null;
		int compressor = 16;
		
		int theval = Integer.parseInt(bild);
		
	 
		   
		   int x = 32768;
		   while (x!=0)
		   {
			   int wert = theval/x;
			   
			   if (wert==1) v.add(compressor+"");
			   
			   int rest = theval%x;
			   theval = rest;
			   x = x/2;
			   compressor--;
		   }
		   
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		   
		return result;
	}


	
}
