package com.altevia.o2o_app_v1.view.slistview;

/**
 * Name: SListViewBaseItemInterface
 * Explain：SListViewBaseView 列表项的数据接口
 */
public interface SListViewBaseItemInterface {

    /**
     * @return 列表中显示的名称（也是选中后返回给调用方的值）
     */
    String getDisplayName();
}
