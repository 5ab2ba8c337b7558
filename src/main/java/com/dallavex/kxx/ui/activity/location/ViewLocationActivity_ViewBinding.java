/*
 * Binds ViewLocationActivity to its layout. The constructor stores the map view, back button and
 * title in the activity's fields and routes clicks on back, locate and path to onViewClicked.
 * unbind clears those fields and listeners exactly once.
 */
package com.dallavex.kxx.ui.activity.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dallavex.kxx.R;

public class ViewLocationActivity_ViewBinding implements Unbinder {
  private ViewLocationActivity target;

  /**
   * Holds the iv_back view so its listener can be removed in unbind. The two fields below do the
   * same for iv_location and tv_path.
   */
  private View view7f0900cd;

  private View view7f0900d2;

  private View view7f0901df;

  @UiThread
  public ViewLocationActivity_ViewBinding(ViewLocationActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewLocationActivity_ViewBinding(final ViewLocationActivity target, View source) {
    this.target = target;

    View view;
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    // This one view serves as both the ivBack field and a click target. castView checks that it is
    // an AppCompatImageView and names the field in its error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Throws if the title id is missing or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_path, "method 'onViewClicked'");
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewLocationActivity target = this.target;
    // A second call throws, because the target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapView = null;
    target.ivBack = null;
    target.title = null;

    // Removing the listeners drops the views' references to the activity along with the field
    // bindings.
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
  }
}
