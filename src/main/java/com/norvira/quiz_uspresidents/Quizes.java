package com.norvira.quiz_uspresidents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The quizzes in the order of the level picker. */
public class Quizes
{
	private final List<Quiz> list = new ArrayList<>();

	public void add(Quiz quiz)
	{
		list.add(quiz);
	}

	public List<Quiz> getList()
	{
		return list;
	}

	// -1 when no quiz has this uid
	public int getquizindexbyuid(int uid)
	{
		for (int index = 0; index < list.size(); index++)
			if (list.get(index).getUid() == uid)
				return index;
		return -1;
	}

	// -1 when there is no quiz at this index
	public int getquizuidbyindex(int index)
	{
		if (index < 0 || index >= list.size())
			return -1;
		return list.get(index).getUid();
	}

	// Every quiz's uid, completion and high score in one string.
	public String getStats()
	{
		Textsquish squish = new Textsquish();
		for (Quiz quiz : list)
		{
			squish.add(quiz.getUid());
			squish.add(quiz.getCompletion());
			squish.add(quiz.getHighscore());
		}
		return squish.getstring();
	}

	// null or "" loads nothing
	public void loadStats(String stats)
	{
		Iterator<Integer> iter = new Textsquish().getiterator(stats);
		while (iter.hasNext())
		{
			int index = getquizindexbyuid(iter.next());
			if (!iter.hasNext())
				break;
			int completion = iter.next();
			if (!iter.hasNext())
				break;
			int highscore = iter.next();
			if (index < 0)
				continue;
			list.get(index).setCompletion(completion);
			list.get(index).setHighscore(highscore);
		}
	}

	public void reset()
	{
		for (Quiz quiz : list)
		{
			quiz.setCompletion(0);
			quiz.setHighscore(0);
		}
	}
}
