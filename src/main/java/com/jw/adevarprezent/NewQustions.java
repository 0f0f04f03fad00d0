/*
 * Lists up to 50 new questions read from the local database and opens the answer screen for the
 * tapped one. onCreate binds the views and listeners, then starts GetQuestions. GetQuestions
 * creates and opens the database on the UI thread, copies questions into ques_list_array in the
 * background, then either shows the empty label or binds the list and closes the helper. The click
 * handler indexes ques_list_array by position, so it relies on the adapter being built over that
 * same list.
 */
package com.jw.adevarprezent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class NewQustions extends Activity {
	DataBaseHelper myDbHelper;
	ListView listview_offline;
	TextView no_records;
	TextView categoryName;
	ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
	HashMap<Object, Object> get_questions = new HashMap<Object, Object>();
	HashMap<Object, Object> get_quest_IDs = new HashMap<Object, Object>();
	HashMap<Integer, String> getdata_map = new HashMap<Integer, String>();
	ArrayList<String> ques_list_array = new ArrayList<String>();
	ArrayList<String> ques_list_array2 = new ArrayList<String>();
	HashMap<String, String> offline_data = new HashMap<String, String>();
	HashMap<Integer, String> offline_IDs = new HashMap<Integer, String>();
	ArrayAdapter<String> adapter;
	String[] values;
	String ids;
	String name;
	String key;
	String val;
	HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_questions);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		no_records = (TextView) findViewById(R.id.no_records);
		listview_offline = (ListView) findViewById(R.id.list_offline);
		categoryName = (TextView) findViewById(R.id.cat_name);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewQustions.this,QuestionsAnswers.class);
				// Finishing before starting QuestionsAnswers removes this screen from the back
				// stack, so backing out of QuestionsAnswers does not land here again.
				NewQustions.this.finish();
				startActivity(intent);
			}
		});

		new GetQuestions().execute();
		
		listview_offline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String question = ques_list_array.get(position);
				Intent i = new Intent(NewQustions.this,
						FinalAnswerActivity.class);
			
				// The id is fixed at "0", so the question text is the only extra that identifies
				// the tapped item.
				i.putExtra("question_id","0");
				i.putExtra("question", question);
				startActivity(i);
			}

		});


	}

	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		// Unlike the on-screen back button, this only closes the screen and opens nothing new.
		finish();
	}

	private class GetQuestions extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			try {
				myDbHelper = new DataBaseHelper(NewQustions.this);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			try {
				myDbHelper.createdatabase();
			} catch (IOException ioe) {
				// onPreExecute runs on the UI thread, so this Error is not caught and stops the
				// app.
				throw new Error("Unable to create database");
			}

			try {
				myDbHelper.opendatabase();
			} catch (SQLException sqle) {

				throw sqle;

			}
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Clearing first keeps a repeated run from appending duplicates to the list the
			// adapter shows.
			ques_list_array.clear();
			get_quest_IDs.clear();
			try {
				getdata_map = myDbHelper.getNewQuestions();
				
				if (getdata_map.size() != 0) {
					// Reads keys 0 upward and stops at 50; a map of 80 rows yields keys 0 to 49.
					for (int k = 0; k < 50 && k < getdata_map.size(); k++) {
						ques_list_array.add(getdata_map.get(k));
						
					}
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// Emptiness is judged from the map, not from ques_list_array.
				if (getdata_map.size() == 0) {
					listview_offline.setVisibility(View.GONE);
					no_records.setVisibility(View.VISIBLE);
				} else {
					adapter = new ArrayAdapter<String>(NewQustions.this,
							R.layout.listlayout, R.id.label, ques_list_array);
					listview_offline.setAdapter(adapter);
				}
			} catch (Exception e) {
				Log.i("NewQuestions: Exception 2", e.toString());
			}

			// The adapter already holds ques_list_array, so closing the helper here does not empty
			// the list.
			myDbHelper.close();
		}
	}
}
