/*
 * Serves a PNG image generated from a stored calculation. The file parameter names a file under
 * the application directory, which is loaded with Berechnung.readFromFile, and the name parameter
 * selects which image getKWVerbauchsbild returns. If anything is missing or fails, the response
 * ends with an empty body.
 */
package util;

import java.io.File;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wf.air.Berechnung;

public class Picture extends HttpServlet implements Servlet
{

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
	                   throws ServletException, IOException
  {
	  this.service(request,response);
  }

  /**
   * HttpServlet routes every HTTP method to this overload, and doGet calls it too.
   */
  public void service(HttpServletRequest request, HttpServletResponse response)
                      throws ServletException, IOException
  {
    try
	  {
	    String file=request.getParameter("file");
		  String name=request.getParameter("name");

		  // no access to files outside the application directory
		  Berechnung berechnung=null;
		  String path=WebConfig.getAppDir()+"/"+file;
		  // The path must contain no ".." and its resolved form must lie under the app directory;
		  // otherwise nothing is loaded.
		  if(file!=null&&file.indexOf("..")<0&&isInsideAppDir(path))
		    berechnung=Berechnung.readFromFile(path);

      ServletOutputStream so = response.getOutputStream();
      response.setContentType("image/png");
      if(berechnung!=null)
      {
        byte[] bits=berechnung.getKWVerbauchsbild(name);
        if(bits!=null)
        {
          so.write(bits);
          so.flush();
        }
      }
      // The stream is closed even when nothing was written. Exceptions are swallowed, so the
      // client just receives whatever was sent before the failure.
      so.close();
	  }
	  catch(Exception e)
	  {}
  }

  /**
   * Walks up the canonical path's parents; a match with the canonical base, or the base itself,
   * counts as inside.
   */
  private static boolean isInsideAppDir(String path) throws IOException
  {
    File base=new File(WebConfig.getAppDir()+"/").getCanonicalFile();
    for(File f=new File(path).getCanonicalFile();f!=null;f=f.getParentFile())
    {
      if(f.equals(base))
        return true;
    }
    return false;
  }

}
