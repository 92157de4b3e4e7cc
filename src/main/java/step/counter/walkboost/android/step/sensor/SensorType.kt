/*
 * Lists the step sensor implementations in order of preference, each holding one shared listener
 * instance, and picks the first one the device supports.
 */
package step.counter.walkboost.android.step.sensor

import android.hardware.SensorManager

enum class SensorType constructor(
    private val listener: BaseStepListener,
    private val enabled: Boolean = true
) {

    COUNTER(StepCounterListener()),

    DETECTOR(StepDetectorListener()),

    ACCELEROMETER(AccelerometerStepListener());

    companion object {
        fun findAvailableSensor(manager: SensorManager?): BaseStepListener? {
            // Tries the counter, then the detector, then the accelerometer. initSensor also
            // registers the listener, so the one returned is already receiving events.
            for (t in values()) {
                if (t.enabled && t.listener.initSensor(manager!!)) {
                    return t.listener
                }
            }
            return null
        }

        fun describeSensor(listener: BaseStepListener?): String = when (listener) {
            null -> "空传感器"
            is StepCounterListener -> "STEP_COUNTER"
            is StepDetectorListener -> "STEP_DETECTOR"
            is AccelerometerStepListener -> "ACCELEROMETER(三轴传感器自定义实现)"
            else -> "未知传感器"
        }
    }
}
