/*
 * Holds one 18-byte record as ints, one per byte, plus an array of module records, and reads or
 * writes the fields packed into those bytes. Bytes 0 to 2 hold a 7-bit module count and a 17-bit
 * time. Bytes 3 to 6 hold a four-byte value converted through Hex, 7 to 10 hold two 16-bit fields
 * shown as hex, 11 to 15 hold four 10-bit values, and 16 to 17 hold the CRC. Serialization writes
 * the first 16 bytes, then every module's bytes, then the two CRC bytes. The getters reuse the
 * shared StringBuffers buff and buff2, so one instance must not be read from several threads at
 * once.
 */
package wf.air.binaer;

import edu.neu.ccs.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class BinEntry implements Serializable, Comparable{

   
   /**
    * One value per record byte, expected in 0..255. The accessors pad each byte to two hex digits
    * or eight bits, so values outside that range shift the layout.
    */
   public int [] data;
   protected int  anzahlModules;
   protected BinModul [] modules;
   protected String  crc;   
   /**
    * Scratch buffers that the getters clear and refill. Results are returned as new Strings, so
    * this reuse does not change strings already handed out.
    */
   StringBuffer buff, buff2;
       
   public BinEntry() {
      buff = new StringBuffer();
      buff2 = new StringBuffer();
      anzahlModules = 0;
      modules = null;
      crc = "";
      data = new int[18]; //18=länge eines Entry ohne Länge der modules,lesen ab 0
   }
   
   /**
    * Allocates a module array of this length with every slot null, and each slot must be filled
    * through setModul before serializing. setTime stores the count in 7 bits, so it should stay
    * within 0..127.
    */
   public BinEntry(int  anzahl) {
      this();
      anzahlModules = anzahl;
      modules = new BinModul[anzahlModules];
   }
   
   /**
    * pos must be 0..17 and inhalt a byte value 0..255.
    */
   public void setData(int pos, int inhalt){
      data[pos] = inhalt;
   }
   
   /**
    * Returns the internal array itself, so writes through it change this entry.
    */
   public int [] getData(){
      return data;
   }
   
   /**
    * Liefert die Zeit aus den unteren 17 Bit der ersten drei Datenbytes
    *
    * @return    
    */
   public long getTime(){
      long res = 0;
      // Only bit 0 of data[0] belongs to the time, because bits 1 to 7 carry the module count
      // written by setTime. Example: bytes 0x11, 0x0C, 0x4A give 65536 + 3072 + 74 = 68682.
      res = ((long)(data[0]&0x01))<<16;
      res = res + (((long)(data[1]&0xFF))<<8);
      res = res + (long)(data[2]&0xFF);
      return res;
   }
   
   
public String getVerbrauch(){
  buff.setLength(0);
  // Each of data[3..6] becomes two lowercase hex digits, most significant first, so bytes in
  // 0..255 always yield 8 digits.
  String tmp = Integer.toHexString(data[3]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);
  tmp = Integer.toHexString(data[4]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);   
  tmp = Integer.toHexString(data[5]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);   
  tmp = Integer.toHexString(data[6]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);   
  return buff.toString();
}

public void setVerbrauch(float wert){
   // Left-padding to 8 digits guarantees the four two-digit slices exist. The slices are stored in
   // data[3..6] in the same order getVerbrauch reads them back.
   String hexstring = Hex.floatToHex(wert);
   int lang = hexstring.length();
   int diff = 8 - lang;
   String fuell = "";
   for(int i=0;i<diff;i++) fuell = fuell+"0";
   hexstring = fuell+hexstring;
   int tree = Integer.parseInt(hexstring.substring(0,2),16);
   int four = Integer.parseInt(hexstring.substring(2,4),16);
   int five = Integer.parseInt(hexstring.substring(4,6),16);
   int six = Integer.parseInt(hexstring.substring(6,8),16);
   data[3] = tree;
   data[4] = four;
   data[5] = five;
   data[6] = six;
}

public double getVerbrauchsZahl(){
   double result = 0.0;
   // Any exception from the conversion is printed and 0.0 is returned, so a failed parse looks the
   // same as a stored zero.
   try{
      result = Hex.hexToFloat(getVerbrauch());
   }catch(Exception e){
      e.printStackTrace();
   }
   return result;
}
public String getDINS(){
  buff.setLength(0);
  String tmp = Integer.toHexString(data[7]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);
  tmp = Integer.toHexString(data[8]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);   
  return buff.toString();
}

public String getDINSasBinaryString(){
   String result = "";
   // The 4 hex digits parse to 0..65535. Padding to 16 characters makes index 0 the top bit of
   // data[7].
   result = Integer.toBinaryString(Integer.parseInt(getDINS(), 16));
   int leercount = 16 - result.length();
   for(int i=0;i<leercount;i++){
      result = "0"+result;
   }
   return result;
}

public int getManuelBridge(){
   int result = 0;
   String bin = getDINSasBinaryString();
   // Character 0 is bit 7 of data[7], and the next three getters take bits 6, 5 and 4. Example:
   // data[7]=0xA0 gives "1010…", so manual and clock are 1 while programmer and start are 0.
   String temp = bin.substring(0,1);
   result = Integer.parseInt(temp);
   return result;
}

public int getProgrammerBridge(){
   int result = 0;
   String bin = getDINSasBinaryString();
   String temp = bin.substring(1,2);
   result = Integer.parseInt(temp);
   return result;
}

public int getClockBridge(){
   int result = 0;
   String bin = getDINSasBinaryString();
   String temp = bin.substring(2,3);
   result = Integer.parseInt(temp);
   return result;
}

public int getStartBridge(){
   int result = 0;
   String bin = getDINSasBinaryString();
   String temp = bin.substring(3,4);
   result = Integer.parseInt(temp);
   return result;
}


public String getDOUTS(){
  buff.setLength(0);
  String tmp = Integer.toHexString(data[9]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);
  tmp = Integer.toHexString(data[10]);
  if(tmp.length()==1) buff.append("0");
  buff.append(tmp);   
  return buff.toString();
}

public int getAE1(){
   buff.setLength(0);
   buff2.setLength(0);
   int result = 0;
   // data[11..15] hold four 10-bit values back to back. AE1 is all of data[11] plus the top 2 bits
   // of data[12], so 0xFF and 0xC0 give 1023. Each byte is padded to 8 binary digits first so the
   // slices line up.
   buff.append(Integer.toBinaryString(data[11]));
   int leers = 8 - buff.length();
   for(int k=0;k<leers;k++) buff.insert(0,"0");
   buff2.append(Integer.toBinaryString(data[12]));
   leers = 8 - buff2.length();
   for(int k=0;k<leers;k++) buff2.insert(0,"0");
   String temp = buff.toString()+buff2.substring(0,2);
   result = Integer.parseInt(temp,2);
   return result;
}

public void setAE1(int val){
   buff.setLength(0);
   buff2.setLength(0);
   int result = 0;
   buff.append(Integer.toBinaryString(data[11]));
   int leers = 8 - buff.length();
   for(int k=0;k<leers;k++) buff.insert(0,"0");
   buff2.append(Integer.toBinaryString(data[12]));
   leers = 8 - buff2.length();
   for(int k=0;k<leers;k++) buff2.insert(0,"0");

   StringBuffer wert = new StringBuffer();
   wert.append(Integer.toBinaryString(val));
   // val is padded to 10 bits and must be in 0..1023. The top 8 bits go to data[11], and the low 2
   // bits replace the top of data[12], whose low 6 bits belong to AE2 and are kept. Example: 513 =
   // 1000000001 gives data[11]=0x80 and top bits 01.
   int leers2 = 10 - wert.length();
   for(int k=0;k<leers2;k++) wert.insert(0,"0");
   String neu1 = wert.substring(0,8);
   String neu2 =wert.substring(8,wert.length()) +buff2.substring(2,buff2.length());
   data[11] = Integer.parseInt(neu1,2);
   data[12] = Integer.parseInt(neu2,2);
}

public int getAE2(){
   buff.setLength(0);
   buff2.setLength(0);
   int result = 0;
   buff.append(Integer.toBinaryString(data[12]));
   int leers = 8 - buff.length();
   for(int k=0;k<leers;k++) buff.insert(0,"0");
   buff2.append(Integer.toBinaryString(data[13]));
   leers = 8 - buff2.length();
   for(int k=0;k<leers;k++) buff2.insert(0,"0");
   // AE2 is the low 6 bits of data[12] followed by the top 4 bits of data[13].
   String temp = buff.substring(2, buff.length())+buff2.substring(0,4);
   result = Integer.parseInt(temp,2);
   return result;
}

public int getAE3(){
   buff.setLength(0);
   buff2.setLength(0);
   int result = 0;
   buff.append(Integer.toBinaryString(data[13]));
   int leers = 8 - buff.length();
   for(int k=0;k<leers;k++) buff.insert(0,"0");
   buff2.append(Integer.toBinaryString(data[14]));
   leers = 8 - buff2.length();
   for(int k=0;k<leers;k++) buff2.insert(0,"0");
   // AE3 is the low 4 bits of data[13] followed by the top 6 bits of data[14].
   String temp = buff.substring(4, buff.length())+buff2.substring(0,6);
   result = Integer.parseInt(temp,2);
   return result;
}

public int getAE4(){
   buff.setLength(0);
   buff2.setLength(0);
   int result = 0;
   buff.append(Integer.toBinaryString(data[14]));
   int leers = 8 - buff.length();
   for(int k=0;k<leers;k++) buff.insert(0,"0");
   buff2.append(Integer.toBinaryString(data[15]));
   leers = 8 - buff2.length();
   for(int k=0;k<leers;k++) buff2.insert(0,"0");
   // AE4 is the low 2 bits of data[14] followed by all 8 bits of data[15].
   String temp = buff.substring(6, buff.length())+buff2.toString();
   result = Integer.parseInt(temp,2);
   return result;
}

public int getAnzahlModules(){
   return anzahlModules;
}

public BinModul[] getModules(){
   return modules;
}

public void setModul( BinModul mod, int pos){
   modules[pos] = mod;
}

public String getCrc(){
   // Reads data[16..17] rather than the crc field, as four hex digits.
   String temp = Integer.toHexString(data[16]);
   if(temp.length()==1){
      temp = "0"+temp;
   }
   String temp2 = Integer.toHexString(data[17]);
   if(temp2.length()==1){
      temp2 = "0"+temp2;
   }
   return temp+temp2;
}

public void setCrc(String crc){
   this.crc = crc;
   // 4 hex digits as getCrc gives them, kept in data[16..17] where getCrc and the writers read them
   int v = Integer.parseInt(crc,16);
   data[16] = (v>>8)&0xFF;
   data[17] = v&0xFF;
}


/** 
 * Gibt ein byte Array der Daten aus inklusive der Modul Daten,
   die beiden CRC-Bytes stehen am Ende
 */
   public byte[] getAllEntryData(){
      byte [] result = (byte[])null;
      int [] daten = getData();
      ByteArrayOutputStream fo = new ByteArrayOutputStream();
      // Writes bytes 0..15, then each module's bytes in array order, then the two CRC bytes. write
      // keeps only the low 8 bits of each int. This throws when modules is null, as after the
      // no-argument constructor, or when any slot is unset.
      for(int i=0; i<daten.length-2;i++){
         fo.write(daten[i]);
      }
      BinModul [] mod = getModules();
      for(int x=0;x<mod.length;x++){
         int [] moddat = mod[x].getData();
         for(int i=0; i<moddat.length;i++){
            fo.write(moddat[i]);
         }
      }
      for(int i=daten.length-2; i<daten.length;i++){
         fo.write(daten[i]);
      }
      result = fo.toByteArray();
      return result;
   }

   /**
    * Schreibe alle zum Eintrag gehörenden Daten incl. der Module in einen OutputStream
    *
    * @param fo
    */
   public void writeAllEntryData(OutputStream fo){
      // Uses the same byte order as getAllEntryData. An IOException is printed and swallowed, so
      // the stream may hold a partial entry without the caller knowing.
      try{
      int [] daten = getData();
      for(int i=0; i<daten.length-2;i++){
         fo.write(daten[i]);
      }
      BinModul [] mod = getModules();
      for(int x=0;x<mod.length;x++){
         int [] moddat = mod[x].getData();
         for(int i=0; i<moddat.length;i++){
            fo.write(moddat[i]);
         }
      }
      for(int i=daten.length-2; i<daten.length;i++){
         fo.write(daten[i]);
      }
    }
    catch(IOException e){
       e.printStackTrace();
    }
   }

   public void setTime(long wert){
      int anzahl = anzahlModules;
      long time = wert;
      // Pads the count to 7 bits and the time to 17, then cuts the 24 bits into three bytes,
      // overwriting all of data[0]. Larger inputs lengthen the string and misalign the bytes.
      // Example: count 8 and time 68682 give 0x11, 0x0C, 0x4A.
      String anzahlbin = Integer.toBinaryString(anzahl);
      while(anzahlbin.length()<7){
         anzahlbin = "0" +anzahlbin;
      }
      String bin = Long.toBinaryString(time);
      while(bin.length()<17){
         bin = "0" +bin;
      }
      String all3bytes = anzahlbin+bin;
      String byte1 = all3bytes.substring(0,8);
      String byte2 = all3bytes.substring(8,16);
      String byte3 = all3bytes.substring(16,all3bytes.length());
      int i1 = Integer.parseInt(byte1,2);
      int i2 = Integer.parseInt(byte2,2);
      int i3 = Integer.parseInt(byte3,2);
      data[0]=i1;
      data[1]=i2;
      data[2]=i3;
   }

   public int compareTo(Object o){
      // Orders ascending by the 17-bit time only, so entries with equal time compare as 0 whatever
      // their other bytes. An argument that is not a BinEntry throws ClassCastException.
      BinEntry test = (BinEntry)o;
      if(this.getTime()<test.getTime()) return (-1);
      if(this.getTime()==test.getTime()) return 0;
      else return 1;
   }
   public static void main(String args[]){
      // Repeats setTime's packing on sample values, which give the bytes 17, 12 and 74.
      long time = 68682;
      int anzahl = 8;
      String anzahlbin = Integer.toBinaryString(anzahl);
      while(anzahlbin.length()<7){
         anzahlbin = "0" +anzahlbin;
      }
      String bin = Long.toBinaryString(time);
      while(bin.length()<17){
         bin = "0" +bin;
      }
      String all3bytes = anzahlbin+bin;
      String byte1 = all3bytes.substring(0,8);
      String byte2 = all3bytes.substring(8,16);
      String byte3 = all3bytes.substring(16,all3bytes.length());
      int i1 = Integer.parseInt(byte1,2);
      int i2 = Integer.parseInt(byte2,2);
      int i3 = Integer.parseInt(byte3,2);
   }
}
