<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>System rights</title></head>
<body>
<h1>System rights</h1>
<form method="post" action="AddSystemProtection.do">
<table>
<c:forEach var="right" items="${mainRights}">
<tr class="${right.level}">
<td><input type="radio" name="systemModule" value="${right.systemModule}"/></td>
<td style="white-space: pre"><c:out value="${right.label}"/></td>
<td><c:out value="${right.description}"/></td>
</tr>
</c:forEach>
</table>
<p>User or group <input name="userName"/> <label><input type="checkbox" name="isGroup" value="true"/> group</label>
<button type="submit">Grant</button></p>
</form>
</body>
</html>
