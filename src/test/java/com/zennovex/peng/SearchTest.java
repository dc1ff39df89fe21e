/*
 * Robolectric tests that drive the navigate tab, country search, the country and strategy pages, a
 * strategy's web page with its comments, and the keyword search screen, all against the stub
 * server. Each test starts from Harness.boot with an empty search history and an empty
 * MainActivity.country_city. Screens are chained by building the next activity from the intent
 * that shadowOf(...).getNextStartedActivity() captured, so one screen's click becomes the next
 * screen's input. Helpers flatten views into "|"-joined text, so a whole list is checked with one
 * string compare. Lists fill asynchronously, so every read of loaded data waits through
 * Harness.waitFor.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.ScenicCommentActivity;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.SearchActivity;
import com.zennovex.peng.view.discover.WherePlayActivity;
import com.zennovex.peng.view.navigate.SearchCountryActivity;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigate tab, the country pages, the strategy pages and search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Id of the title text in each strategy row; every strategy list here is read and compared by
     * this id.
     */
    private static final int TIP = R.id.tv_stategy_title;

    @Before
    public void setUp() throws Exception {
        Harness.boot();
        // Several tests assert the exact contents of fl_searched, so keywords left over from an
        // earlier test would break them.
        SharedPreferencesUtil.saveSearchHistory("");
        // A static field outlives each activity, so a city left by an earlier test would carry
        // into the next one unless it is reset here.
        MainActivity.country_city = "";
    }

    @After
    public void finishRequests() throws Exception {
        // Lets requests started near the end of a test answer before the next test boots again.
        Harness.settle(300);
    }

    @Test
    public void navigateTabListsOpenCountriesAndOpensOne() throws Exception {
        MainActivity main = navigateTab();
        String screen = Harness.screen(main);
        assertTrue(screen, screen.contains("泰国") && screen.contains("法国") && screen.contains("欧洲"));
        // 埃及 is not on this tab, even though the country search below can still reach it.
        assertFalse(screen, screen.contains("埃及"));
        GridView asia = (GridView) main.findViewById(R.id.gv_country);
        // Position 1 of the Asia grid is 日本, which is opened as country 2. getIntExtra defaults to
        // 0, so a missing extra fails the check.
        asia.performItemClick(asia.getChildAt(1), 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SenicAndStategyActiviy.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("area_mode_country", 0));
        assertEquals("日本", opened.getStringExtra("country_name"));
    }

    @Test
    public void searchCountryFindsPlacesAndTellsUs() throws Exception {
        MainActivity main = navigateTab();
        // Reaches the search bar through the navigate fragment, found by its tag.
        main.getSupportFragmentManager().findFragmentByTag(MainActivity.NAVIGATE_FRAG_TAG).getView().findViewById(R.id.rl_search).performClick();
        SearchCountryActivity search = open(SearchCountryActivity.class, shadowOf(main).getNextStartedActivity());
        ViewGroup list = (ViewGroup) search.findViewById(R.id.ll_default);
        // startsWith is used so that entries after the European group don't matter. The default
        // list holds hot countries, then hot cities, then each continent followed by its
        // countries.
        assertTrue(texts(list), texts(list).startsWith("热门国家|泰国|日本|法国|热门城市|曼谷|东京|巴黎|亚洲|泰国|日本|欧洲|法国|"));
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autotext);
        box.setText("清迈");
        // Typing replaces the default list with the matches at once, with no wait, and here there
        // is one match.
        assertEquals("清迈|", texts(list));
        first(list).performClick();
        Intent city = shadowOf(search).getNextStartedActivity();
        assertEquals(1, city.getIntExtra("area_mode_country", 0));
        // Matching a city gives both ids: country 1 (泰国) and city 102.
        assertEquals(102, city.getIntExtra("area_mode_city", 0));
        assertEquals("泰国", city.getStringExtra("country_name"));
        SenicAndStategyActiviy cityPage = open(SenicAndStategyActiviy.class, city);
        // Fragment 1 of the country page is the strategy list; fragment 0 is the scenic list.
        ListView tips = (ListView) fragmentView(cityPage, 1).findViewById(R.id.list_view);
        assertTrue(waitRows(tips, TIP, 4));
        assertEquals("清迈学做泰国菜|素贴山双龙寺|清迈周末夜市|清迈古城一日游|", rows(tips, TIP));
        box.setText("埃及");
        // A name with no match shows the single "no results" row.
        assertEquals("没有搜索结果|", texts(list));
        box.setText("38815171123");
        // The digit string still resolves to the 埃及 row.
        assertEquals("埃及|", texts(list));
        box.setText(" ");
        // A lone space counts as an empty query and brings the default list back.
        assertTrue(texts(list).startsWith("热门国家|"));
        search.findViewById(R.id.ll_tell_us).performClick();
        WherePlayActivity where = open(WherePlayActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("想去哪里", ((TextView) where.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void countryPageListsScenicsAndStrategiesPageByPage() throws Exception {
        State.Account me = Harness.signedIn("13900001301");
        // The signed-in user holds one item in the stub cart, so the cart badge should read 1.
        StubServer.state().cart(me.uid).add(1002);
        final SenicAndStategyActiviy page = open(SenicAndStategyActiviy.class, new Intent(RuntimeEnvironment.getApplication(),
                SenicAndStategyActiviy.class).putExtra("area_mode_country", 1).putExtra("country_name", "泰国"));
        View scenic = fragmentView(page, 0);
        ListView scenics = (ListView) scenic.findViewById(R.id.list_view);
        // The scenic list may first ask whether the city changed. The question is answered before
        // waiting, so rows aren't read while it is still open.
        confirmLocation();
        assertTrue(waitRows(scenics, R.id.tv_scenic_name, 4));
        assertEquals("大皇宫|卧佛寺|清迈古城|清迈国家博物馆|", rows(scenics, R.id.tv_scenic_name));
        // refreshed, and the whole list is there: its header and footer take no room
        Harness.settle(100);
        ListAdapter bars = scenics.getAdapter();
        assertEquals(0, bars.getView(0, null, scenics).getHeight());
        assertEquals(0, bars.getView(bars.getCount() - 1, null, scenics).getHeight());
        // Matched against the text that Harness.screen builds from the activity, polled until the
        // badge appears.
        assertTrue(shows(page, "tv_cart_number: 1"));

        View strategy = fragmentView(page, 1);
        ((ViewPager) page.findViewById(R.id.vp)).setCurrentItem(1);
        ListView tips = (ListView) strategy.findViewById(R.id.list_view);
        // The first page holds 10 strategies. Tapping the footer, which is the adapter's last
        // entry, loads the next page, giving 11.
        assertTrue(waitRows(tips, TIP, 10));
        assertTrue(rows(tips, TIP), rows(tips, TIP).startsWith("清迈学做泰国菜|素贴山双龙寺|"));
        footer(tips).performClick();
        assertTrue(waitRows(tips, TIP, 11));
        assertTrue(rows(tips, TIP), rows(tips, TIP).endsWith("|第一次去曼谷怎么玩|"));

        RecyclerView cities = (RecyclerView) strategy.findViewById(R.id.rv_country_list);
        // Three entries: entry 0 is the whole country and the rest are its cities.
        assertEquals(3, cities.getAdapter().getItemCount());
        Harness.settle(100);
        // Picking a city narrows the strategies to that city's 7.
        cities.getChildAt(1).performClick();
        assertTrue(rows(tips, TIP), waitRows(tips, TIP, 7));
        assertEquals("泰国电话卡怎么买|曼谷轨道交通攻略|泰国小费与砍价|曼谷寺庙着装须知|湄南河夜游指南|曼谷水上市场怎么逛|第一次去曼谷怎么玩|", rows(tips, TIP));
        // back to the whole country: its own cached list shows at once, before the refresh answers
        cities.getChildAt(0).performClick();
        // The cached country list still holds the 11 rows loaded by paging. The refresh then
        // brings it back to the first page of 10.
        assertEquals(11, rows(tips, TIP).split("\\|").length);
        assertTrue(rows(tips, TIP), rows(tips, TIP).startsWith("清迈学做泰国菜|"));
        assertTrue(waitRows(tips, TIP, 10));

        page.findViewById(R.id.rl_cart).performClick();
        // The cart button leads to the shopping cart.
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void strategyOpensItsPageWithComments() throws Exception {
        Harness.signedIn("13900001302");
        SenicAndStategyActiviy page = open(SenicAndStategyActiviy.class, new Intent(RuntimeEnvironment.getApplication(),
                SenicAndStategyActiviy.class).putExtra("area_mode_country", 3).putExtra("country_name", "法国"));
        ListView tips = (ListView) fragmentView(page, 1).findViewById(R.id.list_view);
        assertTrue(waitRows(tips, TIP, 1));
        // Position 0 is a header, so the first strategy sits at position 1.
        tips.performItemClick(tips.getChildAt(1), 1, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The link carries an access token. The length check only proves the token isn't
        // empty-short.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith("http://www.guideapp.example/strategy/504.html?access_token=")
                && intent.getStringExtra("url").length() > 70);
        WebActivity web = open(WebActivity.class, intent);
        // The web page loads exactly the url it was given.
        assertEquals(intent.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.ll_comment).performClick();
        Intent comments = shadowOf(web).getNextStartedActivity();
        // The strategy id travels as a string under the scenic key, and the type extra marks these
        // as strategy comments.
        assertEquals("504", comments.getStringExtra("scenicId"));
        assertEquals(ScenicCommentActivity.SATRAGETY, comments.getIntExtra("type", 0));
        final ScenicCommentActivity board = open(ScenicCommentActivity.class, comments);
        ((TextView) board.findViewById(R.id.et_comment)).setText("蒙娜丽莎前人很多，早点去");
        board.findViewById(R.id.tv_send).performClick();
        final ListView list = (ListView) board.findViewById(R.id.lv_scenic_comment);
        // The board starts empty for this strategy, so after sending, exactly one entry is
        // expected.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        }));
        assertTrue(texts((ViewGroup) list.getAdapter().getView(0, null, list)).contains("蒙娜丽莎前人很多，早点去"));
    }

    @Test
    public void searchShowsTagsHintsAndResults() throws Exception {
        // Country 0 shows every hot city and every country with cities.
        SearchActivity search = openSearch(0);
        assertEquals("曼谷|东京|巴黎|", texts((ViewGroup) search.findViewById(R.id.fl_hot_city)));
        assertEquals("泰国|日本|法国|", texts((ViewGroup) search.findViewById(R.id.fl_have_city)));
        final AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autotext);
        enter(box, "没有这个地方");
        // A full search with no match shows the whole-page "nothing" panel.
        assertTrue(Harness.waitFor(visible(search, R.id.rl_nothing)));

        box.setText("卢浮");
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.getAdapter() != null && box.getAdapter().getCount() > 0;
            }
        }));
        assertEquals("卢浮宫", box.getAdapter().getItem(0));
        // Clicking a hint row runs the search for it and opens the result panel.
        box.getAdapter().getView(0, null, (ViewGroup) box.getParent()).performClick();
        assertTrue(Harness.waitFor(visible(search, R.id.rl_search_result)));
        ListView scenics = (ListView) search.findViewById(R.id.lv_scenic);
        assertTrue(waitRows(scenics, R.id.tv_scenic_name, 1));
        assertEquals("卢浮宫|", rows(scenics, R.id.tv_scenic_name));
        assertTrue(waitRows((ListView) search.findViewById(R.id.lv_stategy), TIP, 1));
        assertEquals("卢浮宫三件镇馆之宝|", rows((ListView) search.findViewById(R.id.lv_stategy), TIP));
        // Both keywords are recorded in the order they were searched.
        assertEquals("没有这个地方|卢浮宫|", texts((ViewGroup) search.findViewById(R.id.fl_searched)));
        assertFalse(search.findViewById(R.id.rl_nothing).isShown());
        // the hints of "京", narrowed by the box as "京都" is typed: the one row left is the one searched
        box.setText("京");
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.getAdapter().getCount() == 2;
            }
        }));
        ((Filterable) box.getAdapter()).getFilter().filter("京都");
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.getAdapter().getCount() == 1;
            }
        }));
        // Clicking the one remaining hint puts its text into the box.
        box.getAdapter().getView(0, null, (ViewGroup) box.getParent()).performClick();
        assertEquals("京都", box.getText().toString());

        // The first country tag, 泰国, opens its country page as country 1.
        first((ViewGroup) search.findViewById(R.id.fl_have_city)).performClick();
        Intent country = shadowOf(search).getNextStartedActivity();
        assertEquals(1, country.getIntExtra("area_mode_country", 0));
        assertEquals("泰国", country.getStringExtra("country_name"));
    }

    @Test
    public void searchHistoryKeepsTheLastTenUntilCleared() throws Exception {
        SearchActivity search = openSearch(0);
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autotext);
        for (int i = 1; i <= 11; i++) {
            enter(box, "词" + i);
        }
        // Worked example: eleven keywords are entered, so 词1 is pushed out and ten remain.
        // Entering 词5 again neither duplicates it nor moves it, so the history stays 词2 through
        // 词11 in their first order.
        enter(box, "词5");
        String kept = "词2|词3|词4|词5|词6|词7|词8|词9|词10|词11|";
        assertEquals(kept, texts((ViewGroup) search.findViewById(R.id.fl_searched)));
        // A fresh screen reads the stored history, so the same ten show again.
        search = openSearch(0);
        assertEquals(kept, texts((ViewGroup) search.findViewById(R.id.fl_searched)));
        search.findViewById(R.id.iv_delete).performClick();
        // Deleting hides the whole history block and also empties the stored value.
        assertFalse(search.findViewById(R.id.ll_search_history).isShown());
        assertEquals("", SharedPreferencesUtil.getSearchHistory());
    }

    @Test
    public void searchResultTabsFollowEachKeyword() throws Exception {
        SearchActivity search = openSearch(0);
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autotext);
        final ListView scenics = (ListView) search.findViewById(R.id.lv_scenic);
        final ListView tips = (ListView) search.findViewById(R.id.lv_stategy);
        ((ViewGroup) search.findViewById(R.id.fl_hot_city)).getChildAt(1).performClick();
        assertEquals("东京", box.getText().toString());
        assertTrue(waitRows(tips, TIP, 1));
        assertEquals("东京寺社巡礼|", rows(tips, TIP));
        assertEquals("", rows(scenics, R.id.tv_scenic_name));
        // No scenic matches, so only the scenic tab's own "nothing" text shows, not the whole-page
        // panel.
        assertTrue(search.findViewById(R.id.tv_nothing).isShown());
        assertFalse(search.findViewById(R.id.rl_nothing).isShown());
        enter(box, "金阁寺");
        assertTrue(waitRows(scenics, R.id.tv_scenic_name, 1));
        // A new keyword replaces both tabs: 金阁寺 gives a scenic row and no strategies.
        assertEquals("", rows(tips, TIP));
    }

    @Test
    public void searchTagsFollowTheCountryTheSearchStartsFrom() throws Exception {
        // Starting from country 2 limits the hot cities to that country's, whereas country 0 shows
        // them all.
        assertEquals("东京|", texts((ViewGroup) openSearch(2).findViewById(R.id.fl_hot_city)));
        assertEquals("曼谷|东京|巴黎|", texts((ViewGroup) openSearch(0).findViewById(R.id.fl_hot_city)));
    }

    private static MainActivity navigateTab() throws Exception {
        // setup() takes the activity through create, start and resume. The settle gives the
        // start-up requests time to answer.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.settle(500);
        View close = main.findViewById(R.id.btn_close_guide);
        // The guide only covers the screen on some runs, so it is closed only if it is showing.
        if (close != null && close.isShown()) {
            close.performClick();
        }
        main.findViewById(R.id.tab_navigate).performClick();
        // Waits until the country grid is on screen, since the tab fills it after the click.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.gv_country) != null && main.findViewById(R.id.gv_country).isShown();
            }
        }));
        // what the start opened on its own (the promotion pages) is not what the user opens here
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Each call removes one started intent, so the loop ends once the queue is empty.
            // settle(0) lets pending work run between calls.
            Harness.settle(0);
        }
        return main;
    }

    /**
     * Builds and resumes an activity straight from an intent, most often one taken from a previous
     * screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean shows(final Activity activity, final String text) throws Exception {
        // Polls the screen dump until it contains the text, and returns whether it ever did.
        return Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Harness.screen(activity).contains(text);
            }
        });
    }

    private static SearchActivity openSearch(int country) throws Exception {
        final SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("country", country));
        // The country tags fill from a request, so the screen only counts as ready once
        // fl_have_city has children.
        assertTrue(Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) search.findViewById(R.id.fl_have_city)).getChildCount() > 0;
            }
        }));
        return search;
    }

    /** Types a keyword and presses the enter key, then lets both searches answer. */
    private static void enter(AutoCompleteTextView box, String keyword) throws Exception {
        box.setText(keyword);
        // Only the key-down event is sent, and that alone starts the search. The settle that
        // follows lets the result requests answer.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Harness.settle(300);
    }

    private static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // isShown also needs every ancestor to be visible, so a view inside a hidden panel
                // counts as not shown.
                return activity.findViewById(id).isShown();
            }
        };
    }

    /** Confirms the "your city has changed" question when the scenic list asks it. */
    private static void confirmLocation() throws Exception {
        // The wait's result is ignored. If no question appears, nothing is clicked and the test
        // goes on.
        Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Checked again because the wait may have ended without a dialog.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static View fragmentView(SenicAndStategyActiviy page, int index) throws Exception {
        // Settles first so the pager's fragments are attached and have views. Index 0 is scenics
        // and index 1 is strategies.
        Harness.settle(100);
        return page.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The texts of a list's rows (headers and footers left out), each followed by "|". */
    private static String rows(ListView list, int nameId) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Headers and footers are disabled positions, so only real rows are read. An empty
            // list gives "".
            if (adapter.isEnabled(i)) {
                // getView with a null convertView inflates a fresh row, so this reads the
                // adapter's data rather than what happens to be on screen.
                out.append(((TextView) adapter.getView(i, null, list).findViewById(nameId)).getText()).append('|');
            }
        }
        return out.toString();
    }

    private static boolean waitRows(final ListView list, final int nameId, final int count) throws Exception {
        return Harness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // "".split gives one empty element, so the isEmpty check keeps an empty list from
                // counting as one row. "a|b|" splits into 2, because trailing empty strings are
                // dropped.
                return rows(list, nameId).split("\\|").length == count && !rows(list, nameId).isEmpty();
            }
        });
    }

    private static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last position, as in the paged strategy list above.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static View first(ViewGroup group) {
        return group.getChildAt(0);
    }

    /** The texts of the text views below a view, each followed by "|". */
    private static String texts(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Empty text views are skipped, so blank labels add nothing. View groups are read
            // depth first, in child order.
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                out.append(((TextView) child).getText()).append('|');
            } else if (child instanceof ViewGroup) {
                out.append(texts((ViewGroup) child));
            }
        }
        return out.toString();
    }
}
