/*
 * Drives the mine tab's screens end to end under Robolectric against StubServer. Each test boots
 * the Harness and builds screens through start, so tearDown can destroy them. When a screen opens
 * another, the test reads the next started intent and starts that activity itself. Results are
 * checked on screen (texts, toasts, dialogs) and in the server's State (feedback, favourites,
 * comments, version code). Server answers arrive while the main looper is idled, so waiting goes
 * through waitFor, which fails the test outright when Harness's ten-second limit passes.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.bean.response.CommentsEntity;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.WherePlayActivity;
import com.zennovex.peng.view.mine.AboutSanmaoActivity;
import com.zennovex.peng.view.mine.AppIsGoodActivity;
import com.zennovex.peng.view.mine.AppSuggestActivity;
import com.zennovex.peng.view.mine.BindPhoneActivity;
import com.zennovex.peng.view.mine.CommentAppActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.mine.MyCollectActivity;
import com.zennovex.peng.view.mine.MyCommentActivity;
import com.zennovex.peng.view.mine.PhoneSignInActivity;
import com.zennovex.peng.view.mine.SelectSuggestActivity;
import com.zennovex.peng.view.mine.SettingActivity;
import com.zennovex.peng.view.mine.SuggestActivity;
import com.zennovex.peng.view.mine.WhatScenicActivity;
import com.zennovex.peng.view.mine.WhatStategyActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;
import stubserver.StubServer;

import static com.zennovex.peng.Harness.click;
import static com.zennovex.peng.Harness.text;
import static com.zennovex.peng.Harness.toast;
import static com.zennovex.peng.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's header, settings, favourites and comments, the feedback wizard, sharing the app and the web page. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Every controller built by start, in build order, so tearDown can pause, stop and destroy
     * each one after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Harness.boot();
        // Both static flags are set to false before any screen starts, so each test begins with
        // them off whatever an earlier run left in them.
        SMaoApplication.isShowMainActivity = false;
        SMaoApplication.isShowRedPacket = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            try {
                // The flow under test may already have finished or destroyed a screen. A
                // RuntimeException from its lifecycle is then ignored, so the remaining
                // controllers are still torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    @Test
    public void activityBarOpensItsPageAndTheTabDotGoesOnceSeen() throws Exception {
        Harness.signedIn("13900001501");
        MainActivity main = mineTab();
        // The activity bar only shows once the server's answer has arrived, so its text is read
        // after the wait.
        waitFor(() -> main.findViewById(R.id.ll_answer).isShown());
        assertEquals("邀请好友，各得一张讲解券", text(main, R.id.tv_answer));
        assertTrue(dot(main));
        assertFalse(main.findViewById(R.id.mine_bindphone_wrap).isShown());

        click(main, R.id.tv_answer);
        // The dot is already cleared by the click itself, before the web page that the click
        // starts is checked.
        assertFalse(dot(main));
        WebActivity web = next(main, WebActivity.class);
        String url = web.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://www.guideapp.example/activity/13.html?access_token=") && url.length() > 60);
        assertEquals("邀请好友听讲解", web.getIntent().getStringExtra("title"));
        // WebActivity loads exactly the url it received in its extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // A second MainActivity in the same test must keep the seen mark from the click above, so
        // its dot stays off.
        MainActivity again = mineTab();
        waitFor(() -> again.findViewById(R.id.ll_answer).isShown());
        assertFalse(dot(again));
    }

    @Test
    public void bindPhoneBannerShowsForAnAccountWithoutAPhoneAndCloses() throws Exception {
        // The phone is cleared on the server's account only after signedIn stored the login info.
        // The banner therefore has to come from what the server now reports.
        Harness.signedIn("wx-15-02").telephone = "";
        MainActivity main = mineTab();
        waitFor(() -> main.findViewById(R.id.mine_bindphone_wrap).isShown());
        click(main, R.id.mine_bindphone_tip);
        // BindPhoneActivity receives the account as the serializable extra "info".
        assertNotNull(opened(main, BindPhoneActivity.class).getSerializableExtra("info"));
        click(main, R.id.mine_bindphone_close);
        assertFalse(main.findViewById(R.id.mine_bindphone_wrap).isShown());
    }

    @Test
    public void settingsShowVersionAndCacheClearItAndOpenAboutAndRating() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 4096-byte file in the cache directory makes the shown cache size differ from "0B"
        // before clearing.
        File cached = new File(app.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = mineTab();
        click(main, R.id.ll_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("V1.0", text(settings, R.id.tv_version));
        assertFalse(text(settings, R.id.tv_cache).equals("0B"));
        click(settings, R.id.ll_clear_data);
        toast(R.string.clear_cache_success);
        assertEquals("0B", text(settings, R.id.tv_cache));
        // Clearing removes the files on disk, not only the label.
        assertFalse(cached.exists());

        click(settings, R.id.ll_check_updata);
        toast("已经是最新版本");
        // a newer version asked for by hand is offered off Wi-Fi too
        StubServer.state().versionCode = 2;
        // The finally puts versionCode back to 1 even when the dialog never appears, so the steps
        // after this one see no newer version.
        try {
            click(settings, R.id.ll_check_updata);
            // Only a dialog holding btn_update counts as the update offer; any other latest dialog
            // keeps the wait going.
            assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            StubServer.state().versionCode = 1;
        }
        click(settings, R.id.ll_about_sanmao);
        assertEquals("V1.0", text(next(settings, AboutSanmaoActivity.class), R.id.tv_version_code));
        click(settings, R.id.ll_grade);
        // Rating hands the app's package to the market scheme as an implicit intent.
        assertEquals("market://details?id=com.zennovex.peng", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackWizardFromSettingsAsksEachChosenPageThenSendsTheAnswers() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.ll_cover_story);
        AppIsGoodActivity isGood = next(settings, AppIsGoodActivity.class);
        click(isGood, R.id.tv_bad);
        SelectSuggestActivity select = next(isGood, SelectSuggestActivity.class);
        // Going on with no box checked is refused with a toast and opens nothing.
        click(select, R.id.tv_next);
        toast(R.string.please_select_one);
        // Each box checked here decides a later page of the wizard. They are passed in the order
        // WherePlay, WhatScenic, WhatStategy, then the final suggestion.
        for (int box : new int[]{R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox5}) {
            click(select, box);
        }
        click(select, R.id.tv_next);
        WherePlayActivity where = next(select, WherePlayActivity.class);
        type(where, R.id.et_input_suggest, "我想要去: 韩国");
        click(where, R.id.tv_submit);
        WhatScenicActivity scenic = next(where, WhatScenicActivity.class);
        click(scenic, R.id.tv_next);
        toast(R.string.input_text);
        type(scenic, R.id.et_input_suggest, "首尔景福宫");
        click(scenic, R.id.tv_next);
        WhatStategyActivity stategy = next(scenic, WhatStategyActivity.class);
        click(stategy, R.id.checkbox1);
        click(stategy, R.id.checkbox5);
        // With boxes checked but no text typed, the page still refuses with input_text.
        click(stategy, R.id.tv_next);
        toast(R.string.input_text);
        type(stategy, R.id.et_input_suggest, "夜市");
        click(stategy, R.id.tv_next);
        AppSuggestActivity suggest = next(stategy, AppSuggestActivity.class);
        type(suggest, R.id.et_input_suggest, "地图加载慢");
        click(suggest, R.id.tv_submit);
        toast(R.string.thanks_for_you);

        // All pages' answers are sent together as one feedback record, found by its app_advise
        // text.
        Map<String, String> sent = feedback("app_advise", "地图加载慢");
        // The source is "setting" because the wizard started from the settings screen, and is_good
        // is "0" for the bad choice.
        assertEquals("setting", sent.get("source"));
        assertEquals("0", sent.get("is_good"));
        assertEquals("我想要去: 韩国", sent.get("place"));
        assertEquals("首尔景福宫", sent.get("spot"));
        // The tip joins the checked choices and the typed text, each after a leading space.
        assertEquals(" 美食 夜市", sent.get("tip"));
        Intent home = shadowOf(suggest).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After sending, the wizard returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aGoodRatingGoesToTheMarketOrToASuggestion() throws Exception {
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.ll_cover_story);
        AppIsGoodActivity isGood = next(settings, AppIsGoodActivity.class);
        click(isGood, R.id.tv_good);
        CommentAppActivity comment = next(isGood, CommentAppActivity.class);
        click(comment, R.id.tv_go_cmment);
        // The market page is opened for a result. A cancelled result still leads on to
        // MainActivity.
        ShadowActivity.IntentForResult market = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.zennovex.peng", market.intent.getDataString());
        shadowOf(comment).receiveResult(market.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());

        click(comment, R.id.tv_no_comment);
        AppSuggestActivity suggest = next(comment, AppSuggestActivity.class);
        // An empty suggestion is refused with input_text before anything is sent.
        click(suggest, R.id.tv_submit);
        toast(R.string.input_text);
        type(suggest, R.id.et_input_suggest, "讲解很清楚");
        click(suggest, R.id.tv_submit);
        toast(R.string.thanks_for_you);
        Map<String, String> sent = feedback("add_evaluate", "讲解很清楚");
        assertEquals("1", sent.get("is_good"));
        // The sent evaluation carries the device model text appended to what the user typed.
        assertTrue(sent.get("add_evaluate").contains("手机型号："));
    }

    @Test
    public void whereToGoPageListsOpenAreasAndSendsItsOwnWish() throws Exception {
        WherePlayActivity where = start(WherePlayActivity.class, null);
        ViewGroup chips = (ViewGroup) where.findViewById(R.id.flowLaout);
        // The three chips come from the server's open areas, so the wait lasts until its answer is
        // laid out.
        waitFor(() -> chips.getChildCount() == 3);
        chips.getChildAt(1).performClick();
        // The second chip opens SenicAndStategyActiviy with area_mode_country 2.
        assertEquals(2, opened(where, SenicAndStategyActiviy.class).getIntExtra("area_mode_country", 0));

        click(where, R.id.tv_choose_city);
        Dialog regions = ShadowDialog.getLatestDialog();
        // While online, a region the server lists as open cannot be picked. The offline case below
        // shows the same box clickable.
        assertFalse(box(regions, "泰国").isClickable());
        box(regions, "韩国").performClick();
        box(regions, "英国").performClick();
        regions.findViewById(R.id.tv_enter).performClick();
        // Picked regions follow the prefix, joined by "、" in the order they were tapped.
        assertEquals("我想要去: 韩国、英国", text(where, R.id.et_input_suggest));
        click(where, R.id.tv_submit);
        toast(R.string.submit_success_we_will_hurry_up);
        assertEquals("想要去哪玩", feedback("content", "我想要去: 韩国、英国").get("title"));
        // offline no open area comes, and every region can still be picked
        shadowOf((ConnectivityManager) where.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WherePlayActivity offline = start(WherePlayActivity.class, null);
        // There is no condition to wait for offline, so the looper only runs for a fixed time.
        Harness.settle(300);
        click(offline, R.id.tv_choose_city);
        regions = ShadowDialog.getLatestDialog();
        box(regions, "泰国").performClick();
        regions.findViewById(R.id.tv_enter).performClick();
        assertEquals("我想要去: 泰国", text(offline, R.id.et_input_suggest));
    }

    @Test
    public void suggestionFormSendsTheTextWithTheContact() throws Exception {
        Harness.signedIn("13900001507");
        SuggestActivity suggest = start(SuggestActivity.class, null);
        // The contact field is filled from the logged-in account's phone.
        assertEquals("13900001507", text(suggest, R.id.et_input_phone));
        click(suggest, R.id.tv_submit);
        // An empty suggestion gives pls_enter_suggest and sends nothing.
        toast(R.string.pls_enter_suggest);
        type(suggest, R.id.et_input_suggest, "希望多些日本景点");
        click(suggest, R.id.tv_submit);
        toast(R.string.tks_your_feedback);
        assertTrue(suggest.isFinishing());
        // The sent content is the typed text, then " 联系方式：" and the phone.
        assertEquals("意见反馈", feedback("content", "希望多些日本景点 联系方式：13900001507").get("title"));
    }

    @Test
    public void favouritesAndCommentsAreListedOpenedAndRemoved() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_my_collect);
        // Without a login, the favourites entry refuses with a toast and opens LoginActivity
        // instead.
        toast(R.string.please_login_first);
        opened(main, LoginActivity.class);

        State.Account me = Harness.signedIn("13900001508");
        // Favourites are kept as "kind:id" strings. Only the two "1:" entries fill the first tab,
        // which is why the list waits for 2 of the 3.
        StubServer.state().favourites(me.uid).add("1:1002");
        StubServer.state().favourites(me.uid).add("1:1003");
        StubServer.state().favourites(me.uid).add("5:501");
        click(main, R.id.ll_my_collect);
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        ListView list = (ListView) collect.findViewById(R.id.lv_collect);
        waitFor(() -> list.getCount() == 2);
        assertEquals("卧佛寺", ((ScenicBean) list.getItemAtPosition(0)).getName());
        // Tapping a favourite area opens MapNavigateActivity with its id as scenic_id.
        list.performItemClick(null, 0, 0);
        assertEquals(1002, opened(collect, MapNavigateActivity.class).getIntExtra("scenic_id", 0));
        // A long press on row 1 (1003) asks for confirmation, and confirm taps the positive
        // button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        waitFor(() -> list.getCount() == 1);
        // A TreeSet sorts the remaining entries, so the comparison does not depend on the set's
        // iteration order.
        assertEquals("[1:1002, 5:501]", new TreeSet<>(StubServer.state().favourites(me.uid)).toString());
        TabLayout tabs = (TabLayout) collect.findViewById(R.id.tl_collect);
        tabs.getTabAt(1).select();
        // Switching tabs reloads the same ListView; the first row then holds an ActivityEntity
        // instead of a ScenicBean.
        waitFor(() -> list.getItemAtPosition(0) instanceof ActivityEntity);
        assertEquals("第一次去曼谷怎么玩", ((ActivityEntity) list.getItemAtPosition(0)).getName());

        // The comment is put straight into the server's state with the fields the comment list
        // reads, so no posting screen is needed.
        Map<String, Object> mine = new HashMap<>();
        mine.put("id", "m15-1");
        mine.put("uid", me.uid);
        mine.put("obj_id", "1002");
        mine.put("type", 1);
        mine.put("content", "讲解很生动");
        mine.put("time", System.currentTimeMillis());
        StubServer.state().comments.add(mine);
        click(main, R.id.ll_my_comment);
        MyCommentActivity comments = next(main, MyCommentActivity.class);
        ListView commentList = (ListView) comments.findViewById(R.id.lv_comment);
        waitFor(() -> commentList.getCount() == 1);
        assertEquals("讲解很生动", ((CommentsEntity) commentList.getItemAtPosition(0)).getContent());
        commentList.getOnItemLongClickListener().onItemLongClick(commentList, null, 0, 0);
        confirm();
        // Once the only comment is deleted, the empty view tv_nothing shows.
        waitFor(() -> comments.findViewById(R.id.tv_nothing).isShown());
        assertFalse(StubServer.state().comments.contains(mine));
    }

    @Test
    public void sharingTheAppShowsTheShareDialogAndTheShareServiceRefuses() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_share);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing the app hides the report-a-mistake entry that the share dialog otherwise can
        // show.
        assertEquals(View.GONE, share.findViewById(R.id.ll_comment_mistake).getVisibility());
        share.findViewById(R.id.ll_share_to_weixin).performClick();
        // Sharing to WeChat fails in the test environment and shows "分享失败".
        toast("分享失败");
    }

    @Test
    public void webPageLoadsReloadsOnlyOnlineAndShares() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.ll_service);
        WebActivity web = next(main, WebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals("在线客服", text(web, R.id.tv_title));
        String url = "http://www.guideapp.example/Home/Index/custom_service_im.html";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        ConnectivityManager network = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The current network info is kept so it can be restored after the offline reload.
        shadowOf(network).setActiveNetworkInfo(null);
        click(web, R.id.tv_reload);
        toast(R.string.network_unusable);
        // An offline reload hides the web view and shows network_unusable.
        assertFalse(view.isShown());
        shadowOf(network).setActiveNetworkInfo(online);
        // Loading about:blank first proves the next reload loads the page url again, not merely
        // keeps it.
        view.loadUrl("about:blank");
        click(web, R.id.tv_reload);
        assertTrue(view.isShown());
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // the customer service page's phone link dials
        shouldOverride(web, link(url, "tel:"));
        assertEquals("tel:400-800-1234", shadowOf(web).getNextStartedActivity().getDataString());

        // This page is opened with a short_note, which the share button passes on to the
        // ShareDialog.
        WebActivity activity = start(WebActivity.class, new Intent().putExtra("url", "http://www.guideapp.example/activity/13.html")
                .putExtra("title", "邀请好友听讲解").putExtra("short_note", "好友注册后你们各得一张五元讲解券"));
        click(activity, R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void webPageLinksOpenTheAppsOwnScreens() throws Exception {
        String url = "http://www.guideapp.example/activity/13.html";
        WebActivity web = start(WebActivity.class, new Intent().putExtra("url", url + "?access_token=").putExtra("title", "邀请好友听讲解"));
        // Links are taken from the page the server actually serves, so they carry the arguments
        // the app must parse; the scenicinfo link here leads to area 1002.
        shouldOverride(web, link(url, "scenicinfo://"));
        assertEquals(1002, opened(web, MapNavigateActivity.class).getIntExtra("scenic_id", 0));
        shouldOverride(web, link(url, "authshare://"));
        // The page's own authshare link gives share_error on this screen.
        toast(R.string.share_error);
        // a share link that asks for the dialog, on a page opened without an id
        shouldOverride(web, "authshare://type=0");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        shouldOverride(web, link(url, "sanmaoyouphonesignin://"));
        // The phone sign-in link opens PhoneSignInActivity and finishes the web screen.
        opened(web, PhoneSignInActivity.class);
        assertTrue(web.isFinishing());
    }

    // ---- helpers ----

    private MainActivity mineTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Startup requests get 300 ms to run before the mine tab is tapped.
        Harness.settle(300);
        click(main, R.id.tab_mine);
        return main;
    }

    /** Whether the mine tab shows its dot for an activity not yet seen. */
    private static boolean dot(Activity main) throws Exception {
        // tipVisible is a private field of ClickableLinearLayout, read by reflection because no
        // accessor is used for it.
        Field tip = ClickableLinearLayout.class.getDeclaredField("tipVisible");
        tip.setAccessible(true);
        return tip.getBoolean(main.findViewById(R.id.tab_mine));
    }

    /** The feedback the server kept whose field holds that text. */
    private static Map<String, String> feedback(String field, String value) throws Exception {
        // The feedback is matched by prefix, because the stored text can carry more after what the
        // user typed, as with the device model.
        waitFor(() -> StubServer.state().feedback.stream().anyMatch(f -> f.getOrDefault(field, "").startsWith(value)));
        // The first matching record wins when several start with the same text.
        return StubServer.state().feedback.stream().filter(f -> f.getOrDefault(field, "").startsWith(value)).findFirst().get();
    }

    private static View box(Dialog dialog, String name) {
        // The region picker spreads its names over three groups; each is searched child by child.
        for (int list : new int[]{R.id.fl_asian, R.id.fl_europe, R.id.fl_africa}) {
            ViewGroup group = (ViewGroup) dialog.findViewById(list);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (name.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                    return group.getChildAt(i);
                }
            }
        }
        // A region missing from all three groups fails the test with its name.
        throw new AssertionError(name);
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first link of the server's page with that scheme, as the web view would hand it to the app. */
    private static String link(String page, String scheme) throws Exception {
        // The page is fetched from the stub server over a plain URL, and the whole stream is read
        // as one token by the \A delimiter.
        try (InputStream in = new URL(page).openStream()) {
            // Pattern.quote keeps characters of the scheme such as "." or "/" literal. The group
            // captures the href value up to its closing quote.
            Matcher href = Pattern.compile("href=\"(" + Pattern.quote(scheme) + "[^\"]*)\"")
                    .matcher(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            assertTrue(scheme, href.find());
            return href.group(1);
        }
    }

    private static void shouldOverride(WebActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The client must claim the url. The idle afterwards runs what it posted, such as toasts,
        // dialogs or started screens.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so views
        // can be found and clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The intent of the screen that an activity opened. */
    private static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that an activity opened, started with the intent it passed. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // The opened intent is checked for its class before the screen is built from it.
        return start(type, opened(from, type));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike Harness.waitFor, a timeout here fails the test instead of returning false.
        assertTrue(Harness.waitFor(condition));
    }

}
