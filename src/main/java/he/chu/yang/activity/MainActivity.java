package he.chu.yang.activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import application.base.common.base.BaseActivity;
import he.chu.yang.view.PrivacyDialog;
import huaji.dddd.gcaiskdqe.R;

/** The launcher: one tab a fragment, after the privacy consent of the first start. */
public class MainActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    private static final Class<? extends Fragment>[] TABS = new Class[]{
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        TabLayout tabs = findViewById(R.id.tabs);
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        for (int i = 0; i < TABS.length; i++) {
            tabs.addTab(tabs.newTab().setText(titles[i]));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        boolean shown = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                showTab(0);
            }

            @Override
            public void onNoClick() {
                finish();
            }
        });
        if (!shown) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        if (position < TABS.length) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TABS[position], null).commitNow();
        }
    }
}
