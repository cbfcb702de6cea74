/*
 * Edits the user's nickname and filters each typed character against digit, Latin-letter and
 * Chinese patterns. On done, an empty name or one outside 2 to 20 characters is rejected;
 * otherwise an edit request is sent. A reply with status 1 saves the name to SharedManager, sets
 * result 100 and finishes, which the profile screen reads back from the cache.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifiedNicknameActivity extends BaseAsyncActivity implements View.OnClickListener {
	private SharedManager mSharedManager;
	private EditText mNicknameEdit;
	private String nickname = "";
	/**
	 * Start index of the latest text change, taken from onTextChanged and used by
	 * afterTextChanged.
	 */
	private int currentPosition;

	@Override
	protected int setContentView() {

		return R.layout.modifiednickname_activity;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		mSharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.nickname_modif));
		mNicknameEdit = (EditText) this.findViewById(R.id.nickname_edit);
		findViewById(R.id.done).setOnClickListener(this);

		mNicknameEdit.setText(mSharedManager.getNick_name());
		mNicknameEdit.setSelection(mNicknameEdit.length());
		mNicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the start of the change is kept, so just one character at that spot is
                // checked; in a pasted run only the first one is.
                currentPosition = start;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Over 20 characters, the character at the change point is removed again, e.g.
                    // a 21st letter typed at the end is deleted.
                    if (editable.length() > 20) {//判断长度
                        WKToast.show(ModifiedNicknameActivity.this, getString(R.string.nickname_error));
                        s.delete(currentPosition, currentPosition + 1);
                        return;
                    }
                    // The delete inside this watcher fires the watcher again. After a deletion at
                    // the end, start equals the length, so this substring throws and the catch
                    // below ignores it.
                    String temp = editable.substring(currentPosition, currentPosition + 1);
                    //判断数字
                    Pattern pat = Pattern.compile("[0-9]*");
                    Matcher mat = pat.matcher(temp);
                    if (mat.matches()) {
                        return;
                    }
                    //判断英文字母
                    pat = Pattern.compile("[a-zA-Z]");
                    mat = pat.matcher(temp);
                    if (mat.matches()) {
                        return;
                    }
                    //判断中文
                    pat = Pattern.compile("[\u4e00-\u9fa5]");
                    mat = pat.matcher(temp);
                    if (mat.matches()) {
                        return;
                    }
                    //判断除了中文英文和数字之外的字符
                    s.delete(currentPosition, currentPosition + 1);
                } catch (Exception ignored) {

                }

            }
        });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			nickname = mNicknameEdit.getText().toString();
			// Length limits here match the watcher's 20-character cap; below 2 is only checked at
			// submit time.
			if (TextUtil.isEmpty(nickname)) {
				WKToast.show(ModifiedNicknameActivity.this, getString(R.string.nick_null));
			} else if (nickname.length() < 2 || nickname.length() > 20) {
				WKToast.show(ModifiedNicknameActivity.this, getString(R.string.nickname_error));
			} else {
				showLoadingProgressDialog();
				ApiRequests.editNickname(nickname, 1, hashCode());
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String state, String data,
								 HttpResult.HttpResultLoadState resultLoadState, String msg) {
		dissprogressDialog();
		// The reply is read from the data argument, which handleNickNameResponse parses for
		// "status" and "msg".
		handleNickNameResponse(data);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
							  HttpResult.HttpResultLoadState resultLoadState, String msg) {
		dissprogressDialog();
		WKToast.show(ModifiedNicknameActivity.this, msg);
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	private void handleNickNameResponse(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int status = jsonObject.getInt("status");
			String msg = jsonObject.getString("msg");
			WKToast.show(ModifiedNicknameActivity.this, msg);
			if (status == 1) {
				// The local nickname is changed only after the server confirms, so the profile
				// screen reads the new name on result 100.
				mSharedManager.setNick_name(nickname);
				setResult(100);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
