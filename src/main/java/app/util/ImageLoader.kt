/*
 * Puts site images into image views through Glide with a drawable fallback, and derives a numeric
 * id from an asset url.
 */
package app.util

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

/**
 * Image helpers for the app's header assets.
 */
object ImageLoader {

    /** The id under which an asset at this url is cached: a new url gives a new id; none without a url. */
    fun idOf(url: String?): Long? = url?.hashCode()?.toLong()

    /**
     * Shows the site asset in the image view, cached per asset version; the fallback image shows
     * while it loads, when it fails and when there is no asset url.
     */
    fun load(context: Context, imageView: ImageView?, asset: SiteAsset?, @DrawableRes fallback: Int) {
        // A null view ends the call with nothing loaded.
        imageView ?: return
        val url = asset?.url
        // Null, empty and whitespace-only urls skip Glide entirely and show the fallback at once.
        if (url.isNullOrBlank()) {
            imageView.setImageResource(fallback)
            return
        }
        // The signature joins Glide's cache key, so a changed time stamp loads the same url
        // afresh; without a time stamp the url itself is the key.
        Glide.with(context).load(url).signature(ObjectKey(asset.timeStamp ?: url))
            .placeholder(fallback).error(fallback).into(imageView)
    }
}
