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
	/** Google orders by order id: [sku, userId, delivered purchase token or null]. */
	private final Map<String, String[]> orders = new HashMap<String, String[]>();
	/** Web (MOL) orders by order id: their price in USD. */
	private final Map<String, Double> molOrders = new HashMap<String, Double>();
	private int sequence;
	private HttpServer server;

	public StandInServer() {
		products.put("pritalio.gem60", 0.99);
		products.put("pritalio.gem300", 4.99);
		payRoutes();
	}

	private static String json(Object... keyValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.put((String) keyValues[i], keyValues[i + 1]);
		}
		return o.toString();
	}

	private synchronized String next(String prefix) {
		return prefix + (++sequence);
	}

	/** The pay server: product list, orders, purchase delivery, and its web pages. */
	private void payRoutes() {
		route("/pay/googlePlay_getProductInfo.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				if (!GAME_CODE.equals(p.get("gameCode"))) {
					return json("code", "1001", "message", "unknown game");
				}
				JSONObject info = new JSONObject();
				for (Map.Entry<String, Double> e : products.entrySet()) {
					info.put(e.getKey(), new JSONArray().put(e.getValue()));
				}
				return json("code", "1000", "productInfo", info);
			}
		});
		route("/pay/googlePlay_getGoodsId.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				StringBuilder goods = new StringBuilder();
				if (GAME_CODE.equals(p.get("gameCode"))) {
					for (String sku : products.keySet()) {
						goods.append(goods.length() == 0 ? "" : ",").append(sku);
					}
				}
				return json("goods", goods.toString());
			}
		});
		route("/pay/googlePlay_createOrder.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				if (!GAME_CODE.equals(p.get("gameCode")) || !products.containsKey(p.get("sku"))) {
					return json("result", "1001", "msg", "This product is not on sale: " + p.get("sku"));
				}
				if (p.get("userId") == null || p.get("userId").isEmpty()) {
					return json("result", "1002", "msg", "Please log in first");
				}
				String orderId = next("EF");
				synchronized (orders) {
					orders.put(orderId, new String[] { p.get("sku"), p.get("userId"), null });
				}
				return json("result", "0000", "msg", "", "orderId", orderId, "ggmid", next("GG"));
			}
		});
		route("/pay/googlePlay_verifyPurchase.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				JSONObject purchase = new JSONObject(p.get("purchaseData"));
				String orderId = new JSONObject(purchase.optString("developerPayload", "{}")).optString("orderId");
				String token = purchase.optString("purchaseToken");
				synchronized (orders) {
					String[] order = orders.get(orderId);
					if (order == null || !order[0].equals(purchase.optString("productId"))
							|| purchase.optInt("purchaseState", -1) != 0) {
						return json("code", "1002", "message", "This purchase does not match an order");
					}
					if (order[2] != null && !order[2].equals(token)) {
						return json("code", "1003", "message", "This order was already delivered");
					}
					order[2] = token;
				}
				return json("code", "1000", "message", "delivered", "orderId", orderId);
			}
		});
		route("/pay/mol_getPayFinishData.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				Double money;
				synchronized (molOrders) {
					money = molOrders.get(p.get("efunOrderId"));
				}
				return money == null ? json("code", "1001", "message", "no such order")
						: json("code", "1000", "money", money, "currency", "USD");
			}
		});
		route("/pay/googlePlay_goodsList.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				StringBuilder page = new StringBuilder("<html><body><h3>Google Play</h3>");
				for (Map.Entry<String, Double> e : products.entrySet()) {
					page.append("<p><a href=\"pritalio://buy?sku=").append(e.getKey()).append("\">").append(e.getKey())
							.append(" USD ").append(e.getValue()).append("</a></p>");
				}
				return page.append("</body></html>").toString();
			}
		});
		route("/pay/web_otherPay.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				StringBuilder page = new StringBuilder("<html><body><h3>MOL</h3>");
				for (Map.Entry<String, Double> e : products.entrySet()) {
					page.append("<p><a href=\"web_molPay.shtml?sku=").append(e.getKey()).append("\">")
							.append(e.getKey()).append(" USD ").append(e.getValue()).append("</a></p>");
				}
				return page.append("</body></html>").toString();
			}
		});
		route("/pay/web_molPay.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				Double price = products.get(p.get("sku"));
				if (price == null) {
					return "<html><body>This product is not on sale</body></html>";
				}
				String orderId = next("MOL");
				synchronized (molOrders) {
					molOrders.put(orderId, price);
				}
				return "<html><body onload=\"PayReportAndroidJS.molpay('" + orderId + "')\">Order " + orderId
						+ "</body></html>";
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
			boolean html = body.length > 0 && body[0] == '<';
			exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=UTF-8");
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
