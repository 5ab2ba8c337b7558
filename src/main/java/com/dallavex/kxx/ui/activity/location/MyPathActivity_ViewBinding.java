/*
 * ButterKnife binder for MyPathActivity. The constructor finds each view by id in source, casts it
 * into the matching activity field, and gives the five clickable views a debouncing listener that
 * calls onViewClicked. findRequiredView and castView throw if an id is missing or has the wrong
 * type, naming the field in the message. unbind reverses all of this and may run only once.
 */
package com.dallavex.kxx.ui.activity.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dallavex.kxx.R;

public class MyPathActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; null after unbind.
   */
  private MyPathActivity target;

  /**
   * These hold the clickable views so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View ivBackView;

  private View tvEndTimeView;

  private View tvQueryPathView;

  private View tvQueryLocationView;

  private View tvChangeDateView;

  public MyPathActivity_ViewBinding(MyPathActivity target) {
    // Binds against the window's decor view so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MyPathActivity_ViewBinding(final MyPathActivity target, View source) {
    this.target = target;

    View view;
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the main thread posts its reset, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSelectData = Utils.findRequiredViewAsType(source, R.id.ll_select_data, "field 'llSelectData'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_query_path, "field 'mQueryPathTv' and method 'onViewClicked'");
    target.mQueryPathTv = Utils.castView(view, R.id.tv_query_path, "field 'mQueryPathTv'", TextView.class);
    tvQueryPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_location, "field 'mQueryLocationTv' and method 'onViewClicked'");
    target.mQueryLocationTv = Utils.castView(view, R.id.tv_query_location, "field 'mQueryLocationTv'", TextView.class);
    tvQueryLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPathRecycle = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'mPathRecycle'", RecyclerView.class);
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'mLocationLayout'", LinearLayout.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    // tv_change_date has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_change_date, "method 'onViewClicked'");
    tvChangeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPathActivity target = this.target;
    // Nulling target before anything else makes a second unbind throw at once instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyData = null;
    target.bmapView = null;
    target.ivBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llSelectData = null;
    target.title = null;
    target.mQueryPathTv = null;
    target.mQueryLocationTv = null;
    target.mPathRecycle = null;
    target.mLocationLayout = null;
    target.mAddressTv = null;
    target.mDateTv = null;

    // Listeners are removed so the views no longer call back into the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvQueryPathView.setOnClickListener(null);
    tvQueryPathView = null;
    tvQueryLocationView.setOnClickListener(null);
    tvQueryLocationView = null;
    tvChangeDateView.setOnClickListener(null);
    tvChangeDateView = null;
  }
}
