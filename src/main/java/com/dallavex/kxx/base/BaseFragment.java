/*
 * Unlike BaseActivity, this base neither injects router extras nor registers on EventBus, so a
 * fragment that subscribes must register itself.
 */
package com.dallavex.kxx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** The fragment form of BaseActivity: ViewModel, layout, bound views, then the init steps. */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment {
    protected VM viewModel;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        // Scoped to the fragment and found through the same type-argument lookup, so
        // FriendFragment gets FriendViewModel.
        viewModel = new ViewModelProvider(this).get(BaseActivity.viewModelClass(getClass()));
        // Bound to the freshly inflated view, which the fragment does not yet hold as its own.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initViewModel();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds with the view, because the fragment can outlive its views and inflate them
        // again.
        unbinder.unbind();
    }

    protected abstract int layoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();
}
