package ui.transition

/**
 * Holds the enter and exit animations used when a screen opens and when it closes.
 */
class Segment(openEnter: Int, openExit: Int, closeEnter: Int, closeExit: Int) {
    class Point(
        val enterAnim: Int,
        val exitAnim: Int
    )

    var open: Point = Point(openEnter, openExit)
    var close: Point = Point(closeEnter, closeExit)
}
