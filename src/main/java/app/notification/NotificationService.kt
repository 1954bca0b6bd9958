package app.notification

/**
 * The chat's notification service; ChatUseCase takes it but calls none of its members.
 */
class NotificationService
