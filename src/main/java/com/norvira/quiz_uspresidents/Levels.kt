/*
 * Presents the level picker: each quiz in globals.quizes gets a row whose visibility, border,
 * icon, tap handler, check mark and score text are set here. onCreate fetches the shared Globals
 * from the application context, then walkquizes shows the rows for the current hardness mode and
 * seticons loads icons and wires taps. onResume refreshes the header and the completion marks, so
 * results from a finished quiz appear when this screen comes back. Tapping a level that has review
 * content stores its index in globals and finishes the activity. Row view ids are kept in parallel
 * lists matched by position to globals.quizes.list.
 */
package com.norvira.quiz_uspresidents

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

class Levels: Activity() {
    /**
     * Shared app state. It is lateinit, so it must be assigned in onCreate before any helper below
     * reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var globals: Globals

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Globals is fetched before the setup calls, since walkquizes, seticons and the resume
        // helpers all read it.
        globals = (applicationContext as Globalcontainer).fetchglobals()
        setTitle("NorviRa: US Presidents")
        setContentView(R.layout.levels)

        // Runs after setContentView so the row views exist. Hidden rows still get click handlers
        // from seticons, which does not check visibility.
        walkquizes()
        // Exit only finishes the activity and leaves globals untouched, unlike a level tap.
        setviewclick(this, R.id.levels_exit,      ::click_exitbutton)
        seticons()
     }
    override fun onResume() {
        super.onResume()
        // Title and check marks are redone on every resume, not only in onCreate, so a quiz result
        // recorded elsewhere shows when this screen returns.
        settitle()
        setchecks()
    }
    override fun onPause() {
        super.onPause()
    }

    fun click_exitbutton() {
        finish()
        }

    /**
     * Position ii in ll_resources must name the row of quizes.list[ii]. The ids follow the same
     * order as crids, srids and trids in setchecks, so adding, removing or reordering a quiz means
     * editing all four lists alike. A list shorter than quizes.list makes ll_resources[ii] throw
     * IndexOutOfBoundsException.
     */
    private fun walkquizes() {
        // get all ll relevant resources

        val ll_resources = listOf(R.id.levels_ll10, R.id.levels_ll30, R.id.levels_ll20, R.id.levels_ll40, R.id.levels_ll50,
             R.id.levels_ll101,
            R.id.levels_ll102, R.id.levels_ll103, R.id.levels_ll104, R.id.levels_ll105, R.id.levels_ll100,
            R.id.levels_ll131, R.id.levels_ll132, R.id.levels_ll133, R.id.levels_ll134, R.id.levels_ll135, R.id.levels_ll130,
            R.id.levels_ll121, R.id.levels_ll122, R.id.levels_ll123, R.id.levels_ll124, R.id.levels_ll125, R.id.levels_ll126, R.id.levels_ll120,
            R.id.levels_ll140,
            R.id.levels_ll151, R.id.levels_ll152, R.id.levels_ll153, R.id.levels_ll154, R.id.levels_ll155, R.id.levels_ll150,
        )

        // The mode is read once per call, and walkquizes runs only from onCreate, so a later mode
        // change reaches the title on resume while row visibility stays as it was until the
        // activity is created again.
        val hardnessmode=globals.hardnessmode_option

        val quizes=globals.quizes
        val quizindex=globals.quizindex_option
        // An out-of-range saved index falls back to the first quiz: with 31 quizzes, a quizindex
        // of -1 or 31 gives 0, while 5 stays 5.
        val preselected_index=if (!((quizindex >= 0) && (quizindex < quizes.list.size)))0 else quizindex
        // The loop compares level ids, not indexes, so the border goes to every visible row whose
        // quiz carries this id.
        val preselected_id=quizes.list[preselected_index].levelid

        for (ii in 0..<quizes.list.size) {

            val quiz=quizes.list[ii]
            // Hardness is tested as a bit mask, and the infix and binds tighter than ==, so this
            // reads (hardness and mode) == 0. With mode 4, a quiz of hardness 6 gives 4 and is
            // shown, while one of hardness 2 gives 0 and is hidden.
            if (quiz.hardness and hardnessmode == 0) {
                setvisibility(this, ll_resources[ii], false)
            } else {
                setvisibility(this, ll_resources[ii], true)

            // Only a visible row gets the border, so a preselected quiz that the mode hides gets
            // none.
            if (quiz.levelid == preselected_id) {
                // pre-selected quiz, give box a border
                setbackground(this, ll_resources[ii], R.drawable.twoborder, false)
            }
            }

        }
    }

    /**
     * Handles a tap on a level's icon or title. The level id is turned into a position in
     * globals.quizes, and only a quiz with review content is stored as the chosen option and ends
     * the activity. A tap on an empty quiz leaves the screen open.
     */
    private fun click_level(luid: Int, this_ll_rid: Int) {
        // The row is greyed at once as feedback, before any checks, so it is greyed even if the
        // activity stays open.
        setbackground(this, this_ll_rid, Color.LTGRAY, true)

        // The sequence is cleared before the review check, so it is cleared even when the tapped
        // quiz has no review content.
        globals.clear_sequence()
        val ii = globals.get_quizindex(luid)
        if (!globals.is_emptyreview(ii)) {
            globals.set_quizindex_option(ii)
            finish()
        }

    }
    /**
     * Attaches the same handler to a level's icon and its title, passing the row id so click_level
     * can grey the whole row. A level whose review is empty gets no handler, so tapping it does
     * nothing; setchecks marks such rows as n/a.
     */
    private fun trysetclicks(luid_icon: Int, luid_text: Int, luid: Int, rid_ll: Int) {
        // Only if the quiz has review content, apply clicks
        val ii = globals.get_quizindex(luid)
        if (!globals.is_emptyreview(ii)) {
            setviewclick(this, luid_icon, { click_level(luid, rid_ll) })
            setviewclick(this, luid_text, { click_level(luid, rid_ll) })
        }

    }
    /**
     * Loads each level's icon by drawable name and wires its taps. The third argument of each
     * trysetclicks call is the level id, matching the digits in that row's view ids, for example
     * 131 for levels_icon131. An empty name would hide the icon instead of loading it.
     */
    private fun seticons() {

        if ("president_usa_1_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon10, false) else setivimage(this, R.id.levels_icon10, "president_usa_1_iportrait")
        trysetclicks(R.id.levels_icon10, R.id.levels_text10, 10, R.id.levels_ll10)
        // ========
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon30, false) else setivimage(this, R.id.levels_icon30, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon30, R.id.levels_text30, 30, R.id.levels_ll30)
        // ========
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon20, false) else setivimage(this, R.id.levels_icon20, "president_election_ilevel")
        trysetclicks(R.id.levels_icon20, R.id.levels_text20, 20, R.id.levels_ll20)
        // ========
        if ("president_usa_10_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon40, false) else setivimage(this, R.id.levels_icon40, "president_usa_10_iportrait")
        trysetclicks(R.id.levels_icon40, R.id.levels_text40, 40, R.id.levels_ll40)
        // ========
        if ("icon".isEmpty()) setvisibility(this, R.id.levels_icon50, false) else setivimage(this, R.id.levels_icon50, "icon")
        trysetclicks(R.id.levels_icon50, R.id.levels_text50, 50, R.id.levels_ll50)
        // ========
        if ("president_usa_1_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon101, false) else setivimage(this, R.id.levels_icon101, "president_usa_1_iportrait")
        trysetclicks(R.id.levels_icon101, R.id.levels_text101, 101, R.id.levels_ll101)
        // ========
        if ("president_usa_11_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon102, false) else setivimage(this, R.id.levels_icon102, "president_usa_11_iportrait")
        trysetclicks(R.id.levels_icon102, R.id.levels_text102, 102, R.id.levels_ll102)
        // ========
        if ("president_usa_21_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon103, false) else setivimage(this, R.id.levels_icon103, "president_usa_21_iportrait")
        trysetclicks(R.id.levels_icon103, R.id.levels_text103, 103, R.id.levels_ll103)
        // ========
        if ("president_usa_30_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon104, false) else setivimage(this, R.id.levels_icon104, "president_usa_30_iportrait")
        trysetclicks(R.id.levels_icon104, R.id.levels_text104, 104, R.id.levels_ll104)
        // ========
        if ("president_usa_39_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon105, false) else setivimage(this, R.id.levels_icon105, "president_usa_39_iportrait")
        trysetclicks(R.id.levels_icon105, R.id.levels_text105, 105, R.id.levels_ll105)
        // ========
        if ("president_usa_1_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon100, false) else setivimage(this, R.id.levels_icon100, "president_usa_1_iportrait")
        trysetclicks(R.id.levels_icon100, R.id.levels_text100, 100, R.id.levels_ll100)
        // ==============
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon131, false) else setivimage(this, R.id.levels_icon131, "president_sequence_ilevel")
        // The group ending in 130 lists its members 131 to 135 first and 130 last, the same order
        // used in walkquizes and setchecks. All six rows share one image.
        trysetclicks(R.id.levels_icon131, R.id.levels_text131, 131, R.id.levels_ll131)
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon132, false) else setivimage(this, R.id.levels_icon132, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon132, R.id.levels_text132, 132, R.id.levels_ll132)
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon133, false) else setivimage(this, R.id.levels_icon133, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon133, R.id.levels_text133, 133, R.id.levels_ll133)
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon134, false) else setivimage(this, R.id.levels_icon134, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon134, R.id.levels_text134, 134, R.id.levels_ll134)
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon135, false) else setivimage(this, R.id.levels_icon135, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon135, R.id.levels_text135, 135, R.id.levels_ll135)
        if ("president_sequence_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon130, false) else setivimage(this, R.id.levels_icon130, "president_sequence_ilevel")
        trysetclicks(R.id.levels_icon130, R.id.levels_text130, 130, R.id.levels_ll130)
        // ========
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon121, false) else setivimage(this, R.id.levels_icon121, "president_election_ilevel")
        // The 120 group follows the same pattern with six members, 121 to 126, before 120.
        trysetclicks(R.id.levels_icon121, R.id.levels_text121, 121, R.id.levels_ll121)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon122, false) else setivimage(this, R.id.levels_icon122, "president_election_ilevel")
        trysetclicks(R.id.levels_icon122, R.id.levels_text122, 122, R.id.levels_ll122)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon123, false) else setivimage(this, R.id.levels_icon123, "president_election_ilevel")
        trysetclicks(R.id.levels_icon123, R.id.levels_text123, 123, R.id.levels_ll123)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon124, false) else setivimage(this, R.id.levels_icon124, "president_election_ilevel")
        trysetclicks(R.id.levels_icon124, R.id.levels_text124, 124, R.id.levels_ll124)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon125, false) else setivimage(this, R.id.levels_icon125, "president_election_ilevel")
        trysetclicks(R.id.levels_icon125, R.id.levels_text125, 125, R.id.levels_ll125)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon126, false) else setivimage(this, R.id.levels_icon126, "president_election_ilevel")
        trysetclicks(R.id.levels_icon126, R.id.levels_text126, 126, R.id.levels_ll126)
        if ("president_election_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon120, false) else setivimage(this, R.id.levels_icon120, "president_election_ilevel")
        trysetclicks(R.id.levels_icon120, R.id.levels_text120, 120, R.id.levels_ll120)
        // Level 140 stands alone between the 120 and 150 groups, matching its single slot in the
        // id lists.
        if ("president_usa_10_iportrait".isEmpty()) setvisibility(this, R.id.levels_icon140, false) else setivimage(this, R.id.levels_icon140, "president_usa_10_iportrait")
        trysetclicks(R.id.levels_icon140, R.id.levels_text140, 140, R.id.levels_ll140)
        // ========
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon151, false) else setivimage(this, R.id.levels_icon151, "president_parties_ilevel")
        // The 150 group ends the grid, again listing 150 after its members 151 to 155.
        trysetclicks(R.id.levels_icon151, R.id.levels_text151, 151, R.id.levels_ll151)
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon152, false) else setivimage(this, R.id.levels_icon152, "president_parties_ilevel")
        trysetclicks(R.id.levels_icon152, R.id.levels_text152, 152, R.id.levels_ll152)
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon153, false) else setivimage(this, R.id.levels_icon153, "president_parties_ilevel")
        trysetclicks(R.id.levels_icon153, R.id.levels_text153, 153, R.id.levels_ll153)
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon154, false) else setivimage(this, R.id.levels_icon154, "president_parties_ilevel")
        trysetclicks(R.id.levels_icon154, R.id.levels_text154, 154, R.id.levels_ll154)
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon155, false) else setivimage(this, R.id.levels_icon155, "president_parties_ilevel")
        trysetclicks(R.id.levels_icon155, R.id.levels_text155, 155, R.id.levels_ll155)
        if ("president_parties_ilevel".isEmpty()) setvisibility(this, R.id.levels_icon150, false) else setivimage(this, R.id.levels_icon150, "president_parties_ilevel")
        trysetclicks(R.id.levels_icon150, R.id.levels_text150, 150, R.id.levels_ll150)
    }

    /**
     * Shows a header only for hardness mode 4. Mode 2 and any other value give an empty title,
     * which hides the view. For example, mode 4 sets the text to Hard mode and makes it visible.
     */
    private fun settitle() {
       val hardnessmode = globals.hardnessmode_option
        val headertitle = when(hardnessmode) {
            2 -> ""
            4 -> "Hard mode"
            else -> ""
        }

        if (headertitle.isEmpty()) {
            setvisibility(this, R.id.levels_hardnesstitle, false)
            // hide
        } else {
               (findViewById<View>(R.id.levels_hardnesstitle) as TextView).text = headertitle
            setvisibility(this,R.id.levels_hardnesstitle, true)
            // show
        }
    }
    /**
     * Rebuilds every row's check image, score text and title strike-through from globals.quizes.
     * The three id lists below follow the same order as ll_resources in walkquizes and are matched
     * by position to quizes.list.
     */
    private fun setchecks() {
        // ========================================================
        val crids = listOf(
            R.id.levels_check10, R.id.levels_check30, R.id.levels_check20, R.id.levels_check40, R.id.levels_check50,
            R.id.levels_check101,R.id.levels_check102,R.id.levels_check103,R.id.levels_check104,R.id.levels_check105,R.id.levels_check100,
            R.id.levels_check131, R.id.levels_check132, R.id.levels_check133, R.id.levels_check134, R.id.levels_check135,R.id.levels_check130,
            R.id.levels_check121, R.id.levels_check122, R.id.levels_check123, R.id.levels_check124, R.id.levels_check125, R.id.levels_check126,R.id.levels_check120,
            R.id.levels_check140,
            R.id.levels_check151, R.id.levels_check152, R.id.levels_check153, R.id.levels_check154, R.id.levels_check155,R.id.levels_check150,
        )
        val srids = listOf(
            R.id.levels_score10, R.id.levels_score30, R.id.levels_score20, R.id.levels_score40, R.id.levels_score50,
            R.id.levels_score101,R.id.levels_score102,R.id.levels_score103,R.id.levels_score104,R.id.levels_score105,R.id.levels_score100,
            R.id.levels_score131, R.id.levels_score132, R.id.levels_score133, R.id.levels_score134, R.id.levels_score135,R.id.levels_score130,
            R.id.levels_score121, R.id.levels_score122, R.id.levels_score123, R.id.levels_score124, R.id.levels_score125, R.id.levels_score126,R.id.levels_score120,
            R.id.levels_score140,
            R.id.levels_score151, R.id.levels_score152, R.id.levels_score153, R.id.levels_score154, R.id.levels_score155,R.id.levels_score150,
        )
        val trids = listOf(
            R.id.levels_text10, R.id.levels_text30, R.id.levels_text20, R.id.levels_text40, R.id.levels_text50,
            R.id.levels_text101,R.id.levels_text102,R.id.levels_text103,R.id.levels_text104,R.id.levels_text105,R.id.levels_text100,
            R.id.levels_text131, R.id.levels_text132, R.id.levels_text133, R.id.levels_text134, R.id.levels_text135,R.id.levels_text130,
            R.id.levels_text121, R.id.levels_text122, R.id.levels_text123, R.id.levels_text124, R.id.levels_text125, R.id.levels_text126,R.id.levels_text120,
            R.id.levels_text140,
            R.id.levels_text151, R.id.levels_text152, R.id.levels_text153, R.id.levels_text154, R.id.levels_text155,R.id.levels_text150,
        )
        // check image and score text per completion status
        val T_completed = 1
        // Completion codes compared with quiz.completion. Any other value counts as not yet played
        // and blanks the row's check and score.
        val T_skipped = 2

        // read completion status from each quiz in globals.quizes
        val quizes = globals.quizes
        // Every branch writes both the image and the score, so each resume sets all rows afresh
        // from the current completion values.
        for (ii in 0..<quizes.list.size) {
            val quiz = quizes.list[ii]
            // A completed quiz shows the green check and its best score, for example a highscore
            // of 85 gives 85 %.
            if (quiz.completion == T_completed) {
                setivimage2(this, crids[ii], R.drawable.greencheck)
                settvtext(this, srids[ii], quiz.highscore.toString() + " %")
            } else if (quiz.completion == T_skipped) {
                setivimage2(this, crids[ii], 0)
                settvtext(this, srids[ii], "skipped")
            } else {
                setivimage2(this, crids[ii], 0)
                settvtext(this, srids[ii], "")
            }
            // Based on globals REVIEW, adjust
            if (globals.is_emptyreview(ii)) {
                settvtext(this, srids[ii], "n/a")
                strikethrough_settvtext(this, trids[ii], true)
            }

        }
    }

}
