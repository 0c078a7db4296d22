/*
 * Turns typed text into place suggestions and a picked suggestion into coordinates and an address
 * for the caller. Each text change cancels the previous search and starts a PlacesTask, whose
 * predictions replace the two parallel lists descriptions and placeIds through showPlaces. Tapping
 * a row starts a PlaceDetailsTask with that row's place id; its result is set with RESULT_OK
 * before the activity finishes, while a failed lookup shows a toast and leaves the screen open.
 */
package in.zendavan.locationplacesautocomplete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selreno.asynctask.ServiceHandler;
import com.fenmedor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Place search: the rider types, the place search web service lists matching places, and the one
 * picked is returned (RESULT_OK) with its "placelati", "placelongi" and "address".
 */
public class Autocompletetextview extends Activity {

	private static final String PLACE_API = "https://maps.googleapis.com/maps/api/place";
	private EditText edtPlace;
	private ListView lvPlaces;
	/**
	 * descriptions is the list the adapter displays and placeIds holds the id for the same index;
	 * showPlaces is the one place both change, and it refills them together so a row position
	 * always maps to its place id.
	 */
	private ArrayList<String> descriptions = new ArrayList<String>();
	private ArrayList<String> placeIds = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * The latest search, kept so the next keystroke can cancel it.
	 */
	private PlacesTask placesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autocomplete);
		edtPlace = (EditText) findViewById(R.id.edtPlace);
		lvPlaces = (ListView) findViewById(R.id.lvPlaces);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, descriptions);
		lvPlaces.setAdapter(adapter);

		edtPlace.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// only the answer to the latest text is listed
				if (placesTask != null) {
					// cancel(true) keeps onPostExecute from running for that task, so a slow
					// answer for older text cannot overwrite newer suggestions, even if its
					// request still completes.
					placesTask.cancel(true);
				}
				String text = s.toString().trim();
				// Empty or whitespace-only text clears the list without sending a request.
				if (text.length() == 0) {
					showPlaces(new ArrayList<String>(), new ArrayList<String>());
				} else {
					placesTask = new PlacesTask();
					placesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
				}
			}
		});

		lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes placeIds, which matches the tapped row because both lists were
				// filled in the same loop.
				new PlaceDetailsTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, placeIds.get(position));
			}
		});
	}

	private void showPlaces(ArrayList<String> newDescriptions,
			ArrayList<String> newPlaceIds) {
		descriptions.clear();
		descriptions.addAll(newDescriptions);
		placeIds.clear();
		placeIds.addAll(newPlaceIds);
		// The lists are changed in place because the adapter holds descriptions itself; assigning
		// a new list to the field would leave the adapter showing the old one.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the predictions of the place search for the text, or null when there is no answer.
	 */
	private class PlacesTask extends AsyncTask<String, Void, JSONArray> {

		@Override
		protected JSONArray doInBackground(String... params) {
			try {
				ServiceHandler sh = new ServiceHandler(Autocompletetextview.this);
				String jsonStr = sh.makeServiceCall(PLACE_API
						+ "/autocomplete/json?input=" + Uri.encode(params[0]),
						ServiceHandler.GET);
				if (jsonStr != null) {
					return new JSONObject(jsonStr).getJSONArray("predictions");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONArray predictions) {
			super.onPostExecute(predictions);
			// A failed search keeps the previous suggestions on screen.
			if (predictions == null) {
				return;
			}
			ArrayList<String> newDescriptions = new ArrayList<String>();
			ArrayList<String> newPlaceIds = new ArrayList<String>();
			for (int i = 0; i < predictions.length(); i++) {
				JSONObject p = predictions.optJSONObject(i);
				// An entry that is not an object is skipped in both lists at once, keeping their
				// indexes aligned; a missing description or place_id becomes an empty string.
				if (p != null) {
					newDescriptions.add(p.optString("description"));
					newPlaceIds.add(p.optString("place_id"));
				}
			}
			showPlaces(newDescriptions, newPlaceIds);
		}
	}

	/**
	 * Looks up the address and position of the picked place and returns them to the caller.
	 */
	private class PlaceDetailsTask extends AsyncTask<String, Void, Placelatilongi> {

		@Override
		protected Placelatilongi doInBackground(String... params) {
			try {
				ServiceHandler sh = new ServiceHandler(Autocompletetextview.this);
				String jsonStr = sh.makeServiceCall(PLACE_API
						+ "/details/json?placeid=" + Uri.encode(params[0]),
						ServiceHandler.GET);
				if (jsonStr != null) {
					// A missing result, geometry, location, lat, lng or formatted_address throws,
					// and the catch turns it into null.
					JSONObject result = new JSONObject(jsonStr).getJSONObject("result");
					JSONObject location = result.getJSONObject("geometry")
							.getJSONObject("location");
					return new Placelatilongi(location.getDouble("lat"),
							location.getDouble("lng"),
							result.getString("formatted_address"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Placelatilongi place) {
			super.onPostExecute(place);
			// On failure the list stays, so the rider can pick again.
			if (place == null) {
				Toast.makeText(Autocompletetextview.this, R.string.please_try_again,
						Toast.LENGTH_SHORT).show();
				return;
			}
			double latitude = place.getPlace_latitude();
			double longitude = place.getPlace_longitude();
			Intent data = new Intent();
			data.putExtra("placelati", latitude);
			data.putExtra("placelongi", longitude);
			data.putExtra("address", place.getFormatted_address());
			// Coordinates go back as double extras and the address as a string extra.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
