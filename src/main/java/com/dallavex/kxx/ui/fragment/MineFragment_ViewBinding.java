/*
 * Binds the views of a MineFragment layout to the fragment's fields and sends their clicks to its
 * single onViewClicked method. The constructor looks up each id in the given root view, stores
 * typed references on the fragment, and keeps its own reference to every clickable view so that
 * unbind can detach the listeners later. Construction comes first; unbind may then run once, after
 * which the fragment's bound fields are null and a second call throws.
 */
package com.dallavex.kxx.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallavex.kxx.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  private View tvPhoneView;

  private View ivBackView;

  private View yinsiView;

  private View xieyiView;

  private View logoutView;

  private View kefuView;

  private View delUserView;

  private View feedbackView;

  /**
   * Every lookup here is required, so a layout lacking any of these ids fails construction instead
   * of leaving a null field.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // The same view serves both as the tvPhone field and as a click source, so it is looked up
    // once and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    // All eight click sources share one target method, so onViewClicked must tell them apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "field 'yinsi' and method 'onViewClicked'");
    target.yinsi = Utils.castView(view, R.id.yinsi, "field 'yinsi'", LinearLayout.class);
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onViewClicked'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", LinearLayout.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvAppverion is bound as a field only and gets no click listener.
    target.tvAppverion = Utils.findRequiredViewAsType(source, R.id.tv_appverion, "field 'tvAppverion'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_kefu, del_user and feedback have no field on the fragment; the View references kept here
    // exist only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'onViewClicked'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_user, "method 'onViewClicked'");
    delUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Reading and nulling target first makes a second unbind throw rather than touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.ivBack = null;
    target.yinsi = null;
    target.xieyi = null;
    target.tvAppverion = null;
    target.logout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    delUserView.setOnClickListener(null);
    delUserView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
