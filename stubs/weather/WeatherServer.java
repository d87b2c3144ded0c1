// Stand-in for the weather web service (data/2.5/weather and data/2.5/forecast), which no machine
// here reaches. It answers on 127.0.0.1 from a places file, looking a place up by name or by the
// nearest coordinates, and builds the forecast from the current time; it checks no key.
package weather;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherServer {

    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JSONArray places;
    private ServerSocket server;

    public WeatherServer(File places) throws IOException, JSONException {
        this.places = new JSONArray(new String(Files.readAllBytes(places.toPath()), StandardCharsets.UTF_8));
    }

    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (Exception e) {
                    // stop() closed the socket, or this request could not be read or answered
                }
            }
        }, "weather-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void answer(Socket socket) throws IOException, JSONException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
        // The target is all between the method and " HTTP/", so that a raw space in it is kept.
        String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        Map<String, String> query = new HashMap<>();
        if (question >= 0) {
            for (String pair : target.substring(question + 1).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }

        JSONObject place = find(query);
        String status = "200 OK";
        JSONObject body;
        if (place != null && path.equals("/data/2.5/weather")) {
            body = weather(place);
        } else if (place != null && path.equals("/data/2.5/forecast")) {
            body = forecast(place);
        } else {
            status = "404 Not Found";
            body = new JSONObject().put("cod", "404").put("message", "city not found");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    // q=NAME, matched ignoring case, or the place nearest to lat and lon; null when none fits.
    private JSONObject find(Map<String, String> query) throws JSONException {
        if (query.containsKey("q")) {
            for (int i = 0; i < places.length(); i++) {
                if (places.getJSONObject(i).getString("name").equalsIgnoreCase(query.get("q"))) {
                    return places.getJSONObject(i);
                }
            }
            return null;
        }
        if (!query.containsKey("lat") || !query.containsKey("lon")) {
            return null;
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        JSONObject found = null;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double distance = Math.pow(place.getDouble("lat") - lat, 2) + Math.pow(place.getDouble("lon") - lon, 2);
            if (distance < nearest) {
                nearest = distance;
                found = place;
            }
        }
        return found;
    }

    /**
     * This stub returns only the name, the stored temperature, one weather entry and the wind
     * speed, and it ignores any units parameter. The real service also sends fields such as
     * coordinates and humidity, and without units it gives temperatures in kelvin.
     */
    private static JSONObject weather(JSONObject place) throws JSONException {
        return new JSONObject()
                .put("name", place.getString("name"))
                .put("main", new JSONObject().put("temp", place.getDouble("temp")))
                .put("weather", new JSONArray().put(new JSONObject()
                        .put("description", place.getString("description"))
                        .put("icon", place.getString("icon"))))
                .put("wind", new JSONObject().put("speed", place.getDouble("wind")));
    }

    // 40 entries, every three hours from the next 3-hour mark in UTC. An entry on day k after today
    // takes days[k] (the last one past the end): its day values from 06 to 17, its night values else.
    private static JSONObject forecast(JSONObject place) throws JSONException {
        JSONArray days = place.getJSONArray("days");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDate today = now.toLocalDate();
        LocalDateTime time = now.truncatedTo(ChronoUnit.HOURS).withHour(now.getHour() / 3 * 3).plusHours(3);
        JSONArray list = new JSONArray();
        for (int i = 0; i < 40; i++, time = time.plusHours(3)) {
            int k = (int) Math.min(ChronoUnit.DAYS.between(today, time.toLocalDate()), days.length() - 1);
            JSONObject day = days.getJSONObject(k);
            boolean daytime = time.getHour() >= 6 && time.getHour() <= 17;
            // Each entry here carries only dt_txt, a temperature and an icon. The real service
            // also sends a dt timestamp in seconds and fields such as humidity and wind.
            list.put(new JSONObject()
                    .put("dt_txt", DT_TXT.format(time))
                    .put("main", new JSONObject().put("temp", day.getDouble(daytime ? "day" : "night")))
                    .put("weather", new JSONArray().put(new JSONObject()
                            .put("icon", day.getString("icon") + (daytime ? "d" : "n")))));
        }
        return new JSONObject().put("cnt", list.length()).put("list", list);
    }
}
