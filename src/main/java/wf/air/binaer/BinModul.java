package wf.air.binaer;

import java.io.Serializable;

/**
 * The five bytes of one module in a record: number, flags, then AE1 and AE2 with 10 bits each.
 * Flags in data[1]: bit 7 error, 6 R1, 5 R2, 4 S, 3 M, 2 B (as LogReader decodes them).
 */
public class BinModul implements Serializable {

	public int[] data = new int[5];

	public void setData(int idx, int val) {
		data[idx] = val;
	}

	public int[] getData() {
		return data;
	}

	public int getNummer() {
		return data[0];
	}

	private int bit(int nr) {
		return (data[1] >> nr) & 1;
	}

	public int getError() {
		return bit(7);
	}

	public int getR1() {
		return bit(6);
	}

	public int getR2() {
		return bit(5);
	}

	public int getS() {
		return bit(4);
	}

	public void setS(boolean s) {
		data[1] = s ? data[1] | 0x10 : data[1] & ~0x10;
	}

	public int getM() {
		return bit(3);
	}

	public int getB() {
		return bit(2);
	}

	/**
	 * K (1 = compressor module) and L (1 = load) are located by no code that reads the bytes:
	 * taken as the two lowest flag bits, K bit 1 and L bit 0.
	 */
	public int getK() {
		return bit(1);
	}

	public int getL() {
		return bit(0);
	}

	/** low nibble of data[2] and the top 6 bits of data[3] */
	public int getAE1() {
		return (data[2] & 0x0F) << 6 | (data[3] & 0xFF) >> 2;
	}

	/** low 2 bits of data[3] and all of data[4] */
	public int getAE2() {
		return (data[3] & 3) << 8 | (data[4] & 0xFF);
	}
}
