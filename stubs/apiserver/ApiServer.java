// Stand-in for the game's API server: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
// answering the three actions the app posts. Point the app at url() with -Dgm.api.url.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
	private final HttpServer server;
	/** Issued token → the openid it was made from. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final AtomicInteger orders = new AtomicInteger();

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/index.php";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = answer(form).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(Map<String, String> form) {
		switch (form.getOrDefault("action", "")) {
			case "user.login_from_ysdk": {
				String openid = form.getOrDefault("openid", "");
				if (openid.isEmpty()) {
					return "{\"status\":false,\"message\":\"no openid\"}";
				}
				String token = "tk-" + openid;
				tokens.put(token, openid);
				return "{\"status\":true,\"token\":\"" + token + "\"}";
			}
			case "game.info": {
				String openid = tokens.get(form.getOrDefault("token", ""));
				if (openid == null) {
					return "{\"status\":false,\"message\":\"bad token\"}";
				}
				return "{\"status\":true,\"down_url\":\"" + url().replace("api/index.php", "game/?openid=") + openid + "\"}";
			}
			case "order.pay_from_ysdk":
				if (form.containsKey("pay_succ")) {
					return "{\"status\":true,\"order_id\":\"" + orders.incrementAndGet() + "\"}";
				}
				return "{\"status\":false}";
			default:
				return "{\"status\":false,\"message\":\"unknown action\"}";
		}
	}
}
