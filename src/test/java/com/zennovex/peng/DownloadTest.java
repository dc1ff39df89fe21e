/*
 * Robolectric tests that drive the app's offline package flows through its real screens: the
 * download offer on the guide page, the tool menu offer, the country chooser, My downloads,
 * offline opening of a downloaded area and the clear after an upgrade. Each test opens activities
 * with open(), taps views, and then calls runServices() by hand, because a started service runs
 * only when its intent is handed to the single DownloadService kept in service. Results are
 * checked through toasts, screen text, files under the "scenics" folder and ScenicZipDao rows
 * looked up by URL. setUp resets the app's static state and binds the services before each test.
 * tearDown releases any DownloadApi.hold latch, restores the version map and destroys every opened
 * activity before the service.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.db.ScenicZipDao;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.download.core.DownloadEvent;
import com.zennovex.peng.download.core.DownloadManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.service.LocationService;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.mine.MyDownloadActivity;
import com.zennovex.peng.view.navigate.DownloadDialogActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.DownloadDialog;
import com.zennovex.peng.widget.customdialog.HintDownloadDialog;
import com.zennovex.peng.widget.customdialog.VoiceManagerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;
import stubserver.DownloadApi;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline packages: their download, the chooser, My downloads, offline use and the clear on upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Base of the package URLs. Records are looked up by full URL, so record() and the resume test
     * build keys as ZIPS + id + ".zip", e.g. ZIPS + "1004.zip".
     */
    private static final String ZIPS = "http://data.tourguide.example/offline/";
    private Application app;
    /**
     * One instance serves both paths: bindService from the screens gets its binder, set up in
     * setUp, and runServices passes started intents to its onStartCommand.
     */
    private DownloadService service;
    /**
     * Every controller that open() builds is kept here, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Copy-on-write lets onEvent append while a waitFor lambda reads the list, with no
     * ConcurrentModificationException.
     */
    private final List<DownloadEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Harness.boot();
        // the app's static state as a new process has it
        Field manager = DownloadManager.class.getDeclaredField("sDownloadManager");
        manager.setAccessible(true);
        manager.set(null, null);
        DownloadManager.getInstance().init(app);
        // Same reset for the static LocationManager instance.
        reset(com.zennovex.peng.manager.LocationManager.class, "locationManager");
        // An empty account makes each test start signed out. The tool menu test depends on this to
        // get the login prompt first.
        SharedPreferencesUtil.setUserInfo(new LoginAccountInfo());
        AudioService.mMediaPlayer = null;
        // Tests that expect the HintDownloadDialog on opening a guide page start with this list
        // empty. The tool menu test adds its area before opening the page.
        SMaoApplication.showedScenicList.clear();
        SMaoApplication.showDownloadProgress = false;
        SMaoApplication.isShowMainActivity = false;
        SMaoApplication.isShowRedPacket = false;
        // Wi-Fi by default, so the mobile data confirm never shows unless a test switches to
        // TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIFI);
        // Android binds the guide page to its location service and the download screens to the download service
        Intent location = new Intent(app, LocationService.class);
        // Robolectric hands this binder to any bindService call with an equal intent. The
        // LocationService is built only to get its binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(location, location.getComponent(),
                Robolectric.buildService(LocationService.class).create().get().onBind(location));
        Intent download = new Intent(app, DownloadService.class);
        service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(), service.onBind(download));
        // Subscribes onEvent on the process-wide default bus. tearDown unregisters it so a
        // finished test instance gets no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // A test may leave the latch armed. Counting it down lets a download still waiting on it
        // return before settle and the next test.
        if (DownloadApi.hold != null) {
            DownloadApi.hold.countDown();
        }
        // The chooser test raises area 1004 to version 2. This puts back version 1 for the other
        // tests.
        DownloadApi.VERSIONS.put(1004, 1);
        // Activities are destroyed before the service they bind to is.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        service.onDestroy();
        Harness.settle(300);
    }

    /**
     * This greenrobot EventBus finds the subscriber by the method name onEvent. JUnit makes a new
     * test instance for each test, so events starts empty every time.
     */
    public void onEvent(DownloadEvent event) {
        events.add(event);
    }

    @Test
    public void guidePageOffersTheAreaAndDownloadsItForOffline() throws Exception {
        MapNavigateActivity page = open(MapNavigateActivity.class, new Intent().putExtra("scenic_id", 1001)
                .putExtra("center_lat", 13.75).putExtra("center_lng", 100.4913));
        // Confirming the offer only queues the download and shows the toast. Nothing transfers
        // until runServices delivers the started intent.
        shown(HintDownloadDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        runServices();
        assertTrue(Harness.waitFor(() -> "大皇宫下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // the page showed the progress; the package is unpacked into the area's folder, its zip is gone, its record kept
        assertEquals("100.0%", ((TextView) page.findViewById(R.id.tv_download_progress)).getText().toString());
        File root = new File(app.getExternalFilesDir("scenics"), "scenic/1001");
        // Paths are relative to the area folder scenic/1001, so the last one sits under
        // scenic/1001/scenic/1001/map.
        for (String file : new String[]{"1001.json", "img/scenic_1001_1.png", "img/point_1001011.png", "scenic/1001/map/overlay_1001.png"}) {
            assertTrue(file, new File(root, file).length() > 0);
        }
        assertFalse(new File(app.getExternalFilesDir("scenics"), "1001.zip").exists());
        ScenicZipInfo record = new ScenicZipDao(app).query(ZIPS + "1001.zip").get(0);
        // Status, version and country of the stored record, checked as one list: status 6 after
        // completion, version 1, country 1.
        assertEquals(Arrays.asList(6, 1, 1), Arrays.asList(record.getDownloadStatus(), record.getVersionId(), record.getCountryId()));
    }

    @Test
    public void toolMenuOfferNeedsLoginAsksBeforeMobileDataAndKnowsWhatIsThere() throws Exception {
        SMaoApplication.showedScenicList.add(1004);
        MapNavigateActivity page = open(MapNavigateActivity.class, new Intent().putExtra("scenic_id", 1004)
                .putExtra("center_lat", 35.7148).putExtra("center_lng", 139.7967));
        // The menu is tapped while signed out, so the app shows a login toast and starts
        // LoginActivity instead of offering the package.
        menuDownload(page);
        assertEquals("请先登录再购买", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Harness.signedIn("13900001201");
        menuDownload(page);
        Dialog offer = shown(DownloadDialog.class);
        assertEquals("下载离线数据包(0M)", ((TextView) offer.findViewById(R.id.btn_download)).getText().toString());
        // Switched to mobile data before the tap, so the download button raises the confirm
        // instead of starting.
        network(ConnectivityManager.TYPE_MOBILE);
        offer.findViewById(R.id.btn_download).performClick();
        CustomAlertDialog ask = shown(CustomAlertDialog.class);
        assertEquals("当前不是WiFi网络，是否继续下载？", ((TextView) ask.findViewById(R.id.tv_alert_content)).getText().toString());
        // Running the services and waiting before confirming must leave no record: nothing may
        // start while the question is open.
        runServices();
        Harness.settle(300);
        assertNull(record(1004));
        ask.findViewById(R.id.tv_confirm).performClick();
        runServices();
        assertTrue(Harness.waitFor(() -> "浅草寺下载完成".equals(ShadowToast.getTextOfLatestToast())));

        // the package is there: the same page's menu says so, and starts no second download
        network(ConnectivityManager.TYPE_WIFI);
        menuDownload(page);
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseResumeAndCancelFromMyDownloads() throws Exception {
        // The latch is armed before the download starts and is released only after the pause tap
        // and its service intent have run.
        DownloadApi.hold = new CountDownLatch(1);
        open(MapNavigateActivity.class, new Intent().putExtra("scenic_id", 1004)
                .putExtra("center_lat", 35.7148).putExtra("center_lng", 139.7967));
        shown(HintDownloadDialog.class).findViewById(R.id.tv_confirm).performClick();
        runServices();
        // paused from My downloads while the guide page is still open behind it
        MyDownloadActivity mine = open(MyDownloadActivity.class, new Intent());
        assertTrue(Harness.screen(mine).contains(": 下载中"));
        // Tapping a running row outside batch mode pauses it. The second tap below resumes it from
        // status 3 to 6.
        tapRow(mine, 0);
        runServices();
        DownloadApi.hold.countDown();
        assertTrue(Harness.waitFor(() -> Harness.screen(mine).contains(": 已暂停")));
        assertEquals(3, record(1004).getDownloadStatus());

        tapRow(mine, 0);
        runServices();
        assertTrue(Harness.waitFor(() -> record(1004).getDownloadStatus() == 6));
        assertTrue(Harness.waitFor(() -> Harness.screen(mine).contains("tv_count_loaded: 已下载1个景区")));

        // a running download deleted in batch management is cancelled: its zip and record go
        DownloadApi.hold = new CountDownLatch(1);
        chooseAndDownload(1);
        MyDownloadActivity again = open(MyDownloadActivity.class, new Intent());
        again.findViewById(R.id.tv_patch_manager).performClick();
        // In batch mode the tap ticks the second row. The checks below expect that row to be area
        // 1001.
        tapRow(again, 1);
        again.findViewById(R.id.btn_delete).performClick();
        runServices();
        DownloadApi.hold.countDown();
        // Waits for the last event posted on the bus to carry status 3 for id 1001. Only after
        // that are the record, the zip and the row checked.
        assertTrue(Harness.waitFor(() -> events.size() > 0 && events.get(events.size() - 1).getStatus() == 3
                && events.get(events.size() - 1).getId() == 1001));
        Harness.settle(200);
        assertNull(record(1001));
        assertFalse(new File(app.getExternalFilesDir("scenics"), "1001.zip").exists());
        assertFalse(Harness.screen(again).contains("大皇宫"));
    }

    @Test
    public void chooserListsTheCountrysFreePackagesAndMarksANewVersion() throws Exception {
        DownloadDialogActivity chooser = chooseAndDownload(2);
        assertTrue(Harness.screen(chooser).contains("tv_scenic_count: 2个景区"));
        // Only free packages are listed, so the paid area's name is absent from the screen.
        assertFalse(Harness.screen(chooser).contains("金阁寺"));   // a paid area is not offered
        assertTrue(Harness.waitFor(() -> Harness.screen(chooser).contains(": 已下载")));
        File json = new File(app.getExternalFilesDir("scenics"), "scenic/1004/1004.json");
        // Setting the time to zero marks the old file. The later check that it is above zero shows
        // the update rewrote it.
        assertTrue(json.setLastModified(0));

        // With the server reporting version 2, a newly opened chooser marks the downloaded row as
        // having an update.
        DownloadApi.VERSIONS.put(1004, 2);
        assertTrue(Harness.screen(chooser(2)).contains(": 有更新"));
        chooseAndDownload(2);
        assertTrue(Harness.waitFor(() -> record(1004).getVersionId() == 2 && record(1004).getDownloadStatus() == 6));
        // After the update there is still one row in the table, so the new version replaced the
        // old record instead of adding one.
        assertEquals(1, new ScenicZipDao(app).query().size());
        assertTrue(json.lastModified() > 0);
    }

    @Test
    public void myDownloadsListsOpensAndDeletesInBatch() throws Exception {
        chooseAndDownload(1);
        // Each download is awaited before the next chooser opens, so both records are complete
        // before My downloads is built.
        assertTrue(Harness.waitFor(() -> record(1001) != null && record(1001).getDownloadStatus() == 6));
        chooseAndDownload(2);
        assertTrue(Harness.waitFor(() -> record(1004) != null && record(1004).getDownloadStatus() == 6));
        MyDownloadActivity mine = open(MyDownloadActivity.class, new Intent());
        String screen = Harness.screen(mine);
        assertTrue(screen, screen.contains("tv_count_loaded: 已下载2个景区") && screen.contains(": 大皇宫") && screen.contains(": 浅草寺"));
        // Outside batch mode a tap on the second row, area 1004, opens its guide page with
        // scenic_id set.
        tapRow(mine, 1);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(MapNavigateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1004, open.getIntExtra("scenic_id", 0));

        // Batch mode: row 0 is ticked and deleted.
        mine.findViewById(R.id.tv_patch_manager).performClick();
        tapRow(mine, 0);
        mine.findViewById(R.id.btn_delete).performClick();
        runServices();
        // The folder check runs without waiting, so the files are gone as soon as delete returns.
        // The record removal is awaited.
        assertFalse(new File(app.getExternalFilesDir("scenics"), "scenic/1001").exists());
        assertTrue(Harness.waitFor(() -> record(1001) == null));
        assertTrue(Harness.waitFor(() -> !Harness.screen(mine).contains(": 大皇宫")));
        assertEquals("已下载1个景区", ((TextView) mine.findViewById(R.id.tv_count_loaded)).getText().toString());

        // Selects every remaining row. After they are deleted, the delete button is hidden.
        mine.findViewById(R.id.ll_check_all_wrapper).performClick();
        mine.findViewById(R.id.btn_delete).performClick();
        runServices();
        assertTrue(Harness.waitFor(() -> new ScenicZipDao(app).query().isEmpty()));
        assertFalse(new File(app.getExternalFilesDir("scenics"), "scenic/1004").exists());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void downloadedPaidAreaOpensWithoutNetwork() throws Exception {
        State.Account user = Harness.signedIn("13900001202");
        // Marks the area paid for this user in the stub server state, keyed as "uid:scenicId".
        StubServer.state().paid.add(user.uid + ":1002");
        open(MapNavigateActivity.class, new Intent().putExtra("scenic_id", 1002)
                .putExtra("center_lat", 13.7465).putExtra("center_lng", 100.4927));
        shown(HintDownloadDialog.class).findViewById(R.id.tv_confirm).performClick();
        runServices();
        assertTrue(Harness.waitFor(() -> record(1002) != null && record(1002).getDownloadStatus() == 6));
        File root = new File(app.getExternalFilesDir("scenics"), "scenic/1002");
        // The paid package keeps secret.zip as a zip, and that point image is not found in the
        // area's img folder.
        assertTrue(new File(root, "secret.zip").exists());
        assertFalse(new File(root, "img/point_1002021.png").exists());

        // No active network, so the page must build from the downloaded files alone.
        network(null);
        MyDownloadActivity mine = open(MyDownloadActivity.class, new Intent());
        tapRow(mine, 0);
        // Opens the exact intent My downloads started for the row.
        MapNavigateActivity page = open(MapNavigateActivity.class, shadowOf(mine).getNextStartedActivity());
        assertTrue(Harness.waitFor(() -> Harness.screen(page).contains("tv_scenic_title: 卧佛寺")));
        ScenicSpotsBean paid = spot(page, 100202);
        assertFalse(paid.isLocked());
        assertEquals("四王塔", paid.getName());
        BroadCastPointBean point = paid.getBroadcast_points().get(0);
        String pic = point.getPics().get(0).getPic_url();
        assertTrue(pic, pic.startsWith("file://") && new File(pic.substring(7)).length() > 0);
        String audio = point.getAudios().get(0).getAudio_url();
        assertTrue(audio, audio.startsWith("file://") && new File(audio.substring(7)).length() > 0);
    }

    @Test
    public void anUpgradeThatAsksForItClearsAllDownloads() throws Exception {
        chooseAndDownload(2);
        assertTrue(Harness.waitFor(() -> record(1004) != null && record(1004).getDownloadStatus() == 6));
        File folder = new File(app.getExternalFilesDir("scenics"), "scenic/1004");

        // a first start after version 1: nothing to clear
        app.getSharedPreferences(SPUtil.APP_INFORMATION, Context.MODE_PRIVATE).edit().putInt("versionCode", 1).commit();
        firstStart();
        assertTrue(folder.exists());

        // after version 11, which asks for it
        app.getSharedPreferences(SPUtil.APP_INFORMATION, Context.MODE_PRIVATE).edit().putInt("versionCode", 11).commit();
        SPUtil.saveUserInformationStartCount(app, 0);
        firstStart();
        assertTrue(Harness.waitFor(() -> !folder.exists()));
        assertTrue(new ScenicZipDao(app).query().isEmpty());
        assertTrue(Harness.screen(open(MyDownloadActivity.class, new Intent())).contains("已下载0个景区"));
    }

    @Test
    public void aPackageLeftHalfWayResumesWhereItStopped() throws Exception {
        // an earlier run stopped half way through the package
        byte[] zip = fetch(ZIPS + "1004.zip");
        File folder = app.getExternalFilesDir("scenics");
        try (FileOutputStream out = new FileOutputStream(new File(folder, "1004.zip"))) {
            // Only the first half is written, e.g. 1000 bytes gives 500 on disk, and the download
            // must append the rest.
            out.write(zip, 0, zip.length / 2);
        }
        ScenicZipInfo info = new ScenicZipInfo();
        info.setScenicId(1004);
        info.setCityId(201);
        info.setCountryId(2);
        info.setScenicName("浅草寺");
        info.setVersionId(1);
        info.setUrl(ZIPS + "1004.zip");
        // The full length is stored while the file on disk holds half of it, which is what leaves
        // the rest to fetch.
        info.setOriginalFileLength(zip.length);
        info.setFolder(folder.getAbsolutePath());
        info.setFileName("1004.zip");
        // Status 3 is the value the pause test saw after a pause. The row shows paused with a
        // continue label.
        info.setDownloadStatus(3);
        new ScenicZipDao(app).add(info);

        MyDownloadActivity mine = open(MyDownloadActivity.class, new Intent());
        assertTrue(Harness.screen(mine).contains(": 已暂停\n: 继续"));
        tapRow(mine, 0);
        runServices();
        // the rest is appended to what is there (Range), and the whole package unpacks
        assertTrue(Harness.waitFor(() -> record(1004).getDownloadStatus() == 6));
        assertTrue(new File(folder, "scenic/1004/1004.json").exists());
    }

    // ---- helpers

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setClass fills in the component. setup() runs the activity through create, start, resume
        // and visible before it is tracked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(controller);
        Harness.settle(300);
        return controller.get();
    }

    /** The chooser of a country's packages, with the first package ticked and its download started. */
    private DownloadDialogActivity chooseAndDownload(int country) throws Exception {
        DownloadDialogActivity chooser = chooser(country);
        ExpandableListView list = chooser.findViewById(R.id.elv_scenic_list);
        // In the flat positions of the expanded list, position 0 is the group row, so position 1
        // is the first package under it.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_item_choose)).isChecked());
        chooser.findViewById(R.id.btn_download).performClick();
        runServices();
        return chooser;
    }

    private DownloadDialogActivity chooser(int country) throws Exception {
        DownloadDialogActivity chooser = open(DownloadDialogActivity.class, new Intent().putExtra("countryId", country));
        ExpandableListView list = chooser.findViewById(R.id.elv_scenic_list);
        // Waits until the list holds more than the group row, i.e. the packages have loaded.
        assertTrue(Harness.waitFor(() -> list.getChildCount() > 1));
        return chooser;
    }

    private void menuDownload(Activity page) throws Exception {
        // The tool button must be shown and the title bound before the tap, so the menu acts on a
        // loaded area.
        assertTrue(Harness.waitFor(() -> page.findViewById(R.id.iv_tool_more).isShown() && Harness.screen(page).contains("tv_scenic_title")));
        page.findViewById(R.id.iv_tool_more).performClick();
        shown(VoiceManagerDialog.class).findViewById(R.id.ll_download).performClick();
        Harness.settle(300);
    }

    private static void tapRow(Activity activity, int index) throws Exception {
        ListView list = activity.findViewById(R.id.lv_download_list);
        // index counts data rows only, e.g. with one header view, index 0 is list position 1.
        int position = index + list.getHeaderViewsCount();
        assertTrue(Harness.waitFor(() -> list.getChildCount() > position));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Harness.settle(100);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // A one-element array holds the result, because the lambda cannot assign a local. The loop
        // keeps the last showing dialog of the type.
        Dialog[] found = new Dialog[1];
        assertTrue(type.getSimpleName(), Harness.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }));
        return (T) found[0];
    }

    private static ScenicSpotsBean spot(MapNavigateActivity page, int id) throws Exception {
        // The field is declared on the superclass of the activity, hence getSuperclass(). Returns
        // null when no spot has the id.
        Field field = page.getClass().getSuperclass().getDeclaredField("scenicDetailBean");
        field.setAccessible(true);
        for (ScenicSpotsBean spot : ((com.zennovex.peng.bean.response.ScenicDetailBean) field.get(page)).getMarkers().getSpots()) {
            if (spot.getId() == id) {
                return spot;
            }
        }
        return null;
    }

    /**
     * Starts the services the app asked for: the download service of this test (the others are not part of these jobs),
     * with a copy of the intent, as Android hands it over.
     */
    private void runServices() {
        // Drains every queued start, including starts made by the service's own work while this
        // loop runs.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Robolectric lists the intents of bindService too; they start nothing
            if (intent.getAction() != null && intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                // Writing to a parcel and reading back gives the service a copy of the intent and
                // its extras, not the sender's object. Every call passes flags 0 and start id 1.
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                service.onStartCommand(Intent.CREATOR.createFromParcel(parcel), 0, 1);
                parcel.recycle();
            }
        }
    }

    /**
     * Closing the guide on MainActivity runs the start-up checks. runServices then delivers any
     * download service intent they queue.
     */
    private void firstStart() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_close_guide).performClick();
        runServices();
        Harness.settle(300);
    }

    private ScenicZipInfo record(int id) {
        // The first row for the area's URL, or null when the area has no record.
        List<ScenicZipInfo> rows = new ScenicZipDao(app).query(ZIPS + id + ".zip");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null clears the active network. Otherwise the network is connected, of the given type,
        // with subtype 0 and available.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        connection.disconnect();
        return out.toByteArray();
    }

    /**
     * Clears a private static field, used in setUp so that singletons are rebuilt for each test.
     */
    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
