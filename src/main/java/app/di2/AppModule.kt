package app.di2

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.bind

// Declares the context as a single instance, also resolvable as Application.
class AppModule(private val context: Context) : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The bind lets Application be injected too; resolving it fails at cast if the context is
        // not an Application.
        module.single { context } bind Application::class
    }
}
