/*
 * Holds a text mask of titles and per-number flag records, read from and written to a UTF-8 file
 * or stream whose size depends on WebConfig.MODEL: 24 titles and 24 flag lines when it equals
 * "MM", otherwise 96 of each. Loading puts every line into lines under keys from "1", minus its
 * trailing ';', and organize then splits them into titles and flags. Writing walks the same ranges
 * and appends ';' again, so loading and then writing keeps the layout. Each flag record is a
 * ';'-separated line whose positions 1 to 9 are read or replaced by the getter and setter pairs,
 * each of which splits the line, changes one position and joins it again. generateInitialFile
 * creates a blank file of this layout when none exists yet.
 */
package wf.air;

import de.zentemex.TextFile;
import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

public class DigitalMask {

 // Member  
 protected Hashtable lines = new Hashtable();                 // alle Eingabezeilen als Strings in numerischer Reihenfolge (key= 1..)                                                          
 protected Hashtable titles = new Hashtable();                // die Titel an den richtigen Stellen (key=1..24 bei MM, sonst 1..96)   
 /**
  * Flag records keyed from "1" up to the title count; a stored value has no trailing ';', which
  * writeToFile and writeToStream add back.
  */
 protected Hashtable flags = new Hashtable();  	  

 /**
  * Does nothing if a file already exists at path, so an existing mask is never overwritten.
  * Otherwise it writes one ";" line per title, which loads as an empty title, then one
  * "0;0;0;0;0;0;0;0;0;" line per flag, which loads as nine "0" positions.
  */
 public void generateInitialFile(String path) {
  File f = new File(path);
  if (!f.exists()) {
   if (WebConfig.MODEL.equals("MM")) {
    StringBuffer buff = new StringBuffer();
    for (int i = 1; i < 25; i++) {
     buff.append(";\n");
    }
    for (int i = 1; i < 25; i++) {
     buff.append("0;0;0;0;0;0;0;0;0;\n");
    }

    TextFile tf = new TextFile(path);
    tf.write(buff.toString());
    return;
   }
   else {
    StringBuffer buff = new StringBuffer();
    for (int i = 1; i < 97; i++) {
     buff.append(";\n");
    }
    for (int i = 1; i < 97; i++) {
     buff.append("0;0;0;0;0;0;0;0;0;\n");
    }

    TextFileUTF8 tf = new TextFileUTF8(path);
    tf.write(buff.toString());
    return;
   }
  } 
 }
 
 /**
  * Schreibt die DigitalMask aus den Tabellen titles und flags wieder in eine Datei... 
  */
 public synchronized void writeToFile(String path) {
  StringBuffer buff = new StringBuffer();
  try { 
   if (WebConfig.MODEL.equals("MM")) {
    for (int i = 1; i < 25; i++) {
     String val = (String) titles.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }   
    for (int i = 1; i < 25; i++) {
     String val = (String) flags.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }
    TextFileUTF8 tf = new TextFileUTF8(path);
    tf.write(buff.toString());
    return;
   }
   else {
    for (int i = 1; i < 97; i++) {
     String val = (String) titles.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }
    for (int i = 1; i < 97; i++) {
     String val = (String) flags.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }

    TextFileUTF8 tf = new TextFileUTF8(path);
    tf.write(buff.toString());
    return;
   }
  } 
  catch (Exception e) {
   e.printStackTrace();
  }
 }
 
 /**
  * Builds the same text as writeToFile and sends it as UTF-8 bytes, then flushes; the stream is
  * left open for the caller to close.
  */
 public synchronized void writeToStream(OutputStream out) {
  StringBuffer buff = new StringBuffer();
  try { 
   if (WebConfig.MODEL.equals("MM")) {
    for (int i = 1; i < 25; i++) {
     String val = (String) titles.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }   
    for (int i = 1; i < 25; i++) {
     String val = (String) flags.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }
    out.write(buff.toString().getBytes("UTF-8"));
    out.flush();
    return;
   }
   else {
    for (int i = 1; i < 97; i++) {
     String val = (String) titles.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }
    for (int i = 1; i < 97; i++) {
     String val = (String) flags.get(""+i);
     if (val == null) val = "";
     buff.append(val+";\n");
    }

    out.write(buff.toString().getBytes("UTF-8"));
    out.flush();
    return;
   }
  } 
  catch (Exception e) {
   e.printStackTrace();
  }
 }
 

 /**
  * Einlesen aus der Datei in die Tabelle, je nach dem, ob Generic oder MM analysiert wird. 
  */
 public synchronized static DigitalMask loadFromFile(String path) {
  // result is created before the file is opened, so a missing or unreadable file prints the
  // exception and returns a mask with no titles or flags rather than null.
  DigitalMask result = null;
  try {
   
   result = new DigitalMask();
   FileInputStream file = new FileInputStream(path);
   BufferedReader read = new BufferedReader(new InputStreamReader(file,"UTF-8"));
   try {
   String line = "";
   // Counting starts at 1 so the first line gets key "1", which matches the ranges organize
   // expects.
   int count = 1;
   while ((line = read.readLine()) !=null) {

    // Drops the trailing ';' of every line. An empty line stays empty and keeps its place.
    result.lines.put(""+count,line.substring(0,Math.max(0,line.length()-1)));
    count++;
   }  
   }
   finally {
   // The finally closes reader and stream even when reading fails.
   read.close();
   file.close();
   }
   
   // Runs only after every line was read; if reading throws, it is skipped and titles and flags
   // stay empty.
   result.organize();
   
  }
  catch (Exception e) {
   e.printStackTrace();
  }
  return result;
 }
 
 /**
  * Parses exactly like loadFromFile. Closing the reader at the end also closes the stream passed
  * in, so the caller cannot use it afterwards.
  */
 public synchronized static DigitalMask loadFromStream(InputStream in) {
  DigitalMask result = null;
  try {
   result = new DigitalMask();  
   BufferedReader read = new BufferedReader(new InputStreamReader(in,"UTF-8"));
   String line = "";
   int count = 1;
   while ((line = read.readLine()) !=null) {
    
    // Same trimming as in loadFromFile: "0;1;" is stored as "0;1", and ";" as "".
    result.lines.put(""+count,line.substring(0,Math.max(0,line.length()-1)));
    count++;
   }
   read.close();
   
   result.organize();
   
  }
  catch (Exception e) {
   e.printStackTrace();
  }
  return result;
 }
 
 /**
  * Copies lines into titles and flags by fixed position. Lines missing from the input are not
  * stored, and lines past the flag range are ignored.
  */
 protected void organize() {
  if (WebConfig.MODEL.equals("MM")) {
   for (int i = 1; i < 25; i++) {
    String val = (String) lines.get(""+i); 
    if (val != null) {
     titles.put(""+i,val);
    }
   }
   for (int i = 25; i < 49; i++) {
    String val = (String) lines.get(""+i);
    if (val != null) {
     flags.put(""+(i-24),val);
    }
   }
  }
  else {
   for (int i = 1; i < 97; i++) {
    String val = (String) lines.get(""+i); 
    if (val != null) {
     titles.put(""+i,val);
    }
   }
   for (int i = 97; i < 193; i++) {
    String val = (String) lines.get(""+i);
    if (val != null) {
     flags.put(""+(i-96),val);
    }
   }   
   
  }
  
 }
 
 /**
  * A missing title reads as an empty string, never null.
  */
 public String getTitel(int nummer) {
  String result = (String) titles.get(""+nummer);
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Any number is stored, but only 1 to 24 (MM) or 1 to 96 are written out by the write methods.
  */
 public void setTitel(int nummer, String val) {
  if (val == null) val = "";
  titles.put(""+nummer,val);
 }
 
 /**
  * Returns position 1 of the flag record, the position setStoerung writes; for "1;0;0" it returns
  * "1".
  */
 public String Stoermeldung(int nummer) {
  String result = "";

  // A number with no flag record gives null here, and fields then throws.
  String line = (String) flags.get(""+nummer);
  
  // Empty fields are kept, so "1;;0" yields three fields and later positions stay in place.
  Enumeration tok = fields(line);
  // Fields are stored under keys "1", "2", ... in split order, so key n holds the n-th field.
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("1");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Read-modify-write of position 1 of the flag record. For the record "0;0;0" and wertle "1", the
  * loop builds "1;0;0;", and the last ';' is cut to store "1;0;0", the same trimmed form that
  * loading produces.
  */
 public void setStoerung(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("1",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  // Joins positions 1 to h.size() in order, so every field that was not set keeps its place.
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  // Removes the separator appended after the last field.
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 2 of the flag record, the position setStoermeldung writes.
  */
 public String getStoermeldung(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("2");
  if (result == null) result = "";
  return result;
 }

 /**
  * Same split, replace and join as setStoerung, on position 2.
  */
 public void setStoermeldung(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("2",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 3 of the flag record, the position setServicemeldung writes.
  */
 public String getServicemeldung(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("3");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 3.
  */
 public void setServicemeldung(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("3",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 4 of the flag record, the position setFax1 writes.
  */
 public String getFax1(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("4");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 4.
  */
 public void setFax1(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("4",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 5 of the flag record, the position setFax2 writes.
  */
 public String getFax2(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("5");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 5.
  */
 public void setFax2(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("5",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 6 of the flag record, the position setSMS1 writes.
  */
 public String getSMS1(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("6");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 6.
  */
 public void setSMS1(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("6",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 7 of the flag record, the position setSMS2 writes.
  */
 public String getSMS2(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("7");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 7.
  */
 public void setSMS2(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("7",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 8 of the flag record, the position setMail1 writes.
  */
 public String getMail1(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("8");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 8.
  */
 public void setMail1(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("8",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Returns position 9 of the flag record, the position setMail2 writes.
  */
 public String getMail2(int nummer) {
  String result = "";

  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  result = h.getData("9");
  if (result == null) result = "";
  return result;
 }
 
 /**
  * Same split, replace and join as setStoerung, on position 9.
  */
 public void setMail2(int nummer, String wertle) {
  String line = (String) flags.get(""+nummer);
  
  Enumeration tok = fields(line);
  WFDataHolder h = new WFDataHolder();
  int mykey = 1;
  while (tok.hasMoreElements()) {
   String wert = (String) tok.nextElement();
   h.setData(""+mykey,wert);
   mykey++;
  }
  // Setzen
  h.setData("9",wertle);
  // Repopulieren
  StringBuffer buff = new StringBuffer();
  for (int a = 1; a < h.size()+1; a++) {
   String val = h.getData(""+a);
   buff.append(val+";");
  }
  line = buff.toString();
  line = line.substring(0,line.length()-1);
  flags.put(""+nummer,line);
 }
 
 /**
  * Maps a flag position value to an HTML checkbox attribute: "0" gives "", and any other value,
  * such as "1", gives " checked ". wert must not be null.
  */
 public String getHtmlChecked(String wert) {
  if (wert.equals("0")) return "";
  return " checked ";
 }
 
 /**
  * The limit -1 keeps trailing empty strings, so "1;0;" gives three fields and a setter joins back
  * the same number of positions; the result is wrapped as an Enumeration for the callers' loops.
  */
 private static Enumeration fields(String line) {
  return Collections.enumeration(Arrays.asList(line.split(";", -1)));
 }
 
 /**
  * Loads a sample mask, sets position 1 of flags 15 and 13 and title 4, and writes the result to a
  * second file.
  */
 public static void main(String[] args) {
  try {
   DigitalMask dm = DigitalMask.loadFromFile("C:/downloads/beispiel_daten/DIGITAL.DAT");
   dm.setStoerung(15,"1");
   dm.setStoerung(13,"1");
   dm.setTitel(4,"BEEEE");
   
   
   dm.writeToFile("C:/downloads/beispiel_daten/DIGITAL.DATw");
  }
  catch (Exception e) {
   e.printStackTrace();
  }
 }

}
