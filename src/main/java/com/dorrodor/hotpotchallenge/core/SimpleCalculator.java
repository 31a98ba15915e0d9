package com.dorrodor.hotpotchallenge.core;

/**
 * 
 * 
 * Implementation of an easy logic to sum the scores of the player's slots result on a given round. 
 *
 */


public class SimpleCalculator extends Calculator{
	
	@Override
	public int calculate(int image1, int image2, int image3) {
		int hits = Calculator.verifyImages(image1, image2, image3);
		int sumImages = super.sumImages(image1, image2, image3);
		
		return Math.round((sumImages + 2 * super.getHit(hits)) * probOfHits(super.getHit(hits)));
	}

	private float probOfHits(int hit){
		return (hit == HIT_ONE ? 0.34576f : (hit == HIT_TWO ? 0.66997f : 0.98427f) );
	}
}
