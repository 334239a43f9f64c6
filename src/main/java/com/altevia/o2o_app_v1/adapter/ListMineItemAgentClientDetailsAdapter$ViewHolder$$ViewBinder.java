/*
 * Fills the six view fields of an agent client detail row holder: root layout, title, time, more
 * icon, status and call text. Each id goes through findRequiredView and then castView, so the row
 * layout must hold all six with matching types or binding fails naming the quoted field. unbind
 * clears the same six fields.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

public class ListMineItemAgentClientDetailsAdapter$ViewHolder$$ViewBinder<T extends ListMineItemAgentClientDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_list_mine_item_agent_client_details_item, "field 'rlListMineItemAgentClientDetailsItem'");
    view = finder.castView(view, R.id.rl_list_mine_item_agent_client_details_item, "field 'rlListMineItemAgentClientDetailsItem'");
    // The root layout is what the adapter tags with the customer id and listens on, so it has to
    // be the RelativeLayout that wraps the whole row.
    target.rootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_agent_client_title, "field 'tvMineItemAgentClientTitle'");
    view = finder.castView(view, R.id.tv_mine_item_agent_client_title, "field 'tvMineItemAgentClientTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_agent_client_time, "field 'tvMineItemAgentClientTime'");
    view = finder.castView(view, R.id.tv_mine_item_agent_client_time, "field 'tvMineItemAgentClientTime'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.ifv_mine_item_agent_client_more, "field 'ifvMineItemAgentClientMore'");
    view = finder.castView(view, R.id.ifv_mine_item_agent_client_more, "field 'ifvMineItemAgentClientMore'");
    // The view under this id must be an IconFontView or castView rejects it.
    target.moreIcon = (IconFontView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_agent_client_status, "field 'tvMineItemAgentClientStatus'");
    view = finder.castView(view, R.id.tv_mine_item_agent_client_status, "field 'tvMineItemAgentClientStatus'");
    target.statusView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_list_mine_item_agent_client_details_item_call, "field 'tvListMineItemAgentClientDetailsItemCall'");
    view = finder.castView(view, R.id.tv_list_mine_item_agent_client_details_item_call, "field 'tvListMineItemAgentClientDetailsItemCall'");
    target.callView = (TextView) view;
  }

  /**
   * Nulls all six fields so the holder no longer references the row views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.titleView = null;
    target.timeView = null;
    target.moreIcon = null;
    target.statusView = null;
    target.callView = null;
  }
}
