/*
 * Declares the Koin module that binds the app's interfaces to definition objects. Nothing is built
 * here; an object is created only when a consumer asks Koin for its type after this module has
 * been loaded. The first six bindings are shared singletons, and the rest are rebuilt on each
 * request.
 */
package app.di

import app.auth.*
import app.booking.*
import app.chat.*
import app.domain.*
import app.key.*
import app.messaging.*
import app.network.*
import app.payment.*
import app.reservation.*
import app.room.*
import app.scanner.*
import app.site.*
import org.koin.dsl.module

/**
 * Lookups match the type argument of each entry, so consumers must request exactly these
 * interfaces. No interface appears twice, so no entry overrides another.
 */
val appModule = module {
    // `single` builds on first request and then returns that same instance to everyone, so any
    // state held by these six services is shared app-wide.
    single<Navigation>(definition = NavigationDefinition)
    single<EmailProvider>(definition = EmailSingleton)
    single<ReservationSync>(definition = ReservationSyncDefinition)
    single<RoomRepository>(definition = SingleRoomRepositoryProvider)
    single<SiteRepository>(definition = SingleSiteRepositoryProvider)
    single<ActiveSiteAccess>(definition = ActiveSiteAccessFactory)
    // `factory` builds a new object on every request, so state stored on one KeyManager, or on any
    // binding below, is not seen by other holders.
    factory<KeyManager>(definition = SingleKeyManagerProvider)
    factory<ChatSession>(definition = ChatSessionDefinition)
    factory<ChatHandler>(definition = ChatHandlerDefinition)
    factory<ArrivalChecker>(definition = ArrivalCheckerFactory)
    factory<PaymentHandler>(definition = PaymentHandlerFactory)
    // Every consumer of ReservationSource receives whatever CheckoutHandlerFactory builds, so
    // changing this definition affects all of them.
    factory<ReservationSource>(definition = CheckoutHandlerFactory)
    factory<CardHandler>(definition = CardHandlerFactory)
    factory<ScannerHandler>(definition = ScannerHandlerFactory)
    factory<AuthHandler>(definition = AuthHandlerFactory)
    factory<Deposit>(definition = DepositDefinition)
    factory<ReservationManager>(definition = ReservationManagerDefinition)
    factory<ServiceWithString>(definition = ServiceWithStringDefinition)
    factory<ReservationService>(definition = ReservationServiceDefinition)
    factory<ReservationServiceAlt>(definition = ReservationServiceAltDefinition)
    factory<ReservationServiceThird>(definition = ReservationServiceThirdDefinition)
    factory<ReservationServiceFourth>(definition = ReservationServiceFourthDefinition)
    factory<LoginUseCase>(definition = LoginUseCaseFactory)
    factory<SecondaryLoginUseCase>(definition = SecondaryLoginUseCaseFactory)
    factory<ThirdLoginUseCase>(definition = ThirdLoginUseCaseFactory)
    factory<FourthLoginUseCase>(definition = FourthLoginUseCaseFactory)
    factory<FifthLoginUseCase>(definition = FifthLoginUseCaseFactory)
    factory<Client>(definition = ClientFactory)
    factory<ApiChat>(definition = ApiChatDefinition)
    factory<ChatRepository>(definition = ChatRepositoryDefinition)
    factory<ChatFeature>(definition = ChatFeatureDefinition)
    factory<ChatFeatureFallback>(definition = ChatFeatureFallbackDefinition)
    factory<ChatFeatureCopy>(definition = ChatFeatureCopyDefinition)
    // Each lookup returns a new CheckinViewModel with its own state.
    factory<CheckinViewModel>(definition = CheckinViewModelFactory)
    factory<ReservationRepository>(definition = ReservationRepositoryFactory)
    factory<RoomSelector>(definition = RoomSelectorFactory)
    factory<LoginSettings>(definition = LoginSettingsFactory)
    factory<BookingHandler>(definition = BookingHandlerFactory)
    factory<ReservationHandler>(definition = ReservationHandlerFactory)
    factory<ReservationLookup>(definition = ReservationRegistry)
    factory<EmailSender>(definition = EmailDefinition)
    factory<ReservationUseCase>(definition = ReservationUseCaseDefinition)
    factory<ConfirmationSource>(definition = ConfirmationSourceDefinition)
    factory<RoomResolver>(definition = RoomResolverDefinition)
    factory<ReservationResolver>(definition = ReservationResolverDefinition)
    factory<DomainResolver>(definition = DomainResolverDefinition)
    factory<MessagingService>(definition = MessagingDefinition)
    factory<ReservationGateway>(definition = ReservationGatewayDefinition)
}
