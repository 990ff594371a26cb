/*
 * Builds a command frame with DataHolder, parses it back and checks command, length and user data,
 * then checks the frame's CRC with MyCRC16.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.zentemex.MyCRC16;

public class DataHolderTest {

	@Test
	public void frameWithCrcReadsBack() {
		int[] frame = new DataHolder(0x05, new int[] {1, 2, 0xFF}, 0).getData();

		DataHolder back = new DataHolder(frame);
		assertEquals(0x05, back.getCmd());
		// The length of the three user bytes is given as eight hex digits with a 0x prefix.
		assertEquals("0x00000003", back.getLengthString());
		assertArrayEquals(new int[] {1, 2, 0xFF}, back.getUserData());

		// CRC-16/CCITT: running on over the appended CRC bytes leaves 0
		MyCRC16 crc = new MyCRC16();
		for (int i = 0; i < frame.length; i++) crc.update(frame[i]);
		assertEquals(0, crc.value);
		// and its check value for "123456789"
		crc = new MyCRC16();
		// Feeds the bytes of the digits 1 to 9, '1' + 0 up to '1' + 8.
		for (int i = 0; i < 9; i++) crc.update('1' + i);
		assertEquals(0x31C3, crc.value);
	}
}
