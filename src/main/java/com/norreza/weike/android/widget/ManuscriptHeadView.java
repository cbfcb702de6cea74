/*
 * Builds the header of a manuscript detail screen: a vertical LinearLayout that inflates one
 * layout, fills it from a ManuscriptData and plays audio attached to the manuscript. Construction
 * inflates the layout, looks up the child views, sets up three LinearGrid adapters for images,
 * files and ads, and registers a play-over listener on MediaPlayUtil. Callers must call setType,
 * setTaskType, setTaskUid, setModelId and setTask_staus before setData, because setData branches
 * on those values. Taps on header views go to an OnManuHeadClickListener, while grid taps are
 * handled here: photos open a popup, audio toggles playback, and files ask before starting
 * FileDownloadServer.
 */
package com.norreza.weike.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.adapter.FileAdapter;
import com.norreza.epwk_lib.adapter.ImgAdpter;
import com.norreza.epwk_lib.adapter.TaskDetailAdListAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.ManuscriptData;

import java.util.ArrayList;

public class ManuscriptHeadView extends LinearLayout implements View.OnClickListener{
	//头像
	private ImageView userIconView;
	//用户昵称
	private TextView userNameView;
	//VIP标签
	private ImageView vipBadgeView;
	//实名认证标签
	private ImageView certifiedBadgeView;
	//等级
	private PinRankLinear pinRankView;
	//接单说明
	private TextView descriptionView;
	private TextView hpView;
	//任务稿件描述
	private TextView contentView;
	//策划稿件内容
	private TextView workContentView;
	//稿件金额
	private TextView moneyView;
	//描述
	private TextView zqView;
	//补充描述
	private TextView dqView;
	//稿件时间
	private TextView timeView;
	//稿件标题
	private TextView titleView;
	//任务id
	private String taskId;
	//稿件是否公开
	private TextView lookedView;
	//稿件标签
	private ImageView prizeImageView;
	//稿件数量
	private TextView numView;
	//根据用户id判断是否显示联系Ta
	private LinearLayout contactLayout;
	//上一稿件按钮
	private Button upWorkButton;
	//下一稿件按钮
	private Button nextWorkButton;
	/**
	 * Set through setModelId, setTaskUid and setTask_staus, and read only at the end of setData to
	 * pick the prize image, so they must be set before setData runs.
	 */
	private int modelId;
	private String taskUid;
	private int taskStatus;
	/**
	 * Read in setData's type 1 branch, where a value of 3 hides the contact row again.
	 */
	private int taskType;
	/**
	 * Both ids are copied from the data in setData and exposed through the getters; an empty id
	 * grays the matching button.
	 */
	private String upWorkId;
	private String nextWorkId;
	private String shopId;
	//0 任务稿件  1策划稿件
	private int type = -1;

	//关闭接单
	private int isClose;
	private ImageButton audioPlayButton;

	/**
	 * Taken from the first image entry when type is 1, and handed to playMedia by playAudio.
	 */
	private String audioUrl;
	//图片数组
	private ImgAdpter imgAdapter;
	//文件数组
	private FileAdapter fileAdapter;
	//广告
	private TaskDetailAdListAdapter adListAdapter;
	private LinearLayout hiddenWorkLayout;
	/**
	 * Created on the first photo tap and reused after that.
	 */
	private PhotoWallPopWindow photoWallPopWindow;
	private LinearLayout footerLayout;
	private MediaPlayUtil mediaPlayUtil;
	private ManuscriptData data;

	//分割线
	private View firstDivider;
	private View secondDivider;

	private LinearGrid imageGrid;
	private LinearGrid fileGrid;
	private LinearGrid adGrid;

	/**
	 * Gets every tap that onClick receives; it must be set before the first tap, because onClick
	 * calls it without a check.
	 */
	private OnManuHeadClickListener clickListener;

    /**
     * setData and the photo handler cast this to Activity, so the view must be built with an
     * Activity context.
     */
    private Context context;

    /**
     * Written by the file tap handler and read later by the dialog's ok callback, so they hold the
     * last tapped file.
     */
    private String fileUrl;
    private String fileName;

    /**
     * The inflated layout, which is the only child of this view.
     */
    private View rootView;

	public ManuscriptHeadView(Context context) {
		this(context, null);
	}

	public ManuscriptHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so init runs once for any way the view is created.
	 */
	public ManuscriptHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ManuscriptData getData() {
		return data;
	}

	//获取状态
	public int getIsClose() {
		return isClose;
	}

	/**
	 * Like the other getters, this returns what the last setData call stored, or null before that
	 * call.
	 */
	public String getNextWork_id() {
		return nextWorkId;
	}

	public String getShopId() {
		return shopId;
	}

	public int getType() {
		return type;
	}

	public String getUpWork_id() {
		return upWorkId;
	}

	/**
	 * The layout is inflated with no parent, so the layout_ attributes of its root are dropped and
	 * addView gives it default LinearLayout params. It must be attached before initView, which
	 * looks up some views on this view instead of rootView.
	 */
	private void init(Context context){
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_task_detailview_head2, null, false);
		setOrientation(LinearLayout.VERTICAL);
		addView(rootView);
		initView();
		initMediaPlayer();
	}

	@Override
	public void onClick(View v) {
		// Contact row, avatar, user name, both neighbour buttons, footer and audio button all come
		// here; the listener tells them apart by the view passed in.
		clickListener.manuHeadClick(v);
	}
	public void setData(ManuscriptData data) {
		this.data = data;
		// Visibility is set in both branches of each check, so that reusing the view with new data
		// leaves nothing from the earlier call.
		if(data.getWork_cunnar_status() == 1) {
			findViewById(R.id.ManuHead_UnavailableImageView).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.ManuHead_UnavailableImageView).setVisibility(View.GONE);
		}
		shopId = data.getShopId();
		isClose = data.getIs_close();//设置是否关闭接单
		GlideImageLoad.loadDefault(context, data.getUserIcon(), userIconView);
		userNameView.setText(data.getUserName());
		// getIsC equal to 1 shows the VIP badge; getIsS must equal 2 for the certified badge.
		if(data.getIsC() == 1){
			vipBadgeView.setVisibility(View.VISIBLE);
		}else {
			vipBadgeView.setVisibility(View.GONE);
		}
		if(data.getIsS() == 2){
			certifiedBadgeView.setVisibility(View.VISIBLE);
		}else {
			certifiedBadgeView.setVisibility(View.GONE);
		}
		pinRankView.setData(data.getPin_rank(), data.getPin());
		descriptionView.setText(Html.fromHtml(data.getXy()));
		hpView.setText(data.getHp());
		timeView.setText(data.getTime());
		if(data.getLooked() == 1){
			lookedView.setText(context.getString(R.string.task_open));
		}else {
			lookedView.setText(context.getString(R.string.task_close));
		}
		upWorkId = data.getUpWorkId();
		nextWorkId = data.getNexWorkId();
		//修改上一稿件和下一稿件按钮背景
		if(upWorkId.equals("")){
			upWorkButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_solid_pressed);
			upWorkButton.setTextColor(getResources().getColorStateList(R.color.gray));
		}else {
			upWorkButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white);
			upWorkButton.setTextColor(getResources().getColorStateList(com.norreza.epwk_lib.R.color.text_red_btn));
		}
		if(nextWorkId.equals("")){
			nextWorkButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_solid_pressed);
			nextWorkButton.setTextColor(getResources().getColorStateList(R.color.gray));
		}else {
			nextWorkButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white);
			nextWorkButton.setTextColor(getResources().getColorStateList(com.norreza.epwk_lib.R.color.text_red_btn));
		}
		//判断是否显示联系Ta
		if(!data.getUid().equals(SharedManager.getInstance(context).getUser_Id()) && data.getHide_work()==0){
			contactLayout.setVisibility(View.VISIBLE);
		}else {
			contactLayout.setVisibility(View.GONE);
		}
		// Type 1 fills the text, money and audio views; type 0 fills the image, ad and file grids.
		// Any other type leaves them as they were.
		switch (type) {
			case 1:
				WebTextFormat.getInstance().setWebText((Activity)context, data.getContent(), workContentView);
				moneyView.setText(data.getMoney());
				zqView.setText(context.getString(R.string.text_description_zq, data.getZq()));
				dqView.setText(data.getDq());
				numView.setText(context.getString(R.string.str_ndnp_up, data.getNum()));
				if(data.getWork_compositor() == 1){
					dqView.setTextColor(0xffcc3300);
				}else {
					dqView.setTextColor(0xff323232);
				}
				// The audio button shows only when the image list has at least one entry, and
				// audioUrl is then the first entry's photo url.
				if(data.getImgArray().size() <= 0){
					audioPlayButton.setVisibility(View.GONE);
				}else {
					audioUrl = data.getImgArray().get(0).getPhotoUrl();
					audioPlayButton.setVisibility(View.VISIBLE);
				}
				titleView.setText(R.string.task_manuscript);
				// This runs after the contact check above, so for task type 3 it hides the row
				// even when that check showed it.
				if(taskType == 3) {//隐藏联系Ta
					contactLayout.setVisibility(View.GONE);
				}
				break;
			case 0:
				//任务稿件
				if(data.getImgArray().size() <= 0){
					imageGrid.setVisibility(GONE);
				}else {
					imageGrid.setVisibility(VISIBLE);
				}
				imgAdapter.setDatas(data.getImgArray());
				
				// Flag "1" or "2" shows the ad grid in place of the HTML content; any other flag,
				// including an empty one, shows the content text.
				if (data.getFlag().equals("1") || data.getFlag().equals("2")) {
					//广告数组和描述
					contentView.setVisibility(GONE);
					adGrid.setVisibility(VISIBLE);
					adListAdapter.setFlag(data.getFlag());
					adListAdapter.setFromWhere(1);
					adListAdapter.setDatas(data.getAdDataArray());
				} else {
					adGrid.setVisibility(GONE);
					contentView.setVisibility(VISIBLE);
					WebTextFormat.getInstance().setWebText((Activity) context, data.getContent(), contentView);
				}
				
				if(data.getFileArray().size() <= 0){
					fileGrid.setVisibility(GONE);
				}else {
					fileGrid.setVisibility(VISIBLE);
				}
				fileAdapter.setDatas(data.getFileArray());
				
				//稿件个数
				numView.setText(context.getString(R.string.str_ndnp, data.getNum()));
				titleView.setText(R.string.work_list_wk);
				break;
			default:
				break;
		}
		//判断是否隐藏
		if(data.getHide_work()==1){
			hiddenWorkLayout.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}else {
			hiddenWorkLayout.setVisibility(View.GONE);
			firstDivider.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
		}
		// This runs after the hide check, so at most one divider is visible: type 0 keeps the
		// first, type 1 keeps the second. With hide_work 1 both stay gone.
		switch (type) {
			case 0:
				//任务稿件
				secondDivider.setVisibility(View.GONE);
				break;
			case 1:
				//策划稿件
				firstDivider.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		
		// PrizeUtil turns the task uid, model id, task status and the work's status into a
		// drawable id, so those setters must come before setData.
		prizeImageView.setImageResource(PrizeUtil.getPrize(context, taskUid, modelId, taskStatus, data.getWork_status()));
	}

	private void initMediaPlayer(){
		// The null check keeps the listener from being registered twice on the same view.
		if(mediaPlayUtil == null){
			mediaPlayUtil = MediaPlayUtil.getInstance(context);
			mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {

				@Override
				public void playOver(MediaPlayer mp) {
					//更改播放按钮状态
					if(audioPlayButton.getVisibility() == View.VISIBLE){
						audioPlayButton.setImageResource(R.mipmap.play_start_btn);
					}else {
						imgAdapter.setRedioImageResource(R.mipmap.play_start_btn);
					}
				}
			});
		}
	}
	//稿件图片
	public LinearGrid.OnLinearGridItemClickListener_L imageClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {
		@Override
		public void onLinearGridClickListener(View view, int position) {
			ArrayList<PhotoWallModel> list = imgAdapter.getDatas();
			PhotoWallModel model = list.get(position);
			int type = model.getType();
			switch (type) {
				case 1://照片
					// Photos go into their own list, and num counts the entries before the tap
					// that are not photos.
					int size = list.size();
					ArrayList<PhotoWallModel> pwList = new ArrayList<>();
					int num = 0;
					for(int i = 0; i < size; i++){
						PhotoWallModel mModel = list.get(i);
						if(mModel.getType() == 1){
							pwList.add(mModel);
						}else if (i < position) {
							num++;
						}
					}
					if(photoWallPopWindow == null){
						photoWallPopWindow = new PhotoWallPopWindow((Activity) context);
					}
					// The list mixes photos and audio entries. The popup gets only the photos, so
					// the index is shifted by the number of non-photo entries before it. For
					// example, in [audio, photo, photo], tapping position 2 gives num = 1 and opens
					// photo index 1.
					photoWallPopWindow.setDatas(pwList, position - num);
					break;
				case 2://音频
					// Three states: paused resumes, playing pauses, and idle starts the tapped
					// entry's url. A failed start shows a toast and puts back the start icon.
					if(mediaPlayUtil.isPause()){
						mediaPlayUtil.reStart();
						imgAdapter.setRedioImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
					}else if(mediaPlayUtil.isPlaying()){
						mediaPlayUtil.pause();
						imgAdapter.setRedioImageResource(R.mipmap.play_pause_btn);
					}else {
						if(mediaPlayUtil.playMedia(model.getPhotoUrl())){
							imgAdapter.setRedioImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
						}else {
							WKToast.show(context, context.getString(com.norreza.epwk_lib.R.string.view_rcord_error));
							imgAdapter.setRedioImageResource(R.mipmap.play_start_btn);
						}
					}
					
					break;
				default:
					break;
			}
		}
	};

	//稿件文件
	public LinearGrid.OnLinearGridItemClickListener_L fileClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {
		@Override
		public void onLinearGridClickListener(View view, int position) {
			// Name and url are read at tap time and stored in fields for the dialog's ok callback.
			fileName = fileAdapter.getFileName(position);
			fileUrl = fileAdapter.getFileUrl(position);
			//询问是否下载
			new EpDialog(context, context.getString(R.string.activity_task_is_download, fileName), new EpDialog.CommonDialogListener() {
				
				@Override
				public void ok() {
					// The download service gets the url, name, launcher icon, task id and a
					// directory made from the package name; nothing happens on cancel.
					Intent intent = new Intent(context, FileDownloadServer.class);
					intent.putExtra("url", fileUrl);
					intent.putExtra("name", fileName);
					intent.putExtra("logo", R.mipmap.ic_launcher);
					intent.putExtra("id", taskId);
					intent.putExtra("paths", SDCardUtil.createSDDir(context.getPackageName()).getPath());
					context.startService(intent);
				}
				
				@Override
				public void cancel(EpDialog dialog) {
					
				}
			}).show();
		}
	};

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setOnManuClickListener(OnManuHeadClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(int taskType){
		this.taskType = taskType;
	}


	public void setTaskUid(String taskUid) {
		this.taskUid = taskUid;
	}
	
    public void setTask_staus(int status){
		this.taskStatus = status;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Some lookups go through this view and some through rootView. Both find the same children,
	 * because rootView is the only child.
	 */
	private void initView(){
		((TextView)findViewById(R.id.ManuHead_IsOpenTextView)).setText(Html.fromHtml(context.getString(R.string.is_stand_for_user)));
		
		//稿件标题
		titleView = (TextView) findViewById(R.id.text_manu_head_title);
		contactLayout = (LinearLayout) findViewById(R.id.linear_contact_opp);
		// Every view given this as listener forwards its taps to clickListener through onClick.
		contactLayout.setOnClickListener(this);
		userNameView = (TextView) rootView.findViewById(R.id.WorkShow_userNameTextView);
		lookedView = (TextView) rootView.findViewById(R.id.text_task_looked_num);
		descriptionView = (TextView) rootView.findViewById(R.id.WorkShow_descriptionTextView);
		hpView = (TextView) rootView.findViewById(R.id.WorkShow_hpTextView);
		pinRankView = (PinRankLinear) rootView.findViewById(R.id.WorkShow_selling_pinRankLinear);
		userIconView = (ImageView) rootView.findViewById(R.id.WorkShow_headImageView);
		vipBadgeView = (ImageView) rootView.findViewById(R.id.WorkShow_vip_badgeImageView);
		certifiedBadgeView = (ImageView) rootView.findViewById(R.id.WorkShow_certifiedImageView);
		firstDivider = rootView.findViewById(R.id.planning_first_divider_img);
		adGrid = (LinearGrid) rootView.findViewById(R.id.ManuscriptHeadView_adGrid);
		imageGrid = (LinearGrid) rootView.findViewById(R.id.ManuscriptHeadView_imageGrid);
		fileGrid = (LinearGrid) rootView.findViewById(R.id.ManuscriptHeadView_fileGrid);
		contentView = (TextView) rootView.findViewById(R.id.text_trading_or_task_content);
		secondDivider = rootView.findViewById(R.id.planning_second_divider_img);
		workContentView = (TextView) rootView.findViewById(R.id.WorkShow_workContentTextView);
		audioPlayButton = (ImageButton) rootView.findViewById(R.id.ManuscriptHead_AudioPlayButton);
		moneyView = (TextView) rootView.findViewById(R.id.WorkShow_moneyTextView);
		zqView = (TextView) rootView.findViewById(R.id.WorkShow_zqTextView);
		dqView = (TextView) rootView.findViewById(R.id.WorkShow_dqTextView);
		timeView = (TextView) rootView.findViewById(R.id.WorkShow_timeTextView);
		numView = (TextView) rootView.findViewById(R.id.ManuscriptHead_numTextView);
		hiddenWorkLayout = (LinearLayout) rootView.findViewById(R.id.WorkShow_HiddenLinearLayout);
		prizeImageView = (ImageView) rootView.findViewById(R.id.WorkShow_prizeImageView);
		upWorkButton = (Button) rootView.findViewById(R.id.ManuscriptHead_upWorkButton);
		nextWorkButton = (Button) rootView.findViewById(R.id.ManuscriptHead_NextWorkButton);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.task_detail_footer);
		
		userIconView.setOnClickListener(this);
		upWorkButton.setOnClickListener(this);
		nextWorkButton.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		userNameView.setOnClickListener(this);
		audioPlayButton.setOnClickListener(this);
		
		// Images lay out three per row with 3dp gaps both ways, files two per row with 20dp
		// between them, and ads one per row. Only the image and file grids get item tap handlers.
		imageGrid.setLine(3);
		imageGrid.setDividerWidth(DensityUtil.dp2px(context, 3));//竖间隔
		imageGrid.setDividerHeight(DensityUtil.dp2px(context, 3));//横间隔
		imgAdapter = new ImgAdpter(context, imageGrid);
		imageGrid.setAdapter(imgAdapter, 0);
		imageGrid.setOnLinearGridItemClickListener(imageClickListener);
		
		fileGrid.setLine(2);
		fileGrid.setDividerWidth(DensityUtil.dp2px(context, 20));//竖间隔
		fileAdapter = new FileAdapter(context, fileGrid);
		fileGrid.setAdapter(fileAdapter, 0);
		fileGrid.setOnLinearGridItemClickListener(fileClickListener);
		
		adGrid.setLine(1);
		adListAdapter = new TaskDetailAdListAdapter(context, adGrid);
		adGrid.setAdapter(adListAdapter, 0);
	}
	
	public void stopMedia(){
		// Only stops playback; the play icons keep their current images, unlike stopAudio.
		mediaPlayUtil.playStop();
	}
	
	/**
	 * Same three-state toggle as the audio cell in the image grid, but for the header button and
	 * audioUrl. Before setData with type 1 and a non-empty image list, audioUrl is still null.
	 */
	public void playAudio(){
		if(mediaPlayUtil.isPause()){
			mediaPlayUtil.reStart();
			audioPlayButton.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
		}else if(mediaPlayUtil.isPlaying()){
			mediaPlayUtil.pause();
			audioPlayButton.setImageResource(R.mipmap.play_pause_btn);
		}else {
			if(mediaPlayUtil.playMedia(audioUrl)){
				audioPlayButton.setImageResource(com.norreza.epwk_lib.R.mipmap.stop_btn);
			}else {
				WKToast.show(context, context.getString(com.norreza.epwk_lib.R.string.view_rcord_error));
				audioPlayButton.setImageResource(R.mipmap.play_start_btn);
			}
		}
	}
	
	//停止音频播放并重置播放按钮
	public void stopAudio(){
		mediaPlayUtil.playStop();
		imgAdapter.setRedioImageResource(R.mipmap.play_start_btn);
		audioPlayButton.setImageResource(R.mipmap.play_start_btn);
	}
	
	/**
	 * Formats the string resource with num and replaces the count that setData wrote.
	 */
	public void setNumText(int textId, int num){
		numView.setText(context.getString(textId, num));
	}
	
	public interface OnManuHeadClickListener{
		public void manuHeadClick(View v);
	}
}
