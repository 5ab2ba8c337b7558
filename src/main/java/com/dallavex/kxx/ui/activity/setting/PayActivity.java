/*
 * Plans load through viewModel.getVipPlans and reach the adapter through vipPlansLiveData. Tapping
 * a plan moves the selected index and redraws the list. onViewClicked pays the selected plan and,
 * on success, stores the VIP flag locally.
 */
package com.dallavex.kxx.ui.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.PayService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.net.res.VipPlanRes;
import com.dallavex.kxx.ui.viewmodel.MainViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.ToastUtils;

import java.util.ArrayList;

/** The VIP plans from the server; tv_comfirm pays the chosen one through the billing service. */
public class PayActivity extends BaseActivity<MainViewModel> {
    TextView tvComfirm;
    AppCompatImageView ivBack;
    RecyclerView recyclerview;
    TextView tvPayPrompt;
    TextView tvReadXieyi;
    /**
     * Starts at 0, so the first plan is chosen until another is tapped.
     */
    private int selected;
    private BaseQuickAdapter<VipPlanRes, BaseViewHolder> planAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setOnClickListener(v -> finish());
        tvReadXieyi.setOnClickListener(v -> JumpUtils.goWeb(0));
        planAdapter = new BaseQuickAdapter<VipPlanRes, BaseViewHolder>(R.layout.item_pay, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, VipPlanRes item) {
                helper.setText(R.id.tv_plan, item.getName() + "  ¥" + item.getPrice());
                // Compared by adapter position, which is the same index the click listener stores.
                boolean chosen = helper.getAdapterPosition() == selected;
                // The confirm background marks the chosen row, and every other row gets the normal
                // background.
                helper.getView(R.id.tv_plan).setBackgroundResource(chosen ? R.drawable.shape_matrix_dialog_confirm_bac : R.drawable.shape_matrix_dialog_normal_bac);
                // Without this registration, taps on tv_plan would not reach the item-child click
                // listener.
                helper.addOnClickListener(R.id.tv_plan);
            }
        };
        planAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selected = position;
            // Redraws every row, so the previously chosen row loses its highlight.
            planAdapter.notifyDataSetChanged();
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(planAdapter);
    }

    @Override
    protected void initViewModel() {
        viewModel.vipPlansLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Replaces the list; selected keeps its old index.
                planAdapter.setNewData(response.getData());
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        viewModel.getVipPlans();
    }

    public void onViewClicked() {
        // With no plans loaded there is nothing to pay for, so the tap does nothing.
        if (planAdapter.getData().isEmpty()) {
            return;
        }
        VipPlanRes plan = planAdapter.getData().get(selected);
        // The callback reports whether payment succeeded and a message. A failure shows that
        // message in tvPayPrompt and leaves the screen open.
        PayService.current.pay(this, plan.getId(), plan.getPrice(), (paid, message) -> {
            if (paid) {
                // Only the local flag changes; APPConfig.isVip reads it back.
                APPConfig.setVip(true);
                ToastUtils.showToast("支付成功，您已成为会员");
                finish();
            } else {
                tvPayPrompt.setText(message);
            }
        });
    }
}
