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
	/** The app key the game's config carries (decoded), which signs every request. */
	public static final String APP_KEY = "pk7C1gGi0eU8oIc8EuN3";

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
	/** Member accounts by name: [password, email, userid]. */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	/** Third-party logins ("mac:id", "google:id", "fb:id", "evatar:id") to their userid. */
	private final Map<String, String> thirdParty = new HashMap<String, String>();
	/** Image bank: stored files by path, and the uploads by "roleId/type/timestamp" to their small and big paths. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String[]> images = new HashMap<String, String[]>();
	/** Game server: the menu switches, roles, recommend-code exchanges, shares and invites done, questions asked. */
	private final Map<String, String> menuSwitches = new LinkedHashMap<String, String>();
	private final Map<String, String> roles = new HashMap<String, String>();
	private final Map<String, String> exchanged = new HashMap<String, String>();
	private final java.util.List<String> sharesDone = new java.util.ArrayList<String>();
	private final Map<String, Integer> questions = new HashMap<String, Integer>();
	/** Pre-registration activation codes, and the devices they were used on. */
	private final Map<String, String> activations = new HashMap<String, String>();
	private int sequence;
	private long nextUserId = 10001;
	private HttpServer server;

	public StandInServer() {
		products.put("pritalio.gem60", 0.99);
		products.put("pritalio.gem300", 4.99);
		payRoutes();
		loginRoutes();
		imageRoutes();
		gameRoutes();
		gameSdkRoutes();
	}

	/** An account the login server already has (as if registered earlier). */
	public void addAccount(String name, String password, String email) {
		synchronized (accounts) {
			accounts.put(name, new String[] { password, email, newUserId() });
		}
	}

	/** Whether a role was reported as entering a server. */
	public boolean hasRole(String uid, String serverCode, String roleId) {
		synchronized (exchanged) {
			return roles.containsKey(uid + "/" + serverCode + "/" + roleId);
		}
	}

	/** Turns a menu item of the floating button on or off: announce, share, exchange, customerService. */
	public void setMenuSwitch(String item, boolean on) {
		menuSwitches.put(item, on ? "1" : "0");
	}

	/** The shares and invites the game server was told were done: "type/userId/activityCode/inviteCode". */
	public java.util.List<String> getSharesDone() {
		return sharesDone;
	}

	/** The recommend code the game server gives a user. */
	public static String recommendCode(String userId) throws Exception {
		return md5(GAME_CODE + userId).substring(0, 12).toUpperCase();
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
				// No payment is taken here: opening this page records an order at the product's
				// price and reports it on load to the app's molpay bridge, where a real web
				// payment page would first have the buyer pay.
				String orderId = next("MOL");
				synchronized (molOrders) {
					molOrders.put(orderId, price);
				}
				return "<html><body onload=\"PayReportAndroidJS.molpay('" + orderId + "')\">Order " + orderId
						+ "</body></html>";
			}
		});
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** A login answer: the user id, and a sign the game server can check. */
	private static String loggedIn(String code, String message, String userid, boolean isNew) throws Exception {
		String timestamp = String.valueOf(System.currentTimeMillis());
		return json("code", code, "message", message, "userid", userid, "timestamp", timestamp, "isNew",
				isNew ? "1" : "0", "sign", md5(APP_KEY + userid + timestamp));
	}

	/** Checks the signature md5(appKey + timestamp + signedId + gameCode) of a login request. */
	private static boolean signed(Map<String, String> p, String signedId) throws Exception {
		return md5(APP_KEY + p.get("timestamp") + p.get(signedId) + p.get("gameCode")).equals(p.get("signature"));
	}

	private synchronized String newUserId() {
		return String.valueOf(nextUserId++);
	}

	/** A request of the login server, answered while holding the accounts. */
	private abstract class AccountRoute implements Route {
		private final String signedId;

		AccountRoute(String signedId) {
			this.signedId = signedId;
		}

		public String answer(Map<String, String> p) throws Exception {
			if (signedId != null && !signed(p, signedId)) {
				return json("code", "1005", "message", "Signature error");
			}
			synchronized (accounts) {
				return work(p, p.get("loginName") == null ? null : accounts.get(p.get("loginName")));
			}
		}

		abstract String work(Map<String, String> p, String[] account) throws Exception;
	}

	/** The login server: member accounts, third-party logins and binding, and the member terms page. */
	private void loginRoutes() {
		AccountRoute login = new AccountRoute("loginName") {
			String work(Map<String, String> p, String[] account) throws Exception {
				if (account == null) {
					return json("code", "1001", "message", "No such account");
				}
				if (!account[0].equals(p.get("loginPwd"))) {
					return json("code", "1004", "message", "Wrong password");
				}
				return loggedIn("1000", "Logged in", account[2], false);
			}
		};
		route("/login/standard_login.shtml", login);
		route("/login/standard_register.shtml", new AccountRoute("loginName") {
			String work(Map<String, String> p, String[] account) throws Exception {
				if (account != null) {
					return json("code", "1002", "message", "This account already exists");
				}
				String userid = newUserId();
				accounts.put(p.get("loginName"), new String[] { p.get("loginPwd"), p.get("email"), userid });
				return loggedIn("1000", "Registered", userid, true);
			}
		});
		route("/login/standard_changePwd.shtml", new AccountRoute("loginName") {
			String work(Map<String, String> p, String[] account) throws Exception {
				if (account == null || !account[0].equals(p.get("loginPwd"))) {
					return json("code", "1004", "message", "Wrong account or old password");
				}
				account[0] = p.get("newPwd");
				return json("code", "1000", "message", "Password changed");
			}
		});
		route("/login/standard_findPwd.shtml", new AccountRoute("loginName") {
			String work(Map<String, String> p, String[] account) throws Exception {
				if (account == null || account[1] == null || !account[1].equalsIgnoreCase(p.get("email"))) {
					return json("code", "1001", "message", "The account and e-mail do not match");
				}
				return json("code", "1000", "message", "Your password was sent to " + account[1]);
			}
		});
		route("/login/standard_thirdPlateLogin.shtml", new AccountRoute("thirdPlateId") {
			String work(Map<String, String> p, String[] account) throws Exception {
				String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
				String userid = thirdParty.get(key);
				if (userid != null) {
					return loggedIn("1006", "Logged in", userid, false);
				}
				userid = newUserId();
				thirdParty.put(key, userid);
				return loggedIn("1000", "Account created", userid, true);
			}
		});
		route("/login/standard_bind.shtml", new AccountRoute("loginName") {
			String work(Map<String, String> p, String[] account) throws Exception {
				if (account != null) {
					return json("code", "1002", "message", "This account already exists");
				}
				String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
				String userid = thirdParty.get(key);
				if (userid == null) {
					userid = newUserId();
					thirdParty.put(key, userid);
				}
				accounts.put(p.get("loginName"), new String[] { p.get("loginPwd"), p.get("email"), userid });
				return loggedIn("1000", "Bound to " + p.get("loginName"), userid, false);
			}
		});
		route("/login/partner_login.shtml", new AccountRoute(null) {
			String work(Map<String, String> p, String[] account) throws Exception {
				return login.work(p, accounts.get(p.get("loginName")));
			}
		});
		route("/login/partner_thirdPlateLogin.shtml", new AccountRoute(null) {
			String work(Map<String, String> p, String[] account) throws Exception {
				String key = "evatar:" + p.get("loginid");
				boolean isNew = !thirdParty.containsKey(key);
				if (isNew) {
					thirdParty.put(key, newUserId());
				}
				return loggedIn("1000", "Logged in", thirdParty.get(key), isNew);
			}
		});
		route("/login/member_terms.shtml", new Route() {
			public String answer(Map<String, String> p) {
				return "<html><body><h3>Member terms</h3><p>Play fair and keep your account safe.</p></body></html>";
			}
		});
	}

	/** The image bank: multipart upload of a small and a big image, their URLs, and the stored files. */
	private void imageRoutes() {
		route("/imagebank/img/upload", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				if (!GAME_CODE.equals(p.get("gameCode")) || isEmpty(p.get("uid")) || isEmpty(p.get("roleId"))
						|| p.get("imgFile") == null || p.get("bigFile") == null) {
					return json("code", "1001", "message", "Upload refused");
				}
				String id = next("IMG");
				String[] paths = { "/imagebank/img/file/" + id + "_small.jpg", "/imagebank/img/file/" + id + "_big.jpg" };
				synchronized (files) {
					files.put(paths[0], p.get("imgFile").getBytes("ISO-8859-1"));
					files.put(paths[1], p.get("bigFile").getBytes("ISO-8859-1"));
					images.put(p.get("roleId") + "/" + p.get("type") + "/" + p.get("timestamp"), paths);
				}
				return json("code", "0000", "smallUrl", base() + paths[0], "bigUrl", base() + paths[1]);
			}
		});
		route("/imagebank/img/getUrl", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String[] paths;
				synchronized (files) {
					paths = images.get(p.get("roleId") + "/" + p.get("type") + "/" + p.get("timestamp"));
				}
				return paths == null ? json("code", "0000", "status", 0)
						: json("code", "0000", "status", 1, "smallUrl", base() + paths[0], "bigUrl", base() + paths[1]);
			}
		});
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String base() {
		return "http://127.0.0.1:" + PORT;
	}

	/** The game server (floating menu, announce, invites, codes, external pages), customer service, role reports. */
	private void gameRoutes() {
		for (String item : new String[] { "announce", "share", "exchange", "customerService" }) {
			setMenuSwitch(item, true);
		}
		activations.put("ACT2026A", null);
		activations.put("ACT2026B", null);
		route("/game/invite_getBtnStatus.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				if (!md5(APP_KEY + p.get("gameCode") + p.get("version")).equals(p.get("sign"))) {
					return json("code", "1005", "message", "Signature error");
				}
				JSONObject answer = new JSONObject().put("code", "1000").put("status", "1");
				for (Map.Entry<String, String> e : menuSwitches.entrySet()) {
					answer.put(e.getKey(), e.getValue());
				}
				return answer.toString();
			}
		});
		route("/game/invite_getAnnounceUrl.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				return json("code", "1000", "url", base() + "/game/page.shtml?name=announce&serverCode=" + p.get("serverCode"));
			}
		});
		route("/game/invite_getFbLineInvite.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String code = recommendCode(p.get("userId"));
				int invited = 0;
				synchronized (exchanged) {
					for (String used : exchanged.values()) {
						invited += used.equals(code) ? 1 : 0;
					}
				}
				JSONArray prizes = new JSONArray().put(new JSONObject().put("packageId", "P1").put("packageName", "Gems").put("qty", 10));
				return json("code", "1000", "recommCode", code, "content", "Join me! My recommend code: " + code,
						"inviteData", String.valueOf(invited),
						"fbSharePrize", new JSONObject().put("activityCode", "share01").put("prizes", prizes),
						"invitePrize", new JSONObject().put("activityCode", "invite01").put("prizes", prizes));
			}
		});
		Route inviteContent = new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String code = recommendCode(p.get("userId"));
				return json("code", "1000", "content", "Join me! My recommend code: " + code, "inviteCode", code,
						"url", base() + "/game/page.shtml?name=invite&code=" + code, "imgUrl", base() + "/game/icon.png");
			}
		};
		route("/game/invite_getInviteContent.shtml", inviteContent);
		route("/game/invite_getInviteContentS.shtml", inviteContent);
		route("/game/invite_shareInvite.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				synchronized (sharesDone) {
					sharesDone.add(p.get("type") + "/" + p.get("userId") + "/" + p.get("activityCode") + "/" + p.get("inviteCode"));
				}
				return json("code", "1000", "message", "Rewards sent to your mail");
			}
		});
		route("/game/invite_exchange.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String sn = p.get("sn") == null ? "" : p.get("sn").toUpperCase();
				synchronized (exchanged) {
					if (exchanged.containsKey(p.get("userId"))) {
						return json("code", "1002", "message", "You have already used a recommend code");
					}
					if (userOf(sn) == null || sn.equals(recommendCode(p.get("userId")))) {
						return json("code", "1001", "message", "This recommend code is not valid");
					}
					exchanged.put(p.get("userId"), sn);
				}
				return json("code", "1000", "message", "Exchanged: rewards sent to your mail");
			}
		});
		route("/game/twgame/getBtnUrl.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				JSONArray urls = new JSONArray();
				String[] names = { "fans", "bahamut", "official", "service" };
				for (int i = 0; i < names.length; i++) {
					urls.put(new JSONObject().put("type", i + 1).put("url", base() + "/game/page.shtml?name=" + names[i]));
				}
				return urls.toString();
			}
		});
		route("/game/page.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				return "<html><body><h3>" + p.get("name") + "</h3></body></html>";
			}
		});
		route("/cs/question.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String asker = p.get("userId") + "/" + p.get("roleId");
				if (p.get("content") != null) {
					synchronized (questions) {
						questions.put(asker, questions.containsKey(asker) ? questions.get(asker) + 1 : 1);
					}
				}
				return "<html><body><h3>Customer service</h3><p>" + p.get("roleName")
						+ "</p><form method=\"post\"><textarea name=\"content\"></textarea><input type=\"submit\"/></form></body></html>";
			}
		});
		route("/cs/replyStatus.do", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				Integer unread;
				synchronized (questions) {
					unread = questions.get(p.get("userId") + "/" + p.get("roleId"));
				}
				return json("code", "1000", "unread", unread == null ? 0 : unread);
			}
		});
		route("/login/role_serverLogin.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String key = p.get("uid") + "/" + p.get("serverCode") + "/" + p.get("roleId");
				synchronized (exchanged) {
					String known = roles.put(key, p.get("roleName"));
					roles.put(p.get("uid"), key);
					return known == null ? json("code", "1000", "message", "Role recorded")
							: json("code", "1006", "message", "Role already recorded");
				}
			}
		});
		route("/login/fb_checkActivityisOpen.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				return (GAME_CODE + "announce").equals(p.get("activityCode"))
						? json("code", "1000", "activityUrl", base() + "/game/page.shtml?name=activity")
						: json("code", "1001", "message", "No activity");
			}
		});
		route("/login/standard_preheatUsers.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				String code = p.get("activaTion");
				synchronized (activations) {
					if (!activations.containsKey(code)) {
						return json("code", "1001", "message", "This activation code is not valid");
					}
					if (activations.get(code) != null) {
						return json("code", "1002", "message", "This activation code was already used");
					}
					activations.put(code, p.get("equipmentCode"));
				}
				return json("code", "1000", "message", "Activated");
			}
		});
		route("/login/standard_checkIsBound.shtml", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				synchronized (activations) {
					return activations.containsValue(p.get("equipmentCode")) ? json("code", "1000", "message", "Activated")
							: json("code", "1001", "message", "Not activated");
				}
			}
		});
	}

	/** The user whose recommend code this is, among the users with a role. */
	private String userOf(String code) throws Exception {
		for (String key : roles.keySet()) {
			if (!key.contains("/") && recommendCode(key).equals(code)) {
				return key;
			}
		}
		return null;
	}

	/** The game-SDK server: the game's description, server list, notices by type and pay list, for the game 1001. */
	private void gameSdkRoutes() {
		final java.util.List<String> noticeTypes = java.util.Arrays.asList("general", "login", "activity", "update",
				"sdk_pop", "sdk_exit");
		route("/gamesdk/eve", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				checkGame(p);
				return json("gameId", p.get("gameId"), "platformId", p.get("platformId"), "name", "Pritalio Test");
			}
		});
		route("/gamesdk/servers", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				checkGame(p);
				return new JSONArray().put(new JSONObject().put("serverId", "s1").put("name", "Server 1").put("status", "open"))
						.put(new JSONObject().put("serverId", "s2").put("name", "Server 2").put("status", "busy")).toString();
			}
		});
		route("/gamesdk/notices", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				checkGame(p);
				if (!noticeTypes.contains(p.get("type"))) {
					throw new IllegalArgumentException("no notice type " + p.get("type"));
				}
				return new JSONArray().put(new JSONObject().put("type", p.get("type")).put("title", p.get("type") + " notice"))
						.toString();
			}
		});
		route("/gamesdk/payList", new Route() {
			public String answer(Map<String, String> p) throws Exception {
				checkGame(p);
				JSONArray list = new JSONArray();
				for (Map.Entry<String, Double> e : products.entrySet()) {
					list.put(new JSONObject().put("itemId", e.getKey()).put("price", e.getValue()));
				}
				return list.toString();
			}
		});
	}

	private static void checkGame(Map<String, String> p) {
		if (!"1001".equals(p.get("gameId")) || !"3001".equals(p.get("clientId"))) {
			throw new IllegalArgumentException("unknown game or client");
		}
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
			String path = exchange.getRequestURI().getPath();
			Route route = routes.get(path);
			byte[] file;
			synchronized (files) {
				file = files.get(path);
			}
			byte[] body = file != null ? file : route == null ? new byte[0] : route.answer(params(exchange)).getBytes("UTF-8");
			boolean html = body.length > 0 && body[0] == '<';
			exchange.getResponseHeaders().set("Content-Type", file != null ? "image/jpeg"
					: (html ? "text/html" : "application/json") + "; charset=UTF-8");
			exchange.sendResponseHeaders(route == null && file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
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

	/** Query string, and the url-encoded or multipart form body; a file part's bytes are kept as ISO-8859-1 text. */
	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), map);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(exchange.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : new String(body, "ISO-8859-1").split(java.util.regex.Pattern.quote(boundary))) {
				int headerEnd = part.indexOf("\r\n\r\n");
				int nameAt = part.indexOf("name=\"");
				if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
					continue;
				}
				String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				String value = part.substring(headerEnd + 4, part.length() - 2);
				map.put(name, part.substring(0, headerEnd).contains("filename=") ? value
						: new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		} else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, "UTF-8"), map);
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
