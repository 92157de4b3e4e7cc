/*
 * Serves as the shared base for the step sensors. It looks up the sensor for the subclass's type,
 * registers itself with the SensorManager at normal delay, and passes counts from subclasses
 * through notifyStep to one optional StepListener. initSensor must find a sensor before register
 * has any effect.
 */
package step.counter.walkboost.android.step.sensor

import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build

/**
 * 各种类型传感器的基础类，具备一些通用的信息
 */
abstract class BaseStepListener constructor(
    private val sensorType: Int,
    private val minSdk: Int
) : SensorEventListener {

    //指定使用的传感器
    private var sensor: Sensor? = null

    //是否已经注册
    private var registered = false

    //步伐数变化的监听
    private var stepListener: StepListener? = null

    interface StepListener {
        fun onNewStep(step: Int)
    }

    protected fun notifyStep(step: Int) {
        stepListener?.onNewStep(step)
    }

    fun register(sensorMgr: SensorManager) {
        // Unregisters first so the registration made by initSensor is not doubled. initSensor
        // leaves registered false, so this re-registration happens once.
        if (sensor != null && !registered) {
            sensorMgr.unregisterListener(this, sensor)
            sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            registered = true
        }
    }

    fun setStepListener(listener: StepListener?): BaseStepListener {
        this.stepListener = listener
        return this
    }

    fun initSensor(sensorMgr: SensorManager): Boolean {
        // After a successful lookup, later calls skip it.
        if (sensor == null && Build.VERSION.SDK_INT >= minSdk) {
            sensor = sensorMgr.getDefaultSensor(sensorType)
            sensor?.let {
                sensorMgr.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
        return sensor != null
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
