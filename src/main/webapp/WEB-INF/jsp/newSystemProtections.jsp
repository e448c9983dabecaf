<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>System rights granted</title></head>
<body>
<h1>System rights granted</h1>
<c:if test="${showMessage and not empty message}"><p class="${messageType}"><c:out value="${message}"/></p></c:if>
<p>Optional rights offered: calendar ${showCalendarRight}, statistics ${showStatisticsRight}, user account ${showUserAccountRights},
views ${showViewRights}<c:if test="${not empty continueAdd}">; adding goes on</c:if></p>
<table>
<tr><th>Holder</th><th>Group</th><th>Right</th></tr>
<c:forEach var="right" items="${alSystemProtection}">
<tr><td><c:out value="${right.holder}"/></td><td>${right.group}</td><td><c:out value="${right.rightName}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
