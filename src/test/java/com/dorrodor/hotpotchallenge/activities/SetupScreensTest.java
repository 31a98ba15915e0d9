/*
 * Drives the setup screens one at a time under Robolectric: the players screen that builds
 * UsefulData's player list, the level screen that loads the tasks for the chosen level, and the
 * wager screen that fills the shared GameConfiguration. Each test builds its activity directly and
 * reads what it started from the shadow's next started intent. It then feeds result codes back to
 * see which ones finish the screen and pass the code up.
 */
package com.dorrodor.hotpotchallenge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrodor.hotpotchallenge.core.GameConfiguration;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The players, level and wager screens, from Home's play button to the game. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

	/**
	 * Each label is followed by a comma, so an empty placeholder gives just ",": three
	 * placeholders read ",,,", and players 1 and 3 around one placeholder read "1,,3,".
	 */
	static String labels(LinearLayout column) {
		String s = "";
		for (int i = 0; i < column.getChildCount(); i++) {
			s += ((TextView) column.getChildAt(i)).getText() + ",";
		}
		return s;
	}

	static void drop(PlayerActivity activity, View label, View target) {
		// Calls onDrag directly with a synthetic drop whose local state is the dragged label, and
		// the target is the column or bin view.
		activity.onDrag(target, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, label, null, null, null, null, false));
	}

	/**
	 * Reading the next started intent consumes it, so each call sees only what was started since
	 * the last one; null means nothing was started.
	 */
	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void playersAreAddedMovedRemovedAndHandedOn() {
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().get();
		LinearLayout male = (LinearLayout) activity.findViewById(R.id.player_linearLayoutMale);
		LinearLayout female = (LinearLayout) activity.findViewById(R.id.player_linearLayoutFemale);
		View next = activity.findViewById(R.id.player_next);
		View add = activity.findViewById(R.id.player_addPlayer);
		// New players go to the male column, with an empty placeholder in the same row of the
		// female column. Next stays off while only one gender is present.
		for (int i = 0; i < 3; i++) {
			add.performClick();
		}
		assertEquals("1,2,3,", labels(male));
		assertEquals(",,,", labels(female));
		assertFalse(next.isEnabled());

		// A tap on a placeholder, then a drag onto the other column, make players 2 and 3 female.
		female.getChildAt(1).performClick();
		assertTrue(next.isEnabled());
		// Runs the work the tap posted before the long click starts a drag.
		ShadowLooper.idleMainLooper();
		male.getChildAt(2).performLongClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.player_remove).getVisibility());
		drop(activity, male.getChildAt(2), female);
		assertEquals("1,,,", labels(male));
		assertEquals(",2,3,", labels(female));

		// Player 1, the only male, goes to the bin: the rest are renumbered and Next waits again.
		drop(activity, male.getChildAt(0), activity.findViewById(R.id.player_remove));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_remove).getVisibility());
		assertEquals(",,", labels(male));
		assertEquals("1,2,", labels(female));
		assertFalse(next.isEnabled());

		// The new player takes id 3 in the third row, under two female placeholders.
		add.performClick();
		assertEquals(",,3,", labels(male));
		next.performClick();
		assertEquals(".LevelActivity", started(activity));
		List<Player> players = UsefulData.getPlayers();
		// The list is in id order; gender 0 is male and 1 is female, as the columns above show.
		assertEquals("[id=1, gender=1, score=0, id=2, gender=1, score=0, id=3, gender=0, score=0]", players.toString());

		Intent level = new Intent(activity, LevelActivity.class);
		// The players screen stays open on result 2, the game's back, and finishes on 3, the
		// prize, passing the 3 on.
		shadowOf(activity).receiveResult(level, 2, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(level, 3, null);
		assertTrue(activity.isFinishing());
		assertEquals(3, shadowOf(activity).getResultCode());
	}

	@Test
	public void levelIsChosenAndStartsGameWagerOrTasks() throws Exception {
		LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, new Intent()).setup().get();
		RatingBar bar = (RatingBar) activity.findViewById(R.id.chooseLevel);
		TextView name = (TextView) activity.findViewById(R.id.level_name);
		assertEquals("Easy", name.getText().toString());
		// Rating 3 reads Hard. Rating 0 is raised to 1 and reads Easy, so no game has level zero.
		bar.setRating(3);
		assertEquals("Hard", name.getText().toString());
		bar.setRating(0);
		assertEquals(1, bar.getProgress());
		assertEquals("Easy", name.getText().toString());

		bar.setRating(2);
		// Start at medium sets the shared level and loads its tasks: 5 of the default list's 7.
		activity.findViewById(R.id.level_start).performClick();
		assertEquals(".GameActivity", started(activity));
		assertEquals(GameConfiguration.MEDIUM_GAME, UsefulData.getGameConfiguration().getLevel());
		assertEquals(5, UsefulData.getCommands().size());

		activity.findViewById(R.id.level_wager).performClick();
		assertEquals(".WagerActivity", started(activity));
		// The tasks editor gets the whole list, all 7, whatever the level.
		activity.findViewById(R.id.btn_edit_tasks).performClick();
		assertEquals(".TasksActivity", started(activity));
		assertEquals(7, UsefulData.getCommands().size());

		// A saved list with no enabled task at this level: the warning shows and nothing opens.
		FileOutputStream out = activity.openFileOutput("tasks.tsv", 0);
		out.write("Only hard\t3\t1\t1\t1\t0\t1\n".getBytes());
		out.close();
		activity.findViewById(R.id.level_start).performClick();
		assertNull(started(activity));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Unlike the players screen, the level screen finishes on result 2 and passes it up.
		shadowOf(activity).receiveResult(new Intent(activity, GameActivity.class), 2, null);
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void wagerNeedsAPrizeAndSetsRoundsAndPunishment() {
		// A new easy configuration keeps prize and rounds from earlier tests out of this one.
		UsefulData.setGameConfiguration(new GameConfiguration(GameConfiguration.EASY_GAME));
		WagerActivity activity = Robolectric.buildActivity(WagerActivity.class, new Intent()).setup().get();
		TextView rounds = (TextView) activity.findViewById(R.id.wager_number_rounds);
		EditText prize = (EditText) activity.findViewById(R.id.wager_prize);
		View start = activity.findViewById(R.id.wager_start);
		assertEquals("01", rounds.getText().toString());
		((SeekBar) activity.findViewById(R.id.wager_rounds)).setProgress(11);
		assertEquals("12", rounds.getText().toString());

		// Start is on only while the prize text is non-empty; clearing it turns Start off again.
		assertFalse(start.isEnabled());
		prize.setText("A cake");
		assertTrue(start.isEnabled());
		prize.setText("");
		assertFalse(start.isEnabled());

		// Skip starts the game with no prize stored.
		activity.findViewById(R.id.wager_skip).performClick();
		assertEquals(".GameActivity", started(activity));
		assertFalse(UsefulData.getGameConfiguration().hasPrize());

		prize.setText("A cake");
		((EditText) activity.findViewById(R.id.wager_punish)).setText("Wash the dishes");
		// Start stores the prize, the rounds from the seek bar, and the punishment.
		start.performClick();
		assertEquals(".GameActivity", started(activity));
		GameConfiguration conf = UsefulData.getGameConfiguration();
		assertEquals("A cake", conf.getPrize());
		assertEquals(12, conf.getRounds());
		assertEquals("Wash the dishes", conf.getPunishment());

		// Result 1, a quit, finishes the wager screen and is passed up unchanged.
		shadowOf(activity).receiveResult(new Intent(activity, GameActivity.class), 1, null);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
