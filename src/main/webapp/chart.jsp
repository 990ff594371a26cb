<%@ page contentType="text/html; charset=UTF-8" import="java.nio.file.Files,java.nio.file.Paths" %><%
	// the day chart page FileDiagrammGenerator wrote; its paging links pass only the hours, so the
	// day file stays in the session
	if (request.getParameter("file") != null)
		session.setAttribute("file", request.getParameter("file"));
	String seite = "24_0_24_";
	if (request.getParameter("initStartTime") != null) {
		int start = Integer.parseInt(request.getParameter("initStartTime"));
		int ende = Integer.parseInt(request.getParameter("initEndTime"));
		seite = (ende - start + 1) + "_" + start + "_" + ende + "_";
	}
%><html><body>
<%= new String(Files.readAllBytes(Paths.get(application.getRealPath(""), "png", "chart_" + seite + session.getAttribute("file")))) %>
</body></html>
