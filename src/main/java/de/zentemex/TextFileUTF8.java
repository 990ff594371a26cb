/*
 * Reads and writes a whole file named at construction, always as UTF-8. read returns each line
 * with \n appended, or an empty string when reading fails. The write methods either replace the
 * file or append to it. Errors are printed to standard output, not thrown.
 */
package de.zentemex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class TextFileUTF8 {
 private String FileName;

 public TextFileUTF8(){

 }

 public TextFileUTF8(String filenamen) {
  this.FileName = filenamen;

 }

 public static void main(String[] args){
   TextFileUTF8 reading = new TextFileUTF8("C:/test.txt");
   reading.write("Ich\tbin\tEin\tArsch");


 }

 public String read() {
  String path = FileName;

  String message = "";

  //Open File and read all lines as UTF-8
  try {
    FileInputStream file = new FileInputStream(path);
    try {
    // Decoding as UTF-8 keeps non-ASCII text intact whatever the platform default charset is.
    BufferedReader read = new BufferedReader(new InputStreamReader(file, "UTF-8"));

    StringBuffer buff = new StringBuffer();
    buff.append("");

    String line = "";
    while((line = read.readLine()) != null) {
      buff.append(line + "\n");
    }

    buff.append("");

    read.close();
    file.close();

    // Stringbuffer zu String
    message = buff.toString();
    } finally {
      // The finally block closes the stream even if reading throws. Closing it a second time after
      // a normal read has no effect.
      file.close();
    }

   }
  catch(Exception e) {
    System.out.println(e);
  }
 return message;
 }

 public void write(String param) {
  String path = FileName;

  //Open File and Write Message
   try {

    OutputStream outs = new FileOutputStream(path);
    try {
    Writer writer = new OutputStreamWriter(outs, "UTF-8");
    writer.write(param);
    // The writer buffers encoded bytes and is never closed itself, so this flush moves them into
    // the stream before the stream is closed.
    writer.flush();
    outs.flush();
    outs.close();
    } finally {
      outs.close();
    }

  }
  catch(Exception e) {
    System.out.println(e);
  }

 }



 public void write(String param, boolean append) {
  String path = FileName;

  //Open File and Write Message
   try {

    // With append set to true, bytes are added at the end of an existing file; with false, the
    // file is truncated first.
    Writer file = new OutputStreamWriter(new FileOutputStream(path,append), "UTF-8");
    file.write(param);

    //  Close File
    file.close();

  }
  catch(Exception e) {
    System.out.println(e);
  }

 }


}
