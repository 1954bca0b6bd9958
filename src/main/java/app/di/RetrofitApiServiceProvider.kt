package app.di

import android.content.Context
import app.auth.ReservationService
import com.dortanex.mobile.apps.R
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each call builds a separate Retrofit instance with its own OkHttpClient and Gson; only the
 * Context for the portal URL setting is taken from the scope.
 */
val RetrofitApiServiceProvider: Function2<Scope, ParametersHolder, ReservationService> =
    { scope, it ->
        Retrofit.Builder()
            .baseUrl(scope.get<Context>().getString(R.string.booking_portal_url))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .callFactory(OkHttpClient())
            .build()
            .create(ReservationService::class.java)
    }
