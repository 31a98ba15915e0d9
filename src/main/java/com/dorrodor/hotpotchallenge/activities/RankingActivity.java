/*
 * Shows the players ordered by Player.sortPlayers. If the winner returned by Player.getWinner has
 * a score above zero, a separate winner line is shown with that player's id and score. Every
 * player then gets a table row, except the first entry of the sorted list when the winner line is
 * shown. With no positive winner score, the winner table is hidden and all entries get rows.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.R;
import com.dorrodor.hotpotchallenge.core.Player;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import java.util.List;


public class RankingActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		
		final AdView adView = (AdView) findViewById(R.id.ad_ranking);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		((TextView) findViewById(R.id.ranking_winner)).setTypeface(UsefulData
				.getFont());
		List<Player> lista = Player.sortPlayers(UsefulData.getPlayers());
		Player champ = Player.getWinner(lista);
		int ini = 0;
		TableLayout tl = (TableLayout) findViewById(R.id.ranking_tablelayout);
		// Example: with three players and a winner score above zero, ini is 1 and rows are built
		// for entries 2 and 3 of the sorted list. With a winner score of 0, all three get rows.
		if (champ.getScore() > 0) {
			tl.setVisibility(View.VISIBLE);
			ini = 1;
			TextView tv = (TextView) findViewById(R.id.ranking_winner);
			String texto = getString(R.string.ranking_winner,
					String.valueOf(champ.getId()),
					String.valueOf(champ.getScore()));
			tv.setText(texto);
		} else {
			tl.setVisibility(View.INVISIBLE);
		}
		TableLayout table = (TableLayout) findViewById(R.id.ranking_list);
		for (int i = ini; i < lista.size(); i++) {
			// Each row is inflated from its own layout with no parent, then filled with the score
			// plus a points suffix and a label plus the player id.
			TableRow row = (TableRow) LayoutInflater.from(this).inflate(
					R.layout.activity_ranking_aux, null);
			TextView tv1 = (TextView) row.findViewById(R.id.ranking_points);
			TextView tv2 = (TextView) row.findViewById(R.id.ranking_player);
			tv1.setTypeface(UsefulData.getFont());
			tv2.setTypeface(UsefulData.getFont());
			tv1.setText(String.valueOf(lista.get(i).getScore())
					+ getString(R.string.ranking_pts));
			tv2.setText(getString(R.string.ranking_player)
					+ String.valueOf(lista.get(i).getId()));
			table.addView(row);
		}
		table.requestLayout();
		addListenerOnRankingOk();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
	private void addListenerOnRankingOk() {
		final Button btn = (Button) findViewById(R.id.ranking_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Finishes without setting a result, unlike the prize screen, so the caller gets
				// no home or close code from here.
				finish();
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);
			}
		});
	}
}
