/*
 * Robolectric tests that open the scenic-area guide pages (the AMap page, the plane-picture and
 * tile pages, and the indoor floor page) against StubServer, then check what they show and which
 * audio, activity or dialog they start. setUp boots the app through Harness, resets static state
 * that would otherwise carry over between tests in one JVM, and binds LocationService. open()
 * builds each activity and records its controller so tearDown can destroy it. Helpers find markers
 * on the map view, send taps, and drain Robolectric's queues of started services and activities.
 * Tests share StubServer state through signed-in accounts and "uid:areaId" paid entries.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.service.LocationService;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.AskWayActivity;
import com.zennovex.peng.view.PlayNavigateActivity;
import com.zennovex.peng.view.ScenicCommentActivity;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.view.VoiceSetActivity;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.MapAcitvity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.navigate.ScenicSpotsActivity;
import com.zennovex.peng.view.scenicdetails.ErrorMessageActivity;
import com.zennovex.peng.view.scenicdetails.FloorNavigateActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PhotoDetailActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.view.scenicdetails.ScenicPhotoActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.widget.customdialog.WeixinPayDialog;
import com.zennovex.peng.widget.subscaleview.SubsamplingScaleImageView;
import com.zennovex.peng.widget.tileview.TileView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.OrderApi;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide pages of a scenic area, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTest {
    /**
     * The application from Harness.boot, used for shadows, for the external files directory and as
     * the target of every opened activity's intent.
     */
    private Application app;
    /**
     * Every controller that open() built, in opening order, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Harness.boot();
        // The player is a static field, so it is cleared here; otherwise a player from an earlier
        // test in the same JVM would still be set.
        AudioService.mMediaPlayer = null;
        // Each test starts with an empty account, so it is signed out; tests that need a user call
        // Harness.signedIn.
        SharedPreferencesUtil.setUserInfo(new LoginAccountInfo());
        // the offer to download an area counts as made in this run
        SMaoApplication.showedScenicList.addAll(Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006, 1009, 1010));
        // Android binds the guide page to its location service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // Runs the closing lifecycle for every activity the test opened, including ones it opened
        // twice from the same intent.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The intent passed in is changed by setClass, so an intent kept by the caller points at this
     * class afterwards and can be opened again, as the comment test does. setup() runs create,
     * start and resume and makes the activity visible; the 300 ms settle gives queued work time to
     * run before the page is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(controller);
        Harness.settle(300);
        return controller.get();
    }

    /** A guide page as ScenicDetailsManager.intoScenicDetail opens it, once its data is shown. */
    private MapNavigateActivity mapArea(int id, double lat, double lng) throws Exception {
        // These extras use the same keys the guide page reads: the area's id and the map centre.
        final MapNavigateActivity page = open(MapNavigateActivity.class, new Intent()
                .putExtra("scenic_id", id).putExtra("center_lat", lat).putExtra("center_lng", lng));
        // The wait ends once at least one marker is on the map, which shows the area's data has
        // arrived; if none appears the test fails here.
        assertTrue(Harness.waitFor(() -> markers(page).size() > 0));
        return page;
    }

    private static List<Marker> markers(Activity page) {
        ViewGroup wrapper = page.findViewById(R.id.rl_main_content_wrapper);
        // This relies on the map view being the wrapper's first child; the list holds the markers
        // currently on the map's screen.
        return ((MapView) wrapper.getChildAt(0)).getMap().getMapScreenMarkers();
    }

    private static Marker spotMarker(Activity page, int spotId) {
        for (Marker marker : markers(page)) {
            // Markers whose object is not a spot are skipped. If no spot has this id the method
            // returns null, and a caller that uses the result then fails with a
            // NullPointerException.
            if (marker.getObject() instanceof ScenicSpotsBean && ((ScenicSpotsBean) marker.getObject()).getId() == spotId) {
                return marker;
            }
        }
        return null;
    }

    /** The user zooms in on the marker and taps it. */
    private static void tap(Activity page, Marker marker) {
        MapView map = (MapView) ((ViewGroup) page.findViewById(R.id.rl_main_content_wrapper)).getChildAt(0);
        // Zooming to level 19 on the marker puts it on screen and spreads it from nearby markers,
        // so the projected point hits this marker only.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 19));
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the map sees a tap and not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The audio the app last asked AudioService to play. */
    private ExplainAudioBean played() {
        ExplainAudioBean audio = null;
        // The loop empties the whole queue of started services and keeps the audio of the last
        // AudioService start, or null if there was none. Calling played() before an action
        // therefore clears older starts, so the next call reports only what that action played.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (AudioService.class.getName().equals(intent.getComponent().getClassName())) {
                audio = (ExplainAudioBean) intent.getSerializableExtra("audioData");
            }
        }
        return audio;
    }

    private static void click(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        // The 200 ms settle lets the click's queued work, such as dialogs, toasts or requests,
        // finish before the caller checks for it.
        Harness.settle(200);
    }

    private static void clickIn(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        Harness.settle(200);
    }

    /** The clickable marker view on a plane or tile map that shows this index. */
    private static View markerView(View root, String index) {
        // Depth-first search. A child matches only if it has a click listener and an indexText
        // view, found in itself or its descendants, whose text equals the index exactly. Otherwise
        // the search goes into the child, and it returns null when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                TextView label = child.findViewById(R.id.indexText);
                if (child.hasOnClickListeners() && label != null && index.equals(label.getText().toString())) {
                    return child;
                }
                View found = markerView(child, index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the page's loading view is drawn beneath its map (the wrapper's first child), in Android's drawing order. */
    private static boolean loadingBeneathMap(Activity page) throws Exception {
        ViewGroup wrapper = page.findViewById(R.id.rl_main_content_wrapper);
        // ViewGroup's hidden method gives the children in drawing order once Z values are taken
        // into account, and it is reached through reflection.
        Method ordered = ViewGroup.class.getDeclaredMethod("buildOrderedChildList");
        ordered.setAccessible(true);
        View loading = page.findViewById(R.id.ll_loading_default), map = wrapper.getChildAt(0);
        List<?> drawn = (List<?>) ordered.invoke(wrapper);
        // Null means no child sets a Z, so the children are drawn in index order and the indices
        // decide.
        if (drawn == null) { // no child has a Z: drawn in index order
            return wrapper.indexOfChild(loading) < wrapper.indexOfChild(map);
        }
        boolean beneath = drawn.indexOf(loading) < drawn.indexOf(map);
        // The list belongs to the ViewGroup. It is cleared after reading so it does not keep
        // references to the children between draws.
        drawn.clear();
        return beneath;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses; a field
        // declared higher up throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void write(File file, String text) throws Exception {
        // The parent folders are created first so that an area's nested path, such as secret/img,
        // can be written. Any existing file is overwritten with the text as UTF-8.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** The "more" dialog of the guide page's tool bar. */
    private Dialog more(Activity page) throws Exception {
        click(page, R.id.iv_tool_more);
        // The dialog the tool bar's more button opened is the most recent one Robolectric tracked.
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity of this type that the app started. */
    private Intent next(Class<?> type) {
        // Starts that do not match are discarded while the queue drains, so a later call cannot
        // find them. It returns null if no start of this type is queued.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void mapAreaShowsItsSpotsAndPlaysABroadcastPoint() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        assertTrue(Harness.screen(page).contains("tv_scenic_title: 大皇宫"));
        // The loading view must be drawn beneath the map, so once the map is shown it covers the
        // loading view.
        assertTrue(loadingBeneathMap(page));
        Marker spot = spotMarker(page, 100101);
        // The spot's map position must match the server's coordinates within 1e-6 degrees.
        assertEquals(13.7516, spot.getPosition().latitude, 1e-6);
        assertEquals(100.4927, spot.getPosition().longitude, 1e-6);
        assertNotNull(spotMarker(page, 100102));
        // the area's overlay picture came from the server
        assertTrue(Harness.waitFor(() -> new File(app.getExternalFilesDir("scenics"),
                "scenic/online_map_pic/1001/overlay_1001.png").length() > 0));
        // Clears earlier starts so that the played() call after the tap reports only the audio the
        // tap started.
        played();
        tap(page, spot);
        ExplainAudioBean audio = played();
        assertEquals("玉佛殿", audio.getName());
        // The _0 suffix here goes with the default narration language; the language test expects
        // _1 after it switches languages.
        assertEquals("http://cdn-a.tourguide.example/audio/1001011_0.wav", audio.getAudioUrl());
    }

    @Test
    public void planeMapAndTileMapComeFromTheServersFiles() throws Exception {
        // Area 1009 is shown as a single picture with markers over it.
        final PlaneNavigateActivity plane = open(PlaneNavigateActivity.class, new Intent().putExtra("scenic_id", 1009));
        final ViewGroup wrapper = (ViewGroup) plane.findViewById(R.id.rl_main_content_wrapper);
        assertTrue(Harness.waitFor(() -> markerView(wrapper, "1") != null));
        // The base map, the wrapper's first child, is the subsampling image view, and the picture
        // was saved to the plane folder.
        assertTrue(wrapper.getChildAt(0) instanceof SubsamplingScaleImageView);
        assertTrue(new File(app.getExternalFilesDir("scenics"), "scenic/online_plane_pic/plane_1009.png").length() > 0);
        // spot 1 stands at its pixel (300, 600) of the 1000x800 map, fitted to the page's width, laid out at its size
        Harness.settle(200);
        View spot = markerView(wrapper, "1");
        // The marker view is laid out at the width its layout params ask for.
        assertEquals(spot.getLayoutParams().width, spot.getWidth());
        // The map's 1000 px width is scaled to the wrapper's width. For a 1080 px wrapper, pixel
        // 300 lands at 300 × 1080 / 1000 = 324, and the marker's centre (translation plus half its
        // width) must be there within 1 px.
        assertEquals(300f * wrapper.getWidth() / 1000, spot.getTranslationX() + spot.getWidth() / 2f, 1);
        played();
        // the first guide page a user opens shows two guide pictures over it: they go with a tap each
        Harness.touch(plane, plane.findViewById(R.id.user_guide));
        Harness.touch(plane, plane.findViewById(R.id.user_guide));
        Harness.touch(plane, spot);
        assertEquals("前庭古佛", played().getName());

        // Area 1010 is shown as a tile map; the wait ends once its TileView exists.
        final PlaneNavigateActivity tiled = open(PlaneNavigateActivity.class, new Intent().putExtra("scenic_id", 1010));
        assertTrue(Harness.waitFor(() -> tiled.findViewById(R.id.tileview_id) != null));
        TileView tileView = (TileView) tiled.findViewById(R.id.tileview_id);
        // the tile layer is the map fitted to the page's width; spot 1 stands at its pixel (1024, 1100) of the 2048x1536 map
        assertEquals(tileView.getWidth(), tileView.getChildAt(0).getWidth());
        // The 2048×1536 map fitted to the width keeps its ratio. For a 1080 px width the layer is
        // 1536 × 1080 / 2048 = 810 px high, within 1 px.
        assertEquals(1536 * tileView.getWidth() / 2048, tileView.getChildAt(0).getHeight(), 1);
        View tileSpot = markerView(tileView, "1");
        // Pixel 1024 is half of 2048, so for a 1080 px width the marker's centre must sit at 540.
        assertEquals(1024f * tileView.getWidth() / 2048, tileSpot.getLeft() + tileSpot.getWidth() / 2f, 1);
        Harness.touch(tiled, tileSpot);
        assertEquals("第二鸟居", played().getName());
        // drawing the map asks the server for the tiles of the level that fits: 2x2 tiles at scale 0.25
        tileView.draw(new Canvas(Bitmap.createBitmap(tileView.getWidth(), tileView.getHeight(), Bitmap.Config.ARGB_8888)));
        final Map<?, ?> tiles = (Map<?, ?>) field(tileView, "tiles");
        // The private tiles map fills as the tiles arrive; four entries are the 2×2 grid of the
        // fitting level.
        assertTrue(Harness.waitFor(() -> tiles.size() == 4));
        for (Object tile : tiles.values()) {
            // Each tile's bitmap is read through reflection and must be 256 px wide.
            assertEquals(256, ((Bitmap) field(tile, "bitmap")).getWidth());
        }
    }

    @Test
    public void indoorSpotOpensItsFloors() throws Exception {
        // A signed-in user with a paid entry for area 1006, so the later floors are not locked.
        State.Account user = Harness.signedIn("13900100301");
        StubServer.state().paid.add(user.uid + ":1006");
        final PlaneNavigateActivity page = open(PlaneNavigateActivity.class, new Intent().putExtra("scenic_id", 1006));
        final View map = page.findViewById(R.id.rl_main_content_wrapper);
        assertTrue(Harness.waitFor(() -> markerView(map, "2") != null));
        // Clicking indoor spot 2 starts the floor page; played() then drops earlier audio before
        // that page opens.
        markerView(map, "2").performClick();
        played();
        // The floor page is opened from the very intent the click started.
        final FloorNavigateActivity floor = open(FloorNavigateActivity.class, next(FloorNavigateActivity.class));
        // the spot's own point plays at once; the first floor's map shows
        assertEquals("蒙娜丽莎", played().getName());
        assertTrue(Harness.waitFor(() -> Harness.screen(floor).contains("tv_scenic_title: 德农馆一层")));
        assertTrue(Harness.waitFor(() -> markerView(floor.findViewById(R.id.rl_main_content_wrapper), "1") != null));
        assertTrue(loadingBeneathMap(floor));
        // the user swipes the floor wheel up one row: the paid second floor opens unlocked
        View wheel = floor.findViewById(R.id.wheelView);
        // A third of the wheel's height is one row. Dragging from the bottom row's centre (2 ×
        // row) up to row moves the wheel up by one row.
        float row = wheel.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, row, 0));
        // One second on the main looper lets the wheel finish scrolling and report the floor it
        // chose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Harness.waitFor(() -> Harness.screen(floor).contains("tv_scenic_title: 德农馆二层")));
        click(floor, R.id.iv_actionbar_list);
        // The list button hands the shown floor's detail to the spots list, so its first spot
        // shows which floor loaded and whether it is locked.
        ScenicDetailBean second = (ScenicDetailBean) next(ScenicSpotsActivity.class).getSerializableExtra("scenicDetail");
        assertEquals("国家展厅", second.getMarkers().getSpots().get(0).getName());
        assertFalse(second.getMarkers().getSpots().get(0).isLocked());
    }

    @Test
    public void detailComesFromOfflineFilesThenCacheThenServer() throws Exception {
        // online, then cached: the page shows what the cache holds
        mapArea(1004, 35.7148, 139.7967);
        // The cache key is the area's request URL.
        String key = "http://api.tourguide.example/api/scenic/1004";
        ScenicDetailResponseBean cached = (ScenicDetailResponseBean) ACache.get(app).getAsObject(key);
        // The cached response is renamed and stored again for 600 seconds. A new page that shows
        // the new name proves the cache is read before the server.
        cached.getResult().getScenic().setName("浅草寺（缓存）");
        ACache.get(app).put(key, cached, 600);
        assertTrue(Harness.screen(mapArea(1004, 35.7148, 139.7967)).contains("tv_scenic_title: 浅草寺（缓存）"));

        // a downloaded area: its files win, and its paid spots are decoded even though this user has not paid
        File root = new File(app.getExternalFilesDir("scenics"), "scenic/1002");
        String json;
        // The area's JSON is fetched from the same URL the app uses and read whole, because the \A
        // delimiter makes the whole stream one token.
        try (InputStream in = new URL("http://api.tourguide.example/api/scenic/1002").openStream()) {
            json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The area's name is changed in the offline file so the page shows whether it read the
        // file or asked the server.
        write(new File(root, "1002.json"), json.replace("\"卧佛寺\"", "\"卧佛寺（离线）\""));
        // A file at the paid point's picture path, so the page can point at a local file.
        write(new File(root, "secret/img/point_1002021.png"), "png");
        MapNavigateActivity page = mapArea(1002, 13.7465, 100.4927);
        assertTrue(Harness.screen(page).contains("tv_scenic_title: 卧佛寺（离线）"));
        ScenicSpotsBean paid = (ScenicSpotsBean) spotMarker(page, 100202).getObject();
        assertFalse(paid.isLocked());
        assertEquals("四王塔", paid.getName());
        // The expected URL has the slashes exactly as the app joins the root and the secret
        // folder.
        assertEquals("file://" + root + "//secret//img/point_1002021.png",
                paid.getBroadcast_points().get(0).getPics().get(0).getPic_url());

        // without a network only a downloaded area opens
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ScenicDetailsManager manager = new ScenicDetailsManager(page, false);
        // Gson's lenient parsing accepts the unquoted names; only id, map type and city are set.
        ScenicBean listed = new Gson().fromJson("{id:1001,map_type:1,city_id:101}", ScenicBean.class);
        manager.intoScenicDetail(listed);
        assertEquals("网络不可用，且没有离线数据", ShadowToast.getTextOfLatestToast());
        listed = new Gson().fromJson("{id:1002,map_type:1,city_id:101}", ScenicBean.class);
        manager.intoScenicDetail(listed);
        // Area 1002 has offline files from above, so it opens its map page instead of showing a
        // toast.
        assertEquals(1002, next(MapNavigateActivity.class).getIntExtra("scenic_id", 0));
    }

    @Test
    public void paidSpotsStayLockedAndUnlockingAsksForPay() throws Exception {
        // The user is still signed out from setUp, so paid spot 100202 shows locked.
        MapNavigateActivity page = mapArea(1002, 13.7465, 100.4927);
        Marker locked = spotMarker(page, 100202);
        assertTrue(((ScenicSpotsBean) locked.getObject()).isLocked());
        tap(page, locked);
        // A tap on a locked spot while signed out shows a toast and starts the login page, while
        // the free spot 100201 still plays.
        assertEquals("请先登录再购买", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(LoginActivity.class));
        tap(page, spotMarker(page, 100201));
        assertEquals("卧佛足底", played().getName());

        State.Account user = Harness.signedIn("13900100501");
        // After signing in, a new page loads the area again for this user, who has not paid.
        page = mapArea(1002, 13.7465, 100.4927);
        // the list counts the locked points, and its footer leads to pay
        click(page, R.id.iv_actionbar_list);
        // The list intent is kept so the list's result can be delivered back to the page below.
        Intent listIntent = next(ScenicSpotsActivity.class);
        ScenicSpotsActivity list = open(ScenicSpotsActivity.class, listIntent);
        assertTrue(Harness.screen(list).contains("还有2个讲解点会在您打赏后解锁"));
        // The footer finishes the list, and its result code is handed to the page as that
        // activity's result, which opens the pay dialog.
        click(list, R.id.tv_share_unlock);
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof WeixinPayDialog);
        clickIn(pay, R.id.tv_pay);
        Intent orderIntent = next(CountOrderActivity.class);
        // The cart list is cast unchecked; its first item must be this area at its price string.
        CartBean cart = ((List<CartBean>) orderIntent.getSerializableExtra("data")).get(0);
        assertEquals("1002", cart.getObj_id());
        assertEquals("30.00", cart.getPrice());
        CountOrderActivity order = open(CountOrderActivity.class, orderIntent);
        ((EditText) order.findViewById(R.id.et_input_phone)).setText("13900100501");
        click(order, R.id.tv_count);
        // Counting the order sends it to the server; the wait ends once OrderApi records an order
        // for this user.
        assertTrue(Harness.waitFor(() -> OrderApi.ORDERS.stream().anyMatch(o -> o.get("uid").equals(user.uid))));
        // the WeChat stand-in can't pay: the order stays unpaid and so does the area
        Harness.settle(500);
        for (Map<String, Object> o : OrderApi.ORDERS) {
            assertEquals("0", o.get("pay_status"));
        }
        assertFalse(StubServer.state().isPaid(user.uid, 1002));
        assertTrue(((ScenicSpotsBean) spotMarker(mapArea(1002, 13.7465, 100.4927), 100202).getObject()).isLocked());
    }

    @Test
    public void spotsListShowsThePointsItIsGivenAndSearchesThem() throws Exception {
        State.Account user = Harness.signedIn("13900100601");
        // Marked paid on the server before the page loads, so spot 100202 arrives unlocked and
        // decoded.
        StubServer.state().paid.add(user.uid + ":1002");
        MapNavigateActivity page = mapArea(1002, 13.7465, 100.4927);
        // paid: the spot of two points is open and decoded; a tap lists its own two points
        Marker twoPoints = spotMarker(page, 100202);
        assertEquals("四王塔", ((ScenicSpotsBean) twoPoints.getObject()).getName());
        // A tap on a spot with two points opens a list of those points instead of playing one.
        tap(page, twoPoints);
        ScenicSpotsActivity list = open(ScenicSpotsActivity.class, next(ScenicSpotsActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_content);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(Harness.screen(list).contains("tv_actionbar_title: 四王塔"));
        // the whole area's list, searched by name and by number
        click(page, R.id.iv_actionbar_list);
        list = open(ScenicSpotsActivity.class, next(ScenicSpotsActivity.class));
        rows = (ListView) list.findViewById(R.id.lv_content);
        assertEquals(3, rows.getAdapter().getCount());
        EditText search = (EditText) list.findViewById(R.id.et_search);
        // Typing into the search box filters the rows at once, by name here and by number next.
        search.setText("蓝");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("蓝塔", ((BroadCastPointBean) rows.getAdapter().getItem(0)).getName());
        search.setText("1");
        assertEquals("卧佛足底", ((BroadCastPointBean) rows.getAdapter().getItem(0)).getName());
        // Clearing the search brings back all rows; the third row's click starts SpotPlayActivity
        // with that point's audio.
        search.setText("");
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals("蓝塔", ((ExplainAudioBean) next(SpotPlayActivity.class).getSerializableExtra("audioData")).getName());
    }

    @Test
    public void narrationLanguageIsChosenPerArea() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        // The more dialog's voice row opens the voice settings page, which lists this area's two
        // languages.
        clickIn(more(page), R.id.ll_switch_voice);
        Intent voiceIntent = next(VoiceSetActivity.class);
        VoiceSetActivity voices = open(VoiceSetActivity.class, voiceIntent);
        ViewGroup rows = (ViewGroup) voices.findViewById(R.id.ll_rootView);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // Picking the second row finishes the page with "English" as its result, and that result
        // is handed to the guide page.
        assertTrue(voices.isFinishing());
        assertEquals("English", shadowOf(voices).getResultIntent().getStringExtra("voice"));
        shadowOf(page).receiveResult(voiceIntent, Activity.RESULT_OK, shadowOf(voices).getResultIntent());
        played();
        tap(page, spotMarker(page, 100101));
        // After the switch the same spot plays the file ending in _1 instead of _0.
        assertEquals("http://cdn-a.tourguide.example/audio/1001011_1.wav", played().getAudioUrl());
    }

    @Test
    public void commentsAreReadPostedAndKept() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        clickIn(more(page), R.id.ll_comment);
        Intent commentsIntent = next(ScenicCommentActivity.class);
        ScenicCommentActivity comments = open(ScenicCommentActivity.class, commentsIntent);
        ((EditText) comments.findViewById(R.id.et_comment)).setText("金碧辉煌，值得一去");
        // Sending while signed out shows a toast and starts the login page.
        click(comments, R.id.tv_send);
        assertEquals("登录后才能评论", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(LoginActivity.class));

        State.Account user = Harness.signedIn("13900100801");
        // After signing in the text is still in the field, so a second send posts it, and the list
        // shows it under the user's nickname.
        click(comments, R.id.tv_send);
        final ScenicCommentActivity shown = comments;
        assertTrue(Harness.waitFor(() -> Harness.screen(shown).contains("tv_comment: 金碧辉煌，值得一去")));
        assertTrue(Harness.screen(shown).contains("tv_name: " + user.nickName));
        // The same intent, already aimed at this page by open(), opens a second page that loads
        // the comment from the server.
        final ScenicCommentActivity reloaded = open(ScenicCommentActivity.class, commentsIntent);
        assertTrue(Harness.waitFor(() -> Harness.screen(reloaded).contains("tv_comment: 金碧辉煌，值得一去")));
    }

    @Test
    public void errorReportIsKeptByTheServer() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        click(page, R.id.iv_actionbar_more);
        clickIn(ShadowDialog.getLatestDialog(), R.id.ll_report_error);
        ErrorMessageActivity report = open(ErrorMessageActivity.class, next(ErrorMessageActivity.class));
        // An empty report is refused with a toast and the page stays open.
        click(report, R.id.tv_submit);
        assertEquals("请描述错误信息", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_input_text)).setText("西门卫生间已搬到北门");
        click(report, R.id.tv_submit);
        // A filled report is sent; the page finishes, thanks the user, and the server's feedback
        // list holds the text with its title.
        assertTrue(Harness.waitFor(report::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.state().feedback.stream().anyMatch(f ->
                f.get("content").equals("西门卫生间已搬到北门") && f.get("title").equals("景区错误反馈")));
    }

    @Test
    public void photoWallAndOnePhotoAtATime() throws Exception {
        // The area's detail is loaded directly through the manager, and its pictures are handed to
        // the photo wall.
        ScenicDetailBean scenic = new ScenicDetailsManager(app, false).loadScenicDetailData(1001).getResult().getScenic();
        ScenicPhotoActivity wall = open(ScenicPhotoActivity.class,
                new Intent().putExtra("scenicPics", (Serializable) scenic.getPics()));
        GridView grid = (GridView) wall.findViewById(R.id.gv_scenic_photos);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking the second picture opens the photo pager at index 1 of the same three pictures.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoDetailActivity photos = open(PhotoDetailActivity.class, next(PhotoDetailActivity.class));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photoFragment);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // A click on the shown photo finishes the pager page.
        pager.findViewById(R.id.gi_photo).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void visitingGuideAndAskTheWay() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        click(page, R.id.ll_play_navigate);
        PlayNavigateActivity guide = open(PlayNavigateActivity.class, next(PlayNavigateActivity.class));
        String screen = Harness.screen(guide);
        // The whole screen text is the failure message, so a failed check shows what the page
        // displayed.
        assertTrue(screen, screen.contains("tv_recommend_time: 2小时"));
        assertTrue(screen.contains("tv_busness_time: 08:30-15:30"));
        assertTrue(screen.contains("tv_tips: 须穿长裤或长裙，不可穿拖鞋入内"));
        // Clears earlier starts so the next played() reports the player's intro audio only.
        played();
        click(guide, R.id.player);
        assertEquals("大皇宫简介", played().getName());
        // The traffic button opens the ask-the-way card with the area's name and address in three
        // languages.
        click(guide, R.id.iv_request_traffic_info);
        AskWayActivity ask = open(AskWayActivity.class, next(AskWayActivity.class));
        String card = Harness.screen(ask);
        for (String row : new String[]{"tv_chinese_address: 曼谷那帕兰路", "tv_english_name: Grand Palace",
                "tv_english_address: Na Phra Lan Rd, Bangkok", "tv_thailand_name: พระบรมมหาราชวัง",
                "tv_thailand_address: ถนนหน้าพระลาน กรุงเทพมหานคร"}) {
            assertTrue(card, card.contains(row));
        }
        // The card's read-aloud row plays the area's road audio through AudioService.
        click(ask, R.id.ll_ask_read);
        assertEquals("http://cdn-a.tourguide.example/audio/road_1001.wav", played().getAudioUrl());

        // a plane area shows its route as a picture, which opens the route page too
        final PlaneNavigateActivity plane = open(PlaneNavigateActivity.class, new Intent().putExtra("scenic_id", 1009));
        assertTrue(Harness.waitFor(() -> markerView(plane.findViewById(R.id.rl_main_content_wrapper), "1") != null));
        click(plane, R.id.ll_play_navigate);
        PlayNavigateActivity planeGuide = open(PlayNavigateActivity.class, next(PlayNavigateActivity.class));
        // The route picture starts WebActivity with type 1.
        click(planeGuide, R.id.iv_location_picture);
        assertEquals(1, next(WebActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void shareFailsAndFavouritesAreKeptByTheServer() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        click(page, R.id.iv_actionbar_more);
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing to WeChat fails in this setup and shows a toast; the dialog stays usable for the
        // favourite row.
        clickIn(share, R.id.ll_share_to_weixin);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        clickIn(share, R.id.ll_faver);
        // Favouriting needs a user, so while signed out only a toast shows.
        assertEquals("登录后才能收藏", ShadowToast.getTextOfLatestToast());

        State.Account user = Harness.signedIn("13900101201");
        // The same dialog, after signing in, adds the area to the user's favourites on the server
        // as "1:1001".
        clickIn(share, R.id.ll_faver);
        assertTrue(Harness.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StubServer.state().favourites(user.uid).contains("1:1001"));
        // another page asks the server: the area is a favourite, so the tap removes it
        page = mapArea(1001, 13.75, 100.4913);
        click(page, R.id.iv_actionbar_more);
        // 500 ms lets the new dialog learn from the server that the area is already a favourite,
        // so the tap removes it.
        Harness.settle(500);
        clickIn(ShadowDialog.getLatestDialog(), R.id.ll_faver);
        assertTrue(Harness.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StubServer.state().favourites(user.uid).contains("1:1001"));
    }

    @Test
    public void searchAroundOpensTheNearbyMapAtTheArea() throws Exception {
        MapNavigateActivity page = mapArea(1001, 13.75, 100.4913);
        clickIn(more(page), R.id.ll_search_around);
        Intent nearby = next(MapAcitvity.class);
        // The nearby map opens in search mode, centred on the centre this guide page was given.
        assertEquals("action_search", nearby.getAction());
        assertEquals(13.75, nearby.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(100.4913, nearby.getDoubleExtra("lng", 0), 1e-6);
    }
}
