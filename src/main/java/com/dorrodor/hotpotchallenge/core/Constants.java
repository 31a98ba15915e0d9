package com.dorrodor.hotpotchallenge.core;

public class Constants {

	public static final int ACTIVITY_RESULT = 0; 
	public static final int RESULT_CLOSE_APP = 1; 
	public static final int RESULT_ACTIVITY_PLAYER = 2;
	public static final int RESULT_ACTIVITY_HOME = 3;
	public static final int DIALOG_FINISH = 4; 
	public static final int DIALOG_CONTINUE = 5; 
	public static final int RESULT_UPDATE_LIST_VIEW = 6;
	
	// Drawable resource ids of the slot items
	public static final int[] items = {2130837506, 2130837513, 2130837515, 2130837570,
            2130837575, 2130837562, 2130837565, 2130837543 };

	public static final int ITEMS_SIZE = items.length;

}
