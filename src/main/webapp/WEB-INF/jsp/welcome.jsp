<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Welcome</title></head>
<body>
<h1>Welcome</h1>
<p>Sign in through <code>/api/authentication/login</code>.</p>
<c:if test="${not empty message}"><p><c:out value="${message}"/></p></c:if>
</body>
</html>
