package com.altevia.o2o_app_v1.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MainNavigationFragmentActivity$$ViewBinder<T extends MainNavigationFragmentActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    ((View) finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_home, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_mine, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_counselor, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_main_navigation_bottom_tab_more, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  public void unbind(T target) {}
}
