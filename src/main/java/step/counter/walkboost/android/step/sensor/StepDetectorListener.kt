package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent

class StepDetectorListener : BaseStepListener(Sensor.TYPE_STEP_DETECTOR,19) {

    override fun onSensorChanged(event: SensorEvent) {
        // Each event carrying 1.0 counts as exactly one step.
        if (event.values[0] == 1f) {
            notifyStep(1)
        }
    }

}
