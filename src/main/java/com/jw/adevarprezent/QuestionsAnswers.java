/*
 * Shows a sorted list of category names read from a local database, and opens an answer screen for
 * the tapped name. At each start it checks a revision flag and a stored date in a private
 * preferences file. If the flag is missing, or three or more calendar days have passed, and a
 * network is up, it runs UpdateDatabase: the newest ids and question count held locally go to a
 * webservice, and the returned rows are written back through DataBaseHelper. GetCategories fills
 * the list in the background at every start. UpdateDatabase ends by restarting the activity so the
 * list reloads. Without a network, a dialog offers the system settings.
 */
package com.jw.adevarprezent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionsAnswers extends Activity{
	ListView listview_offline;
	HashMap<String, String> map;
	HashMap<String, String> webservice_map;
	/**
	 * Counts update responses whose three arrays were all empty; any nonzero value makes
	 * UpdateDatabase show the up-to-date toast. A restarted activity is a new instance, so it
	 * starts again at 0.
	 */
	int up_to_date = 0;

	ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
	/**
	 * GetCategories adds the shared cat_id_data map once per listed category, so every entry is
	 * that same map.
	 */
	ArrayList<HashMap<String, String>> category1 = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled from Get_Category: keys are used as category ids, values as the names shown in the
	 * list.
	 */
	HashMap<Object, Object> categories = new HashMap<Object, Object>();
	HashMap<Object, Object> cat_id = new HashMap<Object, Object>();
	HashMap<Object, Object> question_id = new HashMap<Object, Object>();
	HashMap<Object, Object> question_count = new HashMap<Object, Object>();
	HashMap<String, String> data = new HashMap<String, String>();
	/**
	 * These id lists are appended on each get_*_FromDatabase call and never cleared, so index 0
	 * stays the first key from the first call in this instance.
	 */
	List<String> cat_id_list = new ArrayList<String>();
	List<String> QUESTION_ID_list = new ArrayList<String>();
	List<String> QUESTION_ID_COUNT_list = new ArrayList<String>();

	HashMap<String, String> webservice1_map;
	ArrayList<HashMap<String, String>> webservice_category = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_hits = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_category_questions = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_questions = new ArrayList<HashMap<String, String>>();
 

	HashMap<String, String> webservice_map2;
	HashMap<String, String> webservice_map3;
	HashMap<String, String> webservice_map4;
	/**
	 * Default preferences of the app; the editor made from it can be replaced in onCreate by an
	 * editor of the BiblePref file.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editor2;

	/**
	 * Activity-level helper opened by UpdateDatabase and read by the get_*_FromDatabase methods;
	 * GetCategories keeps a separate one.
	 */
	DataBaseHelper myDbHelper;

	int question_id_count;
	String last_question_id, last_cat_id, status;

	/**
	 * Backing list of the adapter; after sorting, its order matches list positions, which the item
	 * click handler relies on.
	 */
	ArrayList<String> ques_list_array = new ArrayList<String>();

	ArrayAdapter<String> adapter;
	String[] values, questions_array;
	SharedPreferences sharedpreferences;
	Button MorePopular, NewQuestions;
	ImageButton update_button;
	/**
	 * Maps a shown name back to its category id; if two ids share a name, the last one put wins,
	 * though the name is listed twice.
	 */
	HashMap<String, String> cat_id_data;
	TextView empty_rec;
	LinearLayout linear_layout;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting a window feature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Keeps the display awake only while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_questions_answers);
		listview_offline = (ListView) findViewById(R.id.list_offline);
		listview_offline.setBackgroundColor(Color.WHITE);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		update_button = (ImageButton)findViewById(R.id.update);
		MorePopular = (Button) findViewById(R.id.most_popular);
		NewQuestions = (Button) findViewById(R.id.new_questons_);
		empty_rec = (TextView)findViewById(R.id.empty_rec);
		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		linear_layout.setBackgroundColor(Color.WHITE);

		prefs = PreferenceManager.getDefaultSharedPreferences(QuestionsAnswers.this);
		editor = prefs.edit();
		
		//Shared preferences holding the revision flag and the date of the last update.
		 sharedpreferences = getSharedPreferences("BiblePref", Context.MODE_PRIVATE);
		// A null revision means no update has been started yet, either on a first run or after
		// starting offline.
		if (sharedpreferences.getString("revision", null) == null) 
		{ 
			//No revision stored yet: fetch the data from the webservice if a network is available.
			if (isNetworkAvailable()) 
			{
				 // execute returns at once, so revision and r_date are committed before the update
				 // finishes, whether or not it later succeeds.
				 new UpdateDatabase().execute();
				String date = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());
				 //Store the revision flag and the date of this update.
				 editor = sharedpreferences.edit();
				 editor.putString("revision", "1");
				 editor.putString("r_date", date); 
				 editor.commit();
			} 
			else 
			{
				//Keep the revision at null so that the next start tries to fetch the data again.
				editor = sharedpreferences.edit();
				editor.putString("revision", null); 
				editor.commit();
				Toast.makeText(getApplicationContext(), "No Network Available",
						Toast.LENGTH_SHORT).show();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						QuestionsAnswers.this);
				alertDialogBuilder
						.setTitle("No Network Connection to Update Bible Answers. OPEN INTERNET SETTINGS");

				// set dialog buttons
				alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent dialogIntent = new Intent(
										android.provider.Settings.ACTION_SETTINGS);
								// Starts the settings screen as a new task.
								dialogIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(dialogIntent);
							}
						})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();
			}
		}
	
		// Also reached right after the first-run branch; r_date is then today, so diff is 0 and no
		// second update starts.
		if (sharedpreferences.getString("r_date", null) != null) 
		{
			Log.d("diff update" , "reached");
			
			SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
			  String current_date = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());

			try {
				
				// A stored string not in yyyy-MM-dd form throws ParseException, which is only
				// printed, so no update starts.
				Date last_revision_date = myFormat.parse(sharedpreferences.getString("r_date", null));
				Date current_revision_date =  myFormat.parse(current_date);
								
				// Both dates are cut to midnight and counted day by day; a stored Monday and a
				// current Thursday give 3, which meets the threshold.
				long diff = daysBetween(last_revision_date, current_revision_date);
				
				// update again once at least three days have passed
				if( (diff == 3) || ((diff > 3)) )
				{
		
				if (isNetworkAvailable()) 
				{
					// Resetting r_date to today makes the next automatic update wait another three
					// days; the revision flag is left as it is.
					new UpdateDatabase().execute();
					
					String date = new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date());
					editor = sharedpreferences.edit();
					editor.putString("r_date", date); 
					editor.commit();
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "No Network Available",
							Toast.LENGTH_SHORT).show();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							QuestionsAnswers.this);
					alertDialogBuilder
							.setTitle("No Network Connection to Update Bible Answers. OPEN INTERNET SETTINGS");

					// set dialog buttons
					alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									Intent dialogIntent = new Intent(
											android.provider.Settings.ACTION_SETTINGS);
									dialogIntent
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(dialogIntent);
								}
							})

					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show alert
					alertDialog.show();
				}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		MorePopular.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QuestionsAnswers.this,
						MostPopular.class);
				// Finishing before starting the next screen keeps this one off the back stack.
				finish();
				startActivity(intent);
			}
		});

		NewQuestions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QuestionsAnswers.this,
						NewQustions.class);
				finish();
				startActivity(intent);
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// Runs on every start, including the restart that follows an update, so the list always
		// reflects the database at that point.
		new GetCategories().execute();
		
 
		listview_offline.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// position indexes the sorted ques_list_array, the same list the adapter shows.
				String name = ques_list_array.get(position);
				 String category_id = cat_id_data.get(name);
				Intent i = new Intent(QuestionsAnswers.this, AnswerActivity.class);
				// The category id travels under the key Question_id; AnswerActivity reads it by
				// that key.
				i.putExtra("Question_id", category_id);
				i.putExtra("Name", name);
				startActivity(i);
			}
		});
		

	   //Click on update_Button symbol.
		update_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A manual update also resets r_date to today, restarting the three-day wait, but
				// does not set the revision flag.
				if (isNetworkAvailable()) {// true
			         new UpdateDatabase().execute();
					 String date = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
			sharedpreferences = getSharedPreferences("BiblePref", Context.MODE_PRIVATE);
		    // A separate editor, so the editor field used later by UpdateDatabase is left
		    // unchanged.
		    editor2 = sharedpreferences.edit();
			editor2.putString("r_date", date); 
			  editor2.commit();
				} else {
					Toast.makeText(getApplicationContext(), "No Network Available",
							Toast.LENGTH_SHORT).show();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							QuestionsAnswers.this);
					alertDialogBuilder
							.setTitle("No Network Connection. OPEN INTERNET SETTINGS");
 
					// set dialog buttons
					alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
 
									Intent dialogIntent = new Intent(
											android.provider.Settings.ACTION_SETTINGS);
									dialogIntent
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(dialogIntent);
								}
							})
 
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show alert
					alertDialog.show();

				}

			}
		});
 
	}

	/**
	 * Steps a midnight copy of the start forward one day at a time until it is no longer before
	 * the end. Equal dates or a start after the end give 0. Example: start at any hour on day N
	 * and end on day N+2 give two steps, so 2. The loop runs once per day, so its cost grows with
	 * the gap.
	 */
	public static long daysBetween(Date startDate, Date endDate) {
		  Calendar sDate = getDatePart(startDate);
		  Calendar eDate = getDatePart(endDate);

		  long daysBetween = 0;
		  while (sDate.before(eDate)) {
		    sDate.add(Calendar.DAY_OF_MONTH, 1);
		    daysBetween++;
		  }
		  return daysBetween;
		}
 
	/**
	 * Zeroes the time fields in the default time zone, so two times on the same local day compare
	 * equal.
	 */
	public static Calendar getDatePart(Date date){
	  Calendar cal = Calendar.getInstance();       // get calendar instance
	  cal.setTime(date);                           // set cal to date
	  cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
	  cal.set(Calendar.MINUTE, 0);                 // set minute in hour
	  cal.set(Calendar.SECOND, 0);                 // set second in minute
	  cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

	  return cal;                                  // return the date part
	}
	 
	
	 /**
	  * True only when there is an active network and it reports connected; needs the network-state
	  * permission.
	  */
	 private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	/**
	 * Loads category names from its own helper off the UI thread, then shows them sorted, or shows
	 * the empty text when there are none.
	 */
	private class GetCategories extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;
		// its own helper: the update task (UpdateDatabase), which may run beside it, uses and closes the activity's
		private DataBaseHelper myDbHelper;

		/**
		 * Runs on the UI thread before the background work. An IOException from the constructor is
		 * only printed, which leaves the helper null. A failed create becomes an Error and a
		 * failed open is rethrown, so either ends the app.
		 */
		protected void onPreExecute() {

			try {
				myDbHelper = new DataBaseHelper(QuestionsAnswers.this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				myDbHelper.createdatabase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			try {
				myDbHelper.opendatabase();
			}

			catch (SQLException sqle) {

				throw sqle;

			}
		}

		@SuppressLint("NewApi")
		protected Boolean doInBackground(Void... arg0) {
			// A fresh map and a cleared list on each run, so names from an earlier load do not
			// linger.
			cat_id_data = new HashMap<String, String>();
			ques_list_array.clear();
  
			try {
				// Any exception here is swallowed; whatever was added before it stays in the list.
				categories = myDbHelper.Get_Category();  
				if(categories.size() != 0)
				{
				Iterator<Object> itr = categories.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					String val = (String) categories.get(key);
					// Rows with an empty name or an empty id are skipped.
					if(!val.isEmpty() && !key.isEmpty()) 
					{
						cat_id_data.put(val, key);
						category1.add(cat_id_data);
						ques_list_array.add(val);
					}
				}	
				}
		
			} 
			catch (Exception e) { 
			}

			// The result is not used; onPostExecute decides only by the list size.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(ques_list_array.size() == 0)
			{
		    	listview_offline.setVisibility(View.GONE);  
		    	empty_rec.setVisibility(View.VISIBLE);
			}
			else
			{ 
		     // Sorts in place with String ordering, which is case-sensitive: all upper-case
		     // initials come before lower-case ones.
		     Collections.sort(ques_list_array);
			adapter = new ArrayAdapter<String>(QuestionsAnswers.this,
					R.layout.listlayout, R.id.label, ques_list_array);
			listview_offline.setAdapter(adapter);
			}
			// Closes only this task's helper; the activity field is left alone.
			myDbHelper.close();
		}
	}
	
	/**
	 * Needs myDbHelper open, as UpdateDatabase prepares it. Returns whatever key the returned
	 * map's key set yields first. No ids means get(0) throws IndexOutOfBoundsException.
	 */
	public String get_questionId_FromDatabase() {

		// here we are retrieving the question ids from the database and
		// returning the first one.
		
		question_id = myDbHelper.get_question_IDs();
		Iterator<Object> itr = question_id.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			QUESTION_ID_list.add(key);

		}
		 
		last_question_id = QUESTION_ID_list.get(0);
		return last_question_id;

	} 

	/**
	 * The count is auto-boxed to Integer and also kept in question_id_count.
	 */
	public Integer get_question_id_count_FromDatabase() { 
		  
		// here we are retrieving the question id count from the database.
		question_id_count = myDbHelper.get_question_IDs_Count();
		return question_id_count;
  
	}

	/**
	 * Same steps as the question id lookup: the first key in the map's iteration order; no ids
	 * means get(0) throws.
	 */
	public String get_catId_FromDatabase() {

		// here we are retrieving the category ids from the database and
		// returning the first one.
		cat_id = myDbHelper.get_cat_IDs();
		Iterator<Object> itr = cat_id.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			cat_id_list.add(key);

		}
		
		last_cat_id = cat_id_list.get(0);

		return last_cat_id;

	}

	/**
	 * Same effect as the back button: this screen just closes.
	 */
	@Override
	public void onBackPressed() {

		finish();
	}
  
	/**
	 * Sends the local newest category id, question id and question count to a webservice, then
	 * writes any returned categories, category-question links and questions into the database. The
	 * progress bar doubles as the result: onPostExecute treats any value other than 100 as
	 * failure. It always ends by closing the helper and restarting the activity.
	 */
	private class UpdateDatabase extends AsyncTask<Void, Void, Boolean> {

		JSONObject json_check;
		JSONArray jsnArray, category_data, category_question_data, question_data;
		private ProgressDialog dialog;
		private ProgressDialog dialog_value;

		/**
		 * A non-cancelable horizontal bar from 0 to 100; doInBackground raises it step by step.
		 */
		protected void onPreExecute() {
			dialog_value = new ProgressDialog(QuestionsAnswers.this);
			dialog_value.setCancelable(false);
			dialog_value
					.setMessage("Loading... Please wait! Updating Database. Please do not close the application while the database is being updated");
			dialog_value.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			dialog_value.setCanceledOnTouchOutside(false);
			dialog_value.setProgress(0);
			dialog_value.setMax(100);
			dialog_value.show();
			try {
				// Assigns the activity field, which the get_*_FromDatabase lookups in
				// doInBackground read.
				myDbHelper = new DataBaseHelper(QuestionsAnswers.this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				myDbHelper.createdatabase();
			} catch (IOException ioe) {

				throw new Error("Unable to create database");

			}
			try {

				myDbHelper.opendatabase();
			} catch (SQLException sqle) {
				throw sqle;
			}
		}

		@SuppressLint("NewApi")
		protected Boolean doInBackground(Void... arg0) {
			// These calls run outside any try, so an exception from them is not caught here.
			String cat_id_ = get_catId_FromDatabase();
			String question_id_ = get_questionId_FromDatabase();
			int question_id_count_ = get_question_id_count_FromDatabase();

			// editor is the default-preferences editor made at start, or the BiblePref editor if
			// an onCreate branch replaced it, so last_id lands in that file.
			editor.putString("last_id", question_id_);
			editor.commit();

			String result;

			JSONObject json;
			HttpClient httpclient;
			HttpPost httppost;
			HttpEntity httpEntity;
			try {
				httpclient = new DefaultHttpClient();

				// The three values go in the query string of a POST with no body.
				httppost = new HttpPost(
						"http://answers-service.example/mobile/jw/webservice/database_category.php?category_catid="
								+ cat_id_ + "&questions_qid=" + question_id_
								+ "&category_questions_count="
								+ question_id_count_);
                dialog_value.setProgress(30);
				HttpResponse httpResponse = httpclient.execute(httppost);
				httpEntity = httpResponse.getEntity();
				// A missing entity or any exception returns early with the bar at 30 to 38, which
				// onPostExecute reports as a failure.
				if (httpEntity != null) {
					InputStream instream = httpEntity.getContent();
					dialog_value.setProgress(35);

					dialog_value.setProgress(36);

					dialog_value.setProgress(37);
					result = Refrence.convertStreamToString(instream);
					dialog_value.setProgress(38);
					// A body that is not a JSON object throws here and takes the early return.
					json = new JSONObject(result);
				} else {
					return null; 
				}
			} catch (Exception e) {
				return null; 
			}
			try { 
				dialog_value.setProgress(39); 
 				// The body must be an object whose response holds the arrays category_data,
 				// category_question_data and question_data; a missing key throws and stops the bar
 				// at 39 or 40.
 				JSONObject json1 = json.getJSONObject("response");
				dialog_value.setProgress(40);
				 

				category_data = json1.getJSONArray("category_data");
				JSONArray category_question_data = json1.getJSONArray("category_question_data");

				JSONArray question_data = json1.getJSONArray("question_data"); 
				dialog_value.setProgress(50);
				
				// nothing new from the webservice
				if(category_data.toString().equals("[]") && category_question_data.toString().equals("[]") && question_data.toString().equals("[]"))
				{
					up_to_date++;
					dialog_value.setProgress(51);
					dialog_value.setProgress(52);
				}
				
				dialog_value.setProgress(60);
 
				// Each element needs Name and cat_id; a missing one throws, so no category row is
				// written.
				if(!category_data.toString().isEmpty() && !category_data.toString().equals("[]"))
				{ 
					dialog_value.setProgress(65);
				for (int k = 0; k < category_data.length(); k++) {
					JSONObject json3 = category_data.getJSONObject(k);
					webservice_map = new HashMap<String, String>();
					webservice_map.put("Name", json3.getString("Name"));
					webservice_map.put("cat_id", json3.getString("cat_id")); 
					webservice_category.add(webservice_map);
				}
				
				dialog_value.setProgress(52);
				myDbHelper.UpdateCategory(webservice_category);
				dialog_value.setProgress(67);
				myDbHelper.Update_hits(webservice_hits);
				dialog_value.setProgress(69);
				}
				
				dialog_value.setProgress(70);

				if(!category_question_data.toString().isEmpty() && !category_question_data.toString().equals("[]"))
				{
					dialog_value.setProgress(74);
					// Each element needs q_id and cat_id, which link a question to a category.
					for (int k = 0; k < category_question_data.length(); k++) {
						JSONObject json4 = category_question_data.getJSONObject(k);
						webservice_map2 = new HashMap<String, String>();

						// here we are retrieving the q_id, cat_id from json
						// array.
						webservice_map2.put("q_id", json4.getString("q_id"));
						webservice_map2.put("cat_id", json4.getString("cat_id")); 
						webservice_category_questions.add(webservice_map2);

					}
				
					dialog_value.setProgress(76);
					myDbHelper.Update_category_questions(webservice_category_questions); 
					dialog_value.setProgress(78);
					myDbHelper.Update_hits(webservice_hits);
				}

				dialog_value.setProgress(80);
				if(!question_data.toString().isEmpty() && !question_data.toString().equals("[]"))
				{
					dialog_value.setProgress(84);
					 
					// Each element needs q_id, question, answer, hits and timestamp. A failure
					// here leaves earlier sections already written, with the bar at 84, so a
					// failure is still reported.
					for (int k = 0; k < question_data.length(); k++) {
						JSONObject json5 = question_data.getJSONObject(k);
						webservice_map3 = new HashMap<String, String>();
						webservice_map4 = new HashMap<String, String>();
						// here we are getting q_id, question, answer, hits and
						// timestamp values from json array and storing them
						// in the webservice_map3 hashmap.
 						webservice_map3.put("q_id", json5.getString("q_id"));
						webservice_map3.put("question",
								json5.getString("question")); 
						webservice_map3.put("answer",
								json5.getString("answer"));
						webservice_map3.put("hits", json5.getString("hits"));
						webservice_map3.put("timestamp",
								json5.getString("timestamp"));
						webservice_questions.add(webservice_map3);
  
					}
					dialog_value.setProgress(90);
 					// Storing the questions through the UpdateQuestions method
					// of the DataBaseHelper class.
					myDbHelper.UpdateQuestions(webservice_questions);
					dialog_value.setProgress(95);
				     myDbHelper.Update_hits(webservice_hits);
				     dialog_value.setProgress(97);
				}
 				// Reached only when every section parsed and its writes returned.
 				dialog_value.setProgress(100);
			} catch (Exception e) {
				return null;
			}
			// Both paths return null; success is read from the bar's value instead.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dismiss is wrapped because the dialog's window may be gone by now.
			try {
				if (dialog_value.isShowing()) {
					dialog_value.dismiss();
				}
			} catch (Exception e) {
			}
			// Dismissing does not reset the progress, so its last value still tells whether every
			// step ran.
			if (dialog_value.getProgress() != 100)
				Toast.makeText(getApplicationContext(),"Database update failed, please try again",Toast.LENGTH_LONG).show();
		
			if(up_to_date != 0)
			Toast.makeText(getApplicationContext(),"Data is up to date",Toast.LENGTH_LONG).show();
			// Closes the activity helper that onPreExecute opened.
			myDbHelper.close();
			// restart the activity so the updated data is shown
			finish();
			// Relaunching with the same intent gives a fresh instance. Its onCreate starts another
			// update only if revision is still null or r_date is three or more days old.
			startActivity(getIntent());
		}
	}
}
