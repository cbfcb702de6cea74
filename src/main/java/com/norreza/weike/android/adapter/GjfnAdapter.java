/*
 * Binds each submitted-work row of a task detail list: author, rating texts, quote, cycle, region,
 * a prize badge, a shop-level icon, and then the work's files, preview images and either a naming
 * list or a collapsible description. Each convert call builds fresh child adapters for the nested
 * RecyclerViews rv2, rv1 and rv_qm from the row's TaskDetalItemData. Visibility is decided in
 * layers: hide_work hides the work content, the adapter-wide type hides cl_xg, and later steps can
 * show tv_content again. Expand/collapse state is stored on the item itself and each toggle
 * triggers a full rebind. Row taps and naming-list taps go to the OnItemClickListener given at
 * construction.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.dialog.QxsmDialog;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.util.TextStringUtils;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.workFile;
import com.milanix.networklib.bean.work_desc_bename;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for TaskDetalItemData; all per-row work happens in convert, and the fields below
 * hold adapter-wide settings shared by every row.
 */
public class GjfnAdapter extends BaseQuickAdapter<TaskDetalItemData, BaseViewHolder> {
    Intent intent;
    boolean is_bename;
    /**
     * When 1, convert hides cl_xg on every row, overriding what the hide_work branch set earlier
     * in the same bind.
     */
    int type;
    int model_id;
    int tast_status;
    /**
     * Defaults to 1 and is replaced only through setInfo.
     */
    int is_zbgy = 1;

    /**
     * Only the layout id goes to the base adapter; the listener and display settings are stored
     * for convert, and the listener must be non-null because row clicks call it without a check.
     */
    public GjfnAdapter(int layoutResId, int model_id,int tast_status,int type, int w_bondSetting, boolean is_bename, @Nullable ArrayList<TaskDetalItemData> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.type = type;
        this.is_bename = is_bename;
        this.model_id = model_id;
        this.tast_status=tast_status;
    }

    /**
     * Binds one row in this order: text fields, badges, the hide_work and type visibility rules,
     * the nested file, image and naming lists, then the description and the row click. Later steps
     * may override visibility set by earlier ones, so the order matters.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDetalItemData item) {
        helper.setText(R.id.tv_gjbh, "稿件编号：" + item.getWork_id());
        // The shop name wins when present; otherwise the user's display name is shown.
        if (TextUtils.isEmpty(item.getShop_name())) {
            helper.setText(R.id.tv_name, item.getNew_username());
        } else {
            helper.setText(R.id.tv_name, item.getShop_name());
        }
        SimpleDraweeView sdv = helper.getView(R.id.sdv);
        sdv.setImageURI(item.getUser_pic());
        TextView tv_pinji = helper.getView(R.id.tv_pinji);
        TextView tv_xyf = helper.getView(R.id.tv_xyf);
        TextView tv_baozhenjin = helper.getView(R.id.tv_baozhenjin);
        // Only whether a top image value exists matters: a non-empty value shows the iv_zd marker,
        // and the image itself is not loaded here.
        if (!TextUtils.isEmpty(item.getWork_top_img())) {
            helper.setVisible(R.id.iv_zd,true);
        } else {
            helper.setGone(R.id.iv_zd,true);
        }
        tv_baozhenjin.setText(item.getW_good_rate());
        // Credit text may carry HTML markup, so it is rendered through Html.fromHtml; an empty
        // value clears the view so a recycled row does not keep the previous row's text.
        if (!TextUtils.isEmpty(item.getCredit_score()))
            tv_xyf.setText(Html.fromHtml(item.getCredit_score()));
        else {
            tv_xyf.setText("");
        }
        String PinJi = "品级 " + item.getW_level();
        // The span starts at index 3, right after the three-character prefix, so only the level
        // value is tinted; for level 5 the text has length 4 and the span covers [3, 4).
        TextStringUtils.setSpanTextView(tv_pinji, PinJi, new TextStringUtils.SpanColorHolder(3, PinJi.length(), getContext().getResources().getColor(R.color.tv_000000)));

        // Long quotes are broken after each hyphen so a range wraps onto two lines:
        // "1000.00-2000.00" has 15 characters and becomes "1000.00-" over "2000.00", while
        // "500-800" with 7 characters is left as it is.
        if (item.getQuote().length() > 10) {
            helper.setText(R.id.tv_bj, item.getQuote().replace("-", "-\n"));
        } else {
            helper.setText(R.id.tv_bj, item.getQuote());
        }
        // The cycle is shown as given when it is the negotiable marker or already contains the day
        // character; otherwise the day character is appended, so 7 becomes "7天".
        String gq = item.getCycle() + "";
        if (gq.equals("面议") || gq.contains("天")) {
            helper.setText(R.id.tv_gq, gq);
        } else {
            helper.setText(R.id.tv_gq, gq + "天");
        }
        helper.setText(R.id.tv_dq, item.getWork_address());
        ImageView iv_status = helper.getView(R.id.iv_status);
        // PrizeUtil returns a drawable resource id derived from the uid, model, task status and
        // work status; zero or a negative value means no badge, so the view is hidden.
        int prize = PrizeUtil.getPrize(getContext(), item.getUid(), item.getModel_id(), item.getTast_status(), item.getWork_status());
        L.e("prize = " + prize + ":" + item.getUid() + item.getModel_id() + ":" + item.getTast_status() + ":" + item.getWork_status());
        if (prize <= 0) {
            iv_status.setVisibility(View.GONE);
        } else {
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(PrizeUtil.getPrize(getContext(), item.getUid(), item.getModel_id(), item.getTast_status(), item.getWork_status()));
        }
        ImageView iv_shop_level = helper.getView(R.id.iv_shop_level);
        // A server-supplied level image takes precedence over the numeric level; when the URL is
        // empty the switch below picks a bundled icon instead.
        if (!TextUtils.isEmpty(item.getShop_level_imageurl())) {
            helper.setVisible(R.id.iv_shop_level,true);
            Glide.with(getContext())
                    .load(item.getShop_level_imageurl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // FIT_XY makes the drawable stretch to exactly the size computed below
                            // instead of being scaled inside it.
                            if (iv_shop_level.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                iv_shop_level.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams para = iv_shop_level.getLayoutParams();
                            int w = resource.getIntrinsicWidth();
                            int h = resource.getIntrinsicHeight();
                            // The height is fixed at 54 pixels and the width keeps the image's
                            // aspect ratio: a 120 by 60 drawable gives 54 * 120 / 60 = 108.
                            // Integer division truncates, so 100 by 70 gives 5400 / 70 = 77.
                            int h2 = 54;
                            int w2 = h2 * w / h;
                            para.width = w2;
                            para.height = h2;
                            iv_shop_level.setLayoutParams(para);
                            //返回false，Glide会继续把图片设置到控件上
                            return false;
                        }
                    })
                    .into(iv_shop_level);
        } else {
            // Made visible first so a view hidden by an earlier binding reappears; level 1 and
            // unlisted levels then hide it again, while 2 to 10 and 25 show their icon.
            helper.setVisible(R.id.iv_shop_level,true);
            int shopLevle = item.getShop_level();
            switch (shopLevle) {
                case 25:
                    iv_shop_level.setImageResource(R.mipmap.spico_25);
                    break;
                case 1:
                    iv_shop_level.setImageResource(R.mipmap.spico_1);
                    iv_shop_level.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_shop_level.setImageResource(R.mipmap.spico_2);
                    break;
                case 3:
                    iv_shop_level.setImageResource(R.mipmap.spico_3);
                    break;
                case 4:
                    iv_shop_level.setImageResource(R.mipmap.spico_4);
                    break;
                case 5:
                    iv_shop_level.setImageResource(R.mipmap.spico_5);
                    break;
                case 6:
                    iv_shop_level.setImageResource(R.mipmap.spico_6);
                    break;
                case 7:
                    iv_shop_level.setImageResource(R.mipmap.spico_7);
                    break;
                case 8:
                    iv_shop_level.setImageResource(R.mipmap.spico_8);
                    break;
                case 9:
                    iv_shop_level.setImageResource(R.mipmap.spico_9);
                    break;
                case 10:
                    iv_shop_level.setImageResource(R.mipmap.spico_10);
                    break;
                default:
                    iv_shop_level.setVisibility(View.GONE);
                    break;
            }
        }
        // Becomes 1 only when the work is shown and work_cunnar is 1; it is passed to the preview
        // adapter and selects which PhotoWallPopWindow constructor the tap handler uses.
        int cunnarFlag = 0;
        //不显示出稿文件
        if (item.getHide_work() == 1) {
            //不显示预览图和文件
            helper.setVisible(R.id.ll_ycgj,true);
            helper.setGone(R.id.tv_content,true);
            helper.setGone(R.id.rv1,true);
            helper.setGone(R.id.rv2,true);
            helper.setGone(R.id.cl_bj_info,true);
            helper.setGone(R.id.cl_xg,true);
            helper.setGone(R.id.protected_item2_img,true);

        } else {
            //中标关注是否显示报价信息
            if(item.getIs_zbgy()==1){
                helper.setVisible(R.id.cl_bj_info,true);
            }else {
                helper.setGone(R.id.cl_bj_info,true);
            }
            // A shown work swaps the ll_ycgj placeholder out for the content, preview list and
            // cl_xg; rv2 is left for the file step below to decide.
            helper.setGone(R.id.ll_ycgj,true);
            helper.setVisible(R.id.tv_content,true);
            helper.setVisible(R.id.rv1,true);
            helper.setVisible(R.id.cl_xg,true);
            if (item.getWork_cunnar() == 1) {
                cunnarFlag = 1;
                helper.setGone(R.id.protected_item2_img,true);
                //保护版权 防截图
            } else {
                //未开启防截图水印
                cunnarFlag = 0;
                helper.setGone(R.id.protected_item2_img,true);
            }
        }
        // Runs after the hide_work branch, so with type 1 cl_xg stays hidden, and otherwise it is
        // shown even for hidden works.
        if (type == 1) {
            helper.setGone(R.id.cl_xg,true);
        } else {
            helper.setVisible(R.id.cl_xg,true);
        }
//出稿文件
        RecyclerView rv2 = helper.findView(R.id.rv2);
        // Both lists are rebuilt on every bind, so each nested adapter holds only the current
        // row's entries.
        ArrayList<TaskFiles> fileModelArrayList = new ArrayList<>();
//出稿图片
        RecyclerView rv1 = helper.findView(R.id.rv1);
        ArrayList<workFile> fileList = new ArrayList<>();
//出稿文件列表
        if (item.getFileArray() != null) {
            for (int i = 0; i < item.getFileArray().size(); i++) {
                fileModelArrayList.add(new TaskFiles(item.getFileArray().get(i).getName(), item.getFileArray().get(i).getFileUrl(), 0));
            }
            // rv2 is shown only when there is at least one file and hide_work is exactly 0; every
            // other path hides it, including a null file array.
            if (fileModelArrayList.size() > 0) {
                if (item.getHide_work() == 0) {
                    // A new TaskFilesAdapter is created on each bind; its callbacks are empty, so
                    // tapping a file does nothing from this row.
                    TaskFilesAdapter adapter = new TaskFilesAdapter(R.layout.recycler_item_files, fileModelArrayList, new TaskFilesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TaskFiles taskFiles) {

                        }

                        @Override
                        public void onTip(String tip) {

                        }

                        @Override
                        public void delete(String fileName) {

                        }
                    });
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv2.setLayoutManager(manager);
                    rv2.setAdapter(adapter);
                    adapter.setList(fileModelArrayList);
                    helper.setVisible(R.id.rv2,true);
                } else {
                    helper.setGone(R.id.rv2,true);
                }

            } else {
                helper.setGone(R.id.rv2,true);
            }
        } else {
            helper.setGone(R.id.rv2,true);
        }
//出稿预览图
        if (item.getImgArray() != null) {

            for (int i1 = 0; i1 < item.getImgArray().size(); i1++) {

                // Preview entries map one to one onto imgArray, so an index into fileList is also
                // an index into imgArray; the tap handler below relies on that when it reads
                // imgArray with fileList's size.
                fileList.add(new workFile(0, item.getImgArray().get(i1).getPhotoName(), 0, item.getImgArray().get(i1).getPhotoUrl(), 0));
            }
            if (fileList.size() > 0) {
                if (item.getHide_work() == 0) {
                    // cunnarFlag is reassigned above, so the anonymous listener needs this
                    // effectively final copy to capture it.
                    int finalCunnarFlag = cunnarFlag;
                    GjPicAdapter picAdapter = new GjPicAdapter(R.layout.recycler_item_gj_pic, fileList, cunnarFlag, new GjPicAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(workFile workFile, int position) {
                            // Without MANAGE_EXTERNAL_STORAGE an explanation dialog comes first;
                            // the viewer then opens only from the permission callback, and the
                            // return below keeps it from opening before the grant.
                            if (!XXPermissions.isGranted(getContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
                                QxsmDialog qxsmDialog = new QxsmDialog(getContext(), "存储权限使用说明\n用于缓存数据信息");
                                qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                                    @Override
                                    public void onConfirm(@NonNull String content) {

                                        XXPermissions.with(getContext())
                                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                                .request(new OnPermissionCallback() {

                                                    @Override
                                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                        // A partial grant stops here with a toast; the
                                                        // viewer opens only when every requested permission
                                                        // was granted.
                                                        if (!all) {
                                                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                                                            return;
                                                        }
                                                        ArrayList<PhotoWallModel> model = item.getImgArray();
                                                        PhotoWallModel currentModel = model.get(position);
                                                        int size = fileList.size();
                                                        ArrayList<PhotoWallModel> modelArrayList = new ArrayList<>();
                                                        int position1 = 0;
                                                        // Only entries of type 1 go to the wall; position1
                                                        // counts the skipped entries so position - position1
                                                        // maps the tapped index into the filtered list. Only
                                                        // skipped entries before the tapped one are counted.
                                                        for (int i = 0; i < size; i++) {
                                                            PhotoWallModel model1 = model.get(i);
                                                            if (model1.getType() == 1) {
                                                                modelArrayList.add(model1);
                                                            } else if (i < position) {
                                                                position1++;
                                                            }
                                                        }
                                                        PhotoWallPopWindow photoWallPopWindow;
                                                        if (finalCunnarFlag == 1) {
                                                            photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext(),true,8,0);
                                                        } else {
                                                            photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext());
                                                        }
                                                        photoWallPopWindow.setDatas(modelArrayList, position - position1);
                                                    }

                                                    @Override
                                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                        if (never) {
                                                            WKToast.show(getContext(), "被永久拒绝授权，请手动授予存储权限");
                                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                            XXPermissions.startPermissionActivity(getContext(), permissions);
                                                        } else {
                                                            // Without a permanent denial only a failure toast is
                                                            // shown, and the next tap shows the explanation
                                                            // dialog again.
                                                            WKToast.show(getContext(), "获取存储权限失败");
                                                        }
                                                    }
                                                });
                                        // The dialog is dismissed right after the request starts;
                                        // the result arrives later through the callback above.
                                        qxsmDialog.dismiss();
                                    }
                                });
                                qxsmDialog.show();
                                return;
                            }
                            // Already granted, so the same filtering as in onGranted runs
                            // directly. Example: types 2, 1, 1 and a tap on position 2 give a wall
                            // of the last two entries with position1 = 1, so the wall opens at
                            // index 1, the tapped entry.
                            ArrayList<PhotoWallModel> model = item.getImgArray();
                            PhotoWallModel currentModel = model.get(position);
                            int size = fileList.size();
                            ArrayList<PhotoWallModel> modelArrayList = new ArrayList<>();
                            PhotoWallPopWindow photoWallPopWindow;
                            int position1 = 0;
                            for (int i = 0; i < size; i++) {
                                PhotoWallModel model1 = model.get(i);
                                if (model1.getType() == 1) {
                                    modelArrayList.add(model1);
                                } else if (i < position) {
                                    position1++;
                                }
                            }
                            if (finalCunnarFlag == 1) {
                                photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext(),true,8,0);
                            } else {
                                photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext());
                            }
                            photoWallPopWindow.setDatas(modelArrayList, position - position1);
                        }

                        @Override
                        public void onTip(String tip) {

                        }

                        @Override
                        public void delete(String fileName) {

                        }
                    });
                    // Previews lay out in a three-column vertical staggered grid.
                    rv1.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    rv1.setAdapter(picAdapter);
                    picAdapter.setList(fileList);
                    helper.setVisible(R.id.rv1,true);
                } else {
                    helper.setGone(R.id.rv1,true);
                }
            } else {
                helper.setGone(R.id.rv1,true);
            }
        } else {
            helper.setGone(R.id.rv1,true);
        }
        // Naming rows come from getDetailAdDatas; workList is the full set handed to QmNameAdapter
        // and proInfoList is the subset it displays at first.
        RecyclerView rv_qm = helper.findView(R.id.rv_qm);
        ArrayList<work_desc_bename> workList = new ArrayList<>();
        ArrayList<work_desc_bename> proInfoList = new ArrayList<>();
        TextView tv_ckgd = helper.getView(R.id.tv_ckgd);
        TextView tv_sql = helper.getView(R.id.tv_sql);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Named works show the naming list instead of the description and its expand/collapse
        // links; rv_qm is hidden when the list is empty or the work is hidden.
        if (item.isIs_bename()) {
            tv_ckgd.setVisibility(View.GONE);
            tv_sql.setVisibility(View.GONE);
            helper.setGone(R.id.tv_content,true);
            if (item.getDetailAdDatas() != null) {
                for (int i = 0; i < item.getDetailAdDatas().size(); i++) {
                    workList.add(new work_desc_bename(item.getDetailAdDatas().get(i).getDesc(), item.getDetailAdDatas().get(i).getAd(), 0));
                }
            }
            rv_qm.setVisibility(View.GONE);
            if (workList.size() > 0) {
                if (item.getHide_work() == 0) {
                    rv_qm.setVisibility(View.VISIBLE);
                    boolean flag;
                    // Five or more entries start collapsed: only the first is listed, marked with
                    // setShow(1), and flag tells QmNameAdapter there is more; with four or fewer
                    // all are listed and flag is false.
                    if (workList.size() >= 5) {
                        flag=true;
                        workList.get(0).setShow(1);
                        proInfoList.add(workList.get(0));
                    } else {
                        proInfoList.addAll(workList);
                        flag=false;
                    }
                    QmNameAdapter qmNameAdapter = new QmNameAdapter(R.layout.recycler_item_qm, flag, workList, proInfoList, new QmNameAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(work_desc_bename bename) {
                            // A tap on any naming entry reports the whole row, the same as a tap
                            // on the row itself.
                            listener.onItemClick(item);
                        }

                        @Override
                        public void ckgd(String work_id) {

                        }

                        @Override
                        public void sql(String work_id) {

                        }
                    });
                    LinearLayoutManager managerqm = new LinearLayoutManager(getContext());
                    managerqm.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_qm.setLayoutManager(managerqm);
                    rv_qm.setAdapter(qmNameAdapter);
                    qmNameAdapter.setList(proInfoList);

                }
            }
        } else {
            rv_qm.setVisibility(View.GONE);
            // Runs after the hide_work branch, so tv_content ends up visible whenever a
            // description exists and hidden when it is empty.
            if (TextUtils.isEmpty(item.getWork_desc())) {
                helper.setGone(R.id.tv_content,true);
                tv_ckgd.setVisibility(View.GONE);
                tv_sql.setVisibility(View.GONE);
            } else {
                helper.setVisible(R.id.tv_content,true);
                // getIsShow is the item's expand state: 0 shows no toggle link, 1 collapses to 5
                // lines and offers tv_ckgd, 2 expands to 100 lines and offers tv_sql; in cases 1
                // and 2 the link stays hidden unless hide_work is 0. Other values leave both links
                // as they were.
                switch (item.getIsShow()) {
                    case 0:
                        tv_ckgd.setVisibility(View.GONE);
                        tv_sql.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (item.getHide_work() == 0) {
                            tv_ckgd.setVisibility(View.VISIBLE);
                        } else {
                            tv_ckgd.setVisibility(View.GONE);
                        }
                        tv_sql.setVisibility(View.GONE);
                        tv_content.setMaxLines(5);
                        break;
                    case 2:
                        tv_ckgd.setVisibility(View.GONE);
                        if (item.getHide_work() == 0) {
                            tv_sql.setVisibility(View.VISIBLE);
                        } else {
                            tv_sql.setVisibility(View.GONE);
                        }
                        tv_content.setMaxLines(100);
                        break;
                }
                // Each toggle writes the new state back into the item before rebinding, so
                // notifyDataSetChanged redraws the row from getIsShow and the choice survives view
                // recycling.
                tv_ckgd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_ckgd.setVisibility(View.GONE);
                        tv_sql.setVisibility(View.VISIBLE);
                        item.setIsShow(2);
                        tv_content.setMaxLines(100);
                        GjfnAdapter.this.notifyDataSetChanged();
                    }
                });
                tv_sql.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_ckgd.setVisibility(View.VISIBLE);
                        tv_sql.setVisibility(View.GONE);
                        item.setIsShow(1);
                        tv_content.setMaxLines(5);
                        GjfnAdapter.this.notifyDataSetChanged();
                    }
                });
                // The text is set after the listeners; the line limit chosen above decides how
                // much of it shows.
                helper.setText(R.id.tv_content,item.getWork_desc());
            }
        }
        // Tapping anywhere on the row reports the item to the adapter's listener.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    /**
     * Replaces the three adapter-wide values and rebinds every row with notifyDataSetChanged.
     */
    public void setInfo(int model_id, int tast_status, int is_zbgy) {
        this.model_id = model_id;
        this.tast_status = tast_status;
        this.is_zbgy = is_zbgy;
        notifyDataSetChanged();
    }

    /**
     * Set once in the constructor; convert calls onItemClick on it without a null check.
     */
    private OnItemClickListener listener;

    /**
     * Callbacks for the host screen; onItemClick receives the whole row item.
     */
    public interface OnItemClickListener {

        void onItemClick(TaskDetalItemData data);

        void onTip(String name);

        void delete(String work_id);
    }
}
