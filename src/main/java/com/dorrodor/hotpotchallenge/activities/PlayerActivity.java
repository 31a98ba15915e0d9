/*
 * Builds the player list as two parallel columns, male and female. Each player owns one label in
 * each column at the same index and with the same tag. The shown label carries the number; the
 * other is an empty, transparent placeholder. Tapping a placeholder, or dragging a label onto the
 * other column, moves that player to that side. Dropping a label on the bin removes both labels
 * and renumbers the rows. After each change validatePlayers sets whether Next is enabled. Next
 * builds the players from the labels, stores them in UsefulData and opens the level screen.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.R;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import java.util.ArrayList;
import java.util.List;


public class PlayerActivity extends Activity implements OnClickListener,
		OnLongClickListener, OnDragListener {
	
	/**
	 * createTextView compares text to this constant by reference, so a placeholder is built only
	 * when callers pass this very constant.
	 */
	private static final String EMPTY_STRING = "";
	
	/**
	 * Number given to the next added row. It starts at 1, and organizePlayersId resets it to the
	 * row count plus one. Example: three rows with one removed leaves idPlayer at 3.
	 */
	private int idPlayer = 1;
	
	private Animation removeTextViewAnim;
	
	private Button addPlayer;
	
	private Button next;
	
	private ImageView removeImageView;
	
	private LinearLayout linearLayoutMale;
	
	private LinearLayout linearLayoutFemale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		
		final AdView adView = (AdView) findViewById(R.id.ad_player);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		initComponents();
	}
	
	private void initComponents() {
		addPlayer = (Button) findViewById(R.id.player_addPlayer);
		addPlayer.setTypeface(UsefulData.getFont());
		addPlayer.setOnClickListener(this);
		
		next = (Button) findViewById(R.id.player_next);
		next.setTypeface(UsefulData.getFont());
		next.setOnClickListener(this);
		
		linearLayoutMale = (LinearLayout) findViewById(R.id.player_linearLayoutMale);
		linearLayoutMale.setOnDragListener(this);
		linearLayoutFemale = (LinearLayout) findViewById(R.id.player_linearLayoutFemale);
		linearLayoutFemale.setOnDragListener(this);
		removeImageView = (ImageView) findViewById(R.id.player_remove);
		removeImageView.setOnDragListener(this);
		// The outer layout accepts drags too, so a drop on blank space still reaches onDrag, which
		// hides the bin and shows the label again.
		findViewById(R.id.player_relativeLayout).setOnDragListener(this);
	}
	
	@Override
	protected void onStart() {
		// Also runs on return from the level screen. The labels stay on screen but the shared data
		// is emptied until Next stores the players again.
		UsefulData.clearAllData();
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// Adds one row: the male column gets the numbered label and the female column an empty
			// placeholder with the same tag, so each new player starts as male. The post-increment
			// happens on the second call, after both tags are built.
			case R.id.player_addPlayer:
				linearLayoutMale.addView(createTextView(String.valueOf(idPlayer),
						String.valueOf(idPlayer)));
				linearLayoutFemale.addView(createTextView(EMPTY_STRING,
						String.valueOf(idPlayer++)));
				validatePlayers();
				break;
			
			case R.id.player_next:
				// Players are read from the labels at tap time, so the list sent on matches the
				// columns exactly.
				UsefulData.setPlayers(getAllPlayers());
				Intent i = new Intent(this, LevelActivity.class);
				startActivityForResult(i, Constants.ACTIVITY_RESULT);
				break;
			
			default:
				// Only a placeholder reacts. Tapping it moves the player into that column, and
				// tapping a shown label does nothing.
				if (((TextView) v).getText().toString().isEmpty()) {
					textViewClicked((TextView) v);
				}
				break;
		}
	}
	
	/**
	 * Moves the player into v's column. The opposite label is blanked, widened to full width, made
	 * transparent and loses its long click. v gets its tag as text, the ribbon background and a
	 * long click for dragging. Example: tapping the female placeholder tagged 2 shows "2" there
	 * and empties male row 2.
	 */
	private void textViewClicked(TextView v) {
		TextView oppositeView = getOppositeTextView(v);
		oppositeView.setText(EMPTY_STRING);
		LayoutParams params = (LayoutParams) oppositeView.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		oppositeView.setLayoutParams(params);
		oppositeView
				.setBackgroundResource(R.drawable.fita_transparente);
		oppositeView.setOnLongClickListener(null);
		
		params = (LayoutParams) v.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		v.setLayoutParams(params);
		v.setBackgroundResource(R.drawable.fita);
		v.setText(String.valueOf(v.getTag()));
		v.setOnLongClickListener(this);
		validatePlayers();
	}
	
	/**
	 * Looks up the partner by tag in the other column. Tags stay unique per column because new
	 * rows take idPlayer and removals renumber the rows 1..n.
	 */
	private TextView getOppositeTextView(TextView v) {
		LinearLayout ll = (LinearLayout) v.getParent();
		return ll.equals(linearLayoutFemale) ? (TextView) linearLayoutMale
				.findViewWithTag(v.getTag()) : (TextView) linearLayoutFemale
				.findViewWithTag(v.getTag());
	}
	
	private TextView createTextView(String text, String tag) {
		TextView txt = new TextView(this);
		txt.setText(text);
		txt.setTypeface(UsefulData.getFont());
		txt.setTag(tag);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.fonte_etiqueta));
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(Color.WHITE);
		txt.setClickable(true);
		txt.setOnClickListener(this);
		// Shown labels wrap their text and can be long-clicked to drag. Placeholders fill the row
		// and get no long click, so only a shown label can start a drag.
		if (text != EMPTY_STRING) {
			txt.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			txt.setOnLongClickListener(this);
			txt.setBackgroundResource(R.drawable.fita);
		} else {
			txt.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			txt.setBackgroundResource(R.drawable.fita_transparente);
		}
		return txt;
	}
	
	@Override
	public boolean onDrag(View actualView, DragEvent event) {
		switch (event.getAction()) {
		
			// Only the bin changes its look while a drag passes over it: an open lid and highlight
			// on enter, a closed lid and no background on exit.
			case DragEvent.ACTION_DRAG_ENTERED:
				if (actualView.equals(removeImageView)) {
					removeImageView.setImageResource(R.drawable.lixeiro_aberto);
					removeImageView
							.setBackgroundResource(R.drawable.remove_textview);
				}
				break;
			
			case DragEvent.ACTION_DRAG_EXITED:
				if (actualView.equals(removeImageView)) {
					removeImageView.setImageResource(R.drawable.lixeiro_fechado);
					removeImageView.setBackgroundResource(0);
				}
				break;
			
			case DragEvent.ACTION_DROP:
				
				removeImageView.setVisibility(View.INVISIBLE);
				removeImageView.setBackgroundResource(0);
				removeImageView.setImageResource(R.drawable.lixeiro_fechado);
				
				// The dragged label was passed as local state in onLongClick. Its parent tells
				// which column the drag began in.
				View view = (View) event.getLocalState();
				LinearLayout owner = (LinearLayout) view.getParent();
				if (actualView.equals(removeImageView)) {
					removePlayer(view);
				} else if (owner.equals(linearLayoutMale)
						&& actualView.equals(linearLayoutFemale)) {
					// Dropping a male label on the female column acts like tapping that row's
					// female placeholder. The row index is the tag minus one, so tag "3" selects
					// child 2. This holds because tags match positions after every add and
					// removal.
					textViewClicked((TextView) linearLayoutFemale
							.getChildAt(Integer.valueOf(
									String.valueOf(view.getTag())).intValue() - 1));
				} else if (owner.equals(linearLayoutFemale)
						&& actualView.equals(linearLayoutMale)) {
					textViewClicked((TextView) linearLayoutMale
							.getChildAt(Integer.valueOf(
									String.valueOf(view.getTag())).intValue() - 1));
				}
				// A drop on the label's own column or on the outer layout changes nothing; the
				// label just becomes visible again.
				view.setVisibility(View.VISIBLE);
				break;
			
			case DragEvent.ACTION_DRAG_ENDED:
				// Also ends a drag that was released outside these views or cancelled, which
				// brings no drop: the bin hides and the dragged label shows again.
				removeImageView.setVisibility(View.INVISIBLE);
				removeImageView.setBackgroundResource(0);
				removeImageView.setImageResource(R.drawable.lixeiro_fechado);
				((View) event.getLocalState()).setVisibility(View.VISIBLE);
				break;
		}
		return true;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The bin is shown with an animation only for the length of a drag. The drop and end
		// branches of onDrag hide it again.
		removeTextViewAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_remove_textview);
		removeImageView.startAnimation(removeTextViewAnim);
		removeImageView.setVisibility(View.VISIBLE);
		
		DragShadowBuilder shadowBuilder = new DragShadowBuilder(v);
		// The label itself is the local state that onDrag reads back. It is hidden so only the
		// drag shadow shows until the drop or end.
		v.startDrag(null, shadowBuilder, v, 0);
		
		v.setVisibility(View.INVISIBLE);
		return true;
	}
	
	/**
	 * Removes both of the player's labels, then renumbers so that tags and shown numbers run 1..n
	 * with no gap before Next is checked again.
	 */
	private void removePlayer(View v) {
		TextView v1 = (TextView) v;
		ViewGroup ownerLinearLayout1 = (ViewGroup) v1.getParent();
		
		TextView v2 = getOppositeTextView(v1);
		ViewGroup ownerLinearLayout2 = (ViewGroup) v2.getParent();
		ownerLinearLayout1.removeView(v1);
		ownerLinearLayout2.removeView(v2);
		organizePlayersId();
		validatePlayers();
	}
	
	/**
	 * Next is enabled only with at least one player in each column. An empty male slot is a
	 * female. Two male players alone leave it disabled.
	 */
	private void validatePlayers() {
		// Scanning the male column is enough because each row has exactly one shown label.
		// Example: rows male, male, female set hasFemale at the third row and enable Next there.
		boolean hasMale = false;
		boolean hasFemale = false;
		for (int i = 0; i < linearLayoutMale.getChildCount(); i++) {
			TextView text = (TextView) linearLayoutMale.getChildAt(i);
			if (!text.getText().toString().isEmpty()) {
				hasMale = true;
			} else {
				hasFemale = true;
			}
			if (hasMale && hasFemale) {
				next.setEnabled(true);
				return;
			}
		}
		next.setEnabled(false);
	}
	
	/**
	 * Sets every row's tags and shown number to its position plus one. Removing row 2 of 3 turns
	 * the old row 3 into 2 in both columns. With no rows left, Next is disabled here directly.
	 */
	private void organizePlayersId() {
		int playerSize = linearLayoutMale.getChildCount();
		idPlayer = playerSize;
		for (int i = 0; i < playerSize; i++) {
			TextView maleTextView = (TextView) linearLayoutMale.getChildAt(i);
			TextView femaleTextView = (TextView) linearLayoutFemale
					.getChildAt(i);
			maleTextView.setTag(String.valueOf(i + 1));
			femaleTextView.setTag(String.valueOf(i + 1));
			if (maleTextView.getText().toString().isEmpty()) {
				femaleTextView.setText(String.valueOf(i + 1));
			} else {
				maleTextView.setText(String.valueOf(i + 1));
			}
		}
		if (idPlayer == 0) {
			next.setEnabled(false);
		}
		idPlayer++;
	}
	
	private List<Player> getAllPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (int i = 0; i < linearLayoutMale.getChildCount(); i++) {
			TextView aux = (TextView) linearLayoutMale.getChildAt(i);
			if (!aux.getText().toString().isEmpty()) {
				// Male when the male label is shown, female otherwise. Ids follow the position,
				// 1..n.
				players.add(new Player(i + 1,Player.MALE));
			} else {
				players.add(new Player(i + 1,Player.FEMALE));
			}
		}
		return players;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The close and home results are passed up and close this screen. The player result
		// returns here with the player list still on screen.
		if (requestCode == Constants.ACTIVITY_RESULT) {
			if (resultCode == Constants.RESULT_CLOSE_APP) {
				setResult(Constants.RESULT_CLOSE_APP);
				finish();
			} else if (resultCode == Constants.RESULT_ACTIVITY_PLAYER) {
				// stay on this screen
			} else if (resultCode == Constants.RESULT_ACTIVITY_HOME) {
				setResult(Constants.RESULT_ACTIVITY_HOME);
				finish();
			}
		}
	}
	
}
