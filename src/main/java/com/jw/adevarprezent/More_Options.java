/*
 * Shows a menu screen whose rows share the app as text, open web pages, an about screen or an
 * email composer, or refresh the local question database from a web service. onCreate opens the
 * database through DataBaseHelper and attaches a click handler to each row. The refresh row checks
 * connectivity first, then either runs UpdateDatabase or offers to open system settings. The task
 * reads ids and a count from the database and sends them to the service. It merges the returned
 * categories, category-question links, questions and hit counts into the database, reports success
 * by whether its progress bar reached 100, then restarts this activity.
 */
package com.jw.adevarprezent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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

public class More_Options extends Activity {
	DataBaseHelper myDbHelper;
	LinearLayout update_ques,rate_app,share,view_website,more_apps,about,contact_us;
	ImageButton update_button;
	HashMap<String, String> map;
	HashMap<String, String> cat_id_data;
	ListView listview_offline;
	String[] values;
	ArrayAdapter<String> adapter;
	ImageView update;
	String status;
	ArrayList<String> ques_list_array = new ArrayList<String>();
	HashMap<Object, Object> get_questions = new HashMap<Object, Object>();
	HashMap<String, String> offline_data = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> category1 = new ArrayList<HashMap<String, String>>();
	HashMap<Object, Object> cat_id = new HashMap<Object,Object>();
	HashMap<Object,Object> question_id = new HashMap<Object,Object>();
	HashMap <Object,Object> question_count = new HashMap<Object,Object>();
	HashMap<String, String> data = new HashMap<String, String>();
	/**
	 * Filled by get_questionId_FromDatabase and get_catId_FromDatabase and sent as query values in
	 * the category request.
	 */
	String last_question_id,last_cat_id;
	int question_id_count;
	/**
	 * Rows parsed from the service responses during one update; webservice_hits is passed to every
	 * Update_hits call in that update.
	 */
	ArrayList<HashMap<String, String>> webservice_category = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_hits = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_category_questions = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> webservice_questions = new ArrayList<HashMap<String, String>>();

	HashMap<String, String> webservice_map,webservice_map2,webservice_map3,webservice_map4,webservice1_map;
	 /**
	  * Holds every key added by get_catId_FromDatabase; because the list is never cleared, later
	  * calls still return the key added first.
	  */
	 List<String> cat_id_list = new ArrayList<String>();	
	List<String> QUESTION_ID_list = new ArrayList<String>();
	List<String> QUESTION_ID_COUNT_list = new ArrayList<String>();
	String[] questions_array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_more__options);
		// A failing constructor is only logged, so myDbHelper may stay null and the next call on
		// it would fail.
		try {
			myDbHelper = new DataBaseHelper(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Failing to create the database stops the activity with an Error instead of continuing
		// without data.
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
		
		update_ques=(LinearLayout) findViewById(R.id.update);
		rate_app=(LinearLayout) findViewById(R.id.rate);
		share=(LinearLayout) findViewById(R.id.share);
		view_website=(LinearLayout) findViewById(R.id.website);
		about =(LinearLayout)findViewById(R.id.about);
		more_apps=(LinearLayout) findViewById(R.id.apps);
		contact_us=(LinearLayout) findViewById(R.id.contact);
		
		ImageButton back = (ImageButton) findViewById(R.id.back);
		update_ques.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // The update needs the network, so without an active connection only the settings
				 // prompt is shown.
				 if (isNetworkAvailable()) {	
				      new UpdateDatabase().execute();
				 } else  {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( 
					            More_Options.this); 
					        alertDialogBuilder.setTitle("No Network Connection. OPEN INTERNET SETTINGS");
					        // Not cancelable, so the user has to pick Yes or No to close the
					        // prompt.
					        alertDialogBuilder.setCancelable(false)
					                .setPositiveButton("Yes",  
					                        new DialogInterface.OnClickListener() { 
					                            public void onClick(DialogInterface dialog,  
					                                    int id) { 
					                                Intent dialogIntent = new Intent( 
					                                        android.provider.Settings.ACTION_SETTINGS); 
					                                // Starting from a listener outside an activity call,
					                                // so the settings screen is launched as a new task.
					                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					                                startActivity(dialogIntent); 
					                            } 
					                        }) 
					                .setNegativeButton("No",  
					                        new DialogInterface.OnClickListener() { 
					                            // No does nothing beyond dismissing the dialog.
					                            public void onClick(DialogInterface dialog,  
					                                    int id) {  
					                            } 
					                        }); 
					 
					        AlertDialog alertDialog = alertDialogBuilder 
					                .create(); 
					 
					        alertDialog.show(); 
				 }
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plain-text share sent through a chooser so the user picks the target app.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mobile Application - JW Resources");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Just wanted to share with you a great Mobile Application - JW Resources. It answers a lot of questions from the Bible and about the History. For Android you can install it from the following link: https://play.google.com/store/apps/details?id=com.jw.adevarprezent  For Iphone and Ipad you can install it from here: https://itunes.apple.com/us/app/jw-resources-books-history/id933055743?ls=1&mt=8");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				
			}
		});
		
		view_website.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.website.example/"));
				startActivity(browserIntent);
			}
		});
		
		about.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(More_Options.this, AboutUs.class);
				startActivity(intent);
			}
		});
		contact_us.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // A mailto URI with ACTION_VIEW opens a mail composer with the subject prefilled
				  // and an empty body.
				  Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setData(Uri.parse("mailto:contact@mail.example"));
			        intent.putExtra(Intent.EXTRA_SUBJECT, "Contact from JW Resources App");
			        intent.putExtra(Intent.EXTRA_TEXT, "");

			        startActivity(intent);
			}
		});
		more_apps.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/mobile/index.html"));
				startActivity(browserIntent);
			}
		});
		
	}
	/**
	 * Returns false when there is no active network (null info) or when it exists but is not
	 * connected.
	 */
	private boolean isNetworkAvailable() {
		  ConnectivityManager connectivityManager 
		        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		  return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
	/**
	 * Copies every key of the map from get_question_IDs into QUESTION_ID_list and returns the
	 * element at index 0. HashMap iteration order decides which key lands first. A non-String key
	 * throws ClassCastException, and an empty map leaves the list empty, so get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public String get_questionId_FromDatabase() {

		question_id =  myDbHelper.get_question_IDs();
		 Iterator<HashMap.Entry<Object, Object>> itr = question_id.entrySet().iterator();
			while (itr.hasNext())
			{
			    HashMap.Entry<Object, Object> entry = itr.next();
			    String key = (String) entry.getKey();
			    	QUESTION_ID_list.add(key);
			}
			last_question_id=QUESTION_ID_list.get(0);
		
		return last_question_id;
	}
	
	/**
	 * Returns the helper's question count; the int is boxed here and unboxed again by the caller.
	 */
	public Integer get_question_id_count_FromDatabase() {

		question_id_count =  myDbHelper.get_question_IDs_Count();
		
		return question_id_count;
	}
	
	/**
	 * Same approach as get_questionId_FromDatabase, applied to the map from get_cat_IDs, with the
	 * same ordering and empty-map behavior.
	 */
	public String get_catId_FromDatabase() {

		cat_id =  myDbHelper.get_cat_IDs();
		 Iterator<HashMap.Entry<Object, Object>> itr = cat_id.entrySet().iterator();
			while (itr.hasNext())
			{
			    HashMap.Entry<Object, Object> entry = itr.next();
			    String key = (String) entry.getKey();
			    	cat_id_list.add(key);
			}
			last_cat_id=cat_id_list.get(0);
		
		return last_cat_id;
	}
	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		finish();
	}
	/**
	 * Runs the two web requests and the database writes off the UI thread. The progress dialog's
	 * final value is the only success signal onPostExecute reads.
	 */
	private class UpdateDatabase extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog;
		JSONArray jsnArray,category_data,category_question_data,question_data;
		JSONObject json_check;
		private ProgressDialog dialog_value;
		@Override
		protected void onPreExecute() {
			 // Horizontal bar from 0 to 100; a value of 100 at the end means the category response
			 // was fully processed.
			 dialog_value = new ProgressDialog(More_Options.this);
             dialog_value.setCancelable(true);
             dialog_value.setMessage("Updating Database, Loading... Please wait");
             dialog_value.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
             // Touching outside does not close the dialog, but the back key can, since it is
             // cancelable.
             dialog_value.setCanceledOnTouchOutside(false);
             dialog_value.setProgress(0);
             dialog_value.setMax(100);
             dialog_value.show();
			// Closes the helper opened in onCreate and opens a new one on the UI thread, so the
			// background work uses a freshly opened database.
			myDbHelper.close();
			try {
				myDbHelper = new DataBaseHelper(More_Options.this);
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
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			// These three values become the query parameters of the category request below; they
			// are read before either request is sent.
			String cat_id_ = get_catId_FromDatabase();
			String question_id_ = get_questionId_FromDatabase();
			int question_id_count_=get_question_id_count_FromDatabase();

			try {
				// The first request fetches current hit counts. Each entry of
				// response.question_data adds a q_id/hits map to webservice_hits. Any exception is
				// swallowed, leaving webservice_hits empty or partial, and the category request
				// still runs.
				HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost("http://service.example/mobile/jw/webservice/ques_hit.php");
		        dialog_value.setProgress(20);
		        

		        HttpResponse httpResponse = httpclient.execute(httppost);
		        HttpEntity httpEntity = httpResponse.getEntity();

		        if(httpEntity != null) { 
		        	InputStream instream = httpEntity.getContent();

					String result = Refrence.convertStreamToString(instream);

					JSONObject json_first = new JSONObject(result);
					JSONObject json_first_ = json_first.getJSONObject("response");

					
						jsnArray = json_first_.getJSONArray("question_data");

						for (int k = 0; k < jsnArray.length(); k++) {

							final JSONObject json3 = jsnArray.getJSONObject(k);
							webservice1_map = new HashMap<String, String>();

							webservice1_map.put("q_id", json3.getString("q_id"));
							webservice1_map.put("hits", json3.getString("hits"));
				
							webservice_hits.add(webservice1_map);
						}
		            
		        }
			} catch (Exception e) {
				
			}
			// Values are concatenated as is, without URL encoding. For example, ids "12" and "340"
			// with count 500 give the query
			// category_catid=12&questions_qid=340&category_questions_count=500.
			final String category_url = "http://service.example/mobile/jw/webservice/database_category.php?category_catid=" +cat_id_+ "&questions_qid=" +question_id_+ "&category_questions_count=" +question_id_count_;

	        try {
	        	HttpClient httpclient1 = new DefaultHttpClient();
		        HttpPost httppost1 = new HttpPost(category_url);
		        dialog_value.setProgress(30);
		        

		        HttpResponse httpResponse1 = httpclient1.execute(httppost1);
		        HttpEntity httpEntity1 = httpResponse1.getEntity();

		        if(httpEntity1 != null) { 
		        	InputStream instream = httpEntity1.getContent();
		        	dialog_value.setProgress(34);
					String result = Refrence.convertStreamToString(instream);
					dialog_value.setProgress(37);
					JSONObject json_ = new JSONObject(result);
					 dialog_value.setProgress(36);
					Log.d("re", "msg" + result);
					// The response must hold category_data, category_question_data and
					// question_data. If any is missing, getJSONArray throws, control jumps to the
					// catch and progress stays below 100, so a failure toast is shown.
					JSONObject json1_ = json_.getJSONObject("response");
					 dialog_value.setProgress(40);
					category_data = json1_.getJSONArray("category_data");
					
					JSONArray category_question_data = json1_.getJSONArray("category_question_data");
					
					JSONArray question_data = json1_.getJSONArray("question_data");
					 dialog_value.setProgress(50);
					// When all three arrays are empty, only the hit counts are written.
					if(category_data.toString().equals("[]") && category_question_data.toString().equals("[]") && question_data.toString().equals("[]")) {
						 dialog_value.setProgress(55);
						 myDbHelper.Update_hits(webservice_hits);
						    dialog_value.setProgress(57);
							
					}
					
					 dialog_value.setProgress(60);
					// A non-empty category list is turned into Name/cat_id maps, stored through
					// UpdateCategory, and the hits are written again.
					if (!(category_data.toString().isEmpty()) && !category_data.toString().equals("[]")) {

							for (int k = 0; k < category_data.length(); k++) {
										
									
									 dialog_value.setProgress(65);
								final JSONObject json3 = category_data.getJSONObject(k);
								webservice_map = new HashMap<String, String>();

								webservice_map.put("Name", json3.getString("Name"));
								webservice_map.put("cat_id", json3.getString("cat_id"));
								webservice_category.add(webservice_map);
								dialog_value.setProgress(67);
									
							}
							myDbHelper.UpdateCategory(webservice_category);
							myDbHelper.Update_hits(webservice_hits);
						
				}
					 dialog_value.setProgress(70);
				 // Links between questions and categories are parsed into q_id/cat_id maps and
				 // stored before the questions section runs.
				 if (!(category_question_data.toString().isEmpty()) && !category_question_data.toString().equals("[]")) {
					
					 dialog_value.setProgress(65);
					for (int k = 0; k < category_question_data.length(); k++) {
							 
							 final JSONObject json4 = category_question_data.getJSONObject(k);
							 webservice_map2 = new HashMap<String, String>();

							 webservice_map2.put("q_id", json4.getString("q_id"));
							 webservice_map2.put("cat_id", json4.getString("cat_id"));
							
							 webservice_category_questions.add(webservice_map2);
					
				}
					 dialog_value.setProgress(77);
					 // Hits are also written after each non-empty section, so one update can call
					 // Update_hits up to three times with the same list.
					 myDbHelper.Update_category_questions(webservice_category_questions);	
						  
					 myDbHelper.Update_hits(webservice_hits);
					 
				}
				 dialog_value.setProgress(80);
				 
				 if (!(question_data.toString().isEmpty()) && !question_data.toString().equals("[]")) {
						
							for (int k = 0; k < question_data.length(); k++) {

								
								 dialog_value.setProgress(85);
								final JSONObject json5 = question_data.getJSONObject(k);
								 webservice_map3 = new HashMap<String, String>();
								 webservice_map4 = new HashMap<String, String>();

									 // Each question row needs q_id, question, answer, hits and
									 // timestamp. Any missing key throws JSONException, which
									 // aborts the rest of this block.
									 webservice_map3.put("q_id", json5.getString("q_id"));
								     webservice_map3.put("question", json5.getString("question"));
								     webservice_map3.put("answer",json5.getString("answer"));
								     webservice_map3.put("hits", json5.getString("hits"));
									 webservice_map3.put("timestamp", json5.getString("timestamp"));
									webservice_questions.add(webservice_map3);
									 dialog_value.setProgress(90);
						
					}
							myDbHelper.UpdateQuestions(webservice_questions);
							 dialog_value.setProgress(95);
							myDbHelper.Update_hits(webservice_hits);
						 dialog_value.setProgress(97);
				}
							 // Reached only when every step above in this try completed without an
							 // exception.
							 dialog_value.setProgress(100);
		        }
			} catch (Exception e) {
				
			}

			return null;
		
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {  
			   // Wrapped in try so a failed dismiss, for example when the window is gone, does not
			   // stop the toast and restart below.
			   if (dialog_value.isShowing()) {
			   dialog_value.dismiss();
			   }
			   } catch (Exception e) {

			   }
			
			// Example: a response without question_data stops at progress 40, so the failure toast
			// appears. A failed hits request alone does not change this check.
			if(dialog_value.getProgress() == 100){
				
				Toast.makeText(getApplicationContext(), "Questions were successfully updated!",
		                 Toast.LENGTH_LONG).show();
				
			}
			else
				Toast.makeText(getApplicationContext(), "Database update failed, please try again",
		                 Toast.LENGTH_LONG).show();
			
			// Closes the helper, then finishes and restarts this activity with its own intent so
			// the screen and database connection are rebuilt.
			myDbHelper.close();
			finish();
			startActivity(getIntent());
		}
	}

}
