package de.zentemex;

/**
 * CRC-16 over a frame, fed one byte at a time. The callers fix no polynomial: this is
 * CRC-16/CCITT, polynomial 0x1021, start value 0, no final xor ("123456789" gives 0x31C3).
 */
public class MyCRC16 {

	public int value = 0;

	public void update(int b) {
		value ^= (b & 0xFF) << 8;
		for (int i = 0; i < 8; i++) {
			value = (value & 0x8000) != 0 ? (value << 1) ^ 0x1021 : value << 1;
		}
		value &= 0xFFFF;
	}
}
