package pribemex.dailyyoga.go.weightloss.loseweight.base;

import ad.video.AdBannerView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;

public abstract class LoseWeightBaseFragment extends Fragment {

    protected LinearLayout contentLayout;
    protected AdBannerView viewLoader;
    private int pendingState;

    @Override
    public void onResume() {
        super.onResume();
    }



    public void releaseResources() {
        if (null != contentLayout) {
            contentLayout.removeAllViews();
        }
        if (null != viewLoader) {
            viewLoader.destroy(getActivity());
            viewLoader = null;
        }
        pendingState = 0;
    }

    protected final View findView(int id) {
        return null != getView() ? getView().findViewById(id) : null;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != viewLoader) {
            viewLoader.pause();
        }
    }
}
