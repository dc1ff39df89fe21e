/*
 * Part of the backend stand-in (stubs/server): the member endpoints (accounts, sessions, profile).
 * SMS codes are "sent" by printing them to stdout, as a gateway would deliver them; the last code sent to a
 * phone stays valid until a sign-up, password reset or binding uses it. An account counts as a first login
 * (is_first_login) until its profile (gender, or nickname and gender) is set through modify_info. Uploaded
 * avatars are kept in memory and served back under /avatar/.
 */
package stubserver;

import com.zennovex.peng.utils.DESUtil;
import com.zennovex.peng.utils.MD5Util;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public final class AccountApi {
    /** The last SMS code sent to each phone number. */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register() {
        SMS.clear();
        AVATARS.clear();
        State state = StubServer.state();
        member("/api/member/info", (req, account) -> ok(State.info(account)));
        StubServer.route("/member/send_verification/V2", req -> {
            // phone is DES("<phone>_<millis>_<random>"), sign is md5(md5(millis))
            String[] sent = new DESUtil().decrypt(req.str("phone")).split("_");
            if (!MD5Util.MD5Encode(MD5Util.MD5Encode(sent[1])).equals(req.str("sign"))) {
                return fail("0", "签名错误");
            }
            if (req.num("sendType", 1) == 2 && state.byPhone(sent[0]) == null) {
                return fail("0", "该手机号尚未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS.put(sent[0], code);
            System.out.println("SMS to " + sent[0] + ": 您的验证码是" + code);
            return done(null, "验证码已发送");
        });
        StubServer.route("/member/register", req -> {
            String phone = req.str("account");
            if (state.byPhone(phone) != null) {
                return fail("0", "该手机号已注册");
            }
            if (!sent(phone, req.str("verification"))) {
                return fail("0", "验证码错误");
            }
            SMS.remove(phone);
            return ok(info(state.newAccount(phone, req.str("password"))));
        });
        StubServer.route("/member/login", req -> {
            State.Account account = state.byPhone(req.str("account"));
            if (account == null || account.password == null || !account.password.equals(req.str("password"))) {
                return fail("0", "账号或密码错误");
            }
            return ok(info(account));
        });
        StubServer.route("/member/check_captcha", req ->
                sent(req.str("phone"), req.str("verification")) ? done(null, "验证成功") : fail("0", "验证码错误"));
        StubServer.route("/member/modify_passwd", req -> {
            State.Account account = state.byPhone(req.str("account"));
            if (account == null || !sent(req.str("account"), req.str("verification"))) {
                return fail("0", "验证码错误");
            }
            SMS.remove(req.str("account"));
            account.password = req.str("password");
            return done(null, "密码修改成功");
        });
        member("/member/modify_passwd/v2", (req, account) -> {
            if (!req.str("oldPassword").equals(account.password)) {
                return fail("0", "原密码错误");
            }
            account.password = req.str("password");
            return done(null, "密码修改成功");
        });
        member("/member/modify_nick/v2", (req, account) -> {
            String nick = req.str("nick");
            if (nick == null || nick.trim().isEmpty()) {
                return fail("0", "昵称不能为空");
            }
            account.nickName = nick.trim();
            if (req.num("type", 1) == 2) {
                account.thirdImg = req.str("img");
            }
            return done(null, "修改成功");
        });
        member("/member/modify_info", (req, account) -> {
            // type 0: gender only; type 1: nickname and gender
            String nick = req.num("type", 0) == 1 ? req.str("nick") : account.nickName;
            int gender = req.num("gender", 0);
            if (nick == null || nick.trim().isEmpty()) {
                return fail("0", "昵称不能为空");
            }
            if (gender != 1 && gender != 2) {
                return fail("0", "请选择性别");
            }
            account.nickName = nick.trim();
            account.gender = String.valueOf(gender);
            account.is_first_login = false;
            return done(null, "修改成功");
        });
        member("/member/bind/v2", (req, account) -> {
            String phone = req.str("phone");
            State.Account owner = state.byPhone(phone);
            if (owner != null && owner != account) {
                return fail("0", "该手机号已绑定其他账号");
            }
            if (!sent(phone, req.str("verification"))) {
                return fail("0", "验证码错误");
            }
            // an account that has a password confirms it; one without (third-party) gets it for phone login
            if (account.password != null && !account.password.equals(req.str("password"))) {
                return fail("0", "密码错误");
            }
            SMS.remove(phone);
            account.password = req.str("password");
            if (account.account.equals(account.telephone)) {
                account.account = phone;
            }
            account.telephone = phone;
            return done(info(account), "绑定成功");
        });
        member("/api/member/save_photo", (req, account) -> {
            byte[] image = req.files.get("image0");
            if (image == null || image.length == 0) {
                return fail("0", "请选择图片");
            }
            String name = account.uid + "_" + System.nanoTime() + ".png";
            AVATARS.put(name, image);
            account.thirdImg = "http://image.tourguide.example/avatar/" + name;
            return ok(Collections.singletonMap("path", account.thirdImg));
        });
        StubServer.route("/avatar/", req -> {
            byte[] image = AVATARS.get(req.path.substring(req.path.lastIndexOf('/') + 1));
            return image == null ? null : new StubServer.Reply(200, "image/png", image);
        });
    }

    /** An endpoint for the user of the access token only. */
    private interface MemberRoute {
        Object handle(Req req, State.Account account) throws Exception;
    }

    private static void member(String path, MemberRoute route) {
        StubServer.route(path, req -> {
            State.Account account = req.uid() == null ? null : StubServer.state().accounts.get(req.uid());
            return account == null ? fail("0", "请先登录") : route.handle(req, account);
        });
    }

    /** Whether that code is the last one sent to that phone. */
    private static boolean sent(String phone, String code) {
        return phone != null && code != null && code.equals(SMS.get(phone));
    }

    private static Map<String, Object> info(State.Account account) {
        return Collections.singletonMap("info", State.info(account));
    }

    /** A success that carries a message (the app shows errorMsg after some changes). */
    private static Map<String, Object> done(Object result, String message) {
        Map<String, Object> answer = ok(result);
        answer.put("errorMsg", message);
        return answer;
    }
}
