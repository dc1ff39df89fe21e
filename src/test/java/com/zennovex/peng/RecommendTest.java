/*
 * Robolectric tests drive MainActivity through real starts against a stub server and check what
 * the screens show against the data that server holds. Each test launches the activity through
 * launch, which records its controller in opened so tearDown can pause, stop and destroy it, and
 * then runs the start services. setUp first puts static fields of the app back by reflection, so
 * one test's location manager, back-press time, preference handles, promotion flags and
 * coordinates cannot leak into the next. Started activities are drained from the application
 * shadow into the started list, so find still sees an intent after a later tap has emptied the
 * shadow queue.
 */
package com.zennovex.peng;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennovex.peng.bean.response.CheckLoginActResponse;
import com.zennovex.peng.bean.response.MainActivityResponse;
import com.zennovex.peng.bean.response.RedPacketResponse;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.service.LongRunningService;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.ApplicationUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.ActivityInfoActivity;
import com.zennovex.peng.view.LoginActActivity;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.RedPacketActivity;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.CircleIndicatorViewPager;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.DialogActiveTips;
import com.zennovex.peng.widget.customdialog.NearbyScenicDialog;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (guide pages, tabs, permissions, promotions, update, activation) and the recommend tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * Assigned anew by Harness.boot before each test; every launch and every system-service lookup
     * below goes through it.
     */
    private Application app;
    /**
     * Every controller that launch or a test builds, in order of creation; tearDown takes each one
     * down, and the recommend test removes index 0 itself to check what closing does.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Intents drained from the shadow application by started(), kept for the whole test so find
     * can match any earlier start; clearing it, as the promotion test does, limits find to starts
     * after that point.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Harness.boot supplies the application that every launch and system-service lookup below
        // uses.
        app = Harness.boot();
        // the app's static state as a new process has it; promotions are switched on only where a test looks at them
        reset(com.zennovex.peng.manager.LocationManager.class, "locationManager", null);
        // Zero means no earlier back press, so a back press in one test is never paired with one
        // from an earlier test.
        reset(ApplicationUtil.class, "lastBackTime", 0L);
        // Every static SharedPreferences field is cleared, found by its type whatever its name, so
        // a handle opened in an earlier test is not reused.
        for (Field prefs : SharedPreferencesUtil.class.getDeclaredFields()) {
            if (prefs.getType() == SharedPreferences.class) {
                reset(SharedPreferencesUtil.class, prefs.getName(), null);
            }
        }
        // Promotions stay off unless a test sets these flags to true before calling returning().
        SMaoApplication.isShowMainActivity = false;
        SMaoApplication.isShowRedPacket = false;
        NearbyScenicDialog.SHOW_SCENICID = 0;
        DialogActiveTips.SHOWING = false;
        // Coordinates at zero let the permission test show that no fix was stored, and the
        // recommend test that the fix it sees came from this run.
        MainActivity.lat = 0;
        MainActivity.lng = 0;
    }

    @After
    public void tearDown() throws Exception {
        // Each controller then goes through pause, stop and destroy in the order it was opened;
        // one the test already removed from opened is not taken down again.
        Harness.settle(300);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstStartShowsThreeGuidePagesThenTheTabs() throws Exception {
        // No start count is saved here, unlike in returning(), so this is the first start and the
        // guide is shown.
        MainActivity first = launch(new Intent(app, MainActivity.class));
        CircleIndicatorViewPager guide = (CircleIndicatorViewPager) first.findViewById(R.id.guidePages);
        assertTrue(guide.isShown());
        // Child 0 of the indicator widget is cast to ViewPager, and its adapter count is the
        // number of guide pages.
        assertEquals(3, ((ViewPager) guide.getChildAt(0)).getAdapter().getCount());
        // The close button is pressed while the last page, index 2 of 3, is current.
        guide.setCurrentItem(2);
        first.findViewById(R.id.btn_close_guide).performClick();
        // Closing removes the guide from the view tree rather than hiding it, so findViewById
        // returns null.
        assertNull(first.findViewById(R.id.guidePages));
        assertTrue(first.findViewById(R.id.tab_recommend).isShown());

        // A second launch in the same test counts as the second start: the guide view is present
        // but GONE, and the saved start count reads 2.
        MainActivity next = launch(new Intent(app, MainActivity.class));
        assertEquals(View.GONE, next.findViewById(R.id.guidePages).getVisibility());
        assertEquals(2, SPUtil.getUserInformationStartCount(app));
    }

    @Test
    public void tabsSwitchAndClearTopOpensMine() throws Exception {
        // returning() saves a start count of 1, so no guide covers the tabs.
        MainActivity main = returning();
        FragmentManager fm = main.getSupportFragmentManager();
        int[] tabs = {R.id.tab_recommend, R.id.tab_navigate, R.id.tab_discover, R.id.tab_mine};
        String[] tags = {MainActivity.RECOMMEND_FRAG_TAG, MainActivity.NAVIGATE_FRAG_TAG, MainActivity.DISCOVER_FRAG_TAG, MainActivity.MINE_FRAG_TAG};
        // Visits navigate, discover, mine and then recommend again; after each click only the
        // tapped tab's fragment is visible, and the tag is the assertion message.
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.findViewById(tabs[tab]).performClick();
            Harness.settle(50);
            for (int k = 0; k < tags.length; k++) {
                // For tab 2 (discover), k = 2 expects isHidden false, while k = 0, 1 and 3 expect
                // true.
                assertEquals(tags[k], k != tab, fm.findFragmentByTag(tags[k]).isHidden());
            }
        }
        // After the loop recommend is current, yet a launch with FLAG_ACTIVITY_CLEAR_TOP must come
        // up on mine with recommend hidden.
        MainActivity top = launch(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertFalse(top.getSupportFragmentManager().findFragmentByTag(MainActivity.MINE_FRAG_TAG).isHidden());
        assertTrue(top.getSupportFragmentManager().findFragmentByTag(MainActivity.RECOMMEND_FRAG_TAG).isHidden());
    }

    @Test
    public void refusingEachPermissionKeepsTheAppRunning() throws Exception {
        // Four permissions are denied on the shadow application before the start.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = returning();
        // Expected toasts for request codes 1 and 2, indexed by code - 1; code 3 is answered, but
        // its toast is not checked.
        String[] toasts = {"手机状态读取状态已被禁用,应用无法更新，如要开启，请重启应用", "定位权限被禁用，基于位置的服务无法生效，请在设置中打开定位权限"};
        for (int code = 1; code <= 3; code++) {
            // one set at a time (Android cancels a second one at once): the next is asked once the user has answered
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(code, asked.requestCode);
            // The request arrives as an intent started for a result, with the asked names under
            // the platform's request-permissions extra. The reply hands back the same names with
            // every result set to denied, in the extras the platform's own answer uses.
            String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] refused = new int[names.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            // receiveResult delivers the reply to the activity as the answer to this request.
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", refused));
            if (code < 3) {
                assertEquals(toasts[code - 1], ShadowToast.getTextOfLatestToast());
            }
        }
        // After three answers nothing more is asked, the activity stays up, and the mine tab still
        // switches.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.tab_mine).performClick();
        Harness.settle(200);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MINE_FRAG_TAG).isHidden());
        // With location refused, no position was stored, so lat keeps the 0 set in setUp; the last
        // argument is the allowed delta.
        assertEquals(0, MainActivity.lat, 0);
    }

    /** The program starts and the recommend tab shows what the server's data holds. */
    @Test
    public void startShowsTheServersRecommendationsForTheDevicesPosition() throws Exception {
        // A start count of 1 skips the guide, as returning() does, but the launch below goes
        // through the launcher intent instead.
        SPUtil.saveUserInformationStartCount(app, 1);
        // the background locator is already running when the start's first fix arrives, as on a phone
        LongRunningService locator = Robolectric.buildService(LongRunningService.class).create().get();
        // onStartCommand is called directly, with no flags and start id 1, so the locator is
        // running before MainActivity is created.
        locator.onStartCommand(new Intent(app, LongRunningService.class), 0, 1);
        // The package manager's launch intent stands for a tap on the launcher icon.
        MainActivity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // loaded waits for 2 hot rows and 1 row in the first new grid, the sizes every later count
        // here assumes.
        loaded(main);
        // the position is taken and the hot list is asked for it: the server answers nearest first
        assertEquals(Harness.LAT, MainActivity.lat, 1e-6);
        assertEquals(Harness.LNG, MainActivity.lng, 1e-6);
        // ACache holds the whole hot list as served, while the grid shows only some of it, so the
        // first three ids give the server's order.
        SenicListBean.Result hot = (SenicListBean.Result) ACache.get(main).getAsObject("NewRecommendFragmentScenicCacheUrlHot");
        assertEquals(Arrays.asList(1001, 1002, 1003), Arrays.asList(hot.getScenics().get(0).getId(),
                hot.getScenics().get(1).getId(), hot.getScenics().get(2).getId()));
        assertEquals(2 + 2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        String screen = Harness.screen(main);
        // Both fixed texts must appear somewhere in the screen text that Harness.screen returns.
        for (String text : new String[]{"泰国", "小鹿"}) {
            assertTrue(text, screen.contains(text));
        }
        List<String> hotPicks = rows(main, R.id.gv_hotlist);
        List<String> newPicks = newest(main);
        // The sets catch repeats: the 2 hot picks must differ, and so must the 3 newest picks (one
        // row plus two cards).
        assertEquals(2, new HashSet<>(hotPicks).size());
        assertEquals(3, new HashSet<>(newPicks).size());
        // Each pick must be on screen and must be the name of an area in the server's data.
        for (String name : concat(hotPicks, newPicks)) {
            assertTrue(name, screen.contains(name) && listed().contains(name));
        }
        // the two cards say where their areas are: the country, then the city
        assertEquals(place(newPicks.get(1)), Harness.text(main, R.id.tv_new_scenic_address2));
        assertEquals(place(newPicks.get(2)), Harness.text(main, R.id.tv_new_scenic_address3));

        // The adapter is kept before refreshing so the test can check afterwards that it left the
        // event bus.
        Object firstPicks = ((AdapterView<?>) main.findViewById(R.id.gv_hotlist)).getAdapter();
        main.findViewById(R.id.ll_refresh).performClick();
        main.findViewById(R.id.ll_new_refresh).performClick();
        // each refresh picks others from the cached list, and the list it let go leaves the event bus
        assertFalse(EventBus.getDefault().isRegistered(firstPicks));
        // Every hot pick after the refresh must differ from the earlier two, and every newest pick
        // from the earlier three.
        for (String name : rows(main, R.id.gv_hotlist)) {
            assertFalse(name, hotPicks.contains(name));
        }
        for (String name : newest(main)) {
            assertFalse(name, newPicks.contains(name));
        }

        View banner = main.findViewById(R.id.viewPager);
        // Drains earlier starts so that the next call to started() returns only what the banner
        // tap opened.
        started();
        // A down and an up at the same point, 10 ms apart, make a tap on the banner rather than a
        // swipe.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // url and title are those of the first banner in the server's data.
        assertEquals("http://www.guideapp.example/banner/1.html", web.getStringExtra("url"));
        assertEquals("泰国寺庙之旅", web.getStringExtra("title"));
        // closed, the screen's lists leave the event bus with it
        Object picks = ((AdapterView<?>) main.findViewById(R.id.gv_hotlist)).getAdapter();
        Harness.settle(300);
        // The launched controller, index 0 of opened, is removed and taken down here so that
        // tearDown does not destroy it a second time.
        opened.remove(0).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(picks));
    }

    @Test
    public void refreshingAListShorterThanThePicksDoesNotHang() throws Exception {
        MainActivity main = returning();
        loaded(main);
        ACache cache = ACache.get(main);
        // Both cached lists are cut to their first entry and stored back with a 3600 s lifetime,
        // so a refresh has one area to pick from while the screen shows more picks than that; both
        // refresh calls below must still return.
        for (String key : new String[]{"NewRecommendFragmentScenicCacheUrlHot", "NewRecommendFragmentScenicCacheUrlNew"}) {
            SenicListBean.Result one = (SenicListBean.Result) cache.getAsObject(key);
            // subList(1, size).clear() removes every entry after index 0 from the backing list in
            // place; five entries become one.
            one.getScenics().subList(1, one.getScenics().size()).clear();
            cache.put(key, one, 3600);
        }
        main.findViewById(R.id.ll_refresh).performClick();
        main.findViewById(R.id.ll_new_refresh).performClick();
        // With one cached area, the hot grid shows one row and all three newest slots hold the
        // same name, so the set has size 1.
        assertEquals(1, rows(main, R.id.gv_hotlist).size());
        List<String> cards = newest(main);
        assertEquals(1, new HashSet<>(cards).size());
    }

    @Test
    public void hotCountryOpensThatCountrysPage() throws Exception {
        MainActivity main = returning();
        // The list fills only after its data arrives, so the test waits for a first child before
        // tapping.
        final RecyclerView countries = (RecyclerView) main.findViewById(R.id.rv_month_hot);
        assertTrue(Harness.waitFor(() -> countries.getChildCount() > 0));
        // tap drains earlier starts, clicks, and returns the activity the click opened.
        Intent page = tap(countries.getChildAt(0));
        assertEquals(SenicAndStategyActiviy.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("area_mode_country", 0));
        assertEquals("泰国", page.getStringExtra("country_name"));
    }

    @Test
    public void talentsAreListedAndJoinOpensItsPage() throws Exception {
        MainActivity main = returning();
        // The talent list is complete when its adapter count equals the number of talents in the
        // server's data.
        assertTrue(Harness.waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.lv_good_people)).getAdapter().getCount()
                == StubServer.data().list("talents").size()));
        assertTrue(Harness.screen(main).contains("专注东南亚寺庙讲解"));
        // rv_join opens a web page whose title travels under webTitle, a different key from the
        // banner's title.
        Intent join = tap(main.findViewById(R.id.rv_join));
        assertEquals(WebActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("https://www.guide.example/index.php/Home/Talent/add_talent2", join.getStringExtra("url"));
        assertEquals("加入达人", join.getStringExtra("webTitle"));
    }

    @Test
    public void addingToTheCartAsksToLogInThenFillsTheServersCartAndTheBadge() throws Exception {
        MainActivity main = returning();
        loaded(main);
        View row = null;
        // Tries up to 10 rounds to find a row whose cart icon is visible, first in the hot grid
        // and then in the first new grid; only the hot list is refreshed between rounds.
        for (int i = 0; row == null && i < 10; i++) {
            row = rowWithCart(main, R.id.gv_hotlist);
            row = row != null ? row : rowWithCart(main, R.id.gv_newlist1);
            if (row == null) {
                main.findViewById(R.id.ll_refresh).performClick();
                Harness.settle(50);
            }
        }
        View add = row.findViewById(R.id.iv_add_cart);
        // Not yet signed in, the tap shows the log-in toast and opens LoginActivity instead of
        // adding.
        Intent login = tap(add);
        assertEquals(app.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signedIn returns the account the stub server holds, and its uid keys that server's cart.
        final State.Account user = Harness.signedIn("13900007007");
        // The area id is read from the ScenicBean set as the tag of the row's llwrap view.
        final int scenic = ((ScenicBean) row.findViewById(R.id.llwrap).getTag()).getId();
        // The same button is clicked again, now signed in.
        add.performClick();
        assertTrue(Harness.waitFor(() -> StubServer.state().cart(user.uid).contains(scenic)));
        final ClickableLinearLayout mine = (ClickableLinearLayout) main.findViewById(R.id.tab_mine);
        // The mine tab's badge is checked as well as the server, so the view must learn the new
        // cart size.
        assertTrue(Harness.waitFor(() -> mine.getBuycarnum() == 1));
        assertEquals(app.getString(R.string.add_cart_success), ShadowToast.getTextOfLatestToast());
        // the server keeps one of each
        add.performClick();
        // A second add of the same id is answered with the already-in-cart toast, and the server's
        // cart still holds one id.
        assertTrue(Harness.waitFor(() -> "已在购物车中".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, StubServer.state().cart(user.uid).size());
    }

    @Test
    public void aRowOpensItsGuideByMapType() throws Exception {
        MainActivity main = returning();
        loaded(main);
        Set<String> seen = new HashSet<>();
        // Refreshes up to 20 times until both guide screens have been seen: map_type 1 opens the
        // map guide centred on the area's stored lat and lng, and any other value opens the plane
        // guide.
        for (int i = 0; seen.size() < 2 && i < 20; i++) {
            // Always the first hot row; the refresh at the end of each round can put another area
            // there.
            View row = ((ViewGroup) main.findViewById(R.id.gv_hotlist)).getChildAt(0).findViewById(R.id.llwrap);
            ScenicBean scenic = (ScenicBean) row.getTag();
            Intent guide = tap(row);
            // The intent is checked against the server's own record for that id, not against the
            // bean.
            JsonObject data = StubServer.data().byId("scenics", scenic.getId());
            assertEquals(scenic.getId(), guide.getIntExtra("scenic_id", 0));
            if (data.get("map_type").getAsInt() == 1) {
                assertEquals(MapNavigateActivity.class.getName(), guide.getComponent().getClassName());
                assertEquals(data.get("lat").getAsDouble(), guide.getDoubleExtra("center_lat", 0), 1e-6);
                assertEquals(data.get("lng").getAsDouble(), guide.getDoubleExtra("center_lng", 0), 1e-6);
            } else {
                assertEquals(PlaneNavigateActivity.class.getName(), guide.getComponent().getClassName());
            }
            seen.add(guide.getComponent().getClassName());
            main.findViewById(R.id.ll_refresh).performClick();
            Harness.settle(50);
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void aNewerVersionOnTheServerBringsTheUpdateDialog() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is put in place, since the quiet download below happens on
        // Wi-Fi.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With the server at version 1, the first start shows no update dialog and writes no
        // peng-1.apk.
        int version = StubServer.state().versionCode;
        assertEquals(1, version);
        returning();
        Harness.settle(1500);
        assertNull(dialogWith(R.id.btn_update));
        assertFalse(new File(app.getExternalFilesDir("app"), "peng-1.apk").exists());

        // Version 2 makes the next starts see an update; finally puts the old value back so other
        // tests see version 1.
        StubServer.state().versionCode = 2;
        try {
            // on Wi-Fi it is fetched quietly; the next start offers to install it
            final File apk = new File(app.getExternalFilesDir("app"), "peng-2.apk");
            returning();
            assertTrue(Harness.waitFor(apk::exists));
            returning();
            assertTrue(Harness.waitFor(() -> dialogWith(R.id.btn_update) != null));
            Dialog update = dialogWith(R.id.btn_update);
            assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
            // The install intent must be ACTION_VIEW with the package-archive MIME type.
            Intent install = tap(update.findViewById(R.id.btn_update));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            StubServer.state().versionCode = version;
        }
    }

    @Test
    public void promotionsShowTheServersActivityOnceAndTheRedPacketItsCode() throws Exception {
        SMaoApplication.isShowMainActivity = true;
        SMaoApplication.isShowRedPacket = true;
        returning();
        assertTrue(Harness.waitFor(() -> find(ActivityInfoActivity.class) != null));
        Intent popup = find(ActivityInfoActivity.class);
        // The popup carries the server's activity as a serializable extra, and id 11 is the one
        // the data holds.
        assertEquals("11", ((MainActivityResponse.Result) popup.getSerializableExtra("data")).getId());
        // Built from the recorded intent and added to opened so that tearDown destroys it.
        ActivityController<ActivityInfoActivity> info = Robolectric.buildActivity(ActivityInfoActivity.class, popup).setup();
        opened.add(info);
        Intent web = tap(info.get().findViewById(R.id.iv_content));
        assertEquals("http://www.guideapp.example/activity/11.html", web.getStringExtra("url"));
        assertEquals("全场景点讲解八折", web.getStringExtra("short_note"));

        // logged in, in the same run: no promotion again, but the red packet three minutes later
        final State.Account user = Harness.signedIn("13900007010");
        // Clearing started makes the find calls below see only starts from this second launch.
        started.clear();
        returning();
        Harness.settle(1500);
        // Each poll advances the main looper's clock by three minutes, so timed work posted by the
        // start runs without waiting in real time.
        assertTrue(Harness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            return find(RedPacketActivity.class) != null;
        }));
        // Since started was cleared, these nulls mean this launch opened neither screen.
        assertNull(find(ActivityInfoActivity.class));
        assertNull(find(LoginActActivity.class));
        Intent red = find(RedPacketActivity.class);
        // The code is "HB" followed by the user's uid; uid 7 would read HB7.
        assertEquals("HB" + user.uid, ((RedPacketResponse.Result) red.getSerializableExtra("data")).getCode());
        ActivityController<RedPacketActivity> packet = Robolectric.buildActivity(RedPacketActivity.class, red).setup();
        opened.add(packet);
        assertTrue(Harness.screen(packet.get()).contains("HB" + user.uid));
        // Tapping copy must put exactly that code on the system clipboard as its first item.
        packet.get().findViewById(R.id.tv_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HB" + user.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInStartShowsOnePromotionOnly() throws Exception {
        Harness.signedIn("13900007012");
        SMaoApplication.isShowMainActivity = true;
        returning();
        // both are asked for at the start; whichever arrives first is shown, and only it
        assertTrue(Harness.waitFor(() -> find(ActivityInfoActivity.class) != null || find(LoginActActivity.class) != null));
        Harness.settle(1500);
        Intent login = find(LoginActActivity.class);
        // True only when exactly one of the two screens was started.
        assertTrue((login == null) != (find(ActivityInfoActivity.class) == null));
        // Only the log-in gift path is checked further; if the activity popup came first, the test
        // ends here.
        if (login != null) {
            assertEquals("登录有礼", ((CheckLoginActResponse.Result) login.getSerializableExtra("data")).getTitle());
            ActivityController<LoginActActivity> screen = Robolectric.buildActivity(LoginActActivity.class, login).setup();
            opened.add(screen);
            Intent web = tap(screen.get().findViewById(R.id.iv_content));
            assertEquals("http://www.guideapp.example/activity/12.html", web.getStringExtra("url"));
            assertEquals("登录即送十元优惠券", web.getStringExtra("short_note"));
        }
    }

    @Test
    public void anActivationCodeOnTheClipboardIsOfferedAndRefused() throws Exception {
        Harness.signedIn("13900007011");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("sms", "【旅听】您的激活码为：AB12CD34，请在应用内激活"));
        returning();
        // There is no wait here: the tips dialog must already be showing when returning() comes
        // back.
        Dialog tips = dialogWith(R.id.dialog_content);
        assertTrue(((TextView) tips.findViewById(R.id.dialog_content)).getText().toString().contains("AB12CD34"));
        tips.findViewById(R.id.btn_confirm).performClick();
        // Confirming sends the code, and the test waits for the toast that rejects it.
        assertTrue(Harness.waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aScenicAreaWithin1000mBringsTheNearbyPrompt() throws Exception {
        // The first start is placed here and must show no nearby prompt once loaded.
        Harness.moveTo(13.80, 100.55);
        loaded(returning());
        Harness.settle(300);
        assertNull(dialogWith(R.id.tv_nearby_tips));

        // Back at the harness's default position, the second start must offer the prompt, and
        // confirming opens the map guide for area 1001.
        Harness.moveTo(Harness.LAT, Harness.LNG);
        returning();
        assertTrue(Harness.waitFor(() -> dialogWith(R.id.tv_nearby_tips) != null));
        Dialog nearby = dialogWith(R.id.tv_nearby_tips);
        assertTrue(((TextView) nearby.findViewById(R.id.tv_nearby_tips)).getText().toString().contains("大皇宫"));
        Intent guide = tap(nearby.findViewById(R.id.btn_confirm));
        assertEquals(MapNavigateActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1001, guide.getIntExtra("scenic_id", 0));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = returning();
        // back sends a down and an up of the back key; the first pair only shows the exit toast.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press straight after finishes the activity.
        back(main);
        assertTrue(main.isFinishing());
    }

    private MainActivity launch(Intent intent) throws Exception {
        // setup runs the activity through create, start, resume and visible before the controller
        // is recorded for tearDown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        Start.runServices(app);
        return controller.get();
    }

    /** A start after the first one (the guide pages were seen). */
    private MainActivity returning() throws Exception {
        // Saved before every call, since each start raises the stored count (two launches left it
        // at 2 in the guide test).
        SPUtil.saveUserInformationStartCount(app, 1);
        return launch(new Intent(app, MainActivity.class));
    }

    private static void loaded(final MainActivity main) throws Exception {
        // The result of waitFor is asserted, so a load that never reaches 2 and 1 rows fails the
        // test.
        assertTrue(Harness.waitFor(() -> rows(main, R.id.gv_hotlist).size() == 2 && rows(main, R.id.gv_newlist1).size() == 1));
    }

    private static List<String> rows(Activity main, int grid) {
        List<String> names = new ArrayList<>();
        AdapterView<?> view = (AdapterView<?>) main.findViewById(grid);
        // A grid with no adapter yet yields an empty list, which loaded treats as not loaded.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            names.add(((ScenicBean) view.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The three newest picks: the row, then the two cards. */
    private static List<String> newest(Activity main) {
        // Order matters: index 0 is the row, and 1 and 2 are the cards, which the place checks
        // rely on.
        List<String> names = rows(main, R.id.gv_newlist1);
        names.add(((TextView) main.findViewById(R.id.tv_new_scenic_name2)).getText().toString());
        names.add(((TextView) main.findViewById(R.id.tv_new_scenic_name3)).getText().toString());
        return names;
    }

    /** "country·city" of the area of that name, from the server's data. */
    private static String place(String name) {
        // A linear scan by exact name, where the first match decides. The city is looked up by
        // city_id and the country by the city's pid; an area in city 5 whose pid is 1 reads
        // country 1's name, "·", then city 5's name. No match returns null.
        for (JsonObject scenic : StubServer.data().list("scenics")) {
            if (scenic.get("name").getAsString().equals(name)) {
                JsonObject city = StubServer.data().byId("cities", scenic.get("city_id").getAsInt());
                return StubServer.data().byId("countries", city.get("pid").getAsInt()).get("name").getAsString()
                        + "·" + city.get("name").getAsString();
            }
        }
        return null;
    }

    private static List<String> listed() {
        List<String> names = new ArrayList<>();
        // Names of every area in the server's data, in its order.
        for (JsonObject scenic : StubServer.data().list("scenics")) {
            names.add(scenic.get("name").getAsString());
        }
        return names;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        // A new list, so neither argument is changed.
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /** A row that offers to add its scenic area to the cart (not a free one). */
    private static View rowWithCart(Activity main, int grid) {
        ViewGroup rows = (ViewGroup) main.findViewById(grid);
        // Only the children currently laid out are searched, in child order; null when none shows
        // the icon.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.iv_add_cart).getVisibility() == View.VISIBLE) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The activities started since the last look, the last one returned; all are kept for {@link #find}. */
    private Intent started() {
        Intent last = null;
        // Drains the shadow's start queue until it is empty, so each intent is recorded once;
        // returns null if nothing was started since the last call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
            last = intent;
        }
        return last;
    }

    private Intent find(Class<?> screen) {
        // Drains first, so starts since the last look are included, then matches by class name,
        // oldest first, skipping intents with no component.
        started();
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Clicks the view and returns the activity it started. */
    private Intent tap(View view) throws Exception {
        // Draining before the click makes the returned intent belong to this click; the last start
        // is returned, and none fails the test.
        started();
        view.performClick();
        Harness.settle(100);
        Intent intent = started();
        assertNotNull(intent);
        return intent;
    }

    private static Dialog dialogWith(int id) {
        // The shadow's list may include dismissed dialogs, so isShowing is checked; the first
        // dialog holding the view id wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void back(Activity activity) {
        // Both events carry the same uptime timestamps, so they form one press of the back key.
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        // Static fields only: the null target passed to set means there is no instance, and
        // setAccessible opens private fields.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
