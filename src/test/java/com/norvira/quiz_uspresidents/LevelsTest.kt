/*
 * Robolectric tests of the level picker, started from the launch intent. They check which rows
 * each hardness mode shows, how review rows look, and what picking a row stores in Globals and in
 * the shared preferences before the screen closes. Rows and their texts are found by ids built
 * from each quiz's uid.
 */
package com.norvira.quiz_uspresidents

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LevelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val globals = (app as Globalcontainer).fetchglobals()
    private val prefs = app.getSharedPreferences("DEF", Context.MODE_PRIVATE)
    /**
     * These uids have rows that show only in hard mode; every other row shows only in the default
     * mode.
     */
    private val hard = listOf(10, 30, 20, 40, 50)

    /**
     * Finds a row by an id name built from the uid; the !! fails if the layout has no such row.
     */
    private fun row(activity: Levels, uid: Int) = activity.findViewById<View>(
        activity.resources.getIdentifier("levels_ll$uid", "id", app.packageName))!!

    private fun text(activity: Levels, uid: Int) = activity.findViewById<TextView>(
        activity.resources.getIdentifier("levels_text$uid", "id", app.packageName))!!

    @Test
    fun startsLevelsThroughTheApplication() {
        val activity = launchapp() as Levels
        assertTrue(app is Quizapplication)
        assertTrue(globals.isloaded)
        assertEquals("NorviRa: US Presidents", activity.title)
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.levels_icon101)!!.drawable)
    }

    @Test
    fun listsPartAndReviewRowsByDefaultAndHardRowsInHardMode() {
        var activity = launchapp() as Levels
        for (quiz in globals.quizes.list) {
            val uid = quiz.uid
            assertEquals(uid !in hard, row(activity, uid).visibility == View.VISIBLE)
            // By default a review row is struck through, takes no clicks and shows "n/a" as its
            // score, while every other row can be clicked.
            val struck = text(activity, uid).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0
            assertEquals(quiz.isreview, struck)
            assertEquals(!quiz.isreview, text(activity, uid).hasOnClickListeners())
            if (quiz.isreview) assertEquals("n/a", activity.findViewById<TextView>(
                activity.resources.getIdentifier("levels_score$uid", "id", app.packageName))!!.text)
        }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.levels_hardnesstitle)!!.visibility)

        // The screen is launched again after the change so that it reads the new mode.
        globals.set_hardnessmode_option(4)
        activity = launchapp() as Levels
        for (quiz in globals.quizes.list)
            assertEquals(quiz.uid in hard, row(activity, quiz.uid).visibility == View.VISIBLE)
        assertEquals("Hard mode", activity.findViewById<TextView>(R.id.levels_hardnesstitle)!!.text)
    }

    @Test
    fun pickingALevelKeepsItAndBordersItsRowAtTheNextStart() {
        var activity = launchapp() as Levels
        // A sequence is built first so that the click can be seen to clear it; the click also sets
        // mode 0 and saves uid 101 before the screen finishes.
        globals.build_quiz(globals.quizes.list[5])
        text(activity, 101).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(101, prefs.getInt("quizuid", -1))
        assertEquals(0, globals.mode_option)
        assertFalse(globals.is_hassequence())

        activity = launchapp() as Levels
        // At the next start, only the saved level's row has a border.
        assertTrue(row(activity, 101).background is GradientDrawable)
        assertEquals(null, row(activity, 102).background)
    }

    @Test
    fun aReviewLevelWithMissedCardsIsPickedInMissedMode() {
        globals.build_quiz(globals.quizes.list[5])
        // A card missed here makes review level 100 clickable and not struck through, and picking
        // it saves mode 2 both in Globals and in the preferences.
        globals.markcard(globals.fetchcard(2511, 3)!!, false, false)
        val activity = launchapp() as Levels
        assertEquals(0, text(activity, 100).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        text(activity, 100).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(100, prefs.getInt("quizuid", -1))
        assertEquals(2, globals.mode_option)
        assertEquals(2, prefs.getInt("mode", -1))
    }

    @Test
    fun exitClosesTheScreen() {
        val activity = launchapp() as Levels
        activity.findViewById<View>(R.id.levels_exit)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
