/*
 * Robolectric tests of the application's one Globals: building quizzes, moving the cursor, marking
 * cards, resets, saving and the table data. The tests pick levels by uid, mark the card at the
 * cursor and compare the sequence as (tid, cid) pairs and the card flags through CardFlags.
 * Whatever must survive a new launch is checked on a second Globals set up over the same shared
 * preferences.
 */
package com.norvira.quiz_uspresidents

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlobalsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val globals = (app as Globalcontainer).fetchglobals()
    private val prefs = app.getSharedPreferences("DEF", Context.MODE_PRIVATE)

    private fun index(uid: Int) = globals.get_quizindex(uid)

    private fun quiz(uid: Int) = globals.quizes.list[index(uid)]

    /**
     * Sets the quiz index before building, as the level picker does; keepsOptionsAcrossARestart
     * shows that this call also sets mode_option.
     */
    private fun pick(uid: Int) {
        globals.set_quizindex_option(index(uid))
        globals.build_quiz(quiz(uid))
    }

    private fun flags(tid: Int, cid: Int, g: Globals = globals) =
        CardFlags(g.tablestats[tid]!!.getcardflags(cid))

    /**
     * A second Globals on the same context, so its setup reloads what the first one saved in the
     * shared preferences.
     */
    private fun restart() = Globals().apply { context = app; setup() }

    private fun refs(g: Globals = globals) = g.cardsequence.map { it.tid to it.cid }

    /**
     * The card at the cursor; the !! fails once the cursor has passed the last card.
     */
    private fun cursorcard() = globals.fetchcard_sequence(-1)!!

    @Test
    fun buildsEachQuizFromItsActiveTables() {
        pick(101)
        // Quiz 101 holds cards 1 to 10 of 2511, once each, in some order.
        assertEquals((1..10).map { 2511 to it }.toSet(), refs().toSet())
        assertEquals(10, refs().size)
        globals.markcard(cursorcard(), false, false)
        val missed = refs()[0]

        pick(131)
        assertEquals((1..10).map { 2551 to it }, refs())

        pick(100)
        // After one miss, quiz 100 runs in mode 2 and lists only the missed card.
        assertEquals(2, globals.mode_option)
        assertEquals(listOf(missed), refs())
    }

    @Test
    fun marksReachTheShadowTableAndBack() {
        pick(101)
        val card = cursorcard()
        // A miss on 2511 also sets missed-this-run on the card's shadow in 2510.
        globals.markcard(card, false, false)
        assertTrue(flags(2510, card.cid_shadow).ismissed_run)

        pick(10)
        assertTrue(globals.ismissed_run(2510, card.cid_shadow))
        val whole = globals.fetchcard(2510, 12)!!
        // The cursor goes onto card 12 first, because every other mark here is of the card at the
        // cursor; card 12's shadow, card 2 of 2512, then gets the miss.
        globals.cursor_cardsequence = refs().indexOf(2510 to 12)
        globals.markcard(whole, false, false)
        assertEquals(2512 to 2, whole.tid_shadow to whole.cid_shadow)
        assertTrue(globals.ismissed_run(2512, 2))
    }

    @Test
    fun rebuildsOnlyForAQuizOfTheNewHardness() {
        assertSame(quiz(10), globals.findmatchingquiz(10, 4))
        assertNull(globals.findmatchingquiz(10, 1))
        assertNull(globals.findmatchingquiz(0, 4))
        assertEquals(listOf(4, 6, 4), listOf(2, 1, 0).map { globals.nexthardestbits(it) })

        pick(101)
        globals.set_hardnessmode_option(4)
        globals.hardness_rebuild()
        assertEquals(10, refs().size)
        pick(10)
        // Clearing first shows that the 45 cards come from hardness_rebuild for quiz 10, whereas
        // for quiz 101 the rebuild left the 10 cards as they were.
        globals.clear_sequence()
        globals.hardness_rebuild()
        assertEquals(45, refs().size)
    }

    @Test
    fun walksTheSequence() {
        pick(101)
        assertSame(globals.fetchcard(2511, refs()[0].second), cursorcard())
        globals.left_cursor()
        assertEquals(0, globals.cursor_cardsequence)
        // Nine steps reach index 9, the last of the 10 cards. One more step passes the end,
        // leaving no card at the cursor, and a step back returns to index 9.
        repeat(9) { globals.right_cursor() }
        assertEquals(9, globals.furthest_cardsequence)
        assertTrue(globals.islastcard_cursor())
        assertEquals(1, globals.count_cardsleft())
        globals.right_cursor()
        assertEquals(0, globals.count_cardsleft())
        assertFalse(globals.islastcard_cursor())
        assertNull(globals.fetchcard_sequence(-1))
        globals.left_cursor()
        assertEquals(2511 to refs()[9].second, cursorcard().tid to cursorcard().cid)
    }

    @Test
    fun marksEachCaseAndScores() {
        pick(101)
        val cards = (0..4).map { globals.fetchcard_sequence(it)!! }
        // These are the markcard cases as the asserts give them. Good with the last flag set gives
        // state 1 and returns false. Good without it gives state 3 and returns true. A miss
        // without it gives state 4, sets all three missed flags and grows the sequence from 10 to
        // 12. A miss with it gives state 0 on the card and on its shadow and returns false.
        assertFalse(globals.markcard(cards[0], true, true))
        assertEquals(1, flags(2511, cards[0].cid).state)
        globals.right_cursor()
        assertTrue(globals.markcard(cards[1], true, false))
        assertEquals(3, flags(2511, cards[1].cid).state)
        globals.right_cursor()
        assertTrue(globals.markcard(cards[2], false, false))
        assertEquals(4, flags(2511, cards[2].cid).state)
        assertTrue(flags(2511, cards[2].cid).let { it.ismissed_level && it.ismissed_run && it.ismissed_ever })
        assertEquals(12, refs().size)
        globals.right_cursor()
        assertFalse(globals.markcard(cards[3], false, true))
        assertEquals(0, flags(2511, cards[3].cid).state)
        assertEquals(0, flags(2510, cards[3].cid_shadow).state)

        // With a repeat rate of 0, a miss goes straight to state 1, returns false and adds no
        // cards.
        globals.set_repeatrate_option(0)
        globals.right_cursor()
        assertFalse(globals.markcard(cards[4], false, false))
        assertEquals(1, flags(2511, cards[4].cid).state)
        assertEquals(12, refs().size)

        globals.setscore()
        assertEquals(Globals.SuccessStats(9, 1, 1, 3), globals.getscore())
    }

    @Test
    fun reviewsTheCardsMissedThisLevelAndReplaysThem() {
        pick(101)
        val missed = (0..1).map { refs()[it] }.toSet()
        globals.markcard(cursorcard(), false, false)
        globals.right_cursor()
        globals.markcard(cursorcard(), true, false)

        // The review lists just the two cards that were first in the sequence before marking, once
        // each, in mode 1, and clears missed-this-level on the first of them; a second review
        // gives the same two.
        globals.review_sequence(quiz(101))
        assertEquals(1, globals.mode_option)
        assertEquals(missed, refs().toSet())
        assertEquals(2, refs().size)
        assertFalse(flags(2511, missed.first().second).ismissed_level)

        globals.review_sequence(quiz(101))
        assertEquals(missed, refs().toSet())
        assertEquals(2, refs().size)
    }

    @Test
    fun insertsATablePastTheVisitedPartOnceEach() {
        pick(101)
        repeat(3) { globals.right_cursor() }
        val visited = refs().take(3)
        // Inserting 2512 leaves the three visited cards in place and adds its 10 cards after them;
        // inserting 2511 afterwards repeats none of the visited cards.
        globals.insertsequence(globals.tablestats[2512]!!)
        assertEquals(visited, refs().take(3))
        assertEquals((1..10).map { 2512 to it }.toSet(), refs().drop(3).filter { it.first == 2512 }.toSet())
        assertEquals(20, refs().size)
        globals.insertsequence(globals.tablestats[2511]!!)
        visited.forEach { ref -> assertEquals(1, refs().count { it == ref }) }
    }

    @Test
    fun keepsProgressAcrossARestart() {
        assertTrue(globals.isstart())
        pick(101)
        globals.markcard(cursorcard(), false, false)
        repeat(2) { globals.right_cursor() }
        // After save_sequence, a restarted copy has the same pairs, the same cursor and furthest
        // index, and the same missed flags.
        globals.save_sequence()

        val again = restart()
        assertFalse(again.isstart())
        assertEquals(refs(), refs(again))
        assertEquals(2, again.cursor_cardsequence)
        assertEquals(2, again.furthest_cardsequence)
        assertTrue(again.ismissed_run(2511, refs()[0].second))
        assertEquals(globals.tablestats[2510]!!.fetchcardstring(), again.run {
            ismissed_run(2510, 1); tablestats[2510]!!.fetchcardstring() })
    }

    @Test
    fun dropsASavedPairWithNoCardAndKeepsTheCursorOnItsCard() {
        // Writes tid 2511 paired with each cid as the saved sequence; commit finishes before the
        // restart reads it.
        fun load(cursor: Int, furthest: Int, vararg cids: Int): Globals {
            val squish = Textsquish()
            cids.forEach { squish.add(2511); squish.add(it) }
            prefs.edit().putString("sequence", squish.getstring()).putInt("cursor", cursor).putInt("furthest", furthest).commit()
            return restart()
        }
        // Saved as 1, 99, 2, 3 with the cursor at index 3: the pair with no card, 99, is dropped,
        // and the cursor still lands on cid 3, now at index 2.
        val again = load(3, 3, 1, 99, 2, 3)
        assertEquals(listOf(2511 to 1, 2511 to 2, 2511 to 3), refs(again))
        assertEquals(3, again.fetchcard_sequence(-1)!!.cid)

        // Stepped back: the dropped pairs sit after the cursor but before the furthest position.
        val back = load(0, 3, 1, 99, 98, 2)
        // Saved as 1, 99, 98, 2 with cursor 0 and furthest 3: both dropped pairs lie between those
        // two positions, so the cursor stays 0 and furthest falls to 1.
        assertEquals(0 to 1, back.cursor_cardsequence to back.furthest_cardsequence)
        assertEquals(1, back.buildexistingmap().size)
    }

    @Test
    fun keepsOptionsAcrossARestart() {
        globals.set_hardnessmode_option(4)
        globals.set_isnoanimations_option(true)
        globals.set_ishints_option(false)
        globals.set_istimer_option(true)
        globals.set_istips_option(false)
        globals.set_israndom_option(false)
        globals.set_repeatrate_option(3)
        globals.set_autofliptime_option(7)
        globals.enable_autofliptime_option(false)
        globals.set_quizindex_option(index(120))
        assertEquals(2, globals.mode_option)

        // Every option survives the restart; the disabled autoflip time reads 0, and enabling it
        // again restores 7.
        val again = restart()
        assertEquals(listOf(4, 3, 0, index(120), 2), again.run {
            listOf(hardnessmode_option, repeatrate_option, autofliptime_option, quizindex_option, mode_option) })
        assertEquals(listOf(true, false, true, false, false), again.run {
            listOf(isnoanimations_option, ishints_option, istimer_option, istips_option, israndom_option) })
        again.enable_autofliptime_option(true)
        assertEquals(7, again.autofliptime_option)
        again.set_quizindex_option(index(101))
        assertEquals(0, again.mode_option)
    }

    @Test
    fun keepsResultsAndShowsThemOnTheLevelPicker() {
        globals.set_quizindex_option(index(101))
        // Of the two finishes, the high score keeps 80 and completion is 1. The later skip of 101
        // leaves that as it is, while 102, which was only skipped, gets completion 2.
        globals.finishquiz(80)
        globals.finishquiz(60)
        globals.skipquiz(index(101))
        globals.skipquiz(index(102))

        val again = restart()
        assertEquals(listOf(1, 80, 2), again.quizes.list.let {
            val q = it[index(101)]
            listOf(q.completion, q.highscore, it[index(102)].completion) })
        val activity = launchapp()
        assertEquals("80 %", activity.findViewById<android.widget.TextView>(R.id.levels_score101)!!.text)
        assertEquals("skipped", activity.findViewById<android.widget.TextView>(R.id.levels_score102)!!.text)
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.levels_check101)!!.drawable)

        globals.reset_quizprefs()
        assertEquals(0, restart().quizes.list[index(101)].completion)
    }

    @Test
    fun resetsTheMissedFlagsOfATableOrOfAll() {
        pick(101)
        val cid = refs()[0].second
        globals.markcard(cursorcard(), false, false)
        // levelreset_stack puts the card back to state 2 and clears only missed-this-level;
        // runreset_stack and everreset_stack then clear the other two flags, on 2511 alone.
        globals.levelreset_stack(2511)
        assertEquals(2, flags(2511, cid).state)
        assertFalse(flags(2511, cid).ismissed_level)
        assertTrue(globals.ismissed_run(2511, cid))
        globals.runreset_stack(2511)
        assertFalse(globals.ismissed_run(2511, cid))
        assertTrue(flags(2511, cid).ismissed_ever)
        globals.everreset_stack(2511)
        assertFalse(flags(2511, cid).ismissed_ever)
        assertTrue(flags(2510, cid).ismissed_ever)
        globals.allreset_allstacks()
        assertFalse(flags(2510, cid).ismissed_ever)
        assertFalse(globals.ismissed_run(2511, 99))
    }

    @Test
    fun holdsTheTablesAndTheirShadows() {
        // Table 2510 runs to card 46, and an unknown table gives -1. Cid 24, within that range,
        // has no card and a length of 0, while cid 25 has a line.
        assertEquals(46, globals.get_highestcid(2510))
        assertEquals(-1, globals.get_highestcid(2500))
        assertNull(globals.fetchcard(2510, 24))
        assertEquals(0, globals.tables!!.fetchcardlength(2510, 24))
        assertTrue(globals.tables!!.fetchcardlength(2510, 25) > 0)
        for (tid in globals.allstacktids) for (cid in 1..globals.get_highestcid(tid)) {
            val card = globals.fetchcard(tid, cid) ?: continue
            if (card.tid_shadow == 0) continue
            val shadow = globals.fetchcard(card.tid_shadow, card.cid_shadow)!!
            assertEquals(tid to cid, shadow.tid_shadow to shadow.cid_shadow)
        }
    }

    @Test
    fun looksUpResourcesByName() {
        // Each raw resource except the tables data is found under its own name and can be read;
        // "icon" resolves to a drawable, and the names on the last line resolve to 0.
        for (field in R.raw::class.java.fields) {
            if (field.name == "tables") continue
            val id = rrawlookup(field.name)
            assertEquals(field.getInt(null), id)
            app.resources.openRawResource(id).use { assertTrue(it.read() >= 0) }
        }
        assertEquals("drawable", app.resources.getResourceTypeName(rrawlookup("icon")))
        assertEquals(listOf(0, 0, 0), listOf("President_usa_1960_election", "president_usa_24_portrait", "").map { rrawlookup(it) })
    }
}
