<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Signed out</title></head>
<body>
<h1>You have signed out</h1>
</body>
</html>
