/*
 * Binds the fragment's list view for ButterKnife. bind finds the required list by id and casts it
 * into the target's listView field. unbind clears that field.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MineSOATotalAgentFragment$$ViewBinder<T extends MineSOATotalAgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description when the id is absent, so the
    // fragment's layout must contain this list.
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_main_mine_soa_total_agent_fragment_list, "field 'lvMainMineSoaTotalAgentFragmentList'"), R.id.lv_main_mine_soa_total_agent_fragment_list, "field 'lvMainMineSoaTotalAgentFragmentList'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
