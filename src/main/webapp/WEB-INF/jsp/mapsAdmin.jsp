<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Process maps</title></head>
<body>
<h1>Process maps</h1>
</body>
</html>
