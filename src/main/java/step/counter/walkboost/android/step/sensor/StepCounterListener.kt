package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent

class StepCounterListener : BaseStepListener(Sensor.TYPE_STEP_COUNTER, 19) {

    var lastValue = -1
        private set

    override fun onSensorChanged(event: SensorEvent) {
        val next: Int = event.values[0].toInt()
        // The step counter reports a running total, so the first reading only sets the baseline.
        // Zero or negative differences report nothing.
        if (lastValue >= 0) {
            val diff = next - lastValue
            if (diff > 0) {
                notifyStep(diff)
            }
        }
        lastValue = next
    }
}
