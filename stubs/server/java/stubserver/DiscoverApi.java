/*
 * Part of the backend stand-in (stubs/server): the endpoints of the discover tab: places near a position by
 * category, page by page (the server's scenic areas first, else its list of places), place detail and search
 * hints, routes between two points, the map tiles, and the travel tools (weather, phrase translation, currency
 * exchange), all computed from the data file.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class DiscoverApi {
    /** Places a page holds; the page token is the offset of the next page. */
    static final int PAGE = 5;
    /** Search radius in metres when the request gives none. */
    static final int RADIUS = 10000;
    /** The app's categories by request type: 1 scenic, 2 play, 3 shopping, 4 food. */
    private static final List<String> TYPES = Arrays.asList("", "scenic", "play", "shopping", "food");

    private DiscoverApi() {
    }

    static void register() {
        StubServer.route("/api/gmap/places", DiscoverApi::nearby);
        StubServer.route("/api/gmap/place/", req -> detail(req.path.substring(req.path.lastIndexOf('/') + 1)));
        StubServer.route("/api/gmap/place/search/autocomplete", DiscoverApi::hints);
        StubServer.route("/api/directions", DiscoverApi::route);
        // Each tile is a picture generated for its z_x_y name rather than the map imagery that
        // Google's vt tile service returns for those coordinates.
        StubServer.route("/google/vt", req -> Media.png("tile_" + req.str("z") + "_" + req.str("x") + "_" + req.str("y"), 256, 256));
        StubServer.route("/api/tools/weather", req -> weather(req.str("city_name")));
        StubServer.route("/api/tools/translate", req -> translate(req.str("q"), req.str("from"), req.str("to")));
        StubServer.route("/api/tools/exchange", req -> exchange(req.str("from"), req.str("to")));
    }

    private static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    private static double distance(double[] from, JsonObject o) {
        return Scenics.distance(from[0], from[1], o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
    }

    /** Those of the objects within the radius of a position, nearest first. */
    private static List<JsonObject> near(List<JsonObject> all, final double[] here, int radius) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject o : all) {
            if (distance(here, o) <= radius) {
                near.add(o);
            }
        }
        near.sort(Comparator.comparingDouble(o -> distance(here, o)));
        return near;
    }

    private static List<JsonObject> places(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : StubServer.data().list("places")) {
            if (category == null || p.get("category").getAsString().equals(category)) {
                out.add(p);
            }
        }
        return out;
    }

    /** A place as the app's GoogleData reads it. */
    private static Map<String, Object> place(JsonObject p) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", p.get("lat").getAsDouble());
        location.put("lng", p.get("lng").getAsDouble());
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("place_id", p.get("id").getAsString());
        place.put("name", p.get("name").getAsString());
        place.put("pic_url", Data.image("place_" + p.get("id").getAsString()));
        place.put("location", location);
        place.put("vicinity", p.get("vicinity").getAsString());
        return place;
    }

    /**
     * Type 1 (scenic): the server's own scenic areas near the position, or where it has none, the scenic
     * places; other types: the places of that category. One page from the offset the token holds.
     */
    private static Object nearby(Req req) {
        double[] here = point(req.str("location"));
        int type = req.num("type", 0);
        if (here == null || type < 1 || type >= TYPES.size()) {
            return fail("0", "参数错误");
        }
        int radius = req.num("radius", 0) > 0 ? req.num("radius", 0) : RADIUS;
        // The page token is a plain offset such as "5" or "10", and each page holds 5 places,
        // whereas Google Places returns opaque next-page tokens and up to 20 results per page.
        int from = req.num("pagetoken", 0);
        List<JsonObject> scenics = type == 1 ? near(Scenics.listed(), here, radius) : new ArrayList<JsonObject>();
        List<JsonObject> all = scenics.isEmpty() ? near(places(TYPES.get(type)), here, radius) : scenics;
        List<Object> sanmao = new ArrayList<>();
        List<Object> google = new ArrayList<>();
        for (JsonObject o : Scenics.page(all, from / PAGE + 1, PAGE)) {
            if (scenics.isEmpty()) {
                google.add(place(o));
            } else {
                sanmao.add(Scenics.row(o, req.uid()));
            }
        }
        Map<String, Object> markers = new LinkedHashMap<>();
        markers.put("sanmao_data", sanmao);
        markers.put("google_data", google.isEmpty() ? null : google);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("markers", markers);
        result.put("pagetoken", from + PAGE < all.size() ? String.valueOf(from + PAGE) : "");
        return ok(result);
    }

    private static Object detail(String id) {
        for (JsonObject p : places(null)) {
            if (p.get("id").getAsString().equals(id)) {
                Map<String, Object> result = place(p);
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("vicinity", result.remove("vicinity"));
                result.put("address", address);
                return ok(result);
            }
        }
        return fail("0", "没有这个地点");
    }

    private static boolean matches(String input, String... texts) {
        for (String text : texts) {
            if (text.toLowerCase().contains(input.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Scenic areas and places whose names hold the input; places nearest the given position first. */
    private static Object hints(Req req) {
        String input = req.str("input") == null ? "" : req.str("input").trim();
        if (input.isEmpty()) {
            return fail("0", "请输入关键字");
        }
        List<Object> sanmao = new ArrayList<>();
        for (JsonObject s : Scenics.listed()) {
            if (matches(input, s.get("name").getAsString(), s.get("en_name").getAsString())) {
                Map<String, Object> hint = new LinkedHashMap<>();
                hint.put("id", s.get("id").getAsString());
                hint.put("name", s.get("name").getAsString());
                sanmao.add(hint);
            }
        }
        double[] here = point(String.valueOf(req.str("location")));
        List<JsonObject> places = here == null ? places(null) : near(places(null), here, Integer.MAX_VALUE);
        List<Object> predictions = new ArrayList<>();
        for (JsonObject p : places) {
            if (matches(input, p.get("name").getAsString(), p.get("vicinity").getAsString())) {
                Map<String, Object> hint = new LinkedHashMap<>();
                hint.put("description", p.get("name").getAsString() + ", " + p.get("vicinity").getAsString());
                hint.put("place_id", p.get("id").getAsString());
                predictions.add(hint);
            }
        }
        Map<String, Object> google = new LinkedHashMap<>();
        google.put("predictions", predictions);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sanmao_data", sanmao);
        result.put("google_data", google);
        return ok(result);
    }

    private static Map<String, Object> coordinate(double[] p) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("lat", p[0]);
        c.put("lng", p[1]);
        return c;
    }

    private static Map<String, Object> text(String text, long value) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("text", text);
        t.put("value", value);
        return t;
    }

    /** A route in two legs along the meridian, then the parallel; its length and the time at the mode's speed. */
    private static Object route(Req req) {
        double[] start = point(String.valueOf(req.str("origin")));
        double[] end = point(String.valueOf(req.str("destination")));
        // km/h of the two modes
        double speed = "walking".equals(req.str("mode")) ? 5 : "driving".equals(req.str("mode")) ? 30 : 0;
        // Unlike Google Directions, this path does not follow roads, and no transit or bicycling
        // mode is offered; any mode other than walking or driving fails.
        if (start == null || end == null || speed == 0) {
            return fail("0", "没有可用的路径");
        }
        double[] corner = {end[0], start[1]};
        List<Object> steps = new ArrayList<>();
        double metres = 0;
        for (double[][] leg : new double[][][]{{start, corner}, {corner, end}}) {
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("polyline_points", Arrays.asList(coordinate(leg[0]), coordinate(leg[1])));
            steps.add(step);
            metres += Scenics.distance(leg[0][0], leg[0][1], leg[1][0], leg[1][1]);
        }
        long minutes = Math.max(1, Math.round(metres / 1000 / speed * 60));
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", text(metres >= 1000 ? String.format(Locale.US, "%.1f 公里", metres / 1000) : Math.round(metres) + " 米",
                Math.round(metres)));
        leg.put("duration", text(minutes >= 60 ? minutes / 60 + " 小时 " + minutes % 60 + " 分钟" : minutes + " 分钟", minutes * 60));
        leg.put("start_location", coordinate(start));
        leg.put("end_location", coordinate(end));
        leg.put("steps", steps);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("legs", Arrays.asList(leg));
        Map<String, Object> points = new LinkedHashMap<>();
        points.put("routes", Arrays.asList(route));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("all_points", points);
        return ok(result);
    }

    /** The weather of a city, or of a country's first city, named in Chinese or English. */
    private static Object weather(String name) {
        String key = name == null ? "" : name.trim();
        for (JsonObject c : StubServer.data().list("countries")) {
            if (key.equals(c.get("name").getAsString()) || key.equalsIgnoreCase(c.get("en_name").getAsString())) {
                for (JsonObject city : StubServer.data().list("cities")) {
                    if (city.get("pid").getAsInt() == c.get("id").getAsInt()) {
                        key = city.get("name").getAsString();
                        break;
                    }
                }
            }
        }
        for (JsonObject city : StubServer.data().list("cities")) {
            // The readings are fixed rows of the data file, one per city id, so the answer never
            // changes from day to day the way a live forecast would.
            JsonObject w = StubServer.data().byId("weather", city.get("id").getAsInt());
            if (w != null && (key.equals(city.get("name").getAsString()) || key.equalsIgnoreCase(city.get("en_name").getAsString()))) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("city_name", city.get("name").getAsString());
                result.put("weather", w.get("weather").getAsString());
                result.put("temperature", w.get("low").getAsInt() + "~" + w.get("high").getAsInt() + "℃");
                result.put("wind", w.get("wind").getAsString());
                result.put("humidity", w.get("humidity").getAsInt() + "%");
                return ok(result);
            }
        }
        return fail("0", "没有该城市的天气");
    }

    private static String plain(String text) {
        return text.trim().replaceAll("[\\s?？!！。.,，¿¡]+", "").toLowerCase();
    }

    /** The phrase in the target language, looked up in the phrase table by its text in the source language. */
    private static Object translate(String q, String from, String to) {
        // Only whole phrases from the data file's phrase table are translated, matched with
        // spaces, listed punctuation and case ignored; any other text fails, where a translation
        // service would translate it.
        if (q != null && !plain(q).isEmpty()) {
            for (JsonObject phrase : StubServer.data().list("phrases")) {
                JsonElement source = phrase.get(String.valueOf(from));
                if (source != null && plain(source.getAsString()).equals(plain(q)) && phrase.has(String.valueOf(to))) {
                    return ok(phrase.get(to).getAsString());
                }
            }
        }
        return fail("0", "暂不支持翻译该内容");
    }

    /** The rate between two currencies from their rates to the US dollar, both ways. */
    private static Object exchange(String from, String to) {
        JsonObject f = null;
        JsonObject t = null;
        for (JsonObject c : StubServer.data().list("currencies")) {
            if (c.get("code").getAsString().equals(from)) {
                f = c;
            }
            if (c.get("code").getAsString().equals(to)) {
                t = c;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (f == null || t == null) {
            answer.put("errorCode", "0");
            answer.put("reason", "不支持的货币");
            return answer;
        }
        answer.put("errorCode", "1");
        answer.put("reason", "查询成功");
        answer.put("result", Arrays.asList(rate(f, t), rate(t, f)));
        return answer;
    }

    private static Map<String, Object> rate(JsonObject f, JsonObject t) {
        String exchange = String.format(Locale.US, "%.4f", t.get("per_usd").getAsDouble() / f.get("per_usd").getAsDouble());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("currencyF", f.get("code").getAsString());
        row.put("currencyF_Name", f.get("name").getAsString());
        row.put("currencyT", t.get("code").getAsString());
        row.put("currencyT_Name", t.get("name").getAsString());
        row.put("currencyFD", "1");
        row.put("exchange", exchange);
        row.put("result", exchange);
        // The update time is always the moment of the request, while the rates stay the fixed
        // per_usd values from the data file.
        row.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return row;
    }
}
