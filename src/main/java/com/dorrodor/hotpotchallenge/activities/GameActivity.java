/*
 * Runs the slot-machine game: each player in turn drags the lever image, which spins three wheels,
 * and the stopped combination yields a score and a random challenge. LeverBehaviour starts the
 * spin, and scrolledListener, attached to the last wheel only, scores the result with the shared
 * GameConfiguration calculator. It then picks a command whose levelHits equals
 * Calculator.verifyImages's count. The done and not-done buttons advance contPosition through
 * UsefulData's shared player list, wrapping into a new round and possibly opening PrizeActivity.
 * Give-up, back and exit dialogs end the screen with result codes that the caller acts on.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.core.Calculator;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.SimpleCalculator;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wheel.widget.OnWheelScrollListener;
import wheel.widget.WheelView;
import wheel.widget.adapters.SlotMachineAdapter;

public class GameActivity extends Activity implements View.OnClickListener {
	private TextView playerTextView;
	private TextView scoreTextView;
	private TextView challengeTextView;
	private Button doneButton;
	private Button notDoneButton;
	private LinearLayout buttonsLayout;
	private ImageView menuImageView;
	private ImageView tryImage;

	/**
	 * Layout ids of the three wheels, in order; configureSlots attaches the scoring listener only
	 * to the last one.
	 */
	private int[] slots = { R.id.slot_1, R.id.slot_2, R.id.slot_3 };

	/**
	 * Counts from 1 and is bumped each time play wraps back to the first player; verifyRound
	 * compares it with the configured round count.
	 */
	private int currentRound = 1;
	/**
	 * Id of the player at contPosition, cached by updatePlayerIdTextView for the give-up text and
	 * for Player.removePlayer.
	 */
	private int idCurrentPlayer;
	/**
	 * Index into UsefulData.getPlayers() of the player whose turn it is.
	 */
	private int contPosition;
	/**
	 * Score of the last spin, added to the current player only when the done button is pressed.
	 */
	private int currentScore;

	private final Random r = new Random(System.currentTimeMillis());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		View pubView = findViewById(R.id.ad_game);
		// The ad is loaded only when the layout contains the ad view.
		if (pubView != null) {
			AdView av = (AdView) pubView;
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest request = builder.build();
			av.loadAd(request);
		}

		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

		initComponents();
	}

	private void initComponents() {
		playerTextView = ((TextView) findViewById(R.id.game_textview1));
		playerTextView.setTypeface(UsefulData.getFont());

		scoreTextView = ((TextView) findViewById(R.id.game_textview2));
		scoreTextView.setTypeface(UsefulData.getFont());

		challengeTextView = ((TextView) findViewById(R.id.game_textview3));
		challengeTextView.setTypeface(UsefulData.getFont());

		tryImage = ((ImageView) findViewById(R.id.game_tryImage));
		tryImage.setClickable(true);
		tryImage.setOnTouchListener(new LeverBehaviour());

		doneButton = ((Button) findViewById(R.id.game_doneButton));
		doneButton.setOnClickListener(this);
		doneButton.setTypeface(UsefulData.getFont());

		notDoneButton = ((Button) findViewById(R.id.game_notDoneButton));
		notDoneButton.setOnClickListener(this);
		notDoneButton.setTypeface(UsefulData.getFont());

		menuImageView = ((ImageView) findViewById(R.id.game_imageview1));
		menuImageView.setClickable(true);
		menuImageView.setOnClickListener(this);

		buttonsLayout = ((LinearLayout) findViewById(R.id.game_linearlayout2));

		configureSlots();
		updatePlayerIdTextView();

		// Each new game screen installs a fresh SimpleCalculator in the shared configuration; it
		// is first used when a spin ends.
		UsefulData.getGameConfiguration().setCalculator(
				new SimpleCalculator());
	}

	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Runs when the third wheel stops. That wheel is given the longest scroll time in the
			// lever handler, so the other two have usually settled by then.
			int image1 = getWheel(R.id.slot_1).getCurrentItem();
			int image2 = getWheel(R.id.slot_2).getCurrentItem();
			int image3 = getWheel(R.id.slot_3).getCurrentItem();

			currentScore = UsefulData.getGameConfiguration().calculateScore(image1, image2, image3);
			scoreTextView.setText(currentScore + " PTS");

			int hits = Calculator.verifyImages(image1, image2, image3);

			// The "#" in a challenge is replaced by a random player of the other gender: a male
			// picks a female, any other a male.
			Player p = Player
					.getRandomizedPlayer(Player.getGenderPeople(
							UsefulData.getPlayers(),
							(UsefulData.getPlayers().get(contPosition).getGender() == Player.MALE
									? Player.FEMALE : Player.MALE)));

			// Matching commands are copied through the Command copy constructor, so picking one
			// never touches the shared list.
			List<UsefulData.Command> commands = new ArrayList<UsefulData.Command>();

			for (UsefulData.Command command : UsefulData.getCommands()) {
				if (command.levelHits == hits) {
					commands.add(new UsefulData.Command(command));
				}
			}

			// The "#" in the chosen text becomes the game_player string, a space and the picked
			// player's id. For example, "Kiss #" with player 4 reads "Kiss <game_player> 4".
			if (commands.size() != 0) {
				challengeTextView.setText(commands.get(
						r.nextInt(commands.size())).desc.replaceAll("#",
						getString(R.string.game_player) + " " + p.getId()));

				updateView(View.VISIBLE);
			} else {
				// No command matches this hit count. The score is shown, but the challenge and the
				// buttons stay hidden, and the dialog re-enables the lever so the same player
				// spins again.
				AlertDialog dialog = new AlertDialog.Builder(GameActivity.this)
						.setMessage(
								getString(R.string.game_warning_content))
						.setPositiveButton(getString(R.string.player_next),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										tryImage.setEnabled(true);
									}
								}).show();

				((TextView) dialog.findViewById(android.R.id.message))
						.setTypeface(UsefulData.getFont());
				((TextView) dialog.findViewById(android.R.id.message))
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.fonte_texto));

				((TextView) dialog.findViewById(android.R.id.button1))
						.setTypeface(UsefulData.getFont());
				((TextView) dialog.findViewById(android.R.id.button1))
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.fonte_texto));
			}
		}
	};

	/**
	 * Lets the lever image slide only vertically and starts a spin when it is released far enough
	 * down.
	 */
	private final class LeverBehaviour implements View.OnTouchListener {
		private int originalX;
		private int originalY;
		private int heightLimit;
		private int y0;

		private int deltaY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				originalX = (int) v.getX();
				originalY = (int) v.getY();
				y0 = (int) event.getRawY();

				// Vertical travel available inside the parent; for example, a 500 px parent and a
				// 100 px image give 400.
				heightLimit = ((FrameLayout) v.getParent()).getHeight()
						- v.getHeight();
				break;

			case MotionEvent.ACTION_MOVE:
				// X is pinned on every move, so the lever cannot be dragged sideways.
				v.setX(originalX);

				deltaY = (int) event.getRawY() - y0;
				// Follows the finger within the travel range; dragging above the start holds the
				// image at originalY, and dragging past the range sets Y to heightLimit.
				if ((deltaY > 0) && (deltaY < heightLimit)) {
					v.setY(originalY + deltaY);
				} else if (deltaY <= 0) {
					v.setY(originalY);
				} else {
					v.setY(heightLimit);
				}
				break;

			// On release the image snaps back to its start whether or not a spin is triggered.
			case MotionEvent.ACTION_UP:
				v.setX(originalX);
				v.setY(originalY);

				deltaY = (int) event.getRawY() - y0;
				// The float cast keeps the ratio from truncating to 0. With heightLimit 400, a
				// pull of 280 px gives 0.7 and spins, while 279 px gives 0.6975 and does nothing.
				if (((float) deltaY / (float) heightLimit) >= 0.7) {
					// A disabled view's touch listener is not called, so no new pull can start
					// until a button or dialog re-enables the image.
					tryImage.setEnabled(false);

					mixWheel(R.id.slot_1, 2000);
					mixWheel(R.id.slot_2, 2300);
					mixWheel(R.id.slot_3, 3000);
				}
				break;
			}

			// Returning false lets the view's own handling run. Because the image was made
			// clickable, that handling claims the gesture, so MOVE and UP events keep reaching
			// this listener.
			return false;
		}
	}

	private void configureSlots() {
		for (int i = 0; i < slots.length; i++) {
			WheelView wheel = getWheel(slots[i]);
			wheel.setViewAdapter(new SlotMachineAdapter(this));
			// Each wheel starts on a random item in [0, ITEMS_SIZE) and wraps cyclically.
			wheel.setCurrentItem((int) (Math.random() * Constants.ITEMS_SIZE));
			wheel.setCyclic(true);
			wheel.setEnabled(false);

			// Only the last wheel gets the listener, so scoring runs once per spin rather than
			// once per wheel.
			if (i == slots.length - 1)
				wheel.addScrollingListener(scrolledListener);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_imageview1:
			openOptionsMenu();
			break;
		case R.id.game_doneButton:
			// Falls through on purpose: done adds the spin's score, then advances exactly as
			// not-done does.
			UsefulData.getPlayers().get(contPosition).addScore(currentScore);
		case R.id.game_notDoneButton:
			nextPlayerPosition();
			updatePlayerIdTextView();
			updateView(View.INVISIBLE);
			tryImage.setEnabled(true);
			break;
		}
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	private void mixWheel(int id, int time) {
		WheelView wheel = getWheel(id);
		// Scrolls between 350 and 301 items in the negative direction over the given milliseconds,
		// so each spin lands on a varied item.
		wheel.scroll(-350 + (int) (Math.random() * 50), time);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_option, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent startNewActivityOpen;

		switch (item.getItemId()) {
		case R.id.game_quit:
			showExitDialog();
			break;

		case R.id.game_giveup:
			showGiveUpDialog();
			break;

		case R.id.game_ranking:
			startNewActivityOpen = new Intent(this, RankingActivity.class);
			startActivity(startNewActivityOpen);
			break;
		}

		return true;
	}

	private String getPunishment() {
		return UsefulData.getGameConfiguration().getPunishment();
	}

	private boolean hasPunishment() {
		return UsefulData.getGameConfiguration().hasPunishment();
	}

	private void showGiveUpDialog() {
		final Player p = UsefulData.getPlayers().get(contPosition);
		// Counts players of the quitter's gender, the quitter included, so 1 means the quitter is
		// the last of that gender.
		final int size = Player.getGenderSize(UsefulData.getPlayers(),
				p.getGender());

		String text = getString(R.string.dialog_player)
				+ " "
				+ idCurrentPlayer
				+ ", "
				+ getString(R.string.dialog_player_quit)
				+ "\n\n\t"
				+ getString(R.string.dialog_punishment)
				+ ": "
				+ (hasPunishment() ? getPunishment()
						: getString(R.string.dialog_no_punishment))
				+ (size == 1 ? "\n\n\t"
						+ getString(R.string.dialog_last_gender_player) : "");

		AlertDialog d = new AlertDialog.Builder(this)
				.setMessage(text)
				.setPositiveButton(getString(R.string.player_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The quitter is the last of their gender, so no other-gender
								// player is left and the game ends with RESULT_ACTIVITY_PLAYER.
								if (size == 1) {
									setResult(Constants.RESULT_ACTIVITY_PLAYER);
									finish();
								} else {
									Player.removePlayer(UsefulData.getPlayers(),
											idCurrentPlayer);

									// Removing the player at the last index leaves contPosition
									// equal to the new size. nextPlayerPosition then wraps to 0,
									// counting a new round and maybe opening the prize screen.
									// Otherwise the next player has shifted into contPosition, so
									// with 4 players and index 1 removed, the old index 2 plays
									// next.
									if (contPosition == UsefulData.getPlayers().size())
										nextPlayerPosition();

									updatePlayerIdTextView();
									updateView(View.INVISIBLE);
									tryImage.setEnabled(true);
								}
							}
						})
				.setNegativeButton(getString(R.string.player_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

		((TextView) d.findViewById(android.R.id.message)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.message)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button1)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button1)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button2)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button2)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));
	}

	private void showExitDialog() {
		AlertDialog d = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.dialog_quit_app))
				.setPositiveButton(getString(R.string.player_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(Constants.RESULT_CLOSE_APP);
								finish();
							}
						})
				.setNegativeButton(getString(R.string.player_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

		((TextView) d.findViewById(android.R.id.message)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.message)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button1)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button1)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button2)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button2)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));
	}

	private void nextPlayerPosition() {
		// At the last index play wraps to the first player. verifyRound runs before currentRound++
		// so it sees the round just finished: with 3 rounds configured, the prize screen opens as
		// round 3 ends. Without a prize, rounds keep going.
		if ((contPosition + 1) >= UsefulData.getPlayers().size()) {
			if (UsefulData.getGameConfiguration().hasPrize())
				verifyRound();

			contPosition = 0;
			currentRound++;
		} else {
			contPosition++;
		}
	}

	private void verifyRound() {
		if (currentRound == UsefulData.getGameConfiguration().getRounds()) {
			Intent startNewActivityOpen = new Intent(this, PrizeActivity.class);
			// onActivityResult passes PrizeActivity's result up to this screen's caller.
			startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
		}
	}

	private void updatePlayerIdTextView() {

		Player p = UsefulData.getPlayers().get(contPosition);
		this.idCurrentPlayer = p.getId();
		// Any gender other than FEMALE is labelled with the male string.
		String s = p.getGender() == Player.FEMALE ? getString(R.string.game_player_female) : getString(R.string.game_player_male);
		playerTextView.setText(s + " " + idCurrentPlayer);
	}

	private void updateView(int visibility) {
		// Score, challenge and buttons are shown or hidden together, hidden between turns and
		// shown once a challenge is picked.
		scoreTextView.setVisibility(visibility);
		challengeTextView.setVisibility(visibility);
		buttonsLayout.setVisibility(visibility);
	}

	@Override
	public void onBackPressed() {
		AlertDialog d = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.dialog_backpressed))
				.setPositiveButton(getString(R.string.player_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog1, int which) {
								// Going back returns RESULT_ACTIVITY_PLAYER and plays the reverse
								// slide of the one set in onCreate.
								setResult(Constants.RESULT_ACTIVITY_PLAYER);
								finish();

								overridePendingTransition(R.anim.pull_in_left,
										R.anim.push_out_right);
							}
						})
				.setNegativeButton(getString(R.string.player_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

		((TextView) d.findViewById(android.R.id.message)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.message)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button1)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button1)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));

		((TextView) d.findViewById(android.R.id.button2)).setTypeface(UsefulData
				.getFont());
		((TextView) d.findViewById(android.R.id.button2)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.fonte_texto));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the three known codes end this screen; any other result from PrizeActivity leaves
		// the game running.
		if (requestCode == Constants.ACTIVITY_RESULT) {
			if (resultCode == Constants.RESULT_CLOSE_APP) {
				setResult(Constants.RESULT_CLOSE_APP);
				finish();
			} else if (resultCode == Constants.RESULT_ACTIVITY_PLAYER) {
				setResult(Constants.RESULT_ACTIVITY_PLAYER);
				finish();
			} else if (resultCode == Constants.RESULT_ACTIVITY_HOME) {
				setResult(Constants.RESULT_ACTIVITY_HOME);
				finish();
			}
		}
	}
}
