/*
 * Shows a title-less menu screen whose two buttons each start a different activity, with this one
 * left underneath so Back returns here.
 */
package com.jw.adevarprezent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Home extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		Button view_qa = (Button) findViewById(R.id.view_qa);
		Button more_options = (Button) findViewById(R.id.more_options);

		view_qa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home.this is needed because plain this here is the click listener.
				startActivity(new Intent(Home.this, QuestionsAnswers.class));
			}
		});

		more_options.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Home.this, More_Options.class));
			}
		});
	}

}
