<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Process search</title></head>
<body>
<h1>Process search <c:out value="${searchId}"/></h1>
<c:if test="${not empty viewId}"><p>View <c:out value="${viewId}"/></p></c:if>
<form id="search" data-started="${auditStartDate}" data-redirect="<c:out value='${redirectUrl}'/>">
<input type="hidden" name="searchFormModel" value="<c:out value='${encodedSearchFormModel}'/>"/>
</form>
</body>
</html>
