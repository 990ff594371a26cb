/*
 * Holds one translated text entry: a key, an id and a table mapping language codes "0" to "7" to
 * text, all preset to empty strings; getText falls back through languages via getRealText, which
 * turns a missing code into an empty string.
 */
package wf.air.gui;

import java.io.Serializable;
import java.util.Hashtable;

public class GuiItem implements Serializable
{
  protected Hashtable werte=new Hashtable();
  protected String id,key;
  
  
  
  public GuiItem()
  {
    super();
    werte=new Hashtable();
    
    // Eight preset empty slots make an unset language read as empty, which getText treats as
    // missing.
    for (int i=0;i<8;i++)
    {
      werte.put(i+"","");   	    
    }
    
  }	
  
  
  public String getId()
  {
    return id;
  }
  
  
  public void setId(String id)
  {
    this.id=id;
  }
  
  
  public String getKey()
  {
    return key;
  }
  
  
  public void setKey(String key)
  {
    this.key=key;
  }
  
  
  public void setText(String val,String sprache)
  {
    if (val!=null && sprache!=null)
    {
      werte.put(sprache,val);	
    }    	  
  }
  
  
  // Falls back to language "1", then "0" when no text is set
  public String getText(String sprache)
  {
    String result="";
    
    result=getRealText(sprache);
    
    if (result.equals(""))
    {
      result=getRealText("1");  
    }  
    
    if (result.equals(""))
    {
      result=getRealText("0");    	    
    }  
    
    return result;  
  }  
  
  
  public String getRealText(String sprache)
  {    
    String result="";
    
    result=(String)werte.get(sprache);
    
    if (result==null)
    {
      result="";
	};  
    
    return result;
  }
  
}
