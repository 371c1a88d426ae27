package com.pritalio.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend servers (account, pay, game/invite, customer service, image bank, game-SDK server),
 * which cannot be had here: one small HTTP server on 127.0.0.1, the port the base URLs in res/values/config.xml name.
 * In-memory state; each endpoint does its work from the request. Unknown paths answer 404.
 */
public class StandInServer {
	public static final int PORT = 18765;
	public static final String GAME_CODE = "pritaliotest";

	/** An endpoint: the request's query and form fields in, the answer body out. */
	public interface Route {
		String answer(Map<String, String> params) throws Exception;
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** The pay server's product list: sku to price in USD. */
	private final Map<String, Double> products = new LinkedHashMap<String, Double>();
	private HttpServer server;

	public StandInServer() {
		products.put("pritalio.gem60", 0.99);
		products.put("pritalio.gem300", 4.99);
		route("/pay/googlePlay_getProductInfo.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				if (!GAME_CODE.equals(p.get("gameCode"))) {
					return new JSONObject().put("code", "1001").put("message", "unknown game").toString();
				}
				JSONObject info = new JSONObject();
				for (Map.Entry<String, Double> e : products.entrySet()) {
					info.put(e.getKey(), new JSONArray().put(e.getValue()));
				}
				return new JSONObject().put("code", "1000").put("productInfo", info).toString();
			}
		});
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange exchange) {
		try {
			Route route = routes.get(exchange.getRequestURI().getPath());
			byte[] body = route == null ? new byte[0] : route.answer(params(exchange)).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(route == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/** Query string and url-encoded form body, decoded. */
	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), map);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(read(exchange.getRequestBody()), "UTF-8"), map);
		}
		return map;
	}

	private static void decode(String encoded, Map<String, String> map) throws Exception {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
