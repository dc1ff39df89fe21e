/*
 * Part of the backend stand-in (stubs/server): the endpoints of the start and the recommend tab: scenic
 * lists (hot, newest, normal; with banners), countries and cities, talents, the app upgrade check and the
 * promotions (home activity, login activity, red packet); the activation of a code, which it always refuses.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class HomeApi {
    private HomeApi() {
    }

    static void register() {
        StubServer.route("/api/scenic/list", HomeApi::scenicList);
        StubServer.route("/api/area/countrys/v2", req -> ok(countries()));
        StubServer.route("/api/talent/talents", req -> ok(talents()));
        StubServer.route("/api/app/upgrade", req -> ok(upgrade()));
        // The upgrade file served here is 1024 zero bytes sent as an Android package, so it is not
        // an installable package the way a real upgrade download would be.
        StubServer.route("/app/", req -> new StubServer.Reply(200, "application/vnd.android.package-archive", new byte[1024]));
        StubServer.route("/api/activity/main_activity/info", req -> ok(activity("main")));
        StubServer.route("/api/activity/login_activity/info", req -> ok(req.uid() == null ? null : loginActivity()));
        StubServer.route("/api/activity/code_red_pacet/info", req -> ok(req.uid() == null ? null : redPacket(req.uid())));
        // 激活码：没有密钥随应用发布，服务器拒绝每一个码
        StubServer.route("/api/single/check/code/-1", req -> fail("0", "激活码无效"));
    }

    /** Scenic areas filtered by country, city and keyword, ordered by request_type, one page; banners on request. */
    private static Object scenicList(Req req) throws Exception {
        int country = req.num("country_id", 0);
        int city = req.num("city_id", 0);
        String keyword = req.str("keyword");
        List<JsonObject> scenics = new ArrayList<>();
        for (JsonObject s : Scenics.listed()) {
            if ((country == 0 || Scenics.countryOf(s) == country) && (city == 0 || s.get("city_id").getAsInt() == city)
                    && (keyword == null || keyword.isEmpty() || s.get("name").getAsString().contains(keyword)
                    || s.get("en_name").getAsString().toLowerCase().contains(keyword.toLowerCase()))) {
                scenics.add(s);
            }
        }
        final double[] here = req.location();
        int type = req.num("request_type", 3);
        if (type == 1 && here != null) {
            scenics.sort(Comparator.comparingDouble(s -> Scenics.distance(here[0], here[1],
                    s.get("lat").getAsDouble(), s.get("lng").getAsDouble())));
        } else if (type == 1) {
            scenics.sort(Comparator.comparingInt(s -> -s.get("hot").getAsInt()));
        } else if (type == 2) {
            scenics.sort(Comparator.comparing(s -> s.get("created").getAsString(), Comparator.reverseOrder()));
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject s : Scenics.page(scenics, req.num("page", 1), req.num("page_size", 20))) {
            rows.add(Scenics.row(s, req.uid()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scenics", rows);
        int banner = req.num("banner", 0);
        result.put("banners", banner == 0 || req.num("page", 1) > 1 ? new ArrayList<>() : banners(banner == 2, country));
        result.put("country_city", here == null ? "" : cityAt(here));
        List<Object> cities = Scenics.cities(country);
        result.put("all_citys", cities);
        return ok(result);
    }

    /** The city the device is in: that of the nearest scenic area within 50 km, or "". */
    private static String cityAt(double[] here) {
        JsonObject nearest = null;
        double best = 50000;
        for (JsonObject s : Scenics.listed()) {
            double d = Scenics.distance(here[0], here[1], s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = s;
            }
        }
        return nearest == null ? "" : StubServer.data().byId("cities", nearest.get("city_id").getAsInt()).get("name").getAsString();
    }

    /** Banners of the home page, or the strategy ones; those of the country first when one is asked. */
    private static List<Object> banners(boolean strategy, int country) {
        List<Object> banners = new ArrayList<>();
        for (JsonObject b : StubServer.data().list("banners")) {
            if (b.has("strategy") == strategy && (country == 0 || b.get("country_id").getAsInt() == country || !strategy)) {
                int id = b.get("id").getAsInt();
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("id", id);
                banner.put("title", b.get("title").getAsString());
                banner.put("url", "http://www.guideapp.example/banner/" + id + ".html");
                banner.put("pic", Data.image("banner_" + id));
                banner.put("about", b.get("about").getAsString());
                banners.add(banner);
            }
        }
        return banners;
    }

    static Map<String, Object> country(JsonObject c) {
        Map<String, Object> country = new LinkedHashMap<>();
        int id = c.get("id").getAsInt();
        country.put("id", id);
        country.put("name", c.get("name").getAsString());
        country.put("en_name", c.get("en_name").getAsString());
        country.put("pic_url", Data.image("country_" + id));
        country.put("status", c.get("status").getAsString());
        country.put("continent", c.get("continent").getAsInt());
        return country;
    }

    private static Map<String, Object> countries() {
        List<Object> all = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (JsonObject c : StubServer.data().list("countries")) {
            all.add(country(c));
            if (c.get("hot").getAsBoolean()) {
                hot.add(country(c));
            }
        }
        List<Object> allCities = new ArrayList<>();
        List<Object> hotCities = new ArrayList<>();
        for (JsonObject c : StubServer.data().list("cities")) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("id", c.get("id").getAsInt());
            city.put("pid", c.get("pid").getAsInt());
            city.put("name", c.get("name").getAsString());
            city.put("country", country(StubServer.data().byId("countries", c.get("pid").getAsInt())));
            allCities.add(city);
            if (c.get("hot").getAsBoolean()) {
                hotCities.add(city);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("all_countrys", all);
        result.put("hot_countrys", hot);
        result.put("hot_citys", hotCities);
        result.put("all_citys", allCities);
        return result;
    }

    private static List<Object> talents() {
        List<Object> talents = new ArrayList<>();
        int i = 0;
        for (JsonObject t : StubServer.data().list("talents")) {
            Map<String, Object> talent = new LinkedHashMap<>();
            talent.put("name", t.get("name").getAsString());
            talent.put("avatar", Data.image("talent_" + i++));
            talent.put("intro", t.get("intro").getAsString());
            talents.add(talent);
        }
        return talents;
    }

    private static Map<String, Object> upgrade() {
        JsonObject app = StubServer.data().object("app");
        int version = StubServer.state().versionCode;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("version_code", String.valueOf(version));
        result.put("upgrade_url", "http://data.tourguide.example/app/peng-" + version + ".apk");
        result.put("note", app.get("note").getAsString());
        result.put("is_force", app.get("is_force").getAsString());
        return result;
    }

    private static Map<String, Object> activity(String which) {
        JsonObject a = StubServer.data().object("activities").getAsJsonObject(which);
        String id = a.get("id").getAsString();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", id);
        result.put("title", a.get("title").getAsString());
        result.put("activity_img_url", Data.image("activity_" + id));
        result.put("image_url", Data.image("activity_share_" + id));
        result.put("url", "http://www.guideapp.example/activity/" + id + ".html");
        result.put("short_info", a.get("short_info").getAsString());
        return result;
    }

    private static Map<String, Object> loginActivity() {
        Map<String, Object> a = activity("login");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("title", a.get("title"));
        result.put("activity_image_url", a.get("activity_img_url"));
        result.put("activity_url", a.get("url"));
        result.put("share_image_url", a.get("image_url"));
        result.put("share_short_info", a.get("short_info"));
        return result;
    }

    /** The user's red packet: a coupon code of their own, which the coupon exchange accepts. */
    static String redPacketCode(int uid) {
        return "HB" + uid;
    }

    private static Map<String, Object> redPacket(int uid) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("title", StubServer.data().object("activities").getAsJsonObject("red_packet").get("title").getAsString());
        result.put("code", redPacketCode(uid));
        return result;
    }
}
