/*
 * Launcher screen with a TabLayout, where each tab shows one fragment. The fragment is created by
 * class name through the FragmentFactory and swapped into R.id.container. Titles come from
 * R.array.tab_titles by index, so that array needs at least as many entries as TABS. The first tab
 * is shown only after the privacy dialog is accepted, or at once when the dialog is not shown;
 * declining finishes the activity.
 */
package he.chu.yang.activity;

import com.google.android.material.tabs.TabLayout;

import application.base.common.base.BaseActivity;
import he.chu.yang.view.PrivacyDialog;
import huaji.dddd.gcaiskdqe.R;

/** The launcher: one tab a fragment, after the privacy consent of the first start. */
public class MainActivity extends BaseActivity {
    /** The tab fragments, by class name (as HealFragment opens screens), in the order of R.array.tab_titles. */
    private static final String[] TABS = {
            "baidu.translate.zero.fragment.BaiduToolFragment",
            "baidu.translate.zero.fragment.TransFragment",
            "baidu.translate.zero.fragment.ExtractFragment",
            "weather.temp.zero.fragment.WeatherToolFragment",
            "weather.diary.qt.fragment.AdjustFragment",
            "weather.diary.qt.fragment.HealFragment",
            "weather.diary.qt.fragment.SoundFragment",
            "he.chu.yang.fragment.MineFragment",
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        TabLayout tabs = findViewById(R.id.tabs);
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        // The loop runs over TABS, so an extra title is ignored and a missing one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < TABS.length; i++) {
            tabs.addTab(tabs.newTab().setText(titles[i]));
        }
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not switch fragments.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab keeps its fragment as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // showPrivacy returns whether the dialog was shown; when it was, tab 0 waits for
        // onYesClick.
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
        // Each switch creates a new fragment instance that replaces the previous one, and
        // commitNow applies the change before the method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TABS[position]))
                .commitNow();
    }
}
