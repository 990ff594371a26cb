/*
 * Builds and takes apart a framed message held as an int array of byte values: 11 preamble values,
 * a command, an error code, four length bytes, the user data, then two CRC bytes. One constructor
 * splits a received frame into these fields and the other assembles a new frame and computes its
 * CRC over everything before the last two entries. getData returns the assembled or received
 * array, and the get...String methods format the parsed fields as hex text for display.
 */
package util;

import de.zentemex.MyCRC16;

public class DataHolder
{
   /**
    * Copied into indices 0 to 10 of every frame the building constructor makes; the parsing
    * constructor neither reads nor compares these values.
    */
   private int[]  preamble = { 0x4b,0x53,0x47,0x4d,0x52,0x53,0x54,0x50,0x31,0x30,0x30 };
   /**
    * The whole frame: header at indices 0 to 16, user data from 17 up to length-3, CRC bytes at
    * length-2 and length-1.
    */
   private int[]  input;

   private int    cmd;
   private int    errorcode;
   /**
    * The four length bytes, most significant first.
    */
   private int    l1,l2,l3,l4;
   private int    crc1,crc2;

   /**
    * Reads fields at fixed positions, so a non-null frame needs at least 19 entries; the preamble,
    * the length bytes and the CRC are not checked against the content.
    */
   public DataHolder(int[] in)
   {
     if(in!=null)
     {
       input     = in;
       cmd       = input[11];
       errorcode = input[12];
       l1        = input[13];
       l2        = input[14];
       l3        = input[15];
       l4        = input[16];
       crc1      = input[input.length-2];
       crc2      = input[input.length-1];
     }
   }

   /**
    * Returns null when no frame is held.
    */
   public int[] getUserData()
   {
     int[] result=null;
     if(input!=null)
     {
       // Data length comes from the array size, not from l1 to l4: a 21-entry frame gives 21-19=2
       // values, copied from indices 17 and 18.
       result=new int[input.length-19];
       int count=0;
       for(int i=0;i<input.length;i++)
       {
         if(i>16&&i<input.length-2)
         {
           result[count]=input[i];
           count++;
         }
       }
     }
     return result;
   }

   /**
    * Assembles a frame for the given command and error code; a null data array gives a frame with
    * no user data.
    */
   public DataHolder(int cmd,int daten[],int error)
   {
     int lang=0;
     if(daten!=null)
       lang=daten.length;

     MyCRC16 crc16=new MyCRC16();
     this.cmd=cmd;
     this.errorcode=error;
     // 17 header entries plus the data plus 2 CRC entries, so null data gives a 19-entry frame.
     this.input=new int[17+lang+2];
     for(int i=0;i<preamble.length;i++)
     {
       input[i]=preamble[i];
       crc16.update(input[i]);
     }

     int next=preamble.length;
     input[next]=cmd;
     crc16.update(input[next]);
     next++;

     input[next]=error;
     crc16.update(input[next]);
     next++;

     // length as four bytes, most significant first
     String lhex=Integer.toHexString(lang);
     // The hex text is left-padded to 8 digits before being split into byte pairs, e.g. 300 gives
     // "12c", then "0000012c", so l1=0, l2=0, l3=1 and l4=0x2c=44.
     int leer=8-lhex.length();

     for(int x=0;x<leer;x++)
       lhex="0"+lhex;

     String ls1=lhex.substring(0,2);
     this.l1=Integer.parseInt(ls1,16);
     String ls2=lhex.substring(2,4);
     this.l2=Integer.parseInt(ls2,16);
     String ls3=lhex.substring(4,6);
     this.l3=Integer.parseInt(ls3,16);
     String ls4=lhex.substring(6,8);
     this.l4=Integer.parseInt(ls4,16);

     input[next]=l1;
     crc16.update(input[next]);
     next++;
     input[next]=l2;
     crc16.update(input[next]);
     next++;
     input[next]=l3;
     crc16.update(input[next]);
     next++;
     input[next]=l4;
     crc16.update(input[next]);
     next++;
     if(daten!=null)
     {
       for(int v=0;v<daten.length;v++)
       {
         input[next+v]=daten[v];
         crc16.update(daten[v]);
       }
     }
     // CRC16 over header and data, appended as two bytes, high byte first
     int calc=crc16.value;
     String calchex=Integer.toHexString(calc);
     // The CRC hex is padded to 4 digits so a small value still splits in two, e.g. 0x3a7 becomes
     // "03a7", giving crc1=0x03 and crc2=0xa7.
     int diff=4-calchex.length();
     for(int u=0;u<diff;u++)
       calchex="0"+calchex;

     String crcs1=calchex.substring(0,2);
     String crcs2=calchex.substring(2,4);
     this.crc1=Integer.parseInt(crcs1,16);
     this.crc2=Integer.parseInt(crcs2,16);
     this.input[input.length-2]=this.crc1;
     this.input[input.length-1]=this.crc2;
   }

    public int[] getData()
    {
      return input;
    }

    public static void main(String[] args)
    {
      String last="";
      // Builds a frame with command 0x01, error 0x00 and no data, which is 19 entries long.
      DataHolder dh=new DataHolder(0x01,null,0x00);
      int[] x = dh.getData();
      for(int i=0;i<x.length;i++)
      {
        int v=x[i];
        // Only the last two indices pass this test, so last collects the unpadded hex of the two
        // CRC bytes.
        if(i<x.length&&i>x.length-3)
          last+=Integer.toHexString(x[i]);
      }
    }

    public int getCmd()
    {
      return this.cmd;
    }
    /**
     * This and the other setters change only the field, not the input array, so getData and
     * getUserData still return the old frame.
     */
    public void setCmd(int cmd)
    {
      this.cmd=cmd;
    }
    public int getCrc1()
    {
      return this.crc1;
    }
    public void setCrc1(int crc1)
    {
      this.crc1=crc1;
    }
    public int getCrc2()
    {
      return this.crc2;
    }
    public void setCrc2(int crc2)
    {
      this.crc2=crc2;
    }
    public int getL1()
    {
      return this.l1;
    }
    public void setL1(int l1)
    {
      this.l1=l1;
    }
    public int getL2()
    {
      return this.l2;
    }
    public void setL2(int l2)
    {
      this.l2=l2;
    }
    public int getL3()
    {
      return this.l3;
    }
    public void setL3(int l3)
    {
      this.l3=l3;
    }
    public int getL4()
    {
       return this.l4;
    }
    public void setL4(int l4)
    {
      this.l4=l4;
    }
    public int getErrorcode()
    {
      return this.errorcode;
    }
    public void setErrorcode(int errorcode)
    {
      this.errorcode=errorcode;
    }
    public int[] getPreamble()
    {
      return this.preamble;
    }
    /**
     * The building constructor has already copied the preamble by the time this can be called, so
     * a new value only affects getPreamble and getPreambleString.
     */
    public void setPreamble(int[] preamble)
    {
      this.preamble=preamble;
    }
    /**
     * Each value is given two digits and a 0x prefix and is followed by a space, including after
     * the last one.
     */
    public String getPreambleString()
    {
      String result="";
      for(int i=0;i<preamble.length;i++)
      {
        String r=Integer.toHexString(preamble[i]);
        if(r.length()==1)
          r="0"+r;
        r="0x"+r;
        result+=r+" ";
      }
      return result;
    }
    public String getCommandString()
    {
      String result="";
      result = Integer.toHexString(this.cmd);
      if(result.length()==1)
        result="0"+result;
      result="0x"+result;
      return result;
    }
    public String getErrorString()
    {
      String result="";
      result = Integer.toHexString(this.errorcode);
      if(result.length()==1)
        result="0"+result;
      result="0x"+result;
      return result;
    }
    /**
     * Concatenates the four length bytes as two-digit hex under a single 0x prefix, e.g.
     * "0x0000012c" for a length of 300.
     */
    public String getLengthString()
    {
      String result="";
      String temp="";
      temp = Integer.toHexString(l1);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;

      temp="";
      temp = Integer.toHexString(l2);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;

      temp="";
      temp = Integer.toHexString(l3);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;

      temp="";
      temp = Integer.toHexString(l4);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;

      temp="";
      result="0x"+result;
      return result;
    }
    /**
     * Unlike the other formatters, values are not zero-padded or prefixed: a 5 becomes "5 ". An
     * empty or missing data section gives an empty string.
     */
    public String getDataString()
    {
      String result="";
      StringBuffer buff = new StringBuffer();
      String temp="";

      int[] datas=getUserData();
      if(datas!=null)
      {
        for(int i=0;i<datas.length;i++)
        {
          temp="";
          temp = Integer.toHexString(datas[i]);
          buff.append(temp+" ");
        }
      }
      result=buff.toString();
      return result;
    }

    /**
     * Joins the two CRC bytes under one prefix, e.g. "0x03a7".
     */
    public String getCRCString()
    {
      String result="";
      String temp="";
      temp = Integer.toHexString(crc1);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;

      temp="";
      temp = Integer.toHexString(crc2);
      if(temp.length()==1)
        temp="0"+temp;
      result+=temp;
      temp="";
      result="0x"+result;
      return result;
    }
}
