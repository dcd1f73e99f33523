// Stand-in for Google's geocoding web service (can't be had here): GET /maps/api/geocode/json answers from stubs/places.txt.
package replacement;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

/** address= gives the places whose name or address holds every word asked; latlng= the nearest place. Only the fields the app reads. */
final class Geocode {
    private Geocode() {}

    /** name, street address, city, country code, postal code, latitude, longitude. */
    private static final List<String[]> PLACES = read();

    private static List<String[]> read() {
        try {
            return Files.readAllLines(Paths.get("stubs", "places.txt")).stream()
                    .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\\|")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> q = S3Server.params(String.valueOf(ex.getRequestURI().getRawQuery()));
            List<String[]> found = new ArrayList<>();
            if (q.containsKey("latlng")) {
                String[] at = q.get("latlng").split(",");
                found.add(Collections.min(PLACES, Comparator.comparingDouble(p -> Store.distance(at[0], at[1], p[5], p[6], "km"))));
            } else {
                String[] words = q.getOrDefault("address", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
                for (String[] p : PLACES) {
                    String text = (p[0] + " " + formatted(p)).toLowerCase(Locale.ROOT);
                    if (Arrays.stream(words).allMatch(text::contains)) found.add(p);
                }
            }
            JsonArray results = new JsonArray();
            for (String[] p : found) results.add(result(p));
            ReplacementServer.send(ex, 200, Json.o("results", results));
        }
    }

    private static String formatted(String[] p) {
        return p[1] + ", " + p[2] + " " + p[4] + ", " + new Locale("", p[3]).getDisplayCountry(Locale.ENGLISH);
    }

    private static JsonObject result(String[] p) {
        JsonArray parts = new JsonArray();
        // A street address that starts with a number has a street_number part, which the app checks for.
        String number = p[1].split(" ")[0];
        if (number.matches("\\d+")) parts.add(part(number, number, "street_number"));
        parts.add(part(p[2], p[2], "locality"));
        parts.add(part(new Locale("", p[3]).getDisplayCountry(Locale.ENGLISH), p[3], "country"));
        parts.add(part(p[4], p[4], "postal_code"));
        return Json.o("formatted_address", formatted(p), "address_components", parts,
                "geometry", Json.o("location", Json.o("lat", Double.parseDouble(p[5]), "lng", Double.parseDouble(p[6]))));
    }

    private static JsonObject part(String longName, String shortName, String type) {
        JsonArray types = new JsonArray();
        types.add(type);
        return Json.o("long_name", longName, "short_name", shortName, "types", types);
    }
}
