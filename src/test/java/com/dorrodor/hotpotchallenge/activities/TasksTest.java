/*
 * Covers the task list and its editor. tasks() opens TasksActivity through the level screen's edit
 * button. row() builds list rows straight from the adapter, and edit() taps a row and opens the
 * editor it started. descs() presses a level screen's Start and lists what that level loaded as
 * desc/hits pairs. Tasks live in UsefulData's shared command list: the list and the editor change
 * it in place, TasksActivity's save writes it to the app's files, and later loads read that file
 * whatever the locale, instead of the bundled localized tables.
 */
package com.dorrodor.hotpotchallenge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrodor.hotpotchallenge.core.GameConfiguration;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The task tables, the tasks list, the editor and the saved list in play. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	static TasksActivity tasks() {
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class, new Intent()).setup().get();
		level.findViewById(R.id.btn_edit_tasks).performClick();
		return Robolectric.buildActivity(TasksActivity.class, shadowOf(level).getNextStartedActivity()).setup().get();
	}

	static View row(TasksActivity tasks, int position) {
		ListView list = (ListView) tasks.findViewById(R.id.list_tasks);
		// Passing no convertView builds a new row on each call, so the row always shows the list's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list and opens the editor it starts, if any. */
	static EditTaskActivity edit(TasksActivity tasks, int position) {
		ListView list = (ListView) tasks.findViewById(R.id.list_tasks);
		// The position doubles as the row id for the click.
		list.performItemClick(row(tasks, position), position, position);
		Intent intent = shadowOf(tasks).getNextStartedActivity();
		// Null means the tap opened nothing, as a private task's row does.
		return intent == null ? null : Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
	}

	static String descs(int level) {
		LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, new Intent()).setup().get();
		((RatingBar) activity.findViewById(R.id.chooseLevel)).setRating(level);
		activity.findViewById(R.id.level_start).performClick();
		String s = "";
		for (UsefulData.Command command : UsefulData.getCommands()) {
			s += command.desc + "/" + command.levelHits + ";";
		}
		return s;
	}

	@Test
	public void theListShowsEnablesAddsAndSavesWhatTheGamePlays() {
		TasksActivity tasks = tasks();
		// The default list has 7 tasks. Row 0 is active and private, its private label is red, and
		// tapping it opens no editor. Row 2 is editable and row 6 starts inactive.
		assertEquals(7, ((ListView) tasks.findViewById(R.id.list_tasks)).getAdapter().getCount());
		View first = row(tasks, 0);
		assertTrue(((CheckBox) first.findViewById(R.id.check_active)).isChecked());
		assertEquals("Tell a funny story", text(first, R.id.text_task_description));
		assertEquals("0", text(first, R.id.text_task_levels));
		assertEquals(1, ((RatingBar) first.findViewById(R.id.rating_hits)).getProgress());
		assertEquals("private", text(first, R.id.text_private_task));
		assertEquals(Color.parseColor("#D32F2F"), ((TextView) first.findViewById(R.id.text_private_task)).getCurrentTextColor());
		assertNull(edit(tasks, 0));
		assertEquals("editable", text(row(tasks, 2), R.id.text_private_task));
		assertFalse(((CheckBox) row(tasks, 6).findViewById(R.id.check_active)).isChecked());

		((CheckBox) row(tasks, 2).findViewById(R.id.check_active)).setChecked(false);
		tasks.findViewById(R.id.btn_tasks_addTask).performClick();
		Intent add = shadowOf(tasks).getNextStartedActivity();
		EditTaskActivity editor = Robolectric.buildActivity(EditTaskActivity.class, add).setup().get();
		// A new task can't be deleted. Save returns result 6, and the list then puts the task
		// first as editable and active.
		assertFalse(editor.findViewById(R.id.btn_edit_task_delete).isEnabled());
		((EditText) editor.findViewById(R.id.edit_edit_tasks_desc)).setText("Hop on one foot");
		((CheckBox) editor.findViewById(R.id.cb_3)).setChecked(true);
		editor.findViewById(R.id.btn_edit_task_save).performClick();
		assertEquals(6, shadowOf(editor).getResultCode());
		shadowOf(tasks).receiveResult(add, 6, null);
		assertEquals("Hop on one foot", text(row(tasks, 0), R.id.text_task_description));
		assertEquals("editable", text(row(tasks, 0), R.id.text_private_task));
		assertTrue(((CheckBox) row(tasks, 0).findViewById(R.id.check_active)).isChecked());

		// Save finishes the screen. Level 1 plays only active tasks for level 1, and level 3 lists
		// the new task first with hits 1.
		tasks.findViewById(R.id.btn_tasks_save).performClick();
		assertTrue(tasks.isFinishing());
		assertEquals("Tell a funny story/1;Give # a sincere compliment/2;Imitate an animal until someone guesses it/1;",
				descs(1));
		assertEquals("Hop on one foot/1;Tell a funny story/1;Give # a sincere compliment/2;"
				+ "Sing the chorus of a song with #/2;Speak in rhyme until your next turn/3;", descs(3));
	}

	@Test
	public void theEditorChangesDeletesAndNeedsALevel() {
		TasksActivity tasks = tasks();
		EditTaskActivity editor = edit(tasks, 2);
		EditText desc = (EditText) editor.findViewById(R.id.edit_edit_tasks_desc);
		CheckBox cb2 = (CheckBox) editor.findViewById(R.id.cb_2);
		// Row 2's editor starts from the task's description, 3 hits and all three levels.
		assertEquals("Dance with # for ten seconds", desc.getText().toString());
		assertEquals(3, ((RatingBar) editor.findViewById(R.id.rating_edit_tasks_hits)).getProgress());
		assertTrue(((CheckBox) editor.findViewById(R.id.cb_1)).isChecked() && cb2.isChecked()
				&& ((CheckBox) editor.findViewById(R.id.cb_3)).isChecked());
		cb2.setChecked(false);
		((RatingBar) editor.findViewById(R.id.rating_edit_tasks_hits)).setRating(2);
		desc.setText("Dance with # for a minute");
		editor.findViewById(R.id.btn_edit_task_save).performClick();
		assertTrue(editor.isFinishing());
		// Saving writes the task back in place at index 2: levels "1-3" and hits 2 at every level.
		UsefulData.Command command = UsefulData.getCommands().get(2);
		assertEquals("Dance with # for a minute", command.desc);
		assertEquals("1-3", command.levels);
		assertEquals("2 2 2", command.lEasyHits + " " + command.lMediumHits + " " + command.lHardHits);

		editor = edit(tasks, 3);
		((CheckBox) editor.findViewById(R.id.cb_1)).setChecked(false);
		((CheckBox) editor.findViewById(R.id.cb_2)).setChecked(false);
		editor.findViewById(R.id.btn_edit_task_save).performClick();
		// With no level checked, save is refused with a toast and the editor stays open; delete
		// then removes the task, and the next one moves up to index 3.
		assertEquals("Choose at least one level.", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.btn_edit_task_delete).performClick();
		assertEquals(6, UsefulData.getCommands().size());
		assertEquals("Sing the chorus of a song with #", UsefulData.getCommands().get(3).desc);
	}

	@Test
	public void tablesFollowTheLocaleUntilSavedAndFilterByLevel() {
		// HomeActivity serves only as a Context for the loads.
		Activity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		Locale locale = Locale.getDefault();
		try {
			// Brazilian Portuguese and Spanish load their own tables. French has none and gets the
			// English one.
			Locale.setDefault(new Locale("pt", "BR"));
			UsefulData.loadAllCommands(activity);
			assertEquals("Conte uma história engraçada", UsefulData.getCommands().get(0).desc);
			Locale.setDefault(new Locale("es"));
			UsefulData.loadAllCommands(activity);
			assertEquals("Cuenta una historia divertida", UsefulData.getCommands().get(0).desc);
			Locale.setDefault(Locale.FRENCH);
			UsefulData.loadAllCommands(activity);
			assertEquals("Tell a funny story", UsefulData.getCommands().get(0).desc);
			assertEquals(-1, UsefulData.getCommands().get(3).lHardHits);
			assertEquals(7, UsefulData.getCommands().size());

			UsefulData.getCommands().get(5).levels = "0";
			// Once saved, the file wins over the locale: Portuguese now loads the English text and
			// the same values.
			UsefulData.writeCommandsModifications(activity);
			Locale.setDefault(new Locale("pt"));
			UsefulData.loadAllCommands(activity);
			assertEquals("Tell a funny story", UsefulData.getCommands().get(0).desc);
			assertEquals(-1, UsefulData.getCommands().get(3).lHardHits);
			UsefulData.setGameConfiguration(new GameConfiguration(GameConfiguration.MEDIUM_GAME));
			// Filtering the saved list by medium gives 6 tasks, with the rhyme task last.
			UsefulData.loadGameCommands(activity);
			assertEquals(6, UsefulData.getCommands().size());
			assertEquals("Speak in rhyme until your next turn", UsefulData.getCommands().get(5).desc);
		} finally {
			// The default locale is process-wide, so it is restored even if an assert fails.
			Locale.setDefault(locale);
		}
	}
}
