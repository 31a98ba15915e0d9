/*
 * Replacement for the outside wheel widget, which no registry serves: told when a wheel starts
 * and stops scrolling.
 */
package wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
