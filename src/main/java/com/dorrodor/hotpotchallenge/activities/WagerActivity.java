/*
 * Collects the wager settings before a game and writes them into the shared GameConfiguration held
 * by UsefulData: a round count from a seek bar, a prize and an optional punishment. Start saves
 * them and opens GameActivity, while Skip opens it without touching the configuration; the start
 * button is enabled only while the prize field has text. Any close, player or home result the game
 * returns is passed up unchanged to the caller of this screen, which then finishes so the chain
 * unwinds back to that destination.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.UsefulData;

public class WagerActivity extends Activity {
	
	private SeekBar sb;
	private EditText et;
	private TextView tv;
	private Button wagerStart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wager);
		
		// Set Ads
		AdView mAdView = (AdView) findViewById(R.id.ad_wager);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	    
		sb = (SeekBar) findViewById(R.id.wager_rounds);
		et = (EditText) findViewById(R.id.wager_prize);
		wagerStart = (Button) findViewById(R.id.wager_start);
		tv = (TextView) findViewById(R.id.wager_number_rounds);
		// The seek bar is zero-based, so progress p shows a round count of p+1 padded to two
		// digits: progress 4 gives "05" and progress 9 gives "10". This matches the listener's
		// formatting, so the label is right before the first move.
		tv.setText((sb.getProgress() < 9 ? "0" : "") + (sb.getProgress() + 1));
		
		et.setTypeface(UsefulData.getFont());
		tv.setTypeface(UsefulData.getFont());
		wagerStart.setTypeface(UsefulData.getFont());
		((EditText)findViewById(R.id.wager_punish)).setTypeface(UsefulData.getFont());
		((Button)findViewById(R.id.wager_skip)).setTypeface(UsefulData.getFont());
		((Button)findViewById(R.id.wager_start)).setTypeface(UsefulData.getFont());
		((TextView)findViewById(R.id.widget33)).setTypeface(UsefulData.getFont());
		((TextView)findViewById(R.id.widget35)).setTypeface(UsefulData.getFont());
		((TextView)findViewById(R.id.widget37)).setTypeface(UsefulData.getFont());
		
		addListenerOnSkip();
		addListenerOnStart();
		addListenerOnSeekBar();
		addListenerOnWagerPrize();
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used on entry, so leaving looks like going back.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
	
	public void addListenerOnSkip() {
		Button btn = (Button) findViewById(R.id.wager_skip);

		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// There is no saveConfigurations call here, so the game runs with whatever the
				// shared configuration already held.
				Intent startNewActivityOpen = new Intent(WagerActivity.this, GameActivity.class);
				startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
			}
		});
	}
	
	public void addListenerOnWagerPrize() {

		et.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(final CharSequence s, final int start, final int before,
					final int count) {
			}
			
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
					final int after) {
			}
			
			public void afterTextChanged(final Editable s) {
				// An empty prize disables Start, so this button never sets the prize and its
				// hasPrize flag from an empty field.
				if (et.getText().length() <= 0) {
					wagerStart.setEnabled(false);
					wagerStart.setClickable(false);
				} else {
					wagerStart.setEnabled(true);
					wagerStart.setClickable(true);
				}
			}
		});
	}
	
	public void addListenerOnStart() {
		wagerStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				saveConfigurations();
				Intent startNewActivityOpen = new Intent(WagerActivity.this, GameActivity.class);
				startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
			}
		});
	}
	
	private void saveConfigurations(){
		UsefulData.getGameConfiguration().setPrize(et.getText().toString());
		// The stored round count is progress plus one, the same value shown in the label.
		UsefulData.getGameConfiguration().setRounds(sb.getProgress()+1);
		
		EditText edit = (EditText) findViewById(R.id.wager_punish);

		// A blank punishment is not set, so the shared configuration keeps any earlier punishment
		// and its hasPunishment flag.
		if(!edit.getText().toString().isEmpty())
			UsefulData.getGameConfiguration().setPunishment(edit.getText().toString());
	}

	public void addListenerOnSeekBar() {
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				int p = progress + 1;
				String valor;
				
				if(p < 10)
					valor = "0" + String.valueOf(p);
				else
					valor = String.valueOf(p);
				tv.setText(valor);
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == Constants.ACTIVITY_RESULT){
			// Each recognised code is re-sent as this activity's own result before it finishes, so
			// a close or navigation request from the game reaches the screen that opened the
			// wager; any other code keeps this screen open.
			if(resultCode == Constants.RESULT_CLOSE_APP ){			
				setResult(Constants.RESULT_CLOSE_APP);
				finish();
			}
			else if(resultCode == Constants.RESULT_ACTIVITY_PLAYER){
				setResult(Constants.RESULT_ACTIVITY_PLAYER);
				finish();
			}
			else if(resultCode == Constants.RESULT_ACTIVITY_HOME){
				setResult(Constants.RESULT_ACTIVITY_HOME);
				finish();
			}
		}
	}
}
