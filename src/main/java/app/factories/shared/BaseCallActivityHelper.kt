package app.factories.shared

import app.call.service.CallController
import app.sip.base.NotificationHandler
import app.ui.call.BaseActivity
import javax.inject.Inject

/**
 * Base for activities that need call-service access.
 *
 * Injects [CallController] and [NotificationHandler].
 */
abstract class BaseCallActivityHelper : BaseActivity() {

    /**
     * Injected, so available only after injection runs.
     */
    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var sipService: NotificationHandler
}
