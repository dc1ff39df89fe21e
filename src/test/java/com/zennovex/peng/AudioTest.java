/*
 * Robolectric tests drive the audio guide screens (the recommend grid, the spot play page, the
 * now-playing page and the map guide page) and check what the static AudioService.mMediaPlayer
 * plays. Robolectric only records startService calls. services() drains that record and feeds each
 * AudioService intent to one long-lived service object, and builds any other service fresh. run()
 * pairs that with advancing the main looper's clock so the player makes progress. newProcess()
 * clears the static player and service before and after each test, and opened collects every
 * activity controller so tearDown can destroy them.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zennovex.peng.audio.AudioFloatingButton;
import com.zennovex.peng.audio.AudioThread;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.service.LocationService;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.PlayActivity;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ScenicApi;

import static com.zennovex.peng.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio guiding (the player service, its pages and buttons, auto narration, media buttons). */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Base of every audio URL the tests expect, which they build as AUDIO + id + "_0.wav"; for
     * example, scenic 1001 gives AUDIO + "1001_0.wav".
     */
    private static final String AUDIO = "http://cdn-a.tourguide.example/audio/";
    private Application app;
    /**
     * The one AudioService object that services() builds the first time an AudioService intent
     * arrives and then reuses for later intents. Null stands for no running service, as right
     * after newProcess().
     */
    private AudioService service;
    /**
     * Every controller opened through open(), so tearDown can take each one down. A test that
     * calls tearDown itself must clear this list before opening more screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Harness.boot();
        // Drops any player or audio threads left by an earlier test, since they live in static
        // fields that outlast the test instance.
        newProcess();
        SharedPreferencesUtil.setUserInfo(new LoginAccountInfo());
        SPUtil.saveUserInformationStartCount(app, 1);
        // These statics belong to the application and stay set across tests in the same JVM, so
        // each test sets them explicitly instead of relying on defaults.
        SMaoApplication.isShowMainActivity = false;
        SMaoApplication.isShowRedPacket = false;
        SMaoApplication.showedScenicList.addAll(Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006));
        // Sets the private static locationManager field of LocationManager to null through
        // reflection, dropping any instance an earlier test left behind.
        Field location = com.zennovex.peng.manager.LocationManager.class.getDeclaredField("locationManager");
        location.setAccessible(true);
        location.set(null, null);
        // Android binds the guide page to its location service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // Lets pending main-looper work finish before the screens are taken down.
        Harness.settle(200);
        for (ActivityController<?> controller : opened) {
            // Takes each screen through the normal lifecycle order of pause, stop and destroy.
            controller.pause().stop().destroy();
        }
        // Clears the player again so the next test, or the restart that some tests simulate,
        // starts with no player and no service.
        newProcess();
    }

    /** What a new process has: no player, no service. */
    private void newProcess() {
        // The static field is nulled after release because release alone leaves it set, and
        // playing() and the assertions read that field directly.
        AudioThread.stopAudioThreads();
        if (AudioService.mMediaPlayer != null) {
            AudioService.mMediaPlayer.release();
        }
        AudioService.mMediaPlayer = null;
        // Forgetting the service means the next AudioService intent builds a new object, just as a
        // restarted process would.
        service = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setClass changes the caller's intent to point at the requested screen. setup() then runs
        // the screen through create, start and resume before the short settle.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(controller);
        Harness.settle(300);
        return controller.get();
    }

    /** Android hands every startService to the one running AudioService; the others start as Start starts them. */
    private int services() throws Exception {
        int audio = 0;
        // Each queued intent is taken off exactly once, so a second call only sees services
        // requested after the first call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (AudioService.class.getName().equals(intent.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(AudioService.class).create().get();
                }
                // The start id counts up per call: two AudioService intents in one drain get ids 1
                // and 2, and the method returns 2. Tests assert 1 or 0 to prove exactly one play
                // command or none.
                service.onStartCommand(intent, 0, ++audio);
            } else {
                @SuppressWarnings("unchecked")
                Class<? extends Service> other = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Any other service is built anew with its own intent and started once with start
                // id 1, without keeping the instance.
                Robolectric.buildService(other, intent).create().startCommand(0, 1);
            }
        }
        return audio;
    }

    /** Runs the asked-for services, then lets the device's clock (and so the player) run for a while. */
    private void run(long millis) throws Exception {
        // The first drain delivers commands already requested. Idling can trigger new startService
        // calls (for example, the next narrated point), which the second drain then delivers.
        services();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        services();
    }

    private static boolean playing(String url) {
        // False when there is no player, when it is paused, or when it holds a different URL, so a
        // paused track never counts as playing.
        return AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.isPlaying() && url.equals(AudioService.mMediaPlayer.getUrl());
    }

    private static int icon(View player) {
        // Returns the resource id the button's drawable was created from. Tests compare it with
        // mipmap ids to tell the play icon from the pause icon.
        return shadowOf(((ImageView) player.findViewById(R.id.iv_start_btn)).getDrawable()).getCreatedFromResId();
    }

    private static int plays(int scenicId, int type) {
        // Keys are "scenicId:type", such as "1001:1". A missing key counts as zero plays.
        Integer plays = ScenicApi.AUDIO_PLAYS.get(scenicId + ":" + type);
        return plays == null ? 0 : plays;
    }

    /** The recommend tab, with the row of the newest pick shown. */
    private MainActivity main() throws Exception {
        final MainActivity main = open(MainActivity.class, new Intent());
        services();
        // Waits for the grid to show exactly one row before any test taps it.
        assertTrue(Harness.waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gv_newlist1)).getChildCount() == 1));
        return main;
    }

    private static AudioFloatingButton floatingButton(Activity page) {
        ViewGroup overlay = page.findViewById(R.id.floating_action_button_rl);
        // Only direct children of the overlay are searched. The method returns null if none is an
        // AudioFloatingButton.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof AudioFloatingButton) {
                return (AudioFloatingButton) overlay.getChildAt(i);
            }
        }
        return null;
    }

    /** The next activity of this type that the app started. */
    private Intent next(Class<?> type) {
        // Started activities of other types are taken off the queue and dropped on the way. The
        // method returns null once the queue is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The spot play page as a guide page opens it for a broadcast point of the Grand Palace. */
    private SpotPlayActivity spotPage() throws Exception {
        ExplainAudioBean point = new ExplainAudioBean(10010110, "玉佛殿", "", "", AUDIO + "1001011_0.wav", 1001011, 100101, 1001, 2);
        final SpotPlayActivity page = open(SpotPlayActivity.class, new Intent().putExtra("audioData", point)
                .putExtra("spotId", 100101).putExtra("isUnLock", false));
        // Three rows are the area's intro and its broadcast points, as the list test below relies
        // on.
        assertTrue(Harness.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_spot_list)).getAdapter().getItemCount() == 3));
        // Delivers the play command the page sends when it opens and lets the player start.
        run(500);
        return page;
    }

    private MapNavigateActivity guidePage(int id, double lat, double lng) throws Exception {
        final MapNavigateActivity page = open(MapNavigateActivity.class, new Intent()
                .putExtra("scenic_id", id).putExtra("center_lat", lat).putExtra("center_lng", lng));
        // The page has loaded its spots once at least one marker is on the map.
        assertTrue(Harness.waitFor(() -> markers(page).size() > 0));
        return page;
    }

    private static List<Marker> markers(Activity page) {
        ViewGroup wrapper = page.findViewById(R.id.rl_main_content_wrapper);
        // The map view is expected as the first child of the content wrapper.
        return ((MapView) wrapper.getChildAt(0)).getMap().getMapScreenMarkers();
    }

    /** The auto narration box of the guide page's "more" dialog. */
    private static CheckBox autoNarration(Activity page) throws Exception {
        // Each call opens the "more" dialog anew and leaves it showing; callers dismiss it when
        // they need the page again.
        page.findViewById(R.id.iv_tool_more).performClick();
        Harness.settle(100);
        Dialog more = ShadowDialog.getLatestDialog();
        return (CheckBox) more.findViewById(R.id.cb_navigation);
    }

    /** The audio URLs the app asked AudioService to play since the last look. */
    private List<String> asked() {
        List<String> urls = new ArrayList<>();
        // These intents are only read and never delivered, so the requests they carry never reach
        // the player. Intents without audioData are skipped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ExplainAudioBean audio = (ExplainAudioBean) intent.getSerializableExtra("audioData");
            if (audio != null) {
                urls.add(audio.getAudioUrl());
            }
        }
        return urls;
    }

    private void mediaButton(int key) throws Exception {
        // Both the down and the up event carry the same time, so they form one short press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, key, 0)));
        }
        // Idling delivers the broadcast to its receiver; run() then hands any service command it
        // caused to the player.
        shadowOf(Looper.getMainLooper()).idle();
        run(300);
    }

    @Test
    public void aRecommendRowPlaysItsAreasIntroAndASecondTapPauses() throws Exception {
        MainActivity main = main();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_newlist1);
        ScenicBean scenic = (ScenicBean) grid.getAdapter().getItem(0);
        String url = AUDIO + scenic.getId() + "_0.wav";
        // The count is read before the tap, so the check below needs exactly one more type 1 play.
        int before = plays(scenic.getId(), 1);
        View player = grid.getChildAt(0).findViewById(R.id.player_item);

        player.performClick();
        // The tap must produce exactly one AudioService command.
        assertEquals(1, services());
        run(1500);
        assertTrue(playing(url));
        assertEquals(R.mipmap.item_audio_playing, icon(player));
        assertTrue(Harness.waitFor(() -> plays(scenic.getId(), 1) == before + 1));

        // The second tap pauses the player but keeps the same URL loaded, and the icon switches
        // back to start_btn.
        player.performClick();
        run(300);
        assertFalse(AudioService.mMediaPlayer.isPlaying());
        assertEquals(url, AudioService.mMediaPlayer.getUrl());
        assertEquals(R.mipmap.start_btn, icon(player));
    }

    @Test
    public void theSpotPlayPagePlaysPausesSeeksAndStepsThroughTheArea() throws Exception {
        SpotPlayActivity page = spotPage();
        assertEquals("玉佛殿", text(page, R.id.tv_spot_name));
        assertTrue(playing(AUDIO + "1001011_0.wav"));
        View player = page.findViewById(R.id.amr_player);

        player.performClick();
        run(300);
        assertFalse(AudioService.mMediaPlayer.isPlaying());
        player.performClick();
        run(300);
        assertTrue(playing(AUDIO + "1001011_0.wav"));

        SeekBar seek = (SeekBar) page.findViewById(R.id.sb_seekbar);
        // setProgress alone does not seek; the seek happens only when onStopTrackingTouch is
        // called by hand. The label may lag the player, so it accepts 58 s, 59 s or 1:00.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        run(1100);
        assertTrue(AudioService.mMediaPlayer.getCurrentPosition() >= 60000);
        assertTrue(text(page, R.id.tv_start_time).matches("00:00:5[89]|00:01:00"));

        // the list: the area's intro, then every broadcast point; the next one, then back to the first
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_spot_list);
        // Taps row 2 and then row 0. Scrolling first makes sure the row is bound, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        for (int position : new int[]{2, 0}) {
            list.scrollToPosition(position);
            Harness.settle(100);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            run(500);
        }
        assertEquals("大皇宫简介", text(page, R.id.tv_spot_name));
        assertTrue(playing(AUDIO + "1001_0.wav"));
        // Type 1 is the area intro; the broadcast point opened by spotPage() was built with 2.
        assertEquals(1, AudioService.mMediaPlayer.getType());
    }

    @Test
    public void theFloatingButtonOpensTheNowPlayingPageOfWhatPlays() throws Exception {
        MainActivity main = main();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_newlist1);
        ScenicBean scenic = (ScenicBean) grid.getAdapter().getItem(0);
        grid.getChildAt(0).findViewById(R.id.player_item).performClick();
        run(1500);
        AudioFloatingButton button = floatingButton(main);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent intent = next(PlayActivity.class);
        assertEquals(scenic.getName() + "简介", ((ExplainAudioBean) intent.getSerializableExtra("audioData")).getName());
        PlayActivity page = open(PlayActivity.class, intent);
        // Opening the page for what already plays must not send a new play command.
        assertEquals(0, services());
        assertEquals(scenic.getName() + "简介", text(page, R.id.tv_play_title));
        // its share link names the area
        page.findViewById(R.id.iv_actionbar_more).performClick();
        // The dialog keeps its link in a private field, which is read through reflection.
        Field link = ShareDialog.class.getDeclaredField("linkUrl");
        link.setAccessible(true);
        assertTrue(((String) link.get(ShadowDialog.getLatestDialog())).endsWith("/scenic_id/" + scenic.getId()));
        View play = page.findViewById(R.id.iv_play);
        assertEquals(R.mipmap.playing_2, icon(play));

        // A tap on the play button pauses the player and turns the icon from playing_2 to pause_2.
        play.performClick();
        run(300);
        assertFalse(AudioService.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.pause_2, icon(play));
    }

    @Test
    public void theLastPlayedAudioIsOfferedAgainAfterARestart() throws Exception {
        // a free point of an area with paid ones
        ExplainAudioBean point = new ExplainAudioBean(10020110, "卧佛足底", "", "", AUDIO + "1002011_0.wav", 1002011, 100201, 1002, 2);
        open(SpotPlayActivity.class, new Intent().putExtra("audioData", point).putExtra("spotId", 100201).putExtra("isUnLock", false));
        run(500);
        // Ends the simulated process: the screens are destroyed and the player and service are
        // cleared. The list is then emptied so the final tearDown does not destroy the same
        // controllers a second time.
        tearDown();
        opened.clear();

        MainActivity main = main();
        AudioFloatingButton button = floatingButton(main);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = next(SpotPlayActivity.class);
        // The page started from the floating button carries "fromaudiobutton" set to "1".
        assertEquals("1", intent.getStringExtra("fromaudiobutton"));
        SpotPlayActivity page = open(SpotPlayActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_spot_list);
        // This area's list has four rows, where the area 1001 list has three; row 3 below is the
        // locked point.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 4));
        run(500);
        assertEquals("卧佛足底", text(page, R.id.tv_spot_name));
        assertTrue(playing(AUDIO + "1002011_0.wav"));
        // a locked point leads to the area's guide page, centred on the area
        list.scrollToPosition(3);
        Harness.settle(100);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent guide = next(MapNavigateActivity.class);
        // The guide intent must carry the area's centre coordinates, to within 1e-6.
        assertEquals(13.7465, guide.getDoubleExtra("center_lat", 0), 1e-6);
        assertEquals(100.4927, guide.getDoubleExtra("center_lng", 0), 1e-6);
    }

    @Test
    public void theNowPlayingPageWithNothingPlayedClosesWithAMessage() throws Exception {
        // With no audioData and no earlier player, the page finishes during setup and shows the
        // play_error toast.
        PlayActivity page = open(PlayActivity.class, new Intent());
        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insideTheAreaLocateMeAndAutoNarrationPlayTheNearestSpot() throws Exception {
        MapNavigateActivity page = guidePage(1001, 13.75, 100.4913);
        // Inside the area, the guide page starts the area intro by itself and shows the
        // open_navigate toast.
        run(500);
        assertTrue(playing(AUDIO + "1001_0.wav"));
        assertEquals(app.getString(R.string.open_navigate), ShadowToast.getTextOfLatestToast());
        CheckBox auto = autoNarration(page);
        assertTrue(auto.isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // the user walks up to a spot: the map follows, the intro plays on
        Harness.moveTo(13.7499, 100.4911);
        page.findViewById(R.id.iv_location).performClick();
        // The long idle gives the location update and the camera move time to finish.
        run(3100);
        MapView map = (MapView) ((ViewGroup) page.findViewById(R.id.rl_main_content_wrapper)).getChildAt(0);
        assertEquals(13.7499, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(100.4911, map.getMap().getCameraPosition().target.longitude, 1e-6);
        assertTrue(playing(AUDIO + "1001_0.wav"));

        // the intro plays to its end, then the broadcast point there starts
        run(121000);
        run(1000);
        assertTrue(playing(AUDIO + "1001021_0.wav"));
        assertEquals("节基宫正门", text(page, R.id.tv_audio_title));

        // the play page opened for the selected spot shows what plays there
        page.findViewById(R.id.ll_play_tools).performClick();
        Intent intent = next(SpotPlayActivity.class);
        // The spot page is opened for spot 100102, the point that is playing now.
        assertEquals(100102, intent.getIntExtra("spotId", 0));
        SpotPlayActivity spot = open(SpotPlayActivity.class, intent);
        assertTrue(Harness.waitFor(() -> ((RecyclerView) spot.findViewById(R.id.rv_spot_list)).getAdapter().getItemCount() == 3));
        assertEquals("节基宫正门", text(spot, R.id.tv_spot_name));
        // Opening that page must send no play command, because it only shows what is already
        // playing.
        assertEquals(0, services());

        // a point is narrated once
        run(121000);
        assertTrue(asked().isEmpty());
        // After another long stretch, no player is left.
        assertNull(AudioService.mMediaPlayer);
    }

    @Test
    public void outsideTheAreaAutoNarrationCannotBeSwitchedOn() throws Exception {
        // Coordinates far outside area 1004 make the page show the ont_in_scenic toast when it
        // opens.
        MapNavigateActivity page = guidePage(1004, 35.7148, 139.7967);
        assertEquals(app.getString(R.string.ont_in_scenic), ShadowToast.getTextOfLatestToast());
        CheckBox auto = autoNarration(page);
        assertFalse(auto.isChecked());

        // The click is refused: the box stays unchecked and a toast explains why.
        auto.performClick();
        assertFalse(auto.isChecked());
        assertEquals(app.getString(R.string.auto_navigate_unuasable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaButtonsAndUnpluggingTheHeadphonesControlPlayback() throws Exception {
        ExplainAudioBean intro = new ExplainAudioBean(10010, "大皇宫简介", "", "http://image.tourguide.example/img/scenic_1001.png",
                AUDIO + "1001_0.wav", -1, -1, 1001, 1);
        open(PlayActivity.class, new Intent().putExtra("audioData", intro).putExtra("fromaudiobutton", "1"));
        run(500);
        assertTrue(playing(intro.getAudioUrl()));

        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(AudioService.mMediaPlayer.isPlaying());
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(playing(intro.getAudioUrl()));
        // The noisy broadcast (headphones unplugged) must pause playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        run(300);
        assertFalse(AudioService.mMediaPlayer.isPlaying());

        // after a restart the play key starts the last audio again
        newProcess();
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(playing(intro.getAudioUrl()));
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(AudioService.mMediaPlayer.isPlaying());
    }

    @Test
    public void unpluggingTheHeadphonesWhileATrackLoadsLetsItPlay() throws Exception {
        ExplainAudioBean intro = new ExplainAudioBean(10010, "大皇宫简介", "", "http://image.tourguide.example/img/scenic_1001.png",
                AUDIO + "1001_0.wav", -1, -1, 1001, 1);
        open(PlayActivity.class, new Intent().putExtra("audioData", intro).putExtra("fromaudiobutton", "1"));
        // Delivers the play command without idling the looper, so the track has not finished
        // preparing.
        services();
        // the player is still preparing when the pause command, which carries no audio, arrives
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        run(500);
        // Playback must still start even though the pause arrived while the track was loading.
        assertTrue(playing(intro.getAudioUrl()));
    }
}
