/*
 * Screen listing the signed-in customer's rides. The rides last fetched live in a static list, so
 * a new view shows them at once; then, if a connection is found,
 * GetCustomerJourneryRecordsAsynctask loads the rides for the user id stored in preferences and a
 * fresh MyRidesAdapter replaces the old one. The task is cancelled on pause and on destroy. While
 * this screen shows, the menu drawer is locked closed; the back arrow swaps in BookRideFragment
 * and unlocks it.
 */
package com.fenmedor.fragment;

import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selreno.asynctask.GetCustomerJourneryRecordsAsynctask;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.adapters.MyRidesAdapter;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.objects.Ride;

import java.util.ArrayList;

public class AllRidesFragment extends Fragment 
{
	public final static String TAG=AllRidesFragment.class.getSimpleName();
	private MyRidesAdapter adapter;//to hold custom adapter
	private ListView lvMyRides;
	/**
	 * Static, so it outlives each fragment instance and is shared by all of them.
	 */
	private static ArrayList<Ride> rides = new ArrayList<Ride>();//Complete Ride List
	public static final String ARG_PAGE = "ARG_PAGE";
	/**
	 * Puts the page number in the arguments under ARG_PAGE.
	 */
	public static AllRidesFragment newInstance(int page) {
		
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		AllRidesFragment fragment = new AllRidesFragment();
		fragment.setArguments(args);
		return fragment;
	}



	private ImageButton arrow;
	private View emptyView;
	private TextView locationname;
	private DrawerLayout mdrawerLayout;
	private TextView locname;
	private AsyncTask<Void, Void, ArrayList<Ride>> asyncTask;

	/**
	 * cancel(true) may interrupt the background work, and a cancelled AsyncTask calls onCancelled
	 * instead of onPostExecute, so no list update follows.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (asyncTask != null)
			asyncTask.cancel(true);
	}
	
	@Override
	public void onPause() {
		// The fetch starts only in onCreateView, so a pause that keeps the view leaves it
		// cancelled until the view is built again.
		super.onPause();
		if (asyncTask != null)
			asyncTask.cancel(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview=inflater.inflate(R.layout.allrides, container, false);
		
		lvMyRides=(ListView)rootview.findViewById(R.id.lvMyRides);
		emptyView=rootview.findViewById(android.R.id.empty);
		
		
		// Relies on the static drawer in MenuDrawerActivity being set before this view is created.
		MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		locationname=(TextView)rootview.findViewById(R.id.txtlocnm);
		
		locationname.setText(getResources().getString(R.string.MYRIDES));
        CustomTextView.applyFont(getActivity(), locationname, "IMPACT.TTF");
        locationname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		final Toolbar toolbar=(Toolbar)rootview.findViewById(R.id.my_awesome_toolbar);
		arrow=(ImageButton)rootview.findViewById(R.id.imageButton);
		
		
		
//Click listener for back image button
		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag for the new fragment, shadowing this class's TAG, so it can be found later
				// as BookRideFragment.TAG.
				String TAG=BookRideFragment.TAG;
				Fragment fragment = new  BookRideFragment();
		        FragmentTransaction mttransaction = getFragmentManager().beginTransaction();
		        mttransaction.replace(R.id.frame_container, fragment,TAG);
		        mttransaction.commit();
		     	((ActionBarActivity) getActivity()).getSupportActionBar().show();
				MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				toolbar.setVisibility(View.INVISIBLE);
				// The same value that the back arrows of EditProfileFragment and HelpFragment
				// store.
				MenuDrawerActivity.currentFragment=5;
	}
}); 
		
		
		// On the first visit the static list is empty, so no adapter or empty view is set until
		// the fetch returns.
		if(rides != null && rides.size() != 0){
			adapter = new MyRidesAdapter(getActivity(),R.layout.my_ride_list_item,rides);
			lvMyRides.setAdapter(adapter);
			lvMyRides.setEmptyView(emptyView);
		}
		
		
		// Falls back to 0 when no user id has been saved.
		int id=getActivity().getSharedPreferences("CustomerRegistrationData",
				  Context.MODE_PRIVATE).getInt("userid", 0);//Getting User id from SharedPreferences
		boolean checkConnection = new ApplicationUtility()
				.checkConnection(getActivity());

		if (checkConnection) {
		// Subclassed in place so the result goes straight into this fragment's list.
		asyncTask=	new GetCustomerJourneryRecordsAsynctask(getActivity(),id) {
				@Override
				protected void onPostExecute(ArrayList<Ride> result) {
					super.onPostExecute(result);
					
					// A null result changes nothing here, leaving the cached list on screen.
					if(result !=null){
						try {
							// Dismiss may throw once the dialog's window is gone; any exception is
							// dropped and pDialog is cleared either way.
							if (pDialog != null && pDialog.isShowing()) {
								pDialog.dismiss();
							}
						} catch (IllegalArgumentException ignore) {

						} catch (Exception ignore) {

						} finally {
							pDialog = null;
						}
						// clone makes a shallow copy, so the static cache holds its own list
						// object while the Ride objects are shared with the result.
						rides = (ArrayList<Ride>) result.clone();
						if(rides != null){
							// A new adapter each time, since MyRidesAdapter keeps the list
							// reference it was built with.
							adapter = new MyRidesAdapter(getActivity(),R.layout.my_ride_list_item,rides);
							lvMyRides.setAdapter(adapter);
							lvMyRides.setEmptyView(emptyView);
						}
					}
				}

			};
			// Runs on the shared thread pool, so it does not wait behind other AsyncTasks on the
			// default serial executor.
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}  else {
			// Offline, only a toast is shown and any cached list stays on screen.
			Toast.makeText(getActivity(), R.string.no_connection,
					Toast.LENGTH_LONG).show();
	}
		
		
		return rootview;
	}

}
