/*
 * Clickable text span that hands its url to a listener on click and draws in a fixed colour
 * without an underline.
 */
package com.norreza.weike.android.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CustomUrlSpan extends ClickableSpan {
	private int colorId;
	private Context context;

	private String url;
	onListenerItemClick listenerItemClick;

	public  CustomUrlSpan(Context context, String url, int colorId) {
		super();
		this.context = context;
		this.url = url;
		this.colorId = colorId;
	}
	@Override
	public void onClick(View widget) {
		// A listener must be set through setListenerItemClick before the span is clicked.
		listenerItemClick.onItemClick(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after super so the resource colour replaces the default link colour; colorId is a
		// colour resource id resolved through the context.
		ds.setColor(context.getResources().getColor(colorId));

		ds.setUnderlineText(false);
		ds.clearShadowLayer();
	}

	public void setListenerItemClick(onListenerItemClick listenerItemClick) {
		this.listenerItemClick = listenerItemClick;
	}

	interface onListenerItemClick {
		void onItemClick(String url);
	}
}
