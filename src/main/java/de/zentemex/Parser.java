/*
 * Static string helpers that turn newlines into HTML breaks and do literal substring replacement.
 */
package de.zentemex;

public class Parser{



 public static String linebreakToHtml(String src){
  String DESCRIPTION = "";
  String temp = "";
  int laenge=0;
  char stelle=' ';
  char zeile='\n';


  // Trimming first drops leading and trailing newlines, so they produce no break: "a\nb\n" becomes
  // "a<br>b".
  DESCRIPTION = src.trim();

  laenge=DESCRIPTION.length();
  temp="";
  for (int i=0; i<laenge;i++){
    stelle=DESCRIPTION.charAt(i);

    if (stelle==zeile){
     temp = temp + "<br>";
    }
    else{
     temp = temp + stelle;
   }

  }

  return temp;
 }

  public static String replace (String str, String pattern, String replace) {
   String res ="";
   // A null input gives an empty string instead of an exception.
   if (str == null) return res;
    int s = 0;
    int e = 0;
    StringBuffer result = new StringBuffer();

    // Matches are literal and do not overlap: replacing "aa" in "aaa" with "b" gives "ba".
    while ((e = str.indexOf(pattern, s)) >= 0) {
       result.append(str.substring(s, e));
       result.append(replace);
       s = e+pattern.length();
    }
    result.append(str.substring(s));
    res = result.toString();
    return res;
  }



 public static void main(String[] args)
 {
  String res = linebreakToHtml("Hallo Mann\nWie gehts ");
  System.out.println(res);
 }

}
