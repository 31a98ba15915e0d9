/*
 * Replacement for the outside wheel widget, which no registry serves: a wheel that shows its
 * adapter's item at the current position and scrolls by whole items over a given time.
 */
package wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends FrameLayout {

	private static final int STEP_MS = 20;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		showCurrentItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Wraps the index round the items when cyclic, else keeps it within them.
	 */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		showCurrentItem();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Moves the current item by itemsToScroll, a share of them at each step, so that the last
	 * lands after time ms; then tells the listeners that scrolling has finished.
	 */
	public void scroll(final int itemsToScroll, final int time) {
		final int from = currentItem;
		final long start = SystemClock.uptimeMillis();
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		handler.post(new Runnable() {
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				if (elapsed < time) {
					setCurrentItem(from + (int) (itemsToScroll * elapsed / time));
					handler.postDelayed(this, STEP_MS);
					return;
				}
				setCurrentItem(from + itemsToScroll);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
	}

	private void showCurrentItem() {
		View item = adapter.getItem(currentItem, getChildAt(0), this);
		if (item != getChildAt(0)) {
			removeAllViews();
			addView(item);
		}
	}
}
