/*
 * Robolectric tests cover the discover tab: the map preview, the nearby list in MapAcitvity, place
 * search in MapSearchActivity, route planning, weather, translation, currency exchange and the
 * activity list. Each screen is built directly. When one screen starts another, the test reads the
 * started intent from the shadow, builds the target itself, and passes its result back with
 * receiveResult in place of the system. Asynchronous loads are awaited by polling rows(), hints()
 * or Harness.screen() through Harness.waitFor. The waitRows and waitScreen helpers then assert, so
 * a timeout fails with the actual text as its message.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.ActivityList;
import com.zennovex.peng.view.discover.CountryListActivity;
import com.zennovex.peng.view.discover.DiscoverFragment;
import com.zennovex.peng.view.discover.LanguageList;
import com.zennovex.peng.view.discover.MapAcitvity;
import com.zennovex.peng.view.discover.MapSearchActivity;
import com.zennovex.peng.view.discover.MapSpotDetailActivity;
import com.zennovex.peng.view.discover.MoneyActivity;
import com.zennovex.peng.view.discover.PlanPathActivity;
import com.zennovex.peng.view.discover.TranslateActivity;
import com.zennovex.peng.view.discover.WeatherActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: map preview, nearby places, place search, routes, travel tools, activities. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        // The search history and the static country_city are cleared here, so that no test sees
        // another test's searches or city.
        Harness.boot();
        SharedPreferencesUtil.saveMapSearchHistory("");
        MainActivity.country_city = "";
    }

    @Test
    public void previewCentresOnDeviceAndTapOpensNearbyMap() throws Exception {
        // Built without an intent, as when launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.settle(500);
        // A guide overlay may cover the tabs; it is closed only when it exists and is showing.
        View close = main.findViewById(R.id.btn_close_guide);
        if (close != null && close.isShown()) {
            close.performClick();
        }
        main.findViewById(R.id.tab_discover).performClick();
        // The discover fragment is looked up by the tag made from its class name.
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.class.getName());
        MapView map = (MapView) discover.getView().findViewById(R.id.map_view);
        final AMap aMap = map.getMap();
        // A zoom of 18 is taken as the sign that the preview has centred; the target is then
        // checked against the device position from Harness.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aMap.getCameraPosition().zoom == 18;
            }
        }));
        CameraPosition camera = aMap.getCameraPosition();
        assertEquals(Harness.LAT, camera.target.latitude, 1e-6);
        assertEquals(Harness.LNG, camera.target.longitude, 1e-6);
        // A plain down and up at (100, 100) on the map must open the nearby map at the device
        // position.
        tap(map, 100, 100);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MapAcitvity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Harness.LAT, opened.getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void nearbyScenicAreasOpenTheirGuide() throws Exception {
        MapAcitvity map = nearbyMap();
        // Rows read as "index.name|" for each data row, as rows() builds them.
        assertEquals("1.大皇宫|2.卧佛寺|", rows(map));
        ListView list = (ListView) map.findViewById(R.id.lv_content);
        // ListView positions count the header as 0, so position 1 is the first data row. The row
        // is clicked twice before the started guide is read.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        Intent guide = shadowOf(map).getNextStartedActivity();
        assertEquals(MapNavigateActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1001, guide.getIntExtra("scenic_id", 0));
        assertEquals(13.75, guide.getDoubleExtra("center_lat", 0), 1e-6);
        assertEquals(100.4913, guide.getDoubleExtra("center_lng", 0), 1e-6);
    }

    @Test
    public void placesOfACategoryPageByPageAndOpenADetail() throws Exception {
        MapAcitvity map = nearbyMap();
        map.findViewById(R.id.rb_map_food).performClick();
        // The food category's first page holds five places.
        waitRows(map, "1.塔田码头小吃|2.Err 泰式小馆|3.Methavalai 餐厅|4.痣姐餐厅 Jay Fai|5.鬼门炒粉 Thipsamai|");
        ListView list = (ListView) map.findViewById(R.id.lv_content);
        // the place selected on one page leaves the places of the next page selectable
        list.performItemClick(null, 5, 5);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitRows(map, "1.Roti Mataba 煎饼店|2.Krua Apsorn 泰菜馆|");
        // After the next page loads, its two places carry markers "1" and "2".
        assertEquals("1,2", markerTitles(map));
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        assertEquals("pl03", shadowOf(map).getNextStartedActivity().getStringExtra("placeId"));
        ((XListView) list).autoRefresh();
        waitRows(map, "1.塔田码头小吃|2.Err 泰式小馆|3.Methavalai 餐厅|4.痣姐餐厅 Jay Fai|5.鬼门炒粉 Thipsamai|");
        // selecting rows turns their markers blue; each row keeps exactly one marker
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        // Markers are sorted before comparison, so "1,2,3,4,5" means one marker per row whatever
        // the map's order.
        assertEquals("1,2,3,4,5", markerTitles(map));
        // A second click on the already selected row 3 opens its detail page, with placeId "pl05".
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals("pl05", detail.getStringExtra("placeId"));
        final Activity spot = Robolectric.buildActivity(MapSpotDetailActivity.class, detail).setup().get();
        waitScreen(spot, "tv_address: Ratchadamnoen Klang Ave, Bangkok");
        assertTrue(Harness.screen(spot).contains("tv_name: Methavalai 餐厅"));
    }

    @Test
    public void placesAreThoseNearThePosition() throws Exception {
        // Moves the device before the map is opened, so the nearby rows are those near the new
        // position.
        Harness.moveTo(35.7148, 139.7967);
        MapAcitvity map = nearbyMap();
        assertEquals("1.浅草寺|2.明治神宫|", rows(map));
        map.findViewById(R.id.rb_map_shopping).performClick();
        Harness.settle(500);
        // An empty category is reported by the "暂无数据" toast.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAroundARowReloadsItsCategoryThere() throws Exception {
        MapAcitvity map = nearbyMap();
        map.findViewById(R.id.rb_map_food).performClick();
        waitRows(map, "1.塔田码头小吃|");
        ListView list = (ListView) map.findViewById(R.id.lv_content);
        // The wrapped adapter has no header, so index 3 is the fourth data row, "痣姐餐厅 Jay Fai",
        // and its search-around button is clicked.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(3, null, list).findViewById(R.id.ll_search_rim).performClick();
        Intent around = shadowOf(map).getNextStartedActivity();
        assertEquals("痣姐餐厅 Jay Fai", around.getStringExtra("place"));
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, around).setup().get();
        search.findViewById(R.id.ll_food).performClick();
        // The search screen's result goes back to the map under the same request intent, and the
        // food rows reload around that place.
        shadowOf(map).receiveResult(around, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitRows(map, "1.痣姐餐厅 Jay Fai|2.鬼门炒粉 Thipsamai|");
    }

    @Test
    public void placeSearchHintsPickAPlaceOrAScenicAreaACategoryAndClearHistory() throws Exception {
        MapAcitvity map = nearbyMap();
        map.findViewById(R.id.rl_search).performClick();
        Intent first = shadowOf(map).getNextStartedActivity();
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, first).setup().get();
        // Hint group 1 lists places and group 0 lists scenic areas: "bangkok" matches no area,
        // while "wat" matches "卧佛寺".
        ExpandableListView hints = typeHint(search, "bangkok", 1, "湄南河游船 Tha Chang 码头, Tha Chang, Bangkok|塔田码头小吃, Tha Tien, Bangkok|");
        assertEquals("", hints(hints, 0));
        typeHint(search, "wat", 1, "郑王庙 Wat Arun, Arun Amarin Rd, Bangkok|");
        assertEquals("卧佛寺|", hints(hints, 0));
        // Picking the first place hint leaves only that place in the nearby list.
        pickHint(map, first, search, 1);
        assertEquals("1.郑王庙 Wat Arun|", rows(map));

        map.findViewById(R.id.rl_search).performClick();
        Intent second = shadowOf(map).getNextStartedActivity();
        search = Robolectric.buildActivity(MapSearchActivity.class, second).setup().get();
        typeHint(search, "wat", 0, "卧佛寺|");
        // Picking the first scenic-area hint lists the area, and clicking it opens area 1002's
        // guide.
        pickHint(map, second, search, 0);
        assertEquals("1.卧佛寺|", rows(map));
        ((ListView) map.findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        Intent guide = shadowOf(map).getNextStartedActivity();
        assertEquals(1002, guide.getIntExtra("scenic_id", 0));
        assertEquals(13.7465, guide.getDoubleExtra("center_lat", 0), 1e-6);

        map.findViewById(R.id.rl_search).performClick();
        Intent third = shadowOf(map).getNextStartedActivity();
        search = Robolectric.buildActivity(MapSearchActivity.class, third).setup().get();
        ListView history = (ListView) search.findViewById(R.id.listview);
        // The history list shows one extra row after the entries; with two searches made, row
        // index 2 is that extra row, and clicking it asks for confirmation.
        assertEquals(2, history.getAdapter().getCount() - 1);
        history.getAdapter().getView(2, null, history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(100);
        // Once confirmed, both the list and the stored history are empty.
        assertEquals(0, history.getAdapter().getCount() - 1);
        assertEquals("", SharedPreferencesUtil.getMapSearchHistory());
        search.findViewById(R.id.ll_food).performClick();
        // With the history gone, the food shortcut still returns a result that reloads the food
        // rows.
        shadowOf(map).receiveResult(third, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitRows(map, "1.塔田码头小吃|2.Err 泰式小馆|");
    }

    @Test
    public void routeFromAPickedPlaceToMyLocationWalkingDrivingAndSwapped() throws Exception {
        MapAcitvity map = nearbyMap();
        map.findViewById(R.id.iv_path).performClick();
        ActivityController<PlanPathActivity> screen = Robolectric.buildActivity(PlanPathActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        PlanPathActivity path = screen.get();
        path.findViewById(R.id.et_start_point).performClick();
        Intent start = shadowOf(path).getNextStartedActivity();
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, start).setup().get();
        typeHint(search, "Jay", 1, "痣姐餐厅 Jay Fai, Maha Chai Rd, Bangkok|");
        pickHint(path, start, search, 1);
        path.findViewById(R.id.et_end_point).performClick();
        Intent end = shadowOf(path).getNextStartedActivity();
        MapSearchActivity mine = Robolectric.buildActivity(MapSearchActivity.class, end).setup().get();
        mine.findViewById(R.id.ll_my_location).performClick();
        // "My location" answers with the result code GOOGLEDATA instead of RESULT_OK.
        shadowOf(path).receiveResult(end, MapSearchActivity.GOOGLEDATA, shadowOf(mine).getResultIntent());
        assertTrue(Harness.screen(path).contains("et_end_point: 我的位置"));

        path.findViewById(R.id.tv_confirm).performClick();
        // The first plan is on foot; driving then shortens the time to 3 minutes.
        waitScreen(path, "tv_distance: 1.7 公里\ntv_time: 21 分钟");
        assertEquals(13.7527, routeEnd(path, 0), 1e-6);
        assertEquals(Harness.LAT, routeEnd(path, 1), 1e-6);
        path.findViewById(R.id.ll_drive).performClick();
        waitScreen(path, "tv_time: 3 分钟");
        // Leaves the route view, swaps the two ends and plans again, so the start marker now sits
        // at the device position.
        path.findViewById(R.id.iv_back).performClick();
        path.findViewById(R.id.iv_exchange_location).performClick();
        path.findViewById(R.id.tv_confirm).performClick();
        Harness.settle(500);
        assertEquals(Harness.LAT, routeEnd(path, 0), 1e-6);
        assertEquals(13.7527, routeEnd(path, 1), 1e-6);
        // turned: the screen comes back with the form and the map it had
        assertEquals(2, screen.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    /** The latitude of the route's start (0) or end (1) marker. */
    private static double routeEnd(Activity path, int which) {
        // Marker 0 is the route's start and marker 1 its end. Each carries a
        // PathResponseBean.Coordinate as its object.
        Marker marker = ((MapView) path.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().get(which);
        return ((PathResponseBean.Coordinate) marker.getObject()).getLat();
    }

    @Test
    public void weatherOfTheCurrentCityOrATypedOne() throws Exception {
        // The weather page opens on the city stored in this static field.
        MainActivity.country_city = "曼谷";
        Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitScreen(weather, "tv_weather: 曼谷\n晴  26~34℃\n风：南风 2级\n湿度：70%");
        ((TextView) weather.findViewById(R.id.et_city)).setText("Paris");
        weather.findViewById(R.id.tv_search).performClick();
        waitScreen(weather, "tv_weather: 巴黎\n阴");
        ((TextView) weather.findViewById(R.id.et_city)).setText("火星");
        weather.findViewById(R.id.tv_search).performClick();
        waitScreen(weather, "tv_weather: 暂无数据");
    }

    @Test
    public void translateAPhraseIntoAPickedLanguage() throws Exception {
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        ((TextView) translate.findViewById(R.id.et_source)).setText("谢谢");
        translate.findViewById(R.id.tv_translate).performClick();
        waitScreen(translate, "tv_result: Thank you");
        translate.findViewById(R.id.tv_to).performClick();
        Intent pick = shadowOf(translate).getNextStartedActivity();
        LanguageList languages = Robolectric.buildActivity(LanguageList.class, pick).setup().get();
        ListView list = (ListView) languages.findViewById(R.id.lv_language_list);
        // Picks the language at position 2 and passes it back as the result.
        list.performItemClick(null, 2, 2);
        shadowOf(translate).receiveResult(pick, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        assertTrue(Harness.screen(translate).contains("tv_to: 泰语"));
        translate.findViewById(R.id.tv_translate).performClick();
        waitScreen(translate, "tv_result: ขอบคุณ");
        ((TextView) translate.findViewById(R.id.et_source)).setText("早上好");
        translate.findViewById(R.id.tv_translate).performClick();
        // A phrase with no stored translation gives "暂不支持翻译该内容".
        waitScreen(translate, "tv_result: 暂不支持翻译该内容");
    }

    @Test
    public void exchangeAnAmountBetweenPickedCurrencies() throws Exception {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ((TextView) money.findViewById(R.id.et_amount)).setText("100");
        money.findViewById(R.id.tv_convert).performClick();
        // 100 at a rate of 5.0000 gives 100 × 5 = 500.00.
        waitScreen(money, "tv_result: 500.00 泰铢\n1 人民币 = 5.0000 泰铢");
        money.findViewById(R.id.tv_from).performClick();
        Intent pick = shadowOf(money).getNextStartedActivity();
        CountryListActivity currencies = Robolectric.buildActivity(CountryListActivity.class, pick).setup().get();
        ((ListView) currencies.findViewById(R.id.lv_language_list)).performItemClick(null, 5, 5);
        shadowOf(money).receiveResult(pick, Activity.RESULT_OK, shadowOf(currencies).getResultIntent());
        assertTrue(Harness.screen(money).contains("tv_from: JPY 日元"));
        money.findViewById(R.id.tv_convert).performClick();
        waitScreen(money, "tv_result: 23.67 泰铢");
    }

    @Test
    public void activityListOpensAnActivityPage() throws Exception {
        final ActivityList activities = Robolectric.buildActivity(ActivityList.class).setup().get();
        final ListView list = (ListView) activities.findViewById(R.id.lv_ptr);
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is loaded once the adapter inside the header wrapper holds two
                // activities.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
            }
        }));
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("达人讲解征集", page.getStringExtra("title"));
        // The activity page must open a web address, checked only by its "http" start.
        assertTrue(page.getStringExtra("url").startsWith("http"));
    }

    private static MapAcitvity nearbyMap() throws Exception {
        // Opens the nearby map at Harness's device position and waits until at least one row has
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAcitvity.class)
                .putExtra("lat", Harness.LAT).putExtra("lng", Harness.LNG);
        final MapAcitvity map = Robolectric.buildActivity(MapAcitvity.class, intent).setup().get();
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !rows(map).isEmpty();
            }
        }));
        return map;
    }

    /** The rows of the nearby list, as "1.name|2.name|". */
    private static String rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        // Reads through the wrapped adapter so header and footer views are left out. Each row view
        // is built fresh with no view to reuse.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText()).append('|');
        }
        return rows.toString();
    }

    private static void waitRows(final Activity activity, final String prefix) throws Exception {
        // The result of waitFor is ignored here; the assertion below repeats the check and reports
        // the current rows if it fails.
        Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity).startsWith(prefix);
            }
        });
        assertTrue(rows(activity), rows(activity).startsWith(prefix));
    }

    private static void waitScreen(final Activity activity, final String text) throws Exception {
        // Same pattern as waitRows, matching any part of the screen text instead of a prefix.
        Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Harness.screen(activity).contains(text);
            }
        });
        assertTrue(Harness.screen(activity), Harness.screen(activity).contains(text));
    }

    /** The numbers of the place markers on the nearby map, in order. */
    private static String markerTitles(Activity map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        // Sorted so the result does not depend on the order the map returns markers in.
        Collections.sort(titles);
        return TextUtils.join(",", titles);
    }

    /** Types into the place search and waits for a group of hints to begin with the given texts. */
    private static ExpandableListView typeHint(MapSearchActivity search, String text, final int group, final String prefix)
            throws Exception {
        ((TextView) search.findViewById(R.id.autotext)).setText(text);
        final ExpandableListView hints = (ExpandableListView) search.findViewById(R.id.e_lv);
        // Waits only for the chosen group; the other group may still be loading.
        Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hints(hints, group).startsWith(prefix);
            }
        });
        assertTrue(hints(hints, group), hints(hints, group).startsWith(prefix));
        return hints;
    }

    /** Taps the first hint of a group and hands the search's answer back to the screen that opened it. */
    private static void pickHint(Activity caller, Intent request, final MapSearchActivity search, int group) throws Exception {
        ExpandableListView hints = (ExpandableListView) search.findViewById(R.id.e_lv);
        // Converts child 0 of the group to its flat list position and clicks it with id 0.
        hints.performItemClick(null, hints.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        // The search screen finishes once a hint is picked; only then are its result code and
        // intent final.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.isFinishing();
            }
        }));
        // Hands back whatever code the search set, so callers get RESULT_OK or GOOGLEDATA as the
        // search chose.
        shadowOf(caller).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static String hints(ExpandableListView hints, int group) {
        StringBuilder texts = new StringBuilder();
        // Each child row is built with no view to reuse, and its tv_name text is followed by '|'.
        for (int i = 0; i < hints.getExpandableListAdapter().getChildrenCount(group); i++) {
            View row = hints.getExpandableListAdapter().getChildView(group, i, false, null, hints);
            texts.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append('|');
        }
        return texts.toString();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and up events are 50 ms apart at the same point, so the map sees a tap and not
        // a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
