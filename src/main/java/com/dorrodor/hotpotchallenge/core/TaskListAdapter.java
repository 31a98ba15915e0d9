/*
 * Binds the shared command list in UsefulData to the task list rows, reading the size and items
 * live from that list so notifyDataSetChanged shows edits made elsewhere. Each row shows a
 * command's enabled checkbox, description, hit rating, levels and a private or editable label.
 * Toggling the checkbox writes straight into the shared command at that position.
 */
package com.dorrodor.hotpotchallenge.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrodor.hotpotchallenge.activities.R;

public class TaskListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;

	public TaskListAdapter(Context pContext) {
		mInflater = LayoutInflater.from(pContext);
		context = pContext;
	}

	public int getCount() {
		return UsefulData.getCommands().size();
	}

	public Object getItem(int pPosition) {
		return UsefulData.getCommands().get(pPosition);
	}

	public long getItemId(int pPosition) {
		return pPosition;
	}
	

	public View getView(final int pos, View pView, ViewGroup pParent) {
		UsefulData.Command command;
		
		// A fresh row is inflated on every call, and the recycled pView is not used.
		View v = mInflater.inflate(R.layout.item_list_task, null);

		// creates a copy of the task to read its values
		command = new UsefulData.Command(UsefulData.getCommands().get(pos));
		
		// Sets the checkBox for whether or not the task is included
		((CheckBox) v.findViewById(R.id.check_active)).setChecked(command.enabled);
		((CheckBox) v.findViewById(R.id.check_active)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// The listener is attached after setChecked, so filling in the row does not write back
			// by itself; only user toggles change the shared entry, which TasksActivity saves
			// later.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UsefulData.getCommands().get(pos).enabled = isChecked;
				
			}
		});
		
		// Text of the task
		((TextView) v.findViewById(R.id.text_task_description)).setText(command.desc);
		((TextView) v.findViewById(R.id.text_task_description)).setTypeface(UsefulData.getFont()); 
		
		// rating bar of the task
		((RatingBar) v.findViewById(R.id.rating_hits)).setProgress(command.lEasyHits);
		((RatingBar) v.findViewById(R.id.rating_hits)).setEnabled(false);

		
		// Tasks levels
		((TextView) v.findViewById(R.id.text_task_levels)).setText(command.levels);
		((TextView) v.findViewById(R.id.text_task_levels)).setTypeface(UsefulData.getFont());
		
		// Private status task
		TextView tv = (TextView) v.findViewById(R.id.text_private_task);
		tv.setTypeface(UsefulData.getFont());
		// The label reads the live command rather than the copy; private entries are the ones
		// TasksActivity will not open for editing.
		if(UsefulData.getCommands().get(pos).privateCommand){
			tv.setText(context.getResources().getString(R.string.tasks_private_task));
			tv.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			tv.setText(context.getResources().getString(R.string.tasks_editable_task));
			tv.setTextColor(context.getResources().getColor(R.color.green));
		}
		return v;
	}
}
