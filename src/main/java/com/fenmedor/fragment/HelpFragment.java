/*
 * Help screen with a title, a FAQ row and a back arrow. The fragment is itself the click listener
 * for the FAQ row, which opens a fixed web page in whatever app handles viewing it. The back
 * arrow, set up with its own listener, swaps in BookRideFragment, shows the action bar, unlocks
 * the drawer and hides this screen's toolbar.
 */
package com.fenmedor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.customview.CustomTextView;

public class HelpFragment extends Fragment implements View.OnClickListener{

	public  final static String TAG=HelpFragment.class.getSimpleName();
	private RelativeLayout llFAQ, llsupport;
	private ImageButton arrow;
	private TextView txtlocnm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.help_fragment, container,
				false);
		// Locked closed while help shows; in this fragment only the back arrow handler unlocks it.
		MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Final so the back arrow listener can hide it.
		final Toolbar toolbar=(Toolbar)rootView.findViewById(R.id.my_awesome_toolbar);
		arrow=(ImageButton)rootView.findViewById(R.id.imageButton);
		
		txtlocnm = (TextView) rootView.findViewById(R.id.txtlocnm);
		txtlocnm.setText("HELP");
        CustomTextView.applyFont(getActivity(), txtlocnm, "IMPACT.TTF");
        txtlocnm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		llFAQ =(RelativeLayout)rootView.findViewById(R.id.llFAQ);
		llFAQ.setOnClickListener(this);
		
		arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Tag for the new fragment, so it can be found later as BookRideFragment.TAG.
				String TAG=BookRideFragment.TAG;
				Fragment fragment = new  BookRideFragment();
		        FragmentTransaction mttransaction = getFragmentManager().beginTransaction();
		        mttransaction.replace(R.id.frame_container, fragment,TAG);
		        mttransaction.commit();
		     	((ActionBarActivity) getActivity()).getSupportActionBar().show();
				MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				// The same value the back arrows of AllRidesFragment and EditProfileFragment
				// store.
				MenuDrawerActivity.currentFragment=5;
				toolbar.setVisibility(View.INVISIBLE);
			}
		});
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the FAQ row is registered with this listener, so any other id falls to the default
		// and does nothing.
		switch (v.getId()) {

		case R.id.llFAQ:
			Uri uri = Uri.parse("http://www.ridehail.example/faq");
			// startActivity throws ActivityNotFoundException if no installed app can view the
			// address.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
	
		default:
			break;

		}
	}

}
