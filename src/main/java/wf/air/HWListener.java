/*
 * Starts itself when constructed and sets TodayThread.card to true every five seconds, ignoring
 * any exception.
 */
package wf.air;

public class HWListener extends Thread {

	public HWListener() {
		this.start();
	}

	public void run() {
		while (true) {
			
			try {
				
				// Karte gilt stets als vorhanden
				TodayThread.card = true;

				this.sleep(5 * 1000);

			} catch (Exception e) {
			}
		}
	}

}
