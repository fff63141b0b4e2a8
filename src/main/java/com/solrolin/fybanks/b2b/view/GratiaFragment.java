/*
 * A stateless fragment whose view is just the fragment_gratia layout.
 */
package com.solrolin.fybanks.b2b.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrolin.fybanks.b2b.R;

/**
 * 积分商城的优惠（gratia）页，显示布局fragment_gratia
 */
public class GratiaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to container to the fragment manager.
		return inflater.inflate(R.layout.fragment_gratia, container, false);
	}
}
