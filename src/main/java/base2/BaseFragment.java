/*
 * Base for fragments. It inflates getLayoutId() without attaching it to the container, then, once
 * the activity is created, calls parseArguments and then loadData, so loadData can use the parsed
 * arguments and the fragment's view. Creation, view teardown and destruction are logged under the
 * "Guide" tag.
 */
package base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import logging.Logger;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void parseArguments();

    public abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected final View findView(int id) {
        // Returns null before onCreateView has returned or after onDestroyView, because getView is
        // null then.
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so both calls can use the view. It runs again
        // whenever the host activity is recreated.
        parseArguments();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.withTag("Guide").log(this.getClass().getSimpleName() + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.withTag("Guide").log(this.getClass().getSimpleName() + " onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.withTag("Guide").log(this.getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.withTag("Guide").log(this.getClass().getSimpleName() + " onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
