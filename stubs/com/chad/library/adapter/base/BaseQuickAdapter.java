// Stand-in for BaseRecyclerViewAdapterHelper 2.x's adapter: a list adapter with convert(), child clicks and load-more.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    private final int layoutResId;
    private List<T> data;
    private RequestLoadMoreListener loadMoreListener;
    OnItemChildClickListener onItemChildClickListener;
    private boolean loading, ended;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
        // Load-more is requested when the last data row is bound, with no load-more footer row as
        // in the library.
        if (position == getItemCount() - 1 && loadMoreListener != null && !ended && !loading) {
            loading = true;
            RequestLoadMoreListener listener = loadMoreListener;
            new Handler(Looper.getMainLooper()).post(listener::onLoadMoreRequested);
        }
    }

    @Override
    public int getItemCount() { return data.size(); }

    public List<T> getData() { return data; }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        loading = false;
        ended = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void loadMoreComplete() { loading = false; }

    public void loadMoreEnd() {
        ended = true;
        loading = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) { loadMoreListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { onItemChildClickListener = listener; }
}
