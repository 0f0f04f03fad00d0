/*
 * Checks where each row of the options screen leads and how the page of more apps gets loaded. The
 * first test clicks rows and reads each started intent. The second holds the AsyncTask queue, so
 * it can tell the background work apart from what that work posts to the main thread.
 */
package com.jw.adevarprezent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreOptionsTest extends AppTest {

	@Test
	public void rowsOpenTheirPages() throws Exception {
		More_Options options = start(More_Options.class);

		options.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted(options);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Just wanted to share with you a great Mobile Application - JW Resources."));

		// Each link row must start an ACTION_VIEW intent with this data.
		assertEquals("http://www.website.example/", opened(options, R.id.website));
		assertEquals("mailto:contact@mail.example", opened(options, R.id.contact));
		assertEquals("http://apps.example/mobile/index.html", opened(options, R.id.apps));

		options.findViewById(R.id.about).performClick();
		Intent about = nextStarted(options);
		// The intent from the about row is started to check the page text loaded into its WebView.
		WebView page = (WebView) start(AboutUs.class, about).findViewById(R.id.webkit);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("John 8:32"));

		options.findViewById(R.id.back).performClick();
		assertTrue(options.isFinishing());
	}

	@Test
	public void moreBibleApplicationKeepsToTheAppsPage() throws Exception {
		String apps = "https://apps.example/test/questionsrom/jqm/moreapps.html";
		// the page's task waits until the screen is up, so that what it posts to the main thread stays queued
		CountDownLatch up = new CountDownLatch(1);
		// A blocking task queued ahead of the page's own task, released only after setup is done.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				up.await();
			} catch (InterruptedException e) {
			}
		});
		More_Bible_Application more = Robolectric.buildActivity(More_Bible_Application.class).setup().get();
		WebView page = (WebView) more.findViewById(R.id.webView1);
		up.countDown();
		// The background work is done but the main looper has not run yet, so no URL may be
		// loaded: the loading must happen in what the task posts.
		waitForTasks();
		assertNull("the background task used the WebView off the main thread", shadowOf(page).getLastLoadedUrl());
		finishTasks();
		assertEquals(apps, shadowOf(page).getLastLoadedUrl());

		// Loading a blank page first means the apps URL seen afterwards can only come from the
		// client, which, asked to follow another link, returns true and loads the apps page
		// instead.
		page.loadUrl("about:blank");
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/"));
		assertEquals(apps, shadowOf(page).getLastLoadedUrl());

		// Back from this screen must open More_Options.
		more.onBackPressed();
		assertEquals(More_Options.class.getName(), nextStarted(more).getComponent().getClassName());
	}

	private static String opened(More_Options options, int row) {
		options.findViewById(row).performClick();
		Intent view = nextStarted(options);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}
}
