package com.norvira.quiz_uspresidents;

/** One card of the tables data, with the table and card that are its shadow (0, 0 for none). */
public class OneCard
{
	private final int tid;
	private final int cid;
	private final int tid_shadow;
	private final int cid_shadow;

	public OneCard(int tid, int cid, int tid_shadow, int cid_shadow)
	{
		this.tid = tid;
		this.cid = cid;
		this.tid_shadow = tid_shadow;
		this.cid_shadow = cid_shadow;
	}

	public int getTid()
	{
		return tid;
	}

	public int getCid()
	{
		return cid;
	}

	public int getTid_shadow()
	{
		return tid_shadow;
	}

	public int getCid_shadow()
	{
		return cid_shadow;
	}
}
