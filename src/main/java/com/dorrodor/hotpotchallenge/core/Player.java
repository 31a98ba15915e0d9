/*
 * Models a player by id, gender and score. Static helpers work over player lists to count or
 * filter by gender, pick at random, remove by id and rank by score. Ranking sorts a copy with
 * ScoreComparator, highest score first, so the caller's list keeps its order.
 */
package com.dorrodor.hotpotchallenge.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Player {
	
	
	public static final int MALE = 0;
	public static final int FEMALE = 1;
	
	// Positions for getPlayerAtPosition method
	public static final int FIRST_POSITION = 1;
	public static final int SECOND_POSITION = 2;
	public static final int THIRD_POSITION = 3;
	
	private int id;
	private int gender;
	private int score;
	
	public Player(int id, int gender, int score){
		this.id=id;
		this.gender=gender;
		this.score=score;
	}
	
	public Player(int id, int gender){
		this.id=id;
		this.gender=gender;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void addScore(int score) {
		this.score += score;
	}
	
	public static int  getGenderSize(List<Player> players, int gender){
		int sum = 0;
		for(Player p : players){
			if(p.getGender() == gender)
				sum++;
		}
		
		return sum;
	}

	private static final Random random = new Random();
	
	public static Player getRandomizedPlayer(List<Player> players){
		int size = players.size();
		
		// The list must not be empty, since Random.nextInt(0) throws IllegalArgumentException.
		return players.get(random.nextInt(size));
	}
	
	public static List<Player> getGenderPeople(List<Player> players, int genero){
		
		List<Player> people = new ArrayList<Player>();
		
		for(Player p: players){
			if(p.getGender() == genero){
				people.add(p);
			}	
		}
		
		return people;
	}
	
	public static void removePlayer(List<Player> players, int playerId) {
		// Only the first player with a matching id is removed; the loop stops right after
		// removing, before the iterator advances again.
		for(Player p: players){
			if(p.getId() == playerId){
				players.remove(p);
				break;
			}
		}
	}
	
	public static Player getWinner(List<Player> players){
		return getPlayerAtPosition(players, FIRST_POSITION);
	}
	
	public static Player getPlayerAtPosition(List<Player> players, int position){
		
		Player p = null;
		
		// Positions are 1-based, and anything below FIRST_POSITION or past the list size returns
		// null. Scores [10, 30, 20] with position 2 sort to [30, 20, 10] and return the player
		// with 20.
		if(position >= FIRST_POSITION && position <= players.size()){
			List<Player> copyList = new ArrayList<Player>(players);
			
			Collections.sort(copyList, new ScoreComparator());
			
			p = copyList.get(position-1);	
		}

		return p;
	}
	
	public static List<Player> sortPlayers(List<Player> players){		
		
		List<Player> copyList = new ArrayList<Player>(players);
		
		Collections.sort(copyList, new ScoreComparator());
		
		return copyList;
	}
	
	private static class ScoreComparator implements Comparator<Player> {
		public int compare(Player a, Player b) {
			// Returns a negative value when a has the higher score, so higher scores sort first;
			// Collections.sort is stable, so equal scores keep their list order.
			return a.score < b.score ? 1 : a.score == b.score ? 0 : -1;
		}
	}
	
	@Override
	public String toString() {	
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("id=");
		sb.append(id);
		sb.append(", gender=");
		sb.append(gender);
		sb.append(", score=");
		sb.append(score);
		
		return new String(sb);
	}
}
