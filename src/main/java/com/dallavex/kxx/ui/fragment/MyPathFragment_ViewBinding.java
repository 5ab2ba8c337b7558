/*
 * Binds four views of a MyPathFragment layout to its fields and forwards clicks on iv_go_message
 * to its onClick method; unbind, allowed once, clears those fields and removes the listener.
 */
package com.dallavex.kxx.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallavex.kxx.R;

public class MyPathFragment_ViewBinding implements Unbinder {
  private MyPathFragment target;

  private View goMessageView;

  public MyPathFragment_ViewBinding(MyPathFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and type-checked, so a missing id or a view of another class fails
    // construction.
    target.mMyPathRg = Utils.findRequiredViewAsType(source, R.id.rg_my, "field 'mMyPathRg'", RadioGroup.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.mPathRecycle = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'mPathRecycle'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // iv_go_message has no field on the fragment; goMessageView is kept only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_go_message, "method 'onClick'");
    goMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPathFragment target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of acting on cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyPathRg = null;
    target.llEmptyData = null;
    target.mPathRecycle = null;
    target.tvAddress = null;

    goMessageView.setOnClickListener(null);
    goMessageView = null;
  }
}
