/*
 * Holds one level's fixed uid, level id, hardness, flag bits and table list, plus a completion and
 * high score that Quizes packs into a string, loads back and resets.
 */
package com.norvira.quiz_uspresidents;

import java.util.Arrays;
import java.util.List;

/** One level of the quiz, as Globals.setup lists them, with its completion and high score. */
public class Quiz
{
	/**
	 * These are flag bits, so flags 6 marks a quiz as both review and nonrandom.
	 */
	static final int FLAG_REVIEW = 2;
	static final int FLAG_NONRANDOM = 4;

	private final int uid;
	private final int levelid;
	private final int hardness;
	private final int flags;
	private final String tids;
	/**
	 * These stay 0 until set, as Quizes.loadStats and Quizes.reset do.
	 */
	private int completion = 0;
	private int highscore = 0;

	public Quiz(int uid, int levelid, int hardness, int flags, int extra, String number, String name,
		String icon, String picture, String tids, String title, String prompt, String shorttitle,
		String extratext)
	{
		this.uid = uid;
		this.levelid = levelid;
		this.hardness = hardness;
		this.flags = flags;
		this.tids = tids;
	}

	public int getUid()
	{
		return uid;
	}

	public int getLevelid()
	{
		return levelid;
	}

	public int getHardness()
	{
		return hardness;
	}

	// The comma-separated table ids, one string each.
	public List<String> getTidlist()
	{
		// split drops trailing empty parts, so "2510,2511," gives two ids; Arrays.asList gives a
		// fixed-size list, so add or remove on it throws.
		return Arrays.asList(tids.split(","));
	}

	public boolean getIsreview()
	{
		return (flags & FLAG_REVIEW) != 0;
	}

	public boolean getIsnonrandom()
	{
		return (flags & FLAG_NONRANDOM) != 0;
	}

	public int getCompletion()
	{
		return completion;
	}

	public void setCompletion(int completion)
	{
		this.completion = completion;
	}

	public int getHighscore()
	{
		return highscore;
	}

	public void setHighscore(int highscore)
	{
		this.highscore = highscore;
	}
}
