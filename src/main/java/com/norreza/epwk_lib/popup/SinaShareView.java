/*
 * Shows a centered share popup with an image loaded from picUrl, the task description rendered as
 * HTML, and a text box for the user's message. The constructor inflates the layout, gets the
 * window from PopupWindowUtil and disables outside-touch closing; initView then wires the controls
 * and shows the window. The text box drops spaces as they are typed, and the OK button hands the
 * typed text to OnSinaShareListener.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class SinaShareView implements OnClickListener {

	private ImageView imageView;
	private TextView textView;
	private EditText editText;
	private PopupWindow window;
	private View view;
	private Activity context;
	private OnSinaShareListener listener;
	private String picUrl,taskdesc;
	public SinaShareView(Activity context,View parent,String picUrl, String taskDesc,OnSinaShareListener listener) {
		this.context = context;
		this.picUrl = picUrl;
		this.taskdesc = taskDesc;
		this.listener = listener;
		view = LayoutInflater.from(context).inflate(R.layout.layout_lib_sina_share, null);
		window = PopupWindowUtil.getPopupWindow(context,view);
		window.setOutsideTouchable(false);
		initView(parent);
	}

	private void initView(View parent) {
		imageView = (ImageView) view.findViewById(R.id.sina_share_img);
		textView = (TextView) view.findViewById(R.id.sina_share_text);
		editText = (EditText) view.findViewById(R.id.sina_share_edit);
		view.findViewById(R.id.sina_share_quit).setOnClickListener(this);
		view.findViewById(R.id.sina_share_ok).setOnClickListener(this);
		GlideImageLoad.loadDefault(context, picUrl, imageView);
		textView.setText(Html.fromHtml(taskdesc));
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = s.toString();
				String str = string.replace(" ", "");
				int len = str.length();
				if(!string.equals(str)){
					editText.setText(str);
					editText.setSelection(len);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		showAtLocation(parent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Any click on either button closes the window first; the quit button does nothing else.
		window.dismiss();
		if (viewId == R.id.sina_share_ok) {
			if(listener != null){
				listener.onShareSpeak(editText.getText().toString());
				// The box is cleared only when a listener received the text.
				editText.setText("");
			}
		}
	}

	/**
	 * The constructor already shows the window; calling this again redisplays it centered over the
	 * same parent.
	 */
	public void showAtLocation(View parent){
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	public interface OnSinaShareListener{
		public void onShareSpeak(String sharespeak);
	}
}
