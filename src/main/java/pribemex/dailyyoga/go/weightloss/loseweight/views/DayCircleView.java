/*
 * Draws one day cell of a month calendar: the day number, with a filled circle for today, and an
 * icon or theme-coloured circle for days whose DayInfo has workouts. The four-argument constructor
 * fixes the cell size, which onMeasure reports as is, and loads a drawable shared by every
 * instance. setData supplies the day, and onDraw draws nothing when no day has been set. Days
 * outside the month passed to the constructor are drawn in light grey.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.calendar.DayInfo;
import app.prefs.ThemeResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.Calendar;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class DayCircleView extends View {
        private DayInfo dayData;
        private Context context ;
        private Paint paint ;
        private int width, height;
        private int currentDay, currentMonth, currentYear;
        private int themeColor;
        Rect textBounds = new Rect();
        private Rect bounds = null;
        /**
         * Static, so one drawable and its bounds are shared by every cell. onDraw sets the bounds
         * again before each draw.
         */
        private static Drawable iconDrawable;
        /**
         * Set before the load attempt, so a failed load is not retried.
         */
        private static boolean iconLoaded = false;
        private float circleSize;

        public DayCircleView(Context context, int width, int height, int month) {
            this(context, month);
            this.width = width;
            this.height = height;
            bounds = new Rect(0, 0, width, height);
            try {
                circleSize = context.getResources().getDimension(R.dimen.ssp_circle_size);
            } catch (Exception e) {
                e.printStackTrace();
                float density = context.getResources().getDisplayMetrics().density;
                // Fallback of 36dp converted to pixels through the display density.
                circleSize = 36 * density;
            }
            // The icon is shared by all instances and only loaded once.
            if (!iconLoaded && iconDrawable == null) {
                iconLoaded = true;
                try {
                    iconDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_yoga_new, context.getTheme());
                } catch (Exception e) {
                    e.printStackTrace();
                    iconDrawable = null;
                }
            }
        }

        /**
         * This constructor leaves width and height at 0, so a view built only with it measures as
         * 0×0.
         */
        public DayCircleView(Context _context, int month){
            super(_context);
            context = _context;
            paint = new Paint();
            paint.setAntiAlias(true);
            float labelSize = 14f;
            try {
                labelSize = context.getResources().getDimension(R.dimen.ssp_label_text_size);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paint.setTextSize(labelSize);

            paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_satoshi_bold));
            // Field initializers such as strokeWidth = 2.0f run before this body, so these
            // assignments overwrite them.
            strokeWidth = 3.0f;
            try {
                strokeWidth = _context.getResources().getDimension(R.dimen.semi_padding4);
            }catch (Exception e){
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            currentMonth = calendar.get(Calendar.MONTH);
            currentYear = calendar.get(Calendar.YEAR);
            density = context.getResources().getDisplayMetrics().density;
            viewMonth = month;
            themeColor = ThemeResources.ThemeHolder.getThemeColor();

        }
        public DayInfo getData() {
            return dayData;
        }
        private float strokeWidth = 2.0f;
        private float density;
        private int viewMonth ;
        @Override
        public void onDraw(Canvas canvas ){
            super.onDraw(canvas);

            // Today takes priority over workouts. The number is drawn in white over the filled
            // circle.
            if (dayData != null && dayData.isToday) {
                paint.setColor(0xFF540BF0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        circleSize / 2f,
                        paint
                );
                paint.setColor(0xFFFFFFFF);
            } else if (dayData != null && dayData.workouts != null) {
                if (iconDrawable != null) {
                    float iconSize = circleSize;
                    int left = (int)(width / 2f - iconSize / 2f);
                    int top = (int)(height / 2f - iconSize / 2f);
                    iconDrawable.setBounds(left, top, (int)(left + iconSize), (int)(top + iconSize));
                    int saved = canvas.save();
                    iconDrawable.draw(canvas);
                    canvas.restoreToCount(saved);
                } else {
                    paint.setColor(themeColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(
                            width / 2f,
                            height / 2f,
                            circleSize/2f,
                            paint
                    );
                }
                // A fully transparent text colour hides the day number on workout days.
                paint.setColor(0x00000000);
            } else if (dayData != null) {
                // Days outside the displayed month are greyed out.
                if (viewMonth == dayData.month) {
                    paint.setColor(0xFF000000);
                } else {
                    paint.setColor(0xFFD3D3D3);
                }
            }
            if (dayData != null) {
                String dayText = String.valueOf(dayData.dayOfMonth);
                // The text size and typeface are reapplied on every draw, with 14px as the
                // fallback when the dimension cannot be read.
                float labelSize = 14f;
                try {
                    labelSize = context.getResources().getDimension(R.dimen.ssp_label_text_size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paint.setTextSize(labelSize);
                paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_satoshi_bold));
                paint.getTextBounds(dayText, 0, dayText.length(), textBounds);
                paint.setTextAlign(Paint.Align.CENTER);
                // Integer division keeps the baseline at about the vertical centre plus half the
                // glyph height, which roughly centres the number in the cell.
                canvas.drawText(dayText, width / 2, height / 2 + textBounds.height() / 2, paint);
            }
        }
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the measure specs and always reports the size given to the constructor.
            super.setMeasuredDimension(width, height);
        }
        public void setData(DayInfo data) {
            this.dayData = data;
        }

    }
