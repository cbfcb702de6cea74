/*
 * Renders each TaskDetailData entry as a reviewed submission: its check time, its description and
 * a review-status label, followed by two nested lists built fresh on every bind, one for attached
 * files and one for photos in a three-column grid. Tapping a file or photo first requests
 * MANAGE_EXTERNAL_STORAGE through XXPermissions, and only a full grant leads to the download
 * confirmation dialog or the photo viewer. The constructor's list is kept in the data field to
 * find the last row, and task_id is forwarded to the download service. Row taps go straight to the
 * OnItemClickListener.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.workFile;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BcAdapter extends BaseQuickAdapter<TaskDetailData, BaseViewHolder> {

	private OnItemClickListener listener;
	Intent intent;
	/**
	 * Holds the constructor's list. Inside convert a local named data shadows it, so the divider
	 * check reads this.data explicitly.
	 */
	private ArrayList<TaskDetailData> data = new ArrayList<>();
	int type = 1;
	int is_zbgy = 1;
	boolean is_bename = false;
	int model_id = 0;
	int tast_status = 0;
	String task_id = "";
	/**
	 * Created on the first photo tap and then reused by every row, so all rows share one viewer.
	 */
	private PhotoWallPopWindow popWindow;


	public BcAdapter(int layoutResId, ArrayList<TaskDetailData> list, String task_id, OnItemClickListener listener) {
		super(layoutResId);
		this.listener = listener;
		this.data = list;
		this.task_id = task_id;
	}

	@Override
	protected void convert(BaseViewHolder holder, final TaskDetailData task) {
		holder.setText(R.id.tv_time, task.getExt_checktime() + "");
		holder.setText(R.id.tv_content, task.getExt_desc());
		// Only -1, 0 and 1 set the label, and any other status leaves whatever text and color the
		// recycled view already had.
		switch (task.getExt_status()) {
			case -1:
				holder.setText(R.id.tv_status, "审核不通过");
				holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color._333333));
				break;
			case 0:
				holder.setText(R.id.tv_status, "待审核");
				holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color._333333));
				break;
			case 1:
				holder.setText(R.id.tv_status, "审核通过");
				holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color._62AE42));
				break;
		}

		RecyclerView rv = holder.findView(R.id.rv_files);
		ArrayList<TaskFiles> list = new ArrayList<>();

		RecyclerView recyclerView = holder.findView(R.id.rv1);
		ArrayList<workFile> data = new ArrayList<>();

		if (task.getFileDatas() != null) {
			for (int i = 0; i < task.getFileDatas().size(); i++) {
				// Each file becomes a TaskFiles with its name, its URL and 0 as the third
				// argument. The nested adapter and its layout manager are rebuilt on each bind.
				list.add(new TaskFiles(task.getFileDatas().get(i).getName(), task.getFileDatas().get(i).getFileUrl(), 0));
			}
			if (list.size() > 0) {
				TaskFilesAdapter adapter = new TaskFilesAdapter(R.layout.recycler_item_files, list, new TaskFilesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(TaskFiles file) {
						// The request is asynchronous, so the callback decides whether anything
						// happens, and a partial grant only shows a toast.
						XXPermissions.with(getContext())
								.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
								.interceptor(new PermissionInterceptor())
								.request(new OnPermissionCallback() {

									@Override
									public void onGranted(List<String> permissions, boolean all) {
										if (all) {
											final String name = file.getName();
											final String url = file.getUrl();
											EpDialog.CommonDialogListener commonDialogListener = new EpDialog.CommonDialogListener() {
												@Override
												public void cancel(EpDialog epDialog) {

												}

												@Override
												public void ok() {
													// The service receives the file URL and name, this
													// adapter's task_id, and a target directory made by
													// SDCardUtil.createSDDir from the package name.
													Intent intent = new Intent(getContext(), FileDownloadServer.class);
													intent.putExtra("url", url);
													intent.putExtra("name", name);
													intent.putExtra("id", task_id);
													intent.putExtra("paths", SDCardUtil.createSDDir(getContext().getPackageName()).getPath());
													getContext().startService(intent);
												}
											};
											// Cancel does nothing, so the download starts only
											// when the user confirms.
											EpDialog epDialog = new EpDialog(getContext(), getContext().getString(R.string.lib_file_content_value, name), commonDialogListener);
											epDialog.show();
										} else {
											ToastUtils.show("获取权限成功，部分权限未正常授予");
										}
									}
								});
					}

					@Override
					public void onTip(String id) {

					}

					@Override
					public void delete(String id) {

					}
				});
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
				linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				rv.setLayoutManager(linearLayoutManager);
				rv.setAdapter(adapter);
				adapter.setList(list);
				holder.setVisible(R.id.rv_files, true);
			} else {
				holder.setGone(R.id.rv_files, true);
			}
		} else {
			holder.setGone(R.id.rv_files, true);
		}

		if (task.getImgDatas() != null) {
			for (int i = 0; i < task.getImgDatas().size(); i++) {
				// Each image entry is wrapped as exactly one workFile with zeros in the other
				// slots, so data and getImgDatas() have the same size and their indices line up in
				// the tap handler.
				data.add(new workFile(0, task.getImgDatas().get(i).getPhotoName(), 0, task.getImgDatas().get(i).getPhotoUrl(), 0));
			}
			if (data.size() > 0) {
				GjPicAdapter adapter = new GjPicAdapter(R.layout.recycler_item_gj_pic, data, 0, new GjPicAdapter.OnItemClickListener() {
					@Override
					public void onTip(String id) {

					}

					@Override
					public void delete(String id) {

					}

					@Override
					public void onItemClick(workFile file, int postion) {
						XXPermissions.with(getContext())
								.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
								.interceptor(new PermissionInterceptor())
								.request(new OnPermissionCallback() {

									@Override
									public void onGranted(List<String> permissions, boolean all) {
										if (all) {
											ArrayList<PhotoWallModel> photoWallList = task.getImgDatas();

											PhotoWallModel model = photoWallList.get(postion);
											int photoSize = data.size();
											int invisible = 0;
											ArrayList<PhotoWallModel> picList = new ArrayList<>();
											// Only type 1 images go to the viewer, so the tapped
											// index is shifted back by the number of skipped
											// items. Example: tapped index 4 with two non-type-1
											// items before it opens picture 2. Skipped items after
											// the tap are not counted.
											for (int i = 0; i < photoSize; i++) {
												model = photoWallList.get(i);
												if (model.getType() == 1) {
													picList.add(model);
												} else if (i < postion) {
													invisible++;
												}
											}
											if (popWindow == null)
												popWindow = new PhotoWallPopWindow((Activity) getContext(), true, 8, 0);
											// setDatas receives only the type 1 pictures, together
											// with the shifted index worked out by the loop above.
											popWindow.setDatas(picList, postion - invisible);
										} else {
											ToastUtils.show("获取权限成功，部分权限未正常授予");
										}
									}
								});
					}
				});
				StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
				recyclerView.setLayoutManager(staggeredGridLayoutManager);
				recyclerView.setAdapter(adapter);
				adapter.setList(data);
				holder.setVisible(R.id.rv1, true);
			} else {
				holder.setGone(R.id.rv1, true);
			}
		} else {
			holder.setGone(R.id.rv1, true);
		}
		// The bottom divider is hidden only on the row whose position equals the last index of the
		// constructor's list, so that list must be the one the adapter displays.
		if (holder.getPosition() == this.data.size() - 1) {
			holder.setGone(R.id.view, true);
		} else {
			holder.setVisible(R.id.view, true);
		}
		// The top spacer is shown only on the first row.
		if (holder.getPosition() == 0) {
			holder.setVisible(R.id.view1, true);
		} else {
			holder.setGone(R.id.view1, true);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(task);
			}
		});
	}


	/**
	 * Stores the model id, the task status and the task type, then rebinds every row through
	 * notifyDataSetChanged.
	 */
	public void setInfo(int id, int status, int task_type) {
		this.model_id = id;
		this.tast_status = status;
		this.is_zbgy = task_type;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(TaskDetailData bc);

		void onTip(String id);

		void delete(String id);

	}
}
