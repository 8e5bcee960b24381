/*
 * Holds the quiz's shared state (the quiz list, a cache of per-table card flags, the ordered card
 * sequence with its cursor, and the user options) and persists it in SharedPreferences. setup must
 * run first, with context set, because most methods return early while tables or sharedprefs is
 * null. A run starts when build_quiz picks the active tables and build_sequence or review_sequence
 * fills cardsequence. markcard then updates a card's flags and may insert it again further along
 * the sequence. save_sequence writes the sequence and every changed table's flags back to the
 * preferences. Many methods reuse the single cf_temp scratch object, loading it before each read.
 */
package com.norvira.quiz_uspresidents

import android.content.Context
import android.content.SharedPreferences

class Globals
{
	// Must be set before setup; with it null, setup cannot open the preferences or the raw tables
	// resource and returns before isloaded is set.
	var context : Context? = null
	var sharedprefs : SharedPreferences? = null

	val defshared = "DEF"
	val DBG = "DEBUG"

	// Created in setup from the raw tables resource; the card lookups return null or -1 until it
	// exists.
	var tables : Tables? = null
	var isloaded : Boolean = false
	// Set by any change to the sequence, cursor or flags and cleared by save_sequence, which
	// writes nothing while it is false.
	var save_dirty : Boolean = false
	val quizes = Quizes()
	val textsquish = Textsquish()
	// Cache of flag stats keyed by table id, filled lazily by fetchtablestats so each table is
	// read from the preferences at most once.
	val tablestats : MutableMap<Int, TableStats> = mutableMapOf()
	// Entries may repeat: _markcard inserts the current card again further on, and load_sequence
	// gives equal pairs one shared ref.
	var cardsequence : MutableList<OneCardRef> = mutableListOf()
	// Copy of the last review sequence built by review_sequence, replayed when a review is started
	// again while mode_option is already 1.
	var sequencebackup : MutableList<OneCardRef> = mutableListOf()
	// Stays between 0 and cardsequence.size; it equals the size once right_cursor has moved past
	// the last card.
	var cursor_cardsequence : Int = 0
	// Highest cursor reached through right_cursor; entries before it have been shown, and inserts
	// only go at or after it.
	var furthest_cardsequence : Int = 0

	val hardmodestring : String = "Hard mode: all presidents in each level"
	val mediummodestring : String = ""

	var total_score : Int = 0
	var done1_score : Int = 0
	var done2_score : Int = 0
	var missed1_score : Int = 0


	//options part, saved in shared prefs
	var mode_option : Int = 0		//0: learn, 1: review of the last run, 2: missed cards
	var hardnessmode_option : Int = 1
	var ishints_option : Boolean = true
	var istimer_option : Boolean = false
	var istips_option : Boolean = true
	var israndom_option : Boolean = true
	var autofliptime_option : Int = 0
	var isnoanimations_option : Boolean = false
	var quizindex_option : Int = -1

	var isfirst : Boolean = true

	var repeatrate_option : Int = 2
	var backup_autofliptime_option : Int = 10


	val inactive_map : Map<Int, Boolean> = mapOf()

	// Shared scratch flags: each user calls loadfromint before reading and backtoint to store, so
	// a nested use between those two calls would overwrite it.
	val cf_temp = CardFlags(0)


	fun inactivate_tablestats()
	{
		tablestats.forEach({it.value.setIsactive(false)})
	}

	fun activate_tablestats(tid : Int)
	{
		val dest = fetchtablestats(tid) ?: return
		dest.setIsactive(true)
	}

	fun reset_tablestats(tid: Int)
	{
		val dest = fetchtablestats(tid) ?: return
		dest.resetlevel()
	}

	// For each card of the table that names a shadow table and card, copies the shadow card's
	// flags onto it; a card with a zero shadow table or card id is left as it is.
	fun copytoshadows_tablestats(tid : Int)
	{
    val tables_t = tables ?: return
    val dest = fetchtablestats(tid) ?: return
		for (i in 1..dest.getHighest())
		{
      val c = tables_t.fetchcard(tid, i) ?: continue
      val tid_shadow = c.getTid_shadow()
      val cid_shadow = c.getCid_shadow()

      if (tid_shadow == 0)
        continue
      if (cid_shadow == 0)
        continue
      val src = fetchtablestats(tid_shadow) ?: continue
      dest.setcardflags(i, src.getcardflags(cid_shadow))
		}
	}


	// Marks every ref in the part of the sequence already reached, index 0 up to
	// furthest_cardsequence, as present.
	fun buildexistingmap() : MutableMap<OneCardRef, Boolean>
	{
		val result : MutableMap<OneCardRef, Boolean> = mutableMapOf()

		for (i in 0 until furthest_cardsequence)
		{
			result[cardsequence[i]] = true
		}
		return result
	}

	// Adds cards of one table into the part of the sequence not yet reached, skipping refs already
	// in the reached part and cards whose state is 0.
	fun insertsequence (ts : TableStats)
	{
		val tid : Int = ts.getTid()

		save_dirty = true

		// Called before the flags are read, so the filters below see the flattened status.
		ts.flattenstatus()
		val existing : MutableMap<OneCardRef, Boolean> = buildexistingmap()

		for (cid in 1..ts.getHighest())
		{
			cf_temp.loadfromint(ts.getCardflags()[cid])
			if (cf_temp.getState() == 0)
				continue
			when (mode_option)
			{
			// In learn mode a card in state 1 is only added if it was missed at this level; cards
			// in any other nonzero state are always added.
			0    -> {if (cf_temp.getState() == 1) if (! cf_temp.getIsmissed_level()) continue}
			1    -> {if (! cf_temp.getIsmissed_ever()) continue}
			else -> {}
			}
			val ref : OneCardRef = OneCardRef(tid, cid)
			if (existing.containsKey(ref))
				continue
			// The random index lies in furthest..size inclusive, so each card lands somewhere in
			// the unplayed tail; with furthest 4 and size 10 any index from 4 to 10 can be chosen.
			val destidx = (furthest_cardsequence .. cardsequence.size).random()
			cardsequence.add(destidx, ref)
		}
	}



	fun isstart () : Boolean = isfirst

	// Replaces the list instead of clearing it, so sequencebackup, a separate list, is untouched.
	fun clear_sequence ()
	{
		save_dirty = true
		cardsequence = mutableListOf()
		cursor_cardsequence = 0
		furthest_cardsequence = 0
	}


	// A negative index means the card under the cursor; an index past the end gives null.
	fun fetchcard_sequence (i : Int) : OneCard?
	{
		var ii = i
		if (ii < 0) ii = cursor_cardsequence
		if (ii >= cardsequence.size) return null
		val ref = cardsequence[ii]
    val tables_t = tables ?: return null
		return tables_t.fetchcard(ref.getTid(), ref.getCid())
	}

	// Returns -1 when the tables are not loaded or hold no index for tid.
	fun get_highestcid(tid : Int) : Int
	{
    val tables_t = tables ?: return -1
    val tableindex = tables_t.fetchtableindex(tid)
    if (tableindex == null) return -1
		return tableindex.getHighestcid()
	}

	fun fetchcard(tid : Int, cid: Int) : OneCard?
	{
    val tables_t = tables ?: return null
    return tables_t.fetchcard(tid, cid)
	}

	// The sequence is saved as a flat run of tid, cid numbers, the form load_sequence reads back
	// in pairs.
	fun save_sequence ()
	{
		if (! save_dirty) return
		val sharedprefs_t = sharedprefs ?: return

		textsquish.reset()
		for (ref in cardsequence)
		{
			textsquish.add(ref.getTid())
			textsquish.add(ref.getCid())
		}
		with (sharedprefs_t.edit())
		{
			// Any save also records that the first start is over, so isstart returns false after
			// the next setup.
			isfirst = false
			putBoolean("isfirst", false)
			putString("sequence", textsquish.getstring())
			putInt("cursor", cursor_cardsequence)
			putInt("furthest", furthest_cardsequence)
			// Only tables flagged dirty are written, under "cfs_" plus the table id, the key
			// loadtablestats reads; each one's dirty flag is cleared as it is queued.
			tablestats.forEach {
				val ts = it.value
				if (ts.getIsdirty())
				{
					ts.setIsdirty(false)
					putString("cfs_" + ts.getTid().toString(), ts.fetchcardstring())
				}
			}
			apply()
		}
		save_dirty = false
	}

	// Rebuilds cardsequence from the saved string; setup reads the saved cursor and furthest first
	// because this method shifts them.
	fun load_sequence(s: String)
	{
		val tables_t = tables
		if (tables_t  == null)
		{
			cursor_cardsequence = 0
			furthest_cardsequence = 0
			return
		}

		if (s == "")
		{
			cursor_cardsequence = 0
			furthest_cardsequence = 0
			cardsequence = mutableListOf()
			return
		}

		val iter = textsquish.getiterator(s)
		//one shared ref per tid/cid pair
		val existing : MutableMap<Int, OneCardRef> = mutableMapOf()
		// Counts the pairs kept so far, which is the index each kept card will take.
		var cursor = 0
		while (iter.hasNext())
		{
			val tid = iter.next()
			// A trailing tid with no cid after it is ignored.
			if (! iter.hasNext()) break
			val cid = iter.next()

			val length = tables_t.fetchcardlength(tid, cid)
			// A pair with no card data is dropped. The saved cursor and furthest each shift back one
			// if it sat before them, so they still point at the same card.
			if (length == 0)
			{
				if (cursor < cursor_cardsequence)
					cursor_cardsequence --;
				if (cursor < furthest_cardsequence)
					furthest_cardsequence --
				continue
			}

			// The key packs tid into the upper bits and cid into the lower 16; tid 5 with cid 3
			// gives 5 * 65536 + 3 = 327683.
			val key = ((tid shl 16) or cid)
			var c : OneCardRef? = existing[key]
			if (c == null)
			{
				c = OneCardRef(tid, cid)
				existing[key] = c
			}
			cardsequence.add(c)
			cursor ++
		}
	}

	// Builds a run of the cards missed at this level in the active tables, setting mode_option to
	// 1; does nothing when tables or q is null.
	fun review_sequence(q : Quiz?)
	{
    if (tables == null) return
    val q_ = q ?: return
		cursor_cardsequence = 0
		furthest_cardsequence = 0

		// Already in review mode: the level flags of the active tables are reset and the saved
		// backup is replayed, so the review set stays the same.
		if (mode_option == 1)
		{
			tablestats.forEach {
				if (it.value.getIsactive() == false) return@forEach
				it.value.resetlevel()
			}
			cardsequence = mutableListOf()
			sequencebackup.forEach {cardsequence.add(it)}
		}
		else
		{
			// Switching to mode 1 here is what makes the next call take the replay path above.
			set_mode_option(1)
			if (cardsequence.size != 0) cardsequence = mutableListOf()

			tablestats.forEach tidloop@ {
				val tid = it.key
				val ts = it.value
				if (ts.getIsactive() == false) return@tidloop

				for (cid in 1..ts.getHighest())
				{
					cf_temp.loadfromint(ts.getCardflags()[cid])
					if (cf_temp.getState() == 0) continue
					if (cf_temp.getIsmissed_level()) cardsequence.add(OneCardRef(tid, cid))
					// Each card's level flags are reset while it is collected, so the review
					// starts with a clean level.
					cf_temp.resetlevel()
					ts.getCardflags()[cid] = cf_temp.backtoint()
				}
			}
			sequencebackup = mutableListOf()
			cardsequence.forEach {sequencebackup.add(it)}
		}

		// Shuffling comes after the backup copy, so the backup keeps the collected order and each
		// replay is shuffled afresh.
		if (israndom_option && ! q_.getIsnonrandom())
			cardsequence.shuffle()

		save_dirty = true
	}

	// Returns the first quiz in list order with this level id whose hardness bits overlap the
	// given bits; level id 0 never matches.
	fun findmatchingquiz(levelid: Int, hardness : Int) : Quiz?
	{
		if (levelid == 0) return null
		for (q in quizes.getList())
		{
			if (q.getLevelid() == levelid && (q.getHardness() and hardness) != 0) return q
		}
		return null
	}

	// Moves the current quiz to the one with the same level id at the current hardness and
	// rebuilds it; skipped with no quiz chosen or in review mode.
	fun hardness_rebuild()
	{
		if (quizindex_option < 0) return
		if (mode_option == 1) return

		//find the same levelid at a different hardness
		val levelid = quizes.getList()[quizindex_option].getLevelid()
		// If no quiz matches, the current quiz and sequence stay as they are.
		val q = findmatchingquiz(levelid, hardnessmode_option) ?: return

		set_quizindex_option(get_quizindex (q.getUid()))
		build_quiz(q)
	}

	// Prepares a run: every table's stats are loaded and set inactive, then for each table id in
	// the quiz the table is activated, gets its shadow flags copied in, and has its level reset
	// before the sequence is built.
	fun build_quiz(q : Quiz?)
	{
		val q_ = q ?: return
		// Every table is loaded before the inactivation, so a shadow table loaded later does not
		// come in active.
		allstacktids.forEach { fetchtablestats(it) }
		inactivate_tablestats()
		// The copy from the shadows comes before the level reset, so the reset also applies to the
		// copied flags.
		q_.getTidlist().forEach()
		{
			val tid = it.toInt()
			activate_tablestats(tid)
			copytoshadows_tablestats(tid)
			reset_tablestats(tid)
		}
		build_sequence(q_)
	}

	// Only loads the stats of the quiz's tables into the cache; it stops at the first table that
	// cannot be loaded.
	fun build_catalog(q : Quiz?)
	{
		val q_ = q ?: return
		q_.getTidlist().forEach {
			fetchtablestats(it.toInt()) ?: return
		}
	}


	// Rebuilds the sequence from the active tables: mode 0 takes each card whose state is not 0,
	// mode 2 only those missed in the run, and any other mode leaves the sequence empty.
	fun build_sequence(q : Quiz)
	{
    if (tables == null) return
    cursor_cardsequence = 0
		furthest_cardsequence = 0
		if (cardsequence.size != 0) cardsequence = mutableListOf()

		when (mode_option)
		{
		0 -> tablestats.forEach tidloop@ {
										val tid = it.key
										val ts = it.value
										if (ts.getIsactive() == false) return@tidloop
										for (cid in 1..ts.getHighest())
										{
											cf_temp.loadfromint(ts.getCardflags()[cid])
											if (cf_temp.getState() == 0) continue
											cardsequence.add(OneCardRef(tid, cid))
										}
									}

		2 -> {tablestats.forEach tidloop@ {
										val tid = it.key
										val ts = it.value
										if (ts.getIsactive() == false) return@tidloop
										for (cid in 1..ts.getHighest())
										{
											cf_temp.loadfromint(ts.getCardflags()[cid])
											if (cf_temp.getState() == 0) continue
											if (! cf_temp.getIsmissed_run()) continue
											cardsequence.add(OneCardRef(tid, cid))
										}
									}}
		}

		if (israndom_option && ! q.getIsnonrandom())
			cardsequence.shuffle()

		save_dirty = true
	}

	fun is_hassequence() : Boolean = cardsequence.size != 0

	// A non-review quiz is never empty; a review quiz is empty when none of its loadable tables
	// holds a card with a nonzero state that was missed in the run.
	fun is_emptyreview(qidx : Int) : Boolean
	{
		val q = quizes.getList()[qidx]
		if (! q.getIsreview()) return false
		q.getTidlist().forEach()
		{
			val ts = fetchtablestats(it.toInt()) ?: return@forEach

			for (cid in 1..ts.getHighest())
			{
				cf_temp.loadfromint(ts.getCardflags()[cid])
				if (cf_temp.getState() == 0) continue
				if (! cf_temp.getIsmissed_run()) continue
				return false
			}
		}
		return true
	}


	// Counts the card under the cursor as left; it gives 0 once right_cursor has moved past the
	// end.
	fun count_cardsleft() : Int
	{
		return cardsequence.size - cursor_cardsequence
	}

	// Stops at 0 and never changes furthest_cardsequence.
	fun left_cursor()
	{
		if (cursor_cardsequence == 0) return
		save_dirty = true
		cursor_cardsequence --
	}

	fun right_cursor()
	{
		// From the last card the cursor goes to size, one past the end, without marking the state
		// dirty or moving furthest.
		if (cursor_cardsequence + 1 >= cardsequence.size)
		{
			cursor_cardsequence = cardsequence.size
			return
		}
		save_dirty = true
		cursor_cardsequence ++
		if (cursor_cardsequence > furthest_cardsequence)
			furthest_cardsequence = cursor_cardsequence
	}

	// True only when the cursor is on the last entry; false on an empty sequence or once past the
	// end.
	fun islastcard_cursor () : Boolean
	{
		return cursor_cardsequence + 1 == cardsequence.size
	}

	// The table ids build_quiz loads before inactivating all stats and that allreset_allstacks
	// resets.
	val allstacktids = intArrayOf(2500,
					 2510, 2511, 2512, 2513, 2514, 2515,
					 2530, 2531, 2532, 2533, 2534, 2535, 2536,
                                          2550, 2551, 2552, 2553, 2554, 2555,
					 2570,
                                         2580, 2581, 2582, 2583, 2584, 2585)

	var cursor_catalog : Int = 0
	var tableid_catalog : Int = -1

	// Only records the table id and position; nothing else in this class reads them.
	fun set_catalogcursor (tid : Int, cursor : Int)
	{
		tableid_catalog = tid;
		cursor_catalog = cursor
	}

	// Builds stats sized by the table's highest card id, loads its card index, then its saved
	// flags; it returns null without caching when the tables, the index or the preferences are
	// missing.
	private fun loadtablestats (tid: Int) : TableStats?
	{
    val tables_t = tables ?: return null
    val tableindex = tables_t.fetchtableindex(tid) ?: return null
		val result = TableStats(tid, tableindex.getHighestcid())

		result.loadcardindex(tableindex.getCardindex())
    val sharedprefs_t = sharedprefs ?: return null
    val fromprefs = sharedprefs_t.getString("cfs_" + tid.toString(), "") ?: return null
		result.loadcardstring(fromprefs)

		// A table with no saved flags that is listed in inactive_map starts inactive.
		if (fromprefs.length == 0)
		{
			if (inactive_map.containsKey(tid))
				result.setIsactive(false)
		}

		// The result is cached so later fetches return the same object, which keeps unsaved
		// changes in one place.
		tablestats[tid] = result
		return result
	}

	// Every access to table stats goes through here, so loading is lazy and done once per table.
	private fun fetchtablestats (tid: Int) : TableStats?
	{
    return tablestats[tid] ?: loadtablestats(tid)
	}

	private fun save_quizprefs()
	{
    val sharedprefs_t = sharedprefs ?: return
    with (sharedprefs_t.edit())
		{
			putString("quizprefs", quizes.getStats())
			apply()
		}
	}

	// Linear search by uid; returns -1 when no quiz has it.
	fun get_quizindex(uid: Int) : Int
	{
		for (qidx in 0 until quizes.getList().size)
		{
			if (quizes.getList()[qidx].getUid() == uid) return qidx
		}
		return -1
	}


	// Runs once: it fills the quiz list, opens the preferences, loads the tables, then restores
	// the quiz stats, chosen quiz, sequence and options. A null context or tables leaves isloaded
	// false, so a later call tries again.
	fun setup()
	{
		if (isloaded) return

		// Quizzes are added before loadStats, so the saved stats have a list to apply to.
		quizes.add( Quiz(10,10,4,0,0,"1.","Level 1","president_usa_1_iportrait","president_usa_1_portrait",
			"2510",
			"Portraits and pictures", "Select the president from a picture",
			"Pictures", ""))

		quizes.add( Quiz(30,30,4,4,0,"2.","Level 2","president_sequence_ilevel","president_usa_1_sequence",
			"2550","Presidents in order", "Select the president who followed the last",
			"In order", ""))

		quizes.add( Quiz(20,20,4,4,0,"3.","Level 3","president_election_ilevel","president_election_level",
			"2530","Election winners", "Select the president who won the election",
			"Election winners", ""))

		quizes.add( Quiz(40,40,4,0,0,"4.","Level 4","president_usa_10_iportrait","president_usa_10_portrait",
			"2570",
			"Vice Presidents who replaced a missing president",
			"Select the vice president who took over for the given president",
			"Vice President accession", ""))

		quizes.add( Quiz(50,50,4,0,0,"5.","Level 5","icon","icon",
			"2580",
			"Political party of each president",
			"Select the party of a president",
			"Political parties", ""))

		//shadow sets and review sets ---------------------------------------------------

		quizes.add( Quiz(101,101,1,0,0,"1.","Level 1","president_usa_1_iportrait","president_usa_1_portrait",
			"2511",
			"Portraits and pictures, part 1", "Select the president from a picture",
			"Pictures, part 1", ""))

		quizes.add( Quiz(102,102,1,0,0,"2.","Level 2","president_usa_11_iportrait","president_usa_11_portrait",
			"2512",
			"Portraits and pictures, part 2", "Select the president from a picture",
			"Pictures, part 2", ""))

		quizes.add( Quiz(103,103,1,0,0,"3.","Level 3","president_usa_21_iportrait","president_usa_21_portrait",
			"2513",
			"Portraits and pictures, part 3", "Select the president from a picture",
			"Pictures, part 3", ""))

		quizes.add( Quiz(104,104,1,0,0,"4.","Level 4","president_usa_30_iportrait","president_usa_30_portrait",
			"2514",
			"Portraits and pictures, part 4", "Select the president from a picture",
			"Pictures, part 4", ""))

		quizes.add( Quiz(105,105,1,0,0,"5.","Level 5","president_usa_39_iportrait","president_usa_39_portrait",
			"2515",
			"Portraits and pictures, part 5", "Select the president from a picture",
			"Pictures, part 5", ""))


		quizes.add( Quiz(100,100,1,2,0,"6.","Level 6","president_usa_1_iportrait","president_usa_1_portrait",
			"2511,2512,2513,2514,2515",
				"Portraits and pictures, review missed questions", "Select the president from a picture",
			"Pictures, review missed", ""))

		quizes.add( Quiz(131,131,1,4,0,"7.","Level 7","president_sequence_ilevel","president_usa_1_sequence",
				"2551","Presidents in order, part 1",
				"Select the president who followed the last",
				"In order, part 1", ""))

		quizes.add( Quiz(132,132,1,4,0,"8.","Level 8","president_sequence_ilevel","president_usa_1_sequence",
				"2552","Presidents in order, part 2",
				"Select the president who followed the last",
				"In order, part 2", ""))

		quizes.add( Quiz(133,133,1,4,0,"9.","Level 9","president_sequence_ilevel","president_usa_1_sequence",
				"2553","Presidents in order, part 3",
				"Select the president who followed the last",
				"In order, part 3", ""))

		quizes.add( Quiz(134,134,1,4,0,"10.","Level 10","president_sequence_ilevel","president_usa_1_sequence",
				"2554","Presidents in order, part 4",
				"Select the president who followed the last",
				"In order, part 4", ""))

		quizes.add( Quiz(135,135,1,4,0,"11.","Level 11","president_sequence_ilevel","president_usa_1_sequence",
				"2555","Presidents in order, part 5",
				"Select the president who followed the last",
				"In order, part 5", ""))

		quizes.add( Quiz(130,130,1,6,0,"12.","Level 12","president_sequence_ilevel","president_usa_1_sequence",
				"2551,2552,2553,2554,2555","Presidents in order, review missed questions",
				"Select the president who followed the last",
				"In order, review missed", ""))

		quizes.add( Quiz(121,121,1,4,0,"13.","Level 13","president_election_ilevel","president_election_level",
				"2531", "Election winners, part 1",
				"Select the president who won the election",
				"Election winners, part 1", ""))

		quizes.add( Quiz(122,122,1,4,0,"14.","Level 14","president_election_ilevel","president_election_level",
				"2532", "Election winners, part 2",
				"Select the president who won the election",
				"Election winners, part 2", ""))

		quizes.add( Quiz(123,123,1,4,0,"15.","Level 15","president_election_ilevel","president_election_level",
				"2533", "Election winners, part 3",
				"Select the president who won the election",
				"Election winners, part 3", ""))

		quizes.add( Quiz(124,124,1,4,0,"16.","Level 16","president_election_ilevel","president_election_level",
				"2534", "Election winners, part 4",
				"Select the president who won the election",
				"Election winners, part 4", ""))

		quizes.add( Quiz(125,125,1,4,0,"17.","Level 17","president_election_ilevel","president_election_level",
				"2535", "Election winners, part 5",
				"Select the president who won the election",
				"Election winners, part 5", ""))

		quizes.add( Quiz(126,126,1,4,0,"18.","Level 18","president_election_ilevel","president_election_level",
				"2536", "Election winners, part 6",
				"Select the president who won the election",
				"Election winners, part 6", ""))

		quizes.add( Quiz(120,120,1,6,0,"19.","Level 19","president_election_ilevel","president_election_level",
				"2531,2532,2533,2534,2535,2536",
				"Election winners, review missed questions",
				"Select the president who won the election",
				"Election winners, review missed", ""))

		quizes.add( Quiz(140,140,1,0,0,"20.","Level 20","president_usa_10_iportrait","president_usa_10_portrait",
				"2570",
				"Vice Presidents who replaced a missing president",
				"Select the vice president who took over for the given president",
				"Vice President accession", ""))


		quizes.add( Quiz(151,151,1,0,0,"21.","Level 21","president_parties_ilevel","president_parties_level",
				"2581", "Political party of each president, part 1",
				"Select the party of a president",
				"Political parties, part 1", ""))

		quizes.add( Quiz(152,152,1,0,0,"22.","Level 22","president_parties_ilevel","president_parties_level",
				"2582", "Political party of each president, part 2",
				"Select the party of a president",
				"Political parties, part 2", ""))

		quizes.add( Quiz(153,153,1,0,0,"23.","Level 23","president_parties_ilevel","president_parties_level",
				"2583", "Political party of each president, part 3",
				"Select the party of a president",
				"Political parties, part 3", ""))

		quizes.add( Quiz(154,154,1,0,0,"24.","Level 24","president_parties_ilevel","president_parties_level",
				"2584", "Political party of each president, part 4",
				"Select the party of a president",
				"Political parties, part 4", ""))

		quizes.add( Quiz(155,155,1,0,0,"25.","Level 25","president_parties_ilevel","president_parties_level",
				"2585", "Political party of each president, part 5",
				"Select the party of a president",
				"Political parties, part 5", ""))


		quizes.add( Quiz(150,150,1,2,0,"27.","Level 27","president_parties_ilevel","president_parties_level",
				"2581,2582,2583,2584,2585","Political party of each president, review missed questions",
				"Select the party of a president",
				"Political parties, review missed", ""))

		sharedprefs = context?.getSharedPreferences(defshared, Context.MODE_PRIVATE)
    val sharedprefs_t = sharedprefs ?: return

		// Tables must exist before load_sequence, which resets the cursor when they are missing.
		tables = Tables {context?.getResources()?.openRawResource(R.raw.tables) }
    val tables_t = tables ?: return
    tables_t.loadfromfile()

		quizes.loadStats(sharedprefs_t.getString("quizprefs", ""))

		isfirst = sharedprefs_t.getBoolean("isfirst", true)

		val quizuid : Int = sharedprefs_t.getInt("quizuid", -1)

		quizindex_option = quizes.getquizindexbyuid(quizuid)

		// Read before load_sequence because it moves these values back for each pair it drops.
		cursor_cardsequence = sharedprefs_t.getInt("cursor", 0)
		furthest_cardsequence = sharedprefs_t.getInt("furthest", 0)
		load_sequence(sharedprefs_t.getString("sequence", "") ?: return)

		hardnessmode_option = sharedprefs_t.getInt("hardnessmode", hardnessmode_option)
		isnoanimations_option = sharedprefs_t.getBoolean("isnoanimations", isnoanimations_option)
		ishints_option = sharedprefs_t.getBoolean("ishints", ishints_option)
		istimer_option = sharedprefs_t.getBoolean("istimer", istimer_option)
		istips_option = sharedprefs_t.getBoolean("istips", istips_option)
		israndom_option = sharedprefs_t.getBoolean("israndom", israndom_option)
		repeatrate_option = sharedprefs_t.getInt("repeatrate", repeatrate_option)
		autofliptime_option = sharedprefs_t.getInt("autofliptime", autofliptime_option)
		backup_autofliptime_option = sharedprefs_t.getInt("autofliptime2", backup_autofliptime_option)
		mode_option = sharedprefs_t.getInt("mode", mode_option)

		// Restoring the state sets nothing worth saving, so the dirty flag is cleared last.
		save_dirty = false
		isloaded = true
	}

	// Each setter below writes the preference only when the value changes; with no preferences it
	// returns without changing the in-memory value either.
	fun set_hardnessmode_option (h : Int)
	{
		if (hardnessmode_option == h) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putInt("hardnessmode", h)
			apply()
		}
		hardnessmode_option = h
	}

	fun set_isnoanimations_option (b : Boolean)
	{
		if (isnoanimations_option == b) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putBoolean("isnoanimations", b)
			apply()
		}

		isnoanimations_option = b
	}

	fun set_ishints_option (b : Boolean)
	{
		if (ishints_option == b) return
    val sharedprefs_t = sharedprefs ?: return

		with (sharedprefs_t.edit())
		{
			putBoolean("ishints", b)
			apply()
		}
		ishints_option = b
	}

	fun set_istimer_option (b : Boolean)
	{
		if (istimer_option == b) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putBoolean("istimer", b)
			apply()
		}
		istimer_option = b
	}

	fun set_istips_option (b : Boolean)
	{
		if (istips_option == b) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putBoolean("istips", b)
			apply()
		}
		istips_option = b
	}

	fun set_israndom_option (b : Boolean)
	{
		if (israndom_option == b) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putBoolean("israndom", b)
			apply()
		}
		israndom_option = b
	}

	fun set_repeatrate_option (rate : Int)
	{
		if (repeatrate_option == rate) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putInt("repeatrate", rate)
			apply()
		}
		repeatrate_option = rate
	}


	// Also stores the backup flip time, so enable_autofliptime_option can restore it after a
	// restart.
	fun set_autofliptime_option (fliptime : Int)
	{
		if (autofliptime_option == fliptime) return

    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putInt("autofliptime", fliptime)
			putInt("autofliptime2", backup_autofliptime_option)
			apply()
		}
		autofliptime_option = fliptime
	}

	// Turning off keeps the current time in the backup and sets 0; turning on restores the backup,
	// using 10 if the backup is 0. For example, with 7 set, off stores 7 and sets 0, and on sets 7
	// again.
	fun enable_autofliptime_option (enable: Boolean)
	{
		if (enable)
		{
			if (autofliptime_option == 0)
			{
				if (backup_autofliptime_option == 0)
					backup_autofliptime_option = 10
				set_autofliptime_option(backup_autofliptime_option)
			}
		}
		else
		{
			if (autofliptime_option != 0)
			{
				// Assigned before the setter runs, so the setter saves this value as the backup.
				backup_autofliptime_option = autofliptime_option
				set_autofliptime_option(0)
			}
		}
	}

	fun set_mode_option (mode : Int)
	{
		if (mode_option == mode) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			putInt("mode", mode)
			apply()
		}
		mode_option = mode
	}

	// Also picks the mode: 2 for a review quiz, 0 for any other quiz or for no quiz.
	fun set_quizindex_option (idx_ : Int)
	{
		if (quizindex_option == idx_) return
    val sharedprefs_t = sharedprefs ?: return
		with (sharedprefs_t.edit())
		{
			// The preference holds the quiz uid; setup turns it back into an index through
			// getquizindexbyuid.
			putInt("quizuid", quizes.getquizuidbyindex(idx_))
			apply()
		}
		quizindex_option = idx_
		if (idx_ < 0)
			set_mode_option(0)
		else
		{
			if (quizes.getList()[idx_].getIsreview())
				set_mode_option(2)
			else
				set_mode_option(0)
		}
	}

	// Only a quiz with completion 0 gets completion 2; any other completion value is kept, and the
	// stats are saved either way.
	fun skipquiz(index : Int)
	{
		if (index < 0) return
		val q : Quiz = quizes.getList()[index]
		if (q.getCompletion() == 0)
		{
			q.setCompletion(2)
		}
		save_quizprefs()
	}

	// The high score only goes up; completion becomes 1 even when the percentage is lower.
	fun finishquiz(pct : Int)
	{
		if (quizindex_option < 0) return

		val q = quizes.getList()[quizindex_option]

		if (pct > q.getHighscore())
		{
			q.setHighscore(pct);
		}
		q.setCompletion(1);
		save_quizprefs()
	}

	data class SuccessStats(
		val total : Int,
		val done1 : Int,
		val done2 : Int,
		val missed1 : Int)

	// Counts each distinct card in the sequence once, ignoring state 0 and any card whose table
	// cannot be loaded.
	fun countsuccess() : SuccessStats
	{
		var total : Int = 0
		var done1 : Int = 0
		var done2 : Int = 0
		var missed1 : Int = 0
		val existing : MutableMap<OneCardRef, Boolean> = mutableMapOf()

		for (i in 0 until cardsequence.size)
		{
			val ref : OneCardRef = cardsequence[i]
			if (existing.containsKey(ref)) continue;
			existing[ref] = true
			val ts = fetchtablestats(ref.getTid()) ?: continue
			cf_temp.loadfromint(ts.getcardflags(ref.getCid()))
			val state = cf_temp.getState()
			// In state 1 a card missed at this level counts in both missed1 and done2, otherwise
			// in done1; any other nonzero state counts in missed1 only when missed at this level.
			when (state)
			{
			0 -> {} //not counted
			1 -> {total ++
										if (cf_temp.getIsmissed_level())
										{
											missed1 ++
											done2 ++
										}
										else
											done1 ++}
			else -> {total ++
					if (cf_temp.getIsmissed_level()) missed1 ++}
			}
		}
		return SuccessStats(total, done1, done2, missed1)
	}

	// Stores the counts as the score fields, which _markcard then increments during the run.
	fun setscore()
	{
    val (t, d1, d2, m1) = countsuccess()
    total_score = t
    done1_score = d1
    done2_score = d2
    missed1_score = m1
	}

	fun getscore() : SuccessStats
	{
		return SuccessStats(total_score, done1_score, done2_score, missed1_score)
	}

	// Maps the repeat rate 1, 2, 3 to a requeue distance of 3, 5 or 10 cards; any other rate gives
	// -1, which turns requeueing off.
	fun getrepoff() : Int
	{
		when (repeatrate_option)
		{
		1 -> return 3
		2 -> return 5
		3 -> return 10
		}
		return -1 //repeatrate_off
	}

	// Copies one card's flags to another; the source table must already be in the cache, since it
	// is looked up without loading.
	fun copytoshadow (tid_dest : Int, cid_dest : Int, tid : Int, cid : Int)
	{
		val srcstats : TableStats = tablestats[tid] ?: return
    val deststats = fetchtablestats(tid_dest) ?: return
		deststats.setcardflags(cid_dest, srcstats.getcardflags(cid))
	}


  // Marks the card, then copies its new flags back to its shadow card; _markcard loads the card's
  // table first, so the cache lookup in copytoshadow finds it.
  fun markcard(oc : OneCard, isdone : Boolean, isstrong : Boolean) : Boolean
  {
    val result = _markcard(oc.getTid(), oc.getCid(), isdone, isstrong)
    copytoshadow(oc.getTid_shadow(), oc.getCid_shadow(), oc.getTid(), oc.getCid())
    return result
  }

  // Updates the card's state, may insert it again later in the sequence, and returns true when it
  // was inserted or when its table cannot be loaded.
  fun _markcard(tid : Int, cid: Int, isdone: Boolean, isstrong: Boolean): Boolean
	{
    val tablestats_t = fetchtablestats(tid) ?: return true
		// The far distance is twice the near one; with repeat rate 2, off_near is 5 and off_far is
		// 10.
		val off_far = getrepoff() * 2
		val off_near = getrepoff()
		var off = 0

		if (isdone)
		{
			if (isstrong)
			{
				tablestats_t.hitcard(cid, true)
				cf_temp.loadfromint(tablestats_t.getcardflags(cid))
				when (cf_temp.getState())
				{
				// A strong correct answer from state 0, 2 or 3 settles the card in state 1 with no
				// requeue, while from state 4 it only reaches state 3 and comes back far.
				0, 2 -> {cf_temp.setState(1); off = 0; done1_score ++} //strong case 1
				3 -> {cf_temp.setState(1); off = 0; done2_score ++}             //strong case 2
				4 -> {cf_temp.setState(3); off = off_far + (0..5).random()} //strong case 3
				}
			}
			else
			{
				tablestats_t.hitcard(cid, false)
				cf_temp.loadfromint(tablestats_t.getcardflags(cid))
				when (cf_temp.getState())
				{
				1 -> {cf_temp.setState(3); off = off_far + (0..10).random()}
				// With requeueing off, off_near is -1, so a first answer from state 0 or 2 settles
				// the card in state 1 instead of queueing it again.
				0, 2 -> {if (off_near < 0) {cf_temp.setState(1); off = 0; done2_score ++}
							else {cf_temp.setState(3); off = off_far + (0..10).random()}
							missed1_score ++}
				3 ->  {cf_temp.setState(4); off = off_near + (0..10).random()}
				4 ->  {cf_temp.setState(4); off = off_near + (0..10).random()}
				}
			}
		}
		else
		{
			// A strong wrong answer sets state 0 and marks the card deleted without recording a
			// hit, so the sequence builders and countsuccess skip it.
			if (isstrong)
			{
				cf_temp.loadfromint(tablestats_t.getcardflags(cid))
				off = 0
				cf_temp.setState(0)
        cf_temp.setIsdeleted(true)
			}
			else
			{
				tablestats_t.hitcard(cid, false)
				cf_temp.loadfromint(tablestats_t.getcardflags(cid))
				when (cf_temp.getState())
				{
				1 -> {cf_temp.setState(4); off = off_near + (0..5).random()}
				0, 2 -> {if (off_near < 0) {cf_temp.setState(1); off = 0; done2_score ++}
						else {cf_temp.setState(4); off = off_near + (0..5).random()}
						missed1_score ++}
				3 ->  {cf_temp.setState(4); off = off_near + (0..5).random()}
				4 ->  {off = off_near + (0..5).random()}
				}
			}
		}

		// The flags are stored before the requeue, so the copy is written with the updated state.
		tablestats_t.setcardflags(cid, cf_temp.backtoint())

		// With repeat rate 2 and a non-strong correct answer on a state 1 card, off is 10 plus 0
		// to 10; from furthest 7 in a list of 20, the index 17 to 27 is cut down to 20.
		if (getrepoff() > 0 && off > 0)
		{
      val origref : OneCardRef = cardsequence[cursor_cardsequence]
			// The offset counts from furthest, not from the cursor, so the copy lands in the
			// unplayed part after any card already reached.
			var destidx = (furthest_cardsequence + off)
			if (destidx > cardsequence.size)
				destidx = cardsequence.size
			cardsequence.add(destidx, origref)
			save_dirty = true
			return true
		}
		return false
	}

	//--------------------------------- misc ------------------------------------------------------


	fun levelreset_stack(tid: Int)
	{
		// Clears only the per-level flags of one table; the run and ever variants below clear
		// wider sets of flags.
		val ts : TableStats? = fetchtablestats(tid)
		if (ts == null) return
		ts.resetlevel()
	}

	fun runreset_stack(tid: Int)
	{
		val ts : TableStats? = fetchtablestats(tid)
		if (ts == null) return
		ts.resetrun()
	}

	fun everreset_stack(tid: Int)
	{
		val ts : TableStats? = fetchtablestats(tid)
		if (ts == null) return
		ts.resetever()
	}

	// Resets every listed table back to its initial flags.
	fun allreset_allstacks()
	{
		for (tid in allstacktids)
		{
			everreset_stack(tid)
		}
	}


	fun reset_quizprefs()
	{
		quizes.reset()
		save_quizprefs()
	}

	// Returns false when the table cannot be loaded or cid is past its highest card id.
	fun ismissed_run(tid: Int, cid: Int) : Boolean
	{
		val c = fetchtablestats(tid) ?: return false
		if (cid > c.getHighest()) return false
		cf_temp.loadfromint(c.getCardflags()[cid])
		if (cf_temp.getIsmissed_run()) return true
		return false
	}

	// Bit 2 is checked first, so 2 or 3 gives 4; only bit 1 set gives 6, and anything else gives
	// 4.
	fun nexthardestbits (hardness: Int) : Int
	{
		if ((hardness and 2) != 0) return 4
		if ((hardness and 1) != 0) return 6
		return 4
	}
}
