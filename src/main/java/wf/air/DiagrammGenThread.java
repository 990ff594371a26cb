/*
 * A background thread starts itself on construction and, every 20 seconds, looks in the
 * application directory for a log file named after today's date as yyyyMMdd.LOG. When the file
 * exists, it is loaded through BinReader and the last entry's modules are turned into colour
 * strings. These are stored in the servlet context under LASTENTRY. The loaded reader is then
 * passed to DiagrammGenerator together with both directories.
 */
package wf.air;

import java.io.File;

import javax.servlet.ServletContext;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class DiagrammGenThread extends Thread{
  protected String appdir;
  protected String contextdir;
  protected ServletContext context;
/**
 * The fields are assigned before start() is called, so run() sees them as soon as the thread
 * begins.
 */
public DiagrammGenThread(String appDir,String contextDir,ServletContext con){
  appdir=appDir;
  contextdir=contextDir;
  context=con;
  java.util.Date now = new java.util.Date();
  java.text.SimpleDateFormat format1 = new java.text.SimpleDateFormat("yyyyMMdd");
  String fileString = new StringBuffer(format1.format(now)).append(".LOG").toString();
  this.start();
}


public  void run(){
// The loop body is the single try statement, so the thread keeps polling after an exception. An
// exception skips the sleep, though, so the next pass begins at once.
while(true)


 try{
   // The name is rebuilt on every pass, so polling moves to the new day's file once the date
   // changes.
   java.util.Date now = new java.util.Date();
   java.text.SimpleDateFormat format1 = new java.text.SimpleDateFormat("yyyyMMdd");
   String fileString = new StringBuffer(format1.format(now)).append(".LOG").toString();

   String datei=new StringBuffer(String.valueOf(appdir)).append("/").append(fileString).toString();
   File f= new File(datei);

   // If today's file is missing, nothing is read and the thread goes straight to its 20-second
   // wait.
   if (f== null || f.exists() == false){
   }
   else{
     BinReader file = new BinReader(new StringBuffer(String.valueOf(appdir)).append("/").append(fileString).toString());
     file.loadAll();


      //Letzen Eintrag ermitteln und in Systemcontext setzen
      int last = 0;
      if (file.getEntries() != null && file.getEntries().length > 0){
        last = file.getEntries().length -1;

        BinEntry entry = file.getEntries()[last];
        if (entry != null){
          BinModul module[] = entry.getModules();
          if (module != null){
            // The slots are indexed by module number minus one, so numbers must lie from 1 to 64.
            // Any other number throws, and the outer catch handles it. Modules that are absent
            // leave their slot null.
            String comps[] = new String[64];

            for (int i=0;i<module.length;i++){

              int nummer =module[i].getNummer();
              String wert ="";
              // Later checks override earlier ones, so the precedence is red, then green, then
              // yellow, then blue. A module with none of these flags set stays "".
              if (module[i].getB() == 1)  wert = "blue";
              if (module[i].getM() == 1)  wert = "yellow";
              if (module[i].getR1()== 1)  wert ="#00FF00";
              if (module[i].getError() == 1 || module[i].getS() == 1) wert = "red";


              comps[nummer-1] = wert;

            }
            // Each pass replaces the previous array, so readers of LASTENTRY see only the newest
            // entry.
            context.setAttribute("LASTENTRY",comps);
          }

        }
      }
      // This is built on every pass where the file exists, even when it held no entries.
      DiagrammGenerator gen = new DiagrammGenerator(appdir,file,contextdir);

      System.out.println("Daten wurden aktualisiert");
   }
  //Neue Daten alle 20 Sekunden neu Einlesen
  sleep(20000);
  }
  catch(Exception e){
    e.printStackTrace();
  }

}


public static void main(String[] args){
}
}
