package wf.air;

import java.io.Serializable;

/**
 * The pressure band of the active pressure profile; the servlet sends it to the applet.
 */
public class Druckpunkt implements Serializable {

	private static final long serialVersionUID = 1L;

	protected float pmin, pmax, palarm;
	protected int dp;

	public Druckpunkt(float min, float max) {
		pmin = min;
		pmax = max;
	}

	public Druckpunkt(float min, float max, float palarm, int dp) {
		this(min, max);
		this.palarm = palarm;
		this.dp = dp;
	}

	public float getPMin() {
		return pmin;
	}

	public float getPMax() {
		return pmax;
	}
}
