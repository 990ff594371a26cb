package wf.air;

public class Time {
	protected long theTime = 0;
    protected int second = 0;
    protected int minute = 0;
    protected int hour = 0;

/**
 * Zerlegt eine Zeit in Sekunden in Stunden, Minuten und Sekunden.
 * @param wert long
 */
public Time(long wert) {
    // theTime keeps the constructor value; the setters below change only the split fields.
    this.theTime = wert;  
    // For 2480: 41 minutes and 20 seconds, then 0 hours and 41 minutes.
    long minutes = wert / 60;
    long rest = wert % 60;
    this.second = (int) rest;
    long hours = minutes/60;
    rest = minutes % 60;
    this.minute = (int) rest;
    // Hours are not wrapped at 24, so 90000 seconds gives 25.
    this.hour = (int) hours;
}
/**
 * Method getHour.
 * @return int
 */
public int getHour() {
    return hour;
}
/**
 * Method setHour.
 * @param inyHour int
 */
public void setHour(int inyHour) {
    hour =  inyHour;
}
/**
 * Method getMinute.
 * @return int
 */
public int getMinute() 
{
    return minute;
}
/**
 * Method setMinute.
 * @param inyMinute int
 */
public void setMinute(int inyMinute)  
{
    minute = inyMinute;
}
/**
 * Method getSecond.
 * @return int
 */
public int getSecond()  
{
    return second;
}
/**
 * Method setSecond.
 * @param inySecond int
 */
public void setSecond(int inySecond) 
{
    second = inySecond;
}
/**
 * Method getTimeString.
 * @return String
 */
public String getTimeString()
{
    String result = "";
    String h = hour + "";
    String m = minute + "";
    String s = second + "";
    // Only single digits are padded: 7, 5, 3 gives 07:05:03, while 100 hours stays three digits.
    if (h.length() == 1)
    {
        h = "0" + h;
    }
    if (m.length() == 1)
    {
        m = "0" + m;
    }
    if (s.length() == 1)
    {
        s = "0" + s;
    }
    result = h + ":" + m+ ":" + s;
    return result;
}
public static void main(String[] arg)
{
    Time t = new Time(2480);
    System.out.println("STUNDE="+t.getHour());
    System.out.println("MIN="+t.getMinute());
    System.out.println("SEC="+t.getSecond());
}
}
