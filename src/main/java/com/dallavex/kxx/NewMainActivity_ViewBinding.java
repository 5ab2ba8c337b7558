/*
 * Connects NewMainActivity's layout to its fields and click handler. The constructor stores
 * tv_address in mAddressTv and attaches a click listener to six views, each forwarding the clicked
 * view to target.onClick. unbind() undoes every step, and a second unbind() throws.
 */
package com.dallavex.kxx;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewMainActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind() can clear the activity's bound field, and nulled there to mark the
   * binding as cleared.
   */
  private NewMainActivity target;

  /**
   * Each view is kept only so that unbind() can remove the listener it received.
   */
  private View tvPhoneView;

  private View llAddFriendView;

  private View tvMessageView;

  private View tvMyFriendView;

  private View tvMyPathView;

  private View ivMineView;

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set;
    // Utils.findRequiredView throws if an id is missing from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onClick'");
    tvPhoneView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // handled the previous one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onClick'");
    llAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_friend, "method 'onClick'");
    tvMyFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_path, "method 'onClick'");
    tvMyPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine, "method 'onClick'");
    ivMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // A second unbind() lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the views are cleared, so the binding no longer reaches the activity even if a
    // later step fails.
    this.target = null;

    target.mAddressTv = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    llAddFriendView.setOnClickListener(null);
    llAddFriendView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    tvMyFriendView.setOnClickListener(null);
    tvMyFriendView = null;
    tvMyPathView.setOnClickListener(null);
    tvMyPathView = null;
    ivMineView.setOnClickListener(null);
    ivMineView = null;
  }
}
