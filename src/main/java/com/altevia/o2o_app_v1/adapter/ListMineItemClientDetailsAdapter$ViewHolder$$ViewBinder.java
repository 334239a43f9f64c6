/*
 * Fills the title, time, status, root layout and phone fields of a client detail row holder, then
 * clears them on unbind. Each id is looked up with findRequiredView and checked with castView, so
 * the client detail row layout must contain all five views with the declared types.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMineItemClientDetailsAdapter$ViewHolder$$ViewBinder<T extends ListMineItemClientDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_client_title, "field 'tvMineItemClientTitle'");
    view = finder.castView(view, R.id.tv_mine_item_client_title, "field 'tvMineItemClientTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_client_time, "field 'tvMineItemClientTime'");
    view = finder.castView(view, R.id.tv_mine_item_client_time, "field 'tvMineItemClientTime'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_client_status, "field 'tvMineItemClientStatus'");
    view = finder.castView(view, R.id.tv_mine_item_client_status, "field 'tvMineItemClientStatus'");
    target.statusView = (TextView) view;
    // This root layout id is the same one the agent client detail binder uses, so each row layout
    // bound this way must declare a RelativeLayout under that id.
    view = finder.findRequiredView(source, R.id.rl_list_mine_item_agent_client_details_item, "field 'rlListMineItemAgentClientDetailsItem'");
    view = finder.castView(view, R.id.rl_list_mine_item_agent_client_details_item, "field 'rlListMineItemAgentClientDetailsItem'");
    target.rootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_list_mine_item_client_details_item_phone, "field 'tvListMineItemClientDetailsItemPhone'");
    view = finder.castView(view, R.id.tv_list_mine_item_client_details_item_phone, "field 'tvListMineItemClientDetailsItemPhone'");
    // The phone view is the one the adapter fills with the entity's contact way.
    target.phoneView = (TextView) view;
  }

  /**
   * Nulls the five fields so the holder keeps no reference to the row views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.timeView = null;
    target.statusView = null;
    target.rootLayout = null;
    target.phoneView = null;
  }
}
