package viewmodels

import app.tellano.viewmodel.TellaNoCoordinatorViewModel

/** The name under which My Stay asks for its coordinator view model. */
internal typealias MyStayCoordinatorViewModelImpl = TellaNoCoordinatorViewModel
