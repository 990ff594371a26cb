package wf.air.gui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds GUI texts by key, each key with up to eight language texts, filled from a
 * semicolon-separated file and stored with Java serialization.
 */
public class Gui implements Serializable
{
  
 protected Hashtable items;
 /**
  * Default language index; getTextByKey does not read it, callers pass the language themselves.
  */
 protected String language="0";  
  
  
 public String getLanguage()
 {
   return language;  
 }

  
 public void setLanguage(String language)
 {
   this.language=language;  
 }
 
  
public String getTextByKey(String key,String sprache)
{
  String result=null;
  
  if (key!=null && sprache!=null)
  {
    // The query is lowercased and imported keys are lowercased too, so lookup ignores case.
    key=key.toLowerCase();
     
    
    GuiItem item=(GuiItem)items.get(key);
    if (item!=null)
    {
      result=item.getText(sprache);    
    }	    
    
      
  }//end of if
 
  // A null argument, an unknown key or an empty text all give "", never null.
  if (result==null)result="";
  
  result=result.trim();
  
  return result;    
}  
 
 
 public Gui()
 {
   items=new Hashtable();   
 }	

  
 /**
  * Failures are only printed, so the caller cannot tell whether the file was written.
  */
 public void saveObject(String file)
 { 
   FileOutputStream fo=null;
   try
   {
     fo=new FileOutputStream(file);
     ObjectOutputStream oo=new ObjectOutputStream(fo);
     oo.writeObject(this);
     oo.flush();
     fo.flush();
     oo.close();
     fo.close();
     
   }
   catch(Exception e)
   {
     e.printStackTrace();		   
   }  		 
   finally
   {
     if (fo!=null) try { fo.close(); } catch(Exception e) {}
   }
    
 }  	 

  
 /**
  * Returns null on any failure, such as a missing file or a stream that does not hold a Gui.
  */
 public static Gui readObject(String file)
 {
  Gui result=null;
  
  FileInputStream fi=null;
  try
  {
    fi=new FileInputStream(file);   
    ObjectInputStream oi=new ObjectInputStream(fi);
    result=(Gui)oi.readObject();
    oi.close();
    fi.close();	  
  }	   
  catch(Exception e)
  {
    e.printStackTrace();	  
  }   
  finally
  {
    if (fi!=null) try { fi.close(); } catch(Exception e) {}
  }
   return result;  
 }  
 
 
 
 // Puts a blank after every token (separators included), so that empty CSV fields survive tokenizing
 protected String parse(String src)
 {
   String result="";
   
   // Delimiters come back as tokens, so "a;;b" becomes "a ; ; b ", and splitting that on ";"
   // yields three fields where the raw line would give two.
   StringTokenizer tok=new StringTokenizer(src,";",true);
     
   int count=1;
   while (tok.hasMoreElements())
   {
     String val=tok.nextToken();
     
     result+=val+" ";
       
       count++;		   
   }
     
   return result;  
 }
 
 
 
 
 /**
  * Adds to the existing items; a failure stops the import at that line and keeps what was already
  * read.
  */
 public void importFromCSV(String file)
 {
      FileInputStream fi=null;
      try
	{// Erzeugen eines InputStreams, der das Lesen von Bytes aus
		// der uebergebenen Datei erlaubt 
				
		fi=new FileInputStream(file);
		
		// Erzeugen eines InputStreamReaders, der aus dem uebergebenen 
		// InputStream Zeichen liest. Beim Lesen von Bytes erfolgt eine
		// Dekodierung der Bytes zu Zeichen in einem uebergebenen (hier UTF-8)
		// oder einem Standard-Kodierungsschema
        
		InputStreamReader isr=new InputStreamReader(fi,"UTF-8");
        
        
		// Ueberfuehren des InputstreamReaders in einen BufferedReader,
		// der anschliessend das Lesen von Zeichen erlaubt
		BufferedReader r=new BufferedReader(isr);
			
		
		String line="";
		
		
		while ((line=r.readLine())!=null)
		{
		    
		  line=parse(line);  
			
			
	//		Seitenerkennung;Posititionserkennung;Deutsch;Englisch;Spanisch;Franzoesisch;Italienisch;Russisch			
	
		   GuiItem item=new GuiItem();
		  
		  
		  // Columns: 1 key, 2 id, 3 onward texts stored under language index count-3, so the first
		  // text column is "0".
		  int count=1;
		  
		  
		  
		  String thekey="";
		  
		  StringTokenizer tok=new StringTokenizer(line,";");
		  
		  while (tok.hasMoreTokens())
		  {
		    String val=tok.nextToken();
		    
		    
		    if (count==1)
		    {
		      thekey=val;	
		      item.setKey(thekey.trim());   
		    }
		    
		    if (count==2)
		    {
		      item.setId(val.trim());	    	
		    }
		    
		    if (count>=3)
		    {
		     // Example: the fifth column gives count 5 and language "2".
		     int real=count-3;   
		     if (val!=null)
		     {
		       item.setText(val.trim(),real+"");	      
		     }    	   
		    }    
		    
		    count++;		
		    
		  }//end of while	  
		  
		  // A later line with the same key replaces the earlier item; an empty line stores an item
		  // under the empty key.
		  items.put(thekey.trim().toLowerCase(),item);
		  
		  
		  //end of while
		}    
		
		
		r.close();
		isr.close();
		fi.close();
		
	}
	catch (Exception e)
	{  
	  e.printStackTrace();	
	
	}    
	finally
	{
	  if (fi!=null) try { fi.close(); } catch(Exception e) {}
	}
 }
 
 
 
 
 public static void generateDatabase(String pathToCSV,String pathToDB)
 {
   Gui gui=new Gui();
   gui.importFromCSV(pathToCSV);
   gui.saveObject(pathToDB);   
   gui=null;
 }	 
 
 
 public static void main(String[] args)
 {
   try
   {
	Gui gui=new Gui();   
    gui.importFromCSV("C:/temp/language.csv");
    gui.saveObject("C:/temp/language.res");  
    gui=null;
    
    gui=Gui.readObject("C:/temp/language.res"); 
    String w=gui.getTextByKey("leckagemess","1");
    System.out.println(w);
   }	   
   catch(Exception e){e.printStackTrace();}   
 }  	 
   
 	
	
}
