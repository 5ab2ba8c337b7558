/*
 * Binds each track point's createTime and address into an item_path row. The owning screen handles
 * tv_go_path taps through an item-child click listener.
 */
package com.dallavex.kxx.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavex.kxx.R;
import com.dallavex.kxx.net.res.AllLocationRecordRes;

import java.util.List;

/** Track points: time and address, and tv_go_path to navigate there. */
public class PathAdapter extends BaseQuickAdapter<AllLocationRecordRes.PageInfoDTO.ListDTO, BaseViewHolder> {

    public PathAdapter(List<AllLocationRecordRes.PageInfoDTO.ListDTO> data, Context context) {
        super(R.layout.item_path, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllLocationRecordRes.PageInfoDTO.ListDTO item) {
        // addOnClickListener makes tv_go_path taps reach the adapter's item-child listener with
        // the row position.
        helper.setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_address, item.getAddress())
                .addOnClickListener(R.id.tv_go_path);
    }
}
