/*
 * Builds and fills the header of a task detail screen. The constructor inflates one layout, finds
 * its child views, and wires adapters, animations and listeners. setData later copies a
 * TaskDetailData into those views and decides which panels are visible: the skill-mismatch tags,
 * the requirement grid, the attachment grids and the progress button. Clicks leave this class
 * through ToSettingOnclickListener, OnMediaListener, a FileDownloadServer intent, or popups and
 * dialogs. The progress-icon click and the tag handler read taskDetailData, which only setData
 * assigns, so setData should run before the header is shown.
 */
package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.adapter.FileAdapter;
import com.norreza.epwk_lib.adapter.ImgAdpter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.lib_interface.OnLoginListener;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetailRequire;
import com.norreza.epwk_lib.popup.CaseExplainPopup;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: the inflated header lives in the view field and is exposed by getView, while
 * this object serves as the listener for checkbox changes, its own clicks and tag clicks.
 */
public class TaskDetialHeadView implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,TagFlowLayout.OnTagClickListener {
    private Activity activity;
    private View view;
    private LinearLayout llHead;
    private LinearLayout ll_spread;
    private TextView lib_detail_titleTV,tv_task_status, lib_detail_money, lib_detail_text_head1TV, lib_detail_text_head2TV, lib_detail_text_head4TV, lib_detail_taskidTV, lib_detail_contentTV, lib_detail_timeTV, post_name_tv,empler_head_text
            ,skill_content,tv_task_type;
    private RelativeLayout require_layout;
    private LinearLayout lib_detail_visLinear,layout_skills_labs,lin_up;
    private LinearGrid task_yqLG, fileLG, imgLG;
    private TagFlowLayout tag_dismatch_task;
    private YqAdapter yqAdapter;
    private FileAdapter fileAdapter;
    private ImgAdpter imgAdpter;
    private OnMediaListener mediaListener;
    /**
     * Content line count, recorded each time close() runs.
     */
    private int line;
    private OnLoginListener listener;
    private TasTypeItemView tasTypeItemView;
    private TextView task_classify_tv;
    private SharedManager sharedManager;
    private OtherManager otherManager;
    /**
     * Copied from the data in setData, then shown in the task id label and sent as the "id" extra
     * of every file download.
     */
    private String taskId;
    /**
     * Created on the first image click and reused for every later one.
     */
    private PhotoWallPopWindow popWindow;
    private ImageView mTaskProgressStatus,img_skill_menu,skill_close;
    private Animation open_anim,close_anim;
    private View skill_line;
    private SkillTagAdapter skillDisMatchTagAdapter;
    private TaskServiceView task_item_taskservice;
    private TaskDetailData taskDetailData;
    private ToSettingOnclickListener toSettingOnclickListener;

    /**
     * Starts false, so the first click on the skill-menu icon plays the open animation; the flag
     * flips at click time, not when the animation ends.
     */
    private boolean isOpen;

    public TaskDetialHeadView(Activity activity) {
        this.activity = activity;
        sharedManager = SharedManager.getInstance(activity);
        otherManager = OtherManager.getInstance(activity);
        // Inflated with no parent, so the caller must add getView() to its own container.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_taskdetail_head, null);
        // Must follow the inflate above, because every lookup in initView searches inside view.
        initView();
    }

    public View getView() {
        return view;
    }

    private void initView() {
       llHead = (LinearLayout) view.findViewById(R.id.ll_head1);
        ll_spread= (LinearLayout) view.findViewById(R.id.ll_spread);
        img_skill_menu= (ImageView) view.findViewById(R.id.img_skill_menu);
        // Loads the animations before the click listener is attached, so a click never finds them
        // unset.
        initSkillMenuAnim();
        img_skill_menu.setOnClickListener(this);

        empler_head_text = (TextView) view.findViewById(R.id.empler_head_text);
        task_item_taskservice= (TaskServiceView) view.findViewById(R.id.task_item_taskservice);

        tag_dismatch_task=(TagFlowLayout)view.findViewById(R.id.tag_dismatch_task);
        layout_skills_labs= (LinearLayout) view.findViewById(R.id.layout_skills_labs);
        // The tag adapter starts with an empty list; setData supplies the labels.
        skillDisMatchTagAdapter=new SkillTagAdapter(view.getContext());
        tag_dismatch_task.setAdapter(skillDisMatchTagAdapter);
        tag_dismatch_task.setOnTagClickListener(this);

        lib_detail_titleTV = (TextView) view.findViewById(R.id.lib_detail_title);
        tv_task_status = (TextView) view.findViewById(R.id.tv_task_status);
        lib_detail_money = (TextView) view.findViewById(R.id.lib_detail_money);
        task_classify_tv = (TextView) view.findViewById(R.id.task_classify_tv);
        post_name_tv = (TextView) view.findViewById(R.id.post_name_tv);
        lib_detail_text_head1TV = (TextView) view.findViewById(R.id.lib_detail_text_head1);
        lib_detail_text_head2TV = (TextView) view.findViewById(R.id.lib_detail_text_head2);
        lib_detail_text_head4TV = (TextView) view.findViewById(R.id.lib_detail_text_head4);
        require_layout = (RelativeLayout) view.findViewById(R.id.require_layout);
        lib_detail_taskidTV = (TextView) view.findViewById(R.id.lib_detail_taskid);
        lib_detail_contentTV = (TextView) view.findViewById(R.id.lib_detail_content);
        lib_detail_timeTV = (TextView) view.findViewById(R.id.lib_detail_time);

        lin_up=(LinearLayout) view.findViewById(R.id.lin_up);
        skill_line=view.findViewById(R.id.skill_line);
        skill_content=(TextView)view.findViewById(R.id.skill_content);
        tv_task_type=(TextView)view.findViewById(R.id.tv_task_type);

        skill_close=(ImageView) view.findViewById(R.id.skill_close);
        skill_close.setOnClickListener(this);

        tasTypeItemView = (TasTypeItemView) view.findViewById(R.id.task_type_view);
        task_yqLG = (LinearGrid) view.findViewById(R.id.lib_detail_yq_type);
        task_yqLG.setLine(5);
        task_yqLG.setDividerHeight(DensityUtil.dp2px(activity, (float) 0.0));
        yqAdapter = new YqAdapter(task_yqLG);
        // Each adapter is registered under index 0, which matches the lg.notifyDataSetChanged(0)
        // call YqAdapter makes after its data changes.
        task_yqLG.setAdapter(yqAdapter, 0);
        lib_detail_visLinear = (LinearLayout) view.findViewById(R.id.lib_detail_vis);
        fileLG = (LinearGrid) view.findViewById(R.id.lib_detail_file);
        imgLG = (LinearGrid) view.findViewById(R.id.lib_detail_pic);
        fileLG.setDividerWidth(DensityUtil.dp2px(activity, (float) 20.0));
        fileLG.setDividerHeight(DensityUtil.dp2px(activity, (float) 6.0));
        // Created here in the constructor, so the null checks in setData keep these same instances
        // rather than replacing them.
        fileAdapter = new FileAdapter(activity, fileLG);
        fileLG.setAdapter(fileAdapter, 0);
        fileLG.setOnLinearGridItemClickListener(fileClick);
        imgLG.setLine(5);
        imgLG.setDividerWidth(DensityUtil.dp2px(activity, (float) 3.0));
        imgAdpter = new ImgAdpter(activity,imgLG);
        imgLG.setAdapter(imgAdpter, 0);
        imgLG.setOnLinearGridItemClickListener(imgClick);
        // The img_head2 icon; its clicks go to the first branch of onClick.
        mTaskProgressStatus = (ImageView) view.findViewById(R.id.img_head2);
        mTaskProgressStatus.setOnClickListener(this);
    }

    /**
     * Both rotations use a linear interpolator. Their end callbacks show or hide the tag flow and
     * report a header height of 90 dp when there are more than three tags, else 45 dp, converted
     * to pixels.
     */
    private void initSkillMenuAnim(){
        //旋转动画
        open_anim = AnimationUtils.loadAnimation (view.getContext(), R.anim.anim_task_dismatch_skill_rota_open);
        LinearInterpolator open_lin = new LinearInterpolator ();
        open_anim.setInterpolator (open_lin);

        close_anim = AnimationUtils.loadAnimation (view.getContext(), R.anim.anim_task_dismatch_skill_rota_close);
        LinearInterpolator close_lin= new LinearInterpolator ();
        close_anim.setInterpolator (close_lin);

        close_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The tags are hidden only once the closing rotation finishes, not when the icon
                // is tapped.
                tag_dismatch_task.setVisibility(View.GONE);
                if(toSettingOnclickListener!=null) {
                    // For example, four tags give 90 dp and three tags give 45 dp; false tells the
                    // listener the panel is now closed.
                    int height=skillDisMatchTagAdapter!=null&&skillDisMatchTagAdapter.getCount()>3?90:45;
                    toSettingOnclickListener.toSetHeadviewHeight(DensityUtil.dp2px(activity, height),false);
                }
            }
        });

        open_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                tag_dismatch_task.setVisibility(View.VISIBLE);
                if(toSettingOnclickListener!=null) {
                    int height=skillDisMatchTagAdapter!=null&&skillDisMatchTagAdapter.getCount()>3?90:45;
                    // Same height rule as the close callback, with true marking the panel as
                    // opened.
                    toSettingOnclickListener.toSetHeadviewHeight(DensityUtil.dp2px(activity,height),true);
                }

            }
        });
    }


    /**
     * Asks for confirmation with a message that includes the file name. On OK it starts
     * FileDownloadServer with the url, the name, the current taskId, and the directory path that
     * SDCardUtil.createSDDir returns for the package name. Cancel does nothing.
     */
    private LinearGrid.OnLinearGridItemClickListener_L fileClick = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View arg0, int position) {
            // Name and url are read at click time and captured, so the dialog acts on the file
            // that was tapped.
            final String name = fileAdapter.getFileName(position);
            final String url = fileAdapter.getFileUrl(position);
            new EpDialog(activity, activity.getString(R.string.lib_file_content_value, name), new EpDialog.CommonDialogListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(activity, FileDownloadServer.class);
                    intent.putExtra("url", url);
                    intent.putExtra("name", name);
                    intent.putExtra("id", taskId);
                    intent.putExtra("paths", SDCardUtil.createSDDir(activity.getPackageName()).getPath());
                    activity.startService(intent);
                }

                @Override
                public void cancel(EpDialog dialog) {
                }
            }).show();
        }
    };

    /**
     * Type 1 items open the photo wall showing only image-type entries. Type 2 items hand their
     * URL to the media listener. Any other type is ignored.
     */
    private LinearGrid.OnLinearGridItemClickListener_L imgClick = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View arg0, int position) {
            PhotoWallModel g = imgAdpter.getData(position);
            switch (g.getType()) {
                case 1: {
                    ArrayList<PhotoWallModel> list = imgAdpter.getDatas();
                    int size = list.size();
                    ArrayList<PhotoWallModel> photoWallModels = new ArrayList<>();
                    // 点击位置之前的非图片项个数
                    int j = 0;
                    // Maps the clicked grid position to an index in the images-only list. For
                    // items [image, type 2, image, image] with a click at position 3, three images
                    // are collected and j = 1, so index 2 is passed, which is the third image.
                    for (int i = 0; i < size; i++) {
                        PhotoWallModel model = list.get(i);
                        if(model.getType()==1) {
                            photoWallModels.add(model);
                        }else if(i < position){
                            j++;
                        }
                    }
                    if(popWindow==null) {
                        popWindow = new PhotoWallPopWindow(activity);
                    }
                    // Receives the filtered list and the mapped index; the window object is reused
                    // across clicks.
                    popWindow.setDatas(photoWallModels,position-j);
                    break;
                }

                case 2:
                    if(mediaListener!=null) {
                        // Fires only if setOnMediaListener has supplied a listener.
                        mediaListener.onPlay(0, -1, g.getPhotoUrl());
                    }
                    break;
            }
        }
    };

    /**
     * Checked collapses the task content and unchecked expands it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            close();
        } else {
            open();
        }
    }


    //关闭文字显示
    private void close() {
        // Collapses only when the content exceeds five lines, and also hides the attachment block.
        // For example, 8 lines are cut to 5 with attachments hidden, while 4 lines leave
        // everything unchanged. getLineCount needs the text to have been laid out.
        int maxLine = 5;
        line = lib_detail_contentTV.getLineCount();
        if (line > maxLine) {
            lib_detail_visLinear.setVisibility(View.GONE);
            lib_detail_contentTV.setMaxLines(maxLine);
        }
    }

    /**
     * Shows the attachment block again only if either grid has items, and lifts the line limit to
     * a very large value.
     */
    private void open() {
        if (fileAdapter.getCount() > 0 || imgAdpter.getCount() > 0) {
            lib_detail_visLinear.setVisibility(View.VISIBLE);
        }
        lib_detail_contentTV.setMaxLines(100000);
    }

    /**
     * Order matters here. The skill panel is decided first, then the text fields. The requirement
     * grid's count-based visibility comes next and is then overridden by the login/condition
     * check. Attachment grid visibility is set last, after the adapters receive their data.
     */
    public void setData(TaskDetailData taskDetailData,String editAction) {
        this.taskDetailData=taskDetailData;


       task_item_taskservice.setData(taskDetailData.getServerIcons());

        // flag becomes false when model id is 4, task type is below 2, and either editAction is
        // one of the two edit actions or task status is above 2. For example, model 4, type 1,
        // status 3 and a null editAction give false, which hides the skill panel.
        boolean flag= taskDetailData.getModel_id()==4&&taskDetailData.getTask_type()<2&&("EDIT_TENDER_BID".equals(editAction)||"EDIT_TENDER_HIRE".equals(editAction)||taskDetailData.getTask_status()>2)?false:true;
        // A tender_show of 2 also forces the panel off.
        if(!flag||taskDetailData.getTender_show()==2) {
            //隐藏投标数据
            flag = false;
        }

        //是否是投标类型,是否ACCESS_TOKEN为空
        if(!flag|| TextUtils.isEmpty(sharedManager.getUser_Access_Token())){
            // Not logged in, or flag cleared above, means the skill panel is never shown.
            layout_skills_labs.setVisibility(View.GONE);
        }else{
            // Null statuses fail these equals checks without error, so the panel appears only for
            // status "1" or "2" or a non-empty remaining-bid description.
            if("2".equals(taskDetailData.getSkill_status())||"1".equals(taskDetailData.getSkill_status())||!TextUtils.isEmpty(taskDetailData.getTender_num_remain_desc())) {
                layout_skills_labs.setVisibility(View.VISIBLE);
                // These label strings are matched exactly in onTagClick, so any wording change
                // must be made in both places.
                List<String> xx = new ArrayList<>();
                String text="";
                // Status "2" always yields exactly two tags: reselect task and match skill tags.
                if("2".equals(taskDetailData.getSkill_status())){
                    xx.add("重新选择任务");
                    xx.add("匹配技能标签");
                    text="未设置技能标签, 无法参与任务！";
                } else if("1".equals(taskDetailData.getSkill_status())){
                    // Status "1" with a remaining-bid description starts with a combined message
                    // covering both used-up bids and the missing skill for the industry name.
                    if(!TextUtils.isEmpty(taskDetailData.getTender_num_remain_desc())){
                        text="您今天的投标次数已用完，无法参与任务！无"+taskDetailData.getIndus_id_name()+"技能标签，无法参与任务！";
                        xx.add("重新选择任务");
                        if(taskDetailData.getIs_can_edit_skill()==1){
                            xx.add("匹配技能标签");
                        }
                        // A non-VIP with tender_show between 2 and 6 gets a skill-only message and
                        // no add-bids tag. For example, a VIP with tender_show 3 gets the add-bids
                        // tag instead.
                        if(sharedManager.getIs_Vip()!=1&&(taskDetailData.getTender_show()==2||taskDetailData.getTender_show()==3||taskDetailData.getTender_show()==4||taskDetailData.getTender_show()==5 ||taskDetailData.getTender_show()==6)){
                            text="无"+taskDetailData.getIndus_id_name()+"技能标签，无法参与任务！";
                        }else{
                            xx.add("增加投标次数");
                        }
                        xx.add("查看我参与的任务");
                    }else{
                        text="无"+taskDetailData.getIndus_id_name()+"技能标签，无法参与任务！";
                        xx.add("重新选择任务");
                        if(taskDetailData.getIs_can_edit_skill()==1){
                            xx.add("匹配技能标签");
                        }
                    }
                }else if(!TextUtils.isEmpty(taskDetailData.getTender_num_remain_desc())){
                    xx.add("重新选择任务");
                    if(sharedManager.getIs_Vip()!=1&&(taskDetailData.getTender_show()==2||taskDetailData.getTender_show()==3||taskDetailData.getTender_show()==4||taskDetailData.getTender_show()==5 ||taskDetailData.getTender_show()==6)){
                        text="任务不匹配";
                    }else{
                        xx.add("增加投标次数");
                        text="您今天的投标次数已用完，无法参与任务！";
                    }
                    xx.add("查看我参与的任务");
                }
                skill_content.setText(text);
                // Every branch above sets both text and labels, so the panel never shows with a
                // stale message.
                skillDisMatchTagAdapter.setDatas(xx);
            }else{
                layout_skills_labs.setVisibility(View.GONE);
            }

        }



        tv_task_status.setText(taskDetailData.getMy_task_status_name());

        // Stores the industry id through OtherManager each time data is bound.
        otherManager.saveIndus(taskDetailData.getIndus_id());

        if (fileAdapter == null) {
            fileAdapter = new FileAdapter(activity, fileLG);
        }
        if (imgAdpter == null) {
            imgAdpter = new ImgAdpter(activity, imgLG);
        }
        taskId = taskDetailData.getTaskID();
        tasTypeItemView.setData(this.taskDetailData.getStatusDatas(),this.taskDetailData.getNow_status());
        tv_task_type.setText(taskDetailData.getHead3());
        lib_detail_titleTV.setText(taskDetailData.getTitle());
        lib_detail_money.setText(taskDetailData.getMoney());
        task_classify_tv.setText(taskDetailData.getIndus_id_name());
        // Captured once so the reward popup shows this call's text even if later fields change.
        final String rewardContent = taskDetailData.getRewardContent();
        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CaseExplainPopup(activity).showPopup(v, "赏金分配说明",rewardContent);
            }
        });
        // A disabled header does not deliver clicks, so the reward popup opens only when reward
        // text is non-null and non-empty.
        if(rewardContent!=null&&!rewardContent.equals("")){
            llHead.setEnabled(true);
        }else {
            llHead.setEnabled(false);
        }

        //有推广员奖励题词说明
        if(taskDetailData.getIs_prom()==1){
            ll_spread.setVisibility(View.VISIBLE);
            ll_spread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads prom_txt at click time from the object passed to this setData call.
                    new CaseExplainPopup(activity).showPopup(v, "推广员奖励说明",taskDetailData.getProm_txt());
                }
            });
        }else {
            ll_spread.setVisibility(View.GONE);
        }

        lib_detail_text_head1TV.setText(taskDetailData.getHead1());
        lib_detail_text_head2TV.setText(taskDetailData.getHead2());
        // head4 is formatted by WKStringUtil.taskTime and then parsed as HTML before display.
        lib_detail_text_head4TV.setText(Html.fromHtml(WKStringUtil.taskTime(taskDetailData.getHead4())));
        lib_detail_timeTV.setText(taskDetailData.getTaskTime());
        // The label is hidden only when head4 equals the empty string.
        if (taskDetailData.getHead4().equals("")) {
            lib_detail_text_head4TV.setVisibility(View.GONE);
        } else {
            lib_detail_text_head4TV.setVisibility(View.VISIBLE);
        }
        lib_detail_taskidTV.setText(taskId);
        // Content is rendered into the TextView by WebTextFormat, and close() later measures its
        // line count.
        WebTextFormat.getInstance().setWebText(activity, taskDetailData.getContent(), lib_detail_contentTV);
        // A shop name, when present, takes priority over the username.
        if (TextUtils.isEmpty(taskDetailData.getShop_name())) {
            post_name_tv.setText(taskDetailData.getUsername());
        } else {
            post_name_tv.setText(taskDetailData.getShop_name());
        }
        yqAdapter.setDatas(taskDetailData.getRequires());
        if (yqAdapter.getCount() <= 0) {
            require_layout.setVisibility(View.GONE);
        } else {
            require_layout.setVisibility(View.VISIBLE);
        }

        //未登录或没有任务条件提示时，将订单要求隐藏掉
        if (TextUtils.isEmpty(sharedManager.getUser_Access_Token())||TextUtils.isEmpty(taskDetailData.getTask_condition_msg())) {
            require_layout.setVisibility(View.GONE);
        }

        fileAdapter.setDatas(taskDetailData.getFileDatas());
        imgAdpter.setDatas(taskDetailData.getImgDatas());
        // The outer block is shown if either list has items; each grid below is then shown or
        // hidden by its own count.
        if (fileAdapter.getCount() <= 0 && imgAdpter.getCount() <= 0) {
            lib_detail_visLinear.setVisibility(View.GONE);
        } else {
            lib_detail_visLinear.setVisibility(View.VISIBLE);
        }
        if (imgAdpter.getCount() <= 0) {
            imgLG.setVisibility(View.GONE);
        } else {
            imgLG.setVisibility(View.VISIBLE);
        }
        if (fileAdapter.getCount() <= 0) {
            fileLG.setVisibility(View.GONE);
        } else {
            fileLG.setVisibility(View.VISIBLE);
        }
        // Only a progress-button value of exactly 1 shows the icon.
        mTaskProgressStatus.setVisibility(taskDetailData.getTask_progress_button() == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Forwarded to the image adapter, which the constructor always creates.
     */
    public void setMediaResource(int resId) {
        imgAdpter.setRedioImageResource(resId);
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head2) {
            // The status dialog opens only when the status list is non-null and non-empty.
            if(taskDetailData.getStatusDatas()!=null&&taskDetailData.getStatusDatas().size()>0) {
                new TaskTypeDialog(activity, taskDetailData.getStatusDatas(), taskDetailData.getNow_status()).show();
            }
        } else if (v.getId() == R.id.img_skill_menu) {
            // Only the rotation starts here; tag visibility and the height report come from the
            // animation end callbacks in initSkillMenuAnim.
            if (isOpen) { // 关闭旋转
                if (close_anim != null) {
                    img_skill_menu.startAnimation (close_anim);
                }
                isOpen=false;
            } else { // 打开旋转
                if (open_anim != null) {
                    img_skill_menu.startAnimation (open_anim);
                }
                isOpen=true;
            }
        }

    }

    /**
     * Inflates a new square tag item for each label and sets its text.
     */
    class SkillTagAdapter extends TagAdapter<String>{
        private Context context;

        public SkillTagAdapter(Context context) {
            super(new ArrayList<String>());
            this.context = context;

        }


        @Override
        public View getView(FlowLayout parent, int position,String item) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_tag_squre_item,null);
            TextView mTextView = (TextView) rootView.findViewById(R.id.tv_item);
            mTextView.setText(item);
            return rootView;
        }
    }

    public void setToSettingOnclickListener(ToSettingOnclickListener toSettingOnclickListener) {
        this.toSettingOnclickListener = toSettingOnclickListener;
    }

    /**
     * Dispatches on the exact tag label text, and each action needs toSettingOnclickListener to be
     * set. Returns false in every case.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        String text=skillDisMatchTagAdapter.getItem(position);
        if("匹配技能标签".equals(text)) {
            if(taskDetailData!=null) {
                // Skill status "1" and "2" both go to the settings screen; any other status does
                // nothing.
                switch (taskDetailData.getSkill_status()) {
                    case "1":
                        if (toSettingOnclickListener != null) {
                            toSettingOnclickListener.toSetting();
                        }
                        break;
                    case "2":
                        if (toSettingOnclickListener != null) {
                            toSettingOnclickListener.toSetting();
                        }
                        break;
                }
            }
        }
        if("重新选择任务".equals(text)){
            if(toSettingOnclickListener!=null) {
                toSettingOnclickListener.toRwdt();
            }
        }
        if("查看我参与的任务".equals(text)){
            if(toSettingOnclickListener!=null) {
                toSettingOnclickListener.toMyJoinTask();
            }
        }
        if("增加投标次数".equals(text)){
            if(toSettingOnclickListener!=null) {
                toSettingOnclickListener.toBuyBid();
            }
        }
        return false;
    }

    /**
     * Sets the text of the empler_head_text label from outside.
     */
    public void setNumText(String text){
        empler_head_text.setText(text);
    }

    /**
     * Callbacks for the tag actions and for header resizing. toSetHeadviewHeight receives a value
     * already converted to pixels, with isOpen true after the open rotation.
     */
    public interface ToSettingOnclickListener {
        void toSetting();
        void toRwdt();
        void toMyJoinTask();
        void toBuyBid();
        void toSetHeadviewHeight(int dp2px, boolean isOpen);
    }


    /**
     * Feeds requirement rows to the task_yqLG grid. Each row shows a check icon when state is 1
     * and a warning icon otherwise, plus a label chosen by type 1 to 5.
     */
    public class YqAdapter implements LinearGrid.GridAdapter {
        private ArrayList<TaskDetailRequire> datas;
        private LinearGrid lg;

        public YqAdapter(LinearGrid lg) {
            datas = new ArrayList<TaskDetailRequire>();
            this.lg = lg;
        }

        /**
         * Appends the items and refreshes grid index 0.
         */
        public void addDatas(ArrayList<TaskDetailRequire> d) {
            datas.addAll(d);
            notifyDataSetChanged();
        }

        public void notifyDataSetChanged() {
            lg.notifyDataSetChanged(0);
        }

        @Override
        public int getCount() {
            // Guards against a null list, which lets count checks in setData treat it as empty.
            return datas == null ? 0 : datas.size();
        }


        @Override
        public View getView(int position, View convertView) {
            final TaskDetailRequire model = datas.get(position);
            final int type = model.getType();
            final int state = model.getState();
            final String name = model.getName();
            final String province_nick = model.getProvince_nick();
            // A fresh row is inflated on every call; the convertView passed in is replaced.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_taskdetail_yq_item, null);
            ViewHold viewHold = new ViewHold(convertView,type);
            //点击整块背景吐司提示
            viewHold.content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Met requirements (state 1) show no toast. Type 4 puts the requirement name
                    // into the message, type 5 puts the province nickname, and types outside 1 to
                    // 5 show nothing.
                    if (state != 1) {
                        if (type == 1) {
                            WKToast.show(activity,"雇主要求保证原创威客参与，你不满足条件无法参与任务");
                        } else if (type == 2) {
                            WKToast.show(activity,"雇主要求保证完成威客参与，你不满足条件无法参与任务");
                        } else if (type == 3) {
                            WKToast.show(activity,"雇主要求保证售后威客参与，你不满足条件无法参与任务");
                        }else if (type == 4) {
                            WKToast.show(activity,"雇主要求"+name+"威客参与，你不满足条件无法参与任务");
                        }else if (type == 5) {
                            WKToast.show(activity,"雇主要求"+province_nick+"品以上威客参与，你不满足条件无法参与任务");
                        }
                    }
                }
            });

            // Met rows use a light grey text, unmet rows a dark one, so unmet requirements stand
            // out.
            if (state == 1) { // 满足要求
                viewHold.yq_img.setImageResource(R.mipmap.gou_36x36_icon);
                viewHold.yq_text.setTextColor(Color.parseColor("#cacaca"));
            } else { // 不满足要求
                viewHold.yq_img.setImageResource(R.mipmap.gantan_42x41_icon);
                viewHold.yq_text.setTextColor(Color.parseColor("#434353"));
            }
            if (type == 1) {
                viewHold.yq_text.setText("保证原创");
            } else if (type == 2) {
                viewHold.yq_text.setText("保证完成");
            } else if (type == 3) {
                viewHold.yq_text.setText("保证售后");
            } else if (type == 4) {
                viewHold.yq_text.setText("地域限制");
            } else if (type == 5) {
                viewHold.yq_text.setText("品级限制");
            }
            return convertView;
        }

        /**
         * Holds the three child views looked up in each inflated row.
         */
        public class ViewHold {
            private LinearLayout content_layout;
            private ImageView yq_img;
            private TextView yq_text;
            public ViewHold(View view, final int type) {
                content_layout = (LinearLayout)view.findViewById(R.id.content_layout);
                yq_img = (ImageView) view.findViewById(R.id.yq_img);
                yq_text = (TextView) view.findViewById(R.id.yq_text);
            }
        }

        /**
         * Clears first, so rebinding replaces the rows instead of adding to them, with a single
         * refresh coming from addDatas.
         */
        public void setDatas(ArrayList<TaskDetailRequire> d) {
            datas.clear();
            addDatas(d);
        }


    }
}
