package app.repository.local

/**
 * Local state that the splash is given (HomeViewModelDefinition). Its one implementer,
 * app.booking.CardDataAdapter, is not in the build, and no code calls a member through it.
 */
interface LocalStateSource
