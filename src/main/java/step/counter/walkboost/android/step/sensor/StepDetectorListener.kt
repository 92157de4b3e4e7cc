/*
 * Reports one step for each step-detector event whose value is 1.
 */
package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Build

class StepDetectorListener : BaseStepListener(Sensor.TYPE_STEP_DETECTOR,Build.VERSION_CODES.KITKAT) {

    override fun onSensorChanged(event: SensorEvent) {
        if (event.values[0] == 1f) {
            notifyStep(1)
        }
    }

}
