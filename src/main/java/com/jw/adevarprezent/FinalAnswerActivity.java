/*
 * Shows one question and its answer read from a local database, with controls to change the text
 * size and to share the pair. onCreate constructs, creates and opens the database helper before
 * wiring any views, reads the question id and question text from the launching intent, and then
 * starts GetAnswer. GetAnswer's background step picks the lookup: an id of "0" searches by
 * question text, and any other id searches by id. It leaves the entry in the key and val fields,
 * which onPostExecute renders as HTML into the two text views before closing the helper.
 */
package com.jw.adevarprezent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FinalAnswerActivity extends Activity {

	TextView question, answer;
	ImageButton font_button,share;
	String[] font_size;
	HashMap<String, String> map;
	ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
	/**
	 * key and val are written on the background thread and read in onPostExecute, so they carry
	 * the lookup result from one thread to the other.
	 */
	String question_id, qids, data, popular_question, key, val;
	/**
	 * Replaced wholesale by the lookup in GetAnswer; its keys are used as question HTML and its
	 * values as answer HTML.
	 */
	HashMap<Object, Object> offline_map = new HashMap<Object, Object>();
	DataBaseHelper myDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_final_answer);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			myDbHelper = new DataBaseHelper(this);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		try {
			// Creation must come before opening; an IOException here ends the activity with an
			// Error, while an SQLException from opening is rethrown unchanged.
			myDbHelper.createdatabase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.opendatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		font_size = getResources().getStringArray(R.array.fontsize);
		font_button = (ImageButton) findViewById(R.id.font_button);
		answer = (TextView) findViewById(R.id.answer);
		answer.setVisibility(View.VISIBLE);
		question = (TextView) findViewById(R.id.question);
		question.setMovementMethod(LinkMovementMethod.getInstance());
		question.setVisibility(View.VISIBLE);
		Intent i = getIntent();
		question_id = i.getStringExtra("question_id");
		// When question_id is "0", this text becomes the lookup key instead of the id.
		popular_question = i.getStringExtra("question");
		share=(ImageButton)findViewById(R.id.share);
		font_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FinalAnswerActivity.this).setTitle("Choose Font Size")
						.setItems(font_size,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The 'which' argument contains the
										// index position
										// of the selected item
										String font_text = font_size[which];
										// Matching uses these literal labels, so the entries in
										// the fontsize array must equal them exactly, or nothing
										// changes; both views always get the same size, e.g.
										// "Large Size" sets 20, which setTextSize(float) treats as
										// scaled pixels.
										if (font_text.equals("Small Size")) {
											question.setTextSize(14);
											answer.setTextSize(14);
										} else if (font_text
												.equals("Normal Size")) {
											question.setTextSize(17);
											answer.setTextSize(17);
										} else if (font_text
												.equals("Large Size")) {
											question.setTextSize(20);
											answer.setTextSize(20);
										} else if (font_text
												.equals("Huge Size")) {
											question.setTextSize(23);
											answer.setTextSize(23);
										}
									}
								});
				AlertDialog alertdialog = builder.create();
				alertdialog.show();
			}

		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Built from whatever the views show at tap time, so sharing before GetAnswer
				// finishes sends the text the views held then.
				String query = "Question: "+question.getText().toString()+"\n\n\n Answer: "+answer.getText().toString();
				
				Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_TEXT, query);
                try {
                    // The chooser lists apps that accept ACTION_SEND for this type; if none
                    // exists, the ActivityNotFoundException is caught and a toast is shown instead
                    // of a crash.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(FinalAnswerActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                
				
			}
		});
		// Started last so the views and listeners exist before the result is delivered.
		new GetAnswer().execute();
	}

	private class GetAnswer extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// key and val end up holding the last entry of the map
			if (question_id.equals("0")) {
				offline_map = myDbHelper.getPopularAnswers(popular_question);
				Iterator<Object> itr = offline_map.keySet().iterator();
				while (itr.hasNext()) {
					key = (String) itr.next();
					val = (String) offline_map.get(key);
				}
			} else {
				offline_map = myDbHelper.getAnswers(question_id);
				Iterator<Object> itr = offline_map.keySet().iterator();
				while (itr.hasNext()) {
					key = (String) itr.next();
					val = (String) offline_map.get(key);
				}

			}
			// The result is not used; onPostExecute ignores it.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// fromHtml interprets the stored strings as markup, and the LinkMovementMethod set on
			// question makes any links in it clickable.
			question.setText(Html.fromHtml(key));
			answer.setText(Html.fromHtml(val));
			// This is the activity's last database use, so the helper is closed once the answer is
			// shown.
			myDbHelper.close();

		}

	}

	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		finish();
	}

}
