/*
 * Binds PayActivity's layout views into the activity's fields and routes taps on the confirm text
 * to the activity's onViewClicked, all on the UI thread. The constructor does every lookup and
 * fails on any missing or mistyped view. unbind() reverses the work by nulling each field and
 * detaching the click listener, and it may run only once.
 */
package com.dallavex.kxx.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallavex.kxx.R;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); setting it to null marks the binding as cleared.
     */
    private PayActivity target;

    /**
     * Keeps the confirm view so unbind() can detach its listener.
     */
    private View view7f0901c9;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // The one-argument form searches the whole window, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
        target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
        view7f0901c9 = view;
        // The debouncing listener drops taps that arrive right after another, so a double tap does
        // not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
        target.tvReadXieyi = Utils.findRequiredViewAsType(source, R.id.tv_read_xieyi, "field 'tvReadXieyi'", TextView.class);
    }

    @Override
    public void unbind() {
        PayActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvComfirm = null;
        target.ivBack = null;
        target.recyclerview = null;
        target.tvPayPrompt = null;
        target.tvReadXieyi = null;

        // The listener is removed so the view no longer refers to the activity after unbinding.
        view7f0901c9.setOnClickListener(null);
        view7f0901c9 = null;
    }
}
