/*
 * Runs the app's database update paths against a local web service that a Python script starts
 * once for the class, listening on port 80. Each test starts a screen whose update runs in its
 * AsyncTasks, then reads BiblePref, the rows the screens list afterwards, and the toasts and
 * dialogs left behind. After an update the screen finishes and sends an intent to start itself
 * again, so the tests start that intent to see the new rows. One test stops the service to make
 * the update fail and starts it again before returning, and another clears the active network.
 */
package com.jw.adevarprezent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The database updates, against the web service stand-in in stubs/webservice on this machine's port 80.
public class UpdateTest extends AppTest {

	/**
	 * The service process, shared by all tests of the class and restarted by the failure test.
	 */
	private static Process service;

	@BeforeClass
	public static void startService() throws Exception {
		// inheritIO sends the script's output to the test log.
		service = new ProcessBuilder("python3", "stubs/webservice/webservice.py").inheritIO().start();
		// Polls the port up to 100 times, 100 ms apart, so for about ten seconds, and gives up
		// early once the process has exited.
		for (int tries = 0;; tries++) {
			try (Socket open = new Socket("127.0.0.1", 80)) {
				// A connection counts only while the started process is still running.
				if (service.isAlive())
					return;
			} catch (IOException notYet) {
			}
			if (!service.isAlive() || tries == 100)
				throw new IllegalStateException("the web service stand-in did not start");
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopService() throws InterruptedException {
		// Waiting for the exit frees the port again before the failure test restarts the service.
		service.destroy();
		service.waitFor();
	}

	@Test
	public void firstStartFetchesTheNewRows() throws Exception {
		// With no BiblePref yet, the first start updates and finishes itself, and the preferences
		// then hold revision "1" and today's date.
		QuestionsAnswers first = start(QuestionsAnswers.class);
		assertTrue(first.isFinishing());
		assertEquals("the update and the list each close their own helper", 0, openConnections());
		assertEquals("1", prefs().getString("revision", null));
		assertEquals(daysAgo(0), prefs().getString("r_date", null));

		// Starting the intent the finished screen sent shows five categories, two more than the
		// bundled three.
		QuestionsAnswers again = start(QuestionsAnswers.class, nextStarted(first));
		ListView categories = (ListView) again.findViewById(R.id.list_offline);
		assertEquals(Arrays.asList("Bible Students History", "Christian Living", "God and Christ", "Prophecy", "The Kingdom"),
				rows(categories));
		assertNull(nextStarted(again));

		AnswerActivity kingdom = start(AnswerActivity.class, click(again, categories, "The Kingdom"));
		ListView questions = (ListView) kingdom.findViewById(R.id.offline_list);
		assertEquals(new HashSet<String>(Arrays.asList("What do we pray for in the Lord's Prayer?", "Will the Kingdom end death?")),
				new HashSet<String>(rows(questions)));
		FinalAnswerActivity shown = start(FinalAnswerActivity.class, click(kingdom, questions, "Will the Kingdom end death?"));
		assertTrue(((TextView) shown.findViewById(R.id.answer)).getText().toString().contains("there shall be no more death"));
	}

	@Test
	public void updateButtonFetchesThenFindsNothingNewer() throws Exception {
		// One day old is too recent for the start to update, so only the button fetches.
		updatedDaysAgo(1);
		QuestionsAnswers qa = start(QuestionsAnswers.class);
		assertNull(nextStarted(qa));
		qa.findViewById(R.id.update).performClick();
		finishTasks();
		assertEquals(daysAgo(0), prefs().getString("r_date", null));

		QuestionsAnswers again = start(QuestionsAnswers.class, nextStarted(qa));
		assertEquals(5, rows((ListView) again.findViewById(R.id.list_offline)).size());
		// The second fetch finds nothing newer and only shows a toast.
		again.findViewById(R.id.update).performClick();
		finishTasks();
		assertEquals("Data is up to date", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updatesOnceThreeDaysHavePassed() throws Exception {
		updatedDaysAgo(2);
		QuestionsAnswers early = start(QuestionsAnswers.class);
		assertNull(nextStarted(early));
		assertEquals(daysAgo(2), prefs().getString("r_date", null));

		updatedDaysAgo(3);
		QuestionsAnswers due = start(QuestionsAnswers.class);
		assertEquals(daysAgo(0), prefs().getString("r_date", null));
		QuestionsAnswers again = start(QuestionsAnswers.class, nextStarted(due));
		assertEquals(5, rows((ListView) again.findViewById(R.id.list_offline)).size());
	}

	@Test
	public void moreOptionsUpdateInsertsRowsAndHits() throws Exception {
		More_Options options = start(More_Options.class);
		options.findViewById(R.id.update).performClick();
		finishTasks();
		assertTrue(options.isFinishing());
		More_Options again = start(More_Options.class, nextStarted(options));

		ListView popular = (ListView) start(MostPopular.class).findViewById(R.id.list_offline);
		assertEquals(Arrays.asList("What does the Bible say about the resurrection?", "Will the Kingdom end death?",
				"Is Jesus the Son of God?", "Who founded the Watch Tower Society?", "What is the name of God?",
				"What are the Gentile Times?", "What do we pray for in the Lord's Prayer?", "When did Pastor Russell die?",
				"Should Christians love their enemies?"), rows(popular));

		// A second update from the options screen reports success by toast, unlike the list
		// screen's message.
		again.findViewById(R.id.update).performClick();
		finishTasks();
		assertEquals("Questions were successfully updated!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateThatCannotReachTheServiceClosesItsDialog() throws Exception {
		// Stopping the service makes the update fail to connect; the finally block starts it again
		// for the tests that follow.
		stopService();
		try {
			QuestionsAnswers first = start(QuestionsAnswers.class);
			assertTrue(first.isFinishing());
			// The progress dialog of the failed update must already be dismissed.
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			assertFalse(progress.isShowing());
		} finally {
			startService();
		}
	}

	@Test
	public void noNetworkOffersTheSettings() throws Exception {
		ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		String update = "No Network Connection to Update Bible Answers. OPEN INTERNET SETTINGS";

		// With no BiblePref, the start offers the settings and records no revision.
		offersSettings(start(QuestionsAnswers.class), update);
		assertNull(prefs().getString("revision", null));

		updatedDaysAgo(3);
		offersSettings(start(QuestionsAnswers.class), update);

		QuestionsAnswers qa = start(QuestionsAnswers.class);
		qa.findViewById(R.id.update).performClick();
		offersSettings(qa, "No Network Connection. OPEN INTERNET SETTINGS");

		More_Options options = start(More_Options.class);
		options.findViewById(R.id.update).performClick();
		offersSettings(options, "No Network Connection. OPEN INTERNET SETTINGS");
	}

	/**
	 * Checks the title of the latest alert, presses its positive button, runs the main looper so
	 * the click is handled, and expects the settings screen to be started.
	 */
	private static void offersSettings(Activity screen, String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, nextStarted(screen).getAction());
	}

	private static Intent click(Activity screen, ListView list, String row) {
		// Finds the row by its text, clicks it and returns the intent that the click started.
		int position = rows(list).indexOf(row);
		list.performItemClick(null, position, position);
		return nextStarted(screen);
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences("BiblePref", Context.MODE_PRIVATE);
	}

	/**
	 * Formats the date the same way updatedDaysAgo stores it; the long constant makes the product
	 * a long, so large day counts cannot overflow int, and 3 days gives 259200000 ms.
	 */
	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}
}
