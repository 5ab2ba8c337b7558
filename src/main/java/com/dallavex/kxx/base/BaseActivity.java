/*
 * Subclasses get a shared lifecycle: onCreate builds state in a fixed order, onResume records the
 * activity in App for screen navigation, and onDestroy undoes the EventBus registration and the
 * view binding.
 */
package com.dallavex.kxx.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallavex.kxx.App;
import com.dallavex.kxx.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Makes the ViewModel named by the type argument, sets the layout, binds the views, injects the
 * router's extras, then runs initView, initViewModel and initData. Activities with @Subscribe
 * methods are registered on EventBus while they live.
 */
public abstract class BaseActivity<VM extends ViewModel> extends AppCompatActivity {
    protected VM viewModel;
    private Unbinder unbinder;
    private boolean subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the ViewModel to this activity, so it survives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(viewModelClass(getClass()));
        setContentView(layoutId());
        // Bound after setContentView because ButterKnife searches the content view that was just
        // set.
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // getDeclaredMethods sees only the concrete class's own methods, so an @Subscribe method
        // declared only in a parent class does not cause registration.
        for (Method method : getClass().getDeclaredMethods()) {
            // The |= keeps the flag true once any single annotated method is found.
            subscriber |= method.isAnnotationPresent(Subscribe.class);
        }
        if (subscriber) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        initViewModel();
        initData();
    }

    @SuppressWarnings("unchecked")
    static <VM> Class<VM> viewModelClass(Class<?> type) {
        return (Class<VM>) ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the field follows whichever activity came to the front last.
        App.getInstance().currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate registered, keeping the two calls paired.
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    protected void updataToolbarBac() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
    }

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();
}
