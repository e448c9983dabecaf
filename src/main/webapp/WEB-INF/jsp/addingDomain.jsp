<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>New domain</title></head>
<body>
<h1>New domain</h1>
<form>
<c:forEach var="field" items="usernameMapping,firstnameMapping,lastnameMapping,emailMapping,memberMapping,memberOfMapping,userAttributeMapping,groupAttributeMapping,numberMapping">
<p><label><c:out value="${field}"/> <input name="${field}" value="<c:out value='${domainForm[field]}'/>"/></label></p>
</c:forEach>
</form>
</body>
</html>
