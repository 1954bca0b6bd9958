/*
 * Builds the Koin dependency graph as one module value that maps each interface, flag and view
 * model to the definition that produces it. A few objects, such as the database, guest repository,
 * preferences, mappers, ApiClient and navigator, are singles: they are built once per Koin context
 * on first use and then shared. Repositories, use cases and flags are factories, so their
 * definition runs again on every resolution. Several String and Boolean values share a type, so
 * named qualifiers tell them apart, with one unqualified String. View models go through the
 * viewModel DSL, and two named scopes hold definitions tied to particular entry paths.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import app.splash.SplashViewModel
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.quaridex.viewmodel.QuariDexViewModel
import app.quaridex.viewmodel.RegisterFingertipViewModel
import app.quaridex.viewmodel.RegistrationPaymentViewModel
import app.repository.reservation.DepositSource
import com.google.firebase.ktx.Firebase
import app.chat.ChatViewModel
import app.offer.OfferViewModel
import repository.TokenRepository
import messaging.MessageRepository
import checkin.CheckinSource
import checkin.CheckinRepository
import app.notification.NotificationService
import app.mapper.MessageMapper
import app.analytics.AnalyticsTracker
import app.auth.CustomerSitesSource
import app.auth.ReservationService
import app.booking.BookingUseCase
import app.booking.HotelSiteUseCase
import app.booking.KeyUseCase
import app.datalayer.AnswerRepository
import app.datalayer.DortanexReservationService
import app.datalayer.FolioRepository
import app.datalayer.GuestAmenityService
import app.datalayer.GuestDataSource
import app.datalayer.GuestReservationLiveSource
import app.datalayer.GuestUpdateWriter
import app.datalayer.KeyReservationStore
import app.datalayer.KeyValidationService
import app.datalayer.LiveReservationRepository
import app.datalayer.OfferRepository
import app.datalayer.ReservationCheckService
import app.datalayer.ReservationDataSource
import app.datalayer.ReservationFetcher
import app.datalayer.SiteRepository
import app.domain.ReservationInfoUseCase
import app.domain.RoomStateSource
import app.dortanex.callbacks.ZDKRepository
import app.guest.GuestRepository
import app.mapper.InfoCardMapper
import app.mapper.ReservationMapper
import app.mapper.SiteMapper
import app.repository.booking.BookingRepository
import app.repository.booking.GuestSource
import app.repository.local.LocalRepository
import app.repository.payment.PaymentMethodRepository
import app.repository.reservation.HotelDataSource
import app.repository.reservation.ReservationRepository
import app.repository.reservation.ReservationSyncSource
import app.repository.siteasset.SiteAssetCleaner
import app.repository.room.RoomRepository
import app.reservation.ContentRole
import app.ui.util.NotificationSetup
import app.ui.util.PreferencesStore
import findreservation.FindReservationViewModel
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import demo.DemoReservation
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.dao.DatabaseRepository

/**
 * The block only registers definitions when the module is created; no instance is built until
 * something resolves it.
 */
val appModule =
    module {
        // In the lambda form, the definition object is called with the current Scope and
        // ParametersHolder and its result is cast. A result of another type fails with a
        // ClassCastException when the binding is first resolved, not when the module loads.
        single<GuestRepository> { ContextBoundDefinition(this, it) as GuestRepository }

        // Passing an object as definition requires it to already have Koin's Definition shape for
        // ZDKRepository, so the compiler checks the bound type here instead of a runtime cast.
        single<ZDKRepository>(definition = SessionStoreDefinition)

        // get() resolves by the constructor's parameter type. Because this is a single, every user
        // shares the one PreferencesStore.
        single<PreferencesStore> { PreferencesStore(get()) }

        single<AnalyticsTracker>(definition = AnalyticsSingleton)

        single<NotificationSetup>(definition = PreferencesStoreFactory)

        // This uses the same lambda-and-cast form as GuestRepository. As a single, the database
        // repository is built on first use and reused afterwards.
        single<DatabaseRepository> { AppDatabaseDefinition(this, it) as DatabaseRepository }

        single<ReservationMapper>(definition = ApiClientDefinition)

        single<SiteMapper>(definition = SingleDeviceInfoFactory)

        // DataLayer is one class behind every data-layer interface; each factory builds its own
        // instance over the shared DAO, GuestRepository and ZDKRepository singletons.
        factory<AnswerRepository>(definition = AccountGatewayFactory)

        factory<GuestDataSource>(definition = BookingGatewayFactory)

        factory<LiveReservationRepository>(definition = DependencyFactory)

        factory<ReservationCheckService>(definition = GuestCheckInDefinition)

        factory<KeyReservationStore>(definition = GuestGatewayFactory)

        factory<ReservationDataSource>(definition = PaymentGatewayFactory)

        factory<ReservationFetcher>(definition = PreAuthCheckInDefinition)

        factory<DortanexReservationService>(definition = ReservationFactoryDefinition)

        factory<GuestReservationLiveSource>(definition = RoomCheckInDefinition)

        factory<GuestUpdateWriter>(definition = RoomGatewayFactory)

        factory<OfferRepository> { ServiceFactory(this, it) as OfferRepository }

        // ServiceGatewayFactory also backs SiteRepository further down. As factories, both
        // bindings run it afresh on every resolution.
        factory<KeyValidationService>(definition = ServiceGatewayFactory)

        // StayCheckInDefinition also serves GuestAmenityService below, and it is called separately
        // for each resolution of either type.
        factory<FolioRepository>(definition = StayCheckInDefinition)

        factory<SiteRepository>(definition = ServiceGatewayFactory)

        factory<GuestAmenityService>(definition = StayCheckInDefinition)

        factory<ReservationUseCase>(definition = CheckinViewModelFactory)

        // ReservationUseCase under the repository interfaces it implements.
        factory<LocalRepository>(definition = BookingHandlerFactory)

        factory<BookingRepository> { BookingRepositoryDefinition(this, it) as BookingRepository }

        factory<HotelDataSource> { HotelDataSourceDefinition(this, it) as HotelDataSource }

        factory<GuestSource>(definition = ReservationHandlerFactory)

        // This binds app.repository.reservation.ReservationRepository. The fully qualified
        // app.repository.ReservationRepository further down is a different type, so the two
        // bindings do not clash.
        factory<ReservationRepository>(definition = ReservationRepositoryFactory)

        factory<RoomRepository> { RoomRepositoryDefinition(this, it) as RoomRepository }

        factory<PaymentMethodRepository>(definition = RoomSelectorFactory)

        factory<HotelSiteUseCase>(definition = ActiveSiteAccessFactory)

        factory<InfoCardMapper>(definition = SingleDeviceInfoSource)

        factory<HotelSiteSource>(definition = HotelSiteUseCaseDefinition)

        factory<CustomerSitesSource>(definition = ScannerHandlerFactory)
        factory<checkin.ArrivalChecker>(definition = ArrivalCheckerFactory)
        factory<checkin.CardHandler>(definition = CardHandlerFactory)
        factory<app.stay.ActiveSiteSource>(definition = FactoryKeyManagerProvider)

        // No definition object builds KeyUseCase; it keys on the active reservation (the
        // unqualified String) and is served under its interfaces below.
        factory<KeyUseCase> { KeyUseCase(get(), get()) }

        factory<ReservationInfoUseCase>(definition = SingleKeyManagerProvider)

        factory<app.repository.ReservationRepository>(definition = SingleRoomRepositoryProvider)

        factory<SiteAssetCleaner>(definition = SingleSiteRepositoryProvider)

        factory<RoomStateSource>(definition = StateValue)

        factory<ReservationSyncSource>(definition = ReservationSourceFactory)

        // DemoReservation is a single: the demo check-in time taken when it is first built is kept
        // for the life of the Koin context.
        single<DemoReservation>(definition = ReservationDataLoader)

        single<ReservationService>(definition = RetrofitApiServiceProvider)

        factory<BookingUseCase> { ReservationGatewayDefinition(this, it) as BookingUseCase }

        // This is the only unqualified String binding, so every get<String>() without a name
        // resolves here. The provider runs on each resolution, so a holder keeps the value from
        // when it was built.
        factory<String> { ActiveReservationKeyProvider(this, it) as String }

        // A named binding is reached only through get(named(...)) with the exact same string. A
        // misspelt name fails at resolution time, not at compile time.
        factory<String>(named("activeSiteZuid"), definition = ActiveSiteZuidProvider)

        factory<Boolean>(named("signedIn"), definition = SignedInFlagProvider)

        factory<Boolean>(named("sharedReservationFlag"), definition = ReservationSharedKeyFlagProvider)

        factory<Boolean>(named("chat")) { ChatFirebaseFactory(this, it) as Boolean }

        factory<String>(named("currency")) { CurrencyFactory(this, it) as String }

        factory<Boolean>(named("taxIncluded"), definition = TaxIncludedFlagDefinition)

        factory<Boolean>(named("pmsPreAuth"), definition = PmsPreAuthFlagDefinition)

        factory<Boolean>(named("frontDeskVerification"), definition = FrontDeskVerificationFlagDefinition)

        // A showTerms value outside 0..2 throws when this is resolved.
        factory<ReservationMode>(named("showTerms"), definition = ShowTermsSelector)

        // This is the only Int binding, still reached by its name.
        factory<Int>(named("checkinBlockedHours"), definition = CheckinBlockedHoursProvider)

        factory<Boolean>(named("phoneNumberEditable"), definition = PhoneNumberEditableProvider)

        factory<Boolean>(named("additionalQuariDex"), definition = AdditionalQuariDexProvider)

        factory<Boolean>(named("hiddenBookRoom"), definition = HiddenBookRoomProvider)

        factory<Boolean>(named("hiddenFindReservation"), definition = HiddenFindReservationProvider)

        factory<Boolean>(named("quariDex"), definition = QuariDexProvider)

        factory<Boolean>(named("signature")) { SignatureRemoteKeyDefinition(this, it) as Boolean }

        factory<Boolean>(named("folioOnCheckout")) { FolioOnCheckoutDefinition(this, it) as Boolean }

        factory<Boolean>(named("stopUnauthorised")) { StopUnauthorisedDefinition(this, it) as Boolean }

        factory<Boolean>(named("checkout")) { CheckoutDefinition(this, it) as Boolean }

        factory<Boolean>(named("keyApp")) { KeyAppDefinition(this, it) as Boolean }

        factory<ContentRole> { SharedReservationFlagProvider(this, it) as ContentRole }

        // A viewModel definition is served through the Android ViewModel store, so the owner keeps
        // one instance across resolutions instead of getting a new one each time.
        viewModel<SplashViewModel>(definition = HomeViewModelDefinition)

        factory<app.repository.reservation.SurveySubmitter> { ReservationServiceDefinition(this, it) as app.repository.reservation.SurveySubmitter }
        factory<app.profile.ProfileRepository> { ReservationServiceAltDefinition(this, it) as app.profile.ProfileRepository }

        viewModel<TellaNoCoordinatorViewModel>(definition = RoomViewModelDefinition)

        // Check-in: the registration form, the signature and the payment card.
        viewModel<QuariDexViewModel>(definition = ReservationViewModelDefinition2)
        // All five arguments are resolved by inferred type without a name. Every Boolean declared
        // in this module is named, so an unnamed Boolean argument would match none of them.
        viewModel { RegisterFingertipViewModel(get(), get(), get(), get(), get()) }
        viewModel<RegistrationPaymentViewModel>(definition = HomeViewModelProvider)
        // AuthHandlerFactory also backs FolioSource in the check-out group, and each type is built
        // through it separately.
        factory<DepositSource>(definition = AuthHandlerFactory)
        // Because this is a factory, the "payment" flag is read again through
        // FirebaseInstanceProvider every time it is injected.
        factory<Boolean>(named("payment")) { FirebaseInstanceProvider.getBoolean(Firebase, "payment") }

        // My Stay: the navigator and the view models of its pages.
        factory<app.usecase.OffersUseCase> { ServiceWithStringDefinition(this, it) as app.usecase.OffersUseCase }
        // This uses the same definition as OffersUseCase. The cast decides which interface is
        // bound, and the returned object must implement it.
        factory<app.usecase.OfferListUseCase> { ServiceWithStringDefinition(this, it) as app.usecase.OfferListUseCase }
        factory<app.reservation.ContentCardBuilder> { CheckoutStateDefinition(this, it) as app.reservation.ContentCardBuilder }
        // Being a single, one Navigator is shared by every My Stay view model that asks for it.
        single<app.navigation.Navigator>(definition = LocalStorageDefinition)
        // The bound view model type comes from the cast alone, so dropping the cast would change
        // what is registered.
        viewModel { ViewModelCreator(this, it) as app.tellano.viewmodel.NoReservationViewModel }
        viewModel<app.tellano.viewmodel.TellaNoViewModel>(definition = CheckoutViewModelFactory)
        viewModel<app.tellano.viewmodel.RoomKeyViewModel>(definition = ProfileViewModelDefinition)
        viewModel { CheckoutViewModelDefinition(this, it) as app.tellano.viewmodel.ProfileViewModel }
        viewModel { LocalViewModelDefinition(this, it) as app.tellano.viewmodel.AboutHotelsViewModel }
        viewModel { ViewModelPairDefinition(this, it) as app.tellano.viewmodel.OffersViewModel }
        // Demo booking: portal login and the booking form.
        viewModel { ReservationViewModelDefinition(this, it) as app.auth.BookingViewModel }

        // This and NotificationService are singles among factories: each is built once and shared.
        single<MessageMapper>(definition = SingleDeviceInfoProvider)

        single<NotificationService>(definition = NotificationServiceFactory)

        // ChatUseCase is null while the chat flag is off, so its users ask with getOrNull.
        factory<MessageRepository?>(definition = ChatFeatureDefinition)

        factory<CheckinRepository?>(definition = ChatFeatureCopyDefinition)

        factory<CheckinSource?>(definition = ChatFeatureFallbackDefinition)

        viewModel<ChatViewModel>(definition = TermsViewModelFactory)

        viewModel<OfferViewModel>(definition = SessionViewModelProvider)

        // Push: a new Firebase token goes to the hotel SDK's device record.
        factory<TokenRepository> { ReservationCheckDefinition(this, it) as TokenRepository }

        // Cards: CardDataAdapter over the ApiClient, whose section factory is the "LocalRepo" one.
        factory<app.asset.sections.AssetSectionFactory>(named("LocalRepo")) { EmptyStoreDefinition(this, it) as app.asset.sections.AssetSectionFactory }
        // A single, so every adapter and mapper that resolves ApiClient receives the same client.
        single<app.network.ApiClient> { LocalRepoDefinition(this, it) as app.network.ApiClient }
        factory<app.repository.siteasset.SiteAssetMapper>(definition = ApiChatDefinition)
        factory<app.repository.tax.TaxRepository>(definition = CardDataAdapterFactory)
        factory<app.repository.local.LocalStateSource>(definition = ChatRepositoryDefinition)
        factory<app.repository.access.AccessSource>(definition = LoginUseCaseFactory)
        factory<app.repository.access.AccessStatusSource>(definition = SecondaryLoginUseCaseFactory)
        factory<app.repository.reservation.AssetResultMapper>(definition = ThirdLoginUseCaseFactory)
        factory<app.repository.config.ConfigRepository>(definition = FourthLoginUseCaseFactory)
        factory<app.repository.reservation.RoomAssetMapper>(definition = FifthLoginUseCaseFactory)

        // Check-out and reservation details: the folio through PaymentUseCase.
        factory<app.repository.siteasset.FolioSource>(definition = AuthHandlerFactory)
        viewModel<checkout.CheckOutViewModel>(definition = TaxSettingsViewModelDefinition)
        viewModel<app.reservationdetails.viewmodel.ReservationDetailsViewModel>(definition = SearchViewModelFactory)

        // The reservation landing's view model and its list model, one scope per way in.
        scope(named("deepLinkScope"), AppScopeDefinition)

        // A separate qualifier keeps this scope's definitions apart from the deep-link scope, even
        // where the types match.
        scope(named("findScope"), CheckinScopeDefinition)

        // This is declared at module level, outside both scopes, so it resolves without an open
        // scope.
        viewModel<FindReservationViewModel>(definition = CheckoutViewModelDefinition2)

        // The coordinator takes no dependencies and is a factory, so each resolution builds a new
        // ReservationCoordinator that is not shared between callers.
        factory { navigation.ReservationCoordinator() }
    }
