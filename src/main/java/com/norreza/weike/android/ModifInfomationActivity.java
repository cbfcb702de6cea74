/*
 * Edits the signed-in user's profile and certificate list from values cached in SharedManager.
 * Each field row opens a sub-screen with startActivityForResult, and onActivityResult redraws the
 * matching views from the cache, keyed by request code. The avatar goes through a permission
 * check, an album-or-camera popup, a crop, and then an upload. Certificates come from the "data"
 * extra, or else from a user-info request. They are listed by CertAdapter, whose backing list
 * holds the same CerModel objects as mCerModels plus one trailing add row. Network replies come
 * back through onRequestSuccess and onRequestFail with the request code the call was made with: 1
 * for the avatar upload, 10016 for a delete and 10017 for user info.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CerModel;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifInfomationActivity extends BaseAsyncActivity implements View.OnClickListener {
	private SharedManager mSharedManager;
	private TextView mNicknameTV, mResidencyTV, mWeixinTV, mQQTV, mBusiCardTV, mPhoneTV, mEmailTV, mAccountTV;
	private ImageView mHeadIconIV;
	private RelativeLayout mWeixinRL, mAccountRL;
	private View mCameraRL, mAlbumArrowView;

	/**
	 * Shared across clicks: onClick replaces it on each click, and the album popup callback fills
	 * in this field later, so it uses whatever intent the latest click created.
	 */
	private Intent intent;
	/**
	 * Index saved when a delete is confirmed; the 10016 success reply removes this row, since the
	 * reply carries no position.
	 */
	private int deleteCertPosition;
	private CertAdapter certAdapter;
	private RecyclerView certRecyclerView;

	/**
	 * Paths of the picked or captured photo and of its crop; cropPath outlives the activity's
	 * steps and is deleted on upload success and in onDestroy.
	 */
	private String photoPath;
	private String cropPath;
	private String residency;
	/**
	 * Null means no certificates were passed in, which makes setupCertList fetch them; once set it
	 * stays index-aligned with the adapter's rows, which have the add row last.
	 */
	private List<CerModel> mCerModels;

	@Override
	protected int setContentView() {
		return R.layout.modif_infomation_activity;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mSharedManager = SharedManager.getInstance(this);
		mSharedManager.get_province();
		mSharedManager.get_city();
		mSharedManager.get_area();
		Intent intent = getIntent();
		// May be null when the caller sends no "data" extra; that case is handled in
		// setupCertList.
		mCerModels = (List<CerModel>) intent.getSerializableExtra("data");
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.set_in));
		mHeadIconIV = (ImageView) findViewById(R.id.head_icon);
		mAlbumArrowView = findViewById(R.id.iv_third);
		certRecyclerView = (RecyclerView) findViewById(R.id.rv_cert);
		findViewById(R.id.rl_cert);
		mBusiCardTV = (TextView) findViewById(R.id.tv_busi_card);
		findViewById(R.id.iv_busi_arrow);
		findViewById(R.id.iv_residence_arrow).setOnClickListener(this);
		mCameraRL = findViewById(R.id.ll_album);
		mCameraRL.setOnClickListener(this);
		findViewById(R.id.iv_qq_arrow).setOnClickListener(this);
		findViewById(R.id.iv_phone_arrow).setOnClickListener(this);
		findViewById(R.id.iv_email_arrow).setOnClickListener(this);
		findViewById(R.id.iv_nick_name_arrow).setOnClickListener(this);
		findViewById(R.id.iv_busi_card_arrow).setOnClickListener(this);
		mResidencyTV = (TextView) findViewById(R.id.residence);
		mQQTV = (TextView) findViewById(R.id.qq);
		mPhoneTV = (TextView) findViewById(R.id.phone);
		mEmailTV = (TextView) findViewById(R.id.email);
		mAccountTV = (TextView) findViewById(R.id.account);
		mNicknameTV = (TextView) findViewById(R.id.nickname);
		mWeixinRL = (RelativeLayout) findViewById(R.id.rl_weixin);
		mWeixinRL.setOnClickListener(this);
		mWeixinTV = (TextView) findViewById(R.id.weixin);
		mAccountRL = (RelativeLayout) findViewById(R.id.ll_account);
		mAccountRL.setOnClickListener(this);

		// A user-info request is sent either way: here when certificates were already available,
		// or inside setupCertList when they were not, which also returns false and skips this
		// call.
		if (refreshUserInfoViews()) {
			ApiRequests.getUserInfo(10017, hashCode());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Album picker result: 1 means a photo was chosen; only the first path is used and
			// sent to the crop step at size 200.
			case 100:
				if (resultCode == 1) {
					@SuppressWarnings("unchecked")
					List<String> list = (List<String>) data.getSerializableExtra("photo");
					photoPath = list.get(0);
					cropPath = OpenCamera.getInstance().cropPhoto(list.get(0), this, 200);
				}
				break;
			case 3333:
				// ModifiedNicknameActivity returns 100 after saving the new nickname into
				// SharedManager, so it is read back from there. Longer than 14 characters is cut
				// and marked, e.g. a 16-character name shows its first 14 plus "...". Result 123
				// tells the caller the profile changed.
				if (resultCode == 100) {

					String nicknameString;
					if (mSharedManager.getNick_name().length() > 14)
						nicknameString = mSharedManager.getNick_name().substring(0, 14) + "...";
					else
						nicknameString = mSharedManager.getNick_name();
					mNicknameTV.setText(nicknameString);
					setResult(123);
				}
				break;
			case 987:
				// All detail editors share code 987, so every field is redrawn from the cache
				// whatever the result code; this also rebuilds the certificate adapter.
				refreshUserInfoViews();
				break;
			case 5555:
				mBusiCardTV.setVisibility(mSharedManager.getCreatedBusCard() == 0 ? View.VISIBLE : View.INVISIBLE);
				break;
			case 9999:
				// Camera result: savePhoto returns null when there is no usable photo, and the
				// crop step is then skipped.
				photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
				if (photoPath != null) {
					cropPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
				}
				break;
			case 9998:
				if (resultCode != RESULT_OK) {
					return;
				}
				// Crop result: the crop is uploaded with request code 1 and shown at once from the
				// local file; onRequestFail reloads the cached icon if the upload fails.
				cropPath = OpenCamera.getInstance().cropPhoto(cropPath);
				showLoadingProgressDialog();
				ApiRequests.uploadShopLogo(cropPath, 1, hashCode());
				GlideImageLoad.loadCircleImage(this, "file://" + cropPath, mHeadIconIV);
				break;
			case 10014:
				if (data == null)
					return;
				CerModel certModel = (CerModel) data.getSerializableExtra("data");
				if (certModel == null)
					return;
				// New certificate from the add row; addCert keeps the add row last and also
				// appends the model to mCerModels.
				certAdapter.addCert(certModel);
				break;
			case 10015:
				if (data == null)
					return;
				CerModel certModel1 = (CerModel) data.getSerializableExtra("data");
				if (certModel1 == null)
					return;
				// Edited certificate goes back to the row recorded in editCertPosition when that
				// row was tapped.
				certAdapter.updateCert(editCertPosition, certModel1);
				break;
		}

	}

	private int editCertPosition;

	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
			case R.id.rl_weixin:
				intent = new Intent();
				intent.setClass(this, ModifDetailActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("value", mSharedManager.get_weixin());
				startActivityForResult(intent, 987);
				break;
			case R.id.ll_album:
				XXPermissions permissionRequest = XXPermissions.with(this);
				permissionRequest.permission("android.permission.CAMERA");
				permissionRequest.permission(com.hjq.permissions.Permission.Group.STORAGE);
				permissionRequest.request(new com.hjq.permissions.OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean allGranted) {
						if (!allGranted) {
							showToast("获取权限成功，部分权限未正常授予");
							return;
						}
						HeadPopWindow win = new HeadPopWindow();
						win.initPopuWindow(v, ModifInfomationActivity.this, new HeadPopWindow.HeadPopCallBack() {
							@Override
							public void album() {
								intent.setClass(ModifInfomationActivity.this, AlbumGridActivity.class);
								intent.putExtra("size", 1);
								startActivityForResult(intent, 100);
							}

							@Override
							public void camera() {
								OpenCamera.getInstance().openCamera(ModifInfomationActivity.this);
							}
						});
					}

					@Override
					public void onDenied(List<String> permissions, boolean deniedForever) {
						if (deniedForever) {
							showToast("被永久拒绝授权，请手动授予拍照存储权限");
							// Hands the permanently denied permissions to XXPermissions.startPermissionActivity.
							XXPermissions.startPermissionActivity(ModifInfomationActivity.this, permissions);
						} else {
							showToast("获取拍照存储权限失败");
						}
					}
				});

				break;
			case R.id.iv_nick_name_arrow:
				startActivityForResult(new Intent(this, ModifiedNicknameActivity.class),
						3333);
				break;
			case R.id.iv_qq_arrow:
				intent = new Intent();
				intent.setClass(this, ModifDetailActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("value", mSharedManager.get_qq());
				startActivityForResult(intent, 987);
				break;
			case R.id.iv_residence_arrow:
				intent = new Intent();
				intent.setClass(this, ModifAreaDetailActivity.class);
				startActivityForResult(intent, 987);
				break;
			case R.id.iv_email_arrow:
				intent = new Intent();
				intent.setClass(this, ModifDetailActivity.class);
				intent.putExtra("type", 3);
				// A stored email ending with the cell_hint text is passed to the editor as empty,
				// so it opens blank.
				if (!mSharedManager.get_email().endsWith(getString(R.string.cell_hint))) {
					intent.putExtra("value", mSharedManager.get_email());
				} else {
					intent.putExtra("value", "");
				}
				startActivityForResult(intent, 987);
				break;
			case R.id.iv_busi_card_arrow:
				// Business card not created yet (0): a confirm dialog must be accepted before the
				// card screen opens.
				if (mSharedManager.getCreatedBusCard() == 0) {
					EpDialog dialog = new EpDialog(this);
					dialog.setRootView(R.layout.dialog_common_layout);
					dialog.setOnButtonsClickListener(R.id.cancelBut, R.id.sureBut,
							new EpDialog.CommonDialogListener1() {
								@Override
								public void ok() {
									startActivityForResult(
											new Intent(ModifInfomationActivity.this, BusinessCardActivity.class),
											5555);
								}

								@Override
								public void cancel() {

								}
							}).show();
				} else {
					startActivityForResult(new Intent(this, BusinessCardActivity.class), 5555);
				}
				break;
			case R.id.iv_phone_arrow:
				intent = new Intent();
				intent.setClass(this, ModifDetailActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("value", mSharedManager.get_phone());
				startActivityForResult(intent, 987);
				break;
			case R.id.ll_account:
				// Account name is only editable when the cache flag is non-zero; otherwise the
				// click does nothing.
				if (mSharedManager.getIs_username_edit() != 0) {
					intent = new Intent();
					intent.setClass(this, ModifDetailActivity.class);
					intent.putExtra("type", 7);
					intent.putExtra("value", mSharedManager.getUser_Account());
					startActivityForResult(intent, 987);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			// Removes the leftover crop file if the upload never finished; any exception, such as
			// one from an unset path, is caught.
			SDCardUtil.deleteFile(cropPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
							  HttpResult.HttpResultLoadState resultLoadState, String msg) {
		try {
			dissprogressDialog();
			switch (requestCode) {
				case 10017:
					// A failed user-info fetch is only reported when it was the sole source of
					// certificates (none were passed in).
					if (mCerModels == null) {
						WKToast.show(this, msg);
					}
					break;
				default:
					// Other failures, such as the avatar upload, put back the cached icon in place
					// of the local crop preview.
					GlideImageLoad.loadCircleImage(ModifInfomationActivity.this, mSharedManager.getUser_Icon(),
							mHeadIconIV);
					WKToast.show(this, msg);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String data,
								 HttpResult.HttpResultLoadState resultLoadState, String msg) {
		dissprogressDialog();
		switch (requestCode) {
			case 10016:
				if (JsonUtil.getStatus(result) == 1) {
					// Only a status of 1 removes the row; the server message is shown either way.
					certAdapter.removeCert(deleteCertPosition);
				}
				showToast(JsonUtil.getMsg(result));
				break;
			case 10017:
				dissprogressDialog();
				// The list is rebuilt from the "honor" array, and stays empty if the status or
				// array is missing, so setupCertList below always gets a non-null list and does
				// not request again.
				mCerModels = new ArrayList<>();
				try {
					if (JsonUtil.getStatus(result) == 1) {
						JSONObject obj = new JSONObject(result).optJSONObject("data");
						if (obj.has("honor")) {
							JSONArray honors = obj.optJSONArray("honor");
							if (honors != null && honors.length() > 0) {
								Gson gson = new Gson();
								List<CerModel> honorInfos = gson.fromJson(honors.toString(), new TypeToken<List<CerModel>>() {
								}.getType());
								if (honorInfos != null && honorInfos.size() > 0) {
									mCerModels.addAll(honorInfos);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cacheUserInfo(result);
				setupCertList();
				break;
			case 1:
				// Without a crop path containing "crop.", the reply is ignored: no toast, no cache
				// update, no result.
				if (TextUtil.isEmpty(cropPath) || !cropPath.contains("crop.")) {
					return;
				}
				WKToast.show(ModifInfomationActivity.this, JsonUtil.getMsg(result));
				// Deleting the crop and clearing cropPath stops onDestroy from deleting it again.
				SDCardUtil.deleteFile(cropPath);
				cropPath = "";
				applyUserInfo(result);
				setResult(123);
				break;
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}

	/**
	 * Fills every profile view from SharedManager and returns setupCertList's result. It returns
	 * false when certificates still have to be fetched or any step throws.
	 */
	private boolean refreshUserInfoViews() {
		try {
			GlideImageLoad.loadCircleImage(this, mSharedManager.getUser_Icon(), mHeadIconIV);
			residency = mSharedManager.get_residency();
			mResidencyTV.setText(residency);
			mWeixinTV.setText(mSharedManager.get_weixin());
			mQQTV.setText(mSharedManager.get_qq());
			// Email: unverified addresses are shown as stored, or masked with encryptEmail4Point
			// when longer than 20 characters. A value ending with the hint text leaves the view
			// unchanged. Verified addresses are always masked.
			if (mSharedManager.get_Auth_email() == 0) {
				if (!mSharedManager.get_email().endsWith(getString(R.string.cell_hint))) {
					if (mSharedManager.get_email().length() > 20)
						mEmailTV.setText(WKStringUtil.encryptEmail4Point(mSharedManager.get_email()));
					else
						mEmailTV.setText(mSharedManager.get_email());
				}
			} else {
				mEmailTV.setText(WKStringUtil.encryptEmail(mSharedManager.get_email()));
			}
			// Phone is shown in full when unverified (0), masked otherwise.
			if (mSharedManager.get_Auth_mobile() == 0) {
				mPhoneTV.setText(mSharedManager.get_phone());
			} else {
				mPhoneTV.setText(WKStringUtil.encryptPhoneNum(mSharedManager.get_phone()));
			}
			mAccountTV.setText(mSharedManager.getUser_Account());
			if (mSharedManager.getIs_username_edit() == 0) {
				mAlbumArrowView.setVisibility(View.INVISIBLE);
			}
			mBusiCardTV.setVisibility(mSharedManager.getCreatedBusCard() == 0 ? View.VISIBLE : View.INVISIBLE);
			String nicknameString;
			if (mSharedManager.getNick_name().length() > 14)
				nicknameString = mSharedManager.getNick_name().substring(0, 14) + "...";
			else
				nicknameString = mSharedManager.getNick_name();
			mNicknameTV.setText(nicknameString);
			return setupCertList();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 列表显示证书
	 */
	private boolean setupCertList() {
		try {
			// No certificates yet: a user-info fetch is started, and the 10017 reply calls this
			// method again with a list.
			if (mCerModels == null) {
				showLoadingProgressDialog();
				ApiRequests.getUserInfo(10017, hashCode());
				return false;
			}
			// A new adapter is made on each call, so rows added earlier are rebuilt from
			// mCerModels.
			certRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			certAdapter = new CertAdapter();
			certRecyclerView.setAdapter(certAdapter);
			// Every fetched or passed-in certificate is marked as a normal row before the adapter
			// appends its own add row.
			for (CerModel model : mCerModels) {
				model.setItemType(1012);
			}
			certAdapter.setCerts(mCerModels);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void cacheUserInfo(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			// Only a status of 1 updates the cache, both the raw JSON and the parsed fields, so a
			// failed reply keeps the old profile.
			if (obj.getInt("status") == 1) {
				mSharedManager.setUserInfoJson(data);
				UserProfileParser.saveUserInfo(this, obj.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyUserInfo(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.getInt("status") == 1) {
				// Only the icon is saved from an upload reply; a non-1 status shows the server
				// message instead.
				UserProfileParser.saveUserIcon(this, obj.getJSONObject("data"));
			} else {
				WKToast.show(this, obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	class AddCertViewHolder extends RecyclerView.ViewHolder {
		View layout;

		public AddCertViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layout);
		}
	}

	class CertViewHolder extends RecyclerView.ViewHolder {
		ImageView certImage, deleteButton;
		TextView certNameText, certDescText, certTimeText;
		View certLayout;

		public CertViewHolder(View itemView) {
			super(itemView);
			certImage = (ImageView) itemView.findViewById(R.id.certImage);
			deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
			certNameText = (TextView) itemView.findViewById(R.id.certNameText);
			certDescText = (TextView) itemView.findViewById(R.id.certDescText);
			certTimeText = (TextView) itemView.findViewById(R.id.certTimeText);
			certLayout = itemView.findViewById(R.id.layout);
		}
	}


	// Item type 1012 is a certificate row, 1013 the trailing "add certificate" row.
	class CertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * CerModel objects are shared with mCerModels, since addAll copies references, so
		 * updateCert's edits show in both lists.
		 */
		List<CerModel> certs = new ArrayList<>();

		public void setCerts(List<CerModel> certs) {
			this.certs.clear();
			addCerts(certs);
		}

		public CerModel getItem(int i) {
			return certs.get(i);
		}

		@Override
		public int getItemCount() {
			return certs.size();
		}

		@Override
		public int getItemViewType(int position) {
			CerModel model = getItem(position);
			return model.getItemType();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final int type = getItemViewType(position);
			switch (type) {
				case 1013:
					((AddCertViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(ModifInfomationActivity.this, EditUserCerActivity.class),
									10014);
						}
					});

					break;
				case 1012:
					bindCert((CertViewHolder) holder, getItem(position), position);
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Any type other than 1012 gets the add-row holder.
			if (viewType == 1012) {
				return new CertViewHolder(getLayoutInflater().inflate(R.layout.item_cert, parent, false));
			} else {
				return new AddCertViewHolder(getLayoutInflater().inflate(R.layout.item_add_cert, parent, false));
			}
		}

		/**
		 * Drops the existing add row, appends the new models and then a fresh add row, so the add
		 * row stays last. The break right after the remove stops the for-each before it can step
		 * over the changed list.
		 */
		public void addCerts(List<CerModel> certs) {
			for (CerModel model : this.certs) {
				if (model.getItemType() == 1013) {
					this.certs.remove(model);
					break;
				}
			}
			this.certs.addAll(certs);
			CerModel model = new CerModel();
			model.setItemType(1013);
			this.certs.add(model);
			notifyDataSetChanged();
		}

		/**
		 * On confirm, the position is stored for the 10016 reply, and the delete is sent with that
		 * row's ext_id.
		 */
		private void showDeleteDialog(final int position) {
			Custom1Dialog.Builder builder = new Custom1Dialog.Builder(ModifInfomationActivity.this);
			builder.setMessage("是否确认删除证书");
			builder.setTitle("");
			builder.setPositiveButton(R.string.sign_sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
									int which) {
					showLoadingProgressDialog();
					deleteCertPosition = position;
					ApiRequests.deleteHonor(getItem(position).getExt_id(), 10016,
							ModifInfomationActivity.this.hashCode());
				}
			});

			builder.setNegativeButton(R.string.sign_cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog,
								int which) {
						}
					});
			Custom1Dialog dialog = builder.create();
			dialog.show();
		}

		/**
		 * The position is captured at bind time; removeCert calls notifyDataSetChanged, so rows
		 * are rebound and their captured positions match again.
		 */
		private void bindCert(CertViewHolder holder, final CerModel certModel, final int position) {
			holder.certNameText.setText(certModel.getCert_name());
			holder.certDescText.setText(certModel.getCert_desc());
			holder.certTimeText.setText(certModel.getCert_time());
			GlideImageLoad.loadDefault(ModifInfomationActivity.this, certModel.getCert_pic(), holder.certImage);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(position);
				}
			});
			holder.certLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recorded so that the 10015 result updates this same row.
					editCertPosition = position;
					Intent intent = new Intent(ModifInfomationActivity.this, EditUserCerActivity.class);
					intent.putExtra("data", certModel);
					startActivityForResult(intent,
							10015);
				}
			});
		}

		public void updateCert(int position, CerModel certModel) {
			CerModel model1 = this.certs.get(position);
			model1.setCert_name(certModel.getCert_name());
			model1.setCert_company(certModel.getCert_company());
			model1.setCert_desc(certModel.getCert_desc());
			model1.setCert_time(certModel.getCert_time());
			model1.setCert_pic(certModel.getCert_pic());
			notifyItemChanged(position);
		}

		/**
		 * Adds to both lists so that they stay the same length with the same order; mCerModels
		 * must be non-null here.
		 */
		public void addCert(CerModel certModel) {
			List<CerModel> list = new ArrayList<>();
			list.add(certModel);
			addCerts(list);
			mCerModels.add(certModel);
		}

		public void removeCert(int position) {
			// The same index is removed from both lists; this works because the add row sits after
			// every certificate.
			this.certs.remove(position);
			mCerModels.remove(position);
			notifyDataSetChanged();
		}
	}
}
