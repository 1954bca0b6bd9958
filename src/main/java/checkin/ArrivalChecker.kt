package checkin

/**
 * The site use case as the check-in's arrival check asks for it (`app.di.ArrivalCheckerFactory`);
 * no member of it is called, so it declares none.
 */
interface ArrivalChecker
