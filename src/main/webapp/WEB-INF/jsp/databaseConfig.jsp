<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Database setup</title></head>
<body>
<h1>Database setup</h1>
<form method="post" action="/api/init/database/embedded">
    <button type="submit">Keep the embedded database</button>
</form>
<h2>Standalone database</h2>
<form id="standalone">
    <label>JDBC URL <input name="url" value="jdbc:postgresql://localhost:5432/pwfl"></label>
    <label>User <input name="username"></label>
    <label>Password <input name="password" type="password"></label>
    <button type="submit">Use this database</button>
</form>
<p id="result"></p>
<script>
document.getElementById('standalone').onsubmit = function (event) {
    event.preventDefault();
    var form = event.target;
    fetch('/api/init/database/standalone', {
        method: 'POST',
        headers: {'Content-Type': 'application/json'},
        body: JSON.stringify({url: form.url.value, username: form.username.value, password: form.password.value})
    }).then(function (response) { return response.text(); })
      .then(function (text) { document.getElementById('result').textContent = text; });
};
</script>
</body>
</html>
