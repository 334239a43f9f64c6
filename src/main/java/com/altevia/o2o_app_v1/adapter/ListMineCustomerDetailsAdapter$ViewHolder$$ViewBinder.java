/*
 * Connects the views of one customer details row, from the type header and key and value texts to
 * the phone icon and the expandable details layout, to the holder fields, and clears all seven on
 * unbind.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMineCustomerDetailsAdapter$ViewHolder$$ViewBinder<T extends ListMineCustomerDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView looks each id up in the source view and fails with the quoted field
        // description if the layout lacks it; castView then casts to the field's declared type.
        target.typeView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_mine_customer_details_activity_type, "field 'tvListMineCustomerDetailsActivityType'"), R.id.tv_list_mine_customer_details_activity_type, "field 'tvListMineCustomerDetailsActivityType'");
        target.keyView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_mine_customer_details_activity_key, "field 'tvListMineCustomerDetailsActivityKey'"), R.id.tv_list_mine_customer_details_activity_key, "field 'tvListMineCustomerDetailsActivityKey'");
        target.valueView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_mine_customer_details_activity_value, "field 'tvListMineCustomerDetailsActivityValue'"), R.id.tv_list_mine_customer_details_activity_value, "field 'tvListMineCustomerDetailsActivityValue'");
        target.showDetailsView = finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_customer_details_activity_show_details, "field 'tvMineCustomerDetailsActivityShowDetails'"), R.id.tv_mine_customer_details_activity_show_details, "field 'tvMineCustomerDetailsActivityShowDetails'");
        // The phone icon is cast to IconFontView, the holder's field type.
        target.phoneIcon = finder.castView((View) finder.findRequiredView(source, R.id.ifv_list_mine_customer_details_activity_phone, "field 'ifvListMineCustomerDetailsActivityPhone'"), R.id.ifv_list_mine_customer_details_activity_phone, "field 'ifvListMineCustomerDetailsActivityPhone'");
        // The split line is a plain View field, so the lookup result is assigned without castView.
        target.splitView = (View) finder.findRequiredView(source, R.id.view_list_mine_customer_details_split, "field 'viewListMineCustomerDetailsSplit'");
        // This layout is the part the adapter shows or hides for the expanded row.
        target.detailsRootLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_list_show_details_root, "field 'rlListShowDetailsRoot'"), R.id.rl_list_show_details_root, "field 'rlListShowDetailsRoot'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the holder's hold on the row views.
        target.typeView = null;
        target.keyView = null;
        target.valueView = null;
        target.showDetailsView = null;
        target.phoneIcon = null;
        target.splitView = null;
        target.detailsRootLayout = null;
    }
}
