// Stand-in for com.google.firebase.ktx.Firebase (Firebase is not served by Maven Central): the
// receiver object of the Kotlin extensions.
package com.google.firebase.ktx

object Firebase
