package com.norvira.quiz_uspresidents;

/**
 * Reads and writes one card's flags int. The low three bits hold the state: 0 not in play (no card,
 * or deleted), 1 done, 2 not answered yet this level, 3 and 4 waiting for a repeat. Above them
 * stand the flags missed this level, missed this run, missed ever and deleted.
 */
public class CardFlags
{
	static final int STATE_MASK = 7;
	static final int MISSED_LEVEL = 8;
	static final int MISSED_RUN = 16;
	static final int MISSED_EVER = 32;
	static final int DELETED = 64;

	private int flags;

	public CardFlags(int flags)
	{
		this.flags = flags;
	}

	public void loadfromint(int flags)
	{
		this.flags = flags;
	}

	public int backtoint()
	{
		return flags;
	}

	public int getState()
	{
		return flags & STATE_MASK;
	}

	public void setState(int state)
	{
		flags = (flags & ~STATE_MASK) | (state & STATE_MASK);
	}

	public boolean getIsmissed_level()
	{
		return (flags & MISSED_LEVEL) != 0;
	}

	public boolean getIsmissed_run()
	{
		return (flags & MISSED_RUN) != 0;
	}

	public boolean getIsmissed_ever()
	{
		return (flags & MISSED_EVER) != 0;
	}

	public void setIsdeleted(boolean deleted)
	{
		flags = deleted ? (flags | DELETED) : (flags & ~DELETED);
	}

	// Clears missed-this-level; a card in play goes back to state 2, not answered yet.
	public void resetlevel()
	{
		flags &= ~MISSED_LEVEL;
		if (getState() != 0)
			setState(2);
	}
}
