package com.norvira.quiz_uspresidents

import android.app.Application

// The manifest's application: it holds the one Globals and sets it up when the app is created.
class Quizapplication: Application(), Globalcontainer {
    private val globals = Globals()

    override fun onCreate() {
        super.onCreate()
        globals.context = this
        globals.setup()
    }

    override fun fetchglobals(): Globals = globals
}
