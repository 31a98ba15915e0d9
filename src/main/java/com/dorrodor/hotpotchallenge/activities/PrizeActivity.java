/*
 * Announces the winner and the prize, using data other screens left in UsefulData. The winner is
 * chosen by Player.getWinner over the stored players, and the prize text comes from the stored
 * game configuration, so both must be set before this screen opens. The OK button and back both
 * finish with the home result.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.R;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.UsefulData;


public class PrizeActivity extends Activity {
	
	private Button prizeOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize);
		
		final AdView adView = (AdView) findViewById(R.id.ad_prize);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		
		prizeOk = (Button) findViewById(R.id.prize_ok);
		Player champ = Player.getWinner(UsefulData.getPlayers());
		String prize = UsefulData.getGameConfiguration().getPrize();
		String txt1;
		// Any gender other than MALE takes the female string. The winner's id fills the string's
		// placeholder in either case.
		if (champ.getGender() == Player.MALE) {
			txt1 = getString(R.string.prize_title_pt1_male, champ.getId());
		} else {
			txt1 = getString(R.string.prize_title_pt1_female, champ.getId());
		}
		String txt2 = getString(R.string.prize_title_pt2, prize);
		((TextView) findViewById(R.id.prize_title_pt1)).setText(txt1);
		((TextView) findViewById(R.id.prize_title_pt2)).setText(txt2);
		addListenerOnPrizeOk();
	}


	/**
	 * Back acts like OK and returns RESULT_ACTIVITY_HOME, which the level and player screens pass
	 * up before finishing.
	 */
	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_in);
		setResult(Constants.RESULT_ACTIVITY_HOME);
		finish();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
	
	private void addListenerOnPrizeOk() {
		prizeOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the same result as back, so each caller passes it up in turn and finishes.
				setResult(Constants.RESULT_ACTIVITY_HOME);
				finish();
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});
	}
	
}
