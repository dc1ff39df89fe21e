/*
 * Part of the backend stand-in (stubs/server): scenic areas as the app's list beans read them (ScenicBean),
 * with the protocol's coordinate encoding: an area's lat/lng travel with the offset cityId + cityId * id
 * added, which the app takes off again (AMapUtil.decodeCoordinate, ScenicDetailsManager).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Scenics {
    private Scenics() {
    }

    static int offset(JsonObject scenic) {
        int city = scenic.get("city_id").getAsInt();
        return city + city * scenic.get("id").getAsInt();
    }

    /** The areas a list may show (not the floors of an indoor one). */
    static List<JsonObject> listed() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject scenic : StubServer.data().list("scenics")) {
            if (!scenic.has("indoor")) {
                out.add(scenic);
            }
        }
        return out;
    }

    static int countryOf(JsonObject scenic) {
        JsonObject city = StubServer.data().byId("cities", scenic.get("city_id").getAsInt());
        return city == null ? 0 : city.get("pid").getAsInt();
    }

    /** The narration audio of an area, a spot or a broadcast point: one per language it has. */
    static List<Map<String, Object>> audios(JsonObject scenic, int ownerId) {
        List<Map<String, Object>> audios = new ArrayList<>();
        int index = 0;
        for (JsonElement language : scenic.getAsJsonArray("languages")) {
            Map<String, Object> audio = new LinkedHashMap<>();
            audio.put("audio_id", ownerId * 10 + index);
            audio.put("lable", language.getAsString());
            audio.put("audio_url", audioUrl(ownerId, index++));
            audio.put("audio_count", "120");
            audios.add(audio);
        }
        return audios;
    }

    /** On one of the hosts whose files an offline package holds (ScenicDetailsManager.cutUrl). */
    static String audioUrl(int ownerId, int index) {
        return "http://cdn-a.tourguide.example/audio/" + ownerId + "_" + index + ".wav";
    }

    static List<Map<String, String>> names(Iterable<JsonElement> values) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement value : values) {
            Map<String, String> name = new LinkedHashMap<>();
            name.put("name", value.getAsString());
            out.add(name);
        }
        return out;
    }

    /** An area as a row of a list (ScenicBean). */
    static Map<String, Object> row(JsonObject s, Integer uid) {
        int id = s.get("id").getAsInt();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("name", s.get("name").getAsString());
        row.put("en_name", s.get("en_name").getAsString());
        row.put("city_id", s.get("city_id").getAsInt());
        row.put("map_type", s.get("map_type").getAsInt());
        row.put("lat", s.get("lat").getAsDouble() + offset(s));
        row.put("lng", s.get("lng").getAsDouble() + offset(s));
        row.put("intro", s.get("intro").getAsString());
        row.put("short_intro", s.get("short_intro").getAsString());
        row.put("intro_pic_id", Data.image("scenic_" + id));
        row.put("price", s.get("price").getAsString());
        row.put("has_pay", StubServer.state().isPaid(uid, id) ? 1 : 0);
        row.put("spots_count", Data.spots(s).size());
        row.put("audios", audios(s, id));
        // its country, then its city
        JsonObject city = StubServer.data().byId("cities", s.get("city_id").getAsInt());
        List<JsonElement> area = new ArrayList<>();
        area.add(StubServer.data().byId("countries", city.get("pid").getAsInt()).get("name"));
        area.add(city.get("name"));
        row.put("areas", names(area));
        row.put("cate", names(s.getAsJsonArray("cate")));
        Map<String, Object> center = new LinkedHashMap<>();
        center.put("center_lat", s.get("lat").getAsDouble());
        center.put("center_lng", s.get("lng").getAsDouble());
        center.put("location_radius", s.get("radius").getAsFloat());
        row.put("center_point", center);
        return row;
    }

    /** The cities of a country (none for country 0), as the lists' all_citys read them (CityEntity). */
    static List<Object> cities(int country) {
        List<Object> cities = new ArrayList<>();
        for (JsonObject c : StubServer.data().list("cities")) {
            if (country != 0 && c.get("pid").getAsInt() == country) {
                Map<String, Object> entity = new LinkedHashMap<>();
                entity.put("id", c.get("id").getAsString());
                entity.put("name", c.get("name").getAsString());
                entity.put("en_name", c.get("en_name").getAsString());
                entity.put("pingyin", c.get("pingyin").getAsString());
                entity.put("pid", c.get("pid").getAsString());
                entity.put("level", "2");
                cities.add(entity);
            }
        }
        return cities;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
