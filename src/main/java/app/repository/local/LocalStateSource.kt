package app.repository.local

/**
 * Local state that the splash is given (HomeViewModelDefinition). Its one implementer is
 * app.booking.CardDataAdapter, and no code calls a member through it.
 */
interface LocalStateSource
