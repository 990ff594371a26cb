/*
 * Converts between an int length and four bytes in either byte order. The int constructor splits a
 * value into byte1 to byte4, and the byte constructor rebuilds the value in laenge. Each also
 * fills hex and hexAfterCalc for display, and callers read the results through the getters.
 */
package util;

public class LengthCalculator
{
   protected int    laenge;

   protected byte   byte1;
   protected byte   byte2;
   protected byte   byte3;
   protected byte   byte4;

   protected String hex;
   protected String hexAfterCalc;

   /**
    * 0 selects big-endian (byte1 most significant); any other value selects little-endian.
    */
   protected int codec;
   public    static int BIG_ENDIAN=0;
   public    static int LITTLE_ENDIAN=1;

   /**
    * hex is the unpadded value, while calcInt makes hexAfterCalc 8 digits in byte order.
    */
   public LengthCalculator(int l,int code) // Int->Bytes
   {
     codec=code;
     this.laenge=l;
     this.hex=Integer.toHexString(l);
     calcInt(laenge);
   }
   public LengthCalculator(byte b1,byte b2,byte b3,byte b4,int code) // Byte->Int
   {
     codec=code;
     this.byte1=b1;
     this.byte2=b2;
     this.byte3=b3;
     this.byte4=b4;
     calcByte();
   }

   /**
    * Masking with 0xff turns each signed byte into 0 to 255 before weighting, e.g.
    * 0x00,0x07,0x62,0xd8 gives 7×65536 + 98×256 + 216 = 484056. Here hexAfterCalc is just the
    * unpadded hex.
    */
   private void calcByte()
   {
     if(codec==0)
     {
       int i1=(int)(byte1&0xff);int i2=(int)(byte2&0xff);
       int i3=(int)(byte3&0xff);int i4=(int)(byte4&0xff);
       // A first byte of 0x80 or more overflows int arithmetic, giving the negative int with the
       // same bit pattern.
       i1=i1*16777216;
       i2=i2*65536;
       i3=i3*256;
       int s=0;
       s=i1+i2;
       s=s+i3;
       s=s+i4;
       this.laenge=s;
       this.hex=Integer.toHexString(s);
       this.hexAfterCalc=hex;
     }
     else
     {
       // The little-endian branch reads the bytes in reverse order, so byte4 carries the highest
       // weight.
       int i1=(int)(byte4&0xff);
       int i2=(int)(byte3&0xff);
       int i3=(int)(byte2&0xff);
       int i4=(int)(byte1&0xff);
 
       i1=i1*16777216;
       i2=i2*65536;
       i3=i3*256;
       int s=0;
       s=i1+i2;
       s=s+i3;
       s=s+i4;
       this.laenge=s;
       this.hex=Integer.toHexString(s);
       this.hexAfterCalc=hex;
     }
   }

   /**
    * Splits the value by division and remainder for non-negative values, e.g. 484056 gives 0, 7,
    * 98 (0x62) and 216 (0xd8), so hexAfterCalc is "000762d8".
    */
   private void calcInt(int wert)
   {
     if(codec==0)
     {
       int i1=wert/16777216;
       int rest=wert%16777216;
       int i2=rest/65536;
       rest=rest%65536;
       int i3=rest/256;
       rest=rest%256;
       int i4=rest;
       byte x=(byte)(0xf5);

       int y=(int)(x&0xff);

       // The cast keeps the low 8 bits as a signed byte, so 216 is stored as -40, which is why
       // main masks with 0xff when printing.
       this.byte1=(byte)i1;
       this.byte2=(byte)i2;
       this.byte3=(byte)i3;
       this.byte4=(byte)i4;
       String temp=Integer.toHexString(i1);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=temp;
       temp=Integer.toHexString(i2);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
       temp=Integer.toHexString(i3);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
       temp=Integer.toHexString(i4);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
     }
     else
     {
       int i1=wert/16777216;
       int rest=wert%16777216;
       int i2=rest/65536;
       rest=rest%65536;
       int i3=rest/256;
       rest=rest%256;
       int i4=rest;
       byte x=(byte)(0xf5);

       int y=(int)(x&0xff);

       // Stores the same parts in reverse order, so 484056 gives byte1=0xd8 and hexAfterCalc
       // "d8620700".
       this.byte4=(byte)i1;
       this.byte3=(byte)i2;
       this.byte2=(byte)i3;
       this.byte1=(byte)i4;
       String temp=Integer.toHexString(i4);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=temp;
       temp=Integer.toHexString(i3);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
       temp=Integer.toHexString(i2);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
       temp=Integer.toHexString(i1);
       if(temp.length()==1)
         temp="0"+temp;
       this.hexAfterCalc=hexAfterCalc+temp;
     }
   }

   /**
    * Round trip: splitting 484056 prints 0, 7, 98 and 216, and rebuilding those bytes prints
    * 484056 again.
    */
   public static void main(String[] args)
   {
     LengthCalculator calc=new LengthCalculator(484056,LengthCalculator.BIG_ENDIAN);
     System.out.println("BYTE1="+(calc.getByte1()&0xff));
     System.out.println("BYTE2="+(calc.getByte2()&0xff));
     System.out.println("BYTE3="+(calc.getByte3()&0xff));
     System.out.println("BYTE4="+(calc.getByte4()&0xff));
     System.out.println("VORHER="+calc.getHex());
     calc=new LengthCalculator((byte)0x00,(byte)0x07,(byte)0x62,(byte)0xd8,BIG_ENDIAN);
     System.out.println("CALC2 INT="+calc.getLaenge());

   }

   public byte getByte1()
   {return byte1;}

   public void setByte1(byte byte1)
   {this.byte1=byte1;}

   public byte getByte2()
   {return byte2;}

   public void setByte2(byte byte2)
   {this.byte2=byte2;}

   public byte getByte3()
   {return byte3;}

   public void setByte3(byte byte3)
   {this.byte3=byte3;}

   public byte getByte4()
   {return byte4;}

   public void setByte4(byte byte4)
   {this.byte4=byte4;}

   public String getHex()
   {return hex;}

   public void setHex(String hex)
   {this.hex=hex;}

   public String getHexAfterCalc()
   {return hexAfterCalc;}

   public void setHexAfterCalc(String hexAfterCalc)
   {this.hexAfterCalc=hexAfterCalc;}

   public int getLaenge()
   {return laenge;}

   public void setLaenge(int laenge)
   {this.laenge=laenge;}
}
