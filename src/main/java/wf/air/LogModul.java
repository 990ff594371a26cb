package wf.air;

import java.io.Serializable;

/**
 * One module of a LogEntry: number, flags (0/1) and the two 10-bit inputs.
 */
public class LogModul implements Serializable {

	protected int nummer, error, r1, r2, s, m, b, ae1, ae2;

	public void setNummer(int v) {
		nummer = v;
	}

	public void setError(int v) {
		error = v;
	}

	public void setR1(int v) {
		r1 = v;
	}

	public void setR2(int v) {
		r2 = v;
	}

	public void setS(int v) {
		s = v;
	}

	public void setM(int v) {
		m = v;
	}

	public void setB(int v) {
		b = v;
	}

	public void setAE1(int v) {
		ae1 = v;
	}

	public void setAE2(int v) {
		ae2 = v;
	}
}
