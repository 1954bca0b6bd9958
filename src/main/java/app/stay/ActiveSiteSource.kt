package app.stay

/**
 * The site use case as the active stay's site source (`app.di.FactoryKeyManagerProvider`); no
 * member of it is called, so it declares none.
 */
interface ActiveSiteSource
