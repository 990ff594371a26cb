<%@ page contentType="text/html; charset=UTF-8" import="java.io.File,java.nio.file.Files" %><%
	// the day chart page FileDiagrammGenerator wrote; its paging links pass only the hours, so the
	// day file stays in the session
	if (request.getParameter("file") != null)
		session.setAttribute("file", new File(request.getParameter("file")).getName());
	String seite = "24_0_24_";
	if (request.getParameter("initStartTime") != null) {
		int start = Integer.parseInt(request.getParameter("initStartTime"));
		int ende = Integer.parseInt(request.getParameter("initEndTime"));
		seite = (ende - start + 1) + "_" + start + "_" + ende + "_";
	}
	File f = new File(application.getRealPath("") + "/png/chart_" + seite + session.getAttribute("file"));
	if (!f.isFile()) {
		response.sendError(404);
		return;
	}
%><html><body>
<%= new String(Files.readAllBytes(f.toPath())) %>
</body></html>
