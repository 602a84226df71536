package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.TextUtils
import app.log.LogWriter2
import app.paymonth.BillingHelper
import app.prefs.SummerDealPrefs
import app.strings.StringDecoder
import coupon.CouponManager
import java.util.Collections

/**
 * 倒计时计时器管理类 app全局只有一个
 * 功能 ： 1. 计时
 *      2. 多个显示时间的地方进行消息同步
 */
class CountDownManager private constructor(ctx : Context) {

    private var context : Context? = ctx

    private var durationSeconds: Long = 60 * 60

    /**
     * 开始时间
     */
    private var startTime: Long = 0

    private val observers = Collections.synchronizedSet(HashSet<TimerObserver>())

    /**
     * 当前剩余毫秒数
     */
    private var remainingTime: Long = 0

    private var countDownTimer: FormattedCountDownTimer2? = null

    private var hours: String? = null

    private var minutes: String? = null

    private var seconds: String? = null

    // 创建时即计算并开始倒计时
    init {
        refreshCountdown()
    }

    fun refresh() {
        refreshCountdown()
    }

    /**
     * 设置整个倒计时时长
     */
    fun setDuration(duration: Long) {
        this.durationSeconds = duration
        refreshCountdown()
    }

    private fun refreshCountdown() {
        countDownTimer?.let { it.cancel() }

        if (BillingHelper.hasRemoveAds(context)) {
            remainingTime = 0L
            if (DebugFlags.enabled) {
                LogUtils.logger.info(StringDecoder.decode("", ""),
                        StringDecoder.decode(
                                "",
                                ""
                        )
                )
                LogWriter2.logDefault(StringDecoder.decode(
                        "",
                        ""
                ))
            }
            return
        }

        if (!TrialHelper.isOfferActive(context)) {
            remainingTime = 0L
            if (DebugFlags.enabled) {
                LogUtils.logger.info(StringDecoder.decode("", ""),
                        StringDecoder.decode(
                                "",
                                ""
                        )
                )

                LogWriter2.logDefault(StringDecoder.decode(
                        "",
                        ""
                ))
            }
            return
        }

        //已订阅
        if (SummerDealPrefs.hasSubYoga(context)) {
            remainingTime = 0L
            return
        }

        context?.let {
            //读取从上次设置的开始时间是如何
            startTime = SummerDealPrefs.getCouponStartTiming(it)
            //开启优惠券是第一次开启，然后设置开始时间
            if (startTime == 0L && context!=null) {
                val curTimeMillis = System.currentTimeMillis()
                SummerDealPrefs.setCouponStartTiming(context!!, curTimeMillis)
            }

            //如果当前系统时候小于上次时间（手机时间异常）
            if (System.currentTimeMillis() < startTime) {
                if (DebugFlags.enabled) {
                    LogUtils.warn(
                        StringDecoder.decode("", ""), StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    LogWriter2.logDefault(StringDecoder.decode(
                        "",
                        ""
                    ))
                }
                remainingTime = 0L
                return
            }

            remainingTime = computeRemainingMillis(startTime)
            if (DebugFlags.enabled) {
                LogUtils.warn(
                    StringDecoder.decode("", ""),
                    (" time = " + startTime + " downTime = " + remainingTime
                            + " curTime millions " + System.currentTimeMillis() + ")")
                )

                LogWriter2.logDefault(" time = " + startTime + " downTime = " + remainingTime
                        + " curTime millions " + System.currentTimeMillis())
            }

            if (remainingTime > 0) {
                startCountDown()
            }
        }
    }

    /**
     * 倒计时结束 通知都
     */
    private fun notifyFinished() {
        val children = HashSet(observers)
        for (observer in children) {
            observer.onFinished()
        }
    }

    /**
     * 每秒刷新的动作
     */
    private fun notifyTick(hours: String, minutes: String, seconds: String) {
        val children = HashSet(observers)
        for (observer in children) {
            observer.onTick(hours, minutes, seconds)
        }
    }

    /**
     * @return 返回剩余毫秒数
     */
    private fun computeRemainingMillis(startTime: Long): Long {
        val oldest = (durationSeconds - 1) * 1000
        var remaining = oldest
        if (startTime > 0) {
            remaining = remaining - (System.currentTimeMillis() - startTime)
            if (remaining >= 1 && remaining < 1001) {
                remaining = 1000
            } else if (remaining > 1000 && remaining <= oldest) {
                remaining = remaining / 1000 * 1000
            } else {
                remaining = 0
            }
        }

        return remaining
    }

    private fun startCountDown() {
        countDownTimer?.let { it.cancel() }

        if (DebugFlags.enabled) {
            LogUtils.logger.debug(StringDecoder.decode("", ""),
                    "start down time = $remainingTime")
            LogWriter2.logDefault("start down time = $remainingTime")
        }

        countDownTimer = FormattedCountDownTimer2(remainingTime, 1000)
        countDownTimer!!.setListener(object : FormattedCountDownTimer2.TickListener {
            override fun onTimeUp() {
                notifyFinished()
                remainingTime = 0
                if (DebugFlags.enabled) {
                    LogUtils.warn(StringDecoder.decode("", ""),
                            (" timer finish and downTime =  "
                                    + remainingTime + " curTime millions " + System.currentTimeMillis()))

                    LogWriter2.logDefault(" timer finish and downTime =  "
                            + remainingTime + " curTime millions " + System.currentTimeMillis())
                }
            }

            override fun onTimeChanged(hours: String, minutes: String, seconds: String) {
                this@CountDownManager.hours = hours
                this@CountDownManager.minutes = minutes
                this@CountDownManager.seconds = seconds
                notifyTick(hours, minutes, seconds)
            }
        })

        countDownTimer?.start()
    }

    fun addObserver(observer: TimerObserver) {
        if (observers.contains(observer)) {
            return
        }

        observers.add(observer)

        if (!TextUtils.isEmpty(hours) && !TextUtils.isEmpty(minutes) && !TextUtils.isEmpty(seconds)) {
            notifyTick(hours!!, minutes!!, seconds!!)
        }
    }

    fun removeObserver(observer: TimerObserver) {
        if (!observers.contains(observer)) {
            return
        }

        observers.remove(observer)
    }

    fun isRunning(): Boolean {
        //剩余时间大于0 并且确实有Coupon对象
        return remainingTime > 0 && CouponManager.currentCoupon != null
    }

    fun release() {
        countDownTimer?.let { it.cancel() }
        context = null
        observers.clear()
    }

    interface TimerObserver {
        fun onFinished()
        fun onTick(hours: String, minutes: String, seconds: String)
    }

    companion object {

        private var instance: CountDownManager? = null

        /**
         * 获取单例对象
         */

        fun getInstance(context: Context): CountDownManager {
            if (instance == null) {
                instance = CountDownManager(context.applicationContext)
            } else {
                instance!!.context = context.applicationContext
            }
            return instance!!
        }
    }
}
