/*
 * Supplies the row-binding step for the city list on top of SListViewBaseAdapter, which receives
 * the context, row layout resource and item list through the constructor.
 */
package com.altevia.o2o_app_v1.adapter.sadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseAdapter;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseItemInterface;

import java.util.ArrayList;

/**
 * Binds one row of the city list by copying the item's getDisplayName() into the row's text view.
 */
public class SCitySListViewAdapter extends SListViewBaseAdapter{
	public SCitySListViewAdapter(Context context, int templateResId,
			ArrayList<SListViewBaseItemInterface> data) {
		super(context, templateResId, data);
	}

	@Override
	public void bindView(View view, SListViewBaseItemInterface data, int position) {
		// The text view is looked up inside the row container, so the row layout must nest
		// tv_slistview_item_textview under rl_slistview_info_row_container; otherwise container is
		// null and the next line throws.
		View container = view.findViewById(R.id.rl_slistview_info_row_container);
		TextView infoRowTextView = (TextView)container.findViewById(R.id.tv_slistview_item_textview);
		infoRowTextView.setText(data.getDisplayName());
		
	}
}
