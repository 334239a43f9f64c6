package com.altevia.o2o_app_v1.main;

/**
 * 底部tab点击事件接口
 */
public interface OnTabItemClickListener {
    void onTabReselected();
}
