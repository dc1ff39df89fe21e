package com.zennovex.peng;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the server stand-in, the device a user holds (permissions allowed,
 * an IMEI, a position, the server's audio playable by the host's media player), and waiting for the app to settle.
 */
public final class Harness {
    /** Where the device is: near the Grand Palace in Bangkok. */
    public static final double LAT = 13.7501, LNG = 100.4914;
    /** The device's IMEI. */
    public static final String IMEI = "860000000000017";

    private Harness() {
    }

    public static Application boot() throws Exception {
        StubServer.start();
        // a new test is a new process: the app's static handles from the test before go
        for (Field field : SharedPreferencesUtil.class.getDeclaredFields()) {
            if (field.getType() == SharedPreferences.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a phone: with the phone-state permission its IMEI can be read
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        moveTo(LAT, LNG);
        for (JsonObject scenic : StubServer.data().list("scenics")) {
            playable(scenic.get("id").getAsInt(), scenic);
            for (JsonElement spot : scenic.getAsJsonArray("spots")) {
                playable(spot.getAsJsonObject().get("id").getAsInt(), scenic);
                for (JsonElement point : spot.getAsJsonObject().getAsJsonArray("points")) {
                    playable(point.getAsJsonObject().get("id").getAsInt(), scenic);
                }
            }
        }
        return app;
    }

    private static void playable(int owner, JsonObject scenic) {
        for (int i = 0; i < scenic.getAsJsonArray("languages").size(); i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn-a.tourguide.example/audio/" + owner + "_" + i + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(120000, 100));
        }
    }

    /**
     * A user who has signed up at the server (password "secret1") and is logged in on the device, kept as LoginActivity keeps
     * a login answer.
     */
    public static State.Account signedIn(String phone) {
        State.Account account = StubServer.state().newAccount(phone, "secret1");
        LoginAccountInfo info = new Gson().fromJson(new Gson().toJson(State.info(account)), LoginAccountInfo.class);
        SharedPreferencesUtil.setUserInfo(info);
        SharedPreferencesUtil.saveType(0);
        return account;
    }

    /** Puts the device at a position, as its GPS would report it. */
    public static void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** Lets the main thread and the requests in flight run for a while. */
    public static void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread until the condition holds (at most ten seconds). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Asserts a toast with that text among those shown since the last one checked, waiting for it. */
    public static void toast(String text) throws Exception {
        assertTrue(text, waitFor(() -> ShadowToast.showedToast(text)));
        ShadowToast.reset();
    }

    public static void toast(int text) throws Exception {
        toast(RuntimeEnvironment.getApplication().getString(text));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The user's finger taps the middle of the view: the touch goes through the window as Android delivers it. */
    public static void touch(Activity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each visible text of the screen with its view id, one a line (an image by its description). */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && shown.length() > 0) {
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
            out.append(id).append(view instanceof TextView ? ": " : ": [image] ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
