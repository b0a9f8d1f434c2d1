package he.chu.yang.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import huaji.dddd.gcaiskdqe.R;

public class MineFragment_ViewBinding implements Unbinder {
    public MineFragment_ViewBinding(MineFragment target, View view) {
        target.topBar = c_2.c(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.qib_user_notice = c_2.c(view, R.id.qib_user_notice, "field 'qib_user_notice'", TextView.class);
        // All four views share viewClick, which branches on the id; a new clickable view needs
        // both a listener here and a case there.
        View view2 = c_2.b(view, R.id.privacy_policy, "method 'viewClick'");
        view2.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
        View view3 = c_2.b(view, R.id.action_share, "method 'viewClick'");
        view3.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });

        // qib_user_notice, bound above, is the label that this toggle rewrites.
        View qib_ad = c_2.b(view, R.id.qib_ad, "method 'viewClick'");
        qib_ad.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });


        View view4 = c_2.b(view, R.id.action_feedback, "method 'viewClick'");
        view4.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
    }
}
