/*
 * Formats a java.util.Date as a day.month.year string, padding day and month to two digits.
 */
package de.zentemex;

import java.util.Date;

 public class DateConverter{


 public String DateToString(Date s){

  int year = 0;
  int month   = 0;
  int day  = 0;
  String strday  = "";
  String strmonth = "";

  // The deprecated getters count years from 1900 and months from zero, so both are shifted.
  year = 1900 + s.getYear() ;
  month = s.getMonth() + 1;
  day=s.getDate();

  if ( day < 10 ){ strday = "0" + day;}
  else { strday = "" + day;}

  if (month < 10 ) { strmonth = "0" + month;}
  else {strmonth = "" + month;}

  return strday + "." + strmonth + "." + year;


 }


}
