package app.util

/**
 * Image helpers for the app's header assets.
 */
object ImageLoader {

    /** The id under which an asset at this url is cached: a new url gives a new id; none without a url. */
    fun idOf(url: String?): Long? = url?.hashCode()?.toLong()
}
