/*
 * First-launch guide: a ViewPager shows one page per entry in the titles array, each built in code
 * with a title and a text line. A counter shows the current page, and the start button appears
 * only on the last page. Page changes go through updatePageState. The start button and the skip
 * text share one listener that calls finishGuide, which records the guide as passed, opens
 * LoginActivity and closes this screen.
 */
package com.altevia.o2o_app_v1.main.launch;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.login.LoginActivity;

/**
 * Name: LaunchIntroduceActivity
 * Explain：首次启动的引导页。左右滑动浏览几页介绍，最后一页点击“立即体验”或任意页点击“跳过”后，
 * 记录引导已完成（之后启动不再显示），进入登录页并关闭自身。
 */
public class LaunchIntroduceActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indicatorText;
    private Button startButton;
    /**
     * titles sets the page count; texts may be shorter, and missing entries show as empty text.
     */
    private String[] titles;
    private String[] texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_introduce_activity);
        initViews();
    }

    private void initViews() {
        titles = getResources().getStringArray(R.array.f2_launch_introduce_titles);
        texts = getResources().getStringArray(R.array.f2_launch_introduce_texts);
        pager = (ViewPager) findViewById(R.id.vp_launch_introduce_activity_pager);
        indicatorText = (TextView) findViewById(R.id.tv_launch_introduce_activity_indicator);
        startButton = (Button) findViewById(R.id.btn_launch_introduce_activity_start);

        pager.setAdapter(new IntroducePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageState(position);
            }
        });
        // onPageSelected does not fire for the page shown at setup, so the first state is set
        // here.
        updatePageState(0);

        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        };
        startButton.setOnClickListener(finishListener);
        findViewById(R.id.tv_launch_introduce_activity_skip).setOnClickListener(finishListener);
    }

    /**
     * 页码指示，最后一页显示“立即体验”按钮
     */
    private void updatePageState(int position) {
        // Position is zero-based: with 3 titles, position 0 shows "1/3" and position 2 shows
        // "3/3".
        indicatorText.setText(String.format("%s/%s", position + 1, titles.length));
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages.
        startButton.setVisibility(position == titles.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 引导结束：记录已看过引导，进入登录页
     */
    private void finishGuide() {
        // Recorded before leaving, so a later launch skips the guide even if login is never
        // completed.
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        startActivity(new Intent(this, LoginActivity.class));
        // Closing keeps this screen off the back stack, so Back from login does not return to the
        // guide.
        finish();
    }

    /**
     * 每页一个标题和一段说明
     */
    private class IntroducePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(LaunchIntroduceActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);

            TextView titleView = new TextView(LaunchIntroduceActivity.this);
            titleView.setText(titles[position]);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(getResources().getColor(R.color.color_primary));
            titleView.setGravity(Gravity.CENTER);
            page.addView(titleView);

            TextView textView = new TextView(LaunchIntroduceActivity.this);
            textView.setText(position < texts.length ? texts[position] : "");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.color_text_main));
            textView.setGravity(Gravity.CENTER);
            // 24dp converted to pixels; the top padding is half of it, separating the text from
            // the title.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            textView.setPadding(padding, padding / 2, padding, 0);
            page.addView(textView);

            // PagerAdapter expects instantiateItem to add its own view to the container;
            // destroyItem removes the same view.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
