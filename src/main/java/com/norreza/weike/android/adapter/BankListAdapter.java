/*
 * Renders each BankBean as a swipeable card with bank, holder name, deposit area and account, plus
 * a status label derived from the auth platform and its flags. One verified test decides both the
 * label color and what the side button does: verified cards open through onItemClick, others go to
 * delete. A row tap goes to onTip when the label shows the platform-2 pending text, otherwise to
 * onItemClick.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.widget.SwipeMenuLayout.SwipeMenuLayout;
import com.milanix.networklib.bean.BankBean;

import java.util.ArrayList;

public class BankListAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

	private OnItemClickListener listener;
	Intent intent;

	public BankListAdapter(int layoutResId, ArrayList<BankBean> list, OnItemClickListener listener) {
		super(layoutResId);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder holder, final BankBean bank) {
		SwipeMenuLayout mSwipeMenuLayout = holder.getView(R.id.SwipeMenuLayout);
		holder.setText(R.id.tv_bank_name, bank.getBank_name_cn());
		// Requires a non-null real name. Names of three characters or fewer pass through
		// WKStringUtil.encryptReanName before display, and longer ones are shown as stored.
		if (bank.getReal_name().length() > 3){
			holder.setText(R.id.tv_name, bank.getReal_name());
		}else {
			holder.setText(R.id.tv_name, WKStringUtil.encryptReanName(bank.getReal_name()));
		}
		holder.setText(R.id.tv_address, bank.getDeposit_area());
		holder.setText(R.id.tv_zh, bank.getDeposit_name());
		holder.setText(R.id.tv_tykh, bank.getBank_account());
		// Checked in order: platform 1 unverified with cash status 1 gets the amount-entry label,
		// platform 2 not yet added gets the pending-verification label, and anything else shows
		// the server text from getEpgh_status_cn.
		if (bank.getAuth_plat() == 1 && bank.getAuth_status() == 0 && bank.getPay_to_user_cash_status() == 1) {
			holder.setText(R.id.tv_status, "待输入金额");
		} else if (bank.getAuth_plat() == 2 && bank.getXmgh_added_status() == 0) {
			holder.setText(R.id.tv_status, "待验证");
		} else {
			holder.setText(R.id.tv_status, bank.getEpgh_status_cn());
		}

		// && binds tighter than ||, so this reads (platform 1 and auth 1) or (platform 2 and added
		// 1). The click handler below repeats the same test, which keeps the button's label and
		// its action in step.
		if (bank.getAuth_plat() == 1 && bank.getAuth_status() == 1 || bank.getAuth_plat() == 2 && bank.getXmgh_added_status() == 1) {
			holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.tv_00A0E9));
			holder.setText(R.id.tv_delete, "查\n看");
		} else {
			holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.tv_F74D4D));
			holder.setText(R.id.tv_delete, "删\n除");
		}
		holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bank.getAuth_plat() == 1 && bank.getAuth_status() == 1 || bank.getAuth_plat() == 2 && bank.getXmgh_added_status() == 1) {
					listener.onItemClick(bank);
				} else {
					listener.delete(bank);
				}
			}
		});
		if (bank.getXmgh_default_status() == 1){
			holder.setVisible(R.id.tv_mr,true);
		}else {
			holder.setVisible(R.id.tv_mr,false);
		}
		TextView tv = holder.getView(R.id.tv_status);
		// The branch is chosen by comparing the label text set above, so it depends on the status
		// branch that ran for this bank.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tv.getText().equals("待验证")) {
					listener.onTip(bank);
				}else {
					listener.onItemClick(bank);
				}
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(final BankBean bank);

		void delete(final BankBean bank);

		void onTip(final BankBean bank);
	}
}
