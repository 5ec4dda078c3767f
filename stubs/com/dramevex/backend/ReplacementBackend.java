// Stand-in for the weather backend (see README, "Stand-ins"): a small working server on 127.0.0.1.
// It hands out a nonce and a first token, checks the app's answer to the nonce before it gives a
// session token, and computes each forecast from the requested location and the current time.
package com.dramevex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReplacementBackend {
  private static final int HOURS = 48;
  private static final int DAYS = 7;

  private final Gson gson = new Gson();
  private final SecureRandom random = new SecureRandom();
  private final String appId;
  private final Map<String, String> nonceByFirstToken = new ConcurrentHashMap<>();
  private final Set<String> sessionTokens = ConcurrentHashMap.newKeySet();
  private final HttpServer server;

  private ReplacementBackend(int port, String appId) throws IOException {
    this.appId = appId;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/v1/auth/nonce", exchange -> handle(exchange, this::nonce));
    server.createContext("/v1/auth", exchange -> handle(exchange, this::auth));
    server.createContext("/v1/weather/widget", exchange -> handle(exchange, this::weather));
    server.start();
  }

  /** Starts a server on 127.0.0.1 (port 0 picks a free one) that knows the app with this id. */
  public static ReplacementBackend start(int port, String appId) throws IOException {
    return new ReplacementBackend(port, appId);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public String getUrl() {
    return "http://127.0.0.1:" + getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    ReplacementBackend backend = start(port, args.length > 1 ? args[1] : "com.dramevex.app");
    System.out.println("Replacement backend listening on " + backend.getUrl());
  }

  private interface Handler {
    Object answer(HttpExchange exchange, JsonObject body);
  }

  private static final class Refused extends RuntimeException {
    final int status;

    Refused(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  private void handle(HttpExchange exchange, Handler handler) throws IOException {
    int status = 200;
    Object answer;
    try {
      JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
      answer = handler.answer(exchange, body == null ? new JsonObject() : body);
    } catch (Refused e) {
      status = e.status;
      answer = Map.of("error", e.getMessage());
    } catch (RuntimeException e) {
      status = 400;
      answer = Map.of("error", String.valueOf(e.getMessage()));
    }
    byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private Object nonce(HttpExchange exchange, JsonObject body) {
    if (!appId.equals(body.getAsJsonObject("app").get("id").getAsString())) {
      throw new Refused(403, "unknown app");
    }
    String nonce = randomHex();
    String firstToken = randomHex();
    nonceByFirstToken.put(firstToken, nonce);
    return Map.of("nonce", nonce, "token", firstToken);
  }

  private Object auth(HttpExchange exchange, JsonObject body) {
    String nonce = nonceByFirstToken.remove(bearer(exchange));
    if (nonce == null) {
      throw new Refused(401, "unknown token");
    }
    JsonObject app = body.getAsJsonObject("app");
    String expected = sha256(nonce + ":" + app.get("id").getAsString() + ":" + app.get("version").getAsString()
        + ":" + app.get("installationId").getAsString());
    if (!expected.equals(body.get("response").getAsString()) || !sha256(expected).equals(body.get("digest").getAsString())) {
      throw new Refused(401, "wrong answer to the nonce");
    }
    String sessionToken = randomHex();
    sessionTokens.add(sessionToken);
    return Map.of("token", sessionToken);
  }

  private Object weather(HttpExchange exchange, JsonObject body) {
    boolean currentLocation = exchange.getRequestURI().getPath().equals("/v1/weather/widget/current-location");
    if (!sessionTokens.contains(bearer(exchange))) {
      throw new Refused(401, "not signed in");
    }
    JsonObject location = body.getAsJsonObject("location");
    double lat = location.get("lat").getAsDouble();
    double lon = location.get("lon").getAsDouble();
    long now = System.currentTimeMillis() / 1000;
    long hourStart = now - now % 3600;
    long dayStart = now - now % 86400;

    List<Float> hourlyTemperatures = new ArrayList<>();
    List<Float> hourlySymbols = new ArrayList<>();
    for (int i = 0; i < HOURS; i++) {
      hourlyTemperatures.add(temperature(lat, lon, hourStart + i * 3600L));
      hourlySymbols.add(symbol(lat, lon, hourStart + i * 3600L));
    }
    List<Float> dailyTemperatures = new ArrayList<>();
    List<Float> dailySymbols = new ArrayList<>();
    for (int i = 0; i < DAYS; i++) {
      // The warmest hour of the local day, and the symbol of its local noon.
      long localNoon = dayStart + i * 86400L + Math.round((12 - lon / 15) * 3600);
      dailyTemperatures.add(temperature(lat, lon, localNoon + 3 * 3600));
      dailySymbols.add(symbol(lat, lon, localNoon));
    }

    Map<String, Object> current = new LinkedHashMap<>();
    current.put("t_2m:C", temperature(lat, lon, now));
    current.put("weather_symbol_20min:idx", symbol(lat, lon, now));
    Map<String, Object> hourly = Map.of("start", hourStart,
        "data", Map.of("t_2m:C", hourlyTemperatures, "weather_symbol_1h:idx", hourlySymbols));
    Map<String, Object> daily = Map.of("start", dayStart,
        "data", Map.of("t_2m:C", dailyTemperatures, "weather_symbol_24h:idx", dailySymbols));

    Map<String, Object> response = new HashMap<>();
    response.put("id", location.get("id").getAsString());
    response.put("lat", lat);
    response.put("lon", lon);
    response.put("title", String.format(Locale.ROOT, "%.2f°%s %.2f°%s",
        Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W"));
    response.put("timeZone", currentLocation || !location.has("timeZone") || location.get("timeZone").getAsString().isEmpty()
        ? zoneForLongitude(lon) : location.get("timeZone").getAsString());
    response.put("weatherData", Map.of("current", current, "hourly", hourly, "daily", daily));
    return response;
  }

  /** The hour of the day at this longitude by the sun, 0 to 24. */
  private static double localHour(double lon, long unixSeconds) {
    double hour = (unixSeconds % 86400) / 3600.0 + lon / 15;
    return ((hour % 24) + 24) % 24;
  }

  /** Colder towards the poles, warmest at 15:00 local time and coldest at 03:00. */
  public static float temperature(double lat, double lon, long unixSeconds) {
    double daily = 6 * Math.sin(2 * Math.PI * (localHour(lon, unixSeconds) - 9) / 24);
    return Math.round((28 - 0.6 * Math.abs(lat) + daily) * 10) / 10f;
  }

  /** 1 to 16 by day, 101 to 116 at local night (20:00 to 06:00), changing every six hours. */
  public static float symbol(double lat, double lon, long unixSeconds) {
    long sixHours = unixSeconds / (6 * 3600);
    int index = (int) (Math.floorMod((long) Math.floor(Math.abs(lat * 7 + lon * 3)) + sixHours, 16L) + 1);
    double hour = localHour(lon, unixSeconds);
    return hour >= 6 && hour < 20 ? index : 100 + index;
  }

  static String zoneForLongitude(double lon) {
    long offset = Math.round(lon / 15);
    // Etc zones carry the opposite sign: Etc/GMT-2 is two hours ahead of UTC.
    return offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
  }

  private static String bearer(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
  }

  private String randomHex() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    return hex(bytes);
  }

  private static String sha256(String text) {
    try {
      return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] bytes) {
    StringBuilder text = new StringBuilder();
    for (byte b : bytes) {
      text.append(String.format("%02x", b));
    }
    return text.toString();
  }
}
