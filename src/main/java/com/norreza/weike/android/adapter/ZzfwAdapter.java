/*
 * Renders one card per Payitem1 service and picks its layout from the service's have_use and buy
 * data. The possible layouts are: rule text only, exhausted purchases, VIP use with an expiry, a
 * dated purchase, a count-based card with uses left, or a package picker. The package picker is a
 * nested ZzfwGridviewAdapter built from the SKU list. The chosen state is kept as an int code and
 * reported through OnItemClickListener.onItemClick whenever the user toggles the card's selection
 * area, picks a package, or switches between the two hide options. Selection is stored on the
 * Payitem1 itself through setUser in this adapter's data list. The one-element arrays pos and
 * buyType carry the latest grid pick to the row's other click handlers.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RestrictionActivity;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.ZzfwItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZzfwAdapter  extends BaseQuickAdapter<Payitem1, BaseViewHolder> {
    /**
     * Receives every selection change from the card, the package grid and the hide toggles.
     */
    private OnItemClickListener listener;
    Intent intent;
    Drawable drawable1;
    Drawable drawable2;
    /**
     * The list passed to the constructor; the card click handler indexes it by row position to
     * flip setUser, so it must hold items in the same order as the rows shown.
     */
    private List<Payitem1> data = new ArrayList<Payitem1>();
    private ToolManagerBuyGridviewAdapter card_adapter;

    /**
     * One formatter is reused for every row; SimpleDateFormat holds mutable state, and here it is
     * only touched from convert.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The data list is kept in this.data rather than given to the base class, so it is the list
     * the click handlers modify.
     */
    public ZzfwAdapter(int layoutResId, ArrayList<Payitem1> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data = data;
    }

    protected void convert(final BaseViewHolder helper, final Payitem1 s) {
        // The package grid; it receives an adapter only in the package-picker state.
        ExpandGridView gridview = (ExpandGridView) helper.findView(R.id.rv_gm_type);
        // Per-row models backing the grid; the grid callback reads prices from it by the same
        // index it uses for the SKU list.
        List<ZzfwItem> dat1a = new ArrayList<>();
        TextView wbz = helper.findView(R.id.tv_wzb);
        TextView tv_end = helper.findView(R.id.tv_end);
        helper.setText(R.id.tv_title, s.getValue().getTitle());
        helper.setText(R.id.tv_des, s.getValue().getDesc());
        // One-element arrays let the anonymous listeners below update values captured from this
        // method. pos stays 0 and buyType stays "" until a package is picked, so card or hide
        // clicks made before any pick report "" as the standard.
        final int[] pos = {0};//存储选择中套餐的位置
        final String[] buyType = {""};
        // State code sent to the listener. It is 0 when have_use is set, purchases are exhausted
        // or buy is null; 4 for VIP use; 1 for a dated purchase; 3 for the package picker; 2 for a
        // card with uses left.
        int type = 0;
        // have_use takes priority over buy: only its description is shown and every purchase
        // widget is hidden.
        if (s.getValue().getHave_use() != null) {//状态显示
            helper.setVisible(R.id.tv_gzym, true);//规则免费
            helper.setGone(R.id.cl_ygm, true);
            helper.setGone(R.id.rv_gm_type, true);
            helper.setGone(R.id.tv_type, true);
            helper.setGone(R.id.cl_yincang, true);
            helper.setGone(R.id.tv_time1, true);
            helper.setText(R.id.tv_gzym, s.getValue().getHave_use().getDesc());
            helper.setGone(R.id.tv_xj, true);
            helper.setGone(R.id.tv_yj, true);
            helper.setGone(R.id.view_line, true);

        } else {
            if(s.getValue().getBuy()!=null){
                // Exhausted purchases use the same layout as have_use but with empty rule text,
                // and type stays 0.
                if (s.getValue().getBuy().getEmp_buy()) {//购买次数用完了
                    helper.setVisible(R.id.tv_gzym, true);//规则免费
                    helper.setGone(R.id.cl_ygm, true);
                    helper.setGone(R.id.rv_gm_type, true);
                    helper.setGone(R.id.tv_type, true);
                    helper.setGone(R.id.cl_yincang, true);
                    helper.setGone(R.id.tv_time1, true);
                    helper.setText(R.id.tv_gzym, "");
                    helper.setGone(R.id.tv_xj, true);
                    helper.setGone(R.id.tv_yj, true);
                    helper.setGone(R.id.view_line, true);

                } else {
                    // end_time is a seconds string. For example, "1700000000" is parsed and times
                    // 1000 gives 1700000000000 ms for the expiry text. A non-numeric value makes
                    // Long.valueOf throw NumberFormatException.
                    if (s.getValue().getBuy().getUse_vip() == 1) {
                        helper.setText(R.id.tv_card_name, "确认使用");
                        Long time = Long.valueOf(s.getValue().getBuy().getEnd_time()) * 1000;
                        String yxq = dateFormat.format(new Date(time));
                        helper.setText(R.id.tv_time, "有效期" + yxq);
                        helper.setGone(R.id.rv_gm_type, true);
                        helper.setVisible(R.id.tv_type, true);
                        helper.setVisible(R.id.cl_ygm, true);
                        helper.setGone(R.id.cl_yincang, true);
                        helper.setGone(R.id.tv_gzym, true);
                        // tv_time1 is made visible only in this VIP state; every other branch
                        // hides it.
                        helper.setVisible(R.id.tv_time1, true);
                        helper.setGone(R.id.tv_xj, true);
                        helper.setGone(R.id.tv_yj, true);
                        helper.setGone(R.id.view_line, true);
                        type = 4;
                    } else {
                        // An end_time of "0" marks no dated purchase; any other value is treated
                        // as an expiry timestamp in seconds.
                        if (!s.getValue().getBuy().getEnd_time().equals("0")) {//普通下单
                            helper.setText(R.id.tv_card_name, "确认使用");
                            Long time = Long.valueOf(s.getValue().getBuy().getEnd_time()) * 1000;
                            String yxq = dateFormat.format(new Date(time));
                            helper.setText(R.id.tv_time, "有效期" + yxq);
                            helper.setGone(R.id.rv_gm_type, true);//套餐的规格
                            helper.setVisible(R.id.tv_type, true);
                            helper.setVisible(R.id.cl_ygm, true);//已购买的规则
                            helper.setGone(R.id.cl_yincang, true);//是否隐藏
                            helper.setGone(R.id.tv_gzym, true);
                            helper.setGone(R.id.tv_time1, true);
                            helper.setGone(R.id.tv_xj, true);
                            helper.setGone(R.id.tv_yj, true);
                            helper.setGone(R.id.view_line, true);
                            type = 1;
                        } else {
                            // The comparison is against the string "0", so the remaining count
                            // must arrive as a plain string for this branch to match.
                            if (s.getValue().getBuy().getRemainTimes().equals("0")) {//使用次卡购买了，但是次卡用完了
                                helper.setGone(R.id.cl_ygm, true);
                                helper.setVisible(R.id.rv_gm_type, true);
                                helper.setVisible(R.id.tv_type, true);
                                helper.setGone(R.id.cl_yincang, true);
                                helper.setGone(R.id.tv_gzym, true);
                                helper.setGone(R.id.tv_time1, true);
                                helper.setGone(R.id.tv_xj, true);
                                helper.setGone(R.id.tv_yj, true);
                                helper.setGone(R.id.view_line, true);
                                type = 3;
                                // With a null SKU list the grid is made visible but no adapter is
                                // set on it.
                                if (s.getValue().getSku() != null) {
                                    dat1a.clear();
                                    for (int i = 0; i < s.getValue().getSku().size(); i++) {
                                        // Each SKU becomes an unselected ZzfwItem in SKU order,
                                        // keeping index i aligned between dat1a and getSku(). The
                                        // current price is turned into a string with "" + so it
                                        // can be compared with the original price in the grid
                                        // callback.
                                        dat1a.add(new ZzfwItem(s.getValue().getSku().get(i).getTypeName(), false, "" + s.getValue().getSku().get(i).getCurrentPrice(), s.getValue().getSku().get(i).getOriginal_price()));
                                    }
                                    // The force-buy flag is passed on so the grid refuses to
                                    // deselect a package once one is picked.
                                    ZzfwGridviewAdapter zzfwGridviewAdapter = new ZzfwGridviewAdapter(getContext(), dat1a, s.getValue().is_force_buy());
                                    zzfwGridviewAdapter.setCardClickListener(new ZzfwGridviewAdapter.OnCardClickListener() {
                                        @Override
                                        public void onCardClidk(int state, boolean isSelect) {
                                            // state is the clicked grid position. It indexes the
                                            // SKU list for the item standard and dat1a for the
                                            // prices, which works because both lists share the
                                            // same order.
                                            pos[0] = state;//记录下方式的位置
                                            buyType[0] = s.getValue().getSku().get(state).getItemStandard();
                                            // The hide option exists only for the title 稿件隐藏.
                                            // atype is 1 when wbz is selected and 2 otherwise; wbz
                                            // is set selected at the end of every bind, so a fresh
                                            // row reports 1.
                                            if (s.getValue().getTitle().equals("稿件隐藏")) {
                                                helper.setVisible(R.id.cl_yincang, true);//是否隐藏
                                                int atype = 2;//隐藏
                                                if (wbz.isSelected()) {
                                                    atype = 1;
                                                }
                                                // Deselecting a package hides the hide-option block
                                                // again.
                                                if (isSelect) {
                                                    helper.setVisible(R.id.cl_yincang, true);//是否隐藏
                                                } else {
                                                    helper.setGone(R.id.cl_yincang, true);//是否隐藏
                                                }
                                                listener.onItemClick(s, 3, isSelect, buyType[0], atype, state);

                                            } else {
                                                listener.onItemClick(s, 3, isSelect, buyType[0], 0, state);
                                            }
                                            // When the picked package's current and original
                                            // prices are equal strings, the original-price text
                                            // and its line are hidden; otherwise both are shown.
                                            if (isSelect) {
                                                if (dat1a.get(state).getCurrent_price().equals(dat1a.get(state).getOriginal_price())) {
                                                    helper.setGone(R.id.tv_yj, true);
                                                    helper.setGone(R.id.view_line, true);

                                                } else {
                                                    helper.setVisible(R.id.tv_yj, true);
                                                    helper.setVisible(R.id.view_line, true);
                                                }
                                                helper.setVisible(R.id.tv_xj, true);
                                                helper.setVisible(R.id.view_line, true);
                                            } else {
                                                helper.setGone(R.id.tv_xj, true);
                                                helper.setGone(R.id.tv_yj, true);
                                                helper.setGone(R.id.view_line, true);
                                            }
                                            // Both price texts are filled even on deselect; the
                                            // views are simply gone in that case.
                                            helper.setText(R.id.tv_xj, "￥" + dat1a.get(state).getCurrent_price());
                                            helper.setText(R.id.tv_yj, "￥" + dat1a.get(state).getOriginal_price());

                                        }
                                    });
                                    // A new grid adapter with all items unselected is set on every
                                    // bind, so after a rebind the grid shows no picked package
                                    // until the user picks again.
                                    gridview.setAdapter(zzfwGridviewAdapter);
                                }
                            } else {//有剩余次卡次
                                // The uses-left text is the raw count between two labels; for
                                // example, a count of "3" becomes "剩余3次".
                                helper.setText(R.id.tv_card_name, "使用次卡");
                                helper.setText(R.id.tv_time, "剩余" + s.getValue().getBuy().getRemainTimes() + "次");
                                helper.setGone(R.id.rv_gm_type, true);
                                helper.setVisible(R.id.tv_type, true);
                                helper.setVisible(R.id.cl_ygm, true);
                                helper.setGone(R.id.cl_yincang, true);
                                helper.setGone(R.id.tv_gzym, true);
                                helper.setGone(R.id.tv_time1, true);
                                helper.setGone(R.id.tv_xj, true);
                                helper.setGone(R.id.tv_yj, true);
                                helper.setGone(R.id.view_line, true);
                                type = 2;
                            }

                        }
                    }


                }
            } else {
                // Without buy data every purchase widget is hidden and type stays 0.
                helper.setGone(R.id.tv_gzym, true);
                helper.setGone(R.id.cl_ygm, true);
                helper.setGone(R.id.rv_gm_type, true);
                helper.setGone(R.id.tv_type, true);
                helper.setGone(R.id.cl_yincang, true);
                helper.setGone(R.id.tv_time1, true);
                helper.setGone(R.id.tv_xj, true);
                helper.setGone(R.id.tv_yj, true);
                helper.setGone(R.id.view_line, true);
            }
            //只有选中之后才会显示是否隐藏的选择

        }
        // This runs after the state branches and overrides their cl_yincang setting: the hide
        // options show only when the card is selected and titled 稿件隐藏.
        if (s.isUser()) {//新增是否隐藏的逻辑
            if (s.getValue().getTitle().equals("稿件隐藏")) {
                helper.setVisible(R.id.cl_yincang, true);//是否隐藏
            } else {
                helper.setGone(R.id.cl_yincang, true);//是否隐藏
            }
        } else {
            helper.setGone(R.id.cl_yincang, true);//是否隐藏
        }
        // When force-buy is 1, the label shows the formatted force-buy text and, when tapped,
        // opens RestrictionActivity with the service's jump URL.
        if (s.getValue().is_force_buy() == 1) {
            TextView tv = (TextView) helper.getView(R.id.tv_jgbm);
            helper.setVisible(R.id.tv_jgbm, true);
            helper.setText(R.id.tv_jgbm, s.getValue().is_force_buy_format());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RestrictionActivity.class);
                    intent.putExtra("url", s.getValue().getJump_url());
                    intent.putExtra("isHtml", String.valueOf(1));
                    intent.putExtra("title", "");
                    intent.putExtra("share_data_flag", "sharescratch");
                    getContext().startActivity(intent);
                }
            });
        } else {
            helper.setGone(R.id.tv_jgbm, true);//是否隐藏
        }

        //加载图片
        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.sdv);
        // Fresco's SimpleDraweeView loads the image from the URI string.
        sdv.setImageURI(s.getValue().getImg());
        //点击选择项
        TextView title = (TextView) helper.findView(R.id.tv_card_name);
        TextView tv_time = (TextView) helper.findView(R.id.tv_time);
        // drawable1 is set on the title for the unselected look and drawable2 for the selected
        // one. These locals shadow the fields of the same names.
        Drawable drawable1 = getContext().getResources().getDrawable(R.mipmap.ic_wxz_jg);
        Drawable drawable2 = getContext().getResources().getDrawable(R.mipmap.ic_xz_jg);
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its own
        // minimum size here.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        ConstraintLayout cl = (ConstraintLayout) helper.findView(R.id.cl_ygm);
        Log.i("mylog", ";" + s.isUser() + ":" + SharedManager.getInstance(getContext()).getIs_Vip() + ":" + s.getValue().getTitle() + ":" + s.getValue().is_force_buy());
        // The card starts selected when isUser is true. It also starts selected, with isUser left
        // false, when the stored VIP flag is 1, the title is 稿件存证 and force-buy is 1.
        if (s.isUser()) {
            title.setSelected(true);
            tv_time.setSelected(true);
            title.setCompoundDrawables(drawable2, null, null, null);
            cl.setSelected(true);
        } else {
            if (SharedManager.getInstance(getContext()).getIs_Vip() == 1 && s.getValue().getTitle().equals("稿件存证") && s.getValue().is_force_buy() == 1) {
                title.setSelected(true);
                tv_time.setSelected(true);
                title.setCompoundDrawables(drawable2, null, null, null);
                cl.setSelected(true);

            } else {
                title.setSelected(false);
                tv_time.setSelected(false);
                title.setCompoundDrawables(drawable1, null, null, null);
                cl.setSelected(false);

            }

        }
        // Copied into an effectively final local so the click listener can read it.
        int finalType = type;
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler toggles isUser on the data item at the row's position, updates the
                // look, and reports the new state. It passes standard -1 because the click did not
                // come from the grid.
                if (s.isUser()) {
                    data.get(helper.getPosition()).setUser(false);
                    title.setSelected(false);
                    tv_time.setSelected(false);
                    title.setCompoundDrawables(drawable1, null, null, null);
                    if (s.getValue().getTitle().equals("稿件隐藏")) {
                        helper.setGone(R.id.cl_yincang, true);//是否隐藏
                    }
                    cl.setSelected(false);
                    //暂时记录这个数据
                    listener.onItemClick(s, finalType, false, buyType[0], 0, -1);

                } else {
                    data.get(helper.getLayoutPosition()).setUser(true);
                    title.setSelected(true);
                    tv_time.setSelected(true);
                    title.setCompoundDrawables(drawable2, null, null, null);
                    // Selecting a 稿件隐藏 card reveals the hide options and reports 1 or 2 from the
                    // current toggle state; other titles report 0.
                    if (s.getValue().getTitle().equals("稿件隐藏")) {
                        helper.setVisible(R.id.cl_yincang, true);//是否隐藏
                        cl.setSelected(true);
                        int atype = 2;//隐藏
                        if (wbz.isSelected()) {
                            atype = 1;
                        }
                        listener.onItemClick(s, finalType, true, buyType[0], atype, -1);
                    } else {
                        cl.setSelected(true);
                        listener.onItemClick(s, finalType, true, buyType[0], 0, -1);
                    }
                }
            }
        });

        // wbz is reset to selected on every bind, so hide type 1 is the default; tv_end is not
        // reset here.
        wbz.setSelected(true);
        // finalPos refers to the same array as pos, so a click reads the latest grid pick rather
        // than the value at bind time.
        int[] finalPos = pos;
        wbz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wbz and tv_end act as a pair: clicking one selects it and clears the other. The
                // listener is notified on every click, even when wbz was already selected, always
                // with isCheck true and hide 1.
                if (!wbz.isSelected()) {
                    wbz.setSelected(true);
                    tv_end.setSelected(false);
                }
                listener.onItemClick(s, finalType, true, buyType[0], 1, finalPos[0]);
            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_end.isSelected()) {
                    tv_end.setSelected(true);
                    wbz.setSelected(false);
                }
                // Same as the wbz handler, but it reports hide 2.
                listener.onItemClick(s, finalType, true, buyType[0], 2, finalPos[0]);
            }
        });
    }

    /**
     * type is the state code from convert and isCheck is the new selection. descr is the picked
     * SKU's item standard, or "" if none. hide is 0, 1 or 2. standard is the grid position, or -1
     * for card clicks.
     */
    public interface OnItemClickListener {
        void onItemClick(Payitem1 item, int type, boolean isCheck, String descr, int hide, int standard);

        void delete(Payitem1 item);

        void onTip(Payitem1 item);
    }
}
