<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>New activity notification</title></head>
<body>
<h1>New notification of the activity <c:out value="${activityId}"/> in <c:out value="${procTypeId}"/></h1>
</body>
</html>
