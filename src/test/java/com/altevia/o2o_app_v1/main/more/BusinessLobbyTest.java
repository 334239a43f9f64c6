/*
 * Fakes a location fix and a geocoder reply, waits for the app's location service to report a
 * city, then opens the more tab's business lobby, which lists the server's stores for that city
 * with their addresses and a call button. The city in the title bar opens a chooser started for a
 * result; the tests drive that chooser, hand its result back to the lobby by hand and check the
 * reloaded stores. Without a fix the lobby shows no city and its empty view, and a city without
 * stores shows the empty view as well.
 */
package com.altevia.o2o_app_v1.main.more;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.type;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.global.LocationService;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;

/** The more tab's business lobbies of the located city, and the city choice. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLobbyTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void storesOfTheLocatedCityWithAddressAndCall() throws Exception {
        locateIn("上海市");
        MoreItemBusinessLobbyActivity lobby = openLobby(true);
        // The title bar's right text is the city followed by the arrow icon string.
        assertEquals("上海市" + lobby.getString(R.string.icon_arrow_down), rightText(lobby));
        ListView list = lobby.findViewById(R.id.lv_more_item_business_lobby);
        // Both stores of the located city, read from the laid-out rows.
        assertEquals(List.of("上海市徐汇区漕溪北路100号", "上海市浦东新区世纪大道200号"), addresses(list));

        MoreTab.tap(list.getChildAt(0).findViewById(R.id.btn_more_item_business_lobby));
        // The call button starts a dial intent with the store's number rather than calling
        // directly.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getDataString());
    }

    @Test
    public void aChosenCityReloadsTheStores() throws Exception {
        locateIn("上海市");
        MoreItemBusinessLobbyActivity lobby = openLobby(true);
        MoreItemCityChooseActivity choose = openChooser(lobby);
        // The chooser shows the located city on its own row.
        assertEquals("上海市", ((TextView) choose.findViewById(R.id.tv_more_item_city_choose_activity_cur_city)).getText().toString());
        SListViewBaseView cities = choose.findViewById(R.id.slv_more_item_city_choose_listview);
        // Five cities, waited for because the list is filled after the screen starts.
        waitFor("city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        assertEquals(List.of("北京", "广州", "杭州", "上海", "深圳"), names(cities));
        // search by pinyin, then by name
        type(choose, R.id.et_more_item_city_choose_city, "sh");
        // "sh" matches both 上海 (Shanghai) and 深圳 (Shenzhen) by pinyin.
        waitFor("pinyin search", () -> names(cities).equals(List.of("上海", "深圳")));
        type(choose, R.id.et_more_item_city_choose_city, "杭");
        // A Chinese character matches by name.
        waitFor("name search", () -> names(cities).equals(List.of("杭州")));
        // performItemClick needs a laid-out row view, so this wait covers the list's layout as
        // well.
        waitFor("row", () -> cities.getChildCount() == 1);
        cities.performItemClick(cities.getChildAt(0), 0, 0);

        deliverResult(lobby, choose);
        // The lobby puts the chosen city into its title bar and reloads its stores.
        assertEquals("杭州" + lobby.getString(R.string.icon_arrow_down), rightText(lobby));
        ListView list = lobby.findViewById(R.id.lv_more_item_business_lobby);
        waitFor("stores of 杭州", () -> addresses(list).equals(List.of("杭州市西湖区文三路20号")));

        // the located-city row chooses the located city again
        choose = openChooser(lobby);
        MoreTab.tap(choose.findViewById(R.id.ll_more_item_city_choose_activity_cur_city));
        deliverResult(lobby, choose);
        // Back to the two stores of the located city.
        waitFor("stores of 上海", () -> addresses(list).size() == 2);
    }

    @Test
    public void noCityOrNoStoresShowsTheEmptyView() throws Exception {
        // no location fix: no city, the empty view
        MoreItemBusinessLobbyActivity lobby = openLobby(false);
        // No city: only the arrow icon remains.
        assertEquals(lobby.getString(R.string.icon_arrow_down), rightText(lobby));
        ListView list = lobby.findViewById(R.id.lv_more_item_business_lobby);
        // The adapter exists but is empty, and the list's empty view is shown with the no-store
        // message.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(list.getEmptyView().isShown());
        assertEquals(lobby.getString(R.string.title_tips_no_mendian),
                ((TextView) list.getEmptyView().findViewById(R.id.tv_list_empty_info_info)).getText().toString());
        // the empty located-city row chooses nothing
        MoreItemCityChooseActivity choose = openChooser(lobby);
        MoreTab.tap(choose.findViewById(R.id.ll_more_item_city_choose_activity_cur_city));
        // With no located city, the row does not finish the chooser.
        assertFalse(choose.isFinishing());
        // a city the server has no stores for
        server().store().stores.removeIf(store -> "440300".equals(store.get("cityCode").getAsString()));
        SListViewBaseView cities = choose.findViewById(R.id.slv_more_item_city_choose_listview);
        waitFor("city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        type(choose, R.id.et_more_item_city_choose_city, "深");
        waitFor("深圳", () -> names(cities).equals(List.of("深圳")) && cities.getChildCount() == 1);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        // Unlike the empty located-city tap, choosing a listed city finishes the chooser, which
        // deliverResult checks.
        deliverResult(lobby, choose);
        assertEquals("深圳" + lobby.getString(R.string.icon_arrow_down), rightText(lobby));
        // The reply for the new city is empty and the empty view shows again.
        waitFor("reply for 深圳", () -> list.getAdapter().getCount() == 0 && list.getEmptyView().isShown());
    }

    /** The device's last fix and what the geocoder says of it; the app's location service does the rest. */
    private static void locateIn(String city) throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Enables the network provider and gives it a last known fix stamped with the current
        // time.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.19);
        fix.setLongitude(121.44);
        fix.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, city + "徐汇区");
        // The geocoder is a private field of the app's LocationService, reached by reflection;
        // renaming that field makes this throw NoSuchFieldException.
        Field geocoder = LocationService.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        ShadowGeocoder shadow = Shadow.extract(geocoder.get(App.getInstance().locationService));
        // Any address lookup then answers with this one address, whose locality is the city.
        shadow.setFromLocation(Collections.singletonList(address));
    }

    private static MoreItemBusinessLobbyActivity openLobby(boolean located) {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        // When located, waits for the service to have a city before the lobby opens.
        if (located) {
            // the customer's home starts locating once the permission is granted
            waitFor("located", () -> !App.getInstance().locationService.getCity().isEmpty());
        }
        MoreItemBusinessLobbyActivity lobby =
                MoreTab.open(main, R.id.rl_main_more_fragment_query, MoreItemBusinessLobbyActivity.class).get();
        ListView list = lobby.findViewById(R.id.lv_more_item_business_lobby);
        // Located, it waits for at least one laid-out store row; unlocated, only for the adapter.
        waitFor("stores", () -> list.getAdapter() != null && (!located || list.getChildCount() > 0));
        return lobby;
    }

    private static MoreItemCityChooseActivity openChooser(MoreItemBusinessLobbyActivity lobby) {
        MoreTab.tap(lobby.findViewById(R.id.tb_more_item_business_lobby_titlebar).findViewById(R.id.tv_common_title_bar_right));
        // Peeking leaves the request queued, so deliverResult can take it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult next = shadowOf(lobby).peekNextStartedActivityForResult();
        assertEquals(MoreItemCityChooseActivity.class.getName(), next.intent.getComponent().getClassName());
        // The lobby starts the chooser with request code 1.
        assertEquals(1, next.requestCode);
        return Robolectric.buildActivity(MoreItemCityChooseActivity.class, next.intent).setup().get();
    }

    private static void deliverResult(MoreItemBusinessLobbyActivity lobby, MoreItemCityChooseActivity choose) {
        // The chooser must have called finish after a choice; a tap that chooses nothing leaves it
        // running.
        assertTrue(choose.isFinishing());
        ShadowActivity chosen = shadowOf(choose);
        // Replays the chooser's result code and intent into the lobby as the result of the queued
        // request; call it once per openChooser, since it takes that request off the queue.
        shadowOf(lobby).receiveResult(shadowOf(lobby).getNextStartedActivityForResult().intent,
                chosen.getResultCode(), chosen.getResultIntent());
    }

    private static String rightText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_common_title_bar_right)).getText().toString();
    }

    /**
     * Reads only the laid-out child rows, so rows not yet laid out are missing and an empty result
     * can mean no layout yet.
     */
    private static List<String> addresses(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_more_item_business_lobby_item_address_text)).getText().toString());
        }
        return shown;
    }

    /**
     * Reads the adapter's items rather than views, so it sees the filtered list before any layout.
     */
    private static List<String> names(SListViewBaseView cities) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            shown.add(((SListViewBaseItemInterface) cities.getAdapter().getItem(i)).getDisplayName());
        }
        return shown;
    }
}
