<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<jsp:useBean id="processSearch" class="com.valdador.pwfl.search.results.AdvanceProcessSearchResultView"/>
<c:set var="rows" value="${processSearch.search(pageContext.request)}"/>
<!DOCTYPE html>
<html>
<head><title>Process search</title></head>
<body>
<h1>Process search <c:out value="${searchId}"/></h1>
<c:if test="${not empty viewId}"><p>View <c:out value="${viewId}"/></p></c:if>
<form id="search" data-started="${auditStartDate}" data-redirect="<c:out value='${redirectUrl}'/>">
<input type="hidden" name="searchFormModel" value="<c:out value='${encodedSearchFormModel}'/>"/>
</form>
<table id="results">
<tr><c:forEach items="${processSearch.columns}" var="column"><th><c:out value="${column.columnHeader}"/></th></c:forEach></tr>
<c:forEach items="${rows}" var="row">
<tr><c:forEach items="${processSearch.columns}" var="column"><td><c:out value="${row[column.id]}"/></td></c:forEach></tr>
</c:forEach>
</table>
</body>
</html>
