/*
 * Draws a square circular countdown made of a background ring, a progress arc, optional marker
 * dots, and the remaining seconds as text. setSpeed fixes the total seconds and the degrees per
 * millisecond. start then creates a CountDownTimer2 whose onTick supplies the remaining
 * milliseconds; each tick stores the elapsed time and label and calls invalidate. onDraw picks a
 * drawing routine by progressDirection, and each routine ends by calling updateSweepAngle. So a
 * frame shows the angle computed at the end of the previous draw, or by start, onFinish or
 * restore. onFinish sets the label to "0", which forces a full circle, and then notifies the end
 * listener. Saved state holds only the elapsed milliseconds.
 */
package com.google.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import resources.ColorRes;
import app.exercise.ui.CountDownTimer2;

/**
 * 圆形倒计时
 */
public class CountDownView extends View {
	private Paint paint = null;
	private SweepGradient sweepGradient;
	private Matrix shaderMatrix;
	private int width;
	private String displayText;
	private int fontId;
	private float density;
	private int color, bgColor;
	private float computedTextSize;
	/**
	 * Degrees of elapsed progress, from 0 down to -360; it is negative for both directions.
	 */
	private float sweepAngle;
	/**
	 * Set by setSpeed. For 30 seconds it is 360 / 29999, about 0.012 degrees per millisecond.
	 */
	private float anglePerMillis;
	private long passedMillis;
	private float textSize;
	//渐变起始色
	private int gradientStartColor;
	//渐变终止色
	private int gradientEndColor;
	/**
	 * 绘制内圆和进度半圆的内缩距
	 */
	private float strokeInset;
	private float dotRadius;
	private boolean showText = true;
	private boolean showUnit = false;
	private boolean showProgressDot = true;
	public boolean autoUpdate = true;
	private CountDownTimer2 timer;
	private Typeface textTypeface;
	private CountdownEndListener countdownEndListener;
	/**
	 * 1 selects drawClockwise; any other value selects drawCounterClockwise.
	 */
	private int progressDirection = 0;
	private int textColor;
	private float progressLineWidth;
	private int totalSeconds;
	private Matrix rotateMatrix;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is one 3.5th of the screen width, e.g. 1080 pixels gives 308, unless setWidth
		// changes it.
		this.width = (int) (getResources().getDisplayMetrics().widthPixels / 3.5f);
		this.displayText = "";
		this.color = getResources().getColor(ColorRes.countdown_progress);
		this.bgColor = getResources().getColor(ColorRes.countdown_bg);
		this.showText = true;
		this.showUnit = false;
		this.showProgressDot = true;
		this.progressDirection = 0;
		this.textColor = getResources().getColor(ColorRes.countdown_text);
		init(context);
	}

	/**
	 * Positions use x = c + r·sin θ and y = c - r·cos θ, with c = width / 2 (integer division) and
	 * r = c - strokeInset, so θ is measured clockwise from the top. With sweepAngle -180 the
	 * background arc starts at -270 and sweeps -176 degrees, and the progress arc starts at 266
	 * and sweeps -179.
	 */
	private void drawClockwise(Canvas canvas) {
		//+---绘制背景圆+小点
		if (progressLineWidth == 0) {
			// An unset line width falls back to 2 dp on the first draw, and the value is stored.
			progressLineWidth = density * 2;
		}
		paint.setStrokeWidth(progressLineWidth);
		paint.setStyle(Style.STROKE);
		paint.setColor(bgColor);

		RectF arcBounds = new RectF(dotRadius * 1.2f, dotRadius * 1.2f,
			width - dotRadius * 1.2f, width - dotRadius * 1.2f);
		canvas.drawArc(arcBounds, sweepAngle - 90, -sweepAngle - (showProgressDot ? 356 : 360), false, paint);//绘制背景内圆+小点

		//+---内部小原点
		paint.setStyle(Style.FILL);
		canvas.drawCircle(   (float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin(4 * Math.PI / 180)),    //x
							 (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos(4 * Math.PI / 180)),   //y
							 1 * density,   //半径
							 paint);//绘制百分点中间的小圆点


		paint.setStyle(Style.STROKE);

		// A start colour of 0 means no gradient, and the plain progress colour is used instead.
		// Translating to the centre and then rotating by 270 degrees moves the sweep gradient's
		// start from the right-hand side to the top.
		if (gradientStartColor != 0) {
			shaderMatrix.setTranslate(width / 2, width / 2);
			rotateMatrix.setRotate(270, 0, 0);
			shaderMatrix.setConcat(shaderMatrix, rotateMatrix);
			sweepGradient.setLocalMatrix(shaderMatrix);
			paint.setShader(sweepGradient);
		} else {
			paint.setColor(color);
		}

		/**
		 * 绘制百分点
		 */
		arcBounds = new RectF(dotRadius * 1.2f, dotRadius * 1.2f,
			width - dotRadius * 1.2f, width - dotRadius * 1.2f);
		canvas.drawArc(arcBounds, (showProgressDot ? 266 : 270), (showProgressDot ? sweepAngle + 1 : sweepAngle), false, paint);
		// The shader is cleared so the dots and text below use plain colours.
		paint.setShader(null);
		if (showProgressDot) {
			paint.setStyle(Style.FILL);
			canvas.drawCircle(   (float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin(356 * Math.PI / 180)),    //x
								 (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos(356 * Math.PI / 180)),   //y
								 1 * density,   //半径
								 paint);//绘制百分点中间的小圆点
			paint.setStrokeWidth(0);
			//百分点按钮
			canvas.drawCircle((float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin(sweepAngle * Math.PI / 180)), //x
							  (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos(sweepAngle * Math.PI / 180)), //y
							  dotRadius, //半径
							  paint);
		}

		//画文字
		if (showText) {
			paint.setStrokeWidth(0);
			paint.setStyle(Style.FILL);
			paint.setColor(textColor);
			if (textTypeface != null) {
				paint.setTypeface(textTypeface);
			}
			// With no explicit size, fewer than three characters use half the width and longer
			// labels use two fifths. At width 300, "9" gets 150 and "120" gets 120. An explicit
			// size is cut to two thirds for labels of three or more characters.
			if (textSize == 0) {
				if (displayText.trim().length() < 3) {
					computedTextSize = (width / 2f);
				} else {
					computedTextSize = (width / 5f * 2);
				}
			} else {
				if (displayText.trim().length() < 3) {
					computedTextSize = textSize;
				} else {
					computedTextSize = (textSize / 3 * 2);
				}
			}
			paint.setTextSize(computedTextSize);
			paint.setTextAlign(Align.CENTER);
			// The width and metrics are taken before the fontId typeface is applied, so they
			// reflect the typeface set on the paint at that point.
			float offsetX = paint.measureText(displayText);
			FontMetrics metrics = paint.getFontMetrics();
			if(fontId != 0) {
				Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
				paint.setTypeface(typeface);
				paint.setFakeBoldText(true);
			}

			// Subtracting the average of the font's top and bottom from the centre centres the
			// glyphs vertically.
			canvas.drawText(displayText, width / 2f, (width / 2f) - ((metrics.bottom + metrics.top) / 2), paint);
			if (showUnit) {
				paint.setTextSize(paint.getTextSize() * 0.7f);

				// A double-quote mark is drawn at 70% size just right of the label, with its
				// baseline at the centre.
				canvas.drawText("\"", width / 2f + (offsetX / 2), width / 2f, paint);
			}
		}

		updateSweepAngle();
	}

	/**
	 * With sweepAngle -180 the progress arc starts at 274 degrees and sweeps 171. The moving dot
	 * sits at θ = 356 + 180 = 536, which is 176 degrees clockwise from the top.
	 */
	private void drawCounterClockwise(Canvas canvas) {
		//+---绘制背景圆+小点
		if (progressLineWidth == 0) {
			progressLineWidth = density * 2;
		}
		paint.setStrokeWidth(progressLineWidth);
		paint.setStyle(Style.STROKE);
		paint.setColor(bgColor);

		RectF arcBounds = new RectF(dotRadius * 1.2f, dotRadius * 1.2f,
			width - dotRadius * 1.2f, width - dotRadius * 1.2f);
		canvas.drawArc(arcBounds, -86, (showProgressDot ? 352 : 360), false, paint);//绘制背景内圆+小点

		//+---内部小原点
		paint.setStyle(Style.FILL);
		canvas.drawCircle(   (float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin(-4 * Math.PI / 180)),    //x
							 (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos(-4 * Math.PI / 180)),   //y
							 1 * density,   //半径
							 paint);//绘制百分点中间的小圆点


		paint.setStyle(Style.STROKE);

		if (gradientStartColor != 0) {
			shaderMatrix.setTranslate(width / 2, width / 2);
			rotateMatrix.setRotate(270, 0, 0);
			shaderMatrix.setConcat(shaderMatrix, rotateMatrix);
			sweepGradient.setLocalMatrix(shaderMatrix);
			paint.setShader(sweepGradient);
		} else {
			paint.setColor(color);
		}

		/**
		 * 绘制百分点
		 */
		arcBounds = new RectF(dotRadius * 1.2f, dotRadius * 1.2f,
			width - dotRadius * 1.2f, width - dotRadius * 1.2f);
		
		// -sweepAngle is positive here, so the arc is drawn clockwise on the canvas.
		canvas.drawArc(arcBounds, (showProgressDot ? 274 : 270), (showProgressDot ? -sweepAngle - 9 : -sweepAngle), false, paint);
		paint.setShader(null);

		if (showProgressDot) {
			paint.setStyle(Style.FILL);
			canvas.drawCircle(   (float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin(364 * Math.PI / 180)),    //x
								 (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos(364 * Math.PI / 180)),   //y
								 1 * density,   //半径
								 paint);//绘制百分点中间的小圆点

			paint.setStrokeWidth(0);
			//百分点按钮
			canvas.drawCircle((float) ((width / 2) + ((width / 2) - strokeInset) * Math.sin((356 - sweepAngle) * Math.PI / 180)), //x
							  (float) ((width / 2) - ((width / 2) - strokeInset) * Math.cos((356 - sweepAngle) * Math.PI / 180)), //y
							  dotRadius, //半径
							  paint);
		}

		//画文字
		if (showText) {
			paint.setStrokeWidth(0);
			paint.setStyle(Style.FILL);
			paint.setColor(textColor);
			if (textTypeface != null) {
				paint.setTypeface(textTypeface);
			}
			if (textSize == 0) {
				if (displayText.trim().length() < 3) {
					computedTextSize = (width / 2f);
				} else {
					computedTextSize = (width / 5f * 2);
				}
			} else {
				if (displayText.trim().length() < 3) {
					computedTextSize = textSize;
				} else {
					computedTextSize = (textSize / 3 * 2);
				}
			}
			paint.setTextSize(computedTextSize);
			paint.setTextAlign(Align.CENTER);
			float offsetX = paint.measureText(displayText);
			FontMetrics metrics = paint.getFontMetrics();
			if(fontId != 0) {
				Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
				paint.setTypeface(typeface);
				paint.setFakeBoldText(true);
			}

			canvas.drawText(displayText, width / 2f, (width / 2f) - ((metrics.bottom + metrics.top) / 2), paint);
			if (showUnit) {
				paint.setTextSize(paint.getTextSize() * 0.7f);

				canvas.drawText("\"", width / 2f + (offsetX / 2), width / 2f, paint);
			}
		}

		updateSweepAngle();
	}

	private void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		strokeInset = 5 * density;
		dotRadius = 4 * density;

		// Allocated once and reused by every draw; each draw routine resets stroke, style and
		// colour before use.
		this.paint = new Paint();

		shaderMatrix = new Matrix();
		rotateMatrix = new Matrix();
		this.paint.setAntiAlias(true);
	}

	private void updateSweepAngle() {
		// With autoUpdate false the angle freezes at its last value.
		if (!autoUpdate) return;
		if (displayText.equals("0")) {
			sweepAngle = -360;
		} else {
			sweepAngle = -passedMillis * anglePerMillis;
		}
	}

	public void pause() {
		if (timer != null) {
			timer.pause();
		}
	}

	/**
	 * start / continue
	 * @param time seconds already elapsed
	 */
	public void start(int time) {
		// An existing timer is paused and then dropped; a fresh timer is always
		// made.
		if (timer != null) {
			timer.pause();
			timer = null;
		}

		// The duration is the remaining time less 1 ms. For 30 total seconds and 10 already
		// elapsed, it is 19999.
		timer = new CountDownTimer2(totalSeconds * 1000 - time * 1000 - 1, 20);//创建计时器类
		timer.setListener(new CountDownTimer2.TickListener() {

			@Override
			public void onTick(long millis) {
				// millis 19999 gives passedMillis 10001 and label "20"; millis 999 gives label
				// "1".
				passedMillis = (totalSeconds * 1000 - millis);
				displayText = String.valueOf((millis / 1000) + 1);
				invalidate();
			}

			@Override
			public void onFinish() {
				displayText = "0";
				// The angle is updated here because the label "0" forces a full -360 sweep.
				updateSweepAngle();
				invalidate();
				if (countdownEndListener != null) {
					countdownEndListener.onCountdownEnd();
				}
			}
		});
		timer.start();//启动计时器
		updateSweepAngle();
	}


	/**
	 * 设置百分点渐变色
	 * @param startColor 渐变起始色
	 * @param endColor 渐变终止色
	 */
	public void setGradientColors(int startColor, int endColor) {
		this.gradientStartColor = startColor;
		this.gradientEndColor = endColor;

		// The colour order depends on progressDirection at call time, so set the direction first.
		if (progressDirection == 1) {
			sweepGradient = new SweepGradient(0, 0, endColor, startColor);
		} else {
			sweepGradient = new SweepGradient(0, 0, startColor, endColor);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressDirection == 1) {
			drawClockwise(canvas);
		} else {
			drawCounterClockwise(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is always width by width, whatever the parent's measure specs.
		setMeasuredDimension(width, width);
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCountChangeListener(CountChangeListener countChangeListener) {
	}


	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState.
		Bundle bundle = (Bundle) state;
		Parcelable superState = bundle.getParcelable("super");
		long passedMillis = bundle.getLong("passed_millisecond");
		this.passedMillis = passedMillis;
		// The label is recomputed from the current totalSeconds, so setSpeed must run before
		// restore for it to match. No timer is restarted here.
		displayText = String.valueOf((((totalSeconds * 1000 - passedMillis) / 1000) + 1));
		updateSweepAngle();
		invalidate();
		super.onRestoreInstanceState(superState);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("super", super.onSaveInstanceState());
		bundle.putLong("passed_millisecond", passedMillis);
		return bundle;
	}

	/**
	 * 设置倒计时结束监听
	 * 
	 * @param countdownEndListener
	 */
	public void setOnCountdownEndListener(CountdownEndListener countdownEndListener) {
		this.countdownEndListener = countdownEndListener;
	}

	/**
	 * 设置进度方向：顺时针，逆时针
	 * 
	 * @param progressDirection 0逆时针，1顺时针
	 */
	public void setProgressDirection(int progressDirection) {
		this.progressDirection = progressDirection;
	}

	/**
	 * 设置线宽
	 * 
	 * @param progressLineWidth
	 */
	public void setProgressLineWidth(float progressLineWidth) {
		this.progressLineWidth = progressLineWidth;
	}

	public void setShowProgressDot(boolean showProgressDot) {
		this.showProgressDot = showProgressDot;
	}

	public void setShowText(boolean show) {
		this.showText = show;
	}

	public void setShowUnit(boolean show) {
		this.showUnit = show;
	}

	/**
	 * 设置倒计时秒数
	 * 
	 * @param value
	 */
	public void setSpeed(int value) {
		this.totalSeconds = value;
		// Dividing by value*1000 - 1 matches the timer duration in start, so a full run sweeps 360
		// degrees.
		anglePerMillis = 360f / (value * 1000 - 1);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setTextTypeface(Typeface typeface) {
		this.textTypeface = typeface;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public interface CountChangeListener {
	}

	public interface CountdownEndListener {
		/**
		 * 倒计时结束动作
		 */
		void onCountdownEnd();
	}
}
