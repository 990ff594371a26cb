/*
 * Keeps an alarm mask as a numbered set of semicolon-separated text lines. loadFromFile reads a
 * UTF-8 file into the lines table keyed "1", "2" and so on; the getters and setters read or patch
 * single fields of chosen lines; writeToFile writes the table back in key order. Line numbers
 * depend on WebConfig.MODEL: "MM" files hold 80 flag lines and non-MM files 164, followed by eight
 * limit lines, four unit lines, three dial-target lines and one customer line, as
 * generateInitialFile lays them out. Empty values are stored as "0" by changeWrite and turned back
 * into "" by changeRead.
 */
package wf.air;

import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

/**
 * Die Klasse realisiert die Alarm-Maske als zeilenweise gespeicherte Textdatei.
 */
public class MaskeAlarm {
		  
	/**
	 * Maps the 1-based line number, as a decimal string, to the raw line text. Every accessor
	 * builds its key with "" + number, so keys must keep that form and stay contiguous for
	 * writeToFile.
	 */
	protected Hashtable lines = null; 
	/**
	 * Set by loadFromFile to the number of lines read plus one, e.g. 97 for a 96-line file; no
	 * other method here reads it.
	 */
	int summe = 0;
	
	public MaskeAlarm() {
		lines = new Hashtable();
		summe = 0;
	}
	
	
	/**
	 * Maps the stored placeholder "0" back to an empty string; any other value, including "0.00",
	 * is returned unchanged.
	 */
	protected String changeRead(String src) {
		if(src.equals("0")) {
			return "";
		}
		
		return src;
		
	}
	
	// Non-MM files hold 84 more flag lines before the AE limit and unit lines.
	private int aeBase(int mmBase) {
		return WebConfig.MODEL.equals("MM") ? mmBase : mmBase + 84;
	}
	
	/**
	 * Inverse of changeRead: null or empty input becomes "0" so the field never vanishes from the
	 * line, since getNewLine skips empty tokens and later fields would shift.
	 */
	protected String changeWrite(String src) {
		if(src == null ||src.equals("")) return "0";
		return src;
		
	}
	
	/**
	 * Creates the instance before opening the file, so a missing or unreadable file yields an
	 * empty or partly filled object rather than null; the exception is only printed.
	 */
	public synchronized static MaskeAlarm loadFromFile(String path) {
		MaskeAlarm result = null;               
		  
		FileInputStream file = null;
		try {
		  result = new MaskeAlarm();
		  file = new FileInputStream(path);
		  BufferedReader read = new BufferedReader(new InputStreamReader(file,"UTF-8"));
		  String line="";
		  int count = 1;
		  while((line=read.readLine())!=null) {
			 // Keys start at "1", matching the line numbers the accessors compute.
			 result.lines.put(""+count,line);
			 count++;
		  }
		  read.close();
		  file.close();
		  result.summe = count;
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Closes again in case reading failed before the explicit close; an exception from the
			// second close is ignored.
			if(file != null) try { file.close(); } catch(Exception e) {}
		}
		return result;
	}
	
	public synchronized void writeToFile(String path) {
		StringBuffer buff = new StringBuffer();
		
		int lang = lines.size();
				
		// Relies on keys "1" to size being contiguous; each line is written with a trailing
		// newline.
		for(int i=1;i<lang+1;i++) {
			String l = (String) lines.get(""+i);
			buff.append(l);
			buff.append("\n");
		}
		   
		OutputStream outs = null;
		try {
		 outs = new FileOutputStream(path);
		 Writer writer = new OutputStreamWriter(outs,"UTF-8"); 
		 writer.write(buff.toString());
		 // The writer buffers encoded characters, so it must be flushed before the underlying
		 // stream is closed or that content would not reach the file.
		 writer.flush();
		 
		 outs.flush();
		 outs.close();
		} catch(Exception e) {
			e.printStackTrace();
			// Unlike loadFromFile, failures are rethrown unchecked, so callers learn the file was
			// not saved.
			throw new RuntimeException(e);
		} finally {
			if(outs != null) try { outs.close(); } catch(Exception e) {}
		}

	}
	
	public String getMinGrenzWertFlag(String channel) {
		int c = Integer.parseInt(channel);
		if(WebConfig.MODEL.equals("MM")) {
			c += 16;
		} else {
			c += 32;
		}
		channel = "" + c;
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(0,1);
		return result;
	}
	
    public void setMinGrenzwertFlag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }
        channel = "" + c;              
        String line = (String) lines.get(channel);
        // Replaces only the first character, so wert must be a single character to keep the
        // "x;x;..." layout that the other fixed character offsets assume.
        line = wert + line.substring(1,line.length());
        lines.put(channel,line);
    }
	
	/**
	 * Shifts the channel by the same AE offset and delegates to getFax1Flag. The Fax2, SMS and
	 * Mail variants below follow the same pattern with their own base getter or setter.
	 */
	public String getAEFax1Flag(String channel) {   
	    String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getFax1Flag("" +c);
	    
	    return result;
	}
	
	public void setAEFax1Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        System.out.println("LINE="+channel);
        setFax1Flag(channel, wert);
	}
	
	public String getAEFax2Flag(String channel) {
		String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getFax2Flag("" +c);
		return result;
	}
    public void setAEFax2Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        setFax2Flag(channel, wert);
    }
    public String getAESMS1Flag(String channel) {
        String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getSMS1Flag("" +c);
        return result;
    }   
    public void setAESMS1Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        setSMS1Flag(channel, wert);
    }
	public String getAESMS2Flag(String channel) {
        String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getSMS2Flag("" +c);
        return result;
	}   
    public void setAESMS2Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        setSMS2Flag(channel, wert);
    }   
	public String getAEMail1Flag(String channel) {
        String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getMail1Flag("" +c);
        return result;
	}
   
    public void setAEMail1Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        setMail1Flag(channel, wert);
    } 
	public String getAEMail2Flag(String channel) {
        String result = "";
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        result =  getMail2Flag("" +c);
        return result;
	}
   
    public void setAEMail2Flag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        setMail2Flag(channel, wert);
    } 	
	
	/**
	 * The maximum flag is the second field, at character 2 of a line such as "0;1;0;0;0;0;0;0;".
	 */
	public String getMaxGrenzWertFlag(String channel) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;		
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(2,3);
		return result;
	}
	
    public void setMaxGrenzwertFlag(String channel, String wert) {
        int c = Integer.parseInt(channel);
        if(WebConfig.MODEL.equals("MM")) {
            c += 16;
        } else {
            c += 32;
        }       
        channel = "" + c;
        
        String line = (String) lines.get(channel);
        // Keeps characters 0 and 1 (first flag and its separator) and everything from index 3 on,
        // replacing only the character at index 2.
        String pre = line.substring(0,2);
        line = pre+wert+line.substring(3,line.length());
        lines.put(channel,line);
    }	
	
	public String getStoerFlag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(0,1);
		return result;
	}
	
    public void setStoerFlag(String channel, String wert) {
        String line = (String) lines.get(channel);
        line = wert + line.substring(1,line.length());
        lines.put(channel,line);
    }    
	
	/**
	 * Same flag-line layout as the Stoer flag, second field.
	 */
	public String getServiceFlag(String channel) {                       
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(2,3);
		return result;
	}
	
    public void setServiceFlag(String channel, String wert) {
        String line = (String) lines.get(channel);
        
        String pre = line.substring(0,2);       
        line = pre+wert+line.substring(3,line.length());
        lines.put(channel,line);
    } 	
			
	/**
	 * Each flag occupies the even character index 2k, so the flags map to fax1 at 4, fax2 at 6,
	 * SMS1 at 8, SMS2 at 10, mail1 at 12 and mail2 at 14.
	 */
	public String getFax1Flag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);  
		result = line.substring(4,5);
		return result;
	}
	
    public void setFax1Flag(String channel, String wert) {
        String line = (String) lines.get(channel);        
        String pre = line.substring(0,4);       
        line = pre+wert+line.substring(5,line.length());
        lines.put(channel,line);
    }	
	
	public String getFax2Flag(String channel) {    
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(6,7);
		return result;
	}
	
    public void setFax2Flag(String channel, String wert) {
        String line = (String) lines.get(channel);
        String pre = line.substring(0,6);       
        line = pre+wert+line.substring(7,line.length());
        lines.put(channel,line);
    }
	
	public String getSMS1Flag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(8,9);
		return result;
	}
	
    public void setSMS1Flag(String channel, String wert) {
        String line = (String) lines.get(channel);
        String pre = line.substring(0,8);       
        line = pre+wert+line.substring(9,line.length());
        lines.put(channel,line);
    }	
	
	public String getSMS2Flag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(10,11);
		return result;
	}
	
	public void setSMS2Flag(String channel, String wert) {
		String line = (String) lines.get(channel);
		String pre = line.substring(0,10);       
		line = pre+wert+line.substring(11,line.length());
		lines.put(channel,line);
	}	
	
	public String getMail1Flag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(12,13);
		return result;
	}
	
	public void setMail1Flag(String channel, String wert) {
		String line = (String) lines.get(channel);
		String pre = line.substring(0,12);       
		line = pre+wert+line.substring(13,line.length());
		lines.put(channel,line);
	}
	
	public String getMail2Flag(String channel) {
		String result = "0";
		String line = (String) lines.get(channel);
		result = line.substring(14,15);
		return result;		
	}

	public void setMail2Flag(String channel, String wert) {
		String line = (String) lines.get(channel);
		String pre = line.substring(0,14);       
		line = pre+wert+line.substring(15,line.length());
		lines.put(channel,line);
	}	
	
	/**
	 * The customer line is the last line generateInitialFile writes: 96 on MM, 180 otherwise. The
	 * name is the text before its first semicolon, so "Kunde;0;" yields "Kunde".
	 */
	public String getKundenName() {
		String result = "";
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 96;
		} else {
			c = 180;
		}
		String line = (String) lines.get(""+c);
		int pos = line.indexOf(";");
		result = line.substring(0,pos);
		result = changeRead(result);
		return result;
	}
	
	public void setKundenName(String name) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 96;
		} else {
			c = 180;
		}
		name = changeWrite(name);
		String line = (String) lines.get(""+c);
		int pos = line.indexOf(";");
		// Keeps the semicolon and the rest of the line, e.g. the name "Nord" on "Kunde;0;" gives
		// "Nord;0;".
		line = name + line.substring(pos, line.length());
		lines.put(""+c,line);
	}			
	
	public String getRueckmeldung() {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 96;
		} else {
			c = 180;
		}
		String result = "";
		String line = (String) lines.get(""+c);
		int pos = line.indexOf(";");
		// Takes the text between the first semicolon and the last character, assuming the line
		// ends in ';': "Kunde;0;" gives "0", which changeRead turns into "".
		result = line.substring(pos+1,line.length()-1);
		result = changeRead(result);
		return result;
	}
    
   public void setRueckmeldung(String name) {
       int c = 0;
       if(WebConfig.MODEL.equals("MM")) {
           c = 96;
       } else {
           c = 180;
       }
       name = changeWrite(name);
	   String line = (String) lines.get(""+c);
	   int pos = line.indexOf(";");
	   // Rebuilds the line as name;value;, so anything after the second field is dropped and the
	   // trailing semicolon that getRueckmeldung strips is restored.
	   line = line.substring(0,pos) +";"+ name +";";
	   lines.put(""+c,line);
   }
	
	public String getAnwahlFax(int anwahlnummer, int faxnummer ) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}		
		String result = "";
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		result= getValueAtPosition(line,faxnummer);
		result = changeRead(result);
		return result;
	}
	
	public void setAnwahlFax(int anwahlnummer, int faxnummer ,String wert) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}				
		wert = changeWrite(wert);		
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		String newLine = getNewLine(line, faxnummer, wert);
		lines.put(linenumber, newLine);		
	}	
	
	
	public String getAnwahlSMS(int anwahlnummer, int smsnummer ) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}						
		String result = "";
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		// SMS numbers occupy fields 3 and 4, so smsnummer 1 reads field 3.
		result= getValueAtPosition(line,2+smsnummer);
		result = changeRead(result);
		return result;
	}
		
	public void setAnwahlSMS(int anwahlnummer, int smsnummer ,String wert) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}						
		wert = changeWrite(wert);
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		String newLine = getNewLine(line, smsnummer+2, wert);
		lines.put(linenumber, newLine);		
	}		
	
	public String getAnwahlMail(int anwahlnummer, int mailnummer ) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}						
		String result = "";
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		// Mail numbers occupy fields 5 and 6.
		result= getValueAtPosition(line,mailnummer+4);
		result = changeRead(result);
		return result;
	}
		
	public void setAnwahlMail(int anwahlnummer, int mailnummer ,String wert) {
		int c = 0;
		if(WebConfig.MODEL.equals("MM")) {
			c = 92;
		} else {
			c = 176;
		}						
		wert = changeWrite(wert);
		String linenumber =""+ (anwahlnummer + c);
		String line = (String) lines.get(linenumber);
		String newLine = getNewLine(line, mailnummer+4, wert);
		lines.put(linenumber, newLine);		
	}			

	/**
	 * Returns the field at a 1-based position by cutting off one semicolon-terminated segment per
	 * step; e.g. "a;b;c;" with position 2 gives "b". Position 0 returns "", and a position past
	 * the last semicolon makes indexOf return -1, so substring throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String getValueAtPosition(String wert, int position) {
		String result = "";
		String tmp = wert;
		
		int count = 0;
		while(count != position) {
			int pos = tmp.indexOf(";");
			result = tmp.substring(0,pos);
			tmp = tmp.substring(pos+1,tmp.length()); 
			count++;
		}
		return result;
	}
	
	/**
	 * Splits with StringTokenizer, which skips empty tokens, so "a;;b;" counts as two fields.
	 * Rebuilds the line with every field followed by ';' and the field at position replaced by
	 * neu. A position outside 1 to the field count leaves the values unchanged.
	 */
	private String getNewLine(String wert, int position, String neu) {
		String result = "";
		int count = 1;
		String tmp = wert;
		String entferne = "";
		Hashtable vals = new Hashtable();
		int pos=0;
		StringTokenizer tok = new StringTokenizer(wert,";");
		String v;
		
		while(tok.hasMoreTokens()) {
			v = (String) tok.nextElement();
			vals.put(""+count,v);
			count++;
		}
		
		for(int i=1;i<vals.size()+1;i++) {
			v = (String) vals.get(""+i);
			if(i == position) {
				v = neu;
			}				
			result += v+";";
		}
	
		return result;
	}
	
	public double getAEAlarmGrenzwertMin(String channel) {
		double result = 0;
		int c = Integer.parseInt(channel);
		int linenumber = aeBase(80) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;
		String line = (String) lines.get("" + linenumber);
		String vorresult  = getValueAtPosition(line, position);
		// The field must parse as a Java double with a dot separator; the setter writes it that
		// way.
		result = Double.parseDouble(vorresult );
		return result;
	}
	
	public void setAEAlarmGrenzwertMin(String channel, double wert) {
		int c = Integer.parseInt(channel);
		int linenumber = aeBase(80) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;
		String line = (String) lines.get("" + linenumber);
		// The default-locale format may use a comma as decimal separator, hence the replace.
		// Grouping is off so large values gain no separators. Example: 5 becomes "5.00" and
		// 3.14159 becomes "3.14".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String newline = getNewLine(line,position,nf.format(wert).replace(',', '.') );
		lines.put("" + linenumber,newline);		
	}	
				
	public double getAEAlarmGrenzwertMax(String channel) {
		double result = 0;
		int c = Integer.parseInt(channel);		
		int linenumber = aeBase(84) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;		
		String line = (String) lines.get("" + linenumber);
		String vorresult  = getValueAtPosition(line, position);
		result = Double.parseDouble(vorresult );
		return result;		
	}	

	public void setAEAlarmGrenzwertMax(String channel, double wert) {
		int c = Integer.parseInt(channel);
		int linenumber = aeBase(84) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;
		String line = (String) lines.get("" + linenumber);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String newline = getNewLine(line,position,nf.format(wert).replace(',', '.') );
		lines.put("" + linenumber,newline);		
	}

	public String getAEEinheit(String channel) {
		String result = "";
		int c = Integer.parseInt(channel);		
		int linenumber = aeBase(88) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;
		String line = (String) lines.get("" + linenumber);	
		result  = getValueAtPosition(line, position);
		return result;		
	}	

	public void setAEEinheit(String channel,String neu) {
		int c = Integer.parseInt(channel);		
		int linenumber = aeBase(88) + ((c - 1) / 16) + 1;
		int position = (c - 1) % 16 + 1;
		String line = (String) lines.get("" + linenumber);	
		// Empty units are stored as "0" so that getNewLine keeps the field count.
		neu = changeWrite(neu);
		String newline = getNewLine(line,position,neu );
		lines.put("" + linenumber,newline);		
	}
	
	
	/**
	 * Creates the file only if it is absent, then loads it and prints the customer name, "Kunde"
	 * for a freshly generated file.
	 */
	public static void main(String[] args) {		
		try {
			MaskeAlarm ma = new MaskeAlarm();
			
			ma.generateInitialFile("C:/downloads/ma.txt");
			
			ma = MaskeAlarm.loadFromFile("C:/downloads/ma.txt");
			
			System.out.println(ma.getKundenName());
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Lays out the fixed line counts that every accessor's offsets assume: 80 or 164 flag lines of
	 * eight fields, eight lines of sixteen 0.00 limits, four unit lines of sixteen fields, three
	 * dial-target lines of six fields and one customer line.
	 */
	public void generateInitialFile(String path) {
		File f = new File(path);
		if(f.exists()) return; // nicht überschreiben
		
		StringBuffer buff = new StringBuffer();
		if(WebConfig.MODEL.equals("MM")) {
			for(int i=1;i<81;i++) {
				buff.append("0;0;0;0;0;0;0;0;\n");
			} 
			for(int i=1;i<9;i++) {
				buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\n");
			}   
			for(int i=1;i<5;i++) {
				buff.append("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;\n");
			}
			for(int i=1;i<4;i++) {
				buff.append("0;0;0;0;0;0;\n");
			}  
		
			buff.append("Kunde;0;\n");
		} else {
			for(int i=1;i<165;i++) {
				buff.append("0;0;0;0;0;0;0;0;\n");
			} 
			for(int i=1;i<9;i++) {
				buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\n");
			}   
			for(int i=1;i<5;i++) {
				buff.append("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;\n");
			}
			for(int i=1;i<4;i++) {
				buff.append("0;0;0;0;0;0;\n");
			}  
		
			buff.append("Kunde;0;\n");		
		}
		
		// Written through TextFileUTF8 rather than writeToFile, since the lines table of this
		// instance stays empty.
		TextFileUTF8 tf = new TextFileUTF8(path);
		tf.write(buff.toString());
		
		
	}


}
