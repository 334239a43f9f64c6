/*
 * Lists products with an image from the app's assets plus a title and a message. Each row root
 * carries its ProductEntity in a tag; a tap reads it back, logs it and starts the product details
 * screen with the entity in the intent extras. The adapter only reads the list it is given and
 * never changes it.
 */
package com.altevia.o2o_app_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.ProductEntity;
import com.altevia.o2o_app_v1.main.home.HomeProductDetailsActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import java.util.ArrayList;

public class ListMainHomeFragmentProductAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<ProductEntity> products;

    public ListMainHomeFragmentProductAdapter(Context context, ArrayList<ProductEntity> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return null != products ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != products ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows reuse the holder stored in their tag; new rows are inflated and bound
        // once.
        ViewHolder viewHolder = null;
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_main_home_fragment_product_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ProductEntity entity = products.get(position);
        viewHolder.rootLayout.setOnClickListener(this);
        viewHolder.rootLayout.setTag(R.id.tag_first, entity);
        String uriStr = String.format("asset:///%s%s", "products/", entity.getStrImgName());
        viewHolder.imageView.setImageURI(Uri.parse(uriStr));

        viewHolder.titleView.setText(entity.getStrTitle());
        viewHolder.msgView.setText(entity.getStrMessage());
        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_list_main_home_fragment_product_item_root: {

                // The entity comes from the tag set in getView, so it is the item shown in the
                // tapped row even after the view was recycled.
                ProductEntity entity = (ProductEntity) v.getTag(R.id.tag_first);
                CommonUtils.log(context.getClass(), "Click listview item." + entity.toString());
                Intent intent = new Intent();
                intent.setClass(context, HomeProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The entity travels as a Serializable extra under the key "tag_product_entity".
                bundle.putSerializable("tag_product_entity", entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            break;
        }
    }

    static class ViewHolder {

        @Bind(R.id.fb_sdv_img_list_main_home_fragment_item_img)
        SimpleDraweeView imageView;
        @Bind(R.id.tv_list_main_home_fragment_item_title)
        TextView titleView;
        @Bind(R.id.tv_list_main_home_fragment_item_msg)
        TextView msgView;
        @Bind(R.id.ll_list_main_home_fragment_product_item_root)
        LinearLayout rootLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
