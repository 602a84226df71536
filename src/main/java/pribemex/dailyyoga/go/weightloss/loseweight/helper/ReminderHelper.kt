package pribemex.dailyyoga.go.weightloss.loseweight.helper

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.RingtoneManager
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.notification.rule.NotificationData
import androidx.core.app.notification.rule.Scene
import app.ads4.WorkoutNotifier
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DateUtils
import app.prefs.ScreenUtils
import app.prefs.ThemeResources
import app.progress.DayProgressByIndex
import app.reminder.NotificationInfo
import app.reminder.NotificationStats
import app.reminder.PlanData
import app.reminder.SceneCache
import push.ChannelFactory
import push.ChannelInitializer as ChannelInit
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderReceiver
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

@Keep
object ReminderHelper {
    @JvmField
    val NOTIFICATION_CHANNEL_NORMAL = StringDecoder.decode(
        "",
        ""
    )
    @JvmField
    val NOTIFICATION_CHANNEL_ID = StringDecoder.decode(
        "",
        ""
    )
    private var provider: DayProgressByIndex? = null
    private var planData: PlanData? = null
    const val NOTIFICATION_ID = 1000
    const val REQUEST_CODE_REMINDER_ACTION = 1003
    @JvmField
    val FROM_REMINDER = StringDecoder.decode("", "")

    fun getUserReminders(context: Context?, includeTodayCheck: Boolean): List<Long> {
        return getUserReminders(context, includeTodayCheck, 0)
    }

    fun getUserReminders(
        context: Context?,
        includeTodayCheck: Boolean,
        remindMode: Int
    ): List<Long> {
        val reminders = mutableListOf<Long>()
        context ?: return reminders
        val remindItems = when (remindMode) {
            0 -> ReminderPref.reminderItems
            1 -> if (ReminderPref.reminderTitle.isNotEmpty()) {
                try {
                    listOf(ReminderItem(JSONObject(ReminderPref.reminderTitle)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList()
                }
            } else {
                emptyList()
            }
            2 -> if (ReminderPref.reminderNote.isNotEmpty()) {
                try {
                    listOf(ReminderItem(JSONObject(ReminderPref.reminderNote)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList()
                }
            } else {
                emptyList()
            }
            else -> emptyList()
        }
        var todayFinished = includeTodayCheck
        for (item in remindItems) {
            if (!item.isSelected) continue
            val hour = item.hour
            val minute = item.minute
            val calendar = Calendar.getInstance()
            val nowDayOfWeek =
                calendar.get(Calendar.DAY_OF_WEEK) // java 1-7: 1 -> Sunday 7 -> Saturday
            val repeatIndex = (nowDayOfWeek - 1)

            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val millis = calendar.timeInMillis
            if (millis < System.currentTimeMillis()) {
                if (item.repeat[nowDayOfWeek % 7]) {
                    val newCalendar = Calendar.getInstance()
                    newCalendar.timeInMillis = millis
                    newCalendar.add(Calendar.DAY_OF_WEEK, 1)
                    val newMillis = newCalendar.timeInMillis
                    reminders.add(newMillis)
                }
            } else {
                if (!todayFinished) {
                    val lastFinishedTime = AppPrefs.getKeyLastFinishedPlanTime(context)
                    if (lastFinishedTime != 0L && DateUtils.isSameDay(Date(lastFinishedTime!!), Date())) {
                        todayFinished = true
                    }
                }
                if (!todayFinished && item.repeat[repeatIndex]) {
                    reminders.add(millis)
                }
            }
        }
        return reminders
    }

    fun showDefaultNotification(context: Context) {
        initChannel(context)

        // 构建通知
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        // 根据版本号构建通知布局
        val reminderView =
            if (WorkoutNotifier.isAndroid14Plus()) R.layout.notification_reminder_layout14 else R.layout.notification_reminder_layout
        val title1 =
            context.getString(R.string.app_boost_body_focus_heart_flow)
        val desc1 =
            context.getString(R.string.loseweight_work_out_today)
        val actionBtn = context.getString(R.string.loseweight_start)

        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.img_def_notification)

        // 常规样式 view
        val reminderView1 = RemoteViews(context.packageName, reminderView).apply {
            setTextViewText(R.id.title, title1)
            setTextViewText(R.id.description2, desc1)
            val textPaint = TextView(context)
            val tf = context.getString(R.string.roboto_medium)
            textPaint.typeface = Typeface.create(tf, Typeface.NORMAL)
            textPaint.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.spToPx(context, 16f).toFloat())
            val titleWidth =
                textPaint.paint.measureText(desc1)
            val marginLeftToDooWidth = ScreenUtils.dpToPx(context, 60f)
            if (titleWidth > marginLeftToDooWidth) {
                setViewVisibility(R.id.description2, View.GONE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setViewVisibility(R.id.reminder_img, View.GONE)
            }
        }

        // 大模式 view
        val reminderView2 = RemoteViews(
            context.packageName, R.layout.notification_reminder_expanded_layout
        ).apply {
            setTextViewText(R.id.title, title1)
            setTextViewText(R.id.description2, desc1)
            setTextViewText(R.id.description3, actionBtn)
        }
        reminderView1.setImageViewBitmap(R.id.reminder_img, icon)
        reminderView2.setImageViewBitmap(R.id.reminder_img, icon)

        // 隐藏 description1
        reminderView1.setViewVisibility(R.id.description1, View.GONE)
        reminderView2.setViewVisibility(R.id.description1, View.GONE)

        reminderView2.setInt(R.id.title, StringDecoder.decode("", ""), 2)

        val startIntent =
            getMainIntent(context, 0, 0, 0, getLanguageCode(context)) // 计算“开始”按钮的点击意图
        reminderView2.setOnClickPendingIntent(
            R.id.description3,
            startIntent
        ) // “开始”按钮

        builder.setContentIntent(getMainIntent(context, 0, 0, 0, getLanguageCode(context)))

        builder.setCustomContentView(reminderView1)
        builder.setCustomBigContentView(reminderView2)

        builder.setSmallIcon(R.drawable.ic_status_small_icon)
        builder.setAutoCancel(true) // 自动清除
        builder.setWhen(System.currentTimeMillis()) // 推送显示时间
        builder.setColor(Color.parseColor(StringDecoder.decode("", "")))
        try {
            // 发送
            val notificationManager =
                context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
            notificationManager.notify(0, builder.build())
            NotificationStats.reportSendSuccess(0, 0, 0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示通知
     */
    fun showNotification(context: Context, ni: NotificationInfo) {
        initChannel(context)

        // 构建通知
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        // 根据版本号构建通知布局
        val reminderView =
            if (WorkoutNotifier.isAndroid14Plus()) R.layout.notification_reminder_layout14 else R.layout.notification_reminder_layout
        val title_tx = ni.title + getNotifyEmojiByID(ni.notificationId)
        val description1 = ni.content
        val description2 = ni.action1Title
        val description3 = ni.action2Title

        // 常规样式 view
        val reminderView1 = RemoteViews(context.packageName, reminderView).apply {
            setTextViewText(R.id.title, title_tx)
            setTextViewText(R.id.description1, description1)
            setTextViewText(R.id.description2, description2)
            if (description2 != null
                && TextView(context).paint.measureText(description2) > ScreenUtils.dpToPx(context, 60f)
            ) {
                setViewVisibility(R.id.description2, View.GONE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setViewVisibility(R.id.reminder_img, View.GONE)
            }
        }

        // 大模式 view
        val reminderView2 = RemoteViews(
            context.packageName, R.layout.notification_reminder_expanded_layout
        ).apply {
            setTextViewText(R.id.title, title_tx)
            setTextViewText(R.id.description1, description1)
            setTextViewText(R.id.description2, description2)
            setTextViewText(R.id.description3, description3)
        }
        val largeIcon = ni.largeIcon
        if (largeIcon != null) {
            reminderView1.setImageViewBitmap(R.id.reminder_img, largeIcon)
            reminderView2.setImageViewBitmap(R.id.reminder_img, largeIcon)
        } else {
            reminderView1.setViewVisibility(R.id.reminder_img, View.GONE) // 在样式1中也隐藏图片
            reminderView2.setViewVisibility(R.id.reminder_img, View.GONE) // 在样式2中隐藏图片
        }

        // 设置 "立即开始" 按钮的点击意图 (用于 action1Title 和 action1Intent)
        if (ni.action1Title != null) {
            // 如果 action1Intent 为 null，则让它使用通知的主 Intent (getMainIntent)
            val finalAction1Intent = ni.action1Intent ?: getMainIntent(context, ni)

            reminderView1.setOnClickPendingIntent(R.id.description2, finalAction1Intent)
            reminderView2.setOnClickPendingIntent(R.id.description2, finalAction1Intent)
        } else {
            // 如果没有 left action，隐藏按钮
            reminderView1.setViewVisibility(R.id.description2, View.GONE)
            reminderView2.setViewVisibility(R.id.description2, View.GONE)
        }

        // 设置 推迟 按钮的点击意图 (用于 action2Title 和 action2Intent，作为 snooze)
        if (ni.action2Title != null) {
            // 如果 action2Intent 为 null，则让它使用通知的主 Intent (getMainIntent)
            val finalAction2Intent = ni.action2Intent ?: getMainIntent(context, ni)
            reminderView2.setOnClickPendingIntent(R.id.description3, finalAction2Intent)
        } else {
            reminderView2.setViewVisibility(R.id.description3, View.GONE)
        }


        if (ni.mainIntent != null) {
            builder.setContentIntent(ni.mainIntent)
        } else {
            builder.setContentIntent(getMainIntent(context, ni))
        }
        // 设置样式
        builder.setCustomContentView(reminderView1)
        builder.setCustomBigContentView(reminderView2)

        builder.setSmallIcon(R.drawable.ic_status_small_icon)
        builder.setAutoCancel(true) // 自动清除
        builder.setWhen(System.currentTimeMillis()) // 推送显示时间
        builder.setColor(Color.parseColor(StringDecoder.decode("", "")))
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        try {
            // 发送
            val notificationManager =
                context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
            notificationManager.notify(ni.notificationId, builder.build())
            NotificationStats.reportSendSuccess(ni.sceneId, ni.notificationId, ni.notificationType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示通知
     */
    fun showNotificationInApp(context: Context, ni: NotificationInfo) {
        if (ni.sceneId == 36) {
            WorkoutNotifier.showNotification(context, ni)
        } else {
            showNotification(context, ni)
        }
    }

    /**
     * 展示场景内通知
     */
    fun showDefSceneNotification(context: Context, ni: NotificationInfo) {
        initChannel(context)

        // 构建通知
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        val style = NotificationCompat.BigTextStyle()

        builder.setSmallIcon(R.drawable.ic_status_small_icon)
        val title = ni.title
        val content = ni.content
        builder.setContentTitle(title)
        style.setBigContentTitle(title)
        builder.setColor(ThemeResources.getThemeColor())
        if (ni.largeIcon != null) {
            builder.setLargeIcon(ni.largeIcon)
        }
        style.bigText(content)
        builder.setStyle(style)
        builder.setContentText(content)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setAutoCancel(true)
        if (ni.mainIntent != null) {
            builder.setContentIntent(ni.mainIntent)
        } else {
            builder.setContentIntent(getMainIntent(context, ni))
        }
        if (ni.action1Title != null && ni.action1Intent != null) {
            builder.addAction(0, ni.action1Title, ni.action1Intent)
        }
        if (ni.action2Title != null && ni.action2Intent != null) {
            builder.addAction(0, ni.action2Title, ni.action2Intent)
        }
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager =
            context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
        notificationManager.notify(ni.notificationType, builder.build())
    }

    private fun getPendingIntentFlags(): Int {
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    private fun getLogIntent(context: Context): PendingIntent {
        val intent = Intent(context, LWIndexActivity::class.java).apply {
            action =
                StringDecoder.decode("", "")
            putExtra(
                StringDecoder.decode("", ""),
                false
            )
            putExtra(
                FROM_REMINDER,
                true
            ) // FROM_REMINDER
            setPackage(context.packageName)
        }
        LogUtils.log(
            StringDecoder.decode("", ""),
            "showNotificationDebug:start intent ${intent.toUri(Intent.URI_INTENT_SCHEME)} "
        )
        return PendingIntent.getActivity(
            context, 0, intent, getPendingIntentFlags()
        )
    }

    private fun getMainIntent(
        context: Context,
        sceneId: Int,
        notificationId: Int,
        notificationType: Int,
        languageCode:String
    ): PendingIntent {
        val intent =
            Intent(context, SplashActivity::class.java).apply {
                putExtra(
                    StringDecoder.decode("", ""),
                    false
                )
                putExtra(
                    FROM_REMINDER,
                    true
                ) // FROM_REMINDER
                // 传递通知相关的数据
                addNotificationInfo(
                    sceneId,
                    notificationId,
                    notificationType,
                    languageCode
                )
            }
        LogUtils.log(
            StringDecoder.decode("", ""),
            "getMainIntent: ${intent.toUri(Intent.URI_INTENT_SCHEME)}"
        )
        return PendingIntent.getActivity(
            context, REQUEST_CODE_REMINDER_ACTION, intent, getPendingIntentFlags()
        )
    }

    private fun getMainIntent(context: Context, ni: NotificationInfo): PendingIntent {
        return getMainIntent(
            context,
            ni.sceneId,
            ni.notificationId,
            ni.notificationType,
            getLanguageCode(context)
        )
    }

    private fun getSnoozeIntent(
        context: Context, sceneId: Int, notificationId: Int, notificationType: Int,languageCode:String
    ): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = StringDecoder.decode(
                "",
                ""
            )
            setPackage(context.packageName)
            addNotificationInfo(
                sceneId,
                notificationId,
                notificationType,
                languageCode
            )
        }
        LogUtils.log(
            StringDecoder.decode("", ""),
            "showNotificationDebug:snooze intent ${intent.toUri(Intent.URI_INTENT_SCHEME)}"
        )
        return PendingIntent.getBroadcast(
            context, 0/*requestCode*/, intent, getPendingIntentFlags()
        )
    }

    fun Intent.addNotificationInfo(
        sceneId: Int,
        notificationId: Int,
        notificationType: Int,
        languageCode:String
    ) {
        putExtra(StringDecoder.decode("", ""), sceneId)
        putExtra(StringDecoder.decode("", ""), notificationId)
        putExtra(StringDecoder.decode("", ""), notificationType)
        putExtra(
            StringDecoder.decode(
                "",
                ""
            ), languageCode
        )
    }

    private fun initChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val notificationManager =
                    context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
                if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    ChannelInit.init()
                    val channel = ChannelFactory.create(
                        NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NORMAL,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.enableVibration(true)
                    channel.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun getLanguageCode(context: Context): String {
        var languageCode = MultiLanguageUtil.getCurrentLanguage(context).lanCountry.lowercase()
        languageCode = when (languageCode) {
            StringDecoder.decode("", "") -> StringDecoder.decode(
                "",
                ""
            )

            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode(
                "",
                ""
            )

            StringDecoder.decode("", "") -> StringDecoder.decode(
                "",
                ""
            )

            else -> languageCode
        }
        return languageCode
    }

    fun getNotifyEmojiByID(notificationId: Int): String {
        var emojiStr = ""

        if (notificationId == 52) {
            emojiStr = StringDecoder.decode("", "")
        } else if (notificationId == 53) {
            emojiStr = StringDecoder.decode("", "")
        } else {
            when (notificationId) {
                505,
                508,
                -> {
                    emojiStr = StringDecoder.decode("", "")
                }

                507 -> {
                    emojiStr = StringDecoder.decode("", "")
                }

                506 -> {
                    emojiStr = StringDecoder.decode("", "")
                }

                502 -> {
                    emojiStr = StringDecoder.decode("", "")
                }

                503,
                504 -> {
                    emojiStr = StringDecoder.decode("", "")

                }
            }
        }

        return emojiStr
    }

    /**
     * 获取本地保存的 【场景】 对应app内的提醒时间
     */
    fun getUserReminders(context: Context, sceneId: Int, notificationId: Int): List<Long> {
        var timestamps: List<Long> = emptyList()
        when (sceneId) {
            0 -> {
                timestamps = getUserReminders(context, false, 0)
            }

            143, 144, 145, 146, 147, 155 -> {
                timestamps = getUserReminders(context, false, 1)
            }

            148, 149 -> {
                timestamps = getUserReminders(context, false, 2)
            }
        }
        return timestamps
    }

    /**
     * 处理场景文案中的动态文案占位符替换
     */
    fun handleTextPlaceHolder(context: Context, notificationData: NotificationData): NotificationData {
        val nd = notificationData
        when (nd.id) {
            502 -> {//%s
                val plan = SceneCache.getCacheConfig()
                val provider = if (isHasData(plan)) getLocalWorkoutProvider(context, plan) else null
                val curDay = if (provider != null && provider.getRemainingDays() > 0) {
                    provider.getNextDayIndex() + 1 // index : 0 based
                } else {
                    1
                }
                val contentLocal = nd.titleLocal.mapValues { template ->
                    template.value.format(curDay.toString())
                }
                // 返回更新后的 NotificationData
                return nd.copy(titleLocal = contentLocal)
            }
            505, 503, 508, 504 -> {
                val plan = SceneCache.getCacheConfig()
                val provider = if (isHasData(plan)) getLocalWorkoutProvider(context, plan) else null
                val remainingDays = if (provider != null && provider.getRemainingDays() > 0) {
                    provider.getRemainingDays()
                } else {
                    30
                }
                val contentLocal = nd.contentLocal.mapValues { template ->
                    template.value.format(remainingDays.toString())
                }
                return nd.copy(contentLocal = contentLocal)
            }
        }
        return nd
    }

    /**
     * 获取 当前本地是否已经完成训练
     */
    fun isTodayHasWorkout(context: Context): Boolean {
        val keyLastFinishedPlanTime = AppPrefs.getKeyLastFinishedPlanTime(context)!!
        if (keyLastFinishedPlanTime <= 0) {
            return false
        }
        return WorkoutUtils.isSameDay(keyLastFinishedPlanTime)
    }

    /**
     * 通知场景： 检查场景是否可用
     */
    fun isAvailable(context: Context, scene: Scene, noDataHidden: Boolean): Boolean {
        // 订阅用户所有场景都可用
        if (AppSettings.isSubscribed) return true
        when (scene.id) {
            34, 35 ->{
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    // 用户当前进度
                    val curDay =
                        DateUtils.daysBetweenMillis(plan.baseTimeMillis, System.currentTimeMillis()) - 1
                    if (curDay <= 3) return false
                }
            }
            29, 30, 31, 32, 33, 37, 38 -> {
                return false
            }
            155 -> {
                return !isHasData(SceneCache.getCacheConfig())
            }
            143 -> {
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    // 用户当前进度
                    val nextIndex = provider.getNextDayIndex()
                    return isYesterday(plan.baseTimeMillis)
                            && nextIndex <= 24
                } else {
                    return false
                }
            }
            144 -> {
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    // 用户当前进度
                    val curDay = DateUtils.daysBetweenMillis(plan.baseTimeMillis, System.currentTimeMillis()) - 1
                    val remainingDays = provider.getRemainingDays()
                    return curDay in 1..<4 && remainingDays <= 1
                } else {
                    return false
                }
            }
            145 -> {
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    val remainingDays = provider.getRemainingDays()
                    return isYesterday(plan.baseTimeMillis)
                            && remainingDays == 1
                } else {
                    return false
                }
            }
            146 -> {
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    // 用户当前进度
                    val remainingDays = provider.getRemainingDays()
                    return isYesterday(plan.baseTimeMillis)
                            && remainingDays in 2..5
                } else {
                    return false
                }
            }
            147 -> {
                val plan = SceneCache.getCacheConfig()
                if (!isHasData(plan)) return false
                val provider = getLocalWorkoutProvider(context, plan)
                if (provider != null && provider.getRemainingDays() > 0) {
                    val curDay = DateUtils.daysBetweenMillis(plan.baseTimeMillis, System.currentTimeMillis()) - 1
                    val remainingDays = provider.getRemainingDays()
                    return curDay in 1..<4 && remainingDays > 1
                } else {
                    return false
                }
            }
            148 -> {
                return !isSunday()
            }
            149 -> {
                return isSunday()
            }
            0 -> {
                return !isTodayHasWorkout(context)
            }
        }
        return true
    }

    fun isDefaultAvailable(context: Context): Boolean {
        return !isTodayHasWorkout(context)
    }

    private fun isHasData(plan: PlanData): Boolean {
        return WorkoutCatalog.isSpecialId(plan.planIndex) && plan.baseTimeMillis > 0L
    }

    fun isYesterday(l1: Long): Boolean {
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DATE, -1)
        }
        return Calendar.getInstance().apply {
            time = Date(l1)
        }.run {
            (get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
        }
    }

    private fun getLocalWorkoutProvider(
        context: Context, planData: PlanData
    ): DayProgressByIndex? {
        val cachedPlan = this.planData
        if (provider != null && cachedPlan != null && cachedPlan.planIndex == planData.planIndex) {
            // 同一计划：开始时间变化时重新加载进度
            if (this.planData == null || this.planData!!.baseTimeMillis != planData.baseTimeMillis) {
                provider?.reload()
                this.planData = planData
            }
        } else {
            val planDays = WorkoutCatalog.getIdCode(planData.planIndex)
            val newProvider = DayProgressByIndex(planDays, context)
            val remainingDays = newProvider.getRemainingDays()
            this.planData = planData
            if (remainingDays > 0) {
                provider = newProvider
                return newProvider
            }

            // 说明当前计划已无剩余天数，尝试从其他计划获取可用的 DayProgressByIndex
            for (planId in WorkoutCatalog.getCoreIds()) {
                val planDays2 = WorkoutCatalog.getIdCode(planId)
                val provider2 = DayProgressByIndex(planDays2, context)
                if (provider2.getRemainingDays() > 0) {
                    provider = provider2
                    return provider2
                }
            }
            // 所有计划都无剩余天数，使用原 DayProgressByIndex 作为最后回退
            provider = newProvider
        }
        return provider
    }

    fun isSunday(): Boolean {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
    }
}
