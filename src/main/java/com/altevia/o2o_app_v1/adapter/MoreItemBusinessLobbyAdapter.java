/*
 * Lists business lobbies by store address, each row with a button that dials the lobby's sales
 * phone number. The adapter itself is the click listener for every call button; getView attaches
 * the current row's BusinessLobbyInfo to the button under the tag_first key, and onClick reads it
 * back to pick the number.
 */
package com.altevia.o2o_app_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 打开查看业务厅位置列表
 */
public class MoreItemBusinessLobbyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<BusinessLobbyInfo> lobbies;

	public MoreItemBusinessLobbyAdapter(Context context, ArrayList<BusinessLobbyInfo> list) {
		this.context = context;
		lobbies = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return lobbies != null ? lobbies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lobbies != null ? lobbies.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.more_item_business_lobby_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// 自定义属性赋值
		BusinessLobbyInfo info = lobbies.get(position);
		// 呼叫
		holder.callButton.setOnClickListener(this);
		// Re-tagged on every bind, so when a button is recycled to another row a tap calls the
		// lobby now shown, not the one it was first bound to.
		holder.callButton.setTag(R.id.tag_first, info);
		// 地址
		holder.addressText.setText(info.getStoreAddress());

		return convertView;
	}

	/**
	 * 拨打电话
	 */
	@Override
	public void onClick(View view) {
		// Only the call button's id is handled; clicks from views with any other id do nothing.
		switch (view.getId()) {
		case R.id.btn_more_item_business_lobby:
			BusinessLobbyInfo lobby = (BusinessLobbyInfo) view.getTag(R.id.tag_first);
			CommonUtils.callPhone(context, lobby.getSaleMobile());

			break;

		default:
			break;
		}
	}

	// 该类的作用主要是缓存已经findViewById过的View控件，提高效率.
	class ViewHolder {
		// 业务厅地址文本
		@Bind(R.id.tv_more_item_business_lobby_item_address_text)
		TextView addressText;
		// 按钮
		@Bind(R.id.btn_more_item_business_lobby)
		Button callButton;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
