package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import com.dorrodor.hotpotchallenge.R;


/**
 * Splash screen that moves on to HomeActivity after about three seconds, or at once on a tap.
 */
public class IntroActivity extends Activity {
	
	private LinearLayout introLayout;
	// Taken once, by the tap or by the timer, and cleared when the screen is destroyed.
	private final AtomicBoolean iniciarHome = new AtomicBoolean(true);
	private Thread inicializacao;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		introLayout = (LinearLayout) findViewById(R.id.intro_layout);
		introLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taken first so the timer's finally block does not open HomeActivity a second
				// time.
				if (!iniciarHome.getAndSet(false))
					return;
				final Intent intent = new Intent(IntroActivity.this,
						HomeActivity.class);
				finish();
				startActivity(intent);
			}
		});
		// Sleeps 30 steps of 100 ms. Any exception, interruption included, still reaches the
		// finally block.
		inicializacao = new Thread() {
			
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
					if (iniciarHome.getAndSet(false)) {
						startActivity(new Intent(IntroActivity.this,
								HomeActivity.class));
						finish();
					}
				}
			}
		};
		inicializacao.start();
	}
	
	@Override
	protected void onDestroy() {
		// Left by back or recreated: the timer of this instance opens nothing.
		iniciarHome.set(false);
		inicializacao.interrupt();
		super.onDestroy();
	}
}
