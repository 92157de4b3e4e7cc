/*
 * Turns the cumulative step-counter reading into increments. The first event only sets the
 * baseline; after that, each rise is reported, so 100 then 105 gives 5.
 */
package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Build

class StepCounterListener : BaseStepListener(Sensor.TYPE_STEP_COUNTER, Build.VERSION_CODES.KITKAT) {

    var lastValue = -1
        private set

    override fun onSensorChanged(event: SensorEvent) {
        val next: Int = event.values[0].toInt()
        if (lastValue >= 0) {
            val diff = next - lastValue
            if (diff > 0) {
                notifyStep(diff)
            }
        }
        // A drop or repeat reports nothing but still rebases.
        lastValue = next
    }
}
