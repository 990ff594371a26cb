/*
 * Sets a trial period: on first use the current time is stored in a properties file, and later
 * runs read it back. The expiry is that timestamp plus 2592000000 ms, which is 30 × 24 × 3600 ×
 * 1000.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

public class DemoLizenz
{
   protected long timestamp;   // Zeitstempel in Millisekunden
   protected long ablauf;

   public DemoLizenz()
   {
     File f=new File("C:/WINDOWS/SYSTEM32/altime.ini");
     Properties p=new Properties();
     if(f.exists())   // Datei existiert bereits
     {
       try
       {
         p.load(new FileInputStream("C:/WINDOWS/SYSTEM32/altime.ini"));
         // A missing key falls back to 0, which puts the expiry 30 days after the epoch. An
         // unparsable value throws before either field is set, so both stay 0.
         String temp=p.getProperty("time","0");
         timestamp=Long.parseLong(temp);
         ablauf=timestamp+2592000000L;  // Ablaufgrenze 30 Tage
       }
       catch(Exception e)
       {e.printStackTrace();}
     }
     else   // Nimm aktuelle Zeit und schreibe in Datei
     {
       Date d=new Date();
       timestamp=d.getTime();
       ablauf=timestamp+2592000000L;

       p.setProperty("time",""+timestamp);
       // If storing fails, the timestamp exists only in memory and the next construction records a
       // fresh time.
       try
       {p.store(new FileOutputStream("C:/WINDOWS/SYSTEM32/altime.ini"),"AL");}
       catch(Exception e)
       {e.printStackTrace();}
     }
   }

   public long getAblauf()
   {return ablauf;}

   public void setAblauf(long ablauf)
   {this.ablauf=ablauf;}

   public long getTimestamp()
   {return timestamp;}

   public void setTimestamp(long timestamp)
   {this.timestamp=timestamp;}
}
