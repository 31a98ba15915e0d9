/*
 * Lets the user edit an existing challenge command or add a new one in the shared UsefulData
 * command list. onCreate loads an ad, then initComponents binds the views and wires the save and
 * delete handlers, then evaluateBundle reads the "position" extra to fill the form and choose the
 * mode. That order matters because evaluateBundle uses both the views and the bundle field that
 * initComponents sets. The three level checkboxes are stored as a dash-joined level string, and
 * the single rating value is written to all three hit counts.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.GameConfiguration;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import java.util.Formatter;

/**
 * Edits the command at the "position" extra, or creates one when it is -1. Save and delete both
 * finish with RESULT_UPDATE_LIST_VIEW.
 */
public class EditTaskActivity extends Activity {
	private final int CAME_FROM_COMMAND = 0;
	private final int CAME_FROM_NEW_COMMAND = 1;

	/**
	 * Set only by evaluateBundle, to CAME_FROM_COMMAND or CAME_FROM_NEW_COMMAND; the save handler
	 * branches on it to either update in place or insert.
	 */
	private int choice;

	private Button saveButton;
	private Button deleteButton;

	private TextView textLevel;
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;

	private TextView textHits;
	private RatingBar ratingBar;

	private TextView textDesc;
	private EditText editTaskDesc;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tasks);

		AdView ad = (AdView) findViewById(R.id.ad_edit_tasks);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest request = builder.build();
		ad.loadAd(request);

		initComponents();
		evaluateBundle();

	}

	private void initComponents() {
		bundle = this.getIntent().getExtras();

		textLevel = (TextView) findViewById(R.id.text_edit_tasks_nivel);
		textLevel.setTypeface(UsefulData.getFont());

		cb1 = (CheckBox) findViewById(R.id.cb_1);
		cb1.setTypeface(UsefulData.getFont());

		cb2 = (CheckBox) findViewById(R.id.cb_2);
		cb2.setTypeface(UsefulData.getFont());

		cb3 = (CheckBox) findViewById(R.id.cb_3);
		cb3.setTypeface(UsefulData.getFont());

		textHits = (TextView) findViewById(R.id.text_edit_tasks_hits);
		textHits.setTypeface(UsefulData.getFont());

		ratingBar = (RatingBar) findViewById(R.id.rating_edit_tasks_hits);

		textDesc = (TextView) findViewById(R.id.text_edit_tasks_desc);
		textDesc.setTypeface(UsefulData.getFont());

		editTaskDesc = (EditText) findViewById(R.id.edit_edit_tasks_desc);
		editTaskDesc.setTypeface(UsefulData.getFont());

		deleteButton = (Button) findViewById(R.id.btn_edit_task_delete);
		deleteButton.setTypeface(UsefulData.getFont());
		// Stays disabled for a new command (position -1); evaluateBundle enables it only when an
		// existing command is being edited.
		deleteButton.setEnabled(false);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling first blocks a second tap from removing another entry before finish()
				// takes effect.
				deleteButton.setEnabled(false);
				// Removes the entry at the edited index from the shared list; the caller learns it
				// must refresh through the result code.
				UsefulData.getCommands().remove(
						bundle.getInt("position"));

				setResult(Constants.RESULT_UPDATE_LIST_VIEW);
				finish();
			}
		});

		saveButton = (Button) findViewById(R.id.btn_edit_task_save);
		saveButton.setTypeface(UsefulData.getFont());

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one level must be ticked; otherwise only a toast is shown, and nothing
				// is saved and the screen stays open.
				if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked()) {
					Toast.makeText(getApplicationContext(),
							getApplicationContext()
									.getText(R.string.edit_level_not_selected),
							Toast.LENGTH_SHORT).show();
				} else {
					// Disabled before saving so a repeated tap cannot apply the edit or insert the
					// new command twice.
					saveButton.setEnabled(false);

					if (choice == CAME_FROM_COMMAND) {
						int pos = bundle
								.getInt("position");
						// The existing Command object is changed in place in the shared list, so
						// the list screen sees the edits without a replacement entry.
						UsefulData.getCommands().get(pos).desc = editTaskDesc
								.getText().toString();

						// One rating value is stored as easy, medium and hard hits alike;
						// evaluateBundle reads it back from lEasyHits only.
						int hits = ratingBar.getProgress();
						UsefulData.getCommands().get(pos).lEasyHits = hits;
						UsefulData.getCommands().get(pos).lMediumHits = hits;
						UsefulData.getCommands().get(pos).lHardHits = hits;

						// A dash is emitted only when an earlier box is ticked. Boxes 1 and 3 give
						// "1-3", boxes 2 and 3 give "2-3", and only box 3 gives "3".
						@SuppressWarnings("resource")
						String levels = (new Formatter()
								.format("%s%s%s",
										((cb1.isChecked()) ? "1" : ""),
										((cb2.isChecked()) ? ((cb1.isChecked()) ? "-2"
												: "2")
												: ""),
										((cb3.isChecked()) ? ((cb1.isChecked())
												|| cb2.isChecked() ? "-3" : "3")
												: "")).toString());
						UsefulData.getCommands().get(pos).levels = levels;
					} else if (choice == CAME_FROM_NEW_COMMAND) {
						int hits = ratingBar.getProgress();

						@SuppressWarnings("resource")
						String levels = (new Formatter()
								.format("%s%s%s",
										((cb1.isChecked()) ? "1" : ""),
										((cb2.isChecked()) ? ((cb1.isChecked()) ? "-2"
												: "2")
												: ""),
										((cb3.isChecked()) ? ((cb1.isChecked())
												|| cb2.isChecked() ? "-3" : "3")
												: "")).toString());

						UsefulData.Command cm = new UsefulData.Command(editTaskDesc.getText()
								.toString(), levels, hits, hits, hits, false,
								true);
						// New commands are inserted at index 0, so they appear first in the list.
						UsefulData.getCommands().add(0, cm);
					}

					setResult(Constants.RESULT_UPDATE_LIST_VIEW);
					finish();
				}
			}
		});
	}

	private void evaluateBundle() {
		int position = bundle.getInt("position");

		if (position != -1) {

			deleteButton.setEnabled(true);

			choice = CAME_FROM_COMMAND;
			editTaskDesc.setText(UsefulData.getCommands().get(position).desc);
			ratingBar.setProgress(UsefulData.getCommands().get(position).lEasyHits);

			// The stored string is split back into parts, so "1-3" becomes ["1","3"]. A first part
			// of 0 ticks every box. Otherwise each part is matched against the GameConfiguration
			// level constants, and unmatched parts tick nothing.
			String[] levels = UsefulData.getCommands().get(position).levels
					.split("-");
			if (Integer.parseInt(levels[0]) == 0) {
				cb1.setChecked(true);
				cb2.setChecked(true);
				cb3.setChecked(true);
			} else {
				for (String level : levels) {
					switch (Integer.parseInt(level)) {
					case GameConfiguration.EASY_GAME:
						cb1.setChecked(true);
						break;
					case GameConfiguration.MEDIUM_GAME:
						cb2.setChecked(true);
						break;
					case GameConfiguration.HARD_GAME:
						cb3.setChecked(true);
						break;
					}
				}
			}
		} else {
			choice = CAME_FROM_NEW_COMMAND;
		}
	}
}
