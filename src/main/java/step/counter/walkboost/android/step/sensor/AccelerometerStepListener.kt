/*
 * Counts steps from the three-axis accelerometer by finding peaks in the acceleration magnitude.
 * onSensorChanged computes the magnitude and passes it to onMagnitude, which uses updatePeakState
 * to find peaks and valleys. A peak counts as a step when at least minIntervalMs has passed since
 * the last accepted peak and the peak-to-valley swing reaches stepThreshold. Swings of at least
 * minAmplitude also adapt stepThreshold through smoothThreshold, and countStep holds steps back
 * until a run of six.
 */
package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Build
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * 根据三轴加速度传感器实现的一个计步算法
 */
class AccelerometerStepListener : BaseStepListener(Sensor.TYPE_ACCELEROMETER, Build.VERSION_CODES.BASE) {

    private val minAmplitude: Float = 1.3F // min of amplitude
    private var stepThreshold: Float = 2.00F // Average value of acquisition
    private val windowSize = 4
    private val history = FloatArray(windowSize)
    private var lastStepTimeMs: Long = 0
    private var prevStepTimeMs: Long = 0
    private var currentTimeMs: Long = 0
    private var minIntervalMs = 250
    private var lastMagnitude = 0.0F
    private var magnitude = 0F
    private var peak = 0F
    private var valley = 0F
    private var historyCount = 0

    private var isRising = false
    private var wasRising = false
    private var risingCount = 0
    private var lastRisingCount = 0
    private val axisValues = FloatArray(3)

    private var consecutiveCount = 0
    private var lastEventTimeMs = 0L

    fun averageToFactor(data: FloatArray, size: Int): Float {
        var result = 0F
        for (i in 0 until size) {
            result += data[i]
        }
        // Divides by windowSize, not size, so the result is a true mean only when a full window is
        // passed. Example: [3.0, 3.5, 4.0, 3.5] averages 3.5, which maps to 2.0.
        result /= windowSize
        return when {
            result >= 8 -> {
                4.3F
            }
            result >= 7 && result < 8 -> {
                3.3F
            }
            result >= 4 && result < 7 -> {
                2.3F
            }
            result >= 3 && result < 4 -> {
                2.0F
            }
            else -> {
                1.3F
            }
        }
    }

    fun onMagnitude(newMagnitude: Float) {
        // The first sample only seeds lastMagnitude; a sample of exactly 0 seeds it again.
        if (lastMagnitude == 0.0F) {
            lastMagnitude = newMagnitude
        } else {
            if (updatePeakState(newMagnitude, lastMagnitude)) {
                prevStepTimeMs = lastStepTimeMs
                currentTimeMs = SystemClock.elapsedRealtime()
                if (currentTimeMs - prevStepTimeMs >= minIntervalMs) {
                    if (peak - valley >= stepThreshold) {
                        lastStepTimeMs = currentTimeMs
                        countStep()
                    }
                }

                // Runs even when no step was counted, so a swing between minAmplitude and
                // stepThreshold still resets the interval timer and feeds the threshold history.
                if (currentTimeMs - prevStepTimeMs >= minIntervalMs) {
                    if (peak - valley >= minAmplitude) {
                        lastStepTimeMs = currentTimeMs
                        stepThreshold = smoothThreshold(peak - valley)
                    }
                }
            }
        }
        lastMagnitude = newMagnitude
    }

    fun updatePeakState(newValue: Float, lastValue: Float): Boolean {
        wasRising = isRising
        if (newValue >= lastValue) {
            isRising = true
            risingCount++
        } else {
            lastRisingCount = risingCount
            risingCount = 0
            isRising = false
        }
        // A peak is the turn from rising to falling after at least two rising samples, or any such
        // turn at 20 or above. Example: the sequence 9, 10, 11, 10 makes 11 the peak.
        if (!isRising && wasRising && (lastRisingCount >= 2 || lastValue >= 20)) {
            peak = lastValue
            return true
        }
        if (!wasRising && isRising) {
            valley = lastValue
        }
        return false
    }

    fun smoothThreshold(currentValue: Float): Float {
        var finalValue = stepThreshold
        // The first four swings only fill history. Later calls return the factor of the old window
        // before shifting in the new swing, so each swing affects only the next threshold.
        if (historyCount < windowSize) {
            history[historyCount] = currentValue
            historyCount++
        } else {
            finalValue = averageToFactor(history, windowSize)
            var i = 1
            while (i < windowSize) {
                history[i - 1] = history[i]
                i++
            }
            history[windowSize - 1] = currentValue
        }
        return finalValue
    }

    override fun onSensorChanged(event: SensorEvent) {
        System.arraycopy(event.values, 0, axisValues, 0, 3)
        magnitude =
            sqrt((axisValues[0] * axisValues[0] + axisValues[1] * axisValues[1] + axisValues[2] * axisValues[2]).toDouble()).toFloat()
        onMagnitude(magnitude)
    }

    private fun countStep() {
        //如果两次有动作间隔在3s内，则继续累计计步
        if (System.currentTimeMillis() - lastEventTimeMs.also { lastEventTimeMs = System.currentTimeMillis() } <= 3000L) {
            if (consecutiveCount < 5) {
                consecutiveCount++
            } else if (consecutiveCount == 5) {
                consecutiveCount++
                //在连续6次都有动作后，将这6次一并记入
                notifyStep(consecutiveCount)
            } else {
                notifyStep(1)
            }
        } else {
            consecutiveCount = 1
        }
    }
}
