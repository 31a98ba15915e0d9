/*
 * Holds app-wide state in static fields (players, game configuration, font and the command list)
 * and reads and writes a tab-separated command table. Each load first tries a private file in
 * internal storage and, if it does not exist, falls back to a bundled asset chosen by the device
 * language. loadGameCommands keeps only enabled rows playable at the configured level, with one
 * hit count each, while loadAllCommands keeps every row with all three per-level counts.
 * writeCommandsModifications saves the current list to the private file, so later loads read that
 * file instead of the asset.
 */
package com.dorrodor.hotpotchallenge.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsefulData {
	private static List<Player> players;
	private static GameConfiguration gameConf;
	private static Typeface font;
	
	public static void setFont (Typeface _font) { font = _font; }
	public static Typeface getFont () { return font; }
	
	public static void setPlayers (List<Player> _players) { players = _players; }
	public static List<Player> getPlayers () { return players; }

	public static void setGameConfiguration (GameConfiguration _gameConf) { gameConf = _gameConf; }
	public static GameConfiguration getGameConfiguration () { return gameConf; }
	
	/**
	 * Resets players and configuration only; the font and the loaded command list are kept.
	 */
	public static void clearAllData () {
		players = null;
		gameConf = null;
	}
	
	public static void clearPlayers () {
		players = null;
	}
	
	public static void clearGameConfiguration () {
		gameConf = null;
	}
	
	/**
	 * One row of the command table; levels is a dash-separated list of level numbers in which 0
	 * matches every level.
	 */
	public static class Command {
		public String desc;
		public String levels;
		public int levelHits;
		public int lEasyHits, lMediumHits, lHardHits;
		public boolean privateCommand;
		public boolean enabled;
		
		public Command () {
			desc = "";
			levels = "";
		}
		
		public Command (String desc, String levels, int levelHits, boolean privateCommand, boolean enabled) {
			this.desc = desc;
			this.levels = levels;
			this.levelHits = levelHits;
			this.privateCommand = privateCommand;
			this.enabled = enabled;
		}
		
		public Command (String desc, String levels, int lEasyHits, int lMediumHits, int lHardHits, boolean privateCommand, boolean enabled) {
			this.desc = desc;
			this.levels = levels;
			this.lEasyHits = lEasyHits;
			this.lMediumHits = lMediumHits;
			this.lHardHits = lHardHits;
			this.privateCommand = privateCommand;
			this.enabled = enabled;
		}
		
		/**
		 * Copies every field, so edits to the copy's primitive fields leave the source unchanged.
		 */
		public Command (Command cmd) {
			this.desc = cmd.desc;
			this.levels = cmd.levels;
			this.levelHits = cmd.levelHits;
			this.lEasyHits = cmd.lEasyHits;
			this.lMediumHits = cmd.lMediumHits;
			this.lHardHits = cmd.lHardHits;
			this.privateCommand = cmd.privateCommand;
			this.enabled = cmd.enabled;
		}
	}
	
	/**
	 * Stays null until a load method runs; each load replaces it with a new list rather than
	 * appending.
	 */
	private static List<Command> commands;
	
	public static List<Command> getCommands () {
		return commands;
	}
	
	/**
	 * Returns null if the asset cannot be opened. The cast means the context must be an Activity.
	 */
	private static InputStream loadFileCommands (Context context) {
		InputStream mAssetsFile = null;
		String mPath = "commands/";
		String mLang = "tasks_en.tsv";
		
		try {
			String locISO = Locale.getDefault().getISO3Language();
			
			// ISO 639-2 codes: "por" picks Portuguese and "spa" picks Spanish, and any other
			// language keeps the English file.
			if (locISO.equals("por"))	mLang = "tasks_pt.tsv";
			else if (locISO.equals("spa"))	mLang = "tasks_es.tsv";
			
			mAssetsFile = ((Activity)context).getAssets().open(mPath+mLang);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mAssetsFile;
	}
	
	/**
	 * A saved copy in internal storage takes precedence, so user edits override the bundled
	 * defaults.
	 */
	public static void loadGameCommands (Context context) {
		String fileName = "tasks.tsv";
		
		try {
			FileInputStream commandFile;
			commandFile = context.openFileInput(fileName);
			loadCommandsFromInternalStorage (context, commandFile);
		} catch (FileNotFoundException e) {
			loadCommandsFromAssets (context);
		}
	}
	
	private static void loadCommandsFromInternalStorage (Context context, FileInputStream commandFile) {
		String tsvSplitBy = "\\t";
		String wholeFile = "";
		
		
		try {
			int content;
			// Decode with the same charset the file was written with
			InputStreamReader commandReader = new InputStreamReader(commandFile);
			
			while ((content = commandReader.read()) != -1) {
				// Builds the whole text one character at a time before any parsing starts.
				wholeFile += (char) content;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				commandFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// A trailing newline from the writer adds no empty row, because split drops trailing empty
		// strings.
		String[] commandsContents = wholeFile.split("\\n");
		// The game configuration must already be set, or this call fails.
		int level = UsefulData.getGameConfiguration().getLevel();
		
		commands = new ArrayList<Command>();
		for (String commandContent : commandsContents) {
			String [] info = commandContent.split(tsvSplitBy);
			// For example, "1-3" becomes ["1", "3"].
			String [] levelsF = info[1].split("-");
			
			// Column 6 is the enabled flag; a row whose value is not 1 is skipped before its
			// levels are checked.
			if (Integer.parseInt(info[6]) != 1)
				continue;
			
			for (String lev : levelsF) {
				int l = Integer.parseInt(lev);
				
				// At level 2, levels "1-3" never matches, while "0" or "2-3" does; the break keeps
				// a row such as "0-2" from being added twice.
				if (l == level || l == 0) {
					// Columns 2 to 4 hold the easy, medium and hard counts, so level + 1 maps
					// levels 1, 2 and 3 onto them; column 5 is the private flag.
					commands.add(new Command (info[0], info[1], Integer.parseInt(info[level + 1]), Integer.parseInt(info[5]) == 1, Integer.parseInt(info[6]) == 1));
				
					break;
				}
			}
		}
		
	}
	
	/**
	 * Applies the same enabled and level filtering as the internal-storage path, reading the asset
	 * one line at a time.
	 */
	private static void loadCommandsFromAssets (Context context) {
		BufferedReader cmdReader = null;
		String line;
		String tsvSplitBy = "\\t";
		
		commands = new ArrayList<Command>();
		int level = UsefulData.getGameConfiguration().getLevel();
		
		try {
			cmdReader = new BufferedReader(new InputStreamReader (loadFileCommands(context)));
			
			while ((line = cmdReader.readLine()) != null) {
				String[] info = line.split(tsvSplitBy);
				String [] levelsF = info[1].split("-");
				
				if (Integer.parseInt(info[6]) != 1)
					continue;
				
				for (String lev : levelsF) {
					int l = Integer.parseInt(lev);
					
					if (l == level || l == 0) {
						commands.add(new Command (info[0], info[1], Integer.parseInt(info[level + 1]), Integer.parseInt(info[5]) == 1, Integer.parseInt(info[6]) == 1));
					
						break;
					}
				}
				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (cmdReader != null) {
				try {
					cmdReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void loadAllCommands (Context context) {
		String fileName = "tasks.tsv";
		
		try {
			FileInputStream commandFile;
			commandFile = context.openFileInput(fileName);
			loadAllCommandsFromInternalStorage (context, commandFile);
		} catch (FileNotFoundException e) {
			loadAllCommandsFromAssets (context);
		}
	}
	
	private static void loadAllCommandsFromInternalStorage (Context context, FileInputStream commandFile) {
		String tsvSplitBy = "\\t";
		String wholeFile = "";
		
		
		try {
			int content;
			// Decode with the same charset the file was written with
			InputStreamReader commandReader = new InputStreamReader(commandFile);
			
			while ((content = commandReader.read()) != -1) {
				wholeFile += (char) content;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				commandFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String[] commandsContents = wholeFile.split("\\n");
		commands = new ArrayList<Command>();
		for (String commandContent : commandsContents) {
			String [] info = commandContent.split(tsvSplitBy);
			// An empty count column is stored as -1, so a row with no hits for a level can be told
			// apart from a count of 0.
			commands.add(new Command (info[0], info[1], Integer.parseInt(info[2].equals("") ? "-1" : info[2]), Integer.parseInt(info[3].equals("") ? "-1" : info[3]), Integer.parseInt(info[4].equals("") ? "-1" : info[4]), Integer.parseInt(info[5]) == 1, Integer.parseInt(info[6]) == 1));		
		}
		
	}
	
	private static void loadAllCommandsFromAssets (Context context) {
		BufferedReader cmdReader = null;
		String line;
		String tsvSplitBy = "\\t";
		
		commands = new ArrayList<Command>();
		
		try {
			cmdReader = new BufferedReader(new InputStreamReader (loadFileCommands(context)));
			
			while ((line = cmdReader.readLine()) != null) {
				String[] info = line.split(tsvSplitBy);
				commands.add(new Command (info[0], info[1], Integer.parseInt(info[2].equals("") ? "-1" : info[2]), Integer.parseInt(info[3].equals("") ? "-1" : info[3]), Integer.parseInt(info[4].equals("") ? "-1" : info[4]), Integer.parseInt(info[5]) == 1, Integer.parseInt(info[6]) == 1));		
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (cmdReader != null) {
				try {
					cmdReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes the same seven columns the loaders read, using the three per-level counts, which only
	 * the loadAllCommands path fills. MODE_PRIVATE replaces any earlier file.
	 */
	public static void writeCommandsModifications (Context context) {
		String tsvSplitBy = "\t";
		String fileName = "tasks.tsv";
		FileOutputStream fos = null;

		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			String fileText = "";
			for (Command command : commands) {
				fileText += 	command.desc + tsvSplitBy + 
								command.levels + tsvSplitBy +
								command.lEasyHits + tsvSplitBy + 
								command.lMediumHits + tsvSplitBy +
								command.lHardHits + tsvSplitBy + 
								(command.privateCommand ? "1" : "0") + tsvSplitBy +
								(command.enabled ? "1" : "0") + "\n";
			}
									
			// Encodes with the platform default charset, the same charset the default
			// InputStreamReader in the loaders decodes with.
			fos.write((fileText).getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
