/*
 * Replacement for the outside wheel widget, which no registry serves: the items a wheel shows.
 */
package wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
