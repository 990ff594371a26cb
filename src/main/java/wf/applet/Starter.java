/*
 * Applet entry point: it reads the host parameter, builds the MainFrame into its content pane, and
 * on closeIt sends the browser to applet.jsp in the code base directory.
 */
package wf.applet;

import java.net.URL;

import javax.swing.JApplet;

public class Starter extends JApplet
{

    public void init()
    {
        String host = getParameter("host");
        MainFrame mf = new MainFrame(this, host);
        mf.show();
        getContentPane().add(mf);
    }

    public void closeIt()
    {
        // destroy runs in finally, so the applet is torn down even if building the URL or showing
        // the page throws.
        try
        {
            System.out.println("Lade neue Seite");
            URL url = this.getCodeBase();
            String pfad = url.getPath();
            pfad += "applet.jsp";
            // resolve the path against the code base so protocol and host are kept
            url = new URL(url, pfad);
            System.out.println(url.toString());
            getAppletContext().showDocument(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            destroy();
        }
    }
}
