package app.animation

import android.view.animation.Interpolator
import kotlin.math.E
import kotlin.math.cos
import kotlin.math.pow

// The curve is fixed; the constructor arguments are not used.
class ElasticInterpolator(amplitude: Double, period: Double) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val base = 10.0
        // Damped oscillation: input 0 gives 0, and at input 1 e^-5 is about 0.0067, so the output
        // settles close to 1.
        val exp = E.pow(-input / 0.2) * -1.0
        return (exp * cos(base * input) + 1).toFloat()
    }
}
