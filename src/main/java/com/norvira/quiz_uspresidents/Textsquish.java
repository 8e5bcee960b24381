package com.norvira.quiz_uspresidents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Packs a list of ints into one compact string, each in base 36, separated by commas. It stores
 * the card sequence, the card flags and the quiz results in the shared preferences.
 */
public class Textsquish
{
	private final StringBuilder packed = new StringBuilder();

	public void reset()
	{
		packed.setLength(0);
	}

	public void add(int value)
	{
		if (packed.length() > 0)
			packed.append(',');
		packed.append(Integer.toString(value, 36));
	}

	public String getstring()
	{
		return packed.toString();
	}

	// The ints of a packed string in their order; none for "".
	public Iterator<Integer> getiterator(String s)
	{
		List<Integer> values = new ArrayList<>();
		if (s != null && !s.isEmpty())
			for (String part : s.split(","))
				values.add(Integer.parseInt(part, 36));
		return values.iterator();
	}
}
