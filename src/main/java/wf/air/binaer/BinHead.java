package wf.air.binaer;

import java.io.Serializable;

/**
 * The 48-byte head of a day file: text such as "WF AIRLEADER MASTER V1.000", the date at 32-47.
 */
public class BinHead implements Serializable {

	public int[] data = new int[48];

	public void setData(int pos, int val) {
		data[pos] = val;
	}

	/**
	 * The date as dd.MM.yyyy, from bytes 32 to 47 without null bytes and spaces.
	 */
	public String getDatum() {
		StringBuffer buff = new StringBuffer();
		for (int i = 32; i < 48; i++) {
			if (data[i] != 0 && data[i] != ' ') buff.append((char)data[i]);
		}
		return buff.toString();
	}
}
