/*
 * Converts between colon-separated "hh:mm:ss" text and durations. One method parses such text into
 * milliseconds and another formats milliseconds back into it. The second-based methods split a
 * count of seconds into hours, minutes and seconds, returning the whole zero-padded string or one
 * part of it. All methods are static and share no state.
 */
package wf.air;

import java.util.StringTokenizer;

public class DateUtils{

  /**
   * Keeps the first three colon-separated tokens as hours, minutes and seconds and ignores any
   * further ones. StringTokenizer skips empty tokens, so "1::5" gives only two tokens and parsing
   * the empty seconds throws NumberFormatException. For example, "01:30:05" gives 3600000 +
   * 1800000 + 5000 = 5405000.
   */
  public static long getDateValue(String val){
    long result=0;
    String h="";
    String m="";
    String s="";
    StringTokenizer tok = new StringTokenizer(val,":");
    // Position of the current token: 1 is hours, 2 is minutes, 3 is seconds.
    int count=1;
    while(tok.hasMoreElements()){
      String w = (String)tok.nextElement();
      if (count == 1){h=w;}
      if (count == 2){m=w;}
      if (count == 3){s=w;}
      count++;
    }

    long hl = Long.parseLong(h);hl=hl*60*60*1000;
    long ml = Long.parseLong(m);ml=ml*60*1000;
    long sl = Long.parseLong(s);sl=sl*1000;
    result = hl+ml+sl;
    return result;
  }

/**
 * Splits milliseconds by integer division and drops any remainder under a second. For example,
 * 5405999 gives 1 hour, a rest of 1805999, 30 minutes, a rest of 5999 and 5 seconds, so the result
 * is "01:30:05". Hours are not wrapped at 24, so 100 hours gives "100:00:00".
 */
public static String getZeit(long wert){
   String result ="";
   long hours = (wert/3600000);
   long rest = wert - hours*3600000;
   long mins = rest/60000;
   rest = rest - mins*60000;
   long secs = rest/1000;
   String h ="";
   String m ="";
   String s ="";
   // Only values below 10 get a leading zero, so each part is at least two characters wide.
   if (hours < 10)
    h= new StringBuffer("0").append(hours).toString();
   else
    h=  new StringBuffer().append(hours).toString();
   if (mins < 10)
     m= new StringBuffer("0").append(mins).toString();
   else
     m=  new StringBuffer().append(mins).toString();
   if (secs < 10)
     s= new StringBuffer("0").append(secs).toString();
   else
     s=  new StringBuffer().append(secs).toString();

   result= new StringBuffer().append(h).append(":").append(m).append(":").append(s).toString();
   return result;
}

/**
 * Same formatting as getZeit, but the input is in whole seconds: 3725 gives 1 hour, a rest of 125,
 * 2 minutes and 5 seconds, so the result is "01:02:05".
 */
public static String getZeitSecondBased(long wert){
   String result ="";
   long hours = (wert/3600);
   long rest = wert - hours*3600;
   long mins = rest/60;
   rest = rest - mins*60;
   long secs = rest;
   String h ="";
   String m ="";
   String s ="";
   if (hours < 10)
    h= new StringBuffer("0").append(hours).toString();
   else
    h=  new StringBuffer().append(hours).toString();
   if (mins < 10)
     m= new StringBuffer("0").append(mins).toString();
   else
     m=  new StringBuffer().append(mins).toString();
   if (secs < 10)
     s= new StringBuffer("0").append(secs).toString();
   else
     s=  new StringBuffer().append(secs).toString();

   result= new StringBuffer().append(h).append(":").append(m).append(":").append(s).toString();
   return result;
}

/**
 * Does the same split as getZeitSecondBased but returns only the padded hours, so 3725 gives "01".
 */
public static String getHours(long wert){
   String result ="";
   long hours = (wert/3600);
   long rest = wert - hours*3600;
   long mins = rest/60;
   rest = rest - mins*60;
   long secs = rest;
   String h ="";
   String m ="";
   String s ="";
   if (hours < 10)
    h= new StringBuffer("0").append(hours).toString();
   else
    h=  new StringBuffer().append(hours).toString();
   if (mins < 10)
     m= new StringBuffer("0").append(mins).toString();
   else
     m=  new StringBuffer().append(mins).toString();
   if (secs < 10)
     s= new StringBuffer("0").append(secs).toString();
   else
     s=  new StringBuffer().append(secs).toString();

   result= h;
   return result;
}

/**
 * Returns only the padded minutes, which lie from 0 to 59 for non-negative input, so 3725 gives
 * "02".
 */
public static String getMinutes(long wert){
   String result ="";
   long hours = (wert/3600);
   long rest = wert - hours*3600;
   long mins = rest/60;
   rest = rest - mins*60;
   long secs = rest;
   String h ="";
   String m ="";
   String s ="";
   if (hours < 10)
    h= new StringBuffer("0").append(hours).toString();
   else
    h=  new StringBuffer().append(hours).toString();
   if (mins < 10)
     m= new StringBuffer("0").append(mins).toString();
   else
     m=  new StringBuffer().append(mins).toString();
   if (secs < 10)
     s= new StringBuffer("0").append(secs).toString();
   else
     s=  new StringBuffer().append(secs).toString();

   result= m;
   return result;
}

/**
 * Returns the seconds remainder as an unpadded number rather than a string, so 3725 gives 5.
 */
public static long getSeconds(long wert){
   long result =0;
   long hours = (wert/3600);
   long rest = wert - hours*3600;
   long mins = rest/60;
   rest = rest - mins*60;
   long secs = rest;
   String h ="";
   String m ="";
   String s ="";
   if (hours < 10)
    h= new StringBuffer("0").append(hours).toString();
   else
    h=  new StringBuffer().append(hours).toString();
   if (mins < 10)
     m= new StringBuffer("0").append(mins).toString();
   else
     m=  new StringBuffer().append(mins).toString();
   if (secs < 10)
     s= new StringBuffer("0").append(secs).toString();
   else
     s=  new StringBuffer().append(secs).toString();

   result= secs;
   return result;
}


/**
 * Round trip: 3600000 ms formats to "01:00:00", which parses back to 3600000, and both are
 * printed.
 */
public static void main(String[] arg){
  String anz = getZeit(3600000);
  long w = getDateValue(anz);
  System.out.println("_______________");
  System.out.println(anz);
  System.out.println(w);
}
}
