/*
 * Plays GameActivity under Robolectric from the first pull to the prize. game() fills UsefulData's
 * shared player list and reaches the game through the level screen's Start, as the app does. Tests
 * then drag the lever with synthetic touch events, move the main looper's clock past the wheels'
 * spin, and answer dialogs through their buttons. UsefulData also holds the configuration and task
 * list, so tests read scores and change prize, rounds, punishment or tasks there while the
 * activity runs. The last tests call the ranking screen, the scoring helpers and Player's list
 * helpers directly.
 */
package com.dorrodor.hotpotchallenge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorrodor.hotpotchallenge.core.Calculator;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.SimpleCalculator;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wheel.widget.WheelView;

/** A game's turns, menu, back, prize and ranking. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Players with these genders, ids 1..n, then the level screen's Start at easy. */
	static GameActivity game(int... genders) {
		// Ids follow list order: the next player's id is the current size plus one, so three
		// genders give ids 1, 2 and 3.
		List<Player> players = new ArrayList<Player>();
		for (int gender : genders) {
			players.add(new Player(players.size() + 1, gender));
		}
		UsefulData.setPlayers(players);
		// The game is built from the intent that Start recorded, so it gets whatever the level
		// screen put into it, at the default easy rating.
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class, new Intent()).setup().get();
		level.findViewById(R.id.level_start).performClick();
		return Robolectric.buildActivity(GameActivity.class, shadowOf(level).getNextStartedActivity()).setup().get();
	}

	/** Drags the lever down by this share of its travel and lets it go. */
	static void pull(GameActivity game, double share) {
		View lever = game.findViewById(R.id.game_tryImage);
		// The drag length is a share of the lever's free travel, its parent's height minus its
		// own. For example, a parent of 400 and a lever of 100 leave 300, so a share of 0.75 moves
		// it 225.
		int dy = (int) (share * (((View) lever.getParent()).getHeight() - lever.getHeight()));
		// One down, move and up make a single drag; only the distance at the up decides whether
		// the pull counts.
		lever.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lever.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
		lever.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
	}

	static int item(GameActivity game, int id) {
		return ((WheelView) game.findViewById(id)).getCurrentItem();
	}

	static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a button of the latest dialog, then runs the work the click posted before any assert.
	 * The dialog is returned so that its message can still be read after it closes.
	 */
	static AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void aPullSpinsScoresAndGivesAChallengeThatDoneOrNotDoneCloses() {
		GameActivity game = game(Player.MALE, Player.FEMALE);
		View lever = game.findViewById(R.id.game_tryImage);
		View buttons = game.findViewById(R.id.game_linearlayout2);
		assertEquals("Male player 1", text(game, R.id.game_textview1));
		// Short pulls are ignored: at 0.6 of the travel no spin starts and the lever stays usable,
		// while 0.75 starts one and locks the lever.
		pull(game, 0.6);
		assertTrue(lever.isEnabled());

		pull(game, 0.75);
		assertFalse(lever.isEnabled());
		// At 2.5 s the wheels are still turning and Done/Not done stay hidden; by 3.1 s they have
		// stopped and the buttons show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, buttons.getVisibility());

		int a = item(game, R.id.slot_1), b = item(game, R.id.slot_2), c = item(game, R.id.slot_3);
		// The expected score comes from the wheels' final items through the same calculator, so
		// the test holds whatever the spin landed on.
		int score = new SimpleCalculator().calculate(a, b, c);
		assertEquals(score + " PTS", text(game, R.id.game_textview2));
		int hits = Calculator.verifyImages(a, b, c);
		// Collects every task whose hit count matches this spin, with # replaced by the other
		// player's name. The shown challenge must be one of them.
		List<String> challenges = new ArrayList<String>();
		for (UsefulData.Command command : UsefulData.getCommands()) {
			if (command.levelHits == hits) {
				challenges.add(command.desc.replaceAll("#", "Player 2"));
			}
		}
		assertTrue(challenges.contains(text(game, R.id.game_textview3)));

		// Done credits the spin's score to player 1 and passes the turn on, hiding the buttons and
		// freeing the lever. Not done then passes the turn with no score for player 2.
		game.findViewById(R.id.game_doneButton).performClick();
		assertEquals(score, UsefulData.getPlayers().get(0).getScore());
		assertEquals("Female player 2", text(game, R.id.game_textview1));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		assertTrue(lever.isEnabled());
		game.findViewById(R.id.game_notDoneButton).performClick();
		assertEquals(0, UsefulData.getPlayers().get(1).getScore());
		assertEquals("Male player 1", text(game, R.id.game_textview1));

		// No task for any count of hits: the warning, then the lever again.
		UsefulData.getCommands().clear();
		// With no tasks at all, the spin ends without the buttons and shows a warning. Only its OK
		// frees the lever.
		pull(game, 0.9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(lever.isEnabled());
	}

	@Test
	public void giveUpRemovesAPlayerOrEndsTheGameWithTheLastOfAGender() {
		GameActivity game = game(Player.MALE, Player.FEMALE, Player.FEMALE);
		UsefulData.getGameConfiguration().setPunishment("Wash the dishes");
		// Not done moves the turn to player 2, so the give-up below applies to player 2.
		game.findViewById(R.id.game_notDoneButton).performClick();
		shadowOf(game).clickMenuItem(R.id.game_giveup);
		// The message names the current player and the punishment set in the shared configuration.
		String message = shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage().toString();
		assertTrue(message, message.startsWith("Player 2, do you want to give up?\n\n\tPunishment: Wash the dishes"));
		assertFalse(message.contains("last"));
		// Player 2 is removed and the others keep their ids; the turn goes on to player 3.
		assertEquals("[id=1, gender=0, score=0, id=3, gender=1, score=0]", UsefulData.getPlayers().toString());
		assertEquals("Female player 3", text(game, R.id.game_textview1));

		shadowOf(game).clickMenuItem(R.id.game_giveup);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		// Player 3 is now the only female, so giving up ends the game. The message says so and the
		// game finishes with result 2, the same code that back's Yes returns.
		shadowOf(game).clickMenuItem(R.id.game_giveup);
		message = shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage().toString();
		assertTrue(message, message.endsWith("You are the last player of your gender: the game ends."));
		assertTrue(game.isFinishing());
		assertEquals(2, shadowOf(game).getResultCode());
	}

	@Test
	public void menuQuitsOrShowsTheRankingAndBackReturnsToThePlayers() {
		GameActivity game = game(Player.MALE, Player.FEMALE);
		// This tap must start no activity, or it would be the next started intent checked below
		// instead of the ranking.
		game.findViewById(R.id.game_imageview1).performClick();
		RoboMenu menu = new RoboMenu(game);
		// The menu is inflated into a RoboMenu so its items can be counted: quit, ranking and give
		// up make 3.
		game.onCreateOptionsMenu(menu);
		assertEquals("Quit", menu.findItem(R.id.game_quit).getTitle().toString());
		assertEquals(3, menu.size());
		shadowOf(game).clickMenuItem(R.id.game_ranking);
		assertEquals(".RankingActivity", shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());

		// Back asks first: No keeps the game, and Yes finishes it with result 2, which the level
		// screen passes up and the players screen stays on (see SetupScreensTest).
		game.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(2, shadowOf(game).getResultCode());

		game = game(Player.MALE, Player.FEMALE);
		// Quit from the menu finishes with result 1, which the wager screen passes up unchanged.
		shadowOf(game).clickMenuItem(R.id.game_quit);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(game).getResultCode());
	}

	@Test
	public void thePrizeShowsAfterTheWageredRounds() {
		GameActivity game = game(Player.MALE, Player.FEMALE);
		UsefulData.getGameConfiguration().setPrize("A cake");
		UsefulData.getGameConfiguration().setRounds(2);
		View notDone = game.findViewById(R.id.game_notDoneButton);
		// Three turns with all scores equal open nothing. Once player 2 leads by 900, the fourth
		// turn starts the prize screen.
		notDone.performClick();
		notDone.performClick();
		notDone.performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		UsefulData.getPlayers().get(1).addScore(900);
		notDone.performClick();
		Intent prizeIntent = shadowOf(game).getNextStartedActivity();

		// The prize screen names the leader and the prize. Its OK returns 3, and the game
		// receiving 3 finishes with 3 too, so the players screen closes in turn.
		PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class, prizeIntent).setup().get();
		assertEquals("Female player 2 wins!", ((TextView) prize.findViewById(R.id.prize_title_pt1)).getText().toString());
		assertEquals("The prize: A cake", ((TextView) prize.findViewById(R.id.prize_title_pt2)).getText().toString());
		prize.findViewById(R.id.prize_ok).performClick();
		assertEquals(3, shadowOf(prize).getResultCode());
		shadowOf(game).receiveResult(prizeIntent, 3, null);
		assertTrue(game.isFinishing());
		assertEquals(3, shadowOf(game).getResultCode());
	}

	@Test
	public void rankingListsByScoreWithTheWinnerApart() {
		List<Player> players = new ArrayList<Player>();
		players.add(new Player(1, Player.MALE, 0));
		players.add(new Player(2, Player.FEMALE, 500));
		players.add(new Player(3, Player.MALE, 1200));
		UsefulData.setPlayers(players);
		// The top scorer is shown apart and the list holds the other two, highest first: 500, then
		// player 1 with 0.
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent()).setup().get();
		assertEquals("Winner: player 3 with 1200 pts", ((TextView) ranking.findViewById(R.id.ranking_winner)).getText().toString());
		TableLayout list = (TableLayout) ranking.findViewById(R.id.ranking_list);
		assertEquals(2, list.getChildCount());
		assertEquals("500 pts", ((TextView) list.getChildAt(0).findViewById(R.id.ranking_points)).getText().toString());
		assertEquals("Player 1", ((TextView) list.getChildAt(1).findViewById(R.id.ranking_player)).getText().toString());
		ranking.findViewById(R.id.ranking_ok).performClick();
		assertTrue(ranking.isFinishing());

		// With every score at zero, ranking_tablelayout is hidden and all three players are
		// listed, so nobody is set apart.
		players.get(2).setScore(0);
		players.get(1).setScore(0);
		ranking = Robolectric.buildActivity(RankingActivity.class, new Intent()).setup().get();
		assertEquals(View.INVISIBLE, ranking.findViewById(R.id.ranking_tablelayout).getVisibility());
		assertEquals(3, ((TableLayout) ranking.findViewById(R.id.ranking_list)).getChildCount());
	}

	@Test
	public void scoresCountPairsAndPlayersSortByScore() {
		// verifyImages counts matching wheels: 1 when all differ, 2 for a pair in any two places,
		// 3 when all match.
		assertEquals(1, Calculator.verifyImages(0, 1, 2));
		assertEquals(2, Calculator.verifyImages(5, 1, 5));
		assertEquals(2, Calculator.verifyImages(1, 5, 5));
		assertEquals(3, Calculator.verifyImages(4, 4, 4));
		SimpleCalculator calculator = new SimpleCalculator();
		// Fixed results of the calculator for these item triples; a change to its formula shows
		// here.
		assertEquals(985, calculator.calculate(0, 1, 2));
		assertEquals(3216, calculator.calculate(3, 3, 1));
		assertEquals(9104, calculator.calculate(7, 7, 7));

		List<Player> players = new ArrayList<Player>();
		players.add(new Player(1, Player.MALE, 10));
		players.add(new Player(2, Player.FEMALE, 30));
		players.add(new Player(3, Player.FEMALE, 20));
		// The winner is the highest score, 30, so id 2, and sorting is by falling score, so index
		// 1 is id 3 with 20. With three players, position 4 gives null.
		assertEquals(2, Player.getWinner(players).getId());
		assertEquals(3, Player.sortPlayers(players).get(1).getId());
		assertNull(Player.getPlayerAtPosition(players, 4));
		// Removing the 30 leaves id 3 with 20 as the winner.
		Player.removePlayer(players, 2);
		assertEquals(3, Player.getWinner(players).getId());
	}
}
