package ui.transition

/**
 * Holds a start and an end pair of ints; the constructor maps a0, a1 to start and b0, b1 to end.
 */
class Segment(a0: Int, a1: Int, b0: Int, b1: Int) {
    class Point(
        val horizontal: Int,
        val vertical: Int
    )

    var start: Point = Point(a0, a1)
    var end: Point = Point(b0, b1)
}
