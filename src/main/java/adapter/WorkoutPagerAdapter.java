package adapter;

import app.prefs.DebugPrefs;
import app.prefs.ScreenUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.avo.module.WorkoutData;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ForegroundStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView;

/**
 * 课表分页Adapter
 */
public class WorkoutPagerAdapter extends PagerAdapter {

    /**
     * 课表点击回调接口
     */
    public interface OnWorkoutClickListener {
        void onWorkoutClick(WorkoutData workout);
    }

    private Context context;

    private List<List<WorkoutData>> pages; // 多组课表数据页

    private OnWorkoutClickListener listener;

    private int cornerRadius; // 圆角半径

    private int itemSpacing; // 课表项列表项间距

    public WorkoutPagerAdapter(Context context, OnWorkoutClickListener listener) {
        this.pages = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.cornerRadius = (int) context.getResources().getDimension(R.dimen.item_width_h); // 圆角半径
        this.itemSpacing = (int) context.getResources().getDimension(R.dimen.image_icon_h_1); // 课表项列表项间距
    }

    /**
     *
     * @param pageData 分页数据
     */
    public void setPages(List<List<WorkoutData>> pageData) {
        if (pageData == null || pageData.isEmpty()) {
            return;
        }
        pages.clear();
        pages.addAll(pageData);
        notifyDataSetChanged();
    }

    /**
     * 获取页面数量
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 数据变化时重建页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 判断View是否来自对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    /**
     * 隐藏video提示布局
     */
    private static void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * 创建Item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.VERTICAL);

        List<WorkoutData> pageItems = pages.get(position);
        for (int i = 0; i < pageItems.size(); i++) {
            WorkoutData workout = pageItems.get(i);

            // 加载homepage_item_list布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.homepage_item_list, null);

            // 设置图片
            GlideCoverView ivCover = itemView.findViewById(R.id.iv_cover);
            ivCover.setRadius(cornerRadius); // 设置圆角半径
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            TextView tvDuration = itemView.findViewById(R.id.tv_duration);
            TextView tvTestId = itemView.findViewById(R.id.tv_test_id); // 调试用课表ID
            ivCover.setImage(ImageUrlHelper.getImageUrl(workout.getModImage())); // 设置封面图片
            tvTitle.setText(WorkoutCatalog.INSTANCE.getWorkoutName(workout));// 获取课表标题
            fitTextSize(tvTitle.getText().toString(), tvTitle); // 适配字号
            // 调试模式下显示课表ID
            if (DebugPrefs.isDebugMode(context) && DebugPrefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
                tvTestId.setVisibility(View.VISIBLE);
                tvTestId.setText(String.valueOf(workout.getId()));
            }

            LinearLayout videoView = itemView.findViewById(R.id.video_view); // video提示
            boolean isDebugMode = DebugPrefs.isDebugMode(context) && DebugPrefs.getBoolean(context, StringDecoder.decode("", ""), false);
            if (workout.getId() == 1304 && (isDebugMode || !AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false))) {
                videoView.setVisibility(View.VISIBLE);
                TextView textView = videoView.findViewById(R.id.tv_video);
                if (textView != null) {
                    if (ScreenUtils.isNarrowLayout()) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_notgama_35));
                    } else if (ScreenUtils.isSmallScreen(context)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_notgama_57));
                    }
                }
            } 
            else if (workout.getId() == 1338 && (isDebugMode || !AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false))) {
                if (isDebugMode || !AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)) {
                    ForegroundStateManager.instance.addForegroundListener(() -> hideLayout(videoView));
                }
                videoView.setVisibility(View.VISIBLE);
                TextView textView = videoView.findViewById(R.id.tv_video);
                
                if (textView != null) {
                    if (ScreenUtils.isNarrowLayout()) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_notgama_35));
                    } else if (ScreenUtils.isSmallScreen(context)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_notgama_57));
                    }
                }
            } else {
                videoView.setVisibility(View.GONE);
            }
            // 时长
            int minutes = workout.getTimes() > 0 ? Math.round(workout.getTimes() / 60f) : 0;
            tvDuration.setText(minutes + " " + context.getString(R.string.weightloss_minutes));

            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (workout.getId() == 1304 && !AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)) {
                        AppPrefs.saveBoolean(context, StringDecoder.decode("", ""), true);
                        videoView.setVisibility(View.GONE);
                    } else if (workout.getId() == 1338 && !AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)) {
                        AppPrefs.saveBoolean(context, StringDecoder.decode("", ""), true);
                        videoView.setVisibility(View.GONE);
                    }

                    if (listener != null) {
                        listener.onWorkoutClick(workout);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // 给item添加边距
            if (i > 0) {
                layoutParams.topMargin = itemSpacing;
            }

            pageContainer.addView(itemView, layoutParams);
        }

        container.addView(pageContainer);
        return pageContainer;
    }

    /**
     * 销毁Item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 适配字号
     * @param title 标题
     * @param tvTitle 标题文本
     */
    private void fitTextSize(String title, TextView tvTitle) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (tvTitle == null) {
            return;
        }
        // 可用宽度 = 屏幕宽度 - 边距
        int availableWidthPx = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.item_width_right));
        if (availableWidthPx <= 0) {
            return;
        }
        int lines = 2;
        TextPaint textPaint = new TextPaint(tvTitle.getPaint());
        float textSize = tvTitle.getTextSize();
        //从大字体开始尝试,减到行数符合要求（不能超过两行）
        while (textSize > 0) {
            textPaint.setTextSize(textSize);
            StaticLayout staticLayout = StaticLayout.Builder.obtain(title, 0, title.length(), textPaint, availableWidthPx)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0.0f, 1.0f)
                    .setIncludePad(false)
                    .build();

            int lineCount = staticLayout.getLineCount();
            if (lineCount <= lines) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                return;
            }
            textSize -= 1;
        }
    }
}
