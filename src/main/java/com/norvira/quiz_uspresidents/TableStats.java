package com.norvira.quiz_uspresidents;

import java.util.Iterator;

/** The flags of every card of one table, indexed by card id, as CardFlags reads them. */
public class TableStats
{
	private final int tid;
	private final int highest;
	private final int[] cardflags;
	private boolean isactive = true;
	private boolean isdirty = false;

	public TableStats(int tid, int highest)
	{
		this.tid = tid;
		this.highest = highest;
		this.cardflags = new int[highest + 1];
	}

	public int getTid()
	{
		return tid;
	}

	public int getHighest()
	{
		return highest;
	}

	public int[] getCardflags()
	{
		return cardflags;
	}

	public int getcardflags(int cid)
	{
		return cardflags[cid];
	}

	public void setcardflags(int cid, int flags)
	{
		cardflags[cid] = flags;
		isdirty = true;
	}

	public boolean getIsactive()
	{
		return isactive;
	}

	public void setIsactive(boolean isactive)
	{
		this.isactive = isactive;
	}

	public boolean getIsdirty()
	{
		return isdirty;
	}

	public void setIsdirty(boolean isdirty)
	{
		this.isdirty = isdirty;
	}

	// The cards that the data holds start at state 2, the others at 0.
	public void loadcardindex(int[] cardindex)
	{
		for (int cid = 1; cid <= highest; cid++)
			cardflags[cid] = cardindex[cid] != 0 ? 2 : 0;
	}

	public String fetchcardstring()
	{
		Textsquish squish = new Textsquish();
		for (int cid = 1; cid <= highest; cid++)
			squish.add(cardflags[cid]);
		return squish.getstring();
	}

	// "" keeps what is loaded.
	public void loadcardstring(String s)
	{
		Iterator<Integer> iter = new Textsquish().getiterator(s);
		for (int cid = 1; cid <= highest && iter.hasNext(); cid++)
			cardflags[cid] = iter.next();
	}

	// A not-good answer sets the missed flags of the level, the run and ever.
	public void hitcard(int cid, boolean good)
	{
		if (!good)
			cardflags[cid] |= CardFlags.MISSED_LEVEL | CardFlags.MISSED_RUN | CardFlags.MISSED_EVER;
		isdirty = true;
	}

	public void resetlevel()
	{
		CardFlags cf = new CardFlags(0);
		for (int cid = 1; cid <= highest; cid++)
		{
			cf.loadfromint(cardflags[cid]);
			cf.resetlevel();
			cardflags[cid] = cf.backtoint();
		}
		isdirty = true;
	}

	public void resetrun()
	{
		clearflag(CardFlags.MISSED_RUN);
	}

	public void resetever()
	{
		clearflag(CardFlags.MISSED_EVER);
	}

	private void clearflag(int flag)
	{
		for (int cid = 1; cid <= highest; cid++)
			cardflags[cid] &= ~flag;
		isdirty = true;
	}

	// Cards waiting for a repeat (states 3 and 4) go back to 2, not answered yet.
	public void flattenstatus()
	{
		CardFlags cf = new CardFlags(0);
		for (int cid = 1; cid <= highest; cid++)
		{
			cf.loadfromint(cardflags[cid]);
			if (cf.getState() == 3 || cf.getState() == 4)
			{
				cf.setState(2);
				cardflags[cid] = cf.backtoint();
				isdirty = true;
			}
		}
	}
}
