/*
 * Replays a fixed log file into control.verbrauchseries for testing. The constructor loads every
 * entry and the header date before starting, and run then adds one point per entry about a
 * millisecond apart. The thread ends once the entries run out.
 */
package wf.applet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.Second;

import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class TestThread extends Thread
{

    BinEntry[] entries = null;
    Date heute;
    AppletControler control;
    double testdata = 1.0;
    String date;
    int year;
    int month;
    int day;

    public TestThread(AppletControler control)
    {
        this.control = control;
        load();
        start();
    }

    public void run()
    {
        int x = 0;
        Second sec = new Second(1,0,0, day,month,year);
        Second sec1 = new Second(1,0,0,day+1,month,year);
        while(true)
        {
            try
            {
                while (true)
                {

                    // When x passes the last entry, this access throws; the catch prints the trace
                    // and returns, ending the thread.
                    BinEntry en = entries[x];
                    Time t = new Time(en.getTime());
                    // The consumption field is parsed as hexadecimal, and subtracting x lowers
                    // each value by its index.
                    int v = Integer.parseInt(en.getVerbrauch(),16);
                    double val = (double)v-x;
                    Second sec2 = new Second();
                    System.out.println(sec2.getStart());
                    // The first point is added as null, so the series begins with a gap.
                    if(x ==0) control.verbrauchseries.addOrUpdate(new Millisecond(), null);
                    else control.verbrauchseries.addOrUpdate(new Millisecond(), val);
                    System.out.println(t.getTimeString()+"::"+val);
                    x++;
                    sleep(1);
                }
            }
            catch(Exception e)
            {
               e.printStackTrace();
               return;
            }

             }
    }

    private void load()
    {
        BinReader file = new BinReader("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060724.LOG");
        file.loadAll();
        entries = file.getEntries();
        date = file.getHead().getDatum();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try
        {
            heute = format.parse(date);
            // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1; if
            // parsing fails, year, month and day stay 0.
            year = heute.getYear()+1900;
            month = heute.getMonth()+1;
            day = heute.getDate();
            System.out.println(year+":"+month+":"+day);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
