/*
 * Binds WebActivity's WebView and title fields from the layout and routes taps on the back icon to
 * both of its onViewClicked methods. unbind() clears the fields and the listener, and it throws if
 * called a second time.
 */
package com.dallavex.kxx.ui.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallavex.kxx.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View view7f0900cd;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The back icon has no field of its own; the view is kept only so its listener can be
        // detached later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked' and method 'onViewClicked'");
        view7f0900cd = view;
        // Debouncing suppresses rapid repeat taps; each accepted tap calls the View overload
        // first, then the no-argument one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // The guard lets the bindings be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.title = null;

        view7f0900cd.setOnClickListener(null);
        view7f0900cd = null;
    }
}
