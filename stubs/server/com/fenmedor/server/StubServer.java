/*
 * Stand-in for the app's REST server (<base>/Services/Service.svc/<Call>) and for the map web
 * services the app calls (place autocomplete, place details and reverse geocoding, in the JSON
 * shape of Google's web services). A small HTTP server on 127.0.0.1 that keeps its state in
 * memory. Drivers and places come from drivers.json and places.json in the folder named by the
 * system property stubserver.data (default stubs/server, relative to the working directory).
 *
 * Nothing in the app plays the driver, so the driver's steps on a request are taken here, by
 * whoever runs the server (GET or POST; plain-text reply "ok", or the reason it was refused):
 *   /driver/accept/<requestId>[?lat=..&lng=..]    accept, being at lat/lng (default: where the driver is)
 *   /driver/start/<requestId>                     start the journey at the pickup
 *   /driver/end/<requestId>?fare=..&distance=..[&lat=..&lng=..]
 *                                                 end the journey (default end: the place named as
 *                                                 destination, else where the driver is)
 *   /driver/cancel/<requestId>                    cancel by the driver, before the start
 *   /driver/requests                              one line per request: id, state, driver, pickup
 * Tests call the same steps as methods: driverAccept, driverStart, driverEnd, driverCancel.
 *
 * Start: java -cp <classes>:<gson.jar> com.fenmedor.server.StubServer [port]   (default 8099)
 */
package com.fenmedor.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

public class StubServer {

	/** A free driver this close to the pickup (km) can get the request. */
	static final double RANGE_KM = 5;
	/** The reverse geocoder names the nearest place within this distance (km). */
	static final double ADDRESS_RANGE_KM = 50;

	static final String WAITING = "Waiting for driver", ACCEPTED = "Confirmed", STARTED = "Started",
			ENDED = "Completed", CANCELLED = "Cancelled";

	static class Customer {
		int id;
		String name, contactNo, email, password, refcode, code;
		String emergencyName = "", emergencyNo = "";
		/** The IMEI the session is bound to; null: no session. */
		String imei;
		boolean validated;
		double lat, lng;
	}

	static class Driver {
		int id;
		String name, contactNo, taxiNo, licenceNo, photo;
		double lat, lng;
		transient Request request;
	}

	static class Place {
		String place_id, name, formatted_address;
		double lat, lng;
	}

	static class Request {
		int id;
		Customer customer;
		Driver driver;
		String state, address, comment, narration = "", canceledby = "";
		double pickLat, pickLng, driverLat, driverLng, startLat, startLng, endLat, endLng, fare, distance;
		Date requested, confirmed, started, ended, cancelled;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final int wantedPort;
	private final List<Driver> drivers;
	private final List<Place> places;
	private final List<Customer> customers = new ArrayList<Customer>();
	private final Map<Integer, Request> requests = new LinkedHashMap<Integer, Request>();
	/** Bodies received by JourneySOS, SendFeedback, SendReportIssuses and CabRequestDetails, by call. */
	private final Map<String, List<JsonObject>> received = new HashMap<String, List<JsonObject>>();
	private HttpServer server;

	public StubServer(int port) {
		wantedPort = port;
		File dir = new File(System.getProperty("stubserver.data", "stubs/server"));
		drivers = load(new File(dir, "drivers.json"), Driver[].class);
		places = load(new File(dir, "places.json"), Place[].class);
	}

	private <T> List<T> load(File file, Class<T[]> type) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return new ArrayList<T>(Arrays.asList(gson.fromJson(reader, type)));
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + file.getAbsolutePath()
					+ " (set -Dstubserver.data=<folder of drivers.json>)", e);
		}
	}

	/** Starts listening on 127.0.0.1 and returns the port (a free one when 0 was given). */
	public synchronized int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort), 0);
		server.createContext("/", this::handle);
		server.start();
		return port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		s.start();
		System.out.println(s.baseUrl());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = text(ex.getRequestBody().readAllBytes());
		String reply;
		int code = 200;
		try {
			synchronized (this) {
				int svc = path.indexOf("/Service.svc/");
				if (path.startsWith("/driver/")) {
					reply = driverStep(path.substring(8).split("/"), q);
					code = reply.equals("ok") || path.equals("/driver/requests") ? 200 : 409;
				} else if (path.startsWith("/maps/api/")) {
					reply = maps(path.substring(10), q);
				} else if (svc >= 0) {
					String[] call = path.substring(svc + 13).split("/", 2);
					reply = service(call[0], call.length > 1 ? call[1] : "", q, body);
				} else {
					reply = null;
				}
			}
			if (reply == null) {
				code = 404;
				reply = "no such call: " + path;
			}
		} catch (RuntimeException e) {
			code = 400;
			reply = "bad request: " + e;
		}
		System.err.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (reply.startsWith("<html>") ? "text/html"
				: code == 200 && !path.startsWith("/driver/") ? "application/json" : "text/plain") + "; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Apache HttpClient 4.0's StringEntity sends ISO-8859-1, curl sends UTF-8. */
	private static String text(byte[] bytes) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double dbl(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static int num(JsonObject o, String key) {
		return (int) dbl(o, key);
	}

	/** Adds name/value pairs; a null value is left out, as Gson leaves out null fields. */
	private static JsonObject put(JsonObject o, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v != null) {
				o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
						: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
			}
		}
		return o;
	}

	private String quote(String s) {
		return gson.toJson(s);
	}

	private String wrap(String name, JsonElement value) {
		return gson.toJson(put(new JsonObject(), name, value));
	}

	// ---- the app's calls ----

	private String service(String call, String arg, Map<String, String> q, String body) {
		JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
		String[] args = arg.split(",");
		if (call.equals("JourneySOS") || call.equals("SendFeedback") || call.equals("SendReportIssuses")
				|| call.equals("CabRequestDetails")) {
			received.computeIfAbsent(call, k -> new ArrayList<JsonObject>()).add(in);
		}
		switch (call) {
		case "CustomerRegistration":
			return quote(register(str(in, "contactNo"), str(in, "customerName"), str(in, "emailId"),
					str(in, "password"), str(in, "refcode")));
		case "Validatecustomer":
			return wrap("ValidatecustomerResult", new JsonPrimitive(validateCustomer(Integer.parseInt(args[0]), args[1])));
		case "CustomerLogin":
			return wrap("CustomerLoginResult", login(str(in, "emailId"), str(in, "password"), str(in, "imei")));
		case "LogoutCustomer":
			return quote(logout(Integer.parseInt(arg)));
		case "UserPing":
			return quote(ping(num(in, "CustomerId"), str(in, "Imei"), dbl(in, "lat"), dbl(in, "lng")));
		case "CabRequest":
			if (str(in, "type").equals("cancel")) {
				return quote(cancel(num(in, "Id"), str(in, "narration")));
			}
			return quote(book(num(in, "customerId"), dbl(in, "setpickuplocation_Latitude"),
					dbl(in, "setpickuplocation_Longitude"), str(in, "setpickuplocation_address"), str(in, "comment")));
		case "CabRequestDetails":
			return wrap("CabRequestDetailsResult", details(requests.get(Integer.parseInt(arg))));
		case "ResendcustomerRequest":
			return wrap("ResendcustomerRequestResult", details(requests.get(Integer.parseInt(arg))));
		case "JourneySOS":
			return quote(String.valueOf(requests.containsKey(num(in, "journeyId"))));
		case "SendFeedback":
			return quote(String.valueOf(requests.containsKey(num(in, "requestid"))));
		case "SendReportIssuses":
			return quote("Mail Sent");
		case "GetCustomerJourneryRecords": {
			List<Request> list = new ArrayList<Request>(requests.values());
			JsonArray rides = new JsonArray();
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).customer.id == Integer.parseInt(arg)) {
					rides.add(ride(list.get(i)));
				}
			}
			return wrap("GetCustomerJourneryRecordsResult", rides);
		}
		case "UpdateCustomerInfo":
			return quote(updateCustomer(in));
		case "GetNearByCabs": {
			JsonArray cabs = new JsonArray();
			for (Driver d : freeDrivers(Double.parseDouble(args[0]), Double.parseDouble(args[1]))) {
				cabs.add(put(new JsonObject(), "latitude", d.lat, "longitude", d.lng));
			}
			return wrap("GetNearByCabsResult", cabs);
		}
		case "ForgotPassword":
			return forgotPassword(q.getOrDefault("emailId", "").trim(), q.getOrDefault("password", ""));
		default:
			return null;
		}
	}

	/** "<id>_<code>", or "Mobil No or email id already exist" (the text the app compares). */
	public synchronized String register(String contactNo, String name, String email, String password, String refcode) {
		if (taken(null, email, contactNo)) {
			return "Mobil No or email id already exist";
		}
		Customer c = new Customer();
		c.id = customers.size() + 1;
		c.contactNo = contactNo;
		c.name = name;
		c.email = email;
		c.password = password;
		c.refcode = refcode;
		c.code = newCode();
		customers.add(c);
		return c.id + "_" + c.code;
	}

	private boolean taken(Customer self, String email, String contactNo) {
		for (Customer c : customers) {
			if (c != self && (c.email.equalsIgnoreCase(email) || c.contactNo.equals(contactNo))) {
				return true;
			}
		}
		return false;
	}

	/** type "validate" marks the customer validated, "request" gives a new code; "validated" once done. */
	public synchronized String validateCustomer(int id, String type) {
		Customer c = customer(id);
		if (c == null) {
			return "false";
		}
		if (type.equals("validate")) {
			c.validated = true;
		}
		if (c.validated) {
			return "validated";
		}
		c.code = newCode();
		return c.code;
	}

	private String newCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	private Customer customer(int id) {
		return id >= 1 && id <= customers.size() ? customers.get(id - 1) : null;
	}

	private Customer byEmail(String email) {
		for (Customer c : customers) {
			if (c.email.equalsIgnoreCase(email)) {
				return c;
			}
		}
		return null;
	}

	/** Password "null" is a social sign-in: the e-mail alone. A login binds the session to the IMEI. */
	private JsonObject login(String email, String password, String imei) {
		Customer c = byEmail(email);
		if (c == null || !(password.equals("null") || password.equals(c.password))) {
			return put(new JsonObject(), "Status", "false");
		}
		if (!c.validated) {
			return user(c, "notvalidated");
		}
		if (c.imei != null && !c.imei.equals(imei)) {
			return put(new JsonObject(), "Status", "Session is active");
		}
		c.imei = imei;
		return user(c, "true");
	}

	private JsonObject user(Customer c, String status) {
		return put(new JsonObject(), "Status", status, "CustomerId", String.valueOf(c.id), "ContactNo", c.contactNo,
				"CustomerName", c.name, "EmailId", c.email, "Password", c.password,
				"Emergencycontactname", c.emergencyName, "Emergencycontactno", c.emergencyNo);
	}

	private String logout(int id) {
		Customer c = customer(id);
		if (c == null) {
			return "false";
		}
		c.imei = null;
		return "true";
	}

	/** Empty fields keep the stored value; e-mail and phone stay unique. */
	private String updateCustomer(JsonObject in) {
		Customer c = customer(Integer.parseInt(str(in, "CustomerId")));
		if (c == null) {
			return "false";
		}
		if (taken(c, str(in, "EmailId"), str(in, "ContactNo"))) {
			return "Mobil No or email id already exist";
		}
		c.contactNo = or(str(in, "ContactNo"), c.contactNo);
		c.name = or(str(in, "CustomerName"), c.name);
		c.email = or(str(in, "EmailId"), c.email);
		c.password = or(str(in, "Password"), c.password);
		c.emergencyName = or(str(in, "Emergencycontactname"), c.emergencyName);
		c.emergencyNo = or(str(in, "Emergencycontactno"), c.emergencyNo);
		return "true";
	}

	private static String or(String value, String old) {
		return value.isEmpty() ? old : value;
	}

	/** "logout" when the session is on another IMEI, "2-<id>" while a request has its driver, else "ok". */
	private String ping(int id, String imei, double lat, double lng) {
		Customer c = customer(id);
		if (c == null) {
			return "ok";
		}
		if (lat != 0 || lng != 0) {
			c.lat = lat;
			c.lng = lng;
		}
		if (c.imei != null && !c.imei.equals(imei)) {
			return "logout";
		}
		for (Request r : requests.values()) {
			if (r.customer == c && (r.state.equals(ACCEPTED) || r.state.equals(STARTED))) {
				return "2-" + r.id;
			}
		}
		return "ok";
	}

	/** The nearest free driver in range gets the request: "<request id>"; none: the app's exact text. */
	private String book(int customerId, double lat, double lng, String address, String comment) {
		Customer c = customer(customerId);
		if (c == null) {
			return "false";
		}
		List<Driver> free = freeDrivers(lat, lng);
		if (free.isEmpty()) {
			return "No driver avaiable currently";
		}
		Request r = new Request();
		r.id = requests.size() + 1;
		r.customer = c;
		r.driver = free.get(0);
		r.driver.request = r;
		r.state = WAITING;
		r.pickLat = lat;
		r.pickLng = lng;
		r.address = address;
		r.comment = comment;
		r.requested = new Date();
		requests.put(r.id, r);
		return String.valueOf(r.id);
	}

	private String cancel(int id, String narration) {
		Request r = requests.get(id);
		if (r == null || r.state.equals(ENDED)) {
			return "false";
		}
		if (!r.state.equals(CANCELLED)) {
			cancel(r, "customer");
			r.narration = narration;
		}
		return "true";
	}

	private void cancel(Request r, String by) {
		r.state = CANCELLED;
		r.canceledby = by;
		r.cancelled = new Date();
		if (r.driver.request == r) {
			r.driver.request = null;
		}
	}

	/** Free drivers within RANGE_KM of the position, nearest first. */
	private List<Driver> freeDrivers(double lat, double lng) {
		return drivers.stream().filter(d -> d.request == null && km(lat, lng, d.lat, d.lng) <= RANGE_KM)
				.sorted(Comparator.comparingDouble(d -> km(lat, lng, d.lat, d.lng))).collect(Collectors.toList());
	}

	/** Great-circle distance (haversine). */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The format the ride list parses. */
	private static String date(Date d) {
		return d == null ? null : new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(d);
	}

	private static long minutes(Request r) {
		return Math.round((r.ended.getTime() - r.started.getTime()) / 60000.0);
	}

	/**
	 * ResendcustomerRequestResult as the app reads it: driver and its position once accepted,
	 * start once started, end, fare (int) and distance (int) once ended; unset coordinates stay 0
	 * and canceledby is "" unless cancelled.
	 */
	private JsonObject details(Request r) {
		if (r == null) {
			return null;
		}
		JsonObject o = put(new JsonObject(), "Id", r.id, "status", r.state.equals(WAITING) ? "Request is resend"
				: r.state.equals(CANCELLED) ? "No driver available currently." : "You got the driver,Check Data",
				"customerName", r.customer.name, "customerlastlocation_latitude", r.customer.lat,
				"customerlastlocation_longitude", r.customer.lng, "setpickuplocation_address", r.address,
				"setpickuplocation_latitude", r.pickLat, "setpickuplocation_longitude", r.pickLng,
				"comment", r.comment, "narration", r.narration, "requesteddatetime", date(r.requested),
				"canceledby", r.canceledby, "canceldatetime", date(r.cancelled));
		if (r.confirmed != null) {
			put(o, "driverid", r.driver.id, "drivername", r.driver.name, "drivermobileno", r.driver.contactNo,
					"taxino", r.driver.taxiNo, "licenceno", r.driver.licenceNo, "DriverImage", r.driver.photo,
					"driverlocation_latitude", r.driverLat, "driverlocation_longitude", r.driverLng,
					"driverlastlocation_latitude", r.driverLat, "driverlastlocation_longitude", r.driverLng,
					"mindistancedrivercustomer", km(r.driverLat, r.driverLng, r.pickLat, r.pickLng),
					"confirmdatetime", date(r.confirmed));
		}
		if (r.started != null) {
			put(o, "startlocation_latitude", r.startLat, "startlocation_longitutde", r.startLng,
					"journey_startdatetime", date(r.started));
		}
		if (r.ended != null) {
			put(o, "endlocation_latitude", r.endLat, "endlocation_longitutde", r.endLng,
					"faretaken", Math.round(r.fare), "distancetravled", Math.round(r.distance),
					"travellingtime", minutes(r), "journey_enddatetime", date(r.ended));
		}
		return o;
	}

	/** Ride as the ride list reads it; before the start, the journey's start is the pickup. */
	private JsonObject ride(Request r) {
		JsonObject o = put(new JsonObject(), "Id", r.id, "requesteddatetime", date(r.requested),
				"status", r.state.equals(CANCELLED) ? CANCELLED + " by " + r.canceledby : r.state,
				"setpickuplocation_address", r.address, "journey_startdatetime", date(r.started),
				"startlocation_latitude", r.started != null ? r.startLat : r.pickLat,
				"startlocation_longitutde", r.started != null ? r.startLng : r.pickLng);
		if (r.confirmed != null) {
			put(o, "drivername", r.driver.name, "drivermobileno", r.driver.contactNo,
					"taxino", r.driver.taxiNo, "licenceno", r.driver.licenceNo);
		}
		if (r.ended != null) {
			put(o, "endlocation_latitude", r.endLat, "endlocation_longitutde", r.endLng,
					"faretaken", r.fare, "distancetravled", r.distance,
					"travellingtime", String.valueOf(minutes(r)), "journey_enddatetime", date(r.ended));
		}
		return o;
	}

	/** A plain page: a form for a new password, which the same call then sets. */
	private String forgotPassword(String email, String password) {
		Customer c = byEmail(email);
		String e = email.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		String page;
		if (c != null && !password.isEmpty()) {
			c.password = password;
			page = "<p>The password for " + e + " has been changed.</p>";
		} else {
			page = (c != null ? "<p>Choose a new password for " + e + ".</p>"
					: email.isEmpty() ? "<p>Enter your e-mail id and a new password.</p>"
					: "<p>No account is registered for " + e + ".</p>")
					+ "<form method=\"get\" action=\"ForgotPassword\">"
					+ "<p>E-mail id <input type=\"text\" name=\"emailId\" value=\"" + e + "\"></p>"
					+ "<p>New password <input type=\"password\" name=\"password\"></p>"
					+ "<p><input type=\"submit\" value=\"Reset password\"></p></form>";
		}
		return "<html><head><title>Reset password</title></head><body><h2>Reset password</h2>" + page + "</body></html>";
	}

	// ---- the driver's steps ----

	private String driverStep(String[] p, Map<String, String> q) {
		if (p[0].equals("requests")) {
			StringBuilder sb = new StringBuilder();
			for (Request r : requests.values()) {
				sb.append(r.id + "\t" + r.state + "\t" + r.driver.id + " " + r.driver.name + "\t" + r.address + "\n");
			}
			return sb.toString();
		}
		return step(p[0], Integer.parseInt(p[1]), Double.parseDouble(q.getOrDefault("lat", "NaN")),
				Double.parseDouble(q.getOrDefault("lng", "NaN")), Double.parseDouble(q.getOrDefault("fare", "0")),
				Double.parseDouble(q.getOrDefault("distance", "0")));
	}

	/** The driver accepts the waiting request, being at lat/lng (NaN: where the driver is). "ok" or the reason for refusing. */
	public synchronized String driverAccept(int id, double lat, double lng) {
		return step("accept", id, lat, lng, 0, 0);
	}

	/** The driver has picked the customer up: the journey starts at the pickup. */
	public synchronized String driverStart(int id) {
		return step("start", id, Double.NaN, Double.NaN, 0, 0);
	}

	/** Ends the journey at the place named as destination (the request's comment), else where the driver is. */
	public synchronized String driverEnd(int id, double fare, double distance) {
		return step("end", id, Double.NaN, Double.NaN, fare, distance);
	}

	/** The driver cancels a request that has not started. */
	public synchronized String driverCancel(int id) {
		return step("cancel", id, Double.NaN, Double.NaN, 0, 0);
	}

	private String step(String step, int id, double lat, double lng, double fare, double distance) {
		Request r = requests.get(id);
		List<String> from = step.equals("accept") ? List.of(WAITING) : step.equals("start") ? List.of(ACCEPTED)
				: step.equals("end") ? List.of(STARTED) : step.equals("cancel") ? List.of(WAITING, ACCEPTED) : null;
		if (from == null || r == null || !from.contains(r.state)) {
			return from == null ? "no such step: " + step : r == null ? "no request " + id : "request " + id + " is " + r.state;
		}
		if (step.equals("cancel")) {
			cancel(r, "driver");
			return "ok";
		}
		if (step.equals("start")) {
			lat = r.pickLat;
			lng = r.pickLng;
		} else if (step.equals("end") && (Double.isNaN(lat) || Double.isNaN(lng))) {
			List<Place> found = search(r.comment);
			lat = found.isEmpty() ? r.driver.lat : found.get(0).lat;
			lng = found.isEmpty() ? r.driver.lng : found.get(0).lng;
		} else if (Double.isNaN(lat) || Double.isNaN(lng)) {
			lat = r.driver.lat;
			lng = r.driver.lng;
		}
		r.driverLat = r.driver.lat = lat;
		r.driverLng = r.driver.lng = lng;
		if (step.equals("accept")) {
			r.state = ACCEPTED;
			r.confirmed = new Date();
		} else if (step.equals("start")) {
			r.state = STARTED;
			r.started = new Date();
			r.startLat = lat;
			r.startLng = lng;
		} else {
			r.state = ENDED;
			r.ended = new Date();
			r.endLat = lat;
			r.endLng = lng;
			r.fare = fare;
			r.distance = distance;
			r.driver.request = null;
		}
		return "ok";
	}

	// ---- what tests read ----

	/** Id of the latest request (0: none). */
	public synchronized int lastRequestId() {
		return requests.size();
	}

	/** Waiting for driver, Confirmed, Started, Completed or Cancelled; null for an unknown id. */
	public synchronized String requestState(int id) {
		Request r = requests.get(id);
		return r == null ? null : r.state;
	}

	/** The bodies received by JourneySOS, SendFeedback, SendReportIssuses or CabRequestDetails, in order. */
	public synchronized List<JsonObject> received(String call) {
		return new ArrayList<JsonObject>(received.getOrDefault(call, new ArrayList<JsonObject>()));
	}

	// ---- map web services ----

	/** Places whose name or address contains the text, ignoring case. */
	private List<Place> search(String text) {
		String t = text.trim().toLowerCase(Locale.ROOT);
		return places.stream().filter(p -> !t.isEmpty() && (p.name.toLowerCase(Locale.ROOT).contains(t)
				|| p.formatted_address.toLowerCase(Locale.ROOT).contains(t))).collect(Collectors.toList());
	}

	private static JsonObject geometry(Place p) {
		return put(new JsonObject(), "location", put(new JsonObject(), "lat", p.lat, "lng", p.lng));
	}

	private String maps(String api, Map<String, String> q) {
		JsonObject o = new JsonObject();
		JsonArray list = new JsonArray();
		if (api.equals("place/autocomplete/json")) {
			for (Place p : search(q.getOrDefault("input", ""))) {
				list.add(put(new JsonObject(), "description", p.formatted_address.startsWith(p.name)
						? p.formatted_address : p.name + ", " + p.formatted_address, "place_id", p.place_id));
			}
			return gson.toJson(put(o, "status", list.size() > 0 ? "OK" : "ZERO_RESULTS", "predictions", list));
		} else if (api.equals("place/details/json")) {
			for (Place p : places) {
				if (p.place_id.equals(q.get("placeid"))) {
					put(o, "result", put(new JsonObject(), "place_id", p.place_id, "name", p.name,
							"formatted_address", p.formatted_address, "geometry", geometry(p)));
				}
			}
			return gson.toJson(put(o, "status", o.has("result") ? "OK" : "NOT_FOUND"));
		} else if (api.equals("geocode/json")) {
			String[] p = q.getOrDefault("latlng", "").split(",");
			double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
			Place nearest = places.stream().filter(n -> km(lat, lng, n.lat, n.lng) <= ADDRESS_RANGE_KM)
					.min(Comparator.comparingDouble(n -> km(lat, lng, n.lat, n.lng))).orElse(null);
			if (nearest != null) {
				list.add(put(new JsonObject(), "formatted_address", nearest.formatted_address, "geometry", geometry(nearest)));
			}
			return gson.toJson(put(o, "status", nearest != null ? "OK" : "ZERO_RESULTS", "results", list));
		}
		return null;
	}
}
