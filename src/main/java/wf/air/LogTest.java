/*
 * Prints a file line by line as text in the platform default charset, then prints the line count
 * followed by "Lines"; any read error is printed as a stack trace.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LogTest {
	
	public LogTest(String path) {
		try {
			FileInputStream file = new FileInputStream(path);			
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			String line="";
			int count = 0;
			while ((line = read.readLine()) != null) {
				System.out.println(line);
				count++;
			}
			System.out.println(new StringBuffer(String.valueOf(count)).append("Lines").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the line printer on a fixed log path.
	 */
	public static void main(String[]args) {
		new LogTest("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060720.LOG");
	}

}
