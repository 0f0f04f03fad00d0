/*
 * Shows a remote page of more apps in a WebView behind a progress dialog. LoadPage shows the
 * dialog, posts the WebView setup and load to the UI thread, and dismisses the dialog in
 * onPostExecute. Because loadUrl only starts the load, the dialog can close before the page
 * finishes. MyWebViewClient keeps every link on the same page, and the back key returns to
 * More_Options.
 */
package com.jw.adevarprezent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class More_Bible_Application extends Activity {

	ImageButton back;
	private ProgressDialog dialog;
	WebView webView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_bible_application);
		back = (ImageButton) findViewById(R.id.back);
		webView1 = (WebView) findViewById(R.id.webView1);

		new LoadPage().execute();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class LoadPage extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(More_Bible_Application.this,
					"Loading", "Please wait...", true);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// a WebView may only be used on the main thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// JavaScript is enabled before the client is set and the load starts, so page
					// scripts run from the first load.
					webView1.getSettings().setJavaScriptEnabled(true);
					webView1.setWebViewClient(new MyWebViewClient());
					webView1.loadUrl("https://apps.example/test/questionsrom/jqm/moreapps.html");
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Guarded so that dismiss is only called while the dialog is still showing.
			if (dialog.isShowing()) {
			dialog.dismiss();
			}
		}
	}

	class MyWebViewClient extends WebViewClient {

		// Every link reloads the apps page instead of navigating away
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl("https://apps.example/test/questionsrom/jqm/moreapps.html");
			// Returning true tells the WebView the URL is handled here, so it does not load the
			// clicked link itself.
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		// Replaces the default back behaviour: this activity closes and More_Options is started in
		// its place.
		Intent setIntent = new Intent(this, More_Options.class);
		finish();
		startActivity(setIntent);
	}

}
