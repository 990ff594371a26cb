package wf.air;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds one semicolon separated line per compressor, keyed "1", "2" and so on in file order. Lines
 * are kept as raw strings and split again on every get or set.
 */
public class MessProperties
{
    protected String path;
    /**
     * Keys must run from "1" without gaps, because writeToFile walks them by counting up to
     * lines.size().
     */
    protected Hashtable lines = new Hashtable();

    /**
     * hier wird der eingetragene Wert für 'Ausgang Ampere' zurückgegeben
     *
     * @return float
     */
    public float getAusAmpere(int compnr)
    {
    	float result = 0;

	    String line = (String)lines.get(compnr+"");
	    int pos = 1;
	    int count = 1;
	    // compnr must be a loaded line number. Field positions count from 1, and StringTokenizer
	    // skips empty fields, so ";;" does not use up a position.
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	// The comma is turned into a dot so that "1,5" parses as 1.5. If the line has
		    	// fewer fields than pos, the result stays 0.
		    	result = Float.parseFloat(val.replace(',','.'));
		    	break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
     * hier wird der neue Wert für 'Ausgang Ampere' für einen Kompressor gesetzt.
     *
     * @param compnr int
     * @param value String
     */
    public void setAusAmpere(int compnr, String value)
    {
    	String line = (String)lines.get(compnr+"");
	    int pos = 1;
	    int count = 1;
	    String newLine="";
	    // Rebuilds the line with field pos swapped for value, stored as given. Every field,
	    // including the last, ends with ';'. If the line is shorter than pos, the line is stored
	    // unchanged.
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
	}

    /**
     * will read value of Idle Ampere Value.
     *
     * @param compnr int
     * @return float
     */
    public float getLeerlaufAmpere(int compnr)
    {
        float result = 0;

	    String line = (String)lines.get(compnr+"");
	    int pos = 2;
	    int count = 1;
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        result = Float.parseFloat(val.replace(',','.'));
		        break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
     * will write value of Idle Ampere Value.
     * @param compnr
     * @param value
     */
    public void setLeerlaufAmpere(int compnr, String value)
    {
	    String line = (String)lines.get(compnr+"");
	    int pos = 2;
	    int count = 1;
	    String newLine="";
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
	        String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
    }

    /**
	 * will read value of Last Run Ampere Usage Value.
	 *
	 * @param compnr int
	 * @return float
	 */
    public float getLastlaufAmpere(int compnr)
    {
    	float result = 0;
    	String line = (String)lines.get(compnr+"");
	    int pos = 3;
	    int count = 1;
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        result = Float.parseFloat(val.replace(',','.'));
		        break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
      * will write Last Run Ampere Value.
      *
      * @param compnr int
      * @param value String
      */
    public void setLastlaufAmpere(int compnr, String value)
    {
    	String line = (String)lines.get(compnr+"");
	    int pos = 3;
	    int count = 1;
	    String newLine="";
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
    }

    /**
     * will read value of Maximal Last Run Ampere Usage Value.
     *
     * @param compnr int
     * @return float
     */
    public float getMaxLastlaufAmpere(int compnr)
    {
    	float result = 0;
    	String line = (String)lines.get(compnr+"");
	    int pos = 4;
	    int count = 1;
	    StringTokenizer tok = new StringTokenizer(line,";");
	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        result = Float.parseFloat(val.replace(',','.'));
		        break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
    * will write value of Maximal Last Run Ampere Usage Value.
    *
    * @param compnr int
    * @param value String
    */
   public void setMaxLastlaufAmpere(int compnr, String value)
   {
   	String line = (String)lines.get(compnr+"");
	    int pos = 4;
	    int count = 1;
	    String newLine="";
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
   }

    /**
     * will read value of Last Run Bytes Value.
     *
     * @param compnr int
     * @return int
     */
    public int getLastlaufBytes(int compnr)
    {
        int result = 0;
        String line = (String)lines.get(compnr+"");
        int pos = 5;
        int count = 1;
        StringTokenizer tok = new StringTokenizer(line,";");

        while( tok.hasMoreElements() )
        {
        	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        // The byte fields are parsed as whole numbers with no comma conversion, so "12,0"
		        // cannot be read here.
		        result = Integer.parseInt(val);
		        break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
    * will write Last Run Bytes Value.
    *
    * @param compnr int
    * @param value String
    */
   public void setLastlaufBytes(int compnr, String value)
   {
   	String line = (String)lines.get(compnr+"");
	    int pos = 5;
	    int count = 1;
	    String newLine="";
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
		    String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
   }

    /**
     * will read value of Max Last Run Bytes Value.
     *
     * @param compnr int
     * @return int
     */
    public int getMaxLastlaufBytes(int compnr)
    {
    	int result = 0;
    	String line = (String)lines.get(compnr+"");
	    int pos = 6;
	    int count = 1;
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
	    	String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		    	result = Integer.parseInt(val);
		    	break;
		    }
		    count++;
	    }
	    return result;
    }

    /**
    * will write val for max last run bytes
    *
    * @param compnr int
    * @param value String
    */
   public void setMaxLastlaufBytes(int compnr, String value)
   {
    	String line = (String)lines.get(compnr+"");
	    int pos = 6;
	    int count = 1;
	    String newLine="";
	    StringTokenizer tok = new StringTokenizer(line,";");

	    while( tok.hasMoreElements() )
	    {
		    String val = (String)tok.nextElement();
		    if (count == pos)
		    {
		        val = value;
		    }
		    newLine+=val+";";
		    count++;
	    }
	    lines.put(compnr+"",newLine);
   }

    /**
     * this method reads lines from file and fills
     * hashtable.
     *
     * @userhint
     */
    public static synchronized MessProperties loadFromFile(String file)
    {
        // The path is set before generateInitial runs, because that method writes the new file to
        // it.
        MessProperties result = new MessProperties();
        result.path=file;
        try
        {

            File ff = new File(file);
            // A missing file is created with 32 default lines. The read below then puts the same
            // keys again from the file.
            if (!ff.exists())
            {
                result.generateInitial();
            }

            FileInputStream f = new FileInputStream(file);
            BufferedReader read = new BufferedReader(new InputStreamReader(f));
            String line = "";
            int count = 1;

            // Line n of the file becomes key "n", so compressor numbers start at 1.
            try
            {
            while ( (line = read.readLine()) != null)
            {
                result.lines.put(count + "", line);
                count++;
            }
            }
            finally
            {
            read.close();
            f.close();
            }
            return result;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // If reading fails, the object is still returned, with whatever lines were stored before
        // the failure.
        return result;
    }

    /**
     * This method is called to save data from
     * Hashtable into the configuration file after
     * changes have been made!
     *
     * @userhint
     *
     * @param pfad String
     */
    public synchronized void writeToFile(String pfad)
    {
        StringBuffer buff = new StringBuffer();
        String l = "";
        int lang = lines.size();

        for (int i = 1; i < lang + 1; i++)
        {
            l = (String) lines.get(i + "");
            buff.append(l);
            buff.append("\n");
        }
        // With no lines loaded nothing is written, so an empty table never overwrites an existing
        // file.
        if (lines.size() > 0)
        {
            OutputStream outs = null;
            try
            {
	            outs = new FileOutputStream(pfad);
	            // This writes UTF-8, while loadFromFile reads with the platform default charset.
	            Writer writer = new OutputStreamWriter(outs,"UTF-8");
	            writer.write(buff.toString());
	            writer.flush();
	            outs.flush();
	            outs.close();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (outs != null)
                {
                    try
                    {
                        outs.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private void generateInitial()
    {
        // Six fields per compressor: positions 1 to 4 hold the ampere values and 5 and 6 the byte
        // counts read by the getters.
        String line = "0.00;0.00;0.00;0.00;0;0;";
        // This writes 32 lines, keys "1" to "32".
        for (int i = 1; i < 33; i++)
        {
            lines.put(i + "", line);
        }
        writeToFile(path);
    }
    public static void main(String[] args)
    {

    }

}
