package com.dortanex.mobile.apps.splash.datamodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in an Intent or Bundle; both fields are plain ints, iconId a
 * resource id and backgroundColor a color value.
 */
@Parcelize
data class SplashDataModel(val iconId: Int, val backgroundColor: Int) : Parcelable
