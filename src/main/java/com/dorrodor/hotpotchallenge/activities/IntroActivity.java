package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrodor.hotpotchallenge.R;


/**
 * Splash screen that moves on to HomeActivity after about three seconds, or at once on a tap.
 */
public class IntroActivity extends Activity {
	
	private LinearLayout introLayout;
	private boolean iniciarHome = true;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		introLayout = (LinearLayout) findViewById(R.id.intro_layout);
		introLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first so the timer's finally block does not open HomeActivity a second
				// time.
				iniciarHome = false;
				final Intent intent = new Intent(IntroActivity.this,
						HomeActivity.class);
				finish();
				startActivity(intent);
			}
		});
		// Sleeps 30 steps of 100 ms. Any exception, interruption included, still reaches the
		// finally block.
		final Thread inicializacao = new Thread() {
			
			int wait = 0;
			
			@Override
			public void run() {
				try {
					super.run();
					while (wait < 3000) {
						sleep(100);
						wait += 100;
					}
				} catch (final Exception e) {
				} finally {
					if (iniciarHome) {
						startActivity(new Intent(IntroActivity.this,
								HomeActivity.class));
						finish();
					}
				}
			}
		};
		inicializacao.start();
	}
}
