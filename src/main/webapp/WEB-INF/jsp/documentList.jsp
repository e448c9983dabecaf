<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Documents</title></head>
<body>
<h1>Documents</h1>
<p>Searched by:<c:forEach var="index" items="${alIndecies}"> <c:out value="${index.indexName}"/></c:forEach></p>
<p>Class or set <c:out value="${docclassId}"/>, <c:out value="${pageSize}"/> shown</p>
<table>
<tr><th>Document</th><th>Class</th><th>File</th><th>Indices</th></tr>
<c:forEach var="document" items="${alDocuments}">
<tr><td>${document.LDocumentId}</td><td><c:out value="${document.LDocClassName}"/></td><td>${document.LFileId}</td>
<td><c:forEach var="index" items="${document.alIndecies}"><c:out value="${index.value}"/>; </c:forEach></td></tr>
</c:forEach>
</table>
</body>
</html>
