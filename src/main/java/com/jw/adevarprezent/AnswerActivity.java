/*
 * Lists the questions filed under one category and opens the one the user taps. onCreate opens the
 * bundled SQLite file through DataBaseHelper, reads the category name and id from the launching
 * Intent and starts GetQuestions. That task fetches the category's question ids and numbers them
 * 0..n-1 in offline_IDs. getdata then looks up each id's text, adding the text to ques_list_array
 * for display and a text-to-id entry to offline_data. A tap reads the text at the tapped position
 * and passes its id to FinalAnswerActivity; the helper is closed once the list is built.
 */
package com.jw.adevarprezent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnswerActivity extends Activity {

	DataBaseHelper myDbHelper;
	TextView zero_records;
	ListView listview_offline;
	/**
	 * Reassigned for every id in getdata; holds the first two columns of that id's question row.
	 */
	HashMap<Object, Object> get_questions = new HashMap<Object, Object>();
	/**
	 * Replaced by the LinkedHashMap from getQuestions_IDS, so its keys iterate in the query's
	 * q_id-descending order.
	 */
	HashMap<Object, Object> get_quest_IDs = new HashMap<Object, Object>();
	ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
	/**
	 * Question texts in display order, and also the adapter's backing list, so a list position
	 * indexes straight into it.
	 */
	ArrayList<String> ques_list_array = new ArrayList<String>();
	ArrayList<String> ques_list_array2 = new ArrayList<String>();
	String[] values;
	/**
	 * Question text to id. If two questions share the same text, the later put wins, so both rows
	 * open that id.
	 */
	HashMap<String, String> offline_data = new HashMap<String, String>();
	ArrayAdapter<String> adapter;
	String val, key;
	TextView categoryName;
	ListView listView;
	String name, cat_id;
	
	LinearLayout linear_layout;
	
	/**
	 * Position index to id key, filled with keys 0, 1, 2 and so on in the order get_quest_IDs
	 * iterates.
	 */
	HashMap<Integer, String> offline_IDs = new HashMap<Integer, String>();
	HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		
		linear_layout=(LinearLayout)findViewById(R.id.linear_layout);
		linear_layout.setBackgroundColor(Color.WHITE);
		listview_offline = (ListView) findViewById(R.id.offline_list);
		listview_offline.setBackgroundColor(Color.WHITE);
		
		zero_records = (TextView) findViewById(R.id.zero_records);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The constructor already copies the bundled file when it is missing and opens it when it
		// exists; an IOException from it is only printed here.
		try {
			myDbHelper = new DataBaseHelper(this);

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		try {

			// Does nothing when the file already exists, so repeating it after the constructor
			// costs only a file check.
			myDbHelper.createdatabase();

		} catch (IOException ioe) {

			// Turns the checked exception into an Error, which ends the app instead of showing an
			// empty list.
			throw new Error("Unable to create database");

		}

		try {

			// Still needed after a fresh copy, because the constructor's copy path leaves the file
			// unopened; when it is already open this returns at once.
			myDbHelper.opendatabase();

		} catch (SQLException sqle) {

			throw sqle;

		}
		categoryName = (TextView) findViewById(R.id.cat_name);
		Intent i = getIntent();
		name = i.getStringExtra("Name");
		// Despite its key, this extra carries the category id that getQuestions_IDS filters on.
		cat_id = getIntent().getStringExtra("Question_id");
		categoryName.setText(name);

		listview_offline.setVisibility(View.VISIBLE);
		// Database reads run off the UI thread; the views are touched only in onPostExecute.
		new GetQuestions().execute();

		listview_offline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is valid in ques_list_array because that same list backs the
				// adapter.
				String ItemValue = ques_list_array.get(position);

				// The id comes from the in-memory map, so taps still work after the helper was
				// closed in onPostExecute.
				String q_id = offline_data.get(ItemValue);

				Intent i = new Intent(AnswerActivity.this,
						FinalAnswerActivity.class);
				i.putExtra("question_id", q_id);
				i.putExtra("question", "question");
				startActivity(i);

			}

		});

	}

	/**
	 * Copies the map into a new LinkedHashMap whose keys follow their natural order; the values
	 * are unchanged. For example, keys {2, 0, 1} come out as 0, 1, 2. getdata applies it to
	 * offline_IDs, so that position z maps to the z-th id from the query.
	 */
	public static <K extends Comparable, V extends Comparable> Map<K, V> sortByKeys(
			Map<K, V> map) {
		List<K> keys = new LinkedList<K>(map.keySet());
		Collections.sort(keys);

		// LinkedHashMap will keep the keys in the order they are inserted
		// which is currently sorted on natural ordering
		Map<K, V> sortedMap = new LinkedHashMap<K, V>();
		for (K key : keys) {
			sortedMap.put(key, map.get(key));
		}

		return sortedMap;
	}

	/**
	 * The Boolean result carries nothing: doInBackground returns null on every path, and
	 * onPostExecute decides from the list size alone.
	 */
	private class GetQuestions extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Clears the display list before refilling it.
			ques_list_array.clear();
			get_quest_IDs.clear();
			int k = 0;
			try {

				get_quest_IDs = myDbHelper.getQuestions_IDS(cat_id);

				if (get_quest_IDs.size() != 0) {
					Iterator itr = get_quest_IDs.keySet().iterator();
					for (int i = 0; itr.hasNext(); i++) {

						String key = (String) itr.next();
						// k counts from 0, so ids "9", "7", "4" in iteration order become {0:"9",
						// 1:"7", 2:"4"}.
						offline_IDs.put(k, key);
						k++;

					}

				}

				if (offline_IDs.size() != 0) {
					// getdata uses only the length of this array; the ids themselves are read
					// again from offline_IDs.
					String[] arr = new String[offline_IDs.size()];
					for (int i = 0; i < offline_IDs.size(); i++) {
						arr[i] = offline_IDs.get(i).toString();
					}

					getdata(arr);
				}

				return null;

			} catch (Exception e1) {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// No questions found: the list is hidden and the zero_records text is shown in its
			// place.
			if (ques_list_array.size() == 0) {
				listview_offline.setVisibility(View.GONE);
				zero_records.setVisibility(View.VISIBLE);
			} else {

				// Each row inflates listlayout and puts the question text into its R.id.label
				// view.
				adapter = new ArrayAdapter<String>(AnswerActivity.this,
						R.layout.listlayout, R.id.label, ques_list_array);

				listview_offline.setAdapter(adapter);

			}
			// The only database use is the load above, so the helper is closed once the list is on
			// screen.
			myDbHelper.close();

		}

	}

	@SuppressLint("NewApi")
	public void getdata(String[] arr) {
		// Lookups by z = 0..n-1 therefore follow the query's q_id-descending order. For {0:"9",
		// 1:"7"}, id 9 is fetched first and id 7 second.
		Map<Integer, String> Sort_Q_IDs = sortByKeys(offline_IDs);

		for (int z = 0; z < arr.length; z++) {
			// getQuestions returns the first two columns of the matching row, which this code
			// reads as id to question text.
			get_questions = myDbHelper.getQuestions(Sort_Q_IDs.get(z)
					.toString());

			if (get_questions.size() != 0)
			{

				Iterator itr = get_questions.keySet().iterator();
				for (int i = 0; itr.hasNext(); i++) {

					String key = (String) itr.next();
					String val = (String) get_questions.get(key);

					// Rows whose id or text is empty are left out of both the list and the lookup
					// map.
					if (!val.isEmpty() && !key.isEmpty()) {
						offline_data.put(val, key);
						ques_list_array.add(val);
					}

				}

			}
		}
	}

	@Override
	public void onBackPressed() {

		// Same effect as the on-screen back button: the activity finishes.
		Log.d("CDA", "onBackPressed Called");
		finish();

	}

}
