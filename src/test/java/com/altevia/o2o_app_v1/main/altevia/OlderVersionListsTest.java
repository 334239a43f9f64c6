/*
 * Robolectric tests that render single items of the older home lists on a bare host Activity. One
 * test inflates a product card through the list adapter and checks its two texts. It also checks
 * that clicking the card's root starts the details screen carrying the same entity. The other test
 * builds one carousel page from the staff home fragment and checks which picture its image view
 * shows.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListMainHomeFragmentProductAdapter;
import com.altevia.o2o_app_v1.entities.ProductEntity;
import com.altevia.o2o_app_v1.main.home.HomeCounselorFragment;
import com.altevia.o2o_app_v1.main.home.HomeProductDetailsActivity;
import com.altevia.o2o_app_v1.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older home lists: the product cards and the staff home's carousel page. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionListsTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void aProductCardShowsItsTextsAndOpensTheDetails() {
        // A plain Activity is enough as host: the adapter and the holder only need a Context, and
        // the card's click starts the details screen from it, where started() can pick it up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The entity is parsed from JSON by the app's own utility, so the test sets its fields by
        // the JSON names the entity reads.
        ProductEntity product = JsonUtils.parseObject("{\"strImgName\":\"p1.png\",\"strTitle\":\"工薪贷\",\"strMessage\":\"最高30万\"}",
                ProductEntity.class);
        ListMainHomeFragmentProductAdapter adapter = new ListMainHomeFragmentProductAdapter(host, new ArrayList<>(List.of(product)));
        // Position 0 with a null convertView makes the adapter build a fresh card; the FrameLayout
        // only serves as the parent the card is created against.
        View card = adapter.getView(0, null, new FrameLayout(host));
        assertEquals("工薪贷", ((TextView) card.findViewById(R.id.tv_list_main_home_fragment_item_title)).getText().toString());
        assertEquals("最高30万", ((TextView) card.findViewById(R.id.tv_list_main_home_fragment_item_msg)).getText().toString());
        card.findViewById(R.id.ll_list_main_home_fragment_product_item_root).performClick();
        // assertSame requires the extra to be the very entity given to the adapter's list, not
        // merely one with equal fields.
        assertSame(product, started(HomeProductDetailsActivity.class).getSerializableExtra(HomeProductDetailsActivity.EXTRA_PRODUCT_ENTITY));
    }

    @Test
    public void aCarouselPageShowsItsPicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // LocalImageHolderView is an inner class, so it needs an enclosing HomeCounselorFragment
        // instance; that fragment is never attached to the host.
        HomeCounselorFragment.LocalImageHolderView page = new HomeCounselorFragment().new LocalImageHolderView();
        ImageView view = (ImageView) page.createView(host);
        // createView runs first because the check reads the drawable of the view it returned, so
        // UpdateUI is expected to fill that same view.
        page.UpdateUI(host, 0, R.mipmap.no_mendian);
        // getCreatedFromResId ties the shown drawable back to the resource id passed to UpdateUI,
        // since drawables themselves cannot be compared by value.
        assertEquals(R.mipmap.no_mendian, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
