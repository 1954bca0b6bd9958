/*
 * Inline guard helpers call a fail lambda returning Nothing when a value is null, false or
 * rejected by a predicate. Callers pick the exception and get the checked value back, alongside
 * small equality, null and name helpers.
 */
package app.ble

/**
 * Runs [block] with a new [CloseableScope] and closes everything registered in it afterwards.
 */
inline fun <T> closeableScope(block: (CloseableScope) -> T): T =
    CloseableScope().use(block)

/**
 * Returns condition only once fail is ruled out, so a normal return is always true.
 */
inline fun requireTrue(
    condition: Boolean,
    fail: () -> Nothing
): Boolean {
    if (!condition) {
        fail()
    }
    return condition
}

@Suppress("UNCHECKED_CAST")
inline fun <T, U : T> T.ifEqual(
    other: U,
    action: (U) -> Unit
) {
    if (this == other) {
        action(this as U)
    }
}

inline fun <T, U : T> T.ifNotEqual(
    other: U,
    action: (T) -> Unit
) {
    if (this != other) {
        action(this)
    }
}

fun CharSequence?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

inline fun <T : Any> requireMatch(
    value: T?,
    predicate: (T) -> Boolean = { true },
    fail: () -> Nothing
): T {
    // A null value calls fail before the predicate runs, so the predicate never sees null.
    if (value == null || !predicate(value)) {
        fail()
    }
    return value
}

inline fun <T : Any> T?.requireOrThrow(
    predicate: (T) -> Boolean = { true },
    fail: () -> Nothing
): T {
    if (this == null ||
        !predicate(this)) {
        fail()
    }
    return this
}

/**
 * Returns the receiver cast to [T] unless it is the Boolean `false`, in which case [fail] is called.
 */
inline fun <reified T> Any?.castUnlessFalse(fail: () -> Nothing): T {
    // Any non-Boolean, null included, goes straight to the cast; only false reaches fail, and true
    // is cast like any other value.
    if (this !is Boolean) return this as T
    if (this) return this as T
    fail()
}

fun Any?.isNotNull(): Boolean = this != null

fun <T : Any> singletonIterable(element: T): Iterable<T> {
    return element.let {
        listOf(element)
    }
}

inline fun requireTrueLazy(
    condition: () -> Boolean,
    fail: () -> Nothing
): Boolean {
    val result = condition()
    if (!result) {
        fail()
    }
    return result
}

fun <T : Any> T.simpleClassName(): String = javaClass.simpleName

fun <T> T.isNull(): Boolean = this == null

inline fun <T : Any, U : Any> requirePair(
    first: T?,
    second: U?,
    predicate: (T, U) -> Boolean = { _, _ -> true },
    fail: () -> Nothing
): Pair<T, U> {
    // Example: first 3 with second null calls fail without evaluating the predicate.
    if (first == null || second == null || !predicate(first, second)) {
        fail()
    }
    return first to second
}

inline fun <reified T> typeSimpleName(): String = T::class.java.simpleName

fun <T> T.isIn(vararg other: T): Boolean {
    return this in other
}

/**
 * Calls [action] for each value produced by [supplier] until it returns null.
 */
fun <T : Any> forEachLazy(supplier: () -> T?, action: (T) -> Unit) {
    // The sequence ends at supplier's first null, and each item reaches action before supplier is
    // called again.
    for (item in generateSequence { supplier() }) {
        action(item)
    }
}
