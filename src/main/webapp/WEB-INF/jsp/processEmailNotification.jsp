<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>E-mail notifications</title></head>
<body>
<h1>E-mail notifications of <c:out value="${processPackageId} ${procTypeId}"/></h1>
<h2>Activities</h2>
<ul><c:forEach var="activity" items="${activities}"><li><c:out value="${activity[0]}: ${activity[1]}"/></li></c:forEach></ul>
<h2>Variables</h2>
<ul><c:forEach var="variable" items="${variables}"><li><c:out value="${variable.id}: ${variable.name}"/></li></c:forEach></ul>
<h2>Notifications</h2>
<table>
<tr><th>Name</th><th>Subject</th><th>Template</th><th>Condition</th><th>Variable</th><th>Value</th><th>Recipients</th><th>Activities</th><th>To the performer</th><th>Not on weekends</th><th>Not on holidays</th></tr>
<c:forEach var="n" items="${alNotificationInfo}">
<tr><td><c:out value="${n.m_sNotificationDefName}"/></td><td><c:out value="${n.m_sNotificationDefSubject}"/></td><td><c:out value="${n.m_sNotificationDefTemplatePath}"/></td><td><c:out value="${n.m_sNotificationDefConditionType}"/></td><td><c:out value="${n.m_sNotificationDefConditionVarName}"/></td><td><c:out value="${n.m_sNotificationDefConditionVal}"/></td><td><c:out value="${n.m_sNotificationDefRecipients}"/></td><td><c:out value="${n.m_sNotificationDefActivityDefIds}"/></td><td><c:out value="${n.m_sNotificationDefRecipientPerformer}"/></td><td><c:out value="${n.m_sNotificationDefDontSendOnWeekends}"/></td><td><c:out value="${n.m_sNotificationDefDontSendOnHolidaysAndDaysOff}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
