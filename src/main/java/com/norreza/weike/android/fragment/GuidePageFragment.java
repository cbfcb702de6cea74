/*
 * Shows one page of a guide pager: a background image and page position passed through
 * newInstance, plus an enter button that appears only on the last page. Tapping it opens
 * HomeActivity and finishes the host activity. The inflated root view is cached in the fragment,
 * so later onCreateView calls detach it from its old parent and return it without reinitializing.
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
import com.norreza.epwk_lib.R;

public class GuidePageFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private int backgroundRes;
	private int position;

	private ImageView imageView;
	private ImageView enterButton;


	/**
	 * The fields are stored in the arguments, so they are restored if the system recreates the
	 * fragment.
	 */
	public static GuidePageFragment newInstance(int backgroundRes, int position){
		GuidePageFragment pageFragment = new GuidePageFragment();
		Bundle args = new Bundle();
		args.putInt("backgroundRes", backgroundRes);
		args.putInt("position", position);
		pageFragment.setArguments(args);
		return pageFragment;
	}


	private void initView(){
		Bundle args = getArguments();
		// With no arguments, backgroundRes and position stay 0, so the page is treated as position
		// 0.
		if(args != null){
			backgroundRes = args.getInt("backgroundRes");
			position = args.getInt("position");
		}
		imageView = rootView.findViewById(R.id.iv_guide);
		enterButton = rootView.findViewById(R.id.iv_guide_enter);

		imageView.setBackgroundResource(backgroundRes);
		enterButton.setOnClickListener(this);

		// Only the last index of GuideActivity.guideImages shows the button; with three images,
		// only position 2 does.
		if(position == GuideActivity.guideImages.length-1){
			enterButton.setVisibility(View.VISIBLE);
		}else{
			enterButton.setVisibility(View.GONE);
		}

	}


	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), HomeActivity.class));
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_guide_page, null);
			rootView.findViewById(R.id.main);
			initView();
		}else{
            // A view can have only one parent, so the cached root is removed from its previous
            // container before being returned; any exception here, such as a null parent, is
            // caught and ignored.
            try {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }catch (Exception e){
            }

		}


		return rootView;
	}
}
