/*
 * Builds one guide page: it shows the image resource passed to newInstance and reveals the next
 * button only on the last page. Tapping that button opens HomeActivity and finishes the host
 * activity. onCreateView inflates the layout once and returns the same view on later calls.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norreza.weike.android.GuideActivity;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.R;

public class GuideFragment extends Fragment implements View.OnClickListener {

	private View layout;

	private ImageView mImageBG;

	private ImageView mBtnNext;

	private View view;

	private int resource;

	private int position;

	/**
	 * Keeps the arguments in a Bundle, so they survive if the system recreates the fragment.
	 */
	public static GuideFragment newInstance(int resource, int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt("resource", resource);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates the layout and reads the arguments. Later calls detach the
		// cached layout from its old parent so it can be attached again.
		if (layout == null) {
			layout = inflater.inflate(R.layout.layout_guide_f, null);
			view = layout.findViewById(R.id.main);
			initView();
		} else {
			try {
				ViewGroup parent = (ViewGroup) layout.getParent();
				// If the cached layout has no parent, the resulting exception is swallowed and the
				// layout is returned as is.
				parent.removeView(layout);
			} catch (Exception e) {

			}
		}
		return layout;

	}

	private void initView() {
		Bundle args = getArguments();
		if (args != null) {
			// Missing keys read as 0.
			resource = args.getInt("resource");
			position = args.getInt("position");
		}
		mImageBG = (ImageView) layout.findViewById(R.id.guide_img_f);
		mBtnNext = (ImageView) layout.findViewById(R.id.btn_next);
		mImageBG.setBackgroundResource(resource);
		mBtnNext.setOnClickListener(this);
		// The next button appears only on the last guide page, as sized by
		// GuideActivity.guideImages.
		if (position == GuideActivity.guideImages.length - 1) {
			mBtnNext.setVisibility(View.VISIBLE);
		} else {
			mBtnNext.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click on this listener goes to HomeActivity; only mBtnNext is registered.
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

}
