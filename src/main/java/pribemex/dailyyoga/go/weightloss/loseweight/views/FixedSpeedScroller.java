package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.strings.StringDecoder;

public class FixedSpeedScroller extends Scroller {


    private int duration = 2000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void attachToViewPager(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField(StringDecoder.decode("", ""));
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDuration(int time) {
        duration = time;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
