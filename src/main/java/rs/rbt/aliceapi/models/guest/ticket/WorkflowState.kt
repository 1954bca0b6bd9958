package rs.rbt.aliceapi.models.guest.ticket

/**
 * The workflow state of a ticket; no caller names a constant.
 */
enum class WorkflowState
