/*
 * Browses the bundled question database through the list and answer screens under Robolectric,
 * checking the rows each screen shows and the extras its clicks pass on. Each test first marks the
 * database as updated today, then starts a screen with the AppTest helpers, which also run its
 * AsyncTasks to completion, so lists are filled before they are read. Clicks go through
 * performItemClick, and the intent they produce is read back with nextStarted instead of being
 * started. Empty cases are made by changing the database with sql before the screen starts.
 */
package com.jw.adevarprezent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowseTest extends AppTest {

	/**
	 * Marks the last update as today, which UpdateTest shows keeps the list screen from updating
	 * and finishing, so every test here sees the bundled rows.
	 */
	@Before
	public void pastStart() {
		updatedDaysAgo(0);
	}

	@Test
	public void categoriesAreSortedAndOpenTheirQuestions() throws Exception {
		QuestionsAnswers qa = start(QuestionsAnswers.class);
		ListView list = (ListView) qa.findViewById(R.id.list_offline);
		assertEquals(Arrays.asList("Bible Students History", "God and Christ", "Prophecy"), rows(list));
		// No intent yet: loading the screen opened nothing by itself.
		assertNull(nextStarted(qa));

		// Position 1 of the sorted list is "God and Christ", and its intent must carry id "1" and
		// that name.
		list.performItemClick(null, 1, 1);
		Intent opened = nextStarted(qa);
		assertEquals(AnswerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("Question_id"));
		assertEquals("God and Christ", opened.getStringExtra("Name"));
	}

	@Test
	public void noCategoriesShowsEmptyRec() throws Exception {
		sql("DELETE FROM category");
		QuestionsAnswers qa = start(QuestionsAnswers.class);
		assertEquals(View.VISIBLE, qa.findViewById(R.id.empty_rec).getVisibility());
		assertEquals(View.GONE, qa.findViewById(R.id.list_offline).getVisibility());
	}

	@Test
	public void categoryListsItsQuestionsThatOpenTheirAnswers() throws Exception {
		// Starts the question list directly with the extras QuestionsAnswers sends, here for
		// category 2.
		AnswerActivity answers = start(AnswerActivity.class, category("2", "Bible Students History"));
		assertEquals("Bible Students History", ((TextView) answers.findViewById(R.id.cat_name)).getText().toString());
		ListView list = (ListView) answers.findViewById(R.id.offline_list);
		// Compared as sets because the order of the questions is not asserted.
		assertEquals(new HashSet<String>(Arrays.asList("Who founded the Watch Tower Society?", "When did Pastor Russell die?")),
				new HashSet<String>(rows(list)));
		assertEquals(View.GONE, answers.findViewById(R.id.zero_records).getVisibility());

		// For the same reason the row is found by its text, and its intent must then carry id "4".
		int when = rows(list).indexOf("When did Pastor Russell die?");
		list.performItemClick(null, when, when);
		Intent opened = nextStarted(answers);
		assertEquals(FinalAnswerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("4", opened.getStringExtra("question_id"));
	}

	@Test
	public void categoryWithoutQuestionsShowsZeroRecords() throws Exception {
		// Adds category 9, to which no question belongs.
		sql("INSERT INTO category VALUES (9, 'Unanswered', ' ')");
		AnswerActivity answers = start(AnswerActivity.class, category("9", "Unanswered"));
		assertEquals(View.VISIBLE, answers.findViewById(R.id.zero_records).getVisibility());
		assertEquals(View.GONE, answers.findViewById(R.id.offline_list).getVisibility());
	}

	@Test
	public void answerIsFoundByIdOrByQuestionText() throws Exception {
		// The same answer must come up from id "3" with the text "question" and from id "0" with
		// the real question text, so either extra is enough to find it.
		for (Intent intent : new Intent[] { answer("3", "question"), answer("0", "Who founded the Watch Tower Society?") }) {
			FinalAnswerActivity shown = start(FinalAnswerActivity.class, intent);
			assertEquals("Who founded the Watch Tower Society?", text(shown, R.id.question));
			String answer = text(shown, R.id.answer);
			assertTrue(answer, answer.startsWith("Charles Taze Russell and his associates formed"));
			// The shown answer must hold no literal bold tag.
			assertFalse(answer, answer.contains("<b>"));
		}
	}

	@Test
	public void fontDialogSizesBothTexts() throws Exception {
		FinalAnswerActivity shown = start(FinalAnswerActivity.class, answer("1", "question"));
		// The size each of the four dialog items must set, in order; the font button is clicked
		// every round, so each item is picked from the latest dialog.
		float[] sizes = { 14, 17, 20, 23 };
		for (int item = 0; item < sizes.length; item++) {
			shown.findViewById(R.id.font_button).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			shadowOf(dialog).clickOnItem(item);
			assertEquals(sizes[item], ((TextView) shown.findViewById(R.id.question)).getTextSize(), 0.01);
			assertEquals(sizes[item], ((TextView) shown.findViewById(R.id.answer)).getTextSize(), 0.01);
		}
	}

	@Test
	public void shareSendsQuestionAndAnswer() throws Exception {
		FinalAnswerActivity shown = start(FinalAnswerActivity.class, answer("2", "question"));
		shown.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted(shown);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is "Question: ", the question, three newlines, " Answer: " and then the
		// shown answer.
		assertEquals("Question: Is Jesus the Son of God?\n\n\n Answer: " + text(shown, R.id.answer),
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mostPopularListsByHitsAndOpensItsAnswer() throws Exception {
		MostPopular popular = start(MostPopular.class);
		ListView list = (ListView) popular.findViewById(R.id.list_offline);
		// Expected order for the bundled data; the row at position 1 is opened below.
		assertEquals(Arrays.asList("Who founded the Watch Tower Society?", "What is the name of God?",
				"What are the Gentile Times?", "Is Jesus the Son of God?", "When did Pastor Russell die?",
				"What does the Bible say about the resurrection?"), rows(list));
		opensAnswerAndGoesBack(popular, list, "What is the name of God?");
	}

	@Test
	public void newQuestionsListNewestFirstAndOpenTheirAnswer() throws Exception {
		NewQustions newest = start(NewQustions.class);
		ListView list = (ListView) newest.findViewById(R.id.list_offline);
		assertEquals(Arrays.asList("What does the Bible say about the resurrection?", "What are the Gentile Times?",
				"When did Pastor Russell die?", "Who founded the Watch Tower Society?", "Is Jesus the Son of God?",
				"What is the name of God?"), rows(list));
		opensAnswerAndGoesBack(newest, list, "What are the Gentile Times?");
	}

	/**
	 * Both list screens pass the question text with id "0", which FinalAnswerActivity resolves by
	 * text as checked above; the back button must then finish the screen and open
	 * QuestionsAnswers.
	 */
	private void opensAnswerAndGoesBack(Activity screen, ListView list, String question) throws Exception {
		list.performItemClick(null, 1, 1);
		Intent opened = nextStarted(screen);
		assertEquals("0", opened.getStringExtra("question_id"));
		assertEquals(question, opened.getStringExtra("question"));
		// Starts the answer screen with the very intent that the list sent.
		assertEquals(question, text(start(FinalAnswerActivity.class, opened), R.id.question));

		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(QuestionsAnswers.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	private static Intent category(String id, String name) {
		return new Intent(context(), AnswerActivity.class).putExtra("Question_id", id).putExtra("Name", name);
	}

	private static Intent answer(String id, String question) {
		return new Intent(context(), FinalAnswerActivity.class).putExtra("question_id", id).putExtra("question", question);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
