/*
 * Collects log entries into four JFreeChart time series, one per master analog input, and hands a
 * chosen series out as a chart dataset. The Config supplies the 4 mA and 20 mA values that scale
 * raw readings into real values. The whole holder can be saved and loaded with Java serialization.
 */
package wf.air;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

public class DataSourceHolder implements Serializable {
	
	/**
	 * Maps "1" to "4" to the series of each input; only putEntryToMasterAE fills it.
	 */
	protected Hashtable masterAE = new Hashtable();
	
	protected Config cfg = null;
	
	public DataSourceHolder(Config c)
	{
		this.cfg=c;
	}
	
	
	/**
	 * Loads its Config from a fixed file location.
	 */
	public DataSourceHolder()
	{
		this.cfg=Config.loadFromFile("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/CONFIG.CFG");
	}
	
	
	
	
	
	public void putEntryToMasterAE(LogEntry entry)
	{
		// Covers inputs 1 to 4, creating each series on its first use.
		for (int aenumber = 1; aenumber < 5; aenumber++)
		{
			TimeSeries series = (TimeSeries)masterAE.get(""+aenumber);
			if (series == null)
				series = new TimeSeries("",Second.class);
			
			Time t = new Time(entry.getTime());
			// Only the hour, minute and second of the entry are kept, placed on one fixed calendar
			// day, so entries from different days land on the same seconds. TimeSeries.add throws
			// when that second is already in the series.
			Second sec = new Second(t.getSecond(),t.getMinute(),t.getHour(),15,6,2006);
			
			float min = cfg.getSensorWerte4mAMaster(aenumber);
			float max = cfg.getSensorWerte20mAMaster(aenumber);
			cfg.getSensorTypMaster(aenumber);
			
			double val = 0.0;
			
			if (aenumber==1)
				val = Util.getRealValue(min,max,entry.getAe1());
			
			if (aenumber==2)
				val = Util.getRealValue(min,max, entry.getAe2());
			
			if (aenumber==3)
				val = Util.getRealValue(min,max, entry.getAe3());
			
			if (aenumber==4)
				val = Util.getRealValue(min,max, entry.getAe4());
			
		
			series.add(sec, val);
			masterAE.put(""+aenumber, series);
		}
		
	}

	

	public XYDataset getDataSetForMasterAE(int nummer, int starttime, int endtime)
	{
		int day = 15;
		int stunde = 0;
		
		stunde = starttime;
		Second sec = new Second(0,0,stunde,day,6,2006);
		
		// End hour 24 maps to hour 0 of the next day, so start 6 and end 24 span 06:00 to
		// midnight.
		if (endtime == 24)
		{
			day++;
			stunde=0;
		}
		else
		{
			stunde = endtime;
		}
		
		Second sec2 = new Second(0,0,stunde,day,6,2006);
		
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		TimeSeries s1 = (TimeSeries)masterAE.get(""+nummer);
		// Null-valued points at both ends stretch the dataset to the requested window, and they
		// stay in the stored series afterwards.
		s1.addOrUpdate(sec, null);
		s1.addOrUpdate(sec2, null);
		dataset.addSeries(s1);
		System.out.println("SERIESCOUNT="+dataset.getSeries(0).getItemCount());
		return dataset;
	}
	
	
	public void write(String file)
	{
		try{
		FileOutputStream fo = new FileOutputStream(file);
		try{
		ObjectOutputStream oo = new ObjectOutputStream(fo);
		oo.writeObject(this);
		oo.close();
		}finally{
		fo.close();
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns null when the file is missing or cannot be deserialized.
	 */
	public static DataSourceHolder read(String file)
	{
		DataSourceHolder result = null;
		
		try{
			FileInputStream fi = new FileInputStream(file);
			try{
			ObjectInputStream oi = new ObjectInputStream(fi);
			result = (DataSourceHolder)oi.readObject();
			oi.close();
			}finally{
			fi.close();
			}
			}catch(Exception e){e.printStackTrace();}
		
		return result;
		
	}
	

}
