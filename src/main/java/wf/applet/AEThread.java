/*
 * Runs a polling thread that, once a second, turns the raw analog-input readings in the
 * controller's current entries into scaled values and adds them to JFreeChart time series held by
 * a panel. The two main constructors store the controller and panel and then start the thread, and
 * run calls either work, which fills the panel's single series for the channel in panel.ae, or
 * workAll, which fills every series in panel.h keyed by channel number. Channels 1 to 4 are read
 * straight from each entry, higher channels from the two inputs of its modules, and each sample's
 * scaling and clamping depend on the sensor type from control.conf.
 */
package wf.applet;

import java.util.Enumeration;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class AEThread extends Thread
{
   protected AppletControler control;
   protected AEPanel panel;
   /**
    * Fixed calendar date given to every Second, so only the entry's time of day tells points
    * apart, and a later reading at the same time of day replaces the earlier point through
    * addOrUpdate.
    */
   int year=1963;
   int month=8;
   int day=19;
   /**
    * Chooses workAll over work in run; set only through the three-argument constructor.
    */
   boolean alle=false;
   
     /**
      * Fields are assigned before start so run sees them; a thread built by the constructors below
      * has no controller or panel and is not started here.
      */
     public AEThread(AppletControler cont,AEPanel panel)
     {
       super();
       this.control=cont;
       this.panel=panel;		   
       this.start();		   
     }

    
     public AEThread(AppletControler cont,AEPanel panel,boolean all)
     {
       super();
       this.control=cont;
       this.panel=panel;		   
       this.alle=all;
       this.start();
     }	   


     public AEThread()
     {
     }


     public AEThread(Runnable target)
     {
       super(target);
     }


     public AEThread(String name)
     {
       super(name);
     }


     public AEThread(ThreadGroup group,Runnable target)
     {
       super(group,target);
     }


     public AEThread(Runnable target,String name)
     {
       super(target,name);
     }


     public AEThread(ThreadGroup group,String name)
     {
       super(group,name);
     }


     public AEThread(ThreadGroup group,Runnable target,String name)
     {
       super(group,target,name);
     }


     public AEThread(ThreadGroup group,Runnable target,String name,long stackSize)
     {
       super(group,target,name,stackSize);
     }
	 
	 
	 public void run()
	 {
	   // The loop ends when the thread is interrupted; any other exception is printed and the next pass starts.
	   while (true)
	   {
		  try
		  {  
		    
		     if (alle==false)
	         {
		     work();	    
	         }
		     else
		     {
		       workAll(); 
		     }	    
		    
	         // Waits one second between passes; an interrupt during this wait ends the thread
	         // through the InterruptedException handler.
	         sleep(1000);	 
	    
	      }	   
	      catch(InterruptedException e){return;}
	      catch(Exception e){e.printStackTrace();}
	      
	   }   
	   
	   
	 }	
	
	 
	 private void workAll()
	 {
	   // Taking control.current once keeps the whole pass on one array even if the controller
	   // swaps in a new one meanwhile; a null array makes the pass do nothing.
	   BinEntry[] entries=control.current;
	   
	   if (entries!=null)
	   {
	    double max=0;
	    double min=0;
	    
	    double min1=0;
	    double max1=0;
	    
	    
	    Enumeration e=panel.h.keys();
	    while (e.hasMoreElements())
	    {
	      String key=(String)e.nextElement();
	      TimeSeries serie=(TimeSeries)panel.h.get(key);
	      
	      // Series keys are channel numbers as text; a non-numeric key throws here, ending this
	      // pass, and run prints it and retries a second later.
	      int ae=Integer.parseInt(key);
	      
	      int typ=0;
	      if (ae<5)
	      {
	        typ=control.conf.getSensorTypMaster(ae);	    	  
	      }    
	      else
	      {
	        typ=control.conf.getSensorTypAE5ToAE132(ae);	    	  
	      }    
	      
	       
	      
	    	   
	      // min and max are the values at 4 mA and 20 mA; types 132 and 133 also need the alarm
	      // minimum and maximum for their own conversion.
	      if (ae<5)
	      {
	      min=control.conf.getSensorWerte4mAMaster(ae);
	      max=control.conf.getSensorWerte20mAMaster(ae);
	      
	      if (typ==132 || typ==133)
	      {
	        min1=control.conf.getSensorAEAlarmMinMaster(ae);
	        max1=control.conf.getSensorAEAlarmMaxMaster(ae);    
	      }    
	      }    
	      else
	      { 
	      min=control.conf.getSensorWerte4mAAE5ToAE132(ae);
	      max=control.conf.getSensorWerte20mAAE5ToAE132(ae);
	     
	      if (typ==132 || typ==133)
	      {
	        min1=control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
	        max1=control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);    
	      }    
	      }    
	       
	      
	    for (int i=0;i<entries.length;i++)
	    {
	      Time time=new Time(entries[i].getTime());
	      Second sec=new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
	      
	      float dd=0;
	      
	   // For channels above 4 none of these branches match and dd stays 0, since those values come
	   // from the modules further down.
	   if (typ!=132 && typ!=133 )
	   {
	    if (ae==1)
	    {
	      dd=Util.getRealValue((float)min,(float)max,entries[i].getAE1());
	    }
	    else
	    if (ae==2)
	    {
	      dd=Util.getRealValue((float)min,(float)max,entries[i].getAE2());
	    }
	    else
	    if (ae==3)
	    {
	      dd=Util.getRealValue((float)min,(float)max,entries[i].getAE3());
	    }
	    else
		if (ae==4)
		{
		  dd=Util.getRealValue((float)min,(float)max,entries[i].getAE4());    
		}     
	    }//end of if    
	    else
	    {
	      if (ae==1)
		  {
		    dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE1(),(float)min,(float)max);
		  }
		  else
		  if (ae==2)
		  {
			 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE2(),(float) min,(float)max); 
		  }   
		  else
		  if (ae==3)
		  {
			 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE3(),(float) min,(float)max);
		  }    
		  else
		  if (ae==4)
		  {
			 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE4(),(float) min,(float)max);		    	  
		  }  
	    }    
	    
	    
      if (ae<5)
      {
	      
      //Falls negative zahlen keine negativen werte anzeigen
	  if (typ!=128 && typ!=129 && typ!=142)
	  {
	    if (dd<0)dd=0;
	  }  
      //end of if
	      
	      serie.addOrUpdate(sec,dd);	
      }	  
      if (ae>4)
      {
    	  
    	BinModul[] modules=entries[i].getModules();
    	    
        if (modules!=null)
        {
    	int modIdx=0;
        for (modIdx=0;modIdx<modules.length;modIdx++)
    	{
    	     
    		int modnummer=modules[modIdx].getNummer();
    		
    		int oneortwo=0;
    		
    		// AE5 and up: two inputs per module, odd offsets use input 1
    		int zs=ae-4;
    		
    		// Worked example: ae 5 gives zs 1, m 0, remainder 1, so module 1 input 1; ae 6 gives
    		// zs 2, m 1, remainder 0, so module 1 input 2; ae 7 gives module 2 input 1.
    		int m=zs/2;
    		
    		int module=zs%2;
    		
    		if (module==1)
    		{
    		  m=m+1;
    		  oneortwo=1;	
    		}    
    		else
    		{
    		  oneortwo=2;	
    		}    
    		
    		
    	    // Only the module whose number equals m contributes; entries without such a module add
    	    // no point for this channel.
    	    if (modnummer==m)
    	    {
    	    int aeval=0;
    	    
            if (oneortwo==1)
    	    {
    	      aeval=modules[modIdx].getAE1();
    	    }    
    	    else
    	    {
    	      aeval=modules[modIdx].getAE2();
    	    }    
    	    
    	    
    	    float val=0;
    	    
    	    if (typ!=132 && typ!=133 )
 	    { 
    	    	val=Util.getRealValue((float)min,(float)max,aeval); 
    	    }
    	    else
 	    {
 	     val=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,(float) min,(float)max);	    	 
 	    }  
    	    
    	    
    	    //Falls negative zahlen keine negativen werte anzeigen
  	  if (typ!=128 && typ!=129 && typ!=142)
  	  {
  	    if (val<0)val=0;
  	  }  
        //end of if
  	    serie.addOrUpdate(sec,val);	 
    	    
    	    panel.h.put(ae+"",serie);  
    	    
    	  } //end of if
    	}	 
        
        //end of if modules!=null    
        }   
    	      
      }  
      
      // Called once per entry of every series, with the controller's showCompleteLine flag.
      panel.setTimeLine(control.showCompleteLine);
	     
	    }
	     
	    
	     
	    }
	   }//end of if
	   
	   
	   
	 }//end of methode
     /**
      * Same conversion as workAll but for the one channel in panel.ae, writing to panel.series;
      * for module channels the module number and input come ready-made from panel.channel and
      * panel.oneortwo instead of being derived from ae.
      */
     private void work()
     {
       BinEntry[] entries=control.current;
          
       if (entries!=null)
		{
    		double max=0;
    		double min=0;
    	
    		double min1=0;
    		double max1=0;
    	
    		int typ=0;
    		// Channels 1 to 4 take type and scaling from the master settings, higher ones from the
    		// AE5ToAE132 settings.
    		if (panel.ae<5)
    		{
    		  typ=control.conf.getSensorTypMaster(panel.ae);	    	  
    		}    
    		else
    		{
    	      typ=control.conf.getSensorTypAE5ToAE132(panel.ae);	    	  
    		}    
    	     
    	    
    		 
    	    	   
    		if (panel.ae<5)
    	    {
    	    min=control.conf.getSensorWerte4mAMaster(panel.ae);
    	    max=control.conf.getSensorWerte20mAMaster(panel.ae);
    	      
    	    if (typ==132 || typ==133)
    	    {
    	      min1=control.conf.getSensorAEAlarmMinMaster(panel.ae);
    	      max1=control.conf.getSensorAEAlarmMaxMaster(panel.ae);    
    	    }    
    	    }    
    	    else
    	    { 
    	    min=control.conf.getSensorWerte4mAAE5ToAE132(panel.ae);
    	    max=control.conf.getSensorWerte20mAAE5ToAE132(panel.ae);
    	     
    	    if (typ==132 || typ==133)
    	    {
    	      min1=control.conf.getSensorAEAlarmMinAE5ToAE132(panel.ae);
    	      max1=control.conf.getSensorAEAlarmMaxAE5ToAE132(panel.ae);    
    	    }    
    	    }    
    	     
    
    	    
    	for (int i=0;i<entries.length;i++)
    	{
    	  Time time=new Time(entries[i].getTime());
    	  // As in workAll, points share the fixed date so only the time of day from the entry
    	  // distinguishes them.
    	  Second sec=new Second(time.getSecond(),time.getMinute(),time.getHour(),day,month,year);
    	  
    	  float dd=0;
    	  
    	 if (typ!=132 && typ!=133 )
    	 {
    	    if (panel.ae==1)
    		{
    		  dd=Util.getRealValue((float)min,(float)max,entries[i].getAE1());
    		}
    		else
    		if (panel.ae==2)
    		{
    		  dd=Util.getRealValue((float)min,(float)max,entries[i].getAE2());
    		}
    		else
    		if (panel.ae==3)
    		{
    		  dd=Util.getRealValue((float)min,(float)max,entries[i].getAE3());
    		}
    		else
    		if (panel.ae==4)
    		{
    		  dd=Util.getRealValue((float)min,(float)max,entries[i].getAE4());  
    		}    
    	 } //end of if    
    	 else
    	 {
    	   if (panel.ae==1)
    	   {
    	     dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE1(),(float)min,(float)max);
    	   }
    	   else
    	   if (panel.ae==2)
    	   {
    		 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE2(),(float) min,(float)max); 
    	   }   
    	   else
    	   if (panel.ae==3)
    	   {
    		 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE3(),(float) min,(float)max);
    	   }    
    	   else
    	   if (panel.ae==4)
    	   {
    		 dd=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,entries[i].getAE4(),(float) min,(float)max);		    	  
    	   }	  
    	 }    
    	 
    	  if (panel.ae<5)
    	  {
    	 //Falls negative zahlen keine negativen werte anzeigen
    	 if (typ!=128 && typ!=129 && typ!=142)
    	 {
    	   if (dd<0)dd=0;
    	 }  //end of if
    	 
    	   
    	   panel.series.addOrUpdate(sec,dd);	
    	  }	  
    	  if (panel.ae>4)
    	  {
    	   BinModul[] modules=entries[i].getModules();
    	    
    	   
    	   
    	   if (modules!=null)
    	   {
    	   for (int modIdx=0;modIdx<modules.length;modIdx++)
    	   {
    	     // Matches the module by its number against panel.channel; several matching modules in
    	     // one entry would each update the same point, the last one winning.
    	     if (panel.channel==modules[modIdx].getNummer())
    	     {
      	       
    		
    		   int aeval=0;
    	    
    	       // A value of 1 picks input 1, any other value input 2.
    	       if (panel.oneortwo==1)
    	       {
    	        aeval=modules[modIdx].getAE1();
    	       }    
    	       else
    	       {
    	         aeval=modules[modIdx].getAE2();
    	       }    
    	    
    	    
    	       float val=0;
    	    
    	    if (typ!=132 && typ!=133 )
	        { 
    	    	val=Util.getRealValue((float)min,(float)max,aeval); 
    	    }
    	    else
	        {
	     	 val=Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,(float) min,(float)max);	    	 
	    	}  
    	    
    	    //Falls negative zahlen keine negativen werte anzeigen
       	    if (typ!=128 && typ!=129 && typ!=142)
    	    {
    	     if (val<0)val=0;
    	    }  
            //end of if
    	    
    	    
    	     panel.series.addOrUpdate(sec,val);	
    	    
    	    }  //end of if
    		
    		
    	   }	 
    	   } //end of modile!=null     
    	    
    	 
    	 
    	  } 
    	     
    	 // Runs after every entry, not once per pass.
    	 panel.setTimeLine(control.showCompleteLine);
    	 
    	} 
    
    	} 
     }
}
