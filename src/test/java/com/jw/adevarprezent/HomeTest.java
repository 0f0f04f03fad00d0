/*
 * Resolves the launcher entry through the package manager, starts it and checks that it is Home,
 * whose two buttons open the questions screen and the options screen while Home stays open.
 */
package com.jw.adevarprezent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;

// The app's start: the launcher activity that the manifest names, and the two screens it opens.
public class HomeTest extends AppTest {

	@Test
	public void launcherOpensQuestionsAndMoreOptions() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		// Resolving instead of naming Home makes the test fail if the launcher intent leads to any
		// other activity.
		ResolveInfo found = context().getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> start = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
		// setClassName makes the intent explicit, so it starts exactly the resolved class.
		Activity home = start(start, launcher.setClassName(context(), found.activityInfo.name));
		assertEquals(Home.class, home.getClass());

		home.findViewById(R.id.view_qa).performClick();
		assertEquals(QuestionsAnswers.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.more_options).performClick();
		assertEquals(More_Options.class.getName(), nextStarted(home).getComponent().getClassName());
		assertFalse(home.isFinishing());
	}
}
