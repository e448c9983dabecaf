<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Document sets</title></head>
<body>
<h1>Document sets</h1>
<table>
<c:forEach var="link" items="${alLinks}">
<tr><td><c:out value="${link.name}"/></td><td><c:out value="${link.description}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
