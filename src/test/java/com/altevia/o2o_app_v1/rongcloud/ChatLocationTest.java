package com.altevia.o2o_app_v1.rongcloud;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.follow;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.find;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.row;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.staffChatWithCustomer;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.global.LocationService;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A place in a chat: the 位置 button asks the app's location provider, which opens
 * BaiduLocationActivity; its send returns a LocationMessage to the chat; a tap on that message opens
 * the viewer. No test pans the map (panning asks an outside reverse-geocoding server).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {

    @Before
    public void setUp() {
        startApp();
        UserInfoEntity.INSTANCE.clearAllData();
    }

    /** Picks the current fix with its address, sends it in the chat, and opens it from the message. */
    @Test
    public void sendsCurrentPlaceAndOpensItFromMessage() throws Exception {
        deviceAt(31.19, 121.44, "上海市", "上海市徐汇区漕溪北路100号");
        Activity chat = staffChatWithCustomer("你们门店在哪里");
        // the main screen starts the location service 2 s after it shows
        waitFor("located", () -> !App.getInstance().locationService.getCity().isEmpty());

        View root = chat.getWindow().getDecorView();
        tap(withText(root, "位置"));
        BaiduLocationActivity picker = follow(BaiduLocationActivity.class);
        View pickerRoot = picker.getWindow().getDecorView();
        assertEquals("上海市徐汇区漕溪北路100号", text(pickerRoot, R.id.tv_rongcloud_baidu_location_name));
        assertEquals("发送", text(pickerRoot, R.id.tv_common_title_bar_right));
        tap(pickerRoot.findViewById(R.id.tv_common_title_bar_right));
        assertTrue(picker.isFinishing());

        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, CUSTOMER);
        LocationMessage sent = (LocationMessage) history.get(history.size() - 1).getContent();
        assertEquals("[位置] 上海市徐汇区漕溪北路100号", sent.toString());
        // the map shows the fix as BD09; the message carries it as GCJ02
        assertEquals(picker.toGcj02Latitude(31.19, 121.44), sent.getLat(), 1e-9);
        assertEquals(picker.toGcj02Longitude(31.19, 121.44), sent.getLng(), 1e-9);

        ListView messages = find(root, ListView.class);
        waitFor("place in the chat", () -> row(messages, sent.toString()) != null);
        tap(withText(row(messages, sent.toString()), sent.toString()));
        BaiduLocationActivity viewer = follow(BaiduLocationActivity.class);
        LatLng centre = ((MapView) viewer.findViewById(R.id.baidu_mapview)).getMap().getMapStatus().target;
        assertEquals(viewer.toBd09Latitude(sent.getLat(), sent.getLng()), centre.latitude, 1e-9);
        assertEquals(viewer.toBd09Longitude(sent.getLat(), sent.getLng()), centre.longitude, 1e-9);
        assertFalse(viewer.findViewById(R.id.tv_common_title_bar_right).isShown());
        assertFalse(viewer.findViewById(R.id.ll_rongcloud_baidu_location_root).isShown());
    }

    /**
     * Without a usable fix the picker says so and offers its fallback place; while open it hears the
     * location service, whose failure it reports.
     */
    @Test
    public void pickerWithoutFixFallsBackAndHearsFailure() {
        Activity chat = staffChatWithCustomer("在吗");
        tap(withText(chat.getWindow().getDecorView(), "位置"));
        BaiduLocationActivity picker = follow(BaiduLocationActivity.class);
        assertEquals("无法定位,请检查是否开启了定位相关权限", toast());
        assertEquals("北京市东城区中华路甲10号", text(picker.getWindow().getDecorView(), R.id.tv_rongcloud_baidu_location_name));

        App.getInstance().locationService.reportFailure("定位失败");
        assertEquals("暂时无法定位,请稍后再试", toast());
    }

    /** The device's last fix and what the geocoder says of it; the app's location service does the rest. */
    private static void deviceAt(double lat, double lng, String city, String address) throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setLocality(city);
        place.setAddressLine(0, address);
        Field geocoder = LocationService.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        ShadowGeocoder shadow = Shadow.extract(geocoder.get(App.getInstance().locationService));
        shadow.setFromLocation(Collections.singletonList(place));
    }
}
