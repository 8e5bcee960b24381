package com.norvira.quiz_uspresidents

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

// Small helpers that the screens use to set up their views by id.

fun setviewclick(activity: Activity, id: Int, fn: () -> Unit) {
    activity.findViewById<View>(id)?.setOnClickListener { fn() }
}

fun setvisibility(activity: Activity, id: Int, shown: Boolean) {
    activity.findViewById<View>(id)?.visibility = if (shown) View.VISIBLE else View.GONE
}

// value is a colour when iscolor is true, else a drawable id
fun setbackground(activity: Activity, id: Int, value: Int, iscolor: Boolean) {
    val view = activity.findViewById<View>(id) ?: return
    if (iscolor) view.setBackgroundColor(value) else view.setBackgroundResource(value)
}

// name is one that rrawlookup knows: a raw picture, or a drawable ("icon"). 0 leaves the view as it is.
fun setivimage(activity: Activity, id: Int, name: String) {
    val rid = rrawlookup(name)
    if (rid == 0) return
    val view = activity.findViewById<ImageView>(id) ?: return
    if (activity.resources.getResourceTypeName(rid) == "drawable") {
        view.setImageResource(rid)
    } else {
        activity.resources.openRawResource(rid).use { view.setImageBitmap(BitmapFactory.decodeStream(it)) }
    }
}

// drawable id, 0 clears the image
fun setivimage2(activity: Activity, id: Int, rid: Int) {
    val view = activity.findViewById<ImageView>(id) ?: return
    if (rid == 0) view.setImageDrawable(null) else view.setImageResource(rid)
}

fun settvtext(activity: Activity, id: Int, text: String) {
    activity.findViewById<TextView>(id)?.text = text
}

fun strikethrough_settvtext(activity: Activity, id: Int, on: Boolean) {
    val view = activity.findViewById<TextView>(id) ?: return
    view.paintFlags = if (on) view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}
