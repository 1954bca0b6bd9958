package app.di

import app.analytics.AnalyticsTracker
import app.api.ApiClient
import app.asset.sections.AssetSectionFactory
import app.reservation.ContentRole
import app.auth.BookingViewModel
import app.auth.ReservationService
import app.chat.ChatViewModel
import app.database.DatabaseRepository
import app.datalayer.AnswerRepository
import app.datalayer.BookingDataSource
import app.datalayer.FolioRepository
import app.datalayer.GuestAccountRepository
import app.datalayer.GuestAmenityService
import app.datalayer.GuestDataSource
import app.datalayer.GuestReservationLiveSource
import app.datalayer.GuestUpdateWriter
import app.datalayer.KeyReservationStore
import app.datalayer.LiveReservationRepository
import app.datalayer.OfferRepository
import app.datalayer.RemoteReservationService
import app.datalayer.ReservationCheckService
import app.datalayer.ReservationDataSource
import app.datalayer.ReservationFetcher
import app.datalayer.SiteRepository
import demo.DemoReservation
import app.quaridex.viewmodel.QuariDexViewModel
import app.quaridex.viewmodel.RegisterFingertipViewModel
import app.quaridex.viewmodel.RegistrationPaymentViewModel
import fendedor.FendeDorViewModel
import app.local.LocalRepository
import app.mapper.InfoCardMapper
import app.mapper.MessageMapper
import app.mapper.ReservationMapper
import app.mapper.SiteMapper
import app.model.GuestRepository
import app.tellano.viewmodel.TellaNoActions
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.tellano.viewmodel.TellaNoViewModel
import app.tellano.viewmodel.NoReservationViewModel
import app.tellano.viewmodel.OffersActions
import app.tellano.viewmodel.OffersViewModel
import app.tellano.viewmodel.ProfileViewModel
import app.tellano.viewmodel.RoomKeyViewModel
import app.tellano.viewmodel.StayViewModel
import app.network.RetrofitClient
import app.reservation.ReservationSource
import app.reservationdetails.viewmodel.ReservationDetailsViewModel
import app.dortanex.callbacks.ZDKRepository
import app.session.SessionRepository
import app.splash.HomeState
import app.ui.util.NotificationSetup
import app.ui.util.PreferencesStore
import checkout.CheckOutViewModel
import findreservation.FindReservationViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin wiring for the app. single gives one shared instance per Koin context; factory builds a new
 * instance on every lookup, so factory-bound values are recomputed each time they are injected and
 * never cached here.
 */
val appModule =
    module {
        // Held as single, so every repository that receives it shares one client instance.
        single<RetrofitClient> { RetrofitClient() }

        single<GuestRepository> { GuestRepository(get(), get()) }

        single<ZDKRepository> { ZDKRepository() }

        single<PreferencesStore> { PreferencesStore(get()) }

        single<AnalyticsTracker> {
            AnalyticsTracker(get(), get())
        }

        single<NotificationSetup> { NotificationSetup() }

        // ReservationSource is a factory while DatabaseRepository and the mappers are single; each
        // ReservationSource gets a fresh instance but shares those singletons.
        factory<ReservationSource> { ReservationSource(get()) }

        single<DatabaseRepository> { DatabaseRepository(get()) }

        single<ReservationMapper> { ReservationMapper() }

        single<MessageMapper> { MessageMapper() }

        single<SiteMapper> { SiteMapper() }

        single<InfoCardMapper> { InfoCardMapper() }

        factory<AnswerRepository> { AnswerRepository(get(), get()) }

        factory<GuestDataSource> { GuestDataSource(get()) }

        // Arguments are resolved by parameter type, so reordering or retyping a constructor
        // parameter changes which binding is injected without any edit here. Missing types fail
        // only at resolution time.
        factory<LiveReservationRepository> { LiveReservationRepository(get(), get(), get(), get(), get()) }

        factory<ReservationCheckService> { ReservationCheckService(get(), get(), get(), get(), get()) }

        factory<KeyReservationStore> { KeyReservationStore() }

        factory<ReservationDataSource> { ReservationDataSource(get(), get(), get(), get()) }

        factory<ReservationFetcher> { ReservationFetcher() }

        factory<RemoteReservationService> { RemoteReservationService(get(), get(), get(), get()) }

        factory<GuestReservationLiveSource> { GuestReservationLiveSource() }

        factory<BookingDataSource> { BookingDataSource(get()) }

        factory<GuestUpdateWriter> { GuestUpdateWriter(get(), get(), get()) }

        factory<OfferRepository> { OfferRepository(get()) }

        factory<GuestAccountRepository> { GuestAccountRepository(get(), get(), get(), get(), get()) }

        factory<FolioRepository> { FolioRepository(get(), get(), get()) }

        factory<SiteRepository> { SiteRepository(get(), get(), get()) }

        factory<GuestAmenityService> { GuestAmenityService() }

        factory<ApiClient> { ApiClient(get()) }

        factory<AssetSectionFactory> { AssetSectionFactory(get()) }

        // Qualified as "LocalRepo"; an unqualified get<LocalRepository>() does not find it.
        factory<LocalRepository>(named("LocalRepo")) { LocalRepository() }

        // This is the only unqualified String binding, so any plain get<String>() in this module
        // resolves to it. Another unqualified String binding would override it or fail at startup,
        // depending on the Koin override setting.
        factory<String> { ActiveReservationKeyProvider() }

        // Every String and Boolean below carries a named qualifier; without one they would collide
        // with the unqualified String binding and with each other, since Koin keys a definition by
        // type plus qualifier.
        factory<String>(named("activeSiteZuid")) { ActiveSiteZuidProvider(get()) }

        // Each flag is a factory, so a consumer reads the flag's value once when it is
        // constructed. A change later in the session reaches only objects created after that
        // change.
        factory<Boolean>(named("signedIn")) { SignedInFlagProvider(get()) }

        factory<Boolean>(named("sharedReservationFlag")) { ReservationSharedKeyFlagProvider(get()) }

        factory<Boolean>(named("chat")) { ChatFirebaseFactory(get(), get()) }

        factory<Boolean>(named("checkoutEnabled")) { CheckoutFirebaseFactory(get(), get()) }

        factory<String>(named("currency")) { CurrencyFactory(get(), get()) }

        factory<Boolean>(named("taxIncluded")) { TaxIncludedFlagDefinition(get(), get()) }

        factory<Boolean>(named("pmsPreAuth")) { PmsPreAuthFlagDefinition() }

        factory<Boolean>(named("frontDeskVerification")) { FrontDeskVerificationFlagDefinition() }

        // Bound under named("showTerms") but typed as CheckinBlockedHoursProvider, not Boolean. A
        // lookup must ask for that type with this qualifier; get<Boolean>(named("showTerms"))
        // finds no definition.
        factory<CheckinBlockedHoursProvider>(named("showTerms")) {
            CheckinBlockedHoursProvider(
                get()
            )
        }

        // Int is resolved with the qualifier only, so get<Int>() without
        // named("checkinBlockedHours") does not match this binding.
        factory<Int>(named("checkinBlockedHours")) {
            BlockedHoursProvider(
                get()
            )
        }

        factory<Boolean>(named("phoneNumberEditable")) { PhoneNumberEditableProvider(get()) }

        factory<Boolean>(named("additionalQuariDex")) {
            AdditionalQuariDexProvider(get())
        }

        factory<Boolean>(named("hiddenBookRoom")) { HiddenBookRoomProvider(get(), get()) }

        factory<Boolean>(named("hiddenFindReservation")) {
            HiddenFindReservationProvider(get())
        }

        factory<Boolean>(named("quariDex")) { QuariDexProvider(get()) }

        factory<Boolean>(named("payment")) { PaymentDemoProvider(get(), get()) }

        factory<Boolean>(named("signature")) { SignatureFlagProvider(get()) }

        factory<Boolean>(named("folioOnCheckout")) { FolioOnCheckoutDefinition(get()) }

        factory<Boolean>(named("stopUnauthorised")) {
            StopUnauthorisedDefinition(
                get()
            )
        }

        factory<Boolean>(named("checkout")) { CheckoutDefinition(get()) }

        factory<Boolean>(named("keyApp")) { KeyAppDefinition(get(), get(), get()) }

        factory<ContentRole> { ContentRole(get(), get()) }

        factory<ReservationService> { ReservationService(get()) }

        // DemoReservation is a single built from a get() that may resolve to a factory; the
        // instance it captures is then kept for the life of the Koin context.
        single<DemoReservation> { DemoReservation(get()) }

        factory<HomeState> { HomeState(get(), get(), get(), get(), get()) }

        // ViewModels are registered as plain factories, not via Koin's viewModel DSL, so each
        // injection makes a new instance that is not kept across configuration changes by this
        // module.
        factory<TellaNoCoordinatorViewModel> {
            TellaNoCoordinatorViewModel(
                get(),
                get(),
                get()
            )
        }

        factory<TellaNoViewModel> { TellaNoViewModel(get(), get(), get(), get()) }

        factory<NoReservationViewModel> { NoReservationViewModel(get(), get(), get()) }

        factory<RoomKeyViewModel> { RoomKeyViewModel() }

        factory<QuariDexViewModel> {
            QuariDexViewModel(
                get()
            )
        }

        factory<FindReservationViewModel> { FindReservationViewModel(get(), get()) }

        factory<CheckOutViewModel> { CheckOutViewModel(get(), get()) }

        factory<SessionRepository> { SessionRepository(get()) }

        factory<RegistrationPaymentViewModel> { RegistrationPaymentViewModel(get()) }

        factory<FendeDorViewModel> { FendeDorViewModel(get(), get()) }

        factory<ChatViewModel> { ChatViewModel(get(), get()) }

        factory<ReservationDetailsViewModel> {
            ReservationDetailsViewModel(
                get(),
                get()
            )
        }

        factory<StayViewModel> { StayViewModel(get(), get(), get()) }

        factory<RegisterFingertipViewModel> {
            RegisterFingertipViewModel(
                get(),
                get()
            )
        }

        factory<OffersActions> {
            OffersActions(
                get(),
                get()
            )
        }

        factory<OffersViewModel> {
            OffersViewModel(
                get(),
                get(),
                get()
            )
        }

        factory<ProfileViewModel> {
            ProfileViewModel(
                get(),
                get(),
                get()
            )
        }

        factory<TellaNoActions> { TellaNoActions(get(), get()) }

        factory<BookingViewModel> {
            BookingViewModel(
                get(),
                get()
            )
        }

        // These scopes declare no definitions, so anything resolved from them falls back to the
        // root definitions above.
        scope(named("deepLinkScope")) {
        }

        scope(named("findScope")) {
        }
    }
