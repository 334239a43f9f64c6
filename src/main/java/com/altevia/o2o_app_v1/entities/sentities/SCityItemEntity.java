/*
 * Describes one city in the searchable city list and supplies its display name through
 * SListViewBaseItemInterface. Both getters turn a missing name or pinyin into "", so sorting and
 * display never see null.
 */
package com.altevia.o2o_app_v1.entities.sentities;

import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;

import java.io.Serializable;

/**
 * Name: SCityItemEntity
 * Explain：城市列表的一项，来自 /common/city/list 的 data 数组：{"cityName":"北京","pinyin":"beijing"}
 */
public class SCityItemEntity implements SListViewBaseItemInterface, Serializable {

    /** 城市名称 */
    private String cityName;
    /** 城市名称的拼音（用于排序和搜索） */
    private String pinyin;

    /**
     * The no-argument constructor leaves both fields null for a parser to fill. The getters then
     * still return "".
     */
    public SCityItemEntity() {
    }

    public SCityItemEntity(String cityName, String pinyin) {
        this.cityName = cityName;
        this.pinyin = pinyin;
    }

    /**
     * @return 城市名称，没有时为空串
     */
    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    /**
     * @return 城市名称的拼音，没有时为空串
     */
    public String getPinyinKey() {
        return pinyin == null ? "" : pinyin;
    }

    @Override
    public String getDisplayName() {
        // The list shows the city name itself, through the same null-to-empty rule as getCityName.
        return getCityName();
    }
}
