/*
 * Tracks today's step count and the steps already turned into coins, and handles the
 * activity-recognition permission. The singleton picks an available step sensor and receives its
 * increments through onNewStep. It keeps today's StepRecordBean in the todayRecord LiveData and
 * persists step changes through DaoStepUtils on a pool thread. ensureTodayRecord loads or creates
 * the record for the current day; it runs at startup, on each LiveData change through onChanged,
 * and from a main-thread task scheduled just after midnight. The coin getters work from that
 * record, using the step-to-coin ratio and daily coin limit read from AbTestManager config 1002.
 */
package step.counter.walkboost.android.step.sensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Locale;

import abtest.AbTestManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import config.BoostCoinBean;
import app.boost.ThreadPoolUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ForwardScope;

import utils.AppContextHolder;
import utils.AppLogger;
import util.SpHelper;
import util.TimeUtils;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.utils.DaoStepUtils;

public class StepManager implements BaseStepListener.StepListener, Observer<StepRecordBean> {

    public static final int REQUEST_STEP_CODE = 1001;

    private static StepManager instance;

    /**
     * Stays empty until the first background load posts a value; until then the getters below
     * return 0 or false.
     */
    public MutableLiveData<StepRecordBean> todayRecord;
    private static final String KEY_CHECK_INIT = "sensor_step";
    private static final String TAG = "StepHelper";

    private DaoStepUtils dao = DaoStepUtils.getInstance();
    /**
     * Null when the device has no usable step sensor. The constructor then skips loading,
     * scheduling and observing, so todayRecord never gets a value.
     */
    private BaseStepListener mSensor = null;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before the load task is submitted and cleared when it finishes. ensureTodayRecord calls
     * that arrive in the meantime return at once instead of starting a second load.
     */
    private volatile boolean isLoading = false;

    public static StepManager getInstance() {
        synchronized (StepManager.class) {
            if (instance == null) {
                instance = new StepManager();
            }
        }
        return instance;
    }

    private StepManager() {
        todayRecord = new MutableLiveData<>();

        SensorManager systemSensor = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = SensorType.Companion.findAvailableSensor(systemSensor);
        if (mSensor != null) {
            AppLogger.debug(TAG, "[传感器] 当前: " + SensorType.Companion.describeSensor(mSensor));
            mSensor.setStepListener(this);
            ensureTodayRecord();
            setupAutoDailyRecord();
            // onChanged re-checks the record after each post. Once the posted record's start
            // matches today, that check returns early, so it does not loop.
            todayRecord.observeForever(this);
        } else {
            AppLogger.error(TAG, "[传感器] 设备不支持步数传感器");
        }
    }

    private boolean getIsOnceCheckInitSensorStep() {
        return SpHelper.getBoolean(KEY_CHECK_INIT, false);
    }

    private void setIsOnceCheckInitSensorStep(boolean value) {
        SpHelper.putBoolean(KEY_CHECK_INIT, value);
    }

    @Override
    public void onNewStep(final int newSteps) {
        AppLogger.debug(TAG, "[步数变更] 步数增加: " + newSteps);
        // Steps that arrive before the first load finishes are dropped.
        final StepRecordBean record = todayRecord.getValue();
        if (record == null) {
            return;
        }

        // The daily limit in steps is the coin limit times the ratio: 3000 coins at 100 steps per
        // coin gives 300000 steps. It is passed to addStep together with the increment.
        long maxDailyBonus = (long) getMaxDailyStepCoin() * getStepConvertCoinRatio();
        // The record is changed in place, so readers of getValue see the new count at once;
        // postValue then notifies observers on the main thread.
        record.addStep(newSteps, maxDailyBonus);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.updateStep(record);
                    AppLogger.debug(TAG, "[步数变更] 更新数据完成:" + record.getStart());
                } catch (Exception e) {
                    AppLogger.error(TAG, "[步数变更] 更新数据异常: " + e.getMessage());
                }
            }
        });
        todayRecord.postValue(record);
    }

    private void checkInitSensorStep(StepRecordBean stepRecordBean) {
        // The flag is stored first, so the fill is tried at most once while the stored flag stays
        // set, whether or not it fills anything.
        if (!getIsOnceCheckInitSensorStep()) {
            setIsOnceCheckInitSensorStep(true);
            AppLogger.debug(TAG, "[初始化] 当前是首次启动，尝试填充系统开机到现在的步数");

            BaseStepListener sensor = mSensor;
            // Only the STEP_COUNTER listener exposes a cumulative value, which counts since boot;
            // hence the uptime check below. With 10 hours since boot, the sensor's value becomes
            // today's count; with 30 hours, the count is left unchanged.
            if (sensor instanceof StepCounterListener) {
                // 转型以获取传感器记录的步数
                StepCounterListener stepCounter = (StepCounterListener) sensor;
                // 取 MAX 以防负数
                int originStep = Math.max(0, stepCounter.getLastValue());

                // 开机不足 24 小时时，将传感器步数作为首次启动步数
                if (SystemClock.elapsedRealtime() / TimeUtils.ONE_HOUR < 24) {
                    AppLogger.debug(TAG, "[初始化] 当前启动时间仍然处于 24 小时值之内，将传感器步数 " + originStep + " 作为首次启动步数");
                    stepRecordBean.setStepCount(originStep);
                } else { // 否则忽略传感器步数
                    AppLogger.debug(TAG, "[初始化] 当前已经开机超过 24 小时，忽略判定结果：" + originStep + "，默认赋值200步");
                }
            } else {
                AppLogger.error(TAG, "[初始化] 当前传感器不是 STEP_COUNTER，无法获取");
            }
        }
    }

    private Runnable mAutoDailyTask = new Runnable() {
        @Override
        public void run() {
            AppLogger.debug(TAG, "[跨天检查] 触发跨天检查");
            ensureTodayRecord(); // 进行校验，确保业务层感知到跨天事件
            setupAutoDailyRecord(); // 再次添加下一天的校准，形成循环
        }
    };
    private long todayStart = 0;

    private long getTodayStart() {
        long currentTime = TimeUtils.now();

        // Caches the start of the day and recomputes it only when it is unset or at least a full
        // day has passed since the cached start. A cached start of 00:00 is reused until 00:00 the
        // next day.
        if (todayStart <= 0 || currentTime - todayStart >= TimeUtils.DAY_MILLIS) {
            todayStart = TimeUtils.getDayStart(currentTime);
        }
        return todayStart;
    }

    private void setupAutoDailyRecord() {

        long currentTime = TimeUtils.now();
        long todayMidnight = getTodayStart();
        // Milliseconds until the next midnight. The extra 1 ms below makes the task run after the
        // boundary, so getTodayStart already gives the new day. Removing pending callbacks first
        // keeps only one task scheduled.
        long delta = todayMidnight + TimeUtils.DAY_MILLIS - currentTime;

        mMainHandler.removeCallbacks(mAutoDailyTask);
        if (delta <= 0) {
            // A delta of zero or less means midnight has already passed, so the check runs almost
            // at once.
            mMainHandler.postDelayed(mAutoDailyTask, 10);
        } else {
            mMainHandler.postDelayed(mAutoDailyTask, delta + 1);
        }
    }

    /**
     * 保留两位小数，四舍五入
     */
    public static String twoDecimalPlaces(float data) {
        // Locale.CHINA keeps '.' as the decimal separator whatever the device language; 3.14159f
        // gives "3.14".
        return String.format(Locale.CHINA, "%.2f", data);
    }

    public void ensureTodayRecord() {
        AppLogger.error(TAG, "[校验] 执行数据校验:" + getTodayStart());
        if (isLoading) {
            AppLogger.error(TAG, "[校验] 校验进行中");
            return;
        }

        StepRecordBean oldRecord = todayRecord.getValue();
        long todayStart = getTodayStart();
        // A record from an earlier day counts as wrong, which is how the move past midnight is
        // detected.
        if (oldRecord == null || oldRecord.getStart() != todayStart) {
            // 当前 LiveData 还未设置，或当前步数保存的 start 不是当天，即数据错误
            isLoading = true;
        } else {
            AppLogger.debug(TAG, "[校验] 校验成功, 当前数据库数据有效");
            return;
        }

        try {
            // The query or insert runs on a pool thread; the catch only covers a failure to submit
            // the task.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    StepRecordBean record = dao.queryTodayStep();
                    if (record != null) {
                        AppLogger.debug(TAG, "[校验] 检验成功, 从数据库中取出数据");
                    } else {
                        // A missing record is created with today's start and, on the first run
                        // only, seeded from the sensor before it is inserted.
                        AppLogger.error(TAG, "[校验] 请求数据库失败或者不存在当天记录，保存并创建当天记录");
                        record = new StepRecordBean();
                        record.setStart(getTodayStart());
                        checkInitSensorStep(record);
                        dao.insertStepRecord(record);
                        AppLogger.debug(TAG, "[校验] 检验成功, 创建数据到数据库");
                    }
                    todayRecord.postValue(record);
                    isLoading = false;
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, "[校验] 检验失败, 数据库操作异常: " + e.getMessage());
            isLoading = false;
        }
    }

    public int getHadConsumeStepCoin() {
        int stepRatio = getStepConvertCoinRatio();

        if (todayRecord.getValue() == null) {
            return 0;
        } else {
            // Integer division rounds down and negative results become 0: 2550 consumed steps at a
            // ratio of 100 gives 25 coins.
            return (int) (todayRecord.getValue().getConsumeStepCount() / stepRatio) < 0 ? 0 : (int) (todayRecord.getValue().getConsumeStepCount() / stepRatio);
        }
    }


    public int getMaxDailyStepCoin() {
        return ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).maxDailyStepCoin;
    }

    /**
     * 可消耗步数，不足兑换时为还差的步数
     */
    public int getNeedCanConsumeStep() {
        int stepConvertRatio = getStepConvertCoinRatio();
        // With a ratio of 100 and 40 available steps, this returns 60 still needed. Exactly 100
        // available can be claimed, so all 100 are returned.
        int removeStep = stepConvertRatio - getCanConsumeStep() < 0 ? 0 : stepConvertRatio - getCanConsumeStep();

        if (isCanConsumeStep()) { //满足条件，返回可消耗步数
            return getCanConsumeStep();
        } else {
            return removeStep; //不满足条件，返回还差的步数
        }
    }

    public boolean isHadStepPermission() {
        // Before Android 10 (API 29), ACTIVITY_RECOGNITION is not a runtime permission, so access
        // is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return PermissionX.isGranted(AppContextHolder.getContext(), Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /**
     * 判断当天是否有消耗
     */

    public boolean isTodayConsumeStep() {
        if (todayRecord.getValue() == null) {
            return false;
        } else {
            long stepNum = todayRecord.getValue().getConsumeStepCount();
            if (stepNum == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    // 测试数据
    public void testAddStep(int steps) {

    }

    public int getHadConsumeStep() {
        if (null != todayRecord.getValue()) {
            return (int) todayRecord.getValue().getConsumeStepCount();
        } else {
            return 0;
        }
    }

    /***
     * 可消耗步数
     */
    public int getCanConsumeStep() {
        if (todayRecord.getValue() == null) {
            return 0;
        } else {
            StepRecordBean record = todayRecord.getValue();
            // Not clamped, so this is negative when consumed steps exceed the total.
            return (int) (record.getStepCount() - record.getConsumeStepCount());
        }
    }

    /**
     * 可兑换金币
     */
    public int getCanConsumeStepCoin() {
        int ratio = getStepConvertCoinRatio();
        if (todayRecord.getValue() == null) {
            return 0;
        } else {
            StepRecordBean record = todayRecord.getValue();
            // The same rounding and clamp as getHadConsumeStepCoin, applied to the unconsumed
            // steps: 950 at a ratio of 100 gives 9.
            return (int) ((record.getStepCount() - record.getConsumeStepCount()) / ratio) < 0 ? 0 : (int) ((record.getStepCount() - record.getConsumeStepCount()) / ratio);
        }
    }

    /**
     * 多少步兑换一个金币
     */
    public int getStepConvertCoinRatio() {
        return ((BoostCoinBean) AbTestManager.getInstance().getConfig(1002)).stepConvertCoinRatio;
    }

    public boolean isCanConsumeStep() {
        // With a ratio of 100, 99 available steps cannot be exchanged and 100 can.
        return getCanConsumeStep() >= getStepConvertCoinRatio(); //可消耗步数不少于 金币转换步数
    }

    /**
     * 是否超过当日步数金币上限
     */
    public boolean isOverDailyMaxStepCoin() {

        int coin = getHadConsumeStepCoin();

        // Compares coins derived from consumed steps with the configured limit: at a ratio of 100
        // and a limit of 3000, 300000 consumed steps reach it.
        if (coin >= getMaxDailyStepCoin()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 步数全部消耗
     */
    public void updateConsumeStep() {
        if (todayRecord.getValue() == null) {
            return;
        }

        // Marking every step consumed makes getCanConsumeStep return 0. The record is not posted
        // again, so LiveData observers are not notified, though getValue shows the change at once.
        final StepRecordBean record = todayRecord.getValue();
        long goalStep = record.getStepCount();

        record.setConsumeStepCount(goalStep);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.updateStep(record);
                    AppLogger.debug(TAG, "[消费步数变更] 更新数据完成");
                } catch (Exception e) {
                    AppLogger.error(TAG, "[消费步数变更] 更新数据异常:" + e.getMessage());
                }
            }
        });

    }

    /**
     * 重新注册传感器
     */
    public void reRegisterSensor() {
        // Without the permission on Android 10 and later, the sensor is left unregistered.
        if (isHadStepPermission()) {
            SensorManager systemSensor = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (mSensor != null) {
                mSensor.register(systemSensor);
            }
        }
    }

    /**
     * 请求使用步数数据权限
     */
    public void requestPermission(Fragment fragment, final Function1<Boolean, Object> onResult, final Function0<Unit> callback) {

        // Returns without calling either callback when the fragment is missing or has no context.
        if (fragment == null || fragment.getContext() == null) {
            //无效，则直接返回
            return;
        }

        PermissionX.init(fragment)
                .permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        // The settings step is handed to callback, so the caller decides how to
                        // lead the user to settings, for example with toSetting.
                        callback.invoke();
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList,
                                  @NonNull List<String> deniedList) {

                        if (allGranted) {
                            // The sensor is registered before reporting, so steps are already
                            // coming in when onResult receives true.
                            reRegisterSensor();
                        }

                        onResult.invoke(allGranted);
                    }
                });

    }

    /**
     * 跳转应用设置页开启权限
     */
    public void toSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings; REQUEST_STEP_CODE lets the activity
        // recognize the result.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        Activity_startActivityForResult(activity,intent, REQUEST_STEP_CODE);
    }

    @Override
    public void onChanged(StepRecordBean bean) {
        ensureTodayRecord();
    }

    public static void Activity_startActivityForResult(Activity context, Intent intent, int requestCode)
    {
        // Logs the call, skips a null intent, then starts the activity for a result.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent==null){
            return;
        }
        context.startActivityForResult(intent, requestCode);
    }
}
