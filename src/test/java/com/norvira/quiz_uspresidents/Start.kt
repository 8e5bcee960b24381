package com.norvira.quiz_uspresidents

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Starts the app as Android does, from the package's launch intent.
fun launchapp(): Activity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(launcher, intent).setup().get()
}

/**
 * The app's start: `mvn test -Dtest=Start` runs the app under Robolectric and prints what the
 * level picker shows. It is not one of the tests and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = launchapp()
        println("== ${activity.title}")
        val title = activity.findViewById<TextView>(R.id.levels_hardnesstitle)!!
        if (title.visibility == View.VISIBLE) println("== ${title.text}")
        val list = activity.findViewById<View>(R.id.levels_ll10)!!.parent as ViewGroup
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as? LinearLayout ?: continue
            if (row.visibility != View.VISIBLE) continue
            val text = row.getChildAt(1) as TextView
            val score = row.getChildAt(3) as TextView
            val struck = if (text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0) " (struck through)" else ""
            val border = if (row.background != null) "[selected] " else ""
            println("  $border${text.text}$struck    ${score.text}")
        }
        println("  [${activity.findViewById<TextView>(R.id.levels_exit)!!.text}]")
    }
}
