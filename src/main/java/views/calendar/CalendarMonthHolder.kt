package views.calendar

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarDay
import app.cards.BaseViewHolder2
import app.prefs.DateUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import java.util.Calendar
import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.xml.KonfettiView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DayCellView

class CalendarMonthHolder(view: View) : BaseViewHolder2(view) {
    private var weekContainer: LinearLayout? = null
    private var dayLabel0: TextView? = null
    private var dayLabel1: TextView? = null
    private var dayLabel2: TextView? = null
    private var dayLabel3: TextView? = null
    private var dayLabel4: TextView? = null
    private var dayLabel5: TextView? = null
    private var dayLabel6: TextView? = null
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0

    override fun bindViews() {
        weekContainer = itemView.findViewById(R.id.week_container)
        dayLabel0 = itemView.findViewById(R.id.day_label_0)
        dayLabel1 = itemView.findViewById(R.id.day_label_1)
        dayLabel2 = itemView.findViewById(R.id.day_label_2)
        dayLabel3 = itemView.findViewById(R.id.day_label_3)
        dayLabel4 = itemView.findViewById(R.id.day_label_4)
        dayLabel5 = itemView.findViewById(R.id.day_label_5)
        dayLabel6 = itemView.findViewById(R.id.day_label_6)
    }

    override fun setupViews() {
    }

    fun updateLabels() {
        if (itemView == null) {
            return
        }
        context?.let { context ->
            val weekDays = context.resources.getStringArray(R.array.cal_week_days)
            // label views are not laid out in the array's weekday order
            dayLabel1?.text = weekDays[0]
            dayLabel3?.text = weekDays[1]
            dayLabel6?.text = weekDays[2]
            dayLabel2?.text = weekDays[3]
            dayLabel0?.text = weekDays[4]
            dayLabel5?.text = weekDays[5]
            dayLabel4?.text = weekDays[6]

            startTimeMillis = System.currentTimeMillis()
            buildCalendar()
        }
    }

    private fun buildCalendar() {
        if (itemView == null) {
            return
        }
        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = startTimeMillis
        val headerMonth: Int = cal.get(Calendar.MONTH)
        var dayOfWeek: Int = cal.get(Calendar.DAY_OF_WEEK)
        dayOfWeek -= 1
        val startDayOfTheWeek = dayOfWeek
        cal.add(Calendar.DAY_OF_YEAR, 27)
        endTimeMillis = cal.timeInMillis
        var dayOfWeek2: Int = cal.get(Calendar.DAY_OF_WEEK)
        dayOfWeek2 -= 1
        val endDayOfTheWeek = dayOfWeek2

        weekContainer?.removeAllViews() // Clear existing

        val todayCellSize: Int = (ScreenUtils.getScreenWidth(context) * 36.0 / 375.0).toInt()
        val dayCellSize: Int = (ScreenUtils.getScreenWidth(context) * 5.0 / 375.0).toInt()
        val tinySize: Int = (ScreenUtils.getScreenWidth(context) * 39.0 / 375.0).toInt()
        val margins = ScreenUtils.getScreenWidth(context) - (todayCellSize * 2 + tinySize * 7 + dayCellSize * 6)
        val perMargin: Int = todayCellSize + margins / 2
        val dayCellHeight: Int = (tinySize * 42 / 39f).toInt()
        val todayCellWidth = tinySize * 2 + dayCellSize
        val numOfRows = if ((startDayOfTheWeek == 0)) 4 else 5
        var headerVisible = false

        for (i in 0..<numOfRows) {
            val weekLayout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_18)
            weekLayout.layoutParams = layoutParams
            weekLayout.orientation = LinearLayout.HORIZONTAL

            for (j in 0..6) {
                val seq = (i * 7) + j
                if (i == 0 && j < startDayOfTheWeek) {
                    continue
                }
                if (i == numOfRows - 1 && j > endDayOfTheWeek) {
                    break
                }

                val isToday: Boolean
                val isFirstDate: Boolean
                val calendar: CalendarDay
                val showHeader: Boolean
                if (i == 0 && j == startDayOfTheWeek) {
                    isToday = true
                    isFirstDate = false
                    showHeader = false
                    calendar = CalendarDay(startTimeMillis)
                } else if (i == numOfRows - 1 && j == endDayOfTheWeek) {
                    isToday = true
                    isFirstDate = false
                    showHeader = false
                    calendar = CalendarDay(endTimeMillis)
                } else {
                    isToday = false
                    val diff = seq - startDayOfTheWeek
                    val currentCal = Calendar.getInstance()
                    currentCal.timeInMillis = startTimeMillis
                    currentCal.add(Calendar.DATE, diff)
                    if (currentCal.get(Calendar.MONTH) != headerMonth && !headerVisible) {
                        isFirstDate = true
                        headerVisible = true
                    } else {
                        isFirstDate = false
                    }
                    showHeader = isFirstDate
                    calendar = CalendarDay(currentCal.timeInMillis)
                }

                if (showHeader) {
                    calendar.setShowMonth(true)
                    calendar.setLabel(DateUtils.getShortMonthName(context, (headerMonth + 1) % 12 + 1))
                }

                val isSelectable = j != 2 && j != 6
                calendar.setSelectable(isSelectable)

                var itemWidth = if (isToday) todayCellWidth else tinySize
                var isNormalMargin = true
                if (isToday) {
                    // event day
                    if (i == 0) {
                        calendar.setLabel(context.getString(R.string.start))
                        calendar.setLabelGravity(Gravity.END)
                        if (startDayOfTheWeek == 0) {
                            itemWidth = perMargin + tinySize
                            isNormalMargin = false
                        }
                    } else {
                        calendar.setLabel(context.getString(R.string.end))
                        calendar.setLabelGravity(Gravity.START)
                        if (endDayOfTheWeek == 6) {
                            itemWidth = perMargin + tinySize
                            isNormalMargin = false
                        }
                    }
                }
                calendar.setEventDay(isToday)
                calendar.setNormalMargin(isNormalMargin)
                // date cell
                val dayCalendarView = DayCellView(context)
                dayCalendarView.setCell(calendar)

                val marginStart = if (i == 0) {
                    if (j == startDayOfTheWeek && j == 0) {
                        0
                    } else {
                        if (j == startDayOfTheWeek) {
                            perMargin + (tinySize + dayCellSize) * (j - 1)
                        } else {
                            dayCellSize
                        }
                    }
                } else {
                    if (j == 0) {
                        perMargin
                    } else {
                        dayCellSize
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(itemWidth, dayCellHeight)
                layoutParams.marginStart = marginStart
                weekLayout.addView(dayCalendarView, layoutParams)

                if (i == numOfRows - 1 && j == endDayOfTheWeek) {
                    val konfettiView = KonfettiView(context)
                    val confettiSize = (dayCellHeight * 2 / 3f).toInt()
                    val confettiLp = LinearLayout.LayoutParams(confettiSize, confettiSize)
                    confettiLp.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
                    if (endDayOfTheWeek == 6) {
                        confettiLp.marginStart = -confettiSize
                    } else {
                        confettiLp.marginStart = -confettiSize / 2
                    }
                    weekLayout.addView(konfettiView, confettiLp)
                    showConfetti(konfettiView)
                }
            }

            weekContainer?.addView(weekLayout)
        }
    }

    private fun showConfetti(konfettiView: KonfettiView) {
        val size = if (ScreenUtils.getDensity(konfettiView.context) <= 1.2f) {
            ld.b_2(10, 4f)
        } else {
            ld.b_2.d.c()
        }
        konfettiView.b(
            jd.b_2(
                angle = 90,
                spread = 360,
                speed = 1f,
                maxSpeed = 1f,
                timeToLive = 1000L,
                size = listOf(size),
                colors = listOf(
                    Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", ""))
                ),
                shapes = listOf(ld.a_2.c_2(0.25f)),
                emitter = kd.c_2(200, TimeUnit.SECONDS).c(18),
                position = jd.e_2.b_2(0.0, 0.0)
                    .a(jd.e_2.b_2(1.0, 0.0))
            )
        )
    }
}
