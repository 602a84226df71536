/*
 * A PagerAdapter that inflates a fresh page per position from a fixed list and removes it when the
 * pager lets it go. Each page's view doubles as its key object, which ties isViewFromObject and
 * destroyItem to instantiateItem.
 */
package kk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The users' comments on the pay page, one page each: the comment and who wrote it. */
public final class CommentAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held as given; for the pager to see a change to this list, notifyDataSetChanged must be
     * called on the adapter.
     */
    private final List<CommentItem> items;

    public CommentAdapter(Context context, List<CommentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attach false leaves the adding to the addView call below, so the view is
        // not attached twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_comment, container, false);
        CommentItem item = items.get(position);
        ((TextView) view.findViewById(R.id.pay_comment_content)).setText(item.content);
        ((TextView) view.findViewById(R.id.pay_comment_user)).setText(item.userName);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, since the key is that view.
        container.removeView((View) object);
    }

    /**
     * Its fields are final and package-private; the adapter reads them when it binds a page.
     */
    public static final class CommentItem {
        final String content;
        final String userName;

        public CommentItem(String content, String userName) {
            this.content = content;
            this.userName = userName;
        }
    }
}
