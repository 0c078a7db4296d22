/*
 * Feeds a ListView with one row per Ride, showing the request time with the pickup address and,
 * separately, the request date, on a background shade that alternates by position. Rows are
 * recycled through a ViewHolder kept in each view's tag, and tapping a row opens
 * RideDetailsActivity for that ride. RideList keeps the caller's own list reference, so getCount,
 * getItem and getView read whatever that list holds at the time they run.
 */
package com.fenmedor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedor.R;
import com.fenmedor.RideDetailsActivity;
import com.fenmedor.objects.Ride;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyRidesAdapter extends BaseAdapter {
	
private ArrayList<Ride> RideArrayList = new ArrayList<Ride>();//Complete Ride List
private int Resource;// Getting row item layout 
private LayoutInflater vi;// inflates row layouts
private ArrayList<Ride> RideList;// to retrieve values 
public FragmentActivity context;// to get context from activity
/**
 * Row shades, picked by position modulo their count.
 */
private int[] colors = new int[] { 0x30BDC3C7, 0x30ECF0F1 };

	public MyRidesAdapter(FragmentActivity context,	int resource,ArrayList<Ride> RideList) {
		this.context = context;
		this.RideList = RideList;
		
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		RideArrayList.addAll(RideList);
	}

	/* private view holder class */
	private class ViewHolder {
		/**
		 * Looked up once when a row is inflated, then reused through the tag when the view is
		 * recycled.
		 */
		public TextView tvMyRide,tvDay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		// Final so the click listener below captures the ride for this position.
		final Ride rowRide = RideList.get(position);

		// A null convertView means no recycled row is available, so one is inflated and its holder
		// attached; otherwise the holder stored at that earlier inflation is read back.
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.tvMyRide = (TextView) v.findViewById(R.id.tvMyRide);
			holder.tvDay = (TextView) v.findViewById(R.id.tvDay);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// With two shades, position 0 gets the first, 1 the second and 4 the first again.
		int colorPos = position % colors.length;
		v.setBackgroundColor(colors[colorPos]);
		
		holder.tvMyRide.setText(FormateTime(rowRide.getRequesteddatetime()) + " from "
				+ rowRide.getSetpickuplocation_address());
		holder.tvDay.setText(FormateDate(rowRide.getRequesteddatetime()));

		// The listener below is replaced on every bind, so a recycled row opens the ride it now
		// shows, not the one it showed before.
		v.setClickable(true);
		
		//Click listener for single row
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, RideDetailsActivity.class);
				// putExtra with a Ride compiles only if Ride is Serializable or Parcelable.
				i.putExtra("ride_details", rowRide);
				context.startActivity(i);
			}
		});
		return v;
	}

	@Override
	public int getCount() {
		return RideList.size();
	}

	@Override
	public Object getItem(int position) {
		return RideList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// indexOf compares with equals, so this returns the position itself unless an earlier
		// entry is equal, in which case it returns that earlier index.
		return RideList.indexOf(getItem(position));
	}
	
	/**
	 * Turns "03/05/2015 02:30:00 PM" into "05,Mar 2015"; the month name follows the default
	 * locale. Text in another form comes back as it is.
	 */
	public String FormateDate(String time)
	{
		// The input pattern is read in the default locale, so the AM/PM text must match that
		// locale's markers for the parse to succeed.
		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		SimpleDateFormat output = new SimpleDateFormat("dd,MMM yyyy");
		Date date = null;
		try {
			date = input.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		String formatted = output.format(date);
		return formatted;
		
	}
	
	/**
	 * Turns "03/05/2015 02:30:00 PM" into "02:30 PM". Text in another form comes back as it is.
	 */
	public String FormateTime(String time)
	{
		// Both patterns use hh with a, a 12-hour clock with its marker, and parse and format share
		// the default time zone, so the clock time is not shifted.
		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		SimpleDateFormat output = new SimpleDateFormat("hh:mm a");
		Date date = null;
		try {
			date = input.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		String formatted = output.format(date);
		return formatted;
		
	}
	
}
