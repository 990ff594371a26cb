/*
 * Reads and writes a whole text file named at construction, using the platform default charset.
 * read returns every line followed by \n, or an empty string if the file cannot be read. write
 * replaces the file, and the two-argument write can append instead. I/O errors are printed to
 * standard output, not thrown.
 */
package de.zentemex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class TextFile {
 private String FileName;

 /**
  * The no-argument constructor leaves FileName null, so read and write then fail and only print
  * the error.
  */
 public TextFile(){

 }

 public TextFile(String filenamen) {
  this.FileName = filenamen;

 }

 public static void main(String[] args){
   TextFile reading = new TextFile("C:/test.txt");
   reading.write("Ich\tbin\tEin\tArsch");


 }

 public String read() {
  String path = FileName;

  String message = "";

  //Open File and read all lines
  try (FileInputStream file = new FileInputStream(path);
    BufferedReader read = new BufferedReader(new InputStreamReader(file))) {

    StringBuffer buff = new StringBuffer();
    buff.append("");

    String line = "";
    // readLine strips line terminators, so a last line without one still gains \n. An empty file
    // gives an empty string.
    while((line = read.readLine()) != null) {
      buff.append(line + "\n");
    }

    buff.append("");

    read.close();
    file.close();

    // Stringbuffer zu String
    message = buff.toString();

   }
  catch(Exception e) {
    System.out.println(e);
  }
 return message;
 }

 public void write(String param) {
  String path = FileName;

  //Open File and Write Message
  // FileWriter encodes with the platform default charset.
   try (FileWriter file = new FileWriter(path)) {
    file.write(param);

    //  Close File
    file.close();

  }
  catch(Exception e) {
    System.out.println(e);
  }

 }

 /**
  * With append set to false this behaves like the one-argument write and truncates the file.
  */
 public void write(String param, boolean append) {
  String path = FileName;

  //Open File and Write Message
   try (FileWriter file = new FileWriter(path,append)) {
    file.write(param);

    //  Close File
    file.close();

  }
  catch(Exception e) {
    System.out.println(e);
  }

 }


}
