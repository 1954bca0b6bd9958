package com.dortanex.mobile.apps.fendedor.coordinator

import android.os.Bundle
import app.binding.FragmentHostBinding
import app.infocard.InfoCardActivity
import app.navigation.Navigator
import app.reservation.handlers.BindFirstItemTextAction
import app.reservation.handlers.FinishActivityAction
import app.reservation.handlers.ResetSessionAction
import app.reservation.handlers.ResolveLoaderStateCallback
import app.reservation.handlers.ResolveLoaderStateReference
import app.reservation.handlers.TermsOfUseAction
import app.ui.util.observe
import fendedor.FendeDorContract
import fendedor.FendeDorViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The reservation landing: the stays of the reservation ids it is started with (found by the find
 * form, or one shared through a link, with its share token), the hotel's terms to accept, then My
 * Stay. Its view model lives in a scope of the way in (findScope or deepLinkScope); the landing
 * fragment shares it.
 */
class FendeDorActivity : InfoCardActivity() {

    lateinit var binding: FragmentHostBinding

    val navigator: Lazy<Navigator> = inject()

    private lateinit var scope: Scope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shareToken = intent.getStringExtra(SHARE_TOKEN)
        scope = getKoin().getOrCreateScope(toString(), named(if (shareToken == null) "findScope" else "deepLinkScope"))
        val viewModel: FendeDorContract = scope.getViewModel<FendeDorViewModel>(owner = { ViewModelOwner.from(this, this) })
        viewModel.requestPermissions(intent.getStringArrayExtra(RESERVATION_IDS) ?: emptyArray())
        shareToken?.let { viewModel.onLinkClicked(it) }

        binding = FragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observe(viewModel.screenState, BindFirstItemTextAction(this)::invoke)
        observe(viewModel.navigateEvent, FinishActivityAction(this)::invoke)
        observe(viewModel.closeEvent, ResetSessionAction(this)::invoke)
        observe(viewModel.loadingModel, ResolveLoaderStateCallback(this)::invoke)
        observe(viewModel.loader, ResolveLoaderStateReference(this)::invoke)
        observe(viewModel.termsOfUseState, TermsOfUseAction(this)::invoke)
        if (savedInstanceState == null) viewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.close()
    }

    companion object {
        /** The ids (zuids) of the reservations to show. */
        const val RESERVATION_IDS = "RESERVATION_IDS"

        /** The token of a share link, with which the shared reservation is claimed. */
        const val SHARE_TOKEN = "SHARE_TOKEN"
    }
}
