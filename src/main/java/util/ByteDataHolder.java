/*
 * Builds and reads a byte frame laid out as eleven fixed preamble bytes, a command byte at index
 * 11, an error byte at 12, four length bytes at 13 to 16, the user data, and two trailing bytes.
 * The (cmd, data, error) constructor assembles that array. The byte[] constructor wraps a received
 * array and picks the header fields out of it. getData and getUserData then expose the whole frame
 * or only its payload. The setters change only the fields that the string helpers read, never the
 * stored frame array, and the helpers render those fields as hex text for display.
 */
package util;

public class ByteDataHolder
{

  /**
   * Both constructors fill these eleven bytes identically, and the encoding constructor copies
   * them into the first eleven slots of the frame.
   */
  private byte[] preamble = new byte[11];
  private byte cmd;
  private byte errorcode;
  private byte l1;
  private byte l2;
  private byte l3;
  private byte l4;
  /**
   * These hold the two trailing frame bytes, and both constructors set them to 0, even when a
   * received frame carries other values at its end.
   */
  private byte crc1;
  private byte crc2;

  /**
   * This is the whole frame, and getData returns this very array, so changes made through that
   * reference show up here.
   */
  private byte[] input;

  public ByteDataHolder(byte[] in)
  {
    this.preamble[0] = 75;
    this.preamble[1] = 83;
    this.preamble[2] = 71;
    this.preamble[3] = 77;
    this.preamble[4] = 82;
    this.preamble[5] = 83;
    this.preamble[6] = 84;
    this.preamble[7] = 80;
    this.preamble[8] = 49;
    this.preamble[9] = 48;
    this.preamble[10] = 48;

    // A received frame must hold at least 17 bytes, since indices 11 to 16 are read without a
    // length check. A null leaves input null, so getData returns null, getUserData returns null
    // and getDataString returns an empty string.
    if (in != null)
    {
      this.input = in;
      this.cmd = input[11];
      this.errorcode = input[12];
      l1 = input[13];
      l2 = input[14];
      l3 = input[15];
      l4 = input[16];
      crc1 = 0;
      crc2 = 0;

    }

  }

  /**
   * Copies the bytes between the 17-byte header and the two trailing bytes, that is indices 17 to
   * length-3. For a 22-byte frame that is indices 17, 18 and 19, giving 3 bytes. A frame shorter
   * than 19 bytes makes the array size negative and throws NegativeArraySizeException.
   */
  public byte[] getUserData()
  {
    byte[] result = null;
    if (this.input != null)
    {
      result = new byte[this.input.length - 19];

      int count = 0;
      for (int i = 0; i < this.input.length; i++)
        if (i > 16 && i < this.input.length - 2)
        {
          result[count] = this.input[i];
          count++;
        }

      return result;
    }

    return result;
  }

  /**
   * Assembles a new frame of 17 + data length + 2 bytes, and a null data array counts as length 0,
   * giving a 19-byte frame with no payload.
   */
  public ByteDataHolder(byte cmd, byte[] daten, byte error)
  {
    int lang = 0;
    if (daten != null)
    {
      lang = daten.length;
    }

    this.preamble[0] = 75;
    this.preamble[1] = 83;
    this.preamble[2] = 71;
    this.preamble[3] = 77;
    this.preamble[4] = 82;
    this.preamble[5] = 83;
    this.preamble[6] = 84;
    this.preamble[7] = 80;
    this.preamble[8] = 49;
    this.preamble[9] = 48;
    this.preamble[10] = 48;

    this.cmd = cmd;
    this.errorcode = error;

    input = new byte[17 + lang + 2]; //Puffer..

    for (int i = 0; i < preamble.length; i++)
      input[i] = preamble[i];

    int next = preamble.length;

    input[next] = cmd;
    next++;
    input[next] = error;
    next++;

    // The length written into bytes 13 to 16 counts only the payload, not the header or the
    // trailer. The four bytes come from LengthCalculator in its BIG_ENDIAN mode and are stored in
    // getByte1 to getByte4 order.
    LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.BIG_ENDIAN);
    l1 = calc.getByte1();
    l2 = calc.getByte2();
    l3 = calc.getByte3();
    l4 = calc.getByte4();

    input[next] = l1;
    next++;
    input[next] = l2;
    next++;
    input[next] = l3;
    next++;
    input[next] = l4;
    next++;

    if (daten != null)
    {
      for (int v = 0; v < daten.length; v++)
      {
        // The payload starts at index 17, because next now stands just after the four length
        // bytes.
        input[next + v] = daten[v];
      }
    }

    // The trailer bytes are zeroed, which matches crc1 and crc2 keeping their default of 0.
    input[input.length - 2] = 0;
    input[input.length - 1] = 0;

  }

  public byte[] getData()
  {
    return this.input;
  }

  public static void main(String[] args)
  {
    String last = "";
    // With no data this frame is 19 bytes long, so the test i > bits.length - 3 picks its last two
    // indices, 17 and 18.
    ByteDataHolder dh = new ByteDataHolder((byte)1,null,(byte)0);
    byte[] bits = dh.getData();
    for (int i = 0; i < bits.length; i++)
    {
      int v = (int) bits[i];
      if (i < bits.length && i > bits.length - 3)
        last += Integer.toHexString(bits[i]);
    }
  }

  /**
   * @return Returns the cmd.
   */
  public int getCmd()
  {
    // The byte is widened to int with sign extension, so a stored 0x80 reads as -128, and the same
    // holds for every int getter below.
    return cmd;
  }

  /**
   * @param cmd The cmd to set.
   */
  public void setCmd(byte cmd)
  {
    this.cmd = cmd;
  }

  /**
   * @return Returns the crc1.
   */
  public int getCrc1()
  {
    return crc1;
  }

  /**
   * @param crc1 The crc1 to set.
   */
  public void setCrc1(byte crc1)
  {
    this.crc1 = crc1;
  }

  /**
   * @return Returns the crc2.
   */
  public int getCrc2()
  {
    return crc2;
  }

  /**
   * @param crc2 The crc2 to set.
   */
  public void setCrc2(byte crc2)
  {
    this.crc2 = crc2;
  }

  /**
   * @return Returns the l1.
   */
  public int getL1()
  {
    return l1;
  }

  /**
   * @param l1 The l1 to set.
   */
  public void setL1(byte l1)
  {
    this.l1 = l1;
  }

  /**
   * @return Returns the l2.
   */
  public int getL2()
  {
    return l2;
  }

  /**
   * @param l2 The l2 to set.
   */
  public void setL2(byte l2)
  {
    this.l2 = l2;
  }

  /**
   * @return Returns the l3.
   */
  public int getL3()
  {
    return l3;
  }

  /**
   * @param l3 The l3 to set.
   */
  public void setL3(byte l3)
  {
    this.l3 = l3;
  }

  /**
   * @return Returns the l4.
   */
  public int getL4()
  {
    return l4;
  }

  /**
   * @param l4 The l4 to set.
   */
  public void setL4(byte l4)
  {
    this.l4 = l4;
  }

  /**
   * @return Returns the errorcode.
   */
  public int getErrorcode()
  {
    return errorcode;
  }

  /**
   * @param errorcode The errorcode to set.
   */
  public void setErrorcode(byte errorcode)
  {
    this.errorcode = errorcode;
  }

  /**
   * @return Returns the preamble.
   */
  public byte[] getPreamble()
  {
    return preamble;
  }

  /**
   * @param preamble The preamble to set.
   */
  public void setPreamble(byte[] preamble)
  {
    this.preamble = preamble;
  }

  public String getPreambleString()
  {
    String result = "";

    for (int i = 0; i < preamble.length; i++)
    {
      // toHexString sees the byte widened to int, so a negative byte yields eight digits (for
      // example -1 gives ffffffff), and only one-digit results get a leading zero. Every entry,
      // the last one included, ends with a space.
      String r = Integer.toHexString(preamble[i]);
      if (r.length() == 1)
        r = "0" + r;
      r = "0x" + r;

      result += r + " ";
    }

    return result;
  }

  public String getCommandString()
  {
    String result = "";
    result = Integer.toHexString(this.cmd);
    if (result.length() == 1)
      result = "0" + result;
    result = "0x" + result;
    return result;
  }

  public String getErrorString()
  {
    String result = "";
    result = Integer.toHexString(this.errorcode);
    if (result.length() == 1)
      result = "0" + result;
    result = "0x" + result;

    return result;
  }

  public String getLengthString()
  {
    // Joins the four length bytes in stored order as 0x groups separated by single spaces, with no
    // trailing space, so bytes 0, 0, 0, 5 give 0x00 0x00 0x00 0x05.
    String result = "";
    String temp = "";
    temp = Integer.toHexString(this.l1);
    if (temp.length() == 1)
      temp = "0" + temp;
    temp = "0x" + temp;
    result += temp;

    temp = "";
    temp = Integer.toHexString(this.l2);
    if (temp.length() == 1)
      temp = "0" + temp;
    temp = " 0x" + temp;
    result += temp;

    temp = "";
    temp = Integer.toHexString(this.l3);
    if (temp.length() == 1)
      temp = "0" + temp;
    temp = " 0x" + temp;
    result += temp;

    temp = "";
    temp = Integer.toHexString(this.l4);
    if (temp.length() == 1)
      temp = "0" + temp;
    temp = " 0x" + temp;
    result += temp;

    temp = "";

    return result;
  }

  public String getDataString()
  {
    String result = "";
    StringBuffer buff = new StringBuffer();

    byte[] datas = this.getUserData();
    
    if (datas != null)
    {
      for (int i = 0; i < datas.length; i++)
      {
        String temp = "";
        // Unlike the other helpers, payload bytes get no zero padding and no 0x prefix, so a byte
        // of 5 prints as "5 ".
        temp = Integer.toHexString(datas[i]);
        buff.append(temp + " ");
      }
    }
    
    result = buff.toString();
    return result;
  }

  /**
   * Concatenates both trailer bytes, crc1 first, under a single 0x prefix, so crc1 = 1 and crc2 =
   * 0x2a give 0x012a.
   */
  public String getCRCString()
  {
    String result = "";
    String temp = "";
    temp = Integer.toHexString(this.crc1);
    if (temp.length() == 1)
      temp = "0" + temp;
    result += temp;
    temp = "";
    temp = Integer.toHexString(this.crc2);
    if (temp.length() == 1)
      temp = "0" + temp;
    result += temp;

    temp = "";
    result = "0x" + result;

    return result;
  }

}
