package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.UsefulData;

/**
 * Home screen: Play opens the players screen. A quit game comes back with RESULT_CLOSE_APP and
 * closes the app; RESULT_ACTIVITY_HOME, after the prize, stays here.
 */
public class HomeActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// Every screen reads its typeface from here. The app ships no font file, so it is the
		// system's.
		UsefulData.setFont(Typeface.SANS_SERIF);
		
		Button play = (Button) findViewById(R.id.home_play);
		play.setTypeface(UsefulData.getFont());
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, PlayerActivity.class);
				startActivityForResult(i, Constants.ACTIVITY_RESULT);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.ACTIVITY_RESULT && resultCode == Constants.RESULT_CLOSE_APP) {
			finish();
		}
	}
}
