/*
 * Base for score rules. Subclasses implement calculate and build on the shared helpers: these
 * count matching slot images, sum per-image points looked up through Constants.items, and turn a
 * match count into a hit bonus.
 */
package com.dorrodor.hotpotchallenge.core;

import com.dorrodor.hotpotchallenge.activities.R;

public abstract class Calculator {
	
	public final static int HIT_NONE = 0;
	public final static int HIT_ONE = 400;
	public final static int HIT_TWO = 1100;
	public final static int HIT_THREE = 3500;

	
	public abstract int calculate(int image1, int image2, int image3);
	
	/**
	 * Returns the size of the largest group of equal values: (4,4,4) gives 3, (4,2,4) gives 2, and
	 * all different gives 1, so the result is never 0.
	 */
	public static int verifyImages(int image1, int image2, int image3){
		int sum = 1;
		
		if(image1 == image2)
			if(image2 == image3)
				sum = 3;
			else
				sum = 2;
		else{
			if(image1 == image3)
				sum = 2;
			else{
				if(image2 == image3)
					sum = 2;
			}
		}
		return sum;
	}
	
	private int getImageScore(int image){
		int sum = 0;
		// The image argument is an index into Constants.items and must be within 0 to
		// ITEMS_SIZE-1; a drawable not listed in this switch scores 0.
		switch (Constants.items[image]) {
		case R.drawable.algemas_slot_icon: sum= 800;
			break;
		case R.drawable.cereja_slot_icon: sum= 600;
			break;
		case R.drawable.chocolate_slot_icon: sum= 650;
			break;
		case R.drawable.femi_slot_icon: sum= 750;
			break;
		case R.drawable.lubr_slot_icon: sum= 800;
			break;
		case R.drawable.masc_slot_icon: sum= 750;
			break;
		case R.drawable.pimenta_slot_icon: sum= 1000;
			break;
		case R.drawable.preser_slot_icon: sum= 1000;
			break;
		}
		return sum;
	}
	
	protected int sumImages(int image1, int image2, int image3){
		return getImageScore(image1) + getImageScore(image2) + getImageScore(image3);
	}

	protected int getHit(int sumHits){
		int hits = 0;
		
		switch (sumHits) {
		case 1: hits = HIT_ONE;
			break;

		case 2: hits = HIT_TWO;
			break;
			
		case 3: hits = HIT_THREE;
			break;

		default:
			break;
		}
		
		return hits;
	}

}
