package com.norvira.quiz_uspresidents;

import java.util.Objects;

/** A card of the sequence, by table id and card id; equal by value. */
public class OneCardRef
{
	private final int tid;
	private final int cid;

	public OneCardRef(int tid, int cid)
	{
		this.tid = tid;
		this.cid = cid;
	}

	public int getTid()
	{
		return tid;
	}

	public int getCid()
	{
		return cid;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof OneCardRef))
			return false;
		OneCardRef other = (OneCardRef) o;
		return tid == other.tid && cid == other.cid;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(tid, cid);
	}
}
