package environment

/**
 * The hotel-operations API environment named by the stored connection details. Its constants and
 * hosts come with the hotel-operations API client (issue 7).
 */
enum class Environment2
