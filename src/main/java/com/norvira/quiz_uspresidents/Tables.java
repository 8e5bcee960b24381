package com.norvira.quiz_uspresidents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The cards of every table, read from the raw "tables" data: one card a line, as
 * table id|card id|shadow table id|shadow card id|prompt|answer.
 */
public class Tables
{
	/** A table's highest card id, and for each card id the length of its line, 0 where there is no card. */
	public static class TableIndex
	{
		private final int highestcid;
		private final int[] cardindex;

		TableIndex(int highestcid)
		{
			this.highestcid = highestcid;
			this.cardindex = new int[highestcid + 1];
		}

		public int getHighestcid()
		{
			return highestcid;
		}

		public int[] getCardindex()
		{
			return cardindex;
		}
	}

	private final Supplier<InputStream> opener;
	private final Map<Integer, TableIndex> tableindexes = new HashMap<>();
	private final Map<OneCardRef, OneCard> cards = new HashMap<>();

	public Tables(Supplier<InputStream> opener)
	{
		this.opener = opener;
	}

	public void loadfromfile()
	{
		InputStream in = opener.get();
		if (in == null)
			return;
		Map<OneCardRef, Integer> lengths = new HashMap<>();
		Map<Integer, Integer> highest = new HashMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.isEmpty())
					continue;
				String[] fields = line.split("\\|");
				OneCard card = new OneCard(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]),
					Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
				OneCardRef ref = new OneCardRef(card.getTid(), card.getCid());
				cards.put(ref, card);
				lengths.put(ref, line.length());
				highest.merge(card.getTid(), card.getCid(), Math::max);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		highest.forEach((tid, cid) -> tableindexes.put(tid, new TableIndex(cid)));
		lengths.forEach((ref, length) -> tableindexes.get(ref.getTid()).cardindex[ref.getCid()] = length);
	}

	// null for a table that the data does not hold
	public TableIndex fetchtableindex(int tid)
	{
		return tableindexes.get(tid);
	}

	public OneCard fetchcard(int tid, int cid)
	{
		return cards.get(new OneCardRef(tid, cid));
	}

	// 0 for no card
	public int fetchcardlength(int tid, int cid)
	{
		TableIndex index = tableindexes.get(tid);
		if (index == null || cid < 1 || cid > index.highestcid)
			return 0;
		return index.cardindex[cid];
	}
}
