<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Process rights</title></head>
<body>
<h1>Rights to the processes <c:out value="${procTypeId}"/></h1>
<table>
<tr><th>Holder</th><th>Group</th><th>Global</th><th>View</th><th>Create</th><th>Delete</th><th>Statistics</th><th>History</th><th>Export</th></tr>
<c:forEach var="row" items="${alProcessProtection}">
<tr><td><c:out value="${row.userName}"/></td><td>${row.isGroup}</td><td>${row.global}</td><td>${row.processView}</td><td>${row.processCreate}</td><td>${row.processDelete}</td><td>${row.processStats}</td><td>${row.processHist}</td><td>${row.export}</td></tr>
</c:forEach>
</table>
</body>
</html>
