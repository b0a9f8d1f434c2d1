/*
 * Base fragment that inflates the layout a subclass names, binds its views with ButterKnife, then
 * runs the init hooks. It also wraps the ad SDK, toasts and activity launches for subclasses.
 * onAttach stores the host activity and context, which showErrorTip and startJumpActivity use
 * later. Subclasses that want events call registerEventBus, and onDestroy unregisters the
 * fragment.
 */
package application.base.common.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import ad.sdk.AdSdk;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Base of the tab fragments: layout id hook, init, ads, tips and jumps. */
public abstract class AdFragment extends Fragment {
    protected FragmentActivity mActivity;
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    /** Runs when the video ad closes. */
    protected void fragmentAdClose() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requireActivity does not throw here because the fragment has just been attached to its
        // host.
        mActivity = requireActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before init and initKotlinWidget, so both hooks already see the bound view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        init();
        initKotlinWidget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared when the view goes, which happens before onDestroy, so bound
        // fields never outlive their views.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void registerEventBus() {
        // The check keeps a second call from registering the same subscriber twice, which EventBus
        // treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showVideoAd() {
        // The close callback is a method reference, so a subclass override of fragmentAdClose is
        // what runs when the video ends.
        AdSdk.showVideo(this::fragmentAdClose);
    }

    protected void showFeedAd(FrameLayout container) {
        AdSdk.showBanner(container);
    }

    protected void showErrorTip(View view, String tip) {
        // The toast uses the context stored in onAttach.
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    protected void startJumpActivity(Class<?> target) {
        startActivity(new Intent(mContext, target));
    }

    /** The target reads the string under the extra "type". */
    protected void startJumpActivity(Class<?> target, String type) {
        startActivity(new Intent(mContext, target).putExtra("type", type));
    }
}
