/*
 * Binds PathDetailActivity to its layout. The constructor finds the address and distance text
 * views and stores them in the activity's fields, then attaches a listener to each of the three
 * buttons that forwards the click to the activity's onClick. unbind undoes all of this once.
 */
package com.dallavex.kxx.ui.activity.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallavex.kxx.R;

public class PathDetailActivity_ViewBinding implements Unbinder {
  private PathDetailActivity target;

  /**
   * Kept so that unbind can detach the tv_go_path listener. The next two fields do the same for
   * tv_delete_friend and tv_go_list.
   */
  private View view7f0901d2;

  private View view7f0901cd;

  private View view7f0901d1;

  @UiThread
  public PathDetailActivity_ViewBinding(PathDetailActivity target) {
    // Binds against the window's decor view, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PathDetailActivity_ViewBinding(final PathDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent or the view has the wrong type. The quoted
    // text names the field in that message.
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mJuliTv = Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'mJuliTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_path, "method 'onClick'");
    view7f0901d2 = view;
    // DebouncingOnClickListener calls doClick but ignores repeat clicks that arrive before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_friend, "method 'onClick'");
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_list, "method 'onClick'");
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PathDetailActivity target = this.target;
    // The target is nulled first, so a second unbind call is detected and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTv = null;
    target.mJuliTv = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
  }
}
