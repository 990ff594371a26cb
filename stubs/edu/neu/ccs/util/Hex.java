package edu.neu.ccs.util;

/**
 * A small replacement for a third-party class (edu.neu.ccs.util.Hex) that no registry serves:
 * a float as the 8 hex digits of its IEEE 754 bits, and back.
 */
public class Hex {

	public static String floatToHex(float f) {
		return String.format("%08x", Float.floatToRawIntBits(f));
	}

	public static float hexToFloat(String hex) {
		return Float.intBitsToFloat((int)Long.parseLong(hex, 16));
	}
}
