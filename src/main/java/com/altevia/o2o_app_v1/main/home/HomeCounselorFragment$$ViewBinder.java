/*
 * Connects HomeCounselorFragment's @Bind fields and its @OnClick method to views in its layout.
 * bind resolves three required views and casts each to its field type; findRequiredView throws if
 * an id is missing, and the quoted description names the member in that error. unbind nulls the
 * three fields, and the fragment's null checks on creditStateText and productsWebView rely on this
 * to tell that its view is gone.
 */
package com.altevia.o2o_app_v1.main.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class HomeCounselorFragment$$ViewBinder<T extends HomeCounselorFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.creditStateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_counselor_fragment_history_credit_state, "field 'tvMainHomeCounselorFragmentHistoryCreditState'"), R.id.tv_main_home_counselor_fragment_history_credit_state, "field 'tvMainHomeCounselorFragmentHistoryCreditState'");
        target.bannerPreviewText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_home_counselor_banner_preview_info, "field 'tvMineHomeCounselorBannerPreviewInfo'"), R.id.tv_mine_home_counselor_banner_preview_info, "field 'tvMineHomeCounselorBannerPreviewInfo'");
        target.productsWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wb_main_home_counselor_products_webview, "field 'wvMineItemIntroduceActivityWeb'"), R.id.wb_main_home_counselor_products_webview, "field 'wvMineItemIntroduceActivityWeb'");
        View view = (View) finder.findRequiredView(source, R.id.rl_main_home_counselor_fragment_history_credit_state, "method 'onClick'");
        // The debouncing listener ignores clicks that arrive in quick succession, then passes the
        // clicked view to the fragment's onClick unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.creditStateText = null;
        target.bannerPreviewText = null;
        target.productsWebView = null;
    }
}
