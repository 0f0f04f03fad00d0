package com.jw.adevarprezent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// What the tests share: starting activities as the app does and waiting for their AsyncTasks.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) throws InterruptedException {
		// setup() runs create, start and resume, so the tasks an activity queues there are
		// finished before this returns.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		finishTasks();
		return started;
	}

	static <T extends Activity> T start(Class<T> activity) throws InterruptedException {
		return start(activity, new Intent(context(), activity));
	}

	// the AsyncTasks run one after another: wait for the queued ones, then run their onPostExecute
	static void finishTasks() throws InterruptedException {
		waitForTasks();
		// The idle has to come after the wait. onPostExecute is only posted to the main looper
		// once a task's background work ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// waits for the queued AsyncTasks' background work; what they post to the main thread waits too
	static void waitForTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one runnable at a time in order, so this one runs only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("an AsyncTask did not finish");
	}

	// BiblePref as a start that updated the database the given days ago leaves it
	static void updatedDaysAgo(int days) {
		// The long factor keeps the product from overflowing int: 3 days is 259200000 ms.
		Date then = new Date(System.currentTimeMillis() - days * 86400000L);
		context().getSharedPreferences("BiblePref", Context.MODE_PRIVATE).edit()
				.putString("revision", "1")
				.putString("r_date", new SimpleDateFormat("yyyy-MM-dd").format(then)).commit();
	}

	// runs a statement on the app's database, copied from the assets as the app does on first use
	static void sql(String statement) throws IOException {
		DataBaseHelper helper = new DataBaseHelper(context());
		helper.getWritableDatabase().execSQL(statement);
		helper.close();
	}

	// the connections to the app's database that this process holds: SQLite keeps its file open for each
	static int openConnections() throws IOException {
		Path database = context().getDatabasePath("BibleBook.sqlite").getCanonicalFile().toPath();
		int open = 0;
		// This reads the process's descriptor table, which exists only where /proc does. Elsewhere
		// listFiles returns null and this throws.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// A descriptor closed between listing and reading throws and is not counted.
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(database))
					open++;
			} catch (IOException closed) {
			}
		}
		return open;
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list without an adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add((String) list.getAdapter().getItem(i));
		return rows;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
