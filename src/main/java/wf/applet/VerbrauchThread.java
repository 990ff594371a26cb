/*
 * Polls roughly once per second. Each time it converts the time of the first current entry onto
 * the same fixed day the diagram uses, writes that compressor's value into the diagram's shared
 * series, and then resets the visible window from the controller's showCompleteLine flag.
 */
package wf.applet;

import org.jfree.data.time.Second;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinModul;

public class VerbrauchThread extends Thread {
	
	protected AppletControler control; 
	protected VerbrauchDiagram power;
	int year=1963;
	int month=8;
	int day=19;
	
	/**
	 * Starts itself, so constructing it is enough to begin polling.
	 */
	public VerbrauchThread(AppletControler cont,VerbrauchDiagram panel){
		super();
		control=cont;
		power=panel;
		this.start();
	}
	
	public void run(){
		// Runs forever; an exception is printed and the loop continues after its pause.
		while (true){
			try {
				sleep(1000);
				work();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Mirrors the per-module calculation in VerbrauchDiagram.createDataset; addOrUpdate replaces
	 * any earlier value at the same second.
	 */
	protected void work(){
		if (AppletControler.current!=null){
			Time t=new Time(AppletControler.current[0].getTime());
			Second sec=new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year);
			double val=0d;
								
			BinModul[] modules=AppletControler.current[0].getModules();
			
			if (modules!=null){
				for (int x=0;x<modules.length;x++){
					int nr=modules[x].getNummer();
												
									
					if (power.comp.equals((new Integer(nr)).toString())){
						float maxAmpere =power.cfg.getMaxGK(nr);
						float minAmpere =power.cfg.getMinGK(nr);
						int realae=0;
						realae=modules[x].getAE1();
						if (modules[x].getL()==0){
							realae=0;
						}
						float dd;
						dd=Util.getRealGKVerbrauchsValue(power.cfg.getMinLeistungGK(nr),power.cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
									
						if (realae<=0) dd=0f;
					
						
						power.series.addOrUpdate(sec,dd);
						
											
					}
						
				 }
			}
			
			
		}
		// Runs even when current is null; setTimeLine then leaves the axis unchanged.
		power.setTimeLine(control.showCompleteLine);
	}
	
		
}
