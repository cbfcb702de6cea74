/*
 * Builds styled text piece by piece: add appends plain text, and addUrlSpan appends a clickable
 * segment whose tag chooses a RuleActivity page. setSpan then puts the result on a TextView with
 * link taps enabled.
 */
package com.norreza.weike.android.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.RuleActivity;

public class SpannableStringUtils {
	private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
	private Context context;

	public SpannableStringUtils(Context context) {
		this.context = context;
	}

	public void add(String string) {
		stringBuilder.append(string);
	}

	/**
	 * The tag "服务" or "隐私" chooses the page that RuleActivity opens. Any other tag does nothing.
	 * The span is created with R.color.auth_blue.
	 */
	public void addUrlSpan(String text, String tag, int color) {
		CustomUrlSpan span = new CustomUrlSpan(context,tag,R.color.auth_blue);
		span.setListenerItemClick(new CustomUrlSpan.onListenerItemClick() {
			@Override
			public void onItemClick(String item) {
				if(item.equals("服务")){
					RuleActivity.start(context,"一品威客网服务协议","service");
				}else if(item.equals("隐私")){
					RuleActivity.start(context,"隐私政策","yinsixieyi");
				}
			}
		});
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the clickable segment.
		stringBuilder.append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	public void setSpan(TextView textView){
		//需要设置可点击否则点击没反应
		textView.setLinksClickable(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		//设置点击后颜色为透明，否则会一直出现高亮
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setText(stringBuilder);
	}
}
