package app.cards;

import android.content.Context;
import android.view.View;

public abstract class BaseViewHolder2 {

    protected final View itemView;
    protected final Context context;

    public BaseViewHolder2(View view) {
        this.itemView = view;
        this.context = itemView.getContext();
        bindViews();
        setupViews();
    }

    protected void onAttached() {

    }

    protected abstract void bindViews();

    // 子类实现具体初始化逻辑
    protected abstract void setupViews();

    public View getItemView() {
        return itemView;
    }
}
