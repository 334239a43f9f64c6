/*
 * Describes one product row, made of an image file name and two texts. It has only getters, so
 * instances come from parsing the product data.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: ProductEntity
 * Explain：产品列表项（assets/products 下的图片名、标题、说明）
 */
public class ProductEntity implements Serializable {

    /** 图片文件名 */
    private String strImgName;
    /** 标题 */
    private String strTitle;
    /** 说明 */
    private String strMessage;

    public String getStrImgName() {
        return strImgName;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrMessage() {
        return strMessage;
    }
}
