package de.zentemex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Write messages to LogFile
 * @file LogFile
 */


public class LogFile {

 /**
  * Adds mess, prefixed with the current date, by reading the whole file and writing it back.
  * Errors are only printed, never thrown.
  */
 public void writeLogFile(String Filename, String mess) {

  Date date= new Date();
  // Modify Message
  mess = date.toString() + " " + mess;

  StringBuffer themessage = new StringBuffer();

  String s = "";

   // Erst die bestehende Datei komplett einlesen
   try {
    File infile =new File(Filename);

    if (infile.exists()) {
     FileInputStream i = new FileInputStream(infile);
     DataInputStream input = new DataInputStream(i);
     try {
     while ( (s = input.readLine()) != null) {
      themessage.append(s + "\n");
     }
     } finally {
     input.close();
     i.close();
     }
    }
   }
   catch (Exception e) {
    System.out.println(e);
   }


  // No newline follows the new message; the next call adds it when the line is read back.
  themessage.append(mess);

   // Rewrite the file with old content plus new message
   try {
    File file = new File(Filename);

    //Open File and Write Message
    FileOutputStream o = new FileOutputStream(file);
    try {
    DataOutputStream output = new DataOutputStream(o);
    // writeBytes keeps only the low eight bits of each char.
    output.writeBytes(themessage.toString());


    //  Close File
    output.flush();
    output.close();
    } finally {
    o.close();
    }

   }
   catch (Exception e) {
    System.out.println(e);
   }


 }

}
