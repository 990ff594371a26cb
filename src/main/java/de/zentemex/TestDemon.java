/*
 * Background thread that rewrites a static status string once a minute. getInfo reads that string.
 */
package de.zentemex;

public class TestDemon extends Thread {

private static String info = "MY DEMON IS AVAILABLE" ;

public static String getInfo() {
    return info;
}



public static void main(String[] args)
{
 System.out.println("Demon up and running");
 TestDemon d = new TestDemon();
 d.start();
}



public void run() {
 int x=0;
 try {
  while (true) {
   x++;
   sleep(60000);
   info="i am running since " + x + " minutes";
  }
 }
 catch (Exception e){
  // An interrupt during sleep ends the loop and the thread.
  return ;
 }
}

public void setInfo(String inf) {
    info = inf;
}

}
