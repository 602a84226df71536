package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.prefs.ThemeResources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.RtlAwareView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class MyStarShiningView extends RtlAwareView {

    private Bitmap starBitmap;
    private Bitmap shiningBitmap;
    private Paint paint;

    private boolean rtl;


    public MyStarShiningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBitmaps();
    }

    private void initBitmaps() {

        starBitmap  = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.vip_guide_star);
        shiningBitmap = BitmapFactory.decodeResource(getContext().getResources(), ThemeResources.INSTANCE.getShiningStarRes());
        paint = new Paint();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        if(getWidth()>0&& getHeight()>0) {
            float starX = getWidth() / 2f + starBitmap.getWidth() / 2f;
            float starY = getHeight() / 2f - starBitmap.getHeight() / 2f;
            // 在星星的右上方绘制位图
            if (starX + shiningBitmap.getWidth() > getWidth()) {
                starX = getWidth() - shiningBitmap.getWidth();
            }
            if (starY - shiningBitmap.getHeight() < 0) {
                starY = shiningBitmap.getHeight();
            }

            float y_x = starX - getWidth() / 2f;
            if (y_x > getHeight() / 2f - starY) {
                starX = getWidth() / 2f + getHeight() / 2f - starY;
            } else {
                starY = getHeight() / 2f - y_x;
            }

            canvas.drawBitmap(shiningBitmap, starX , starY-shiningBitmap.getHeight() , paint);
        }

    }

    @Override
    public void setRtl(boolean value) {
        this.rtl = value;
    }
}
