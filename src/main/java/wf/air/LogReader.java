/*
 * Parses a binary log file byte by byte into LogEntry records, each with a time, a consumption hex
 * string, input and output words, four analog values and a list of LogModul blocks. The
 * constructor only stores the path and creates a DataSourceHolder, and loadAll or
 * loadVerbrauchOnly must run before getEntries, getDatum or getVersion return anything useful.
 * Both loaders walk the file with one running byte address. They read header text at fixed
 * offsets, then step from one variable-length entry to the next, and store the finished entries in
 * the entries array.
 */
package wf.air;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class LogReader implements Serializable {
      protected String filepath;
      protected String version="";
      protected String datum ="";
      /**
       * The load methods fill these buffers, and they are never cleared, so each further call appends
       * the header text again.
       */
      StringBuffer datumsBuff = new StringBuffer();
      StringBuffer versionsBuff = new StringBuffer();
     /**
      * Null until a load method gets through its read loop; each such load replaces the whole
      * array.
      */
     protected LogEntry[] entries=null;
     /**
      * Created once in the constructor; loadAll passes it every completed entry, while
      * loadVerbrauchOnly does not.
      */
     protected DataSourceHolder datasources = null;
      
     /**
      * Returns null if no load has completed yet.
      */
     public LogEntry[] getEntries() {
         return entries;
     }  
      
     
     /**
      * Reads the whole file and fills every field of each entry, including its modules, then
      * passes each finished entry both to datasources and to entries. An entry still incomplete at
      * end of file is not stored. If reading throws, the stack trace is printed and entries keeps
      * its previous value.
      */
     public void loadAll() {
    	          Vector vector = new Vector();    
    	          String res="";
    	          String res2="";
    	          String lstr="";
    	          int modulAnzahl=0;
    	          String seconds ="";
    	          String verbrauchs="";
    	          StringBuffer verbrauchsBuff = new StringBuffer();
    	          StringBuffer dinsBuff = new StringBuffer();
    	          StringBuffer doutsBuff = new StringBuffer();
    	          String dins ="";
    	          String douts="";
    	          int nextStart=0;
    	          // Byte offset of the current entry's header byte; every field offset below is
    	          // relative to it, and it moves to nextStart once the entry's last byte is
    	          // passed.
    	          int dataStart=48;  //*  Startwert Ist 0x30
    	          // Counts which of the two seconds bytes is being read: 0 for the high byte, 1
    	          // for the low byte.
    	          int u=0;
    	          long presec =0;
    	          // Offset of the current 5-byte module block within the entry's module area; it
    	          // grows by 5 per module.
    	          int mymodule =0;
    	          int v1 =0;
    	          int v2 =0;  
    	          int v3 =0;
    	          int v4 =0;
    	          String vs1 = "";
    	          String vs2 = "";
    	          String vs3 = "";
    	          String vs4 = "";
    	          String vs5="";
    	          LogEntry entry=null;
    	          LogModul modul=null;
    	          // Index of the next module slot in the current entry.
    	          int act = 0;
    	          int tues=1;
    	          try {
    	        	  FileInputStream file = new FileInputStream(filepath);
    	        	  if (file !=null) {  
    	        		  int val = 0;
    	        		  int zeile = 0;
                          int zelle = 1;
    	        		  int count=0;
    	        		  int adresse=0;  // wird in jedem Schleifendurchlauf hochgezählt = die Adresse 
    		        	  while ((val = file.read()) != -1) {
    		        		  
    		        		  // zeile and zelle only track a 16-byte row layout; the parse itself
    		        		  // depends on adresse alone.
    		        		  if (zelle ==17) {
    		        			      zeile++;
    		        			      zelle =1;    		        			      
    		        		  }
    		        		  String wert  =  Integer.toHexString(val).toUpperCase();  
    		        		  lstr = Integer.toHexString(zeile).toUpperCase();
    		        		  // Pads to two hex digits, so each byte adds exactly two characters
    		        		  // to the consumption, DIN and DOUT strings.
    		        		  if (wert.length() ==1) wert = "0"+wert;
    		        		  char zeichen = (char)val;
    		        		  if (val ==0) { // Nullbyte wird als Leerzeichen dargestellt
    		        			  zeichen = 32;
    		        		  }
    		        		  // Header text: bytes 32 to 47 form the date with spaces and null
    		        		  // bytes left out, and bytes 20 to 25 form the version with spaces
    		        		  // kept.
    		        		  if (adresse >=32 && adresse <=47 && zeichen!=32) {   // Datum
    		        			datumsBuff.append(zeichen);    
    		        		  }
    		        		 if (adresse>=20 && adresse <=25) {   // Version
    		        			 versionsBuff.append(zeichen); 
    		        	     }
    		        		 
    		        		 if ( adresse == dataStart) {  
    		        			// Beginn eines Eintrags (erster Eintrag bei 0x30 = 48)
    		        			 modulAnzahl = (val &254)>>1;       //siehe Protokoll: Modulanzahl = Bits 2-8   				
    		    				 // An entry is 16 fixed bytes plus 5 per module, so the next
    		    				 // header sits at dataStart + 16 + 5 × count; e.g. header 0x05 at
    		    				 // 48 gives 2 modules and nextStart 74.
    		    				 nextStart = dataStart + 15 + (modulAnzahl*5) +1; 
    		    			     // Bit 0 of the header byte is bit 16 of a 17-bit seconds value;
    		    			     // e.g. header 0x05 followed by seconds bytes 0x12 and 0x34 gives
    		    			     // 0x11234 = 70196.
    		    			     presec  =  ((long)(val&1)) <<16; // Umrechnung Sekunden: {16 Bit 0x} zu Beginn des letzten Bits von
    		    			                                      // dem Byte welches die Modulanzahl enthaelt! = bereits in presec
    		    				 entry= new LogEntry(modulAnzahl);
    		        		 }
    		        		 
    		        		 if ( adresse == dataStart+1 || adresse == dataStart+2) {       //Sekunden 16 Bit
    		        			 if (u == 0) presec = presec + (((long)(val & 255))<<8);
    		        			 if (u == 1) presec = presec + ((long)(val & 255));
    		        			 u++;    		        			 
    		    		     }   		        				        			 
    		    		     // Offset 3 is both the point where the seconds are committed and the
    		    		     // first consumption byte, so both blocks below must see the same
    		    		     // adresse.
    		    		     if (adresse == dataStart+3) {     //Sekunden wurden geschrieben
    		    		    	long sekunde = presec;
    		    		    	entry.setTime(sekunde);
    		    		    	presec=0;   		    		    	
    		    		    	u=0;  		    		    	
    		    		     }

    		        		 // Four bytes kept as 8 hex digits, e.g. 01 A2 00 0F gives "01A2000F".
    		        		 // The string is stored one byte later at offset 7, which is also the
    		        		 // first DIN byte.
    		        		 if (adresse >=  dataStart + 3  &&  adresse <=  dataStart + 6) { // Verbrauchswerte	    		        		
    		        			 	 verbrauchsBuff.append(wert);
    		        		}
    		    		    if (adresse == dataStart + 7) { // schreibe
    		    		    	entry.setVerbrauch(verbrauchsBuff.toString());
    		    		    	verbrauchsBuff.setLength(0); 		    		    	
    		    		    }		    		    
    		    		   
    		    		    // Offsets 7 and 8 become a 4-digit hex DIN string and offsets 9 and 10
    		    		    // a DOUT string; each is stored on its last byte and its buffer is
    		    		    // then emptied for the next entry.
    		    		    if (adresse >= dataStart + 7  &&  adresse <=  dataStart + 8) {	// DINs    
    		    		    	dinsBuff.append(wert);
    		        		}
    		    		    if (adresse == dataStart + 8) { // schreibe
    		    		    	entry.setDIN(dinsBuff.toString());	    		    	
    		    		    	 dinsBuff.setLength(0);  	
    		    		    }
    		    		    
    		    		    if (adresse >= dataStart + 9  &&  adresse <=  dataStart + 10) { //DOUTS   		    		    	
    		        			doutsBuff.append(wert);
    		        		}	    		    
    		    		    if (adresse == dataStart + 10) { // schreibe
    		    		    	entry.setDOUT(doutsBuff.toString());
    		    		    	doutsBuff.setLength(0);  
    		    		    }
    		    		    
    		    		    
    		    		    
    		    		    // Offsets 11 to 15 hold 40 bits read as four 10-bit values. Each byte
    		    		    // is padded to an 8-digit binary string and the joined bits are cut at
    		    		    // 10, 20 and 30, so AE1 takes all of byte 11 and the top 2 bits of
    		    		    // byte 12, and AE4 takes the low 2 bits of byte 14 and all of byte 15.
    		    		    // Each value lies in 0 to 1023.
    		    		    if (adresse >= dataStart + 11  &&  adresse <=  dataStart + 15) { // AE1 - AE4 von binary in integer
    		    		    	if (adresse == dataStart + 11) {								// umrechnen	    		 
    		        			  vs1 =  Integer.toBinaryString(val);	
    		        			  int leers = 8- vs1.length();
    		        			  for(int k=0;k<leers;k++)  vs1 = "0"+vs1;	
    		        			 }	    		    		    	
    		    		    	if (adresse == dataStart + 12) {
    		        				  vs2 =  Integer.toBinaryString(val);	
    		        				  int leers = 8- vs2.length();
    		        				  for(int k=0;k<leers;k++)  vs2 = "0"+vs2;
    		        				 }		    		    		    	
    		    		    	if (adresse == dataStart + 13) {
    			        			  vs3 =  Integer.toBinaryString(val);	
    			        			  int leers = 8- vs3.length();
    			        			  for(int k=0;k<leers;k++)  vs3 = "0"+vs3;
    			        			 }		    		    	   
    		    		    	if (adresse == dataStart + 14) {
    		        			  vs4 =  Integer.toBinaryString(val);	
    		        			  int leers = 8- vs4.length();
    		        			  for(int k=0;k<leers;k++)  vs4 = "0"+vs4;
    		        			 }	    		    		    	
    		    		    	if (adresse == dataStart + 15) {
    		    		    		 vs5 =  Integer.toBinaryString(val);	
    			        			  int leers = 8- vs5.length();
    			        			  for(int k=0;k<leers;k++)  vs5 = "0"+vs5;
    		    		    		String temp = vs1 + vs2.substring(0, 2);	    		    		    
    		    		    		v1 = Integer.parseInt(temp,2); 
    		    		    		temp = (vs2.substring(2,vs2.length()) + vs3.substring(0, 4));
    		    		    		v2 = Integer.parseInt(temp,2);    		    		    		
    		    		    		temp = (vs3.substring(4, vs3.length()) + vs4.substring(0, 6));
    		    		    		v3 = Integer.parseInt(temp,2);	    		    		    	
    		    		    		temp = (vs4.substring(6, vs4.length())+ vs5);
    		    		    		v4 = Integer.parseInt(temp,2);
    		    		    		entry.setAe1(v1);
    		    		    		entry.setAe2(v2);
    		    		    		entry.setAe3(v3);
    		    		    		entry.setAe4(v4);
    		    		    		v1=0; 
    		    		    		v2=0;
    		    		    		v3=0;
    		    		    		v4=0;
    		    		    		vs1="";
    		    		    		vs2=""; 
    		    		    		vs3="";
    		    		    		vs4=""; 
    		    		    		vs5="";    		    		    		
    			        			 }	    		    		    	    		        			  
    		    		    }
    		    		    
    		    		    // Module blocks are 5 bytes each, starting at offset 16, with mymodule
    		    		    // selecting the current block; only offsets 16 to 20 of a block are
    		    		    // acted on.
    		    		    if (adresse >= dataStart+16+mymodule  &&  adresse <= dataStart + 21 + mymodule) { //modulworte   			        			 
    		    		    	if (adresse == dataStart + 16 + mymodule) { // Modul Nr
    		    		    		modul = new LogModul();
    		    		    		int modulnummer = val;
    		    		    		modul.setNummer(modulnummer);
    		    		    	}
    		    		    	if (adresse == dataStart + 17+ mymodule) {	//Error					    		    		    	
    		    		    		// When bit 7 is clear the value has at most 7 binary digits,
    		    		    		// so padding to 7 puts bit 6 at index 0. R1 is then bit 6, R2
    		    		    		// bit 5, S bit 4, M bit 3 and B bit 2. With the error bit set,
    		    		    		// none of these flags is set.
    		    		    		int error = (val&128)>>7; //Bit 7 = Error
    		    		    		modul.setError(error);
    		    		    		if (error ==0) {		//R1 R2 S M B    	 		    		   
    		    		    			String binstring =Integer.toBinaryString(val);
    		    		    			int leers = 7- binstring.length();
    			        			    for(int k=0;k<leers;k++)  binstring = "0"+binstring;
    		    		    			String relais1 = binstring.substring(0, 1);
    		    		    			String relais2 = binstring.substring(1, 2);
    		    		    			String S = binstring.substring(2, 3);
    		    		    			String M = binstring.substring(3, 4);
    		    		    			String B = binstring.substring(4, 5);  		    		    			
		        			 			modul.setR1(Integer.parseInt(relais1));
		        			 			modul.setR2(Integer.parseInt(relais2));
		        			 			modul.setB(Integer.parseInt(B));
		        			 			modul.setM(Integer.parseInt(M));
		        			 			modul.setS(Integer.parseInt(S));
		        			 		}
		        			 	} 	       
    		    		    
    			        		 if (adresse == dataStart+18+mymodule) {	 //AE1&AE2
    		        			  vs1 =  Integer.toBinaryString(val);	
    		        			  int leers = 8- vs1.length();
    		        			  for(int k=0;k<leers;k++)  vs1 = "0"+vs1;	
    		        			 }	    		    		    	
    		    		    	if (adresse == dataStart + 19 + mymodule) {
    		        				  vs2 =  Integer.toBinaryString(val);	
    		        				  int leers = 8- vs2.length();
    		        				  for(int k=0;k<leers;k++)  vs2 = "0"+vs2;
    		        				 }		    		    		    	
    		    		    	if (adresse == dataStart + 20 + mymodule) {
    		    		    		 vs3 =  Integer.toBinaryString(val);	
    			        			  int leers = 8- vs3.length();
    			        			  for(int k=0;k<leers;k++)  vs3 = "0"+vs3;
    		    		    		// The last three module bytes give two 10-bit values: AE1 from
    		    		    		// the low 4 bits of the first byte and the top 6 bits of the
    		    		    		// second, AE2 from the low 2 bits of the second and all of the
    		    		    		// third.
    		    		    		String temp = (vs1.substring(4,vs1.length()) + vs2.substring(0, 6));	    		    		    
    		    		    		int modulAE1 = Integer.parseInt(temp,2);  
    		    		    		temp = (vs2.substring(6,vs2.length()) + vs3);	    		    		    
    		    		    		int modulAE2 = Integer.parseInt(temp,2); 
    		    		    		modul.setAE1(modulAE1);
    		    		    		modul.setAE2(modulAE2);
    		    		    		
    		    		    		// The module is attached only after its last byte, which
    		    		    		// relies on its number byte, seen earlier in the same block,
    		    		    		// having created modul.
    		    		    		entry.setLogModules(modul,act);
    		    		    		modul = null;
    		    		    		act++;		    		    		
   	 		    		    		mymodule = mymodule+5;  	 		    		    		 		    		    	
   		    		    			 // After the last module the entry is complete: it is stored,
   		    		    			 // sent to datasources, and the module counters are reset for
   		    		    			 // the next entry.
   		    		    			 if (mymodule == modulAnzahl*5) {
   		    		    				 
   		    		    				 mymodule =0;
   		    		    				 act=0;      	                                             // Eintrag schreiben
   		    		    				 vector.add(entry);  	    	
   		    		    				 datasources.putEntryToMasterAE(entry);
   		    		    				 entry =null;
   		    		    			 }
   			    		    		     temp = "";
   		    		    		     vs1 = "";
   		    		    		     vs2 = "";
   		    		    		     vs3 = "";
		    		    		  }	    		    		    		    		    	    		        			  
    		    		    }    
    			        			    		 
  						 
    		    		
    		    		 // This runs after the field checks, so the last module byte of an entry
    		    		 // is still matched against the old dataStart. count counts the headers
    		    		 // stepped past, which need not equal the number of stored entries.
    		    		 if (nextStart!=0 && adresse == nextStart-1) {     		     //  Naechster Start eintragen  
    		    			 dataStart = nextStart; 
    		    			 count++;    		    			 
    		    		 }
    		    		    		 
    		        	  zelle++;
    		        	  adresse++;
    		        	  
    		        	  
    		          }
    		          
    		          if (res.equals(""));
    		          System.out.println(new StringBuffer(String.valueOf(count)).append(" Eintr\u00e4ge im File").toString());
    		          // The array is sized to the number of completed entries collected in the
    		          // vector.
    		          entries = new LogEntry[vector.size()]; 
    		          vector.copyInto(entries);
    		          vector=null;
    	          }
    	        	          
    	            
    	          // Reached only when the read loop ends without an exception.
    	          file.close();     	              
    	     	} catch (Exception e0) {
    	    		e0.printStackTrace();
    	     	}    
    	     	
     }
    
     /**
      * Walks the file with the same offsets as loadAll but sets only the time and the consumption
      * on each entry, which is created with a module count of 0. DIN, DOUT, analog and module
      * bytes are skipped. Finished entries go into entries but are not passed to datasources.
      */
     public void loadVerbrauchOnly() {   
	      Vector vector = new Vector();    
	          String res="";
	          String res2="";
	          String lstr="";
	          int modulAnzahl=0;
	          String seconds ="";
	          String verbrauchs="";
	          String dins ="";
	          String douts="";
	          int nextStart=0;
	          int dataStart=48;  //*  Startwert Ist 0x30
	          int u=0;
	          long presec =0;
	          int mymodule =0;
	          int v1 =0;
	          int v2 =0;  
	          int v3 =0;
	          int v4 =0;
	          String vs1 = "";
	          String vs2 = "";
	          String vs3 = "";
	          String vs4 = "";
	          String vs5="";
	          LogEntry entry=null;
	          LogModul modul=null;
	          int act = 0;
	          try {
	        	  FileInputStream file = new FileInputStream(filepath);
	        	  if (file !=null) {  
	        		  int val = 0;
	        		  int zeile = 0;
	                  int zelle = 1;
	        		  int count=0;
	        		  int adresse=0;  // wird in jedem Schleifendurchlauf hochgezählt = die Adresse
		        	  while ((val = file.read()) != -1) {
		        		  
		        		  if (zelle ==17) {
		        			      zeile++;
		        			      zelle =1;
		        		  }
		        		  String wert  =  Integer.toHexString(val).toUpperCase();  
		        		  lstr = Integer.toHexString(zeile).toUpperCase();
		        		  if (wert.length() ==1) wert = "0"+wert;
		        		  // res and res2 build a hex view and a character view of the current
		        		  // 16-byte row and are emptied at the row's end; no entry value depends
		        		  // on them.
		        		  res = res + wert + " ";
		        		  char zeichen = (char)val;
		        		  if (val ==0) { // Nullbyte wird als Leerzeichen dargestellt
		        			  zeichen = 32;
		        		  }
		        		  res2 = res2+zeichen;    		        		  
		        		  if (zelle==8) res = res + " ";
		        		  if (zelle==16) {res = ""; res2="";}
		        		  if (adresse >=32 && adresse <=47 && zeichen!=32) {   // Datum
		        			 datumsBuff.append(zeichen);    		        				        			
		        		  }
		        		 if (adresse>=20 && adresse <=25) {   // Version
		        			 versionsBuff.append(zeichen);	    		        			 
		        	     }
		        		 
		        		 if ( adresse == dataStart) {  
		        			// Beginn eines Eintrags (erster Eintrag bei 0x30 = 48)
		        			 modulAnzahl = (val &254)>>1;       //siehe Protokoll: Modulanzahl = Bits 2-8   				
		    				 nextStart = dataStart + 15 + (modulAnzahl*5) +1; 
		    			     presec  =  ((long)(val&1)) <<16; // Umrechnung Sekunden: {16 Bit 0x} zu Beginn des letzten Bits von
		    			                                      // dem Byte welches die Modulanzahl enthaelt! = bereits in presec
		    				 entry= new LogEntry(0);
		        		 }
		        		 
		        		 if ( adresse == dataStart+1 || adresse == dataStart+2) {       //Sekunden 16 Bit
		        			 seconds = seconds + wert;
		        			 if (u == 0) presec = presec + (((long)(val & 255))<<8);
		        			 if (u == 1) presec = presec + ((long)(val & 255));
		        			 u++;    		        			 
		    		     }   		        				        			 
		    		     // As in loadAll, offset 3 both commits the seconds and starts the
		    		     // consumption bytes.
		    		     if (adresse == dataStart+3) {     //Sekunden wurden geschrieben
		    		    	long sekunde = presec;
		    		    	entry.setTime(sekunde);
    		    		    presec=0;
    		    		    u=0;
		    		     }
		    		     // The same four consumption bytes as in loadAll, collected by string
		    		     // concatenation and stored at offset 7.
		    		     if (adresse >=  dataStart + 3  &&  adresse <=  dataStart + 6) { // Verbrauchswerte
		    		    	verbrauchs = verbrauchs + wert;		        			 
		        		}
		    		    if (adresse == dataStart + 7) { // schreibe
		    		    	verbrauchs = verbrauchs;	
		    		    	entry.setVerbrauch(verbrauchs);
		    		    	verbrauchs = "";
		    		    }
		    		    
		    		    // Modulworte werden nur ueberlesen
		    		    if (adresse >= dataStart+16+mymodule  &&  adresse <= dataStart + 21 + mymodule
		    		    		&& adresse == dataStart + 20 + mymodule) {
	 		    		    	// Only the last byte of each 5-byte module block is matched, since
	 		    		    	// the equality already implies the range test. So mymodule
	 		    		    	// advances once per module, and the entry is stored after its last
	 		    		    	// one.
	 		    		    	mymodule = mymodule+5;
		    		    		 if (mymodule == modulAnzahl*5) {
		    		    			 mymodule =0;
		    		    			 act=0;      	                                             // Eintrag schreiben
		    		    			 vector.add(entry);  	    	
		    		    			 entry =null;
		    		    		 }
		    		    	     vs1 = "";
		    		    	     vs2 = "";
		    		    	     vs3 = "";
		    		    }    
		    		    
		    		    // As in loadAll, this comes after the module step, so the last module of
		    		    // an entry is matched with the old dataStart.
		    		    if (nextStart!=0 && adresse == nextStart-1) {     		     //  Naechster Start eintragen  
		    		    	dataStart = nextStart; 
		    		    	count++;    		    			 
		    		    }
		    		    	    		 			
		        		
		        	  zelle++;
		        	  adresse++;
		        	  
		        	  
		          }
		          
		          if (res.equals(""));
		          System.out.println(new StringBuffer(String.valueOf(count)).append(" Eintr\u00e4ge im File").toString());
		          entries = new LogEntry[vector.size()]; 
		          vector.copyInto(entries);
		          vector=null;
	          }
	        	          
	            
	          file.close();     	              
	     	} catch (Exception e0) {
	    		e0.printStackTrace();
	     	}       		
    }
     
   
     
     /** main mehode zum testen */
     public static void main(String[] args) {
    	 	// Times a full loadAll of a fixed file path and prints the duration in milliseconds.
    	 	long start = new Date().getTime(); 
    	 	LogReader reader = new LogReader("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060723.LOG");
    	 	reader.loadAll();
    	 	long end = new Date().getTime();
    	 	long dauer = end - start;
    	 	System.out.println(new StringBuffer("Dauer=").append(dauer).append(" Millisekunden").toString());
    	 	System.out.println(131);
     }      
     
     /**
      * Returns the accumulated date bytes, not the datum field, so the result is empty until a
      * load runs.
      */
     public String getDatum() {  
    	 return datumsBuff.toString();
     }
    
     public String getVersion() {  
    	 return versionsBuff.toString();
     }  
     
     /**
      * Only stores the path; the file is first opened by a load method, so a bad path shows up
      * there as a printed stack trace.
      */
     public LogReader(String file) {
    	 filepath = file;
    	 datasources = new DataSourceHolder();
     }
     
     public DataSourceHolder getDatasources() {
    	 return datasources;
     }
     
     
}
