/*
 * Shows a full-width bottom dialog listing the given strings, with item taps going to the caller's
 * listener. The dialog and its inflated layout are created on the first initPopuWindow call and
 * reused by later calls on the same instance. Each call resets the content view, width, adapter
 * and data. The three overloads differ in where the adapter comes from and in selection state, and
 * the last also reveals a confirm area with its own click handler. bShow decides whether an init
 * call shows the dialog at once or leaves it for show().
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.listener.OnDisMiss;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.util.HashMap;

public class PublicPopWindows {
	private Dialog dialog;
	private View contentView;
	/**
	 * Defaults to true; set it to false before an init call to configure the dialog without
	 * showing it.
	 */
	private boolean bShow = true;

	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}

	public void initPopuWindow(View parent, Activity context, String[] stringArray,
                               AdapterView.OnItemClickListener listener) {
		// Built only on the first call; later calls reuse this dialog and layout, even when passed
		// a different Activity.
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_lib_pop, null);
			dialog = new Dialog(context, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Width is the device window width, so with bottom and horizontal-center gravity the
		// dialog spans the bottom of the screen.
		lp.width = DeviceUtil.getWindowWidth(context);
		dialogWindow.setAttributes(lp);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		PopAdapter adapter = new PopAdapter(context);
		listView.setAdapter(adapter);
		// This overload builds its own PopAdapter and passes a null selection map.
		adapter.setData(stringArray, null);
		listView.setOnItemClickListener(listener);
		if (bShow) {
			dialog.show();
		}
	}

	public void initPopuWindow(View parent, Activity context, String[] stringArray,
                               HashMap<Integer, Boolean> isSelected, AdapterView.OnItemClickListener listener,
                               PopAdapter adapter, OnDisMiss disMiss) {
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_lib_pop, null);
			dialog = new Dialog(context, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = DeviceUtil.getWindowWidth(context);
		dialogWindow.setAttributes(lp);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		// The caller owns this adapter; setIndex runs before the adapter is attached and given the
		// new data.
		adapter.setIndex();
		listView.setAdapter(adapter);
		adapter.setData(stringArray, isSelected);
		listView.setOnItemClickListener(listener);
		if (bShow) {
			dialog.show();
		}
	}
	public void initPopuWindow(View parent, Activity context, String[] stringArray,
                               HashMap<Integer, Boolean> isSelected, AdapterView.OnItemClickListener listener,
                               PopAdapter adapter, View.OnClickListener click, OnDisMiss disMiss) {
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_lib_pop, null);
			dialog = new Dialog(context, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = DeviceUtil.getWindowWidth(context);
		dialogWindow.setAttributes(lp);
		View view = contentView.findViewById(R.id.view_qd);
		// Nothing hides view_qd again, so once this overload runs, the confirm area stays visible
		// if the same instance later uses another overload.
		view.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.confirmbtn).setOnClickListener(click);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		adapter.setIndex();
		listView.setAdapter(adapter);
		adapter.setData(stringArray, isSelected);
		listView.setOnItemClickListener(listener);
		if (bShow) {
			dialog.show();
		}
	}

	/**
	 * Both show and dismiss do nothing until an init call has created the dialog.
	 */
	public void show(){
		if(dialog!=null){
			dialog.show();
		}
	}

	public void dismiss(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
