/*
 * Supplies the slot wheel's pictures: the wheel asks for the item count, then for each position an
 * ImageView showing the image at that index of Constants.items.
 */
package wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrodor.hotpotchallenge.core.Constants;

/**
 * The slot wheel's items: item i shows the image Constants.items[i].
 */
public class SlotMachineAdapter implements WheelViewAdapter {

	private Context context;

	public SlotMachineAdapter(Context context) {
		this.context = context;
	}

	public int getItemsCount() {
		return Constants.ITEMS_SIZE;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		// The wheel passes its current child back as convertView, so one ImageView is reused and
		// only its image changes while the wheel scrolls.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		image.setImageResource(Constants.items[index]);
		return image;
	}
}
