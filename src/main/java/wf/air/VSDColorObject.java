package wf.air;

import java.awt.Color;

/**
 * The colour of one compressor: its number, the html colour name and the colour.
 */
public class VSDColorObject {

	protected String nr, farbe;
	protected Color color;

	public void setNr(String nr) {
		this.nr = nr;
	}

	public void setFarbe(String farbe) {
		this.farbe = farbe;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
