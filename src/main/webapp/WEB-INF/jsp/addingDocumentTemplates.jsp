<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Document templates</title></head>
<body>
<h1>Document templates of the activity <c:out value="${activityId}"/> in <c:out value="${processId}"/></h1>
<ul><c:forEach var="template" items="${alDocumentTemplates}"><li><c:out value="${template.templateName}: ${template.templatePath}"/></li></c:forEach></ul>
<h2>Document classes</h2>
<ul><c:forEach var="docClass" items="${alDocClasses}"><li><c:out value="${docClass.docClassName}"/></li></c:forEach></ul>
</body>
</html>
