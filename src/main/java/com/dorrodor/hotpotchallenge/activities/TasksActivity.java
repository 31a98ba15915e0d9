/*
 * Shows the shared command list from UsefulData through TaskListAdapter and lets the user open a
 * command for editing or add a new one in EditTaskActivity. Both paths start the editor for a
 * result with a "position" extra, which is the list index or -1 for a new entry. The list is
 * redrawn only when the editor answers RESULT_UPDATE_LIST_VIEW. Changes, including checkbox
 * toggles made in the adapter, stay in memory until the save button writes them and closes the
 * screen.
 */
package com.dorrodor.hotpotchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.TaskListAdapter;
import com.dorrodor.hotpotchallenge.core.UsefulData;

public class TasksActivity extends Activity {

	private ListView taskList;
	private Button addTask, saveTask;
	private TaskListAdapter taskListAdapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);
        
        // Set Ads
 		AdView mAdView = (AdView) findViewById(R.id.ad_tasks);
 	    AdRequest adRequest = new AdRequest.Builder().build();
 	    mAdView.loadAd(adRequest);
 	    
 	    initComponents();
	}

	private void initComponents() {
		taskListAdapter = new TaskListAdapter(this);
		taskList = (ListView) findViewById(R.id.list_tasks);
		taskList.setAdapter(taskListAdapter);
		
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Taps on private commands are ignored, so only non-private entries reach the
		    	// editor; the click position is used directly as the index into the same list the
		    	// adapter reads.
		    	if(!UsefulData.getCommands().get(position).privateCommand){
		    		Bundle bundle = new Bundle();
			    	bundle.putInt("position", position);
			    	Intent startNewActivityOpen = new Intent(TasksActivity.this,EditTaskActivity.class);
			    	startNewActivityOpen.putExtras(bundle);
			    	startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
		    	}
		    }
		});
		
		addTask =  (Button) findViewById(R.id.btn_tasks_addTask);
		addTask.setTypeface(UsefulData.getFont());
		addTask.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
		    	bundle.putInt("position", -1);
		    	Intent startNewActivityOpen = new Intent(TasksActivity.this,EditTaskActivity.class);
		    	startNewActivityOpen.putExtras(bundle);
		    	startActivityForResult(startNewActivityOpen, Constants.ACTIVITY_RESULT);
				
			}
		});
		
		saveTask =  (Button) findViewById(R.id.btn_tasks_save);
		saveTask.setTypeface(UsefulData.getFont());
		saveTask.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Disabling the button first keeps a second tap before finish from writing the
				// commands again.
				saveTask.setEnabled(false);
				UsefulData.writeCommandsModifications(TasksActivity.this);
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == Constants.ACTIVITY_RESULT){
			// Other result codes leave the list as drawn, because the adapter only shows edits
			// after notifyDataSetChanged.
			if(resultCode == Constants.RESULT_UPDATE_LIST_VIEW ){			
				taskListAdapter.notifyDataSetChanged();
			}
		}
	}
}
