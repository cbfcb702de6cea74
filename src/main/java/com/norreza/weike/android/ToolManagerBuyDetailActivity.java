/*
 * Shows a tool purchase order passed in the launching Intent and lets the user pay for it from the
 * account balance with a payment password (payMode 1) or through one of two external channels
 * (payMode 2 and 3). initData reads the order and the stored password flag. initView binds the
 * views and calls fillOrderInfo to pick the default mode, and the pay button starts the flow for
 * the current mode. Server replies arrive in onRequestSuccess keyed by request codes 1 to 5.
 * External payment screens return through onActivityResult, which asks the server to confirm the
 * order before the screen finishes with result 1111.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.AuthHelper;
import com.norreza.weike.android.util.PayLauncher;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.norreza.weike.android.widget.ToolManagerPayDialog;

import org.json.JSONObject;

/**
 * 工具购买订单详情界面
 */
public class ToolManagerBuyDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

	/**
	 * Order read from the "toolManagerDataBo" extra; when it is null the screen shows the no-data
	 * state and onClick ignores every tap.
	 */
	private ToolManagerData toolManagerData;
	private String typeName;

	/**
	 * Filled by startChargePayment from the reply's data.charge_id and sent to checkChargeId when
	 * request code 2 returns.
	 */
	private String chargeId;
	private SharedManager sharedManager;

	private WkRelativeLayout loadView;

	private TextView priceText;
	private TextView buyerText;
	private TextView orderDetailText;
	private TextView orderNoText;
	
	private RelativeLayout balanceLayout;
	private TextView balanceText;
	
	private TextView hintText;

	private ImageView channel1Check;
	private RelativeLayout channel2Layout;
	private ImageView channel2Check;
	private RelativeLayout channel3Layout;
	private ImageView channel3Check;

	private TextView payButton;

	/**
	 * 1 is balance, 2 is the zhifubao row and 3 is the wechat row; updatePayModeView mirrors the
	 * value in the three check icons.
	 */
	private int payMode = 1;
	/**
	 * 1 means a payment password is set; it is read again after the password screen returns with
	 * request code 6.
	 */
	private int securityCodeSet;
	/**
	 * Taken from the msg of the request-3 reply and sent to checkChargeId when request code 3
	 * returns.
	 */
	private String tradeNo;
	/**
	 * Kept so that a successful balance payment (reply 1) can dismiss the dialog.
	 */
	private ToolManagerPayDialog payDialog;

	/**
	 * Marks only the current mode's icon as selected; a value outside 1 to 3 leaves all icons
	 * unchanged.
	 */
	private void updatePayModeView() {
		if (payMode == 1) {
			channel1Check.setBackgroundResource(R.mipmap.check_icon_pre);
			channel2Check.setBackgroundResource(R.mipmap.check_icon_nor);
			channel3Check.setBackgroundResource(R.mipmap.check_icon_nor);
		} else if (payMode == 2) {
			channel2Check.setBackgroundResource(R.mipmap.check_icon_pre);
			channel1Check.setBackgroundResource(R.mipmap.check_icon_nor);
			channel3Check.setBackgroundResource(R.mipmap.check_icon_nor);
		} else if (payMode == 3) {
			channel3Check.setBackgroundResource(R.mipmap.check_icon_pre);
			channel1Check.setBackgroundResource(R.mipmap.check_icon_nor);
			channel2Check.setBackgroundResource(R.mipmap.check_icon_nor);

		}

	}

	/**
	 * The positive button opens PayMentPassWordActivity with request code 6, so onActivityResult
	 * reloads the flag and redraws the order info; the negative button only closes the dialog.
	 */
	private void showSetSafetyCodeDialog() {
		Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
		builder.setTitle(getString(R.string.gz_pay_notice))
				.setMessage(getString(R.string.gz_pay_notice_detail))
				.setPositiveButton(R.string.set_psd,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								Intent intent = new Intent();
								intent.setClass(ToolManagerBuyDetailActivity.this,
										PayMentPassWordActivity.class);
								startActivityForResult(intent, 6);
							}
						}).setNegativeButton(R.string.quxiao,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();

	}

	@Override
	protected int setContentView() {
		return R.layout.activity_tool_manager_buy_detail;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		securityCodeSet = TypeConversionUtil.stringToInteger(SharedManager
				.getInstance(this).getIs_security_code());

		toolManagerData = getIntent().getParcelableExtra("toolManagerDataBo");
		typeName = getIntent().getStringExtra("typeName");
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {

		setTitleText(getString(R.string.dingdanxinxi));
		loadView = (WkRelativeLayout) findViewById(R.id.loadview);
		// Retry only resets the loading state, because the order comes from the Intent and nothing
		// is fetched.
		loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public void onReTryClick() {
				loadView.loadState();
			}
		});
		loadView.loadState();

		priceText = (TextView) findViewById(R.id.tool_manager_pay_money);
		buyerText = (TextView) findViewById(R.id.tool_manager_buy_title);
		orderDetailText = (TextView) findViewById(R.id.pay_detail);
		orderNoText = (TextView) findViewById(R.id.pay_order_no);
		
		balanceLayout = (RelativeLayout) findViewById(R.id.balance_layout);
		balanceLayout.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tool_manager_balance_money);
		hintText = (TextView) findViewById(R.id.pay_hint);

		channel1Check = (ImageView) findViewById(R.id.balance_img);
		channel2Layout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
		channel2Layout.setOnClickListener(this);
		channel2Check = (ImageView) findViewById(R.id.zhifubao_img);
		channel3Layout = (RelativeLayout) findViewById(R.id.wechat_layout);
		channel3Layout.setOnClickListener(this);
		channel3Check = (ImageView) findViewById(R.id.wechat_img);

		payButton = (TextView) findViewById(R.id.pay_for_button);
		payButton.setOnClickListener(this);

		// fillOrderInfo dereferences toolManagerData, so it runs only when an order was passed in.
		if (toolManagerData != null) {
			fillOrderInfo();
			loadView.loadSuccess();
		} else {
			loadView.loadNoData();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10) {
			if (data == null) {
				return;
			}
			// Success finishes with result 1111 whether or not result_data is present; fail and
			// onForget only show a toast.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				// 成功
				if (data.hasExtra("result_data")) {
					WKToast.show(this, "购买成功");
					setResult(1111);
					finish();

				} else {
					// 交易成功
					String msg = "购买成功";
					WKToast.show(this, msg);
					setResult(1111);
					finish();
				}

			} else if (str.equalsIgnoreCase("fail")) {
				// 失败
				String msg = "支付失败";
				WKToast.show(this, msg);
			} else if (str.equalsIgnoreCase("onForget")) {
				String msg = "支付取消";
				WKToast.show(this, msg);
			}
		} else if (requestCode == 3) {
			// Returning from the startAlipayPay launch, which uses 3; the confirmation of tradeNo
			// replies as request 4.
			showLoadingProgressDialog();
			ApiRequests.checkChargeId(tradeNo, 4, hashCode());
		} else if (requestCode == 2) {
			// Returning from startPayByChannel, which uses 2; the confirmation of chargeId replies
			// as request 5.
			showLoadingProgressDialog();
			ApiRequests.checkChargeId(chargeId, 5, hashCode());
		} else if (requestCode == 6) {
			securityCodeSet = TypeConversionUtil.stringToInteger(SharedManager
					.getInstance(this).getIs_security_code());
			// Reruns fillOrderInfo, which resets payMode to 1 and may then switch it to 3 again.
			fillOrderInfo();
		}
	}

	@Override
	public void onClick(View v) {
		if(toolManagerData == null) return;
		switch (v.getId()) {
			case R.id.pay_for_button:
				if (payMode == 1) {
					final ToolManagerPayDialog.Builder payBuilder = new ToolManagerPayDialog.Builder(
							this);


					String body = "";

					// 根据订单类型拼接支付说明
					if(toolManagerData.getType() == 3){
						body = getString(R.string.goumai) + toolManagerData.getTitle() + typeName;
					}else if(toolManagerData.getType() == 1){
						body = getString(R.string.goumai)+getString(R.string.gaojianyincang)
								+toolManagerData.getBuy_num()+typeName;
					}else if(toolManagerData.getType() == 4){
						body = getString(R.string.goumai)+getString(R.string.yipinbanquanweishi)
								+toolManagerData.getBuy_num() + typeName;
					}else if(toolManagerData.getType() == 5){
						body = getString(R.string.goumai)+"增加投标次数"+toolManagerData.getBuy_num() + typeName;
					}
					else if(toolManagerData.getType() == 6){
						body = getString(R.string.goumai)+"免平台服务费"+toolManagerData.getBuy_num() + typeName;
					}

					payBuilder
							.setPrice(((int)toolManagerData.getPrice())+"")
							.setMessage(body)
							.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A correct password submits the payment with request code 1.
									// Both onForget and the confirm listener open
									// FindSafetyCodeActivity with type 1.
									payBuilder.checkPassword(ToolManagerBuyDetailActivity.this, new PayPasswordCheckUtil.OnPayPasswordCheckListener() {
										@Override
										public void onForget() {
											dissprogressDialog();
											Intent intent = new Intent(ToolManagerBuyDetailActivity.this, FindSafetyCodeActivity.class);
											intent.putExtra("type", 1);
											UIHelperUtil.startActivity(ToolManagerBuyDetailActivity.this, intent);
										}

										@Override
										public void passwordFalse() {
											dissprogressDialog();
										}

										@Override
										public void passwordTrue(String securitycode, String seed) {
											showLoadingProgressDialog();
											ApiRequests.submitPayByCode(toolManagerData.getOrder_no(),((int)toolManagerData.getPrice())+"", securitycode, 1, ToolManagerBuyDetailActivity.this.hashCode());
										}
									});
								}
							})
							.setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							})
							.setConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ToolManagerBuyDetailActivity.this, FindSafetyCodeActivity.class);
									intent.putExtra("type", 1);
									UIHelperUtil.startActivity(ToolManagerBuyDetailActivity.this, intent);
								}
							})
					;

					payDialog = null;
					payDialog = payBuilder.create();
					payDialog.show();
				} else if (payMode == 2) {
					// The reply arrives as request 3 and is handed to startOrderPayment.
					showLoadingProgressDialog();
					ApiRequests.clearPayItemOrder(toolManagerData.getOrder_no(),((int)toolManagerData.getPrice())+"", 3,
                            hashCode());
				} else if (payMode == 3) {
					showLoadingProgressDialog();
					// Identity must be confirmed first. Only onSuccess sends clearPayItemUnion,
					// whose reply arrives as request 2; onResult and onError hide the progress
					// dialog and show a toast.
					AuthHelper.getInstance().checkAuth(this, new AuthHelper.AuthCallback() {
						@Override
						public void onSuccess() {
							ApiRequests.clearPayItemUnion(toolManagerData.getOrder_no(),((int)toolManagerData.getPrice())+"", 2, ToolManagerBuyDetailActivity.this.hashCode());
						}

						@Override
						public void onResult(Object result) {
							dissprogressDialog();
							showToast("请先进行实名认证");
						}

						@Override
						public void onError(String msg) {
							dissprogressDialog();
							showToast(msg);
						}
					});
				}
				break;
			case R.id.balance_layout:
				// Tapping the row again when balance is already chosen does nothing.
				if (payMode == 1) {
				} else {
					// Without a password, the dialog appears only when the price is strictly below
					// the balance (price 20, balance "100" shows it; price 150 does nothing), and
					// payMode stays unchanged.
					if (securityCodeSet != 1) {
						// 未设置支付密码
						if (toolManagerData.getPrice() < TypeConversionUtil
								.stringToDouble(sharedManager.getBalance()))
							showSetSafetyCodeDialog();

					} else {
						// With a password, balance is selected when the price does not exceed the
						// balance, so price 100 with balance "100" is accepted.
						if (toolManagerData.getPrice() > TypeConversionUtil
								.stringToDouble(sharedManager.getBalance())) {
							// 余额不足
						} else {
							payMode = 1;
							updatePayModeView();
						}

					}
				}
				break;
			// The two external rows switch mode without any balance or password check.
			case R.id.zhifubao_layout:
				if (payMode == 2) {
				} else {
					payMode = 2;
					updatePayModeView();
				}
				break;
			case R.id.wechat_layout:
				if (payMode == 3) {
				} else {
					payMode = 3;
					updatePayModeView();
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onRequestFail(int requestcode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadstate,
							  String errorMes) {
		dissprogressDialog();
		WKToast.show(this, errorMes);
	}

	@Override
	public void onRequestSuccess(int requestcode, String result, String  filePath, HttpResult.HttpResultLoadState loadstate,
                                 String time) {
		// The progress dialog is hidden for every reply before status and msg are read from the
		// reply envelope.
		dissprogressDialog();
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		switch (requestcode) {
			// Reply to submitPayByCode, the balance payment.
			case 1:
				if(status == 1){

					if (payDialog != null)
						payDialog.dismiss();

					WKToast.show(this, "购买成功");
					setResult(1111);
					finish();

				}else{
					WKToast.show(this, msg);
				}
				break;
			case 2:
				if (status == 1) {
					// Reply to clearPayItemUnion; startChargePayment parses the same result again
					// and launches the channel.
					startChargePayment(result);
				} else {
					WKToast.show(this, msg);
				}
				break;
            case 3:
                if (status == 1) {
                    // Reply to clearPayItemOrder; tradeNo is kept for the confirmation that runs
                    // when request code 3 returns.
                    startOrderPayment(result);
					tradeNo = msg;
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // Replies 4 and 5 are the server confirmations requested from onActivityResult.
            case 4:
                if (status == 1) {
					WKToast.show(this, "购买成功");
					setResult(1111);
					finish();
                } else {
                    WKToast.show(this, msg);
                }
				break;
			case 5:
				if (status == 1) {
					WKToast.show(this, "购买成功");
					setResult(1111);
					finish();
				} else {
					// 支付失败
					WKToast.show(this, msg);
				}

			default:
				break;
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.onSingleLogin(this, "");
	}
	
	/**
	 * Re-checks status, then reads "data" as an order string. An empty string launches nothing,
	 * and a parse error hides the progress dialog and prints the stack trace.
	 */
	private void startOrderPayment(String data){
		try {
            JSONObject dataJSOn = new JSONObject(data);
            int status = dataJSOn.getInt("status");
            if (status != 1) {
                String msg1 = dataJSOn.getString("msg");
                WKToast.show(this, msg1);
                return;
            }

            String jsOrder = dataJSOn.getString("data");
            if (!TextUtils.isEmpty(jsOrder)) {
                // The 3 passed here is the request code that onActivityResult answers by
                // confirming tradeNo.
                PayLauncher.startAlipayPay(ToolManagerBuyDetailActivity.this, jsOrder, "订单支付", 3);
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
	}

	private void fillOrderInfo() {

		// Starts from mode 1 with the hint hidden. If no password is set it moves to mode 3 with
		// the pay_notpwd hint. If a password is set but the price exceeds the balance it moves to
		// mode 3 with pay_notmoney; for example price 50.0 and balance "30.5" give mode 3.
		payMode = 1;
		updatePayModeView();
		hintText.setVisibility(View.GONE);
		if (securityCodeSet != 1) {
			// 未设置支付密码
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.pay_notpwd);
			payMode = 3;
			updatePayModeView();

		} else {
			if (toolManagerData.getPrice() > TypeConversionUtil
					.stringToDouble(sharedManager.getBalance())) {
				// 余额不足
				payMode = 3;
				updatePayModeView();
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(R.string.pay_notmoney);
			}
		}
		// Shows the same truncated integer price that the payment requests send.
		priceText.setText(((int)toolManagerData.getPrice())+"");
		buyerText.setText(toolManagerData.getBuyer());
		orderDetailText.setText(toolManagerData.getOrder_detail());
		orderNoText.setText(toolManagerData.getOrder_no());
		balanceText.setText(getString(R.string.yue)+"  "+sharedManager.getBalance()+getString(R.string.yuan));
	}

	private void startChargePayment(String data) {
		try {
			JSONObject dataJSOn = new JSONObject(data);
			int status = dataJSOn.getInt("status");

			if (status != 1) {
				String msg1 = dataJSOn.getString("msg");
				WKToast.show(this, msg1);
				return;
			} else {
				// charge_id is read in its own try, so when it is missing the error is printed,
				// chargeId keeps its earlier value, and the payment is still launched.
				try {
					JSONObject chargeJSOn = dataJSOn.getJSONObject("data");
					chargeId = chargeJSOn.getString("charge_id");
				} catch (Exception e) {
					e.printStackTrace();
				}

				
					// info and pay_mode from data go to startPayByChannel with request code 2,
					// which onActivityResult answers by confirming chargeId.
					String charge = dataJSOn.getJSONObject("data").getString(
							"info");
					String paymode = dataJSOn.getJSONObject("data").getString(
							"pay_mode");
					PayLauncher.startPayByChannel(this, paymode, charge, "订单支付", 2);

			}
		} catch (Exception e) {
			// A status or data parse error hides the progress dialog and launches nothing.
			dissprogressDialog();
			e.printStackTrace();
		}
	}
	
	

}
