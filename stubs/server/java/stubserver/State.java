/*
 * Part of the backend stand-in (stubs/server): what the server keeps between requests (accounts and their
 * sessions, captchas sent, the cart, orders, coupons, favourites, comments, feedback). It lives in memory,
 * from the start of the server until the JVM ends.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {

    /** One user account, as the member endpoints answer it (LoginAccountInfo's fields). */
    public static final class Account {
        public int uid;
        public String account;
        public String password;
        public String nickName;
        public String gender = "0";
        public String thirdImg = "";
        public String telephone = "";
        public String registerTime;
        public boolean is_first_login = true;
    }

    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    /** Cart items per user: scenic area ids in the order they were added. */
    public final Map<Integer, List<Integer>> carts = new ConcurrentHashMap<>();
    /**
     * Scenic areas a user has paid for, as "uid:scenicId". The server never adds to it: every pay
     * answer is unpaid; only a test may put an entry here.
     */
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Favourites per user, as "type:objectId" (type 1 a scenic area, as the app's requests send it). */
    public final Map<Integer, Set<String>> favourites = new ConcurrentHashMap<>();
    /** Comments on scenic areas and strategies, oldest first. */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Feedback and error reports as they were sent. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** The app version the upgrade endpoint offers. */
    public volatile int versionCode;
    private int nextUid = 10001;

    State(Data data) {
        versionCode = data.object("app").get("version_code").getAsInt();
    }

    public synchronized Account newAccount(String phone, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.account = phone;
        account.telephone = phone;
        account.password = password;
        account.nickName = "旅行者" + account.uid;
        account.registerTime = String.valueOf(System.currentTimeMillis() / 1000);
        accounts.put(account.uid, account);
        return account;
    }

    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && (phone.equals(account.account) || phone.equals(account.telephone))) {
                return account;
            }
        }
        return null;
    }

    public List<Integer> cart(int uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public Set<String> favourites(int uid) {
        return favourites.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    public boolean isPaid(Integer uid, int scenicId) {
        return uid != null && paid.contains(uid + ":" + scenicId);
    }

    /** An account as the app's LoginAccountInfo reads it. */
    public static Map<String, Object> info(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(a.uid));
        info.put("account", a.account);
        info.put("nickName", a.nickName);
        info.put("gender", a.gender);
        info.put("thirdImg", a.thirdImg);
        info.put("telephone", a.telephone);
        info.put("mark", "");
        info.put("overageMoney", "0");
        info.put("registerTime", a.registerTime);
        info.put("is_first_login", a.is_first_login);
        return info;
    }
}
