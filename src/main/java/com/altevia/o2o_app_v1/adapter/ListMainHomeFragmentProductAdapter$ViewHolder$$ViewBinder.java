/*
 * Connects the image, title, message and root views of one product row to the holder fields that
 * the product adapter fills, and clears them on unbind.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMainHomeFragmentProductAdapter$ViewHolder$$ViewBinder<T extends ListMainHomeFragmentProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field is found by id in the source view; a missing id fails with the quoted field
        // description, and castView casts the result to the field's declared type, here a
        // SimpleDraweeView.
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.fb_sdv_img_list_main_home_fragment_item_img, "field 'fbSdvImgListMainHomeFragmentItemImg'"), R.id.fb_sdv_img_list_main_home_fragment_item_img, "field 'fbSdvImgListMainHomeFragmentItemImg'");
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_main_home_fragment_item_title, "field 'tvListMainHomeFragmentItemTitle'"), R.id.tv_list_main_home_fragment_item_title, "field 'tvListMainHomeFragmentItemTitle'");
        target.msgView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_main_home_fragment_item_msg, "field 'tvListMainHomeFragmentItemMsg'"), R.id.tv_list_main_home_fragment_item_msg, "field 'tvListMainHomeFragmentItemMsg'");
        target.rootLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_list_main_home_fragment_product_item_root, "field 'llListMainHomeFragmentProductItemRoot'"), R.id.ll_list_main_home_fragment_product_item_root, "field 'llListMainHomeFragmentProductItemRoot'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder no longer keeps any of the row's views.
        target.imageView = null;
        target.titleView = null;
        target.msgView = null;
        target.rootLayout = null;
    }
}
