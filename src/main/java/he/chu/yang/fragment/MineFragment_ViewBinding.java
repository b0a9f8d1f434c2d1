/*
 * Wires MineFragment's views: the constructor looks up the top bar and the notice label, assigns
 * them to the fragment's fields, then gives each of four views a debouncing listener that forwards
 * to viewClick. Every lookup is required, so a missing id or a view of the wrong type fails at
 * bind time. unbind works once; it clears the target and both view fields, and a second call
 * throws.
 */
package he.chu.yang.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import huaji.dddd.gcaiskdqe.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View view) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.qib_user_notice = Utils.findRequiredViewAsType(view, R.id.qib_user_notice, "field 'qib_user_notice'", TextView.class);
        View privacy_policy = Utils.findRequiredView(view, R.id.privacy_policy, "method 'viewClick'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so one
        // tap does not open two pages or dialogs.
        privacy_policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        View action_share = Utils.findRequiredView(view, R.id.action_share, "method 'viewClick'");
        action_share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        View qib_ad = Utils.findRequiredView(view, R.id.qib_ad, "method 'viewClick'");
        qib_ad.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });


        View action_feedback = Utils.findRequiredView(view, R.id.action_feedback, "method 'viewClick'");
        action_feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Only the field references are cleared. The click listeners stay attached to their views.
        this.target = null;
        target.topBar = null;
        target.qib_user_notice = null;
    }
}
