/*
 * Part of the backend stand-in (stubs/server): the endpoints of a scenic area's guide pages: the area's detail
 * (spots, broadcast points, POIs, map picture or tiles, all coordinates with the protocol's offset added), the
 * pictures of its plane map, overlay and tiles, its pay status (unpaid unless State.paid holds "uid:id"),
 * comments, favourites, error reports and play counts of its audio. The fields of a spot that has to be paid
 * for (can_listen 0) travel DES-encoded with the app's own DESUtil, as the app decodes them once the area is
 * unlocked or downloaded.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennovex.peng.utils.DESUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Registers handlers that answer the app's scenic requests from the shared data set and the
 * mutable State, and builds an area's detail map by joining info, spots, pois and tiles, with
 * Scenics supplying the offset, audio lists and paging. Each call of register first resets the
 * comment counter and AUDIO_PLAYS, so comment ids restart at 1 and play counts at zero. Comments
 * are appended to State in the order added; the list endpoint walks them and inserts each match at
 * the front, giving newest first. A handler returns null when a path is not one it serves, such as
 * a non-numeric id.
 */
public final class ScenicApi {
    static final String IMAGES = "http://image.tourguide.example";
    /** Plays of narration audio that the app reported, by "scenicId:type" (type 1 an area's intro, 2 a broadcast point). */
    public static final Map<String, Integer> AUDIO_PLAYS = new ConcurrentHashMap<>();
    private static int nextComment = 1;

    private ScenicApi() {
    }

    static void register() {
        State state = StubServer.state();
        nextComment = 1;
        AUDIO_PLAYS.clear();
        StubServer.route("/api/scenic/", req -> {
            // /api/scenic/<id> or /api/scenic/<id>/pay_status/v2
            String[] parts = req.path.substring("/api/scenic/".length()).split("/");
            if (!parts[0].matches("\\d+")) {
                return null;
            }
            JsonObject scenic = StubServer.data().byId("scenics", Integer.parseInt(parts[0]));
            if (scenic == null) {
                return fail("0", "景区不存在");
            }
            if (parts.length == 1) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("scenic", detail(scenic));
                return ok(result);
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("pay_status", state.isPaid(req.uid(), scenic.get("id").getAsInt()) ? 1 : 0);
            pay.put("price", scenic.get("price").getAsString());
            return ok(pay);
        });
        // plane maps, overlays and tiles: /scenic/<id>/map/<name>.png, /scenic/<id>/map/<level>/<a>_<b>.png
        StubServer.route("/scenic/", req -> {
            String[] parts = req.path.split("/");
            JsonObject scenic = req.path.matches("/scenic/\\d+/map/.*\\.png")
                    ? StubServer.data().byId("scenics", Integer.parseInt(parts[2])) : null;
            if (scenic == null) {
                return null;
            }
            return parts.length == 6 ? Media.png(req.path, 256, 256)
                    : Media.png(req.path, scenic.has("map_width") ? scenic.get("map_width").getAsInt() : 512,
                    scenic.has("map_height") ? scenic.get("map_height").getAsInt() : 512);
        });
        // AudioService reports each audio it starts: {param: {scenicId, type}}
        StubServer.route("/scenic/audio_count", req -> {
            if (StubServer.data().byId("scenics", req.num("scenicId", 0)) == null) {
                return fail("0", "景区不存在");
            }
            AUDIO_PLAYS.merge(req.num("scenicId", 0) + ":" + req.num("type", 0), 1, Integer::sum);
            return ok(null);
        });
        // the map tiles LocalTileProvider asks for where an area has none of its own
        StubServer.route("/google/vt", req -> Media.png(req.query.toString(), 256, 256));
        StubServer.route("/me/comment/list", req -> {
            String objId = req.str("obj_id");
            Integer uid = req.uid();
            if ((objId == null || objId.isEmpty()) && uid == null) {
                return fail("0", "请先登录");
            }
            // one object's comments, or (no obj_id) the user's own; newest first
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : state.comments) {
                if (objId == null || objId.isEmpty() ? uid.equals(c.get("uid"))
                        : objId.equals(c.get("obj_id")) && String.valueOf(c.get("type")).equals(req.str("type"))) {
                    comments.add(0, comment(c));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("comments", Scenics.page(comments, req.num("page", 1), req.num("page_size", 50)));
            return ok(result);
        });
        StubServer.route("/me/comment/add/v2", req -> {
            String content = req.str("content");
            if (req.uid() == null) {
                return fail("0", "请先登录");
            }
            if (content == null || content.trim().isEmpty()) {
                return fail("0", "评论内容不能为空");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            synchronized (ScenicApi.class) {
                c.put("id", String.valueOf(nextComment++));
            }
            c.put("uid", req.uid());
            c.put("obj_id", req.str("obj_id"));
            c.put("type", req.num("type", 1));
            c.put("content", content.trim());
            c.put("time", System.currentTimeMillis());
            state.comments.add(c);
            return ok(null);
        });
        StubServer.Route addFavourite = req -> {
            if (req.uid() == null) {
                return fail("0", "请先登录");
            }
            state.favourites(req.uid()).add(req.num("type", 1) + ":" + req.num("favId", 0));
            return ok(null);
        };
        StubServer.route("/me/add_favorite/v2", addFavourite);
        StubServer.route("/add_favorite/v2", addFavourite);
        StubServer.route("/me/cancel_favorite/v2", req -> {
            if (req.uid() == null) {
                return fail("0", "请先登录");
            }
            for (String id : String.valueOf(req.str("favoriteIds")).split(",")) {
                state.favourites(req.uid()).remove(req.num("type", 1) + ":" + id.trim());
            }
            return ok(null);
        });
        StubServer.route("/api/favorite/check", req -> {
            if (req.uid() == null) {
                return fail("0", "请先登录");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_fav", state.favourites(req.uid()).contains(req.num("type", 1) + ":" + req.num("fav_id", 0)));
            return ok(result);
        });
        // error reports about an area, suggestions and "where to go" wishes: the same body
        StubServer.route("/me/feedback/v2", req -> {
            String content = req.str("backContent");
            if (content == null || content.trim().isEmpty()) {
                return fail("0", "内容不能为空");
            }
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("uid", String.valueOf(req.uid()));
            feedback.put("title", req.str("backTitle"));
            feedback.put("content", content);
            state.feedback.add(feedback);
            return ok(null);
        });
    }

    private static Map<String, Object> comment(Map<String, Object> c) {
        State.Account author = StubServer.state().accounts.get((Integer) c.get("uid"));
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", c.get("id"));
        entity.put("commentUser", author.nickName);
        entity.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) c.get("time"))));
        entity.put("content", c.get("content"));
        entity.put("userImg", author.thirdImg);
        return entity;
    }

    /** An area as the guide pages read it (ScenicDetailBean); also the {id}.json of its offline package. */
    static Map<String, Object> detail(JsonObject s) throws Exception {
        int id = s.get("id").getAsInt();
        int off = Scenics.offset(s);
        boolean amap = s.get("map_type").getAsInt() == 1;
        boolean tiled = s.has("tiles");
        double lat = s.get("lat").getAsDouble(), lng = s.get("lng").getAsDouble();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(id));
        d.put("name", s.get("name").getAsString());
        d.put("en_name", s.get("en_name").getAsString());
        d.put("th_name", s.get("local_name").getAsString());
        d.put("city_id", s.get("city_id").getAsString());
        d.put("map_type", s.get("map_type").getAsInt());
        d.put("lat", lat + off);
        d.put("lng", lng + off);
        List<Object> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            pics.add(pic(Data.image("scenic_" + id + "_" + i)));
        }
        d.put("pics", pics);
        d.put("thumbnail_id", Data.image("scenic_" + id));
        d.put("intro_pic_id", Data.image("scenic_" + id));
        d.put("short_intro", s.get("short_intro").getAsString());
        d.put("intro", s.get("intro").getAsString());
        d.put("normal_price", s.get("price").getAsString());
        d.put("ticket_price", s.get("price").getAsString());
        d.put("tel", s.get("tel").getAsString());
        d.put("address", s.get("address").getAsString());
        d.put("en_address", s.get("en_address").getAsString());
        d.put("th_address", s.get("local_address").getAsString());
        d.put("zoom", "17");
        d.put("is_fav", 0);
        // the picture of the map: a ground overlay over the area on AMap, else the plane map itself
        d.put("map_pic", tiled ? null : IMAGES + "/scenic/" + id + "/map/" + (amap ? "overlay_" : "plane_") + id + ".png");
        d.put("map_width", s.has("map_width") ? s.get("map_width").getAsInt() : 0);
        d.put("map_height", s.has("map_height") ? s.get("map_height").getAsInt() : 0);
        double dLat = s.get("radius").getAsDouble() / 111320, dLng = dLat / Math.cos(Math.toRadians(lat));
        d.put("left_top_lat", lat + dLat + off);
        d.put("left_top_lng", lng - dLng + off);
        d.put("right_bottom_lat", lat - dLat + off);
        d.put("right_bottom_lng", lng + dLng + off);
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("name", StubServer.data().byId("cities", s.get("city_id").getAsInt()).get("name").getAsString());
        d.put("city", city);
        d.put("country", HomeApi.country(StubServer.data().byId("countries", Scenics.countryOf(s))));
        d.put("cates", Scenics.names(s.getAsJsonArray("cate")));
        d.put("audios", Scenics.audios(s, id));
        d.put("info", info(s, id));
        Map<String, Object> center = new LinkedHashMap<>();
        center.put("center_lat", lat + off);
        center.put("center_lng", lng + off);
        center.put("location_radius", s.get("radius").getAsFloat());
        d.put("center_point", center);
        Map<String, Object> levels = new LinkedHashMap<>();
        levels.put("min_level", tiled ? 250 : amap ? 15 : 0);
        levels.put("max_level", tiled ? 1000 : amap ? 19 : 0);
        levels.put("host", IMAGES);
        d.put("tiles_level", levels);
        Map<String, Object> markers = new LinkedHashMap<>();
        markers.put("spots", spots(s, amap, off));
        markers.put("pois", pois(s, amap, off));
        d.put("markers", markers);
        d.put("tiles", tiled ? tiles(s, off) : new ArrayList<>());
        return d;
    }

    private static Map<String, Object> info(JsonObject s, int id) {
        int comments = 0;
        for (Map<String, Object> c : StubServer.state().comments) {
            comments += String.valueOf(id).equals(c.get("obj_id")) ? 1 : 0;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("scenic_id", id);
        info.put("comments", comments);
        info.put("recommend_play_time", text(s, "play_time"));
        info.put("business_time", text(s, "open_hours"));
        info.put("traffic_line", text(s, "traffic"));
        info.put("tips", text(s, "tips"));
        info.put("road_card_pic", Data.image("road_" + id));
        info.put("road_card_map_pic", Data.image("road_map_" + id));
        info.put("road_audio_id", "http://cdn-a.tourguide.example/audio/road_" + id + ".wav");
        return info;
    }

    private static String text(JsonObject s, String name) {
        return s.has(name) ? s.get(name).getAsString() : "";
    }

    private static List<Object> spots(JsonObject s, boolean amap, int off) throws Exception {
        DESUtil des = new DESUtil();
        String id = s.get("id").getAsString();
        List<Object> spots = new ArrayList<>();
        int number = 0;
        for (JsonElement e : Data.spots(s)) {
            JsonObject spot = e.getAsJsonObject();
            boolean free = spot.get("free").getAsBoolean();
            int spotId = spot.get("id").getAsInt();
            Map<String, Object> sp = new LinkedHashMap<>();
            sp.put("id", spotId);
            sp.put("name", free ? spot.get("name").getAsString() : des.encrypt(spot.get("name").getAsString()));
            sp.put("intro", spot.get("intro").getAsString());
            sp.put("thumbnail_id", Data.image("spot_" + spotId));
            sp.put("pics", Data.image("spot_" + spotId));
            // on a plane or tile map a spot sits at a pixel of the map picture
            sp.put("lat", (amap ? spot.get("lat") : spot.get("x")).getAsDouble() + off);
            sp.put("lng", (amap ? spot.get("lng") : spot.get("y")).getAsDouble() + off);
            sp.put("icon_url", Data.image("spot_" + spotId));
            sp.put("can_listen", free ? 1 : 0);
            sp.put("inside_type", spot.has("floors") ? 2 : 1);
            sp.put("inside_scenic", spot.has("floors") ? spot.get("floors") : new ArrayList<>());
            List<Object> points = new ArrayList<>();
            for (JsonElement pe : spot.getAsJsonArray("points")) {
                JsonObject point = pe.getAsJsonObject();
                int pointId = point.get("id").getAsInt();
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", pointId);
                p.put("name", free ? point.get("name").getAsString() : des.encrypt(point.get("name").getAsString()));
                p.put("intro", free ? point.get("intro").getAsString() : des.encrypt(point.get("intro").getAsString()));
                p.put("radius", point.get("radius").getAsFloat());
                p.put("icon_url", Data.image("point_" + pointId));
                p.put("pic_url", Data.image("point_" + pointId));
                p.put("scenic_spot_id", String.valueOf(spotId));
                p.put("scenic_id", id);
                p.put("number", String.valueOf(++number));
                String picUrl = Data.image("point_" + pointId);
                p.put("pics", Collections.singletonList(pic(free ? picUrl : des.encrypt(picUrl))));
                List<Map<String, Object>> audios = Scenics.audios(s, pointId);
                for (Map<String, Object> audio : audios) {
                    audio.put("audio_url", free ? audio.get("audio_url") : des.encrypt((String) audio.get("audio_url")));
                }
                p.put("audios", audios);
                points.add(p);
            }
            sp.put("broadcast_points", points);
            spots.add(sp);
        }
        return spots;
    }

    private static List<Object> pois(JsonObject s, boolean amap, int off) {
        List<Object> groups = new ArrayList<>();
        if (!s.has("pois")) {
            return groups;
        }
        for (JsonElement ge : s.getAsJsonArray("pois")) {
            JsonObject group = ge.getAsJsonObject();
            int type = group.get("type").getAsInt();
            List<Object> data = new ArrayList<>();
            for (JsonElement pe : group.getAsJsonArray("points")) {
                JsonObject point = pe.getAsJsonObject();
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("name", point.get("name").getAsString());
                p.put("lat", (amap ? point.get("lat") : point.get("x")).getAsDouble() + off);
                p.put("lng", (amap ? point.get("lng") : point.get("y")).getAsDouble() + off);
                p.put("icon_pic_url", Data.image("poi_" + type));
                p.put("type", type);
                p.put("lable_id", type);
                data.add(p);
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("type", type);
            g.put("name", group.get("name").getAsString());
            g.put("icon_url", Data.image("poi_" + type));
            g.put("pois_data", data);
            groups.add(g);
        }
        return groups;
    }

    /** The tiles of each detail level (scale level/1000) of the map picture; row and col travel with the offset. */
    private static List<Object> tiles(JsonObject s, int off) {
        List<Object> tiles = new ArrayList<>();
        for (int level = 250; level <= 1000; level *= 2) {
            double scale = level / 1000.0;
            for (int row = 0; row * 256 < s.get("map_height").getAsInt() * scale; row++) {
                for (int col = 0; col * 256 < s.get("map_width").getAsInt() * scale; col++) {
                    Map<String, Object> tile = new LinkedHashMap<>();
                    tile.put("level", level);
                    tile.put("row", row + off * 2 + level);
                    tile.put("col", col + off * 2 + level);
                    tile.put("timestamp", s.get("created").getAsString());
                    tiles.add(tile);
                }
            }
        }
        return tiles;
    }

    private static Map<String, Object> pic(String url) {
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("pic_url", url);
        return pic;
    }
}
