package views.calendar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarDay
import app.cards.BaseViewHolder2
import app.prefs.DateUtils
import app.prefs.ScreenUtils
import java.util.Calendar
import nl.dionsegijn.konfetti.xml.KonfettiView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DayCellView2

class CalendarWeekHolder(view: View) : BaseViewHolder2(view) {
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

        val start: Int = (ScreenUtils.getScreenWidth(context) * 17.0 / 375.0).toInt()
        val dayCellSize = (ScreenUtils.getScreenWidth(context) * 9.0 / 375.0).toInt()
        val tinySize = (ScreenUtils.getScreenWidth(context) * 41.0 / 375.0).toInt()
        val todayCellWidth = tinySize * 2
        val todayCellWidth2 = tinySize * 2 + dayCellSize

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
                if ((i == 0 && startDayOfTheWeek == 0 && j == 1)
                    || (i == numOfRows - 1 && endDayOfTheWeek == 6 && j == 5)
                ) {
                    continue
                }
                val isToday: Boolean
                val isFirstDate: Boolean
                val calendar: CalendarDay
                if (i == 0 && j == startDayOfTheWeek) {
                    isToday = true
                    isFirstDate = false
                    calendar = CalendarDay(startTimeMillis)
                } else if (i == numOfRows - 1 && j == endDayOfTheWeek) {
                    isToday = true
                    isFirstDate = false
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
                    calendar = CalendarDay(currentCal.timeInMillis)
                }
                val isSelectable = j != 2 && j != 6
                if (isFirstDate) {
                    calendar.setShowMonth(true)
                    calendar.setLabel(DateUtils.getShortMonthName(context, (headerMonth + 1) % 12 + 1))
                }
                calendar.setSelectable(isSelectable)
                var itemWidth: Int
                var isNormalMargin = true
                if (isToday) {
                    // event day
                    if (i == 0) {
                        calendar.setLabel(context.getString(R.string.start))
                        calendar.setStartDay(true)
                        calendar.setLabelGravity(Gravity.END)
                        if (startDayOfTheWeek == 0) {
                            calendar.setLabelGravity(Gravity.START)
                            itemWidth = todayCellWidth2
                            isNormalMargin = false
                        } else {
                            itemWidth = todayCellWidth2
                        }
                    } else {
                        calendar.setLabel(context.getString(R.string.end))
                        calendar.setEndDay(true)
                        calendar.setLabelGravity(Gravity.START)
                        if (endDayOfTheWeek == 6) {
                            calendar.setLabelGravity(Gravity.END)
                            itemWidth = todayCellWidth2
                            isNormalMargin = false
                        } else {
                            itemWidth = todayCellWidth2
                        }
                    }
                } else {
                    itemWidth = tinySize
                }
                calendar.setEventDay(isToday)
                calendar.setNormalMargin(isNormalMargin)
                // date cell
                val dayCalendarView = DayCellView2(context)
                dayCalendarView.setCell(calendar)

                val marginStart = if (i == 0) {
                    if (j == startDayOfTheWeek && j == 0) {
                        start
                    } else {
                        if (j == startDayOfTheWeek) {
                            start + (tinySize + dayCellSize) * (j - 1)
                        } else {
                            dayCellSize
                        }
                    }
                } else {
                    if (j == 0) {
                        start
                    } else {
                        dayCellSize
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(itemWidth, tinySize)
                layoutParams.marginStart = marginStart
                weekLayout.addView(dayCalendarView, layoutParams)

                if (i == numOfRows - 1 && j == endDayOfTheWeek) {
                    val konfettiView = KonfettiView(context)
                    val confettiSize = (todayCellWidth / 3f).toInt()
                    val confettiLp = LinearLayout.LayoutParams(confettiSize, confettiSize)
                    confettiLp.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
                    if (endDayOfTheWeek == 6) {
                        confettiLp.marginStart = -confettiSize / 2
                    } else {
                        confettiLp.marginStart = -confettiSize / 2
                    }
                    weekLayout.addView(konfettiView, confettiLp)
                }
            }

            weekContainer?.addView(weekLayout)
        }
    }
}
