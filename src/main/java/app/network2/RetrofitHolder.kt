/*
 * Process-wide mutable slot for a Retrofit instance; null until assigned.
 */
package app.network2

import retrofit2.Retrofit

object RetrofitHolder {
    var service : Retrofit? = null
}
