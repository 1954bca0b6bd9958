package common

/**
 * Marks the activity that hosts the chat screen; ChatFragment attaches only to such a host.
 */
interface ChatListener
