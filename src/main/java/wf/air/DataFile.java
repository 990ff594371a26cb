/*
 * Reads a text data file whose first line starts with a ten-character date and whose other lines
 * each become a DataLine. loadFromFile builds the object; getDatum and getData expose the result.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class DataFile {
	
	protected String datum = "";
	protected DataLine[] data = null;

	public static DataFile loadFromFile(String path)
	{
		Vector temp = new Vector();
		DataFile result = null;
		FileInputStream file = null;
		BufferedReader read = null;
		
		   // The result object exists before reading starts, so on an I/O or parse error a
		   // DataFile is still returned, with data left null.
		   try{
			   result = new DataFile();
			   file =
				   new FileInputStream(path);
		       read = 
		           new BufferedReader (new InputStreamReader (file));
		       String line = "";
		       int count = 1;
		       while ((line = read.readLine ()) != null)
					{
								// A first line shorter than ten characters throws here and ends
								// the whole load.
								if (count==1)
									result.datum=line.substring(0,10);
								else
								{
									DataLine l = new DataLine(line);
									temp.add(l);
								}
								count++;
					}
		       read.close();
		       file.close();
		       result.data = new DataLine[temp.size()];
		       temp.copyInto(result.data);
		       temp.clear();
		       temp = null;
		     }catch(Exception e){e.printStackTrace();}
		     finally{
		    	 try{
		    		 if (read!=null) read.close();
		    		 if (file!=null) file.close();
		    	 }catch(Exception e){}
		     }
		
		
		return result;
	}
	
	
	
	  /**
	   * Prints the date and, for each row, its time and second field.
	   */
	  public static void main(String[] args)
	  {
		try
	    {
	     DataFile f = DataFile.loadFromFile("C:/eclipseWT/wf/wfpc/2005-11-21.air");
		System.out.println(f.getDatum());
		DataLine[] lines = f.getData();
	    
		if (lines!=null)
			for (int i = 0; i < lines.length; i++)
			{
				System.out.println(lines[i].getTime()+" :: "+lines[i].getField(2));
			}
		    
		  }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
			
	  }

	public String getDatum()
	{
		return datum;
	}

	public DataLine[] getData()
	{
		return data;
	}
}
