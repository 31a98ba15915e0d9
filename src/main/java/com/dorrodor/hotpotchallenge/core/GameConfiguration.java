/*
 * Holds one game's settings: level, round count, optional prize and punishment, and the Calculator
 * that scores a spin. Setting a prize or punishment also raises its has-flag, and nothing here
 * clears it.
 */
package com.dorrodor.hotpotchallenge.core;

public class GameConfiguration {
	
	public final static int EASY_GAME = 1;
	public final static int MEDIUM_GAME = 2;
	public final static int HARD_GAME = 3;
	
	private int rounds;
	private String prize;
	private boolean prizeB;
	private String punishment;
	private boolean punishmentB;
	private int level;
	private Calculator calculator;
	
	public GameConfiguration(int level){
		this.level = level;
	}
	
	public GameConfiguration(int level, Calculator calculator){
		this.level = level;
		this.calculator = calculator;
	}
	
	public void setCalculator(Calculator calculator){
		this.calculator = calculator;
	}
	
	public int calculateScore(int image1, int image2, int image3){
		// Without a calculator, that is from the one-argument constructor with no setCalculator
		// call, every spin scores 0.
		return calculator != null ? calculator.calculate(image1, image2, image3) : 0;
	}
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
		// The flag is raised on any call, even with an empty string or null.
		prizeB = true;
	}
	
	public boolean hasPrize() {
		return prizeB;
	}

	public String getPunishment() {
		return punishment;
	}
	public void setPunishment(String punishment) {
		this.punishment = punishment;
		punishmentB = true;

	}
	public boolean hasPunishment() {
		return punishmentB;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	
	
	
}
