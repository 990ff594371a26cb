/*
 * Decodes three hex strings of digital-input states into DIModul objects and encodes them back
 * into hex strings. The constructor drops each string's first two characters. For each hex digit,
 * it puts the upper two bits on one module number and the lower two bits on the next one. It
 * records fault (type 1), operation (type 2) or no-signal (type 0) modules under the letters B, M
 * and S. All modules share one table keyed by a running counter. A caller can fetch a module by
 * module number, change it and store it back with setModul; the getEingang methods then rebuild
 * each digit from the stored types.
 */
package wf.air.dio;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.WebConfig;

public class DIHandler {

    /**
     * Holds every module built by the constructor, keyed by the decimal string of counter;
     * setModul overwrites entries under these same keys.
     */
    protected Hashtable objs = new Hashtable();
    
    /**
     * Base module number. Digit i of an input maps to module numbers modulnummer+2i+1 and
     * modulnummer+2i+2, so with 16 the first digit uses 17 and 18.
     */
    protected int modulnummer = 16;
    
    /**
     * First module number read back by the getEingang methods. Each pass covers start+2k and
     * start+2k+1 and stops before ende: 17 to 25 gives four digits, 33 to 65 gives sixteen.
     */
    protected int start;
    
    protected int ende;
    
    /**
     * Next table key. It starts at 1, rises by one per module, and skips one key between the B, M
     * and S sections.
     */
    int counter = 1;

    public DIHandler(String in1b, String in2m, String in3s) {
        
        // The model decides both the module numbering and how many digits are read back; any value
        // other than "MM" takes the 32-based layout.
        if(WebConfig.MODEL.equals("MM")){
            modulnummer = 16;
            start = 17;
            ende = 25;
        }else{
            modulnummer = 32;
            start = 33;
            ende = 65;
        }
        
       // Removes the two-character prefix. A null string, or one shorter than two characters,
       // makes substring throw before any module is built.
       in1b = in1b.substring(2, in1b.length());
       in2m = in2m.substring(2, in2m.length());
       in3s = in3s.substring(2, in3s.length());
        
       for (int i = 0; i < in1b.length(); i++) {
            
          // Real numbers for B step by three: digit 0 gives 3 and 6, and digit 1 gives 6 and 9, so
          // each digit's second number equals the next digit's first.
          int realnummer1 = (i+1)*3;
          
          int realnummer2 = ((i+1)*3)+3;
          
          // mod1 carries bits 8 and 4 of this digit and mod2 carries bits 2 and 1; for digit 0
          // with base 16 these are 17 and 18.
          int mod1 = (modulnummer+((i+1)*2))-1;

          int mod2 = modulnummer+((i+1)*2);

          String l = "";
          
          int mod = 0;
            
          // Reads one character as a hex value from 0 to 15; a non-hex character makes parseInt
          // throw NumberFormatException.
          int val = Integer.parseInt(in1b.substring(i, i + 1),16);

          int[] ss = this.getVals(val);

          // A zero digit gets a no-signal module for both halves.
          if(ss.length == 0){

             DIModul m = new DIModul(realnummer1,mod1,0,"B"); // 0 Kein Signal kommt
             this.objs.put(counter+"",m);
             counter++;

             m = new DIModul(realnummer2,mod2,0,"B");   // 0 Kein Signal kommt
             this.objs.put(counter+"",m);
             counter++;
          }else if(ss.length == 1){
              // With exactly one bit set, the other half gets the no-signal module: 8 or 4 gives
              // mod2 a type 0, and 2 or 1 gives mod1 one. With two or more bits set, no type 0 is
              // added, so digit 12 (bits 8 and 4) leaves mod2 without an entry.
              if(ss[0] > 2){
                DIModul m = new DIModul(realnummer2,mod2,0,"B");   // 0 Kein Signal kommt
                this.objs.put(counter+"",m);
                counter++;
              }else{
                DIModul m = new DIModul(realnummer1,mod1,0,"B"); // 0 Kein Signal kommt
                this.objs.put(counter+"",m);
                counter++;
              }
            }
            
            // Each set bit becomes its own module; the high bit of a half means type 1 and the low
            // bit means type 2. Digit 10 yields 8 and 2, so mod1 and mod2 each get a type 1
            // module; digit 15 yields four modules, two per module number.
            for (int x = 0; x < ss.length; x++) {
                
                if(ss[x] == 8){
                 
                  mod=mod1;
                    
                  l = "Störung";
                  
                  DIModul m = new DIModul(realnummer1,mod,1,"B"); // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 4){
                 
                  mod=mod1;
                    
                  l = "Betrieb";
                  
                  DIModul m = new DIModul(realnummer1,mod,2,"B"); // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }else if(ss[x] == 2){
                 
                  mod=mod2;
                    
                  l = "Störung";

                  DIModul m = new DIModul(realnummer2,mod,1,"B"); // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 1){
                 
                  mod=mod2;
                    
                  l = "Betrieb";
                  
                  DIModul m = new DIModul(realnummer2,mod,2,"B"); // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }
            }
          
        }
       
       // Leaves one key unused so the M keys do not directly follow the B keys.
       counter++;
       
/********************* M-Eingänge ****************************************/
       
       for (int i = 0; i < in2m.length(); i++) {
            
          // The M inputs reuse the B module numbers but shift the real numbers down by one (2 and
          // 5 for digit 0); the letter M keeps them apart in the module-number lookups.
          int realnummer1 = (i+1)*3-1;
          int realnummer2 = ((i+1)*3)+2;
          
          int mod1 = (modulnummer+((i+1)*2))-1;
          int mod2 = modulnummer+((i+1)*2);
          
          String l = "";
          
          int mod = 0;
            
          int val = Integer.parseInt(in2m.substring(i, i + 1),16);
          
          int[] ss = this.getVals(val);
          
          if(ss.length == 0){      
              DIModul m = new DIModul(realnummer1,mod1,0,"M");   // 0 Kein Signal
              this.objs.put(counter+"",m);
              counter++;
              
              m = new DIModul(realnummer2,mod2,0,"M");           // 0 kein Signal
              this.objs.put(counter+"",m);
              counter++;
          }else if(ss.length == 1){
              if(ss[0] > 2){
                DIModul m = new DIModul(realnummer2,mod2,0,"M");         // 0 Kein Signal
                this.objs.put(counter+"",m);
                counter++;
              }else{
                DIModul m = new DIModul(realnummer1,mod1,0,"M");         // 0 kein Signal
                this.objs.put(counter+"",m);
                counter++;
              }
            }
            for (int x = 0; x < ss.length; x++) {
                
                if(ss[x] == 8){
                 
                  mod=mod1;
                    
                  l = "Störung";
                 
                  DIModul m = new DIModul(realnummer1,mod,1,"M"); // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 4){
                 
                  mod=mod1;
                    
                  l = "Betrieb";
                  
                  DIModul m = new DIModul(realnummer1,mod,2,"M"); // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }else if(ss[x] == 2){
                 
                  mod=mod2;
                    
                  l = "Störung";

                  DIModul m = new DIModul(realnummer2,mod,1,"M");  // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 1){
                 
                  mod=mod2;
                    
                  l = "Betrieb";
                  
                  DIModul m = new DIModul(realnummer2,mod,2,"M"); // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }
                
            }
          
        }
       
       counter++;
       
       /******** Sicherheitseingänge *****************************************/
       
       for (int i = 0; i < in3s.length(); i++) {
            
          // The S inputs shift the real numbers down by two (1 and 4 for digit 0), with the same
          // module numbers as B and M.
          int realnummer1 = (i+1)*3-2;
          int realnummer2 = ((i+1)*3)+1;
          
          int mod1 = (modulnummer+((i+1)*2))-1;
          int mod2 = modulnummer+((i+1)*2);
          
          String l = "";
          
          int mod = 0;
            
          int val = Integer.parseInt(in3s.substring(i, i + 1),16);
          
          int[] ss = this.getVals(val);
          
          if(ss.length == 0){      
              DIModul m = new DIModul(realnummer1,mod1,0,"S");      // 0  kein Signal kommt
              this.objs.put(counter+"",m);
              counter++;
              
              m = new DIModul(realnummer2,mod2,0,"S");              //0  kein Signal kommt
              this.objs.put(counter+"",m);
              counter++;
          }else if(ss.length == 1){
              if(ss[0] > 2){
                DIModul m = new DIModul(realnummer2,mod2,0,"S");           // 0 kein Signal kommt
                this.objs.put(counter+"",m);
                counter++;
              }else{
                DIModul m = new DIModul(realnummer1,mod1,0,"S");             // 0 kein Signal kommt
                this.objs.put(counter+"",m);
                counter++;
              }
            }
            for (int x = 0; x < ss.length; x++) {
                
                if(ss[x] == 8){
                 
                  mod=mod1;
                    
                  l = "Störung";

                  DIModul m = new DIModul(realnummer1,mod,1,"S");           // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 4){
                 
                  mod=mod1;
                    
                  l = "Betrieb";
                  
                  DIModul m = new DIModul(realnummer1,mod,2,"S");           // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }else if(ss[x] == 2){
                 
                  mod=mod2;
                    
                  l = "Störung";

                  DIModul m = new DIModul(realnummer2,mod,1,"S");           // 1 Störung
                  this.objs.put(counter+"",m);
                  counter++;

                }else if(ss[x] == 1){
                 
                  mod=mod2;
                    
                  l = "Betrieb";
                 
                  DIModul m = new DIModul(realnummer2,mod,2,"S");           // 2 Betrieb
                  this.objs.put(counter+"",m);
                  counter++;
                  
                }
                
            }
          
        }
      
    }
    
    /**
     * Prints each entry's key, real number and module number in the table's enumeration order.
     */
    private void showObjs(){
      Enumeration keys = this.objs.keys();
      while(keys.hasMoreElements()){
        String key = (String)keys.nextElement();
        DIModul m = (DIModul)this.objs.get(key);
        System.out.println(key+"=REAL="+m.getNumber()+"::MODUL="+m.getModulNumber());
      }
    }
    
    // Splits a hex digit into its set bit values (8, 4, 2, 1)
    protected int[] getVals(int val){
        
        int[] result = (int[]) null;
         
        Vector v = new Vector();
        
        int theval = val;
        // x walks 8, 4, 2, 1, and for a value from 0 to 15 theval/x is always 0 or 1. For 10:
        // 10/8=1 adds 8, rest 2; 2/4=0; 2/2=1 adds 2, rest 0; 0/1=0, giving [8, 2].
        int x = 8;
        
        while (x != 0) {
            
            int wert =  theval / x;
            
            if (wert == 1) {
               v.add(x+"");
            }
           
            int rest = theval % x;
            
            theval = rest;

            x = x / 2;
           }
        
        // The collected bits are parsed back from strings in the order found, highest bit first.
        result = new int[v.size()];
       
        for (int i = 0; i < result.length; i++) {
           
            String t = (String)v.elementAt(i);
           
            result[i] = Integer.parseInt(t);
        }
        v.clear();
        v=null;
        return result;
    }
    
    
    /**
     * Matches on real number alone, ignoring the letter, and returns the first hit in the table's
     * enumeration order, or null. Real numbers repeat between adjacent digits and across sections,
     * so that order decides which module comes back.
     */
    public DIModul getModuleByRealNumber(int real) {

        DIModul result = (DIModul) null;
        
        if (this.objs != null) {
            
            Enumeration oos = this.objs.elements();
            
            if (oos != null) {
                
                while (oos.hasMoreElements()) {
                    
                    DIModul m = (DIModul) oos.nextElement();
                    
                    if (m.getNumber() == real) {
                        result = m;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the first module matching both module number and letter, or null. It also stores
     * that module's table key on it through setKey, which lets setModul later put it back under
     * the same key. When one half holds two modules, only one is returned, chosen by enumeration
     * order.
     */
    public DIModul getModuleByModulNumber(int modul, String letter) {

        DIModul result = (DIModul) null;

        if (this.objs != null) {

            Enumeration keys = this.objs.keys();

            while (keys.hasMoreElements()) {

                String key = (String) keys.nextElement();
                DIModul m = (DIModul) this.objs.get(key);

                if (m != null) {
                    if (m.getModulNumber() == modul) {
                        if (m.getLetter().equals(letter)) {
                            m.setKey(key);
                            result = m;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * Every module with this module number and letter. A half of a digit with both bits set gives
     * two, one of type 1 and one of type 2.
     */
    protected Vector<DIModul> getModulesByModulNumber(int modul, String letter) {

        Vector<DIModul> result = new Vector<DIModul>();

        Enumeration oos = this.objs.elements();

        while (oos.hasMoreElements()) {

            DIModul m = (DIModul) oos.nextElement();

            if (m.getModulNumber() == modul && m.getLetter().equals(letter)) {
                result.add(m);
            }
        }

        return result;
    }
    
    /**
     * Stores the module under the key it carries. A module taken from getModuleByModulNumber
     * therefore replaces its own entry, and a new key adds an entry instead.
     */
    public void setModul(DIModul modul){
        
        this.objs.put(modul.getKey(), modul);
        
    }
 
    public String getEingang1Hex(){
      
      String result = "";
      
      int pos = 1;
      
      // Rebuilds one hex digit per pass. B modules at i add 8 for type 1 and 4 for type 2; modules
      // at i+1 add 2 for type 1 and 1 for type 2; type 0 adds nothing. A type 1 module at both 17
      // and 18 gives 10, written as "a".
      for (int i = start; i < ende; i+=2) {
          
         int sum = 0;
         
         for (DIModul mod : this.getModulesByModulNumber(i,"B")) {
             if(mod.getType() == 1){
                sum+=8;
             }else if(mod.getType() == 2){
                sum+=4;
             }
         }
         
         for (DIModul mod2 : this.getModulesByModulNumber((i+1),"B")) {
             if(mod2.getType() == 1){
                sum+=2;
             }else if(mod2.getType() == 2){
                sum=sum+1;
             }
         }
      
          result = (result+Integer.toHexString(sum));
      }
      
      // Pads on the right with "0" up to 16 digits, so under MM the four read-back digits are
      // followed by twelve zeros; a longer result is left unchanged before the prefix is added.
      int lang = result.length();
      for(int i=0; i<(16-lang); i++){
        result = result+"0";
      }
      
      result = "0x"+result;
      
      return result;
    }
    
    public String getEingang2Hex(){
      
      String result = "";
      
      int pos = 1;
      
      // Uses the same digit encoding as getEingang1Hex, applied to the modules with letter M.
      for (int i = start; i < ende; i+=2) {
          
         int sum = 0;
         
         for (DIModul mod : this.getModulesByModulNumber(i,"M")) {
             if(mod.getType() == 1){
                sum+=8;
             }else if(mod.getType() == 2){
                sum+=4;
             }
         }
         
         for (DIModul mod2 : this.getModulesByModulNumber((i+1),"M")) {
             if(mod2.getType() == 1){
                sum+=2;
             }else if(mod2.getType() == 2){
                sum=sum+1;
             }
         }
      
          result = (result+Integer.toHexString(sum));
      }
          
      int lang = result.length();
      for(int i=0; i<(16-lang); i++){
        result = result+"0";
      }
      
      result = "0x"+result;
      
      return result;
    }
    
    public String getEingang3Hex(){
      
      String result = "";
      
      int pos = 1;
      
      // Uses the same digit encoding as getEingang1Hex, applied to the modules with letter S.
      for (int i = start; i < ende; i+=2) {
          
         int sum = 0;
         
         for (DIModul mod : this.getModulesByModulNumber(i,"S")) {
             if(mod.getType() == 1){
                sum+=8;
             }else if(mod.getType() == 2){
                sum+=4;
             }
         }
         
         for (DIModul mod2 : this.getModulesByModulNumber((i+1),"S")) {
             if(mod2.getType() == 1){
                sum+=2;
             }else if(mod2.getType() == 2){
                sum=sum+1;
             }
         }
      
          result = (result+Integer.toHexString(sum));
      }
          
      int lang = result.length();
      for(int i=0; i<(16-lang); i++){
        result = result+"0";
      }
      
      result = "0x"+result;
      
      return result;
    }
    
    /**
     * Demo with sample inputs. Under either model the first line prints 0xa8a1000000000000: digits
     * a, 8, a and 1 are rebuilt from their modules, and every remaining position comes out as 0.
     */
    public static void main(String[] args){
      
          DIHandler h = new DIHandler("0xa8a100000000000","0x821a000000000000","0x8900000000000000");
      System.out.println("Eingang 1 zurück="+h.getEingang1Hex());
      System.out.println("Eingang 2 zurück="+h.getEingang2Hex());
      System.out.println("Eingang 3 zurück="+h.getEingang3Hex());
    }
    
}
