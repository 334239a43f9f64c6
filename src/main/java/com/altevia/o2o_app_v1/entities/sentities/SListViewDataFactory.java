/*
 * Turns the cached city-list response text into sorted list items. A screen stores the raw
 * response in the static jsonCache, and loadCityItems then extracts the "data" array, drops
 * entries without a city name and sorts by pinyin. It returns a new list on each call. jsonCache
 * is public and mutable, so the result depends on whatever text was last written to it.
 */
package com.altevia.o2o_app_v1.entities.sentities;

import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Name: SListViewDataFactory
 * Explain：城市列表数据。jsonCache 缓存 /common/city/list 的响应文本
 * （{"code":"200","data":[{"cityName":"北京","pinyin":"beijing"},...]}），loadCityItems 把它解析成按拼音排序的列表项。
 */
public class SListViewDataFactory {

    /** /common/city/list 的响应文本，由请求成功的页面写入 */
    public static StringBuilder jsonCache = new StringBuilder();

    /**
     * 解析 jsonCache 中的城市列表，按拼音（相同时按名称）排序；缓存为空或没有数据时返回空列表。
     * 没有名称的项被忽略。
     */
    public static ArrayList<SListViewBaseItemInterface> loadCityItems() {
        // A new list is built on every call, so callers may change the result without affecting
        // the cache.
        ArrayList<SListViewBaseItemInterface> items = new ArrayList<>();
        // An empty cache means no response has been stored yet. That case, a missing "data" value
        // and an unparsable array all end with the same empty list rather than null.
        if (jsonCache.length() == 0) {
            return items;
        }
        String data = JsonUtils.getString(jsonCache.toString(), "data");
        if (CommonUtils.isEmpty(data)) {
            return items;
        }
        ArrayList<SCityItemEntity> cities = JsonUtils.parseArray(data, SCityItemEntity.class);
        // A null result from parseArray is treated as "no cities", not as an error.
        if (cities == null) {
            return items;
        }
        ArrayList<SCityItemEntity> valid = new ArrayList<>();
        for (SCityItemEntity city : cities) {
            // Entries that are null or have an empty name are skipped, because such an entry would
            // show as a blank row.
            if (city != null && !CommonUtils.isEmpty(city.getCityName())) {
                valid.add(city);
            }
        }
        Collections.sort(valid, new Comparator<SCityItemEntity>() {
            @Override
            public int compare(SCityItemEntity a, SCityItemEntity b) {
                // Pinyin is compared in lower case with Locale.US, so "Beijing" and "beijing" sort
                // together and the device locale cannot change the order. For example, "shanghai"
                // sorts before "shenzhen" because 'a' comes before 'e'.
                int result = a.getPinyinKey().toLowerCase(Locale.US).compareTo(b.getPinyinKey().toLowerCase(Locale.US));
                // When the pinyin is equal, the Chinese names break the tie. This gives a fixed
                // order for cities that share a pinyin, or that both lack one and so compare as
                // "".
                return result != 0 ? result : a.getCityName().compareTo(b.getCityName());
            }
        });
        // Only the valid, sorted entries are copied into the list that is returned.
        items.addAll(valid);
        return items;
    }
}
