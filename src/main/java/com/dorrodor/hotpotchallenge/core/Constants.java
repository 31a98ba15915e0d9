/*
 * Shared request and result codes passed between activities, plus the table of slot items.
 */
package com.dorrodor.hotpotchallenge.core;

import com.dorrodor.hotpotchallenge.activities.R;

public class Constants {

	public static final int ACTIVITY_RESULT = 0; 
	public static final int RESULT_CLOSE_APP = 1; 
	public static final int RESULT_ACTIVITY_PLAYER = 2;
	public static final int RESULT_ACTIVITY_HOME = 3;
	public static final int DIALOG_FINISH = 4; 
	public static final int DIALOG_CONTINUE = 5; 
	public static final int RESULT_UPDATE_LIST_VIEW = 6;
	
	// Drawable resource ids of the slot items
	public static final int[] items = {R.drawable.algemas_slot_icon, R.drawable.cereja_slot_icon,
			R.drawable.chocolate_slot_icon, R.drawable.pimenta_slot_icon, R.drawable.preser_slot_icon,
			R.drawable.lubr_slot_icon, R.drawable.masc_slot_icon, R.drawable.femi_slot_icon };

	/**
	 * Image indexes used by Calculator point into items, so the array order fixes which drawable
	 * each index means; ITEMS_SIZE follows the array length.
	 */
	public static final int ITEMS_SIZE = items.length;

}
