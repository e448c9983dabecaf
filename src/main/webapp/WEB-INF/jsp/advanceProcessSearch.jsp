<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Process search</title></head>
<body>
<h1>Process search</h1>
<c:if test="${not empty message}"><p class="${processaction}"><c:out value="${message}"/></p></c:if>
</body>
</html>
