package com.norvira.quiz_uspresidents

// What the application object offers its screens: the app's one Globals.
interface Globalcontainer {
    fun fetchglobals(): Globals
}
