<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Disconnected</title></head>
<body>
<h1>Your session has ended</h1>
</body>
</html>
