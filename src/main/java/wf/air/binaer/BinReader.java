/*
 * Parses a binary log into a BinHead and an array of BinEntry objects with their BinModul parts,
 * and writes that structure back out byte for byte. The log is a 48-byte header followed by
 * records. Each record starts with a byte that gives its module count, so it also fixes where the
 * next record starts. Every loader walks the input one byte at a time with a running address and
 * compares it against offsets derived from the current record start. loadAll, the InputStream
 * constructor and both getAdditional methods share one record layout; loadAllV1, V2 and V3 use
 * other offsets. The writers emit header and entries in the layout that loadAll reads.
 */
package wf.air.binaer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;

/**
 * Holds one header and one entries array; the loaders replace entries as a whole, and addEntries
 * appends to it.
 */
public class BinReader implements Serializable{
	
	/**
	 * Path read by loadAll and the loadAllV methods; only the path constructor sets it.
	 */
	protected String filename;
	
	/**
	 * Header bytes stored through setData at positions 0 to 47; every constructor creates it, and
	 * the writers emit its data array first.
	 */
	protected BinHead head = null;
	
	/**
	 * Stays null until a loader, addEntries or createDemo assigns it.
	 */
	protected BinEntry[] entries = null;
	
	/**
	 * Sets only the path and an empty header; nothing is read until loadAll or another loader
	 * runs.
	 */
	public BinReader(String path){
		filename = path;
		head = new BinHead();
	}
	
	/**
	 * Builds a header only: the text with the date in dd.MM.yyyy form becomes bytes in the
	 * platform default charset, stored one per position from 0 upward. entries stays null, which
	 * addEntries accepts.
	 */
	public BinReader(Date datum){
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String val = format.format(datum);
		head = new BinHead();
		String headstring = new StringBuffer("WF AIRLEADER MASTER V1.000      ")
			.append(val)
			.append("     ")
			.toString();
		byte[] bits = headstring.getBytes();
		ByteArrayInputStream bo = new ByteArrayInputStream(bits);
		int x = 0;
		int pos = 0;
		while((x = bo.read()) != -1){
			head.setData(pos, x);
			pos ++;
		}
	}

	/**
	 * Parses the whole stream at once, using the same layout as loadAll.
	 */
	public BinReader(InputStream input){
		head = new BinHead();
		loadFromStream(input);
	}

	/**
	 * Records are 16 data bytes, 5 bytes per module and 2 trailing bytes. dataStart marks the
	 * current record, nextStart the one after it, and mymodule the byte offset of the current
	 * module within the module area.
	 */
	protected void loadFromStream(InputStream input){
		int act = 0;
		Vector vector = new Vector();
		int dataStart = 48;
		int nextStart = 0;
		int modulAnzahl = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modcount = 0;
		try{
			InputStream file = input;
			if (file!=null){
				int adresse = 0;
				int val = 0;
				long sec = 0;
				int count = 0;
				int pos = -1;
				while((val=file.read())!=-1){
					// The first 48 bytes are header; count wraps to 0 after 47, so it is 0 again
					// at address 48.
					if (adresse < 48){
						head.setData(count, val);
						count ++;
						if (count > 47){
							count = 0;
						}
					}

					if (adresse == dataStart ){
						// Bit 0 is dropped and bits 1 to 7 give the module count: 0x07 gives 0x06
						// >> 1 = 3.
						modulAnzahl = (val & 0xfe) >> 1;
						// With the first record at 48 and 3 modules, nextStart = 48+15+15+1+2 =
						// 81. Modules sit at 64-68, 69-73 and 74-78, and the trailing bytes at 79
						// and 80.
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						count = 0;
					}

					// Bytes dataStart to dataStart+15 fill entry data 0 to 15, which leaves count
					// at 16 for the trailing bytes.
					if (adresse >= dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}

					// The two bytes after the modules go to data 16 and 17 through count; the
					// nextStart-2 and nextStart-1 steps below write the same bytes to the same
					// indexes again.
					if (adresse > dataStart + 15 + (modulAnzahl * 5) && adresse < nextStart ){
						entry.setData(count, val);
						count ++;
					}

					// pos starts each record at -1, so the first module gets index 0.
					if (adresse == dataStart + 16 + mymodule){
						modul = new BinModul();
						modcount = 0;
						modul.setData(modcount, val);
						pos ++;
					}

					// This window also covers the start byte, so byte 0 is written twice and
					// modcount is 1 before the next byte. Bytes 1 to 3 follow, and the fifth byte
					// is stored below at index 4.
					if (adresse > dataStart + 15 + mymodule && adresse < dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						modcount ++;
					}

					// On a module's last byte the finished module is stored at index pos, and
					// mymodule advances 5 so the next address matches the next module's start.
					if (adresse == dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						entry.setModul(modul, pos );
						modul = null;
						act ++;
						mymodule += 5;
						// After the last module the offset returns to 0 for the next record.
						if (mymodule == modulAnzahl * 5){
							mymodule = 0;
							act = 0;
						}
					}


					if (adresse == nextStart - 2){
						entry.setData(16, val);
					}

					// On the last record byte the entry is queued, and dataStart moves to
					// nextStart so that the next byte is read as a module-count byte.
					if (nextStart != 0 && adresse == (nextStart - 1)){
						entry.setData(17, val);
						Integer.toHexString(val);
						pos = -1;
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						dataStart = nextStart;
					}
					adresse ++;
				}
				// Entries end up in the order of BinEntry's compareTo, not in stream order.
				Collections.sort(vector);
				entries = new BinEntry[vector.size()];
				vector.copyInto(entries);
				vector = null;
			}
			// A null stream also reaches this close; the exception is caught and printed, and
			// entries stays null.
			file.close();
		}catch (Exception e){
			// Errors are only printed. Since the array is built after the loop, a failed read
			// leaves entries unchanged and drops what was parsed.
			e.printStackTrace();
		}
	}

	/**
	 * Reads filename with the same layout as the InputStream constructor.
	 */
	public void loadAll(){
		loadAllV4();
	}

	/**
	 * Same byte walk as loadFromStream, over a buffered stream opened on filename; the steps at
	 * each address match those commented there.
	 */
	protected void loadAllV4(){
		int act = 0;
		Vector vector = new Vector();
		int dataStart = 48;
		int nextStart = 0;
		int modulAnzahl = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modcount = 0;
	
		try{
			FileInputStream file1 = new FileInputStream(filename);
			BufferedInputStream file = new BufferedInputStream(file1);
			if (file!=null){
				int adresse = 0;
				int val = 0;
				long sec = 0;
				int count = 0;
				int pos = -1;
				
				while( (val=file.read())!=-1){
					if (adresse < 48){
						head.setData(count, val);
						count ++;
						if (count > 47){
							count = 0;
						}
					}
	
					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						count = 0;
					}
	
					if (adresse >= dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse > dataStart + 15 + (modulAnzahl * 5) && adresse < nextStart ){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse == dataStart + 16 + mymodule){
						modul = new BinModul();
						modcount = 0;
						modul.setData(modcount, val);
						pos ++;
					}
	
					if (adresse > dataStart + 15 + mymodule && adresse < dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						modcount ++;
					}
	
					if (adresse == dataStart + 20 + mymodule){
					
						modul.setData(modcount, val);
						entry.setModul(modul, pos );
						modul = null;
						act ++;
						mymodule += 5;
						if (mymodule == modulAnzahl * 5){
							mymodule = 0;
							act = 0;
						}
					}
	
	
					if (adresse == nextStart - 2){
						entry.setData(16, val);
					}
	
					if (nextStart != 0 && adresse == (nextStart - 1)){
						entry.setData(17, val);
						Integer.toHexString(val);
						pos = -1;
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						dataStart = nextStart;
					}
					adresse ++;
					
				}
				
				
				Collections.sort(vector);
				entries = new BinEntry[vector.size()];
				vector.copyInto(entries);
				vector = null;
			}
			
			file.close();
			file1.close();
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads records of 16 data bytes plus 5 per module with no trailing bytes, so 3 modules give a
	 * 31-byte record. Modules are indexed by act, and entries keep file order.
	 */
	protected void loadAllV1(){
		Vector vector = new Vector();
		int dataStart = 48;
		int nextStart = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modulAnzahl = 0;
		int act = 0;
		try{
			FileInputStream file = new FileInputStream(filename);
			if (file!=null){
				int adresse = 0;
				int count = 0;
				int val = 0;
				while((val=file.read())!=-1){
					if (adresse < 48){
						head.setData(count, val);
						count ++;
						if (count > 47){
							count = 0;
						}
					}

					// count is not reset here. It is 0 on the first record because the header
					// counter wraps, and 0 on later ones because finishing the last module resets
					// it.
					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1;
						entry = new BinEntry(modulAnzahl);
						entry.setData(count, val);
						count ++;
					}
					
					if (adresse > dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}
					
					if (adresse == dataStart + 16){
						count = 0;
					}

					// A six-byte window: by the time the sixth byte arrives, mymodule has moved
					// on, so the inner start check opens the next module for it.
					if (adresse >= dataStart + 16 + mymodule && adresse <= dataStart + 21 + mymodule){
						if (adresse == dataStart + 16 + mymodule){
							modul = new BinModul();
							count = 0;
						}
						modul.setData(count, val);
						count ++;

						if (adresse == dataStart + 20 + mymodule){
							count = 0;
							entry.setModul(modul, act );
							modul = null;
							act ++;
							mymodule += 5;

							if (mymodule == modulAnzahl * 5){
								mymodule = 0;
								act = 0;
							}
						}
					}

					// The record ends on the last module byte; the module block above has already
					// stored that module when the entry is queued.
					if (nextStart != 0 && adresse == (nextStart - 1)){						
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
					}
					adresse ++;
				}
				entries = new BinEntry[vector.size()];
				vector.copyInto(entries);
				vector = null;
				
			}
			file.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadAllV4 except each module window runs from dataStart+15+mymodule to
	 * dataStart+19+mymodule. The first module therefore begins on the byte that also becomes entry
	 * data 15. Entries are not sorted.
	 */
	protected void loadAllV3(){
		int act = 0;
		Vector vector = new Vector();
		int dataStart = 48;
		int nextStart = 0;
		int modulAnzahl = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modcount = 0;
	
		try{
			FileInputStream file = new FileInputStream(filename);
			if (file!=null){
				int adresse = 0;
				int val = 0;
				long sec = 0;
				int count = 0;
				int pos = -1;
				while((val=file.read())!=-1){
					if (adresse < 48){
						head.setData(count, val);
						count ++;
						if (count > 47){
							count = 0;
						}
					}
	
					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						count = 0;
					}
	
					if (adresse >= dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse > dataStart + 15 + (modulAnzahl * 5) && adresse < nextStart ){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse == dataStart + 15 + mymodule){
						modul = new BinModul();
						modcount = 0;
						modul.setData(modcount, val);
						pos ++;
					}
	
					if (adresse >= dataStart + 15 + mymodule && adresse < dataStart + 19 + mymodule){
						modul.setData(modcount, val);
						modcount ++;
					}
	
					if (adresse == dataStart + 19 + mymodule){
						modul.setData(modcount, val);
						entry.setModul(modul, pos );
						modul = null;
						act ++;
						mymodule += 5;
						if (mymodule == modulAnzahl * 5){
							mymodule = 0;
							act = 0;
						}
					}
	
	
					if (adresse == nextStart - 2){
						entry.setData(16, val);
					}
	
					if (nextStart != 0 && adresse == (nextStart - 1)){
						entry.setData(17, val);
						Integer.toHexString(val);
						pos = -1;
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						dataStart = nextStart;
					}
					adresse ++;
				}
				entries = new BinEntry[vector.size()];
				vector.copyInto(entries);
				vector = null;
			}
			file.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	
	}

	/**
	 * Records are 18 + 5 per module bytes. The two trailing bytes reach setCrc as decimal text,
	 * which it reads as hex: 18 and 5 give "185", so data 16 and 17 become 0x01 and 0x85. The
	 * result is not sorted.
	 */
	protected void loadAllV2(){
		Vector vector = new Vector();
		int dataStart = 48;
		int nextStart = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modulAnzahl = 0;
		int act = 0;
		// Collects the trailing bytes of one record as decimal text; it is cleared once it has
		// been handed to setCrc.
		String crc = "";
		try{
			FileInputStream file = new FileInputStream(filename);
			if (file!=null){
				int adresse = 0;
				int count = 0;
				int val = 0;
				while((val=file.read())!=-1){
					if (adresse < 48){
						head.setData(count, val);
						count ++;
						if (count > 47){
							count = 0;
						}
					}

					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						entry.setData(count, val);
						count ++;
					}
					
					if (adresse > dataStart && adresse <= dataStart + 15 + 2){
						entry.setData(count, val);
						count ++;
					}
					
					if (adresse == dataStart + 16 + 2 ){
						count = 0;
					}

					if (adresse >= dataStart + 16 + mymodule && adresse <= dataStart + 21 + mymodule){
						if (adresse == dataStart + 16 + mymodule){
							modul = new BinModul();
							count = 0;
						}
						modul.setData(count, val);
						count ++;

						if (adresse == dataStart + 20 + mymodule){
							count = 0;
							entry.setModul(modul, act );
							modul = null;
							act ++;
							mymodule += 5;

							if (mymodule == modulAnzahl * 5){
								mymodule = 0;
								act = 0;
							}
						}
					}

					if (adresse == nextStart - 2 || adresse == nextStart - 1){						
						crc = new StringBuffer(String.valueOf( crc )).append(val).toString();
					}

					if (nextStart != 0 && adresse == (nextStart - 1)){						
						entry.setCrc( crc );
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						crc = "";
					}
					adresse ++;
				}
				entries = new BinEntry[vector.size()];
				vector.copyInto(entries);
				vector = null;
			}
			file.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Parses a header-less run of records starting at offset 0, in loadAll's layout, and returns
	 * them in stream order without touching any reader. Returns null for a null stream, and also
	 * when reading throws, since the array is built only after the loop. The stream is not closed.
	 */
	public static BinEntry[] getAdditional(InputStream input){
		BinEntry[] result = (BinEntry[])null;
		Vector vector = new Vector();
		int dataStart = 0;
		int nextStart = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modulAnzahl = 0;
		int act = 0;
		int modcount = 0;
		String crc = "";
		try{
			if (input!=null){
				int adresse = 0;
				int val = 0;
				long sec = 0;
				int count = 0;
				int pos = -1;
				
				while((val=input.read())!=-1){

					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						count = 0;
					}

					if (adresse >= dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}


					if (adresse > dataStart + 15 + (modulAnzahl * 5) && adresse < nextStart ){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse == dataStart + 16 + mymodule){
						modul = new BinModul();
						modcount = 0;
						modul.setData(modcount, val);
						pos ++;
					}

					if (adresse > dataStart + 15 + mymodule && adresse < dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						modcount ++;
					}

					if (adresse == dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						entry.setModul(modul, pos );
						modul = null;
						modcount = 0;
						act ++;
						mymodule += 5;
						if (mymodule == modulAnzahl * 5){
							mymodule = 0;
							act = 0;
						}
					}

					if (adresse == nextStart - 2){
						entry.setData(16, val);
					}
	
					if (nextStart != 0 && adresse == (nextStart - 1)){
						entry.setData(17, val);
						Integer.toHexString(val);
						pos = -1;
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						dataStart = nextStart;
					}
					adresse ++;
				}
				result = new BinEntry[vector.size()];
				vector.copyInto(result);
				vector = null;
			return result;
		}
	}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Writes the header bytes, then for each entry its data except the last two bytes, its
	 * modules' bytes in order, and finally those last two bytes. This is the order loadAll parses.
	 * write(int) keeps only the low 8 bits of each value, and an existing file is overwritten.
	 * getEntries must not be null, since these loops run outside the try.
	 */
	public synchronized void writeToFile(String filename){
		Vector inhalt = new Vector();
		
		for (int i = 0; i < head.data.length; i ++){
			Integer obj = new Integer(head.data[i]);
			inhalt.add(obj);
		}
		
		for (int i = 0; i < getEntries().length; i ++){
			
			// data.length - 2 holds back the two trailing bytes, which the layout places after the
			// modules.
			for (int x = 0; x < getEntries()[i].data.length - 2; x ++){
				Integer obj = new Integer(getEntries()[i].data[x]);
				inhalt.add(obj);
			}
			
			for (int y = 0; y < getEntries()[i].getModules().length; y ++){
				for (int z = 0; z < getEntries()[i].getModules()[y].data.length; z ++){
					Integer obj = new Integer(getEntries()[i].getModules()[y].data[z]);
					inhalt.add(obj);
				}
			}
			
			for (int x = getEntries()[i].data.length - 2; x < getEntries()[i].data.length; x ++){
				Integer obj = new Integer(getEntries()[i].data[x]);
				inhalt.add(obj);
			}
			

		}
		
		// I/O errors are printed, not thrown, so a caller cannot tell a partial file from a
		// complete one.
		try{
			FileOutputStream fo1 = new FileOutputStream(filename);
			BufferedOutputStream fo  = new BufferedOutputStream(fo1);
			for (int i = 0; i < inhalt.size(); i ++){
				Integer wert = (Integer)inhalt.elementAt(i);
				int val = wert.intValue();
				fo.write(val);
			}
			fo.flush();
			fo.close();
			fo1.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same byte sequence as writeToFile to the given stream, then flushes and closes
	 * it.
	 */
	public synchronized void writeToStream(OutputStream fo){
		Vector inhalt = new Vector();
		
		for (int i = 0; i < head.data.length; i ++){
			Integer obj = new Integer(head.data[i]);
			inhalt.add(obj);
		}
		
		for (int i = 0; i < getEntries().length; i ++){
			
			for (int x = 0; x < getEntries()[i].data.length - 2; x ++){
				Integer obj = new Integer(getEntries()[i].data[x]);
				inhalt.add(obj);
			}
			
			for (int y = 0; y < getEntries()[i].getModules().length; y ++){
				for (int z = 0; z < getEntries()[i].getModules()[y].data.length; z ++){
					Integer obj = new Integer(getEntries()[i].getModules()[y].data[z]);
					inhalt.add(obj);
				}
			}
			
			for (int x = getEntries()[i].data.length - 2; x < getEntries()[i].data.length; x ++){
				Integer obj = new Integer(getEntries()[i].data[x]);
				inhalt.add(obj);
			}
		}
		
		try{
			for (int i = 0; i < inhalt.size(); i ++){
				Integer wert = (Integer)inhalt.elementAt(i);
				int val = wert.intValue();
				fo.write(val);
			}
			fo.flush();
			fo.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * Appends addons after the current entries, with no sorting or duplicate check, and replaces
	 * the array. Null or empty addons change nothing, and a null current array counts as empty.
	 * Entry objects are shared, not copied.
	 */
	public void addEntries(BinEntry[] addons){
		if (addons == null || addons.length == 0){
			return;
		}
		Vector temp = new Vector();
		if (getEntries()!=null){
			for (int i = 0; i < getEntries().length; i ++){
				temp.add(getEntries()[i]);
			}
		}
		for (int i = 0; i < addons.length; i ++){
			temp.add(addons[i]);
		}
		entries = new BinEntry[temp.size()];
		temp.copyInto(entries);
	}

	/**
	 * Prints the entry count, then each entry's time string and its AE1 value. AE1 is scaled by
	 * Util.getRealValue with the master 4 mA and 20 mA settings of sensor 1.
	 */
	public static void main(String[] arg){
		try{
			BinReader reader = new BinReader("C:/daten/intern/20070703.BAK");
			reader.loadAll();
			BinEntry[] entries = reader.getEntries();
			if (entries != null){
				System.out.println(new StringBuffer("ENTRIES COUNT= ").append(entries.length).toString());
				for (int i = 0; i < entries.length; i ++){
					Time t = new Time(entries[i].getTime());
					String zeit = t.getTimeString();
					Config cfg = Config.loadFromFile("C:/daten/intern/CONFIG.CFG");
					float min = cfg.getSensorWerte4mAMaster(1);
					float max = cfg.getSensorWerte20mAMaster(1);
					float val = Util.getRealValue(min, max, entries[i].getAE1());
					System.out.println(new StringBuffer(String.valueOf(zeit))
							.append(" :: ")
							.append(val)
							.toString());
				}
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	public BinHead getHead() {
		return head;
	}

	public BinEntry[] getEntries() {
		return entries;
	}

	/**
	 * Same parse as the InputStream version, over an int array. Each element is used as one byte
	 * value as given; only the module count byte is masked.
	 */
	public static BinEntry[] getAdditional(int[] input){
		BinEntry[] result = (BinEntry[])null;
		Vector vector = new Vector();
		int dataStart = 0;
		int nextStart = 0;
		BinEntry entry = null;
		BinModul modul = null;
		int mymodule = 0;
		int modulAnzahl = 0;
		int act = 0;
		int modcount = 0;
		String crc = "";
		try{
			if (input!=null){
				int adresse = 0;
				int val = 0;
				long sec = 0;
				int count = 0;
				int pos = -1;
				
				for (int i = 0; i < input.length; i ++){
					val = input[i];

					if (adresse == dataStart ){
						modulAnzahl = (val & 0xfe) >> 1;
						nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 + 2;
						entry = new BinEntry(modulAnzahl);
						count = 0;
					}

					if (adresse >= dataStart && adresse <= dataStart + 15){
						entry.setData(count, val);
						count ++;
					}


					if (adresse > dataStart + 15 + (modulAnzahl * 5) && adresse < nextStart ){
						entry.setData(count, val);
						count ++;
					}
	
					if (adresse == dataStart + 16 + mymodule){
						modul = new BinModul();
						modcount = 0;
						modul.setData(modcount, val);
						pos ++;
					}

					if (adresse > dataStart + 15 + mymodule && adresse < dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						modcount ++;
					}

					if (adresse == dataStart + 20 + mymodule){
						modul.setData(modcount, val);
						entry.setModul(modul, pos );
						modul = null;
						act ++;
						mymodule += 5;
						if (mymodule == modulAnzahl * 5){
							mymodule = 0;
							act = 0;
						}
					}

					if (adresse == nextStart - 2){
						entry.setData(16, val);
					}
	
					if (nextStart != 0 && adresse == (nextStart - 1)){
						entry.setData(17, val);
						Integer.toHexString(val);
						pos = -1;
						dataStart = nextStart;
						vector.add(entry);
						entry = null;
						dataStart = nextStart;
					}
					adresse ++;
				}
				result = new BinEntry[vector.size()];
				vector.copyInto(result);
				vector = null;
			return result;
		}
	}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Loads a fixed log, keeps its first size entries in the order loadAll sorted them, and writes
	 * them with the loaded header to filename. The load must succeed and size must not exceed the
	 * loaded count, or the copy throws before anything is written.
	 */
	public static void createDemo(String filename, int size){
		BinReader read = new BinReader("C:/downloads/demo_daten_09-10-2006/20060931.LOG");
		read.loadAll();
		BinEntry[] neue = new BinEntry[size];
		BinEntry[] old = read.getEntries();
		for (int i = 0; i < size; i ++){
			neue[i] = old[i];
		}
		read.entries = null;
		read.entries = neue;
		read.writeToFile(filename);
		System.out.println(new StringBuffer("DEMOSIZE=").append(read.getEntries().length).toString());
	}
	
}
