/*
 * Lets the user pick a difficulty on a rating bar and then start either a wager round or a game.
 * When a button is tapped, getConfiguration reads the bar's progress. That configuration is stored
 * in UsefulData before the game commands are loaded from it. onStart clears the stored
 * configuration each time the screen becomes visible, including on return from a child screen. The
 * start button opens the game only if at least one command was loaded. The wager button opens its
 * screen without that check.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.R;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.GameConfiguration;
import com.dorrodor.hotpotchallenge.core.UsefulData;


/**
 * Chooses the difficulty on a rating bar, then opens the wager or game screen. The close,
 * player and home results from those screens are passed back to the caller.
 */
public class LevelActivity extends Activity {
	
	private TextView levelName;
	
	private TextView levelDesc;
	
	private RatingBar ratingBar;
	
	private ImageView imgEdit;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		
		final AdView adView = (AdView) findViewById(R.id.ad_level);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Slides in from the right; onBackPressed applies the reverse pair so leaving slides the
		// other way.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		
		levelName = (TextView) findViewById(R.id.level_name);
		levelDesc = (TextView) findViewById(R.id.level_desc);
		ratingBar = (RatingBar) findViewById(R.id.chooseLevel);
		imgEdit = (ImageView) findViewById(R.id.btn_edit_tasks);
		imgEdit.setClickable(true);
		imgEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task editor gets loadAllCommands. The wager and start buttons instead store
				// a configuration and then call loadGameCommands.
				UsefulData.loadAllCommands(LevelActivity.this);
				final Intent startNewActivityOpen = new Intent(
						LevelActivity.this, TasksActivity.class);
				startActivity(startNewActivityOpen);
			}
		});
		
		addListenerOnRatingBar();
		addListenerOnWager();
		addListenerOnStart();
		
		((Button) findViewById(R.id.level_wager)).setTypeface(UsefulData
				.getFont());
		((Button) findViewById(R.id.level_start)).setTypeface(UsefulData
				.getFont());
		((TextView) findViewById(R.id.level_name)).setTypeface(UsefulData
				.getFont());
		((TextView) findViewById(R.id.level_desc)).setTypeface(UsefulData
				.getFont());
		
	}
	
	@Override
	protected void onStart() {
		// Runs on the first show and on every return from WagerActivity, GameActivity or
		// TasksActivity, so a configuration stored by an earlier tap does not survive until the
		// next one.
		UsefulData.clearGameConfiguration();
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	/**
	 * The labels follow the integer progress, not the float rating. After the zero case resets
	 * progress, getProgress is read again, so the text and the bar agree on easy.
	 */
	public void addListenerOnRatingBar() {
		ratingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
							
						// A rating of 0 is not allowed. Progress is forced back to easy, which is
						// always the lowest choice. The default branch also shows easy.
						if (rating == 0) {
							ratingBar.setProgress(GameConfiguration.EASY_GAME);
						}
						
						int nivel = ratingBar.getProgress();
						switch (nivel) {
						
							case GameConfiguration.EASY_GAME:
								levelName.setText(R.string.level_easy);
								levelDesc.setText(R.string.level_easy_desc);
								break;
							case GameConfiguration.MEDIUM_GAME:
								levelName.setText(R.string.level_medium);
								levelDesc.setText(R.string.level_medium_desc);
								break;
							case GameConfiguration.HARD_GAME:
								levelName.setText(R.string.level_hard);
								levelDesc.setText(R.string.level_hard_desc);
								break;
							default:
								levelName.setText(R.string.level_easy);
								levelDesc.setText(R.string.level_easy_desc);
								break;
						}
					}
				});
	}
	
	/**
	 * Stores the configuration and loads commands just like start, but opens WagerActivity even
	 * when the command list is empty.
	 */
	public void addListenerOnWager() {
		final Button btn = (Button) findViewById(R.id.level_wager);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				UsefulData.setGameConfiguration(getConfiguration());
				UsefulData.loadGameCommands(LevelActivity.this);
				final Intent startNewActivityOpen = new Intent(
						LevelActivity.this, WagerActivity.class);
				// ACTIVITY_RESULT is the request code onActivityResult matches before forwarding a
				// child's result.
				startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
			}
		});
	}
	
	public void addListenerOnStart() {
		final Button btn = (Button) findViewById(R.id.level_start);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				UsefulData.setGameConfiguration(getConfiguration());
				UsefulData.loadGameCommands(LevelActivity.this);
				// With an empty command list, GameActivity is not opened. A warning dialog is
				// shown instead and the user stays on this screen.
				if (UsefulData.getCommands().size() != 0) {
					final Intent startNewActivityOpen = new Intent(
							LevelActivity.this, GameActivity.class);
					startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
				} else {
					// show() is called first because the dialog's message and button views
					// (android.R.id.message, button1) exist only once it is shown. They then get
					// the app font and the fonte_texto size in pixels.
					final AlertDialog dialoge = new AlertDialog.Builder(
							LevelActivity.this)
							.setMessage(
									getString(R.string.level_warning_content))
							.setPositiveButton(
									LevelActivity.this
											.getString(R.string.player_next),
									new DialogInterface.OnClickListener() {
										// Empty on purpose: an AlertDialog button closes the
										// dialog by itself, so this only dismisses the warning.
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
										}
									}).show();
					
					((TextView) dialoge.findViewById(android.R.id.message))
							.setTypeface(UsefulData.getFont());
					((TextView) dialoge.findViewById(android.R.id.message))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimension(
											R.dimen.fonte_texto));
					
					((TextView) dialoge.findViewById(android.R.id.button1))
							.setTypeface(UsefulData.getFont());
					((TextView) dialoge.findViewById(android.R.id.button1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimension(
											R.dimen.fonte_texto));
					
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The close, player and home results are forwarded and close this screen. Any other
		// code, such as a plain back press from a child, leaves it open.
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
	
	/**
	 * Reads progress at tap time, so the configuration reflects the bar's last position, including
	 * easy after a zero rating was forced back.
	 */
	private GameConfiguration getConfiguration() {
		return new GameConfiguration(
				((RatingBar) findViewById(R.id.chooseLevel)).getProgress());
	}
}
