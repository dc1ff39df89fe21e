/*
 * Part of the backend stand-in (stubs/server): the endpoints of the mine tab's other screens: the activity bar,
 * the share text, the feedback wizard's answers, the open areas of the "where to go" page, my favourites, deleting
 * one of my comments; and the web pages the web view opens (pay reason, help, customer service, agreement,
 * activity and banner pages), plain HTML made from the data, with the links the app handles itself.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class MineApi {
    private MineApi() {
    }

    static void register() {
        StubServer.route("/api/activity/info", req -> ok(activity()));
        StubServer.route("/api/app/share", MineApi::share);
        StubServer.route("/me/feedback/v3", MineApi::feedback);
        StubServer.route("/home/open_area/v2", req -> {
            List<Object> areas = new ArrayList<>();
            for (JsonObject c : StubServer.data().list("countries")) {
                if (!"2".equals(c.get("status").getAsString())) {
                    Map<String, Object> area = new LinkedHashMap<>();
                    area.put("areaId", c.get("id").getAsInt());
                    area.put("areaName", c.get("name").getAsString());
                    area.put("enName", c.get("en_name").getAsString());
                    areas.add(area);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("areas", areas);
            return ok(result);
        });
        StubServer.route("/api/favorite/list", MineApi::favourites);
        StubServer.route("/me/comment/delete", req -> {
            Integer uid = req.uid();
            if (uid == null) {
                return fail("0", "请先登录");
            }
            String id = req.str("commentIds");
            for (Map<String, Object> c : StubServer.state().comments) {
                if (c.get("id").equals(id) && uid.equals(c.get("uid"))) {
                    StubServer.state().comments.remove(c);
                    return ok(null);
                }
            }
            return fail("0", "评论不存在");
        });
        JsonObject mine = StubServer.data().object("mine");
        StubServer.route("/App/Index/payReason.html", req -> {
            StringBuilder body = new StringBuilder("<p>景区讲解按景区购买，购买后永久收听，可下载离线包。</p><ul>");
            for (JsonObject s : Scenics.listed()) {
                String price = s.get("price").getAsString();
                body.append("<li>").append(s.get("name").getAsString()).append("：")
                        .append(Double.parseDouble(price) == 0 ? "免费" : "¥" + price).append("</li>");
            }
            return page("收费说明", body.append("</ul>").toString());
        });
        StubServer.route("/App/Index/smUseHelp", req -> page("使用帮助", list(mine, "help")));
        StubServer.route("/agreement.html", req -> page("用户协议", list(mine, "agreement")));
        StubServer.route("/Home/Index/custom_service_im.html", req -> page("在线客服",
                "<p><a href=\"tel:" + mine.get("tel").getAsString() + "\">客服电话 " + mine.get("tel").getAsString()
                        + "</a></p><p><a href=\"sanmaoyou://service\">关注公众号咨询</a></p>"));
        StubServer.route("/activity/", req -> {
            for (Map.Entry<String, JsonElement> e : StubServer.data().object("activities").entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                if (a.has("id") && req.path.endsWith("/" + a.get("id").getAsString() + ".html")) {
                    return activityPage(a);
                }
            }
            return null;
        });
        StubServer.route("/banner/", req -> {
            JsonObject b = StubServer.data().byId("banners", Integer.parseInt(req.path.replaceAll("\\D", "")));
            if (b == null) {
                return null;
            }
            StringBuilder body = new StringBuilder("<p>" + b.get("about").getAsString() + "</p>");
            for (JsonObject s : Scenics.listed()) {
                if (Scenics.countryOf(s) == b.get("country_id").getAsInt()) {
                    body.append("<p>").append(scenicLink(s)).append("</p>");
                }
            }
            return page(b.get("title").getAsString(), body.toString());
        });
        StubServer.route("/index.php/Home/Talent/add_talent2", req -> page("加入达人",
                "<p>写下你熟悉的景点讲解，审核通过后即成为旅游达人。</p><p><a href=\"sanmaoyouphonesignin://www.sanmaoyou.com\">登录后报名</a></p>"));
    }

    /** The activity the mine tab's bar shows (ActivityResponse.Result). */
    private static Map<String, Object> activity() {
        JsonObject a = StubServer.data().object("activities").getAsJsonObject("bar");
        String id = a.get("id").getAsString();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", Integer.parseInt(id));
        result.put("title", a.get("title").getAsString());
        result.put("bar_title", a.get("bar_title").getAsString());
        result.put("url", "http://www.guideapp.example/activity/" + id + ".html");
        result.put("short_info", a.get("short_info").getAsString());
        result.put("image_url", Data.image("activity_share_" + id));
        return result;
    }

    /** The app's share text (an invitation that names the inviter), or with from=share_activity the bar activity's. */
    private static Object share(Req req) {
        Map<String, Object> result = new LinkedHashMap<>();
        if ("share_activity".equals(req.str("from"))) {
            Map<String, Object> a = activity();
            result.put("share_title", a.get("title"));
            result.put("share_url", a.get("url"));
            result.put("share_content", a.get("short_info"));
            result.put("logo", a.get("image_url"));
        } else {
            JsonObject share = StubServer.data().object("mine").getAsJsonObject("share");
            Integer uid = req.uid();
            result.put("share_title", share.get("title").getAsString());
            result.put("share_url", "http://www.guideapp.example/App/Index/invite" + (uid == null ? "" : "/uid/" + uid));
            result.put("share_content", share.get("content").getAsString());
            result.put("logo", Data.image("logo"));
        }
        return ok(result);
    }

    /** The feedback wizard's answers (SuggestAppBean), kept with the sender. */
    private static Object feedback(Req req) {
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("uid", String.valueOf(req.uid()));
        feedback.put("title", "App建议");
        boolean answered = false;
        for (String field : new String[]{"source", "is_good", "place", "spot", "tip", "app_advise", "add_evaluate"}) {
            String value = req.str(field) == null ? "" : req.str(field);
            feedback.put(field, value);
            answered |= !field.equals("source") && !field.equals("is_good") && !value.trim().isEmpty();
        }
        if (!answered) {
            return fail("0", "内容不能为空");
        }
        StubServer.state().feedback.add(feedback);
        return ok(null);
    }

    /** My favourites of one type: scenic areas (1) as list rows, strategies (5) as tips. */
    private static Object favourites(Req req) {
        Integer uid = req.uid();
        if (uid == null) {
            return fail("0", "请先登录");
        }
        int type = req.num("type", 1);
        Set<String> mine = StubServer.state().favourites(uid);
        List<Object> rows = new ArrayList<>();
        for (JsonObject o : StubServer.data().list(type == 5 ? "tips" : "scenics")) {
            if (mine.contains(type + ":" + o.get("id").getAsString())) {
                rows.add(type == 5 ? SearchApi.tip(o, uid) : Scenics.row(o, uid));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(type == 5 ? "tips" : "scenics", Scenics.page(rows, req.num("page", 1), req.num("page_size", 30)));
        return ok(result);
    }

    /**
     * An activity's page: what it offers, its share link (shared through the app), the sign-in link and,
     * when it names one, the link that opens a scenic area's guide.
     */
    private static Object activityPage(JsonObject a) throws Exception {
        String url = "http://www.guideapp.example/activity/" + a.get("id").getAsString() + ".html";
        String share = "authshare://type=1&&&share_url=" + URLEncoder.encode(url, "UTF-8")
                + "&&&after_open_url=" + URLEncoder.encode(url + "?shared=1", "UTF-8")
                + "&&&share_title=" + URLEncoder.encode(a.get("title").getAsString(), "UTF-8")
                + "&&&share_content=" + URLEncoder.encode(a.get("short_info").getAsString(), "UTF-8")
                + "&&&logo=" + URLEncoder.encode(Data.image("activity_share_" + a.get("id").getAsString()), "UTF-8");
        StringBuilder body = new StringBuilder("<p>" + a.get("short_info").getAsString() + "</p>")
                .append("<p><a href=\"").append(share).append("\">分享给好友</a></p>")
                .append("<p><a href=\"sanmaoyouphonesignin://www.sanmaoyou.com\">登录领取</a></p>");
        if (a.has("scenic_id")) {
            body.append("<p>").append(scenicLink(StubServer.data().byId("scenics", a.get("scenic_id").getAsInt()))).append("</p>");
        }
        return page(a.get("title").getAsString(), body.toString());
    }

    /** A link that opens the area's guide in the app (WebActivity reads scenic_id and the last value, map_type). */
    private static String scenicLink(JsonObject s) {
        return "<a href=\"scenicinfo://scenic_id=" + s.get("id").getAsString() + "&intro_pic_id=scenic_" + s.get("id").getAsString()
                + "&map_type=" + s.get("map_type").getAsString() + "\">" + s.get("name").getAsString() + "</a>";
    }

    private static String list(JsonObject mine, String name) {
        StringBuilder out = new StringBuilder("<ol>");
        for (JsonElement item : mine.getAsJsonArray(name)) {
            out.append("<li>").append(item.getAsString()).append("</li>");
        }
        return out.append("</ol>").toString();
    }

    private static StubServer.Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
