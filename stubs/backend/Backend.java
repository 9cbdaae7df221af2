// Stand-in for the app's backend (getrecharge/registration.php, login.php and plans.php), which can't be had here:
// a small HTTP server on the JDK's com.sun.net.httpserver that keeps its users in memory.
// Start: java stubs/backend/Backend.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {

	public static final Map<String, String[]> PLANS = Map.of(
		"bsnl", new String[] {"Rs 97: 2GB/day, 18 days", "Rs 187: 2GB/day, 28 days"},
		"idea", new String[] {"Rs 155: 1GB, 24 days", "Rs 299: 1.5GB/day, 28 days"},
		"reliance", new String[] {"Rs 149: 1GB/day, 20 days", "Rs 666: 1.5GB/day, 84 days"},
		"vodafone", new String[] {"Rs 179: 2GB, 28 days", "Rs 359: 2GB/day, 28 days"},
		"airtel", new String[] {"Rs 199: 2GB, 28 days", "Rs 839: 2GB/day, 84 days"},
		"docomo", new String[] {"Rs 49: 300MB, 7 days", "Rs 99: 1GB, 14 days"});

	// email -> the posted user (name, mobile_no, email, password, confirm_password); one thread serves all requests
	final Map<String, Map<String, String>> users = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		Backend backend = new Backend();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getrecharge/", backend::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		String email = form.get("email"), password = form.get("password"), answer;
		switch (exchange.getRequestURI().getPath()) {
		case "/getrecharge/registration.php":
			answer = value(email != null && password != null && password.equals(form.get("confirm_password"))
				&& users.putIfAbsent(email, form) == null);
			break;
		case "/getrecharge/login.php":
			answer = value(password != null && users.containsKey(email) && password.equals(users.get(email).get("password")));
			break;
		case "/getrecharge/plans.php":
			StringBuilder plans = new StringBuilder();
			for (String plan : PLANS.getOrDefault(form.getOrDefault("company_name", ""), new String[0])) {
				plans.append(plans.length() == 0 ? "" : ",").append("{\"plan\":\"").append(plan).append("\"}");
			}
			answer = "[" + plans + "]";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String value(boolean success) {
		return "{\"value\":\"" + (success ? "success" : "failure") + "\"}";
	}
}
