package checkin

/**
 * The site use case as the check-in's card handling asks for it (`app.di.CardHandlerFactory`);
 * no member of it is called, so it declares none.
 */
interface CardHandler
