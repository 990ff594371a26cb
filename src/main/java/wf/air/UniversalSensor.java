/*
 * Keeps per-input settings in a Properties map persisted to one file: a unit text (keys AE1 to
 * AE132), a time text (Time_1 to Time_132) and five alarm delays. The constructor either loads an
 * existing file over defaults or writes a fresh default file, and remembers the path for save().
 * Delay getters parse the stored text and fall back to 30, while setters store raw strings, so
 * changes reach disk only when save() is called.
 */
package wf.air;

/**
 * Die Properties zur UNIVERSAL-Projektierung...
 */

public class UniversalSensor implements java.io.Serializable {
    private java.util.Properties props = new java.util.Properties();
    /**
     * Path rewritten by save(); it stays null if opening or loading an existing file throws before
     * the assignment.
     */
    private String file = null;

    private void generateInitial() {
        // The bound i < 133 yields numbers 1 to 132, so AE and Time_ keys exist for exactly that
        // range.
        for (int i = 1; i < 133; i++) {
            props.setProperty("AE" + i, "");
            props.setProperty("Time_" + i, "");
        }
        props.setProperty("AlarmDelayCompressors", "30");
        props.setProperty("AlarmDelayAECompressors", "30");
        props.setProperty("AlarmDelayAEMaster", "30");
        props.setProperty("AlarmDelayAEAnalog", "30");
        props.setProperty("AlarmDelayDIAnalog", "30");
    }

    public UniversalSensor(String filename) {
        try {
            //Properties zur Felddefinition laden..
            java.io.File f = new java.io.File(filename);
            if (f.exists()) {
                //Datei laden...
                generateInitial();
                java.io.FileInputStream fi =
                    new java.io.FileInputStream(filename);
                try {
                    props.load(fi);
                } finally {
                    fi.close();
                }
                file = filename;
              
                if (props.getProperty("AlarmDelayCompressors") == null) {
                    props.setProperty("AlarmDelayCompressors", "30");
                    props.setProperty("AlarmDelayAECompressors", "30");
                    props.setProperty("AlarmDelayAEMaster", "30");
                    props.setProperty("AlarmDelayAEAnalog", "30");
                    props.setProperty("AlarmDelayDIAnalog", "30");
                    file = filename;
                    java.io.FileOutputStream fo =
                        new java.io.FileOutputStream(file);
                    props.store(fo, "UniversalSensor");
                    fo.flush();
                    fo.close();
                }
            } else {
                //Datei neu initialisieren..
                file = filename;
                generateInitial();
                java.io.FileOutputStream fo =
                    new java.io.FileOutputStream(file);
                try {
                    props.store(fo, "UniversalSensor");
                    fo.flush();
                } finally {
                    fo.close();
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the object keeps whatever defaults and loaded values it
            // had when the exception occurred.
            e.printStackTrace();
        }
    }
    
    public String getTimeSignature(int ae)
    {
        // An unknown number returns an empty string rather than null, e.g. ae 200 with no Time_200
        // entry gives "".
        return props.getProperty("Time_"+ae,"");
    }
    public void setTimeSignature(int ae, String val)
    {
        props.setProperty("Time_"+ae, val);
    }
    public int getAlarmDelayCompressors()
    {
        int result = 30;
        try{
            // A missing key parses the default "30"; text such as "abc" throws
            // NumberFormatException, caught below, giving 30, while "45" yields 45.
            result = Integer.parseInt(props.getProperty("AlarmDelayCompressors","30"));
        }catch(Exception e)
        {
            result = 30;
        }
        return result;
    }
    public int getAlarmDelayAEAnalog()
    {
        int result = 30;
        try{
            result = Integer.parseInt(props.getProperty("AlarmDelayAEAnalog","30"));
        }catch(Exception e)
        {
            result = 30;
        }
        return result;
    }
    public int getAlarmDelayAEMaster()
    {
        int result = 30;
        try{
            result = Integer.parseInt(props.getProperty("AlarmDelayAEMaster","30"));
        }catch(Exception e)
        {
            result = 30;
        }
        return result;
    }
    public int getAlarmDelayDIAnalog()
    {
        int result = 30;
        try{
            result = Integer.parseInt(props.getProperty("AlarmDelayDIAnalog","30"));
        }catch(Exception e)
        {
            result = 30;
        }
        return result;
    }
    public int getAlarmDelayAECompressors()
    {
        int result = 30;
        try{
            result = Integer.parseInt(props.getProperty("AlarmDelayAECompressors","30"));
        }catch(Exception e)
        {
            result = 30;
        }
        return result;
    }
    public void setAlarmDelayCompressors(String time)
    {
        // The text is stored unchecked; a non-numeric value is kept and saved, and its getter then
        // reports 30.
        props.setProperty("AlarmDelayCompressors", time);
    }
    public void setAlarmDelayAEAnalog(String time)
    {
        props.setProperty("AlarmDelayAEAnalog", time);
    }
    public void setAlarmDelayAEMaster(String time)
    {
        props.setProperty("AlarmDelayAEMaster", time);
    }
    public void setAlarmDelayDIAnalog(String time)
    {
        props.setProperty("AlarmDelayDIAnalog", time);
    }
    public void setAlarmDelayAECompressors(String time)
    {
        props.setProperty("AlarmDelayAECompressors", time);
    }
    public void save()
    {
        try{
            // Writes the entire map, so every key, including untouched defaults, is rewritten on
            // each save.
            java.io.FileOutputStream fo = new java.io.FileOutputStream(file);
            try {
                props.store(fo, "UniversalSensor");
                fo.flush();
            } finally {
                fo.close();
            }
        }catch(Exception e)
        {
            e.printStackTrace();;
        }
    }
    public String getEinheit(int ae)
    {
        String result = "";
        String key = "AE"+ae;
        // No default is passed here, so a number without an AE entry, e.g. 0 or 133 when the file
        // lacks them, returns null rather than "".
        result = props.getProperty(key);
        return result;
    }
    public void setEinheit(int ae, String wert)
    {
        String key = "AE"+ae;
        // Properties extends Hashtable, which rejects null values, hence the conversion to an
        // empty string.
        if (wert == null)
        {
            wert = "";
        }
        props.setProperty(key, wert);
    }
    /**
     * Method main.
     * @param args java.lang.String[]
     */
    public static void main(String[] args) {
        UniversalSensor sens =
            new UniversalSensor("C:/temp/UNIVERSAL.DAT");
        sens.setTimeSignature(20,"sec");
        sens.save();
        sens = new UniversalSensor("C:/temp/UNIVERSAL.DAT");
        System.out.println(sens.getTimeSignature(20));
    }
}
