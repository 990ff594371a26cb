package wf.air;

import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import util.WebConfig;

/**
 * All configuration data lives in `lines`; no accessor caches a parsed value. Every getter
 * therefore re-tokenizes the current text, and a setter's change is visible to the next getter at
 * once. Because values are stored as text, a setter that writes a form its getter cannot parse
 * only fails later, on the read.
 */
public class Config implements Serializable{
	  protected String path;
	  
	  /**
	   * Key is the 1-based line number as a decimal string ("1" is the headline), and the value is
	   * that line's text without its terminator. Every accessor depends on this numbering, so
	   * inserting or removing a line shifts every field after it.
	   */
	  protected Hashtable lines=new Hashtable();
	
	  public String getVersion(){
	    String result = "";
	    String temp = getHeadline();
	    int pos = temp.lastIndexOf("V");
	    result = temp.substring(pos+1,temp.length());
	    result = result.trim();
	    return result;
	  }
	  
	  /**
	   * Parses getVersion with Float.parseFloat, so "1.000" becomes 1.0f. A headline whose tail is
	   * not numeric throws NumberFormatException. The headline is re-read on every call.
	   * getDruckSicherheitszoneUnten compares the result against 3.112f, and
	   * getRemoteControlAccess compares it against 2.605.
	   */
	  public float getVersionAsFloat(){
		  float result = 0;
		  String t = getVersion();
		  result = Float.parseFloat(t);
		  return result;
	  }
	  
	  public static void createNew(String pfad){
	    String what = WebConfig.MODEL;
	    StringBuffer buff = new StringBuffer();
	    
	    Date date = new Date();
	    // The headline is the formatted day.month.year date followed by fixed text ending in
	    // "V1.000". getVersion later reads whatever follows the last 'V', so that suffix is the
	    // file's version number.
	    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
	    String datstring = format.format(date);
	    buff.append(datstring+" WF AIRLEADER MASTER V1.000\r\n");
	    
	    String line = "";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "10.00;";
	      }
	      else{
	    	  line = line + "0.00;";
	      }
	    }
	    buff.append(line+"\r\n");
	   
	    line = "";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
	    	  line = line + "0.00;";
	      }
	    }
	    buff.append(line+"\r\n");
	    
	    line = "";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "0.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "4.00;";
	      }
	      else{
		        line = line + "4.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "20.00;";
	      }
	      else{
		        line = line + "20.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "3.00;";
	      }
	      else{
		        line = line + "3.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "11.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "0.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "0.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	     
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "0.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	     
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "0.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<5;i++){
	      if (i<9){
	        line = line + "0x00;";
	      }
	      else{
		        line = line + "0x00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0x00;";
	      }
	      else{
		        line = line + "0x00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0x00;";
	      }
	      else{
		        line = line + "0x00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0x00;";
	      }
	      else{
		        line = line + "0x00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<9){
	        line = line + "0x00;";
	      }
	      else{
		        line = line + "0x00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "0.00;";
	      }
	      else{
		        line = line + "-30.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<5;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
		
		line="";
	    for (int i=1;i<33;i++){
	      if (i<2){
	        line = line + "16.00;";
	      }
	      else{
		        line = line + "60.00;";
		  }
	    }
	    buff.append(line+"\r\n");
	    
	    buff.append("bar;m3/min;A;kW;\u00b0C;\r\n");
	    buff.append("0.21;\u20ac;\r\n");
	    buff.append("0x0000000000000000;0x0000000000000000;0x0000000000000000;\r\n");
	    buff.append("15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");
	    buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");
	    buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");
	    buff.append("10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;\r\n");
	    buff.append("30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;\r\n");
	    buff.append("0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");
	    buff.append("10;15;15;\r\n");
	    buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
	    buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
	    buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
	    buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
	    buff.append("0.00;0.00;0x0000;\r\n");
	    buff.append("10.00;0x00F0;8.00;0x00F0;6.00;0x00F0;5.00;0x00F0;\r\n");
	    buff.append("0x012C;0x00C8;0x00C8;0.20;0.20;\r\n");
	    buff.append("0.30;0.30;0.20;\r\n");
	    buff.append("0x0032;0x0005;\r\n");
	    buff.append("0x04B0;0x0258;\r\n");
	    buff.append("0x012C;\r\n");
	    buff.append("3.50;4.50;3.00;\r\n");
	    buff.append("3.80;4.80;3.30;\r\n");
	    buff.append("4.10;5.10;3.60;\r\n");
	    buff.append("4.40;5.40;3.90;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0x00;0x00;0x00;0x0110;\r\n");
	    buff.append("0xC0;0xA8;0x01;0x0A;\r\n");
	    buff.append("0xFF;0xFF;0xFF;0x00;\r\n");
	    buff.append("0xC0;0xA8;0x00;0x01;\r\n");
	    buff.append("0x02;0x01;0x01;0x01;0x01;0x01;\r\n");
	    buff.append("0x00;\r\n");
	    buff.append("0x0F;\r\n");
	    buff.append("END\r\n");
	    
	    // The text is written only after it has been fully assembled, so a failure while building
	    // it writes nothing.
	    TextFile tf = new TextFile(pfad);
	    tf.write(buff.toString());
	      
	  }
	  
	  /**
	   * Opens the file and stores each line under its 1-based number. If the file cannot be
	   * opened, result is still null, so the method returns null. If reading fails partway, the
	   * finally block closes the streams and the catch returns the partly filled Config. Every
	   * exception prints the same not-found message.
	   */
	  public static Config loadFromFile(String pfad){
	    Config result = null;
	    try{
	      FileInputStream file = new FileInputStream(pfad);
	      BufferedReader read = new BufferedReader(new InputStreamReader(file));
	      result = new Config();
	      String line = "";
	      // Counting from 1 makes key "1" the headline, matching the line numbers hard-coded in
	      // every accessor.
	      int count=1;
	      try{
	      while ((line=read.readLine())!=null){
	        result.lines.put(""+count,line);
	        count++;
	      }
	      } finally {
	      // The finally block closes the streams even when readLine throws. The exception then
	      // continues to the outer catch.
	      read.close();
	      file.close();
	      }
	      return result;
	    }
	    catch(Exception e){
	      System.out.println("CONFIG.CFG not found.");
	    }
	    return result;
	  }
	  
	  /**
	   * Same numbering as loadFromFile, but the Config is created before reading, so this never
	   * returns null; a read error yields the lines read so far. The caller's stream is closed
	   * here in both the normal and the error path.
	   */
	  public static Config loadFromStream(InputStream file){
	    Config result = new Config();
	    try{
	      BufferedReader read = new BufferedReader(new InputStreamReader(file));
	      String line = "";
	      int count=1;
	      while ((line=read.readLine())!=null){
	        result.lines.put(""+count,line);
	        count++;
	      }
	      read.close();
	      file.close();
	      return result;
	    }
	    catch(Exception e){
	      e.printStackTrace();
	    }
	    return result;
	  }
	  
	  /**
	   * Emits keys "1" through String.valueOf(size) in order, each followed by CRLF. This relies
	   * on the keys being contiguous from 1. A key above the count, such as "121" put into a
	   * shorter table, is not written, and any gap appends the text "null" for that line.
	   */
	  public synchronized void writeToFile(String path){
	    StringBuffer buff = new StringBuffer();
	    int lang = lines.size();
	    for (int i=1;i<lang+1;i++){
	      String l = (String)lines.get(""+i); 
	      buff.append(l);
	      buff.append("\r\n");
	    }
	    
	    try{
	      // FileWriter replaces any existing file and encodes with the platform default charset.
	      // Failures are printed, not thrown, so a caller cannot tell whether the write succeeded.
	      FileWriter file = new FileWriter(path);
	      file.write(buff.toString());
	      file.close();
	    }
	    catch(Exception e){
	      e.printStackTrace();
	    }
	  }
	  
	  //Zeile 1 String Überschrift:
	  public String getHeadline(){
	    return (String)lines.get("1");
	  }// end of getHeadline
	  
	  //Zeile 2 float Leistung Komp1-32
	  public float getLeistung(int compnumber){
	    // This and most getters below share one pattern: split the line on ';', count tokens from
	    // 1, and parse the one at the requested position. A position below 1 or beyond the last
	    // token returns the initial 0. A null line (not loaded) throws NullPointerException from
	    // the StringTokenizer.
	    float result = 0;
	    String zeile = (String)lines.get("2");
	    // StringTokenizer skips empty tokens, so ";;" counts as a single separator, and a stray
	    // empty field shifts every later position down by one.
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	  
	    int count =1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }// end getLeistung
	  
	  public void setLeistung(int compnumber,String val){
	    // The setters share one pattern: null becomes the default "0,00", the value goes through
	    // Parser.replace, and the line is rebuilt with ';' after every token. A position beyond
	    // the last token matches nothing, so the value is dropped; setters never append a token.
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("2");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	   
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        // Parser.replace is given ',' and '.', so comma-decimal input such as the null default
	        // "0,00" is stored in the dot form that Float.parseFloat in the matching getter needs.
	        // For example, "12,5" becomes "12.5".
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      // Rebuilding with a trailing ';' keeps the line in the same shape createNew writes. Only
	      // the one Hashtable entry for this line is replaced.
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("2",newLine);
	  }
	  
	  //Zeile 3 float Lastlauf Komp1-32
	  public float getLastlauf(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("3");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	   
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setLastlauf(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("3");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("3",newLine);
	  }
	  
	  //Zeile 4 Leerlauf
	  public float getLeerlauf(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("4");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setLeerlauf(int compnumber,String val){
	    // Unlike its neighbours, this setter has no null default, so val goes to Parser.replace
	    // exactly as given.
	    String zeile = (String)lines.get("4");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	   
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("4",newLine);
	  }
	  
	  //Zeile 5 Min. GK
	  public float getMinGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("5");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMinGK(int compnumber,String val){
	    // The null default and comma conversion match the other per-compressor setters; only the
	    // target key "5" differs.
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("5");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("5",newLine);
	  }
	  
	  //Zeile 6 Max. GK
	  public float getMaxGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("6");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMaxGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("6");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("6",newLine);
	  }
	  
	  //Zeile 7 Min. Leistung GK
	  public float getMinLeistungGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("7");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMinLeistungGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("7");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("7",newLine);
	  }
	  
	  //Zeile 8 Max. Leistung GK
	  public float getMaxLeistungGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("8");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	       
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMaxLeistungGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("8");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	         wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("8",newLine);
	  }
	  
	  //Zeile 9 Min. Lastlauf GK
	  public float getMinLastlaufGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("9");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMinLastlaufGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("9");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("9",newLine);
	  }
	  
	  //Zeile 10 Max. Lastlauf GK
	  public float getMaxLastlaufGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("10");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMaxLastlaufGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("10");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("10",newLine);
	  }
	  
	  //Zeile 11 Min. Leerlauf GK
	  public float getMinLeerlaufGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("11");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMinLeerlaufGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("11");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("11",newLine);
	  }
	  
	  //Zeile 12 Max. Leerlauf GK
	  public float getMaxLeerlaufGK(int compnumber){
	    float result = 0;
	    String zeile = (String)lines.get("12");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == compnumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setMaxLeerlaufGK(int compnumber,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("12");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == compnumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("12",newLine);
	  }
	  
	  //Zeile 13 Sensortyp Master-Modul (AE1-4)
	  public int getSensorTypMaster(int aenumber){
	    // Integer.decode accepts "0x"/"#" hex, a leading 0 as octal, or plain decimal, so the
	    // default "0x00" tokens decode to 0. Only aenumber 1–4 can match, because the default line
	    // has four tokens.
	    int result = 0;
	    String zeile = (String)lines.get("13");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Integer.decode(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorTypMaster(int aenumber,String val){
	    // The value is stored verbatim, with no conversion. The caller must supply a form
	    // Integer.decode can read, usually "0x..". Unlike the slave-module setter, this one does
	    // no hex conversion.
	    String zeile = (String)lines.get("13");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	     
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == aenumber){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("13",newLine);
	  }
	  
	//Zeile 14-17 Sensortyp Slave-Module (AE5-132) 
	  public int getSensorTypAE5ToAE132(int aenumber){
	    int result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 14;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 15;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 16;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 17;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    
	    // For a number outside 5–132 the line stays 0, and this guard returns 0 without touching
	    // the table.
	    if (linenumber != 0){
	      String zeile = (String)lines.get(""+linenumber);
	      StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	      int count = 1;
	      while (tok.hasMoreElements()){
	        String val = (String)tok.nextElement();
	        if (count == pos){
	          result = Integer.decode(val);
	          break;
	        }
	        count++;
	      }
	    }
	    return result;  
	  }
	  
	  public void setSensorTypAE5ToAE132(int aenumber,String val){
	    
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 14;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 15;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 16;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 17;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    // This setter has no such guard. An out-of-range number looks up key "0", which loading
	    // never creates, so StringTokenizer receives null and throws NullPointerException.
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        // val must be a decimal string. It is written as unpadded lowercase hex, so "17"
	        // becomes "0x11" and "5" becomes "0x5". Either form decodes again in
	        // getSensorTypAE5ToAE132.
	        int w = Integer.parseInt(val);
	        String hex = Integer.toHexString(w);
	        hex = "0x"+hex;
	        wert = hex;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+linenumber,newLine);
	  }
	  
	//Zeile 18 Sensorwerte 4mA Master-Modul (AE1-4) 
	  public float getSensorWerte4mAMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("18");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorWerte4mAMaster(int aenumber,String val){
	    if (val == null){
	      // A null value falls back to 4.00 (after comma conversion), not to the 0.00 used by the
	      // per-compressor setters.
	      val = "4,00";
	    }
	    String zeile = (String)lines.get("18");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == aenumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("18",newLine);
	  }
	  
	//Zeile 19-22 Sensorwerte 4mA Slave-Module (AE5-132) 
	  public float getSensorWerte4mAAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 19;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 20;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 21;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 22;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	         
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorWerte4mAAE5ToAE132(int aenumber,String val){
	    if (val == null){
	      // Null falls back to 4.00. The comma conversion and position mapping match the getter
	      // above.
	      val = "4,00";
	    }
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 19;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 20;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 21;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 22;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+linenumber,newLine);
	  }
	  
	//Zeile 23 Sensorwerte 20mA Master-Modul (AE1-4) 
	  public float getSensorWerte20mAMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("23");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	     
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorWerte20mAMaster(int aenumber,String val){
	    if (val == null){
	      // Null falls back to 20.00 for the master line.
	      val = "20,00";
	    }
	    String zeile = (String)lines.get("23");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == aenumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("23",newLine);
	  }
	  
	//Zeile 24-27 Sensorwerte 20mA Slave-Module (AE5-132) 
	  public float getSensorWerte20mAAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 24;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 25;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 26;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 27;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorWerte20mAAE5ToAE132(int aenumber,String val){
	    if (val == null){
	      // Here a null value becomes 0.00, whereas the master 20 mA setter uses 20.00.
	      val = "0,00";
	    }
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 24;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 25;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 26;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 27;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+linenumber,newLine);
	  }
	  
	//Zeile 28 Min. Skalierung Master-Modul (AE1-4) 
	  public float getSensorAEMinSkalierungMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("28");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  
	//Zeile 29-32 Min. Skalierung Slave-Module (AE5-132) 
	  public float getSensorAEMinSkalierungAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 29;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 30;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 31;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 32;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	//Zeile 33 Max. Skalierung Master-Modul (AE1-4) 
	  public float getSensorAEMaxSkalierungMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("33");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  
	//Zeile 34-37 Max. Skalierung Slave-Module (AE5-132) 
	  public float getSensorAEMaxSkalierungAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 34;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 35;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 36;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 37;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	//Zeile 38 Alarm Min. Master-Modul (AE1-4) 
	  public float getSensorAEAlarmMinMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("38");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorAEAlarmMinMaster(int aenumber,String val){
	    // Null falls back to 4.00. Changing input 1 here can change which profile
	    // getDruckSicherheitszoneUnten matches.
	    if (val == null){
	      val = "4,00";
	    }
	    String zeile = (String)lines.get("38");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	     
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == aenumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("38",newLine);
	  }
	  
	//Zeile 39-42 Alarm Min. Slave-Module (AE5-132) 
	  public float getSensorAEAlarmMinAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 39;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 40;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 41;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 42;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorAEAlarmMinAE5ToAE132(int aenumber,String val){
	    // Null falls back to 4.00. The counter is incremented before the append, which still
	    // yields the same rebuilt line.
	    if (val == null){
	      val = "4,00";
	    }
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 39;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 40;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 41;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 42;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      count++;
	      newLine = newLine + wert+";";
	    }
	    lines.put(""+linenumber,newLine);
	  }
	  
	//Zeile 43 Alarm Max. Master-Modul (AE1-4) 
	  public float getSensorAEAlarmMaxMaster(int aenumber){
	    float result = 0;
	    String zeile = (String)lines.get("43");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == aenumber){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorAEAlarmMaxMaster(int aenumber,String val){
	    // Null falls back to 20.00.
	    if (val == null){
	      val = "20,00";
	    }
	    String zeile = (String)lines.get("43");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == aenumber){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("43",newLine);
	  }
	  
	//Zeile 44-47 Alarm Max. Slave-Module (AE5-132) 
	  public float getSensorAEAlarmMaxAE5ToAE132(int aenumber){
	    float result = 0;
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 44;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 45;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 46;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 47;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;  
	  }
	  
	  public void setSensorAEAlarmMaxAE5ToAE132(int aenumber,String val){
	    if (val == null){
	      // Null falls back to 20.00 for the slave lines as well.
	      val = "20,00";
	    }
	    int linenumber = 0;
	    int pos = 0;
	    if (aenumber >= 5 && aenumber <= 36){
	      linenumber = 44;
	      pos = aenumber - 4;
	    }
	    else{
	      if (aenumber >= 37 && aenumber <= 68){
	        linenumber = 45;
	        pos = aenumber - 36;
	      }
	      else{
	        if (aenumber >= 69 && aenumber <= 100){
	          linenumber = 46;
	          pos = aenumber - 68;
	        }
	        else{
	          if (aenumber >= 101 && aenumber <= 132){
	            linenumber = 47;
	            pos = aenumber - 100;
	          }
	        }  
	      }
	    }
	    String zeile = (String)lines.get(""+linenumber);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	     
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      count++;
	      newLine = newLine + wert+";";
	    }
	    lines.put(""+linenumber,newLine);
	  }
	  
	//Zeile 48 Einheiten Druck, Leistung, Strom, Energie, Temperatur, Lager 
	  public String getEinheitDruck(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 1;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitDruck(String val){
	    // The unit setters store val verbatim, with no comma conversion. A value containing ';' is
	    // written into the line as-is and, on the next read, splits into extra tokens that shift
	    // every later unit position.
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	  public String getEinheitLeistung(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 2;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitLeistung(String val){
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 2;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	  public String getEinheitStrom(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 3;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitStrom(String val){
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 3;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	  public String getEinheitEnergie(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 4;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitEnergie(String val){
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 4;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	  public String getEinheitTemperatur(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 5;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitTemperatur(String val){
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 5;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	  /**
	   * Position 6 is beyond the five tokens of the default line, so this returns "" until a sixth
	   * token exists.
	   */
	  public String getEinheitLager(){
	    String result = "";
	    String zeile = (String)lines.get("48");
	    int pos = 6;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setEinheitLager(String val){
	    String zeile = (String)lines.get("48");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 6;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("48",newLine);
	  }
	  
	//Zeile 49 Preis pro Kwh, Währung 
	  public float getPreisPerKWh(){
	    float result = 0f;
	    String zeile = (String)lines.get("49");
	    int pos = 1;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setPreisPerKWh(String val){
	    // val is stored unchanged. A comma-decimal entry such as "0,25" would make getPreisPerKWh
	    // throw NumberFormatException.
	    String zeile = (String)lines.get("49");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("49",newLine);
	  }
	  
	  public String getWaehrung(){
	    String result = "";
	    String zeile = (String)lines.get("49");
	    int pos = 2;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    // ein einzelnes '?' wird als Euro-Zeichen ausgegeben
	    if (result != null){
	      if (result.length()==1){
	        int v = (int)result.charAt(0);
	        // Character code 63 is '?'. Only a one-character token is replaced; longer currency
	        // strings are returned unchanged.
	        if (v==63){
		        result = "&euro;";    
	       }
	      }
	    }
	    return result;
	  }
	  
	  public void setWaehrung(String val){
	    // The currency is written verbatim at position 2.
	    String zeile = (String)lines.get("49");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 2;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("49",newLine);
	  }
	  
	//Zeile 50 Digitale Eingänge 
	  public String getDigitalIn1B(){
	    String result = "";
	    String zeile = (String)lines.get("50");
	    int pos = 1;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setDigitalIn1B(String w){
	    // String concatenation turns a null argument into the literal text "null" in the file.
	    String hex = "" + w;
	    String zeile = (String)lines.get("50");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	   
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = hex;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("50",newLine);
	  }
	  
	  public String getDigitalIn2M(){
	    String result = "";
	    String zeile = (String)lines.get("50");
	    int pos = 2;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setDigitalIn2M(String w){
	    String hex = "" + w;
	    String zeile = (String)lines.get("50");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 2;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = hex;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("50",newLine);
	  }
	  
	  public String getDigitalIn3S(){
	    String result = "";
	    String zeile = (String)lines.get("50");
	    int pos = 3;
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = val;
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setDigitalIn3S(String w){
	    String hex = "" + w;
	    String zeile = (String)lines.get("50");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 3;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = hex;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("50",newLine);
	  }
	  
	//Zeile 51 Max. Regelbereich GK 
	  public float getMaxRegelBereichGK(int nummer1_32){
	    float result = 0f;
	    String zeile = (String)lines.get("51");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == nummer1_32){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setMaxRegelBereichGK(int nummer1_32,String val){
	    // Null becomes 0.00. The comma conversion matches the other per-compressor setters.
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("51");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == nummer1_32){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("51",newLine);
	  }
	//Zeile 52 Regelpuffer GK 
	  public float getRegelPufferGK(int nummer1_32){
	    float result = 0f;
	    String zeile = (String)lines.get("52");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == nummer1_32){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setMaxRegelPufferGK(int nummer1_32,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("52");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == nummer1_32){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("52",newLine);
	  }
	  //Zeile 53 Min. Volumenstrom GK 
	  public float getMinVolumenStromGK(int nummer1_32){
	    float result = 0f;
	    String zeile = (String)lines.get("53");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == nummer1_32){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setMinVolumenStromGK(int nummer1_32,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("53");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == nummer1_32){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("53",newLine);
	  }
	//Zeile 54 Min. Regel-Puffer-Bereich GK 
	  public float getMinRegelPufferBereichGK(int nummer1_32){
	    float result = 0f;
	    String zeile = (String)lines.get("54");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == nummer1_32){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setMinRegelPufferBereichGK(int nummer1_32,String val){
	    if (val == null){
	      val = "0,00";
	    }
	    String zeile = (String)lines.get("54");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == nummer1_32){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("54",newLine);
	  }
		//Zeile 55 Max. Regel-Puffer-Bereich GK 
		  public float getMaxRegelPufferBereichGK(int nummer1_32){
		    float result = 0f;
		    String zeile = (String)lines.get("55");
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == nummer1_32){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		    }
		    return result;
		  }
		  
		  public void setMaxRegelPufferBereichGK(int nummer1_32,String val){
		    if (val == null){
		      val = "0,00";
		    }
		    String zeile = (String)lines.get("55");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    
		    int count = 1;
		    String newLine = "";
		    while (tok.hasMoreElements()){
		      String wert = (String)tok.nextElement();
		      if (count == nummer1_32){
		        wert = de.zentemex.Parser.replace(val,",",".");
		      }
		      newLine = newLine + wert+";";
		      count++;
		    }
		    lines.put("55",newLine);
		  }
			//Zeile 56 +/- Leistung GK 
			  public float getPlusMinusLeistungGK(int nummer1_32){
			    float result = 0f;
			    String zeile = (String)lines.get("56");
			          
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			    int count = 1;
			    while (tok.hasMoreElements()){
			      String val = (String)tok.nextElement();
			      if (count == nummer1_32){
			        result = Float.parseFloat(val);
			        break;
			      }
			      count++;
			    }
			    return result;
			  }
			  
			  public void setPlusMinusLeistungGK(int nummer1_32,String val){
			    if (val == null){
			      val = "0,00";
			    }
			    String zeile = (String)lines.get("56");
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			    
			    int count = 1;
			    String newLine = "";
			    while (tok.hasMoreElements()){
			      String wert = (String)tok.nextElement();
			      if (count == nummer1_32){
			        wert = de.zentemex.Parser.replace(val,",",".");
			      }
			      newLine = newLine + wert+";";
			      count++;
			    }
			    lines.put("56",newLine);
			  }
				//Zeile 57 Hysterese Plus, Hysterese Minus, Hysterese GK 
				  public float getHysteresePlus(){
				    float result = 0f;
				    String zeile = (String)lines.get("57");
				          
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				    int count = 1;
				    int pos = 1;
				    while (tok.hasMoreElements()){
				      String val = (String)tok.nextElement();
				      if (count == pos){
				        result = Float.parseFloat(val);
				        break;
				      }
				      count++;
				    }
				    return result;
				  }
				  
				  public void setHysteresePlus(int val){
				    
				    // The int is written in decimal, so a fractional hysteresis cannot be stored
				    // through this setter even though the getter returns a float.
				    String zeile = (String)lines.get("57");
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				    
				    int count = 1;
				    int pos = 1;
				    String newLine = "";
				    while (tok.hasMoreElements()){
				      String wert = (String)tok.nextElement();
				      if (count == pos){
				        wert = ""+val;
				      }
				      newLine = newLine + wert+";";
				      count++;
				    }
				    lines.put("57",newLine);
				  } 
				  
				  public float getHystereseMinus(){
					    float result = 0f;
					    String zeile = (String)lines.get("57");
					          
					    StringTokenizer tok = new StringTokenizer(zeile,";");
					    int count = 1;
					    int pos = 2;
					    while (tok.hasMoreElements()){
					      String val = (String)tok.nextElement();
					      if (count == pos){
					        result = Float.parseFloat(val);
					        break;
					      }
					      count++;
					    }
					    return result;
					  }
					  
					  public void setHystereseMinus(int val){
					    
					    String zeile = (String)lines.get("57");
					    StringTokenizer tok = new StringTokenizer(zeile,";");
					    
					    int count = 1;
					    int pos = 2;
					    String newLine = "";
					    while (tok.hasMoreElements()){
					      String wert = (String)tok.nextElement();
					      if (count == pos){
					        wert = ""+val;
					      }
					      newLine = newLine + wert+";";
					      count++;
					    }
					    lines.put("57",newLine);
					  } 
					  
					  public float getHystereseGK(){
						    float result = 0f;
						    String zeile = (String)lines.get("57");
						          
						    StringTokenizer tok = new StringTokenizer(zeile,";");
						    int count = 1;
						    int pos = 3;
						    while (tok.hasMoreElements()){
						      String val = (String)tok.nextElement();
						      if (count == pos){
						        result = Float.parseFloat(val);
						        break;
						      }
						      count++;
						    }
						    return result;
						  }
						  
						  public void setHystereseGK(int val){
						    
						    String zeile = (String)lines.get("57");
						    StringTokenizer tok = new StringTokenizer(zeile,";");
						    
						    int count = 1;
						    int pos = 3;
						    String newLine = "";
						    while (tok.hasMoreElements()){
						      String wert = (String)tok.nextElement();
						      if (count == pos){
						        wert = ""+val;
						      }
						      newLine = newLine + wert+";";
						      count++;
						    }
						    lines.put("57",newLine);
						  } 
	
	//Zeile 58 RangFolge1 
	  public int getRangRangFolge1(int nummer1_32){
	    int result = 0;
	    String zeile = (String)lines.get("58");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == nummer1_32){
	        result = Integer.parseInt(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setRangFolge1(int number1_32,int val){
	     
	    // Writes val in decimal, the form Integer.parseInt in the getter requires.
	    String zeile = (String)lines.get("58");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	   
	    int count = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == number1_32){
	        wert = ""+val;
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("58",newLine);
	  }
		//Zeile 59 RangFolge2 
		  public int getRangRangFolge2(int nummer1_32){
		    int result = 0;
		    String zeile = (String)lines.get("59");
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == nummer1_32){
		        result = Integer.parseInt(val);
		        break;
		      }
		      count++;
		    }
		    return result;
		  }
		  
		  public void setRangFolge2(int number1_32,int val){
		     
		    String zeile = (String)lines.get("59");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		   
		    int count = 1;
		    String newLine = "";
		    while (tok.hasMoreElements()){
		      String wert = (String)tok.nextElement();
		      if (count == number1_32){
		        wert = ""+val;
		      }
		      newLine = newLine + wert+";";
		      count++;
		    }
		    lines.put("59",newLine);
		  }
		//Zeile 60 RangFolge3 
			  public int getRangRangFolge3(int nummer1_32){
			    int result = 0;
			    String zeile = (String)lines.get("60");
			          
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			    int count = 1;
			    while (tok.hasMoreElements()){
			      String val = (String)tok.nextElement();
			      if (count == nummer1_32){
			        result = Integer.parseInt(val);
			        break;
			      }
			      count++;
			    }
			    return result;
			  }
			  
			  public void setRangFolge3(int number1_32,int val){
			     
			    String zeile = (String)lines.get("60");
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			   
			    int count = 1;
			    String newLine = "";
			    while (tok.hasMoreElements()){
			      String wert = (String)tok.nextElement();
			      if (count == number1_32){
			        wert = ""+val;
			      }
			      newLine = newLine + wert+";";
			      count++;
			    }
			    lines.put("60",newLine);
			  }
			//Zeile 61 RangFolge4 
				  public int getRangRangFolge4(int nummer1_32){
				    int result = 0;
				    String zeile = (String)lines.get("61");
				          
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				    int count = 1;
				    while (tok.hasMoreElements()){
				      String val = (String)tok.nextElement();
				      if (count == nummer1_32){
				        result = Integer.parseInt(val);
				        break;
				      }
				      count++;
				    }
				    return result;
				  }
				  
				  public void setRangFolge4(int number1_32,int val){
				     
				    String zeile = (String)lines.get("61");
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				   
				    int count = 1;
				    String newLine = "";
				    while (tok.hasMoreElements()){
				      String wert = (String)tok.nextElement();
				      if (count == number1_32){
				        wert = ""+val;
				      }
				      newLine = newLine + wert+";";
				      count++;
				    }
				    lines.put("61",newLine);
				  }
	//Zeile 64 Verzögerungszeiten Anlauf, Unten, Oben, Druck-Sicherheitszone Unten, Oben 
	  public float getVerzoegerungszeitAnlauf(){
	    // The stored hex value is in tenths. For example, a token "0x64" decodes to 100 and is
	    // returned as 10.0.
	    float result = 0f;
	    String zeile = (String)lines.get("64");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = (float)(Integer.decode(val).intValue()) * 0.1f;  
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setVerzoegerungszeitAnlauf(int val){
	    
	    // val is written unscaled as lowercase hex without padding. It is therefore already in
	    // tenths: setVerzoegerungszeitAnlauf(300) stores "0x12c", and the getter then returns
	    // 30.0.
	    String zeile = (String)lines.get("64");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("64",newLine);
	  } 
	  
	  public float getVerzoegerungszeitUnten(){
		    float result = 0f;
		    String zeile = (String)lines.get("64");
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 2;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = (float)(Integer.decode(val).intValue()) * 0.1f;  
		        break;
		      }
		      count++;
		    }
		    return result;
		  }
		  
		  /**
		   * Writes the raw tenths value as hex at position 2.
		   */
		  public void setVerzoegerungszeitUnten(int val){
		    
		    String zeile = (String)lines.get("64");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    
		    int count = 1;
		    int pos = 2;
		    String newLine = "";
		    while (tok.hasMoreElements()){
		      String wert = (String)tok.nextElement();
		      if (count == pos){
		        wert = "0x"+Integer.toHexString(val);
		      }
		      newLine = newLine + wert+";";
		      count++;
		    }
		    lines.put("64",newLine);
		  } 
		  
		  public float getVerzoegerungszeitOben(){
			    float result = 0f;
			    String zeile = (String)lines.get("64");
			          
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			    int count = 1;
			    int pos = 3;
			    while (tok.hasMoreElements()){
			      String val = (String)tok.nextElement();
			      if (count == pos){
			        result = (float)(Integer.decode(val).intValue()) * 0.1f;  
			        break;
			      }
			      count++;
			    }
			    return result;
			  }
			  
			  /**
			   * Writes the raw tenths value as hex at position 3.
			   */
			  public void setVerzoegerungszeitOben(int val){
			    
			    String zeile = (String)lines.get("64");
			    StringTokenizer tok = new StringTokenizer(zeile,";");
			    
			    int count = 1;
			    int pos = 3;
			    String newLine = "";
			    while (tok.hasMoreElements()){
			      String wert = (String)tok.nextElement();
			      if (count == pos){
			        wert = "0x"+Integer.toHexString(val);
			      }
			      newLine = newLine + wert+";";
			      count++;
			    }
			    lines.put("64",newLine);
			  } 
			  
			  /**
			   * Position 4 is a dot-decimal value, parsed directly without scaling, unlike
			   * positions 1–3 of the same line.
			   */
			  public float getDruckSicherheitszoneUnten(){
				    float result = 0f;
				    String zeile = (String)lines.get("64");
				          
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				    int count = 1;
				    int pos = 4;
				    while (tok.hasMoreElements()){
				      String val = (String)tok.nextElement();
				      if (count == pos){
				        result = Float.parseFloat(val);  
				        break;
				      }
				      count++;
				    }
				    
				    // bei passendem Druckprofil ergibt sich die Zone aus Alarm-Min minus SZ-Wert des Profils
				    if (getVersionAsFloat()>=3.112f && Util.isPsoll(this)){
					    float ddmin = getSensorAEAlarmMinMaster(1);
						float ddmax = getSensorAEAlarmMaxMaster(1);
						int aktprofil = 0;
						for (int i=1;i<5;i++){
							float testpmax = getDruckProfilPmax(i);
							float testpmin = getDruckProfilPmin(i);
							if (ddmin == testpmin &&
								ddmax == testpmax){
								aktprofil = i;
								break;
							}
						}
						if (aktprofil != 0){
							float szval = getDruckProfilSZValue(aktprofil);
							result = ddmin-szval;
						}	
				    }
				    
				    return result;
				  }
				  
				  public void setDruckSicherheitszoneUnten(String val){
				    
				    // Comma conversion is applied, but there is no null default, so val goes to
				    // Parser.replace as given.
				    String zeile = (String)lines.get("64");
				    StringTokenizer tok = new StringTokenizer(zeile,";");
				    
				    int count = 1;
				    int pos = 4;
				    String newLine = "";
				    while (tok.hasMoreElements()){
				      String wert = (String)tok.nextElement();
				      if (count == pos){
				        wert = de.zentemex.Parser.replace(val,",",".");
				      }
				      newLine = newLine + wert+";";
				      count++;
				    }
				    lines.put("64",newLine);
				  } 
				  
				  public float getDruckSicherheitszoneOben(){
					    float result = 0f;
					    String zeile = (String)lines.get("64");
					          
					    StringTokenizer tok = new StringTokenizer(zeile,";");
					    int count = 1;
					    int pos = 5;
					    while (tok.hasMoreElements()){
					      String val = (String)tok.nextElement();
					      if (count == pos){
					        result = Float.parseFloat(val);  
					        break;
					      }
					      count++;
					    }
					    return result;
					  }
					  
					  public void setDruckSicherheitszoneOben(String val){
					    
					    String zeile = (String)lines.get("64");
					    StringTokenizer tok = new StringTokenizer(zeile,";");
					    
					    int count = 1;
					    int pos = 5;
					    String newLine = "";
					    while (tok.hasMoreElements()){
					      String wert = (String)tok.nextElement();
					      if (count == pos){
					        wert = de.zentemex.Parser.replace(val,",",".");
					      }
					      newLine = newLine + wert+";";
					      count++;
					    }
					    lines.put("64",newLine);
					  }
			  
				//Zeile 65 DruckSicherheitszoneAUS,DruckSicherheitszoneDIFF,DruckSicherheitszoneDIFF1
					  public float getDruckSicherheitszoneAUS(){
						    float result = 0f;
						    String zeile = (String)lines.get("65");
						          
						    StringTokenizer tok = new StringTokenizer(zeile,";");
						    int count = 1;
						    int pos = 1;
						    while (tok.hasMoreElements()){
						      String val = (String)tok.nextElement();
						      if (count == pos){
						        result = Float.parseFloat(val);  
						        break;
						      }
						      count++;
						    }
						    return result;
						  }
						  
						  public void setDruckSicherheitszoneAUS(String val){
						    
						    String zeile = (String)lines.get("65");
						    StringTokenizer tok = new StringTokenizer(zeile,";");
						    
						    int count = 1;
						    int pos = 1;
						    String newLine = "";
						    while (tok.hasMoreElements()){
						      String wert = (String)tok.nextElement();
						      if (count == pos){
						        wert = de.zentemex.Parser.replace(val,",",".");
						      }
						      newLine = newLine + wert+";";
						      count++;
						    }
						    lines.put("65",newLine);
						  } 
						  
						  public float getDruckSicherheitszoneDIFF(){
							    float result = 0f;
							    String zeile = (String)lines.get("65");
							          
							    StringTokenizer tok = new StringTokenizer(zeile,";");
							    int count = 1;
							    int pos = 2;
							    while (tok.hasMoreElements()){
							      String val = (String)tok.nextElement();
							      if (count == pos){
							        result = Float.parseFloat(val);  
							        break;
							      }
							      count++;
							    }
							    return result;
							  }
							  
							  public void setDruckSicherheitszoneDIFF(String val){
							    
							    String zeile = (String)lines.get("65");
							    StringTokenizer tok = new StringTokenizer(zeile,";");
							    
							    int count = 1;
							    int pos = 2;
							    String newLine = "";
							    while (tok.hasMoreElements()){
							      String wert = (String)tok.nextElement();
							      if (count == pos){
							        wert = de.zentemex.Parser.replace(val,",",".");
							      }
							      newLine = newLine + wert+";";
							      count++;
							    }
							    lines.put("65",newLine);
							  }	
							  
							  public float getDruckSicherheitszoneDIFF1(){
								  float result = 0f;
								  String zeile = (String)lines.get("65");
								        
								  StringTokenizer tok = new StringTokenizer(zeile,";");
								  int count = 1;
								  int pos = 3;
								  while (tok.hasMoreElements()){
								  	String val = (String)tok.nextElement();
								  	if (count == pos){
								  	   result = Float.parseFloat(val);  
								  	   break;
								  	}
								  	count++;
								  }
								  return result;
							   }
							  
							  public void setDruckSicherheitszoneDIFF1(String val){
							   String zeile = (String)lines.get("65");
							   StringTokenizer tok = new StringTokenizer(zeile,";");
							    
							   int count = 1;
							   int pos = 3;
							   String newLine = "";
							   while (tok.hasMoreElements()){
							     String wert = (String)tok.nextElement();
							     if (count == pos){
							        wert = de.zentemex.Parser.replace(val,",",".");
							     }
							     newLine = newLine + wert+";";
							     count++;
							   }
							   lines.put("65",newLine);
							  } 
							  
				//Zeile 66 VerzögerungszeitenREST, VerzögerungszeitenBERUHIGUNG 
						  public float getVerzoegerungszeitenREST(){
							    float result = 0f;
							    String zeile = (String)lines.get("66");
							          
							    StringTokenizer tok = new StringTokenizer(zeile,";");
							    int count = 1;
							    int pos = 1;
							    while (tok.hasMoreElements()){
							      String val = (String)tok.nextElement();
							      if (count == pos){
							        result = result = Integer.decode(val).intValue() * 0.1f;  
							        break;
							      }
							      count++;
							    }
							    return result;
							  }
							  
							  public void setVerzoegerungszeitREST(int val){
							    
							    // Writes val unscaled as hex, so the caller passes tenths.
							    String zeile = (String)lines.get("66");
							    StringTokenizer tok = new StringTokenizer(zeile,";");
							    
							    int count = 1;
							    int pos = 1;
							    String newLine = "";
							    while (tok.hasMoreElements()){
							      String wert = (String)tok.nextElement();
							      if (count == pos){
							        wert = "0x"+Integer.toHexString(val);
							      }
							      newLine = newLine + wert+";";
							      count++;
							    }
							    lines.put("66",newLine);
							  } 
							  
							  public float getVerzoegerungszeitenBERUHIGUNG(){
								    float result = 0f;
								    String zeile = (String)lines.get("66");
								          
								    StringTokenizer tok = new StringTokenizer(zeile,";");
								    int count = 1;
								    int pos = 2;
								    while (tok.hasMoreElements()){
								      String val = (String)tok.nextElement();
								      if (count == pos){
								        result = result = Integer.decode(val).intValue() * 0.1f;  
								        break;
								      }
								      count++;
								    }
								    return result;
								  }
								  
								  public void setVerzoegerungszeitBERUHIGUNG(int val){
								    
								    String zeile = (String)lines.get("66");
								    StringTokenizer tok = new StringTokenizer(zeile,";");
								    
								    int count = 1;
								    int pos = 2;
								    String newLine = "";
								    while (tok.hasMoreElements()){
								      String wert = (String)tok.nextElement();
								      if (count == pos){
								        wert = "0x"+Integer.toHexString(val);
								      }
								      newLine = newLine + wert+";";
								      count++;
								    }
								    lines.put("66",newLine);
								  } 
								  
				//Zeile 67 VerzögerungszeitGKEin, VerzögerungszeitGKAus 
								  public float getVerzoegerungszeitGKEin(){
									    float result = 0f;
									    String zeile = (String)lines.get("67");
									          
									    StringTokenizer tok = new StringTokenizer(zeile,";");
									    int count = 1;
									    int pos = 1;
									    while (tok.hasMoreElements()){
									      String val = (String)tok.nextElement();
									      if (count == pos){
									        result = result = Integer.decode(val).intValue() * 0.1f;  
									        break;
									      }
									      count++;
									    }
									    return result;
									  }
									  
									  public void setVerzoegerungszeitGKEin(int val){
									    
									    String zeile = (String)lines.get("67");
									    StringTokenizer tok = new StringTokenizer(zeile,";");
									    
									    int count = 1;
									    int pos = 1;
									    String newLine = "";
									    while (tok.hasMoreElements()){
									      String wert = (String)tok.nextElement();
									      if (count == pos){
									        wert = "0x"+Integer.toHexString(val);
									      }
									      newLine = newLine + wert+";";
									      count++;
									    }
									    lines.put("67",newLine);
									  } 
									  
									  public float getVerzoegerungszeitGKAus(){
										    float result = 0f;
										    String zeile = (String)lines.get("67");
										          
										    StringTokenizer tok = new StringTokenizer(zeile,";");
										    int count = 1;
										    int pos = 2;
										    while (tok.hasMoreElements()){
										      String val = (String)tok.nextElement();
										      if (count == pos){
										        result = result = Integer.decode(val).intValue() * 0.1f;  
										        break;
										      }
										      count++;
										    }
										    return result;
										  }
										  
										  public void setVerzoegerungszeitGKAus(int val){
										    
										    String zeile = (String)lines.get("67");
										    StringTokenizer tok = new StringTokenizer(zeile,";");
										    
										    int count = 1;
										    int pos = 2;
										    String newLine = "";
										    while (tok.hasMoreElements()){
										      String wert = (String)tok.nextElement();
										      if (count == pos){
										        wert = "0x"+Integer.toHexString(val);
										      }
										      newLine = newLine + wert+";";
										      count++;
										    }
										    lines.put("67",newLine);
										  } 
	//Zeile 68 AbschaltZeit bei Kompressor Wechsel
	  public float getAbschaltZeitKompressorWechsel(){
	    float result = 0f;
	    String zeile = (String)lines.get("68");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = result = Integer.decode(val).intValue() * 0.1f;  
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setAbschaltZeitKompressorWechsel(int val){
	    
	    // Writes the tenths value as unpadded lowercase hex.
	    String zeile = (String)lines.get("68");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("68",newLine);
	  } 
	//Zeile 69-72 Druckprofile: Pmin, Pmax, Palarm, SZ-Wert
	  public float getDruckProfilPmin(int profilenumber){
	    float result = 0f;
	    int z = 68 + profilenumber;
	    String zeile = (String)lines.get(""+z);
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  public float getDruckProfilSZValue(int profilenumber){
		    // Position 4 is absent from the three-token lines createNew writes, so this returns 0
		    // for them.
		    float result = 0f;
		    int z = 68 + profilenumber;
		    String zeile = (String)lines.get(""+z);
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 4;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  public void setDruckProfilSZValue(int profilenumber,String val){
		  // Null becomes 0.00. On a three-token profile line no token matches position 4, so the
		  // rebuilt line is unchanged.
		  if (val == null){
		      val = "0,00";
		  }
		  int z = 68 + profilenumber;
		  String zeile = (String)lines.get(""+z);
		  StringTokenizer tok = new StringTokenizer(zeile,";");
		  
		  int count = 1;
		  int pos = 4;
		  String newLine = "";
		  while (tok.hasMoreElements()){
		    String wert = (String)tok.nextElement();
		    if (count == pos){
		      wert = de.zentemex.Parser.replace(val,",",".");
		    }
		    
		    newLine = newLine + wert+";";
		    count++;
		  }
		  lines.put(""+z,newLine);
	 }
	  
	  public void setDruckProfilPmin(int profilenumber,String val){
	      // Null becomes 0.00 before comma conversion.
	      if (val == null){
	        val = "0,00";
	      }
	      int z = 68 + profilenumber;
	      String zeile = (String)lines.get(""+z);
	      StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	      int count = 1;
	      int pos = 1;
	      String newLine = "";
	      while (tok.hasMoreElements()){
	        String wert = (String)tok.nextElement();
	        if (count == pos){
	          wert = de.zentemex.Parser.replace(val,",",".");
	        }
	        
	        newLine = newLine + wert+";";
	        count++;
	      }
	      lines.put(""+z,newLine);
	   }
	  
	  /**
	   * Position 2 of the profile line. getDruckSicherheitszoneUnten compares it with the master
	   * alarm maximum.
	   */
	  public float getDruckProfilPmax(int profilenumber){
		    float result = 0f;
		    int z = 68 + profilenumber;
		    String zeile = (String)lines.get(""+z);
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 2;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  

	  public void setDruckProfilPmax(int profilenumber,String val){
	    if (val == null){
	      // A null Pmax falls back to 0.30, not the 0.00 used for Pmin and Palarm.
	      val = "0,30";
	    }      
	    int z = 68 + profilenumber;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    int pos = 2;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	        
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  /**
	   * Position 3 of the profile line.
	   */
	  public float getDruckProfilPalarm(int profilenumber){
		    float result = 0f;
		    int z = 68 + profilenumber;
		    String zeile = (String)lines.get(""+z);
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 3;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  

	  public void setDruckProfilPalarm(int profilenumber,String val){
	    if (val == null){
	      val = "0,00";
	    }      
	    int z = 68 + profilenumber;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	      
	    int count = 1;
	    int pos = 3;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = de.zentemex.Parser.replace(val,",",".");
	      }
	        
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  //Zeile 73-88 Schaltpunkte
	  public int getSchaltPunktTag(int nummer1_16){
	    int result = 0;
	    int z = 72 + nummer1_16;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Integer.decode(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setSchaltpunktTag(int nummer1_16,int val){
	    
	    // Writes val as unpadded lowercase hex, such as 5 becoming "0x5", which decodes again in
	    // getSchaltPunktTag.
	    int z = 72 + nummer1_16;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 1;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  /**
	   * Position 2 of the switching-point line.
	   */
	  public int getSchaltPunktStunde(int nummer1_16){
		    int result = 0;
		    int z = 72 + nummer1_16;
		    String zeile = (String)lines.get(""+z);
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 2;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Integer.decode(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  public void setSchaltpunktStunde(int nummer1_16,int val){
	    
	    int z = 72 + nummer1_16;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 2;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  /**
	   * Position 3 of the switching-point line.
	   */
	  public int getSchaltPunktMinute(int nummer1_16){
		    int result = 0;
		    int z = 72 + nummer1_16;
		    String zeile = (String)lines.get(""+z);
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 3;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Integer.decode(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  public void setSchaltpunktMinute(int nummer1_16,int val){
	    
	    int z = 72 + nummer1_16;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 3;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  /**
	   * Position 4 of the switching-point line.
	   */
	  public int getSchaltPunktEigenschaft(int nummer1_16){
		    int result = 0;
		    int z = 72 + nummer1_16;
		    String zeile = (String)lines.get(""+z);
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = 4;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Integer.decode(val);
		        break;
		      }
		      count++;
		    }
		    return result;
	  }
	  
	  public void setSchaltpunktEigenschaft(int nummer1_16,int val){
	    
	    int z = 72 + nummer1_16;
	    String zeile = (String)lines.get(""+z);
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 4;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put(""+z,newLine);
	  }
	  
	  //Zeile 89 IP-Adresse Steuerung
	  public String getIP(){
	    String zeile = (String)lines.get("89");
	    String result = "";
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    while (tok.hasMoreElements()){
	      String tmp = (String)tok.nextToken();
	      int v = Integer.decode(tmp);
	      result = result + v+".";
	    }
	    // If the line has no tokens, result is "" and substring(0,-1) throws
	    // StringIndexOutOfBoundsException.
	    result = result.substring(0,result.length()-1);
	    return result;
	  }
	  
	  public void setIP(String ip){
	    String zeile = (String)lines.get("89");
	    String tmp="";
	    
	    StringTokenizer tok = new StringTokenizer(ip,".");
	      
	    while (tok.hasMoreElements()){
	      String t = (String)tok.nextElement();
	      String hex = (Integer.toHexString(Integer.parseInt(t)));
	      if (hex.length()<2){
	        hex = "0"+hex;
	      }
	      hex = "0x"+hex;
	      tmp = tmp + hex + ";";
	    }
	    lines.put("89",tmp);
	  }
	  
	//Zeile 90 SubnetzMaske
	  public String getSubnetzMaske(){
	    String zeile = (String)lines.get("90");
	    String result = "";
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    while (tok.hasMoreElements()){
	      String tmp = (String)tok.nextToken();
	      int v = Integer.decode(tmp);
	      result = result + v+".";
	    }
	    result = result.substring(0,result.length()-1);
	    return result;
	  }
	  
	  public void setSubnetzMaske(String ip){
	    String zeile = (String)lines.get("90");
	    String tmp="";
	    
	    StringTokenizer tok = new StringTokenizer(ip,".");
	      
	    while (tok.hasMoreElements()){
	      String t = (String)tok.nextElement();
	      String hex = (Integer.toHexString(Integer.parseInt(t)));
	      if (hex.length()<2){
	        hex = "0"+hex;
	      }
	      hex = "0x"+hex;
	      tmp = tmp + hex + ";";
	    }
	    lines.put("90",tmp);
	  }
	  
	//Zeile 91 StandardGateway
	  public String getStandardGateway(){
	    String zeile = (String)lines.get("91");
	    String result = "";
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    while (tok.hasMoreElements()){
	      String tmp = (String)tok.nextToken();
	      int v = Integer.decode(tmp);
	      result = result + v+".";
	    }
	    result = result.substring(0,result.length()-1);
	    return result;
	  }
	  
	  public void setStandardGateway(String ip){
	    String zeile = (String)lines.get("91");
	    String tmp="";
	    
	    StringTokenizer tok = new StringTokenizer(ip,".");
	      
	    while (tok.hasMoreElements()){
	      String t = (String)tok.nextElement();
	      String hex = (Integer.toHexString(Integer.parseInt(t)));
	      if (hex.length()<2){
	        hex = "0"+hex;
	      }
	      hex = "0x"+hex;
	      tmp = tmp + hex + ";";
	    }
	    lines.put("91",tmp);
	  }
	  
	//Zeile 92 MACAdresse
	  public String getMACAdresse(){
	    // Formats each byte as two uppercase hex digits joined by '.', unlike getIP, which prints
	    // decimal.
	    String zeile = (String)lines.get("92");
	    String result = "";
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    while (tok.hasMoreElements()){
	      String tmp = (String)tok.nextToken();
	      int v = Integer.decode(tmp);
	      String hex = (Integer.toHexString(v));
	      hex = hex.toUpperCase();
	      if (hex.length()<2){
	        hex = "0"+hex;
	      }
	      result = result + hex+".";
	    }
	    result = result.substring(0,result.length()-1);
	    return result;
	  }
	  
	  public void setMACAdresse(String ip){
	    String zeile = (String)lines.get("92");
	    String tmp="";
	    
	    // Parts are parsed as decimal, so this setter takes a different notation from the hex
	    // pairs that getMACAdresse returns; a part containing a hex letter throws
	    // NumberFormatException.
	    StringTokenizer tok = new StringTokenizer(ip,".");
	      
	    while (tok.hasMoreElements()){
	      String t = (String)tok.nextElement();
	      String hex = (Integer.toHexString(Integer.parseInt(t)));
	      if (hex.length()<2){
	        hex = "0"+hex;
	      }
	      hex = "0x"+hex;
	      tmp = tmp + hex + ";";
	    }
	    lines.put("92",tmp);
	  }
	//Zeile 93 Sprache
	  public int getSprache(){
	    int result = 0;
	    try{
		    String zeile = (String)lines.get("93");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      result = Integer.decode(val);
		    }
	    }catch(Exception e){
	    	System.out.println(e);
	    }
	    return result;
	  }
	  
	  public void setSprache(int val){
	    // Writes a single token padded to two hex digits, so 5 becomes "0x05;".
	    String hex = Integer.toHexString(val);
	    if (hex.length()<2){
	      hex = "0"+hex;
	    }
	    hex = "0x"+hex+";";
	    lines.put("93",hex);
	  }
	  
	//Zeile 94 Optimierungstiefe
	  public int getOptimierungstiefe(){
	    int result = 0;
	    String zeile = (String)lines.get("94");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      result = Integer.decode(val);
	    }
	    return result;
	  }
	  
	  public void setOptimierungstiefe(int val){
	    String hex = Integer.toHexString(val);
	    if (hex.length()<2){
	      hex = "0"+hex;
	    }
	    hex = "0x"+hex+";";
	    lines.put("94",hex);
	  }
	// Zeile 62 enthält Wechselzeiten GK: MinLeistung, MaxLeistung, Wechselzeit (je 3 Werte pro Eintrag)
	  public float getWechselzeitenGKMinLeistung1(){
	    float result = 0f;
	    String zeile = (String)lines.get("62");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 1;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  public float getWechselzeitenGKMinLeistung1V3000(int nr){
		// Entry nr is the triple at positions 3nr-2, 3nr-1 and 3nr, so nr = 2 reads position 4.
		nr = nr*3-2;
	    float result = 0f;
	    String zeile = (String)lines.get("62");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nr;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setWechselzeitenGKAllAsString(String line){
		  lines.put("62",line);
	  }
	  
	  public void setWechselzeitenGKAll(String min,String max,String time){
	    // With time null, the current switch time from position 3 is kept. If that is 0, it
	    // becomes 240. A non-null time must be a decimal string.
	    int realtime = 0; 
	    if (time == null){
	      realtime = getWechselzeitGK();
	    }
	    else{
	      realtime = Integer.parseInt(time);
	    }
	    if (realtime == 0 && time == null){
	      realtime = 240;
	    }
	    // The time is padded to four hex digits, so 240 becomes "0x00f0" and 300 becomes "0x012c".
	    String mytime = Integer.toHexString(realtime);
	    int diff = 4-mytime.length();
	    for (int i=0;i<diff;i++){
	      mytime = "0"+mytime;
	    }
	    mytime = "0x"+mytime;
	    String line = min + ";" + max + ";" + mytime + ";"; 
	    lines.put("62",line);
	  }
	  
	  public void setWechselzeitenFKToNothing(String line){
		  lines.put("63",line);
	  }
	  
	  public void setWechselzeitenFKToNothingDoppelkomp(String line){
		  // Puts key "121". writeToFile emits only keys 1..size, so this line is saved only if
		  // every key up to 121 is present.
		  lines.put("121",line);
	  }
	  
	  public float getWechselzeitenGKMaxLeistung1(){
	    float result = 0f;
	    String zeile = (String)lines.get("62");
	    
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 2;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public float getWechselzeitenGKMaxLeistung1V3000(int nr){
		// Position 3nr-1, the max-power slot of triple nr.
		nr = nr * 3 - 1;    
		float result = 0f;
	    String zeile = (String)lines.get("62");
	    
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nr;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	//Zeile 62 enthält Wechselzeiten GK
	  public int getWechselzeitGK(){
	    int result = 0;
	    String zeile = (String)lines.get("62");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = 3;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Integer.decode(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public int getWechselzeitGKV3000(int nr){
		// Position 3nr, the time slot of triple nr.
		nr = nr * 3;
	    int result = 0;
	    String zeile = (String)lines.get("62");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nr;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Integer.decode(val);
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setWechselzeitGK(int val){
	    
	    // Writes unpadded hex at position 3, unlike setWechselzeitenGKAll, which pads to four
	    // digits.
	    String zeile = (String)lines.get("62");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = 3;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("62",newLine);
	  }
	  
	  public void setWechselzeitGKV3000(int nr, int val){
		// Writes unpadded hex into the time slot of triple nr, leaving the other positions
		// unchanged.
		nr = nr * 3;
	    
	    String zeile = (String)lines.get("62");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = nr;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("62",newLine);
	  }
	  
	  public int getWechselCount(){
	    int result = 0;
	    String zeile = (String)lines.get("63");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      result++;
	    }
	    return result;
	  }
	  
	  public int getWechselCountDoppelkomp(){
		    int result = 0;
		    String zeile = (String)lines.get("121");
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      result++;
		    }
		    return result;
	  }
	  
	  public int getWechselCountVSD(){
		    int result = 0;
		    String zeile = (String)lines.get("62");
		          
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      result++;
		    }
		    return result;
	  }
	  
	  //Zeile 63 Wechselzeiten, pro Komp 1xLeistung und 1xWechselzeit
	  public int getWechselzeitNorm(int nummer){
		// Entry n's time is at position 2n, so n = 3 reads position 6.
		nummer = nummer * 2; 
	    int result = 0;
	    String zeile = (String)lines.get("63");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nummer;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Integer.decode(val);
	        
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public int getWechselzeitNormDoppelkomp(int nummer){
		nummer = nummer * 2; 
	    int result = 0;
	    String zeile = (String)lines.get("121");
	          
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nummer;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Integer.decode(val);
	        
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public void setWechselzeitNorm(int nummer,int val){
		nummer = nummer * 2;  
	    
	    String zeile = (String)lines.get("63");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    
	    int count = 1;
	    int pos = nummer;
	    String newLine = "";
	    while (tok.hasMoreElements()){
	      String wert = (String)tok.nextElement();
	      if (count == pos){
	        wert = "0x"+Integer.toHexString(val);
	      }
	      newLine = newLine + wert+";";
	      count++;
	    }
	    lines.put("63",newLine);
	  }
	  
	  public void setWechselzeitNormDoppelkomp(int nummer,int val){
			nummer = nummer * 2;  
		    
		    String zeile = (String)lines.get("121");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    
		    int count = 1;
		    int pos = nummer;
		    String newLine = "";
		    while (tok.hasMoreElements()){
		      String wert = (String)tok.nextElement();
		      if (count == pos){
		        wert = "0x"+Integer.toHexString(val);
		      }
		      newLine = newLine + wert+";";
		      count++;
		    }
		    lines.put("121",newLine);
		  }
	  
	  public float getWechselzeitenLeistung(int nummer){
		// Entry n's power is at position 2n-1, so n = 3 reads position 5.
		nummer = nummer * 2-1;  
	    float result = 0f;
	    String zeile = (String)lines.get("63");
	    StringTokenizer tok = new StringTokenizer(zeile,";");
	    int count = 1;
	    int pos = nummer;
	    while (tok.hasMoreElements()){
	      String val = (String)tok.nextElement();
	      if (count == pos){
	        result = Float.parseFloat(val);
	        
	        break;
	      }
	      count++;
	    }
	    return result;
	  }
	  
	  public float getWechselzeitenLeistungDoppelkomp(int nummer){
			nummer = nummer * 2-1;  
		    float result = 0f;
		    String zeile = (String)lines.get("121");
		    StringTokenizer tok = new StringTokenizer(zeile,";");
		    int count = 1;
		    int pos = nummer;
		    while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        
		        break;
		      }
		      count++;
		    }
		    return result;
	  }

	  //Zeile 95-98 Regelstromwert Min.
	  public float getStromwertMin(int modul){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 95;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 96;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 97;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 98;
			  offset = 48;
		  }
		  float result = 0f;
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return result;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		  }
		  return result;  
	}
	  
	  public void setStromwertMin(int modul,String val){
		  // The same module-to-line mapping as getStromwertMin.
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 95;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 96;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 97;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 98;
			  offset = 48;
		  }
		  if (val == null){
		      val = "0,00";
		  }
		  String line = (String)lines.get(""+zeile);
		  
		  // The same guard makes this setter do nothing when the target line is "END" or absent.
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = de.zentemex.Parser.replace(val,",",".");
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put(""+zeile,newLine);
	}
	
	
	
//Zeile 99-102 Regelstromwert Max.
	 public float getStromwertMax(int modul){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 99;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 100;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 101;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 102;
			  offset = 48;
		  }
		  float result = 0f;
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return result;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		  }
		  return result;  
	}
	  
	  public void setStromwertMax(int modul,String val){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 99;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 100;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 101;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 102;
			  offset = 48;
		  }
		  if (val == null){
		      val = "0,00";
		  }
		  String line = (String)lines.get(""+zeile);
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = de.zentemex.Parser.replace(val,",",".");
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put(""+zeile,newLine);
	}
	  
//Zeile 103-106 Regeldruckwert Min.
		 public float getDruckwertMin(int modul){
			  int zeile = 0;
			  int offset = 0;
			  if (modul < 17){
				  zeile = 103;
				  offset = 0;
			  }
			  if (modul < 33 && modul > 16){
				  zeile = 104;
				  offset = 16;
			  }
			  if (modul > 32 && modul < 49){
				  zeile = 105;
				  offset = 32;
			  }
			  if (modul > 48){
				  zeile = 106;
				  offset = 48;
			  }
			  float result = 0f;
			  String line = (String)lines.get(""+zeile);
			  
			  if (line == null || line.equals("END"))return result;
			  
			  StringTokenizer tok = new StringTokenizer(line,";");
			  int count = 1;
			  int pos = modul - offset;
			  while (tok.hasMoreElements()){
			      String val = (String)tok.nextElement();
			      if (count == pos){
			        result = Float.parseFloat(val);
			        break;
			      }
			      count++;
			  }
			  return result;  
		}
		  
		  public void setDruckwertMin(int modul,String val){
			  int zeile = 0;
			  int offset = 0;
			  if (modul < 17){
				  zeile = 103;
				  offset = 0;
			  }
			  if (modul < 33 && modul > 16){
				  zeile = 104;
				  offset = 16;
			  }
			  if (modul > 32 && modul < 49){
				  zeile = 105;
				  offset = 32;
			  }
			  if (modul > 48){
				  zeile = 106;
				  offset = 48;
			  }
			  if (val == null){
			      val = "0,00";
			  }
			  String line = (String)lines.get(""+zeile);
			  
			  if (line == null || line.equals("END"))return;
			  
			  StringTokenizer tok = new StringTokenizer(line,";");
			  int count = 1;
			  int pos = modul - offset;
			  String newLine = "";
			  while (tok.hasMoreElements()){
				  String wert = (String)tok.nextElement();
				  if (count == pos){
				    wert = de.zentemex.Parser.replace(val,",",".");
				   }
				  newLine = newLine + wert+";";
				  count++;
			  }
			  lines.put(""+zeile,newLine);
		}
		  
//Zeile 107-110 Regeldruckwert Max.
	public float getDruckwertMax(int modul){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 107;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 108;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 109;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 110;
			  offset = 48;
		  }
		  float result = 0f;
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return result;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		  }
		  return result;  
	}
	  
	  public void setDruckwertMax(int modul,String val){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 107;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 108;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 109;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 110;
			  offset = 48;
		  }
		  if (val == null){
		      val = "0,00";
		  }
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = de.zentemex.Parser.replace(val,",",".");
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put(""+zeile,newLine);
	}
	  
// Zeile 111 SoftBridge DP, SoftBridge RF, Fernsteuerungszugriff
	  public int getSoftBridgeDP(){
		    int result = 0;
		    String line = (String)lines.get("111");
		    
		    if (line == null || line.equals("END"))return result;
		    
		    StringTokenizer tok = new StringTokenizer(line,";");
		    int count = 1;
		    int pos = 1;
		    while (tok.hasMoreElements()){
		        String val = (String)tok.nextElement();
		        if (count == pos){
		          result = Integer.decode(val);
		          return result;
		        }
		        count++;
		    }
		    return result;  
	  }
	  
	  public int getSoftBridgeRF(){
		    int result = 0;
		    String line = (String)lines.get("111");
		    
		    if (line == null || line.equals("END"))return result;
		    
		    StringTokenizer tok = new StringTokenizer(line,";");
		    int count = 1;
		    int pos = 2;
		    while (tok.hasMoreElements()){
		        String val = (String)tok.nextElement();
		        if (count == pos){
		          result = Integer.decode(val);
		          return result;
		        }
		        count++;
		    }
		    return result;  
	  }
	  
	  public int getRemoteControlAccess(){
		    int result = 1;
		    if (getVersionAsFloat()>=2.605){
			    String line = (String)lines.get("111");
			    
			    if (line == null || line.equals("END"))return result;
			    
			    StringTokenizer tok = new StringTokenizer(line,";");
			    int count = 1;
			    int pos = 3;
			    while (tok.hasMoreElements()){
			        String val = (String)tok.nextElement();
			        if (count == pos){
			          result = Integer.decode(val);
			          return result;
			        }
			        count++;
			    }
		    }
		    return result;  
	  }
	  
	  public void setSoftBridgeDP(int val){
		  // Prefixing "0x0" gives 1 the form "0x01" and 16 the form "0x010"; both decode correctly
		  // in getSoftBridgeDP.
		  String hex = "0x0"+Integer.toHexString(val);
		  String line = (String)lines.get("111");
		  
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = 1;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = hex;
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put("111",newLine);
	  }
	  
	  public void setSoftBridgeRF(int val){
		  String hex = "0x0"+Integer.toHexString(val);
		  String line = (String)lines.get("111");
		  
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = 2;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = hex;
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put("111",newLine);
	  }
	  
	  // Zeile 112 enthält die Steuerungsnummer aus 6 Teilen, Format XXXX-XXXXXXXX
	  public String getSteuerungsNummer(){
			    int pos = 0;
			    int zahl = 0;
			    String token = "";
			    String result = "";
			    String element = "";
			    String line = (String)lines.get("112");
			    if (line == null || line.equals("END"))return result;
			    StringTokenizer tok = new StringTokenizer(line,";");
			    while (tok.hasMoreElements()){
			        pos++;
			        token = (String)tok.nextElement();
			        zahl = Integer.decode(token);
			        element = "";
			        if (zahl<10){
			            element = "0"+zahl;
			        }
			        else{
			            element = "" + zahl;    
			        }
			        result = result + element;
			        if (pos==2){
			          result = result+"-";
			        }
			      
			    }
			    return result;
		   }
			  
	 public void setSteuerungsNummer(String steuerungsnummer){
		 // Splits at the first '-' and cuts two-character slices: four characters before the
		 // hyphen and eight after. Without a hyphen, indexOf is -1 and substring throws; shorter
		 // parts throw StringIndexOutOfBoundsException.
		 int pos = steuerungsnummer.indexOf("-");
		 String pre = steuerungsnummer.substring(0,pos);
		 String post = steuerungsnummer.substring(pos+1,steuerungsnummer.length());
		 
		 String first = pre.substring(0,2);
		 String second = pre.substring(2,4);
		 
		 String third = post.substring(0,2);
		 String fourth = post.substring(2,4);
		 String fifth = post.substring(4,6);
		 String sixt = post.substring(6,8);

		 
	     // Each pair is read as decimal and written as two-digit hex, so "12" becomes "0x0c",
	     // which getSteuerungsNummer prints back as "12".
	     String stnr = getHexValue(first)+";"+getHexValue(second)+";"+getHexValue(third)+";"+getHexValue(fourth)+";"+getHexValue(fifth)+";"+getHexValue(sixt)+";";
			    
			 
		 lines.put("112",stnr);
	 }
	  
	  protected String getHexValue(String zahl){
		 String result = "";
		 // Parses zahl as decimal and returns "0x" plus at least two lowercase hex digits.
		 // Non-numeric input throws NumberFormatException.
		 int wert = Integer.parseInt(zahl);
		 result = Integer.toHexString(wert);
		 if (result.length()<2){
			 result = "0"+result;
		 }
		 result = "0x"+result; 
		 return result;
	  }
	  
	 public String[] getPMittelCompressoren(){
	    String[] result = null;
	    long zahl = 0;
	    int pos = 0;
	    String token = "";
	    String line = (String)lines.get("113");
	    if (line == null || line.equals("END"))return result;
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while (tok.hasMoreElements()){
	        pos++;
	        token = (String)tok.nextElement();
	        zahl = Long.decode(token).longValue();
	        // Each token is decoded and re-expressed in decimal for parseCompBild. Only the last
	        // token's result is kept.
	        result = parseCompBild(""+zahl);
	    }
	    return result;
	 }
	 
	 public void setPMittelCompressoren(String[] comps){
		 long[] compressoren = new long[33];
		 long[] werte = new long[33];
		 
		 long init = 2147483648L;
		 
		 // werte[i] is 2^(32-i), so compressor 1 is 2147483648 and compressor 32 is 1.
		 for (int i=1;i<33;i++){
			 compressoren[i]=i;
			 werte[i]=init;
			 init = init/2;
		 }
		 long summe = 0;
		 if (comps!=null){
			 for (int i=0;i<comps.length;i++){
				 int val = Integer.parseInt(comps[i]);
				 // Each selected compressor adds its bit, so {"1","3"} gives 2^31 + 2^29 =
				 // 2684354560. A number listed twice is added twice and carries into a different
				 // bit.
				 summe = summe + werte[val];
			 }
		 }
		 
		 // The sum is padded to eight hex digits, so 2684354560 is written as "0xa0000000;".
		 String hex = Long.toHexString(summe);
		 int l = hex.length();
		 
		 int diff = 8 - l;
		 
		 for (int x=0;x<diff;x++){
			 hex = "0"+hex;
		 }
		 
		 hex = "0x"+hex+";";
		 
		 lines.put("113",hex);
	 }
	 
	
	 public String[] getPMittelAM(){
		    String[] result = null;
		    long zahl = 0;
		    int pos = 0;
		    String token = "";
		    String line = (String)lines.get("114");
		    if (line == null || line.equals("END"))return result;
		    StringTokenizer tok = new StringTokenizer(line,";");
		    while (tok.hasMoreElements()){
		        pos++;
		        token = (String)tok.nextElement();
		        zahl = Long.decode(token).longValue();
		        result = parseAMBild(""+zahl);
		    }
		    return result;
	   }
	 
	 public void setPMittelAM(String[] comps){
		 long[] compressoren = new long[33];
		 long[] werte = new long[33];
		 
		 long init = 2147483648L;
		 
		 for (int i=1;i<33;i++){
			 compressoren[i]=i;
			 werte[i]=init;
			 init = init/2;
		 }
		 long summe = 0;
		 if (comps!=null){
			 for (int i=0;i<comps.length;i++){
				 int val = Integer.parseInt(comps[i]);
				 // Numbers are shifted down by 16 when WebConfig.MODEL is "MM" and by 32
				 // otherwise, so with the 32 shift "33" selects bit value werte[1] = 2^31.
				 if (WebConfig.MODEL.equals("MM")){
				   val = val - 16;
				 }
				 else{
					 val = val - 32;
				 }
				 // A shifted value of 0 picks the unset werte[0], which is 0 and adds nothing. A
				 // negative or over-32 value throws ArrayIndexOutOfBoundsException.
				 summe = summe + werte[val];
			 }
		 }
		 String hex = Long.toHexString(summe);
		 int l = hex.length();
		 
		 int diff = 8 - l;
		 
		 for (int x=0;x<diff;x++){
			 hex = "0"+hex;
		 }
		 
		 hex = "0x"+hex+";";
		 
		 lines.put("114",hex);
	 }
	 
	//Zeile 115-118 Offset Druckwert
	 public float getOffsetDruckwert(int modul){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 115;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 116;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 117;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 118;
			  offset = 48;
		  }
		  float result = 0f;
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return result;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  while (tok.hasMoreElements()){
		      String val = (String)tok.nextElement();
		      if (count == pos){
		        result = Float.parseFloat(val);
		        break;
		      }
		      count++;
		  }
		  return result;  
	}
	  
	  public void setOffsetDruckwert(int modul,String val){
		  int zeile = 0;
		  int offset = 0;
		  if (modul < 17){
			  zeile = 115;
			  offset = 0;
		  }
		  if (modul < 33 && modul > 16){
			  zeile = 116;
			  offset = 16;
		  }
		  if (modul > 32 && modul < 49){
			  zeile = 117;
			  offset = 32;
		  }
		  if (modul > 48){
			  zeile = 118;
			  offset = 48;
		  }
		  if (val == null){
		      val = "0,00";
		  }
		  String line = (String)lines.get(""+zeile);
		  
		  if (line == null || line.equals("END"))return;
		  
		  StringTokenizer tok = new StringTokenizer(line,";");
		  int count = 1;
		  int pos = modul - offset;
		  String newLine = "";
		  while (tok.hasMoreElements()){
			  String wert = (String)tok.nextElement();
			  if (count == pos){
			    wert = de.zentemex.Parser.replace(val,",",".");
			   }
			  newLine = newLine + wert+";";
			  count++;
		  }
		  lines.put(""+zeile,newLine);
	}
	
	 
	 // Bitbild: das höchste Bit (2^31) entspricht Kompressor 1
	 public static String[] parseCompBild(String bild){
	    // Walks x from 2^31 down to 1 (32 steps), giving compressor numbers 1 to 32. For
	    // 2684354560 it lists "1" and "3".
	    Vector v = new Vector();
		String[] result = null;
		int compressor = 1;
		long theval = Long.parseLong(bild);
		long x = 2147483648L;
		while (x != 0){
		     	  long wert = theval / x;
		     	  
		     	  // Each quotient is 0 or 1 while the value is below 2^32. For larger values the
		     	  // first quotient exceeds 1, and that compressor is not listed.
		     	  if (wert == 1){
		     	    v.add(""+compressor);
		     	  }
		     	  // Keeping only the remainder clears the bit just tested, so later quotients see
		     	  // only the lower bits.
		     	  long rest = theval % x;
		     	  theval = rest;
		     	  x = x / 2;
		     	  compressor++;
		     	  
		}
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		return result;
	}
	 
	 public static String[] parseAMBild(String bild){
		    int add = 0;
		    // The same bit walk as parseCompBild, but each number is raised by 16 when
		    // WebConfig.MODEL is "MM" and by 32 otherwise, undoing the shift in setPMittelAM.
		    if (WebConfig.MODEL.equals("MM")){
				   add = 16;
			}
		    else{
				 add = 32;
			}
			Vector v = new Vector();
			String[] result = null;
			int compressor = 1;
			long theval = Long.parseLong(bild);
			long x = 2147483648L;
			while (x != 0){
			     	  long wert = theval / x;
			     	  
			     	  if (wert == 1){
			     	    v.add(""+(compressor+add));
			     	  }
			     	  long rest = theval % x;
			     	  theval = rest;
			     	  x = x / 2;
			     	  compressor++;
			     	  
			}
			result = new String[v.size()];
			v.copyInto(result);
			v.clear();
			v = null;
			return result;
		}
	 
	 public int getAnzahlVSD(){
		 int result = 2;
		 
		 try{
		   String zeile = (String)lines.get("119");
		   StringTokenizer tok = new StringTokenizer(zeile,";");
		   
		   while (tok.hasMoreElements()){
			 String val = (String)tok.nextElement();
			 result = Integer.decode(val);
		   }
		 }catch(Exception e){}
		 
		 return result;
	}
	  
	  public static void main(String[] arg){
	    Config g = Config.loadFromFile("C:/CompressedAirData/simulation/CONFIG.CFG");
	    g.setDoppelkompressoren(35678L);
	    
	    System.out.println("SIZE="+g.getLines().size());
	  }

	/**
	 * Returns the live table, not a copy. Changes made through it bypass the accessors'
	 * formatting.
	 */
	public Hashtable getLines() {
		return lines;
	}

	/**
	 * Replaces the whole table. The new table must keep the "1".."n" key scheme every accessor and
	 * writeToFile expect.
	 */
	public void setLines(Hashtable lines) {
		this.lines = lines;
	}
	
	public void check(){
		// With fewer than 94 lines, the count createNew writes before END, the backup file is
		// copied over CONFIG.CFG. This object's own lines are not reloaded. If the backup cannot
		// be read, loadFromFile returns null and the next call throws NullPointerException.
		if (lines.size()<94){
			Config old = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			old.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		}
	}
	
	public long getDoppelkompressoren(){
		 long result = -1L;
		 long zahl = 0;
		 int pos = 0;
		 String token = "";
		 String line = (String)lines.get("120");
		 if (line == null || line.equals("END"))return result;
		 StringTokenizer tok = new StringTokenizer(line,";");
		 while (tok.hasMoreElements()){
		     pos++;
		     token = (String)tok.nextElement();
		     zahl = Long.decode(token).longValue();
		     result = zahl;
		 }
		 return result;	
	}
	
	public void setDoppelkompressoren(long val){
		// Pads to eight hex digits, so 35678 becomes "0x00008b5e;". A negative value yields
		// sixteen hex digits, and the padding loop adds nothing.
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<8;i++){
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		
		String newLine = hex + ";";
		lines.put("120",newLine);
	}
} // end of class Config
