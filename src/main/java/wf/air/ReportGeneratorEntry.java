/*
 * Holds one report record: a date, a time and several flag sets kept as strings, whose layout
 * depends on WebConfig.MODEL. Under "MM" each flag is one digit character, with position n at
 * index n-1. Otherwise flags are bits of decimal numbers, padded to 32 or 48 binary digits with
 * position 1 as the leftmost digit, and sets of several words join them with "-". Each indexed
 * setter rebuilds its string character by character, and the matching getter reads the same
 * position. Equality, hashing and ordering use only date and time, and system packs a code and a
 * user as "code;user".
 */
package wf.air;

import java.util.StringTokenizer;

import util.WebConfig;

public class ReportGeneratorEntry implements Comparable {
	protected String date;
	protected String time;
	protected String compressors;
	protected String mm;
	protected String aes;
	protected String compressorService;
	protected String dis;

	protected String kaes;
	protected String causes;
protected String system;



/**
 * Defaults differ by model. "MM" gets zero strings with one character per flag: 16 for
 * compressors, 4 for mm, 16 for aes, 24 for dis and 32 for kaes. Other models get "0" for each
 * numeric word, so dis starts as two words and aes as four.
 */
private void init()
{

if (WebConfig.MODEL.equals("MM"))
{
	compressors = "0000000000000000";
	compressorService = "0000000000000000";
	mm = "0000";
	aes = "0000000000000000";
	dis = "000000000000000000000000";
	kaes = "00000000000000000000000000000000";
	causes = "00000000000000000000000000000000";
	system = "0; ";
}else
{
	
    compressors = "0";
    compressorService =    "0";
    mm =   "0000";
    aes =    "0-0-0-0";
   dis  =   "0-0";

   kaes =   "00000000000000000000000000000000";
   causes =  "00000000000000000000000000000000";
   system = "0; ";
}
}

	public ReportGeneratorEntry() {
		super();
		init();
}
	 

	/**
	 * Takes the date from the shared generator. The time comes from the first element of
	 * TodayThread.CURRENT when that is set; otherwise it stays 00:00:00.
	 */
	public ReportGeneratorEntry(String thread)
	{
		super();
		init();
	
	 String datum = TodayThread.generator.datum;
		String ti ="00:00:00";
		 if (TodayThread.CURRENT!=null)
	{
	 Time zeit = new Time( TodayThread.CURRENT[0].getTime());
	 ti = zeit.getTimeString();
	}
		date =datum;
		time = ti;

	}
	 
	 
	 public void setDis(String d)
	 {
		dis = d; 
	 }

	 /**
	  * Outside "MM", dis holds two 48-bit words: positions 1-48 are in the first word and 49-96 in
	  * the second. Both words are rebuilt, and a position outside a word's range matches no index
	  * there, so only one word changes. For example, setDis(49,1) on "0-0" gives
	  * "0-140737488355328", which is 2 to the 47th. flag must be 0 or 1, because each word is
	  * reparsed in base 2.
	  */
	 public void setDis(int number, int flag)
	 {
		 if (WebConfig.MODEL.equals("MM"))
		 {
		  String neu = "";
		  for (int i=0; i<dis.length(); i++)
		  {
		  	// A position outside 1..length matches no index, so the string comes back unchanged.
		  	// The same holds for every digit-string setter below.
		  	if (i!=number-1) neu += dis.charAt(i); else neu+= flag;
		  }
		  dis = neu;
		 }else
		 {
			 
			 int tempNumber = number;
			 String [] parts = new String[2];
			 String [] vs = dis.split("-");
			 int offset=0;
			 for (int x=0; x<2; x++)
			 {
				 if (x==0) offset = 0;
				 if (x==1) offset = 48;
				 
				 long v = Long.parseLong(vs[x]);
				 String bin = Long.toBinaryString(v);
				 
				 int l = bin.length();
				 // Padding to 48 digits keeps each position at a fixed index whatever the value's
				 // size. Without it, position 1 would fall on the value's highest set bit.
				 int anzahl = 48-l;
				 for (int i=0; i<anzahl; i++)
				 {
					 bin = "0"+bin;
				 }
				  String neu = "";
				  for (int i=0; i<bin.length(); i++)
				  {
				  	if (i!=tempNumber-1-offset) neu += bin.charAt(i); else neu+= flag;
				  }
				  parts[x] = neu;
				  neu="";
				 
			 }
             dis = Long.parseLong(parts[0],2) + "-" + Long.parseLong(parts[1],2);
		 }
	 }
	 
	 /**
	  * Reads the flag that setDis writes. Outside "MM", numbers of 97 and above return 0 without
	  * reading dis. Below that, the word is padded to 48 digits before reading: getDis(49) on
	  * "0-140737488355328" reads the first digit of the second word, which is 1.
	  */
	 public int getDis(int number)
	 {
		 int result=0;
		 if (WebConfig.MODEL.equals("MM"))
		 {
		 String v = dis.charAt(number-1)+"";
		  result = Integer.parseInt(v);
		 }else
		 {
			 if (number < 97)
			 {
				 int tempNumber = number;
				 String [] vs = dis.split("-");
				 String str="";
				 int offset =0;
				 if (tempNumber<49) 
				 {
					 str = vs[0];
					 offset=0;
				 }
				 else
				 {
					 str = vs[1];
					 offset = 48;
				 }
				 
				tempNumber =  tempNumber-offset;
				 long v = Long.parseLong(str);
				 String bin = Long.toBinaryString(v);
				 
				 int l = bin.length();
				 int anzahl = 48-l;
				 for (int i=0; i<anzahl; i++)
				 {
					 bin = "0"+bin;
				 }
				 String vi = bin.charAt(tempNumber-1)+"";
				  result = Integer.parseInt(vi);
			 }
		 }
		 return result;
		
	 }
	 public String getDis()
	 {
		 return dis;
	 }
	 
	 

	/**
	 * @return Returns the date.
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return Returns the time.
	 */
	public String getTime() {
		return time;
	}
	/**
	 * @param time The time to set.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	
	
/**
 * Outside "MM", compressors is one decimal number read as 32 bits, with position 1 as the leftmost
 * bit. setCompressor(1,1) on "0" gives "2147483648", and setCompressor(32,1) gives "1". Positions
 * above 32 change nothing, and flag must be 0 or 1 for the base-2 reparse.
 */
public void setCompressor(int number, int flag)
{
	
	 if (WebConfig.MODEL.equals("MM"))
	 {
	  String neu = "";
	  for (int i=0; i<compressors.length(); i++)
	  {
	  	if (i!=number-1) neu += compressors.charAt(i); else neu+= flag;
	  }
	  compressors = neu;
}else
{
	    long v = Long.parseLong(compressors);
	    
	    String bin = Long.toBinaryString(v);
		
		int l = bin.length();
		int anzahl = 32-l;
		for (int i=0; i<anzahl; i++)
		{
			bin = "0"+bin;
		}
		
	 String neu = "";
	  for (int i=0; i<bin.length(); i++)
	  {
	  	if (i!=number-1) neu += bin.charAt(i); else neu+= flag;
	  }
	  compressors =   Long.parseLong(neu,2)+"";
}
}


/**
 * Same layout and rules as setCompressor, applied to compressorService.
 */
public void setCompressorService(int number, int flag)
{
	if (WebConfig.MODEL.equals("MM"))
	 {
	  String neu = "";
	  for (int i=0; i<compressorService.length(); i++)
	  {
	  	if (i!=number-1) neu += compressorService.charAt(i); else neu+= flag;
	  }
	  compressorService = neu;
}else
{
	    long v = Long.parseLong(compressorService);
	    String bin = Long.toBinaryString(v);
		
		int l = bin.length();
		int anzahl = 32-l;
		for (int i=0; i<anzahl; i++)
		{
			bin = "0"+bin;
		}
		
	    String neu = "";
	  for (int i=0; i<bin.length(); i++)
	  {
	  	if (i!=number-1) neu += bin.charAt(i); else neu+= flag;
	  }
	  compressorService =   Long.parseLong(neu,2)+"";
}
	
}

/**
 * Under "MM", positions 5-36 go to kaes, with 5 as its first digit, and 37 upward go to aes.
 * Anything below 5 matches no index and changes nothing. Otherwise positions shift
 * down by 4 into four 32-bit words of aes, and kaes is untouched: setAes(5,1) on "0-0-0-0" gives
 * "2147483648-0-0-0".
 */
public void setAes(int number, int flag)
{
	if (WebConfig.MODEL.equals("MM"))
	 {
		if (number<37)
		{
		number = number-4;
		String neu = "";
		  for (int i=0; i<kaes.length(); i++)
		  {
		  	if (i!=number-1) neu += kaes.charAt(i); else neu+= flag;
		  }
		  kaes = neu ;
		}
		else
		{
			number = number-36;
			 String neu = "";
			  for (int i=0; i<aes.length(); i++)
			  {
			  	if (i!=number-1) neu += aes.charAt(i); else neu+= flag;
			  }
			  aes = neu ;
		}
		
	
	}else
	{
		
		 
		 int tempNumber = number-4;
		 String [] parts = new String[4];
		 String [] vs = aes.split("-");
		 int offset=0;
		 // Each of the four words is padded to 32 digits and rebuilt. The shifted position lands
		 // in only one of them, at index tempNumber-1-offset.
		 for (int x=0; x<4; x++)
		 {
			 if (x==0) offset = 0;
			 if (x==1) offset = 32;
			 if (x==2) offset = 64;
			 if (x==3) offset = 96;
			 
			 long v = Long.parseLong(vs[x]);
			 String bin = Long.toBinaryString(v);
			 
			 int l = bin.length();
			 int anzahl = 32-l;
			 for (int i=0; i<anzahl; i++)
			 {
				 bin = "0"+bin;
			 }
			  String neu = "";
			  for (int i=0; i<bin.length(); i++)
			  {
			  	if (i!=tempNumber-1-offset) neu += bin.charAt(i); else neu+= flag;
			  }
			  parts[x] = neu;
			  neu="";
			 
		 }
         aes = Long.parseLong(parts[0],2) + "-" + Long.parseLong(parts[1],2) + "-" +  Long.parseLong(parts[2],2) + "-" +  Long.parseLong(parts[3],2);
	}
}

/**
 * mm is four digit characters in both models.
 */
public void setMM(int number, int flag)
{
	String neu = "";
	for (int i=0; i<mm.length(); i++)
	{
		if (i!=number-1) neu += mm.charAt(i); else neu+= flag;
	}
	mm = neu ;
}

	/**
	 * Reads the digit that setCompressor writes. Outside "MM", number must be 1 to 32 for charAt
	 * to succeed on the padded string.
	 */
	public int getCompressorFlag(int number)
	{
		int result=0;
		 if (WebConfig.MODEL.equals("MM"))
		 {
			 String v = compressors.charAt(number-1)+"";
			 result = Integer.parseInt(v);
		 }else
		 {
			 long v = Long.parseLong(compressors);
			    
			 String   bin = Long.toBinaryString(v);
			 int l = bin.length();
				int anzahl = 32-l;
				for (int i=0; i<anzahl; i++)
				{
					bin = "0"+bin;
				}
			 
			 String vi = bin.charAt(number-1)+"";
			  result = Integer.parseInt(vi);
		 }
		 return result;
	}
/**
 * Mirrors getCompressorFlag for compressorService.
 */
public int getCompressorServiceFlag(int number)
{
	int result=0;
	 if (WebConfig.MODEL.equals("MM"))
	 {
		 String v = compressorService.charAt(number-1)+"";
		 result = Integer.parseInt(v);
	 }else
	 {
		 long v = Long.parseLong(compressorService);
		    
		 String   bin = Long.toBinaryString(v);
		 int l = bin.length();
			int anzahl = 32-l;
			for (int i=0; i<anzahl; i++)
			{
				bin = "0"+bin;
			}
		 
		 String vi = bin.charAt(number-1)+"";
		  result = Integer.parseInt(vi);
	 }
	return result;
}

/**
 * Reads the flag that setAes writes, using the same shift by 4. Under "MM", 5-36 read kaes and 37
 * upward read aes. Otherwise number must be 5 to 132, and the shifted value picks the word in
 * blocks of 32. For example, getAesFlag(37) gives tempNumber 33, which reads the first digit of
 * the second word.
 */
public int getAesFlag(int number)
{
	int result=0;
	
	 if (WebConfig.MODEL.equals("MM"))
	 {
    	if (number<37)
    		{
		 int n = number-4;
		 String v = kaes.charAt(n-1)+"";
		 result = Integer.parseInt(v);
    		}
	   else
	    {
		   number = number-36;
		   String v = aes.charAt(number-1)+"";
			 result = Integer.parseInt(v);
	    }
	 }
	 else
	 {
		 int tempNumber = number-4;
		
             String [] vs = aes.split("-");
		 String str="";
		 int offset =0;
		 if (tempNumber<33)
		 {
			 
			 str = vs[0];
			 offset=0;
			
		 }
		 else if (tempNumber<65 && tempNumber>32)
		 {
			 str = vs[1];
			 offset = 32;
		 }
		 else if (tempNumber<97 && tempNumber>64)
		 {
			 str = vs[2];
			 offset = 64;
			 
		 }
		 else if (tempNumber<129 && tempNumber>96)
		 {
			 str = vs[3];
			 offset = 96;
		 }
		 
		tempNumber=  tempNumber-offset;
		 long v = Long.parseLong(str);
		 String bin = Long.toBinaryString(v);
		 
		 int l = bin.length();
		 int anzahl = 32-l;
		 for (int i=0; i<anzahl; i++)
		 {
			 bin = "0"+bin;
		 }
		 String vi = bin.charAt(tempNumber-1)+"";
		  result = Integer.parseInt(vi);
		 
	 }
	return result;
}

public int getMMFlag(int number)
{
	String v = mm.charAt(number-1)+"";
	return Integer.parseInt(v);
}


public int getCauses(int number)
{
	
	String v = causes.charAt(number-1)+"";
	return Integer.parseInt(v);
}

/**
 * causes holds one character per position in both models. grund is appended as its decimal text,
 * so a value above 9 adds characters and moves every later position.
 */
public void setCauses(int number, int grund)
{
	String neu = "";
	for (int i=0; i<causes.length(); i++)
	{
		if (i!=number-1) neu += causes.charAt(i); else neu+= grund;
	}
	causes = neu ;
	
}

/**
 * Entries match on equal date and time strings alone; a null argument fails the instanceof test
 * and gives false.
 */
public boolean equals(Object o) {
	boolean result =false;
	if (o instanceof ReportGeneratorEntry)
	{
		ReportGeneratorEntry remote = (ReportGeneratorEntry)o;
	
	  if (o!=null)
		{
		   if (getDate().equals(remote.getDate()) && getTime().equals(remote.getTime()))
		   {
			 result = true;   
		   }
		   else result = false;
		   
		}
	}
	return result;
}


/**
 * Consistent with equals: built from the date and time strings only.
 */
public int hashCode() {
	int h = (date == null) ? 0 : date.hashCode();
	return 31 * h + ((time == null) ? 0 : time.hashCode());
}

/**
 * Orders entries by the sum of parsed date and time in milliseconds. A null argument gives 0, and
 * an argument of another type throws ClassCastException. An unparsable date or time contributes -1
 * in place of its value.
 */
public int compareTo(Object remote) {
int result=0;
	 long _me = getDateValue(getDate())+getTimeValue(getTime());

	 if (remote!=null)
	 {
		 ReportGeneratorEntry f =(ReportGeneratorEntry)remote;
		 long _fremd = getDateValue(f.getDate())+getTimeValue(f.getTime());
		 if (_me>_fremd) result=1;
		 if (_me<_fremd) result =-1;
		 if (_me==_fremd) result = 0;
	 }
	return result;
}



/**
 * Returns -1 and prints the stack trace when the text does not parse as "dd.MM.yyyy".
 */
public long getDateValue(String src)
{
	   long result =-1;
	   java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd.MM.yyyy");
	   try {
		java.util.Date datum = format.parse(src);
		result = datum.getTime();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return result;
	}

/**
 * Only a time of day is parsed, so the Date falls on the epoch day in the default time zone.
 * Because every entry shares that base, the sum in compareTo still orders entries by date, then
 * time.
 */
public long getTimeValue(String src)
{
	   long result =-1;
	   java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm:ss");
	   try {
		java.util.Date datum = format.parse(src);
		result = datum.getTime();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return result;
	}

	/**
	 * @return Returns the aes.
	 */
	public String getAes() {
		return aes;
	}
	/**
	 * @param aes The aes to set.
	 */
	public void setAes(String aes) {
		this.aes = aes;
	}
	/**
	 * @return Returns the compressors.
	 */
	public String getCompressors() {
		return compressors;
	}
	
	
	
	/**
	 * @return Returns the compressorService.
	 */
	public String getCompressorService() {
		return compressorService;
	}
	/**
	 * @param compressors The compressorService to set.
	 */
	public void setCompressorService(String compressors) {
		this.compressorService = compressors;
	}
	/**
	 * @param compressors The compressors to set.
	 */
	public void setCompressors(String compressors) {
		this.compressors = compressors;
	}
	/**
	 * @return Returns the mm.
	 */
	public String getMm() {
		return mm;
	}
	/**
	 * @param mm The mm to set.
	 */
	public void setMm(String mm) {
		this.mm = mm;
	}


	/**
	 * A null or empty user is stored as a space because StringTokenizer skips empty tokens. "3;"
	 * would yield no second token, while "3; " yields " " for getSystemUser. The default "0; " has
	 * the same shape.
	 */
	public void setSystem(int code, String user) 
	{
		if (user==null || user.equals("")) user = " ";
		system = code+";"+user;
	}
	
	
	/**
	 * Parses the first ";" token. A null system gives 0, and a non-numeric first token throws
	 * NumberFormatException.
	 */
	public int getSystemCode()
	{
		int result=0;
		int count=0;
		if (system!=null) {
		StringTokenizer tok = new StringTokenizer(system,";");
		while (tok.hasMoreElements())
			{
			String c = (String)tok.nextElement();
			if (count==0) result = Integer.parseInt(c);
			count++;
			}
		}
		return result;
	}
	
	/**
	 * Returns the second token, or "" when there are fewer than two. Later tokens are ignored, so
	 * a user containing ";" comes back cut at it.
	 */
	public String getSystemUser()
	{
		String result="";
		int count=0;
		if (system!=null) {
		StringTokenizer tok = new StringTokenizer(system,";");
		while (tok.hasMoreElements())
			{
			String c = (String)tok.nextElement();
			if (count==1) result = c;
			count++;
			}
		}
		return result;
	}
	
		/**
		 * Manual check: runs setAes and getAesFlag on a fresh entry under the current
		 * WebConfig.MODEL and prints the results.
		 */
		public static void main(String[] args) {
			ReportGeneratorEntry e = new ReportGeneratorEntry();
			e.setAes(4,1);
			
			e.setAes(1,1);
			System.out.println(e.aes);
			System.out.println("FLAG="+e.getAesFlag(1));
			System.out.println(e.getAesFlag(4));
			System.out.println(e.getAesFlag(2));
			System.out.println(e.getAesFlag(3));
		}


	
}
