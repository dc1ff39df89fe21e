/*
 * Part of the backend stand-in (stubs/server): the endpoints of the navigate tab, the country pages and search:
 * the tips list (strategies, type 1, and activities, type 2) with the strategy pages, the search tags and hints,
 * one country, and the click statistics.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.ok;

final class SearchApi {
    /** Times each strategy page was read, by tip id. */
    static final Map<Integer, Integer> READS = new ConcurrentHashMap<>();
    /** Client statistics: count per "action:action_name". */
    static final Map<String, Integer> STATS = new ConcurrentHashMap<>();

    private SearchApi() {
    }

    static void register() {
        READS.clear();
        STATS.clear();
        StubServer.route("/api/tips/list/v2", SearchApi::tips);
        StubServer.route("/strategy/", SearchApi::page);
        StubServer.route("/api/scenic/search/tags", req -> ok(tags(req.num("country_id", 0))));
        StubServer.route("/api/scenic/search/auto_match", req -> ok(hints(trimmed(req.str("keyword")))));
        StubServer.route("/api/area/country/", req -> ok(HomeApi.country(StubServer.data().byId("countries",
                Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1))))));
        StubServer.route("/api/client/action/stats", req -> ok(STATS.merge(req.str("action") + ":" + req.str("action_name"), 1, Integer::sum)));
    }

    /** A parameter without its surrounding blanks, "" for none (the query was decoded once, as it was read). */
    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    private static boolean matches(JsonObject o, String field, String keyword) {
        return o.has(field) && o.get(field).getAsString().toLowerCase().contains(keyword.toLowerCase());
    }

    /** Tips of one type, by country, city and keyword, newest first, one page; and the cities of the country. */
    private static Object tips(Req req) throws Exception {
        int type = req.num("type", 1);
        int country = req.num("country_id", 0);
        int city = req.num("city_id", 0);
        String keyword = trimmed(req.str("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : StubServer.data().list("tips")) {
            if ((t.has("type") ? t.get("type").getAsInt() : 1) == type
                    && (country == 0 || t.get("country_id").getAsInt() == country)
                    && (city == 0 || t.get("city_id").getAsInt() == city)
                    && (keyword.isEmpty() || matches(t, "title", keyword) || matches(t, "about", keyword))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing(t -> t.get("created").getAsString(), Comparator.reverseOrder()));
        Integer uid = req.uid();
        List<Object> rows = new ArrayList<>();
        for (JsonObject t : Scenics.page(found, req.num("page", 1), req.num("page_size", 20))) {
            rows.add(tip(t, uid));
        }
        List<Object> cities = Scenics.cities(country);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("tips", rows);
        result.put("all_citys", cities);
        return ok(result);
    }

    /** A tip as the app's ActivityEntity reads it. */
    static Map<String, Object> tip(JsonObject t, Integer uid) {
        int id = t.get("id").getAsInt();
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("id", String.valueOf(id));
        tip.put("name", t.get("title").getAsString());
        tip.put("about", t.get("about").getAsString());
        tip.put("main_pic", Data.image("tip_" + id));
        tip.put("country_id", t.get("country_id").getAsString());
        tip.put("city_id", t.get("city_id").getAsString());
        tip.put("status", "1");
        tip.put("read_count", String.valueOf(READS.getOrDefault(id, 0)));
        tip.put("page_url", "http://www.guideapp.example/strategy/" + id + ".html");
        tip.put("is_fav", uid != null && StubServer.state().favourites(uid).contains("5:" + id) ? "1" : "0");
        tip.put("audio", null);
        return tip;
    }

    /** The web page of a strategy or an activity, made from its data; each fetch counts as one read. */
    private static Object page(Req req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject t = StubServer.data().byId("tips", Integer.parseInt(name.replace(".html", "")));
        if (t == null) {
            return null;
        }
        READS.merge(t.get("id").getAsInt(), 1, Integer::sum);
        JsonObject place = StubServer.data().byId("cities", t.get("city_id").getAsInt());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t.get("title").getAsString()
                + "</title></head><body><h1>" + t.get("title").getAsString() + "</h1><p>"
                + (place == null ? "" : place.get("name").getAsString() + " · ") + t.get("about").getAsString()
                + "</p><img src=\"" + Data.image("tip_" + t.get("id").getAsString()) + "\"></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Hot scenic areas and cities (of one country when asked) and the open countries. */
    private static Map<String, Object> tags(int country) {
        List<Object> scenicTags = new ArrayList<>();
        for (JsonObject s : Scenics.listed()) {
            if (s.get("hot").getAsInt() >= 7 && (country == 0 || Scenics.countryOf(s) == country)) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", s.get("id").getAsString());
                tag.put("intro_pic_id", Data.image("scenic_" + s.get("id").getAsString()));
                tag.put("map_type", s.get("map_type").getAsString());
                scenicTags.add(tag);
            }
        }
        List<Object> cityTags = new ArrayList<>();
        for (JsonObject c : StubServer.data().list("cities")) {
            if (c.get("hot").getAsBoolean() && (country == 0 || c.get("pid").getAsInt() == country)) {
                cityTags.add(idName(c));
            }
        }
        List<Object> countryTags = new ArrayList<>();
        for (JsonObject c : StubServer.data().list("countries")) {
            if (!c.get("status").getAsString().equals("2")) {
                countryTags.add(idName(c));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scenic_tags", scenicTags);
        result.put("city_tags", cityTags);
        result.put("country_tags", countryTags);
        return result;
    }

    private static Map<String, String> idName(JsonObject o) {
        Map<String, String> tag = new LinkedHashMap<>();
        tag.put("id", o.get("id").getAsString());
        tag.put("name", o.get("name").getAsString());
        return tag;
    }

    /** Names of the areas, cities and open countries that contain the text (the English name when only it does). */
    private static List<Object> hints(String keyword) {
        List<JsonObject> places = new ArrayList<>(Scenics.listed());
        places.addAll(StubServer.data().list("cities"));
        for (JsonObject c : StubServer.data().list("countries")) {
            if (!c.get("status").getAsString().equals("2")) {
                places.add(c);
            }
        }
        List<Object> hints = new ArrayList<>();
        for (JsonObject p : places) {
            String field = matches(p, "name", keyword) ? "name" : matches(p, "en_name", keyword) ? "en_name" : null;
            if (!keyword.isEmpty() && field != null && hints.size() < 10) {
                Map<String, String> hint = new LinkedHashMap<>();
                hint.put("name", p.get(field).getAsString());
                hints.add(hint);
            }
        }
        return hints;
    }
}
