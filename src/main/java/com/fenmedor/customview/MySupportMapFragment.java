package com.fenmedor.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * SupportMapFragment whose map sits in a TouchableWrapper, so a listener hears when the user has
 * dragged the map.
 */
public class MySupportMapFragment extends SupportMapFragment {

	private TouchableWrapper mTouchView;
	private ScrollViewListener scrollViewListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View mapView = super.onCreateView(inflater, parent, savedInstanceState);
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mapView);
		mTouchView.setScrollViewListener(scrollViewListener);
		return mTouchView;
	}

	/**
	 * Kept here too, so a listener set before the view exists reaches the wrapper.
	 */
	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
		if (mTouchView != null) {
			mTouchView.setScrollViewListener(listener);
		}
	}
}
