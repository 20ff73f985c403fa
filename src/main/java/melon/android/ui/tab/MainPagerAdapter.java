/*
 * Drives the main screen's four tabs. The constructor fills the titles and icons, attaches itself
 * to a fixed indicator and a swipe-disabled pager, then builds one fragment per tab. Tab views and
 * pages are looked up by the same index, so the titles, icons and fragments must stay in one order
 * and have equal counts.
 */
package melon.android.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import melon.android.R;
import melon.android.ui.fragment.MeFragment;
import melon.android.ui.fragment.MelonIndexFragment;
import melon.android.ui.fragment.MelonShopCartFragment;
import melon.android.ui.fragment.MelonTypeFragment;

/**
 * 主页 PageViewAdapter
 */

public class MainPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    protected Context context;
    protected FragmentManager fragmentManager;
    protected SViewPager viewPager;
    protected FixedIndicatorView indicatorView;
    protected IndicatorViewPager indicatorViewPager;
    /**
     * Fixed at 4 entries, so getCount is always 4 and the icon and fragment lists must also have
     * 4.
     */
    protected String[] titles = new String[4];
    private int[] iconResIds = new int[4];
    private LayoutInflater inflater = null;

    private List<Fragment> fragments;

    /**
     * The order matters: titles and icons are filled before initIndicator attaches this adapter,
     * so getCount and getViewForTab have data once the adapter is attached.
     */
    public MainPagerAdapter(FragmentManager fragmentManager, Context context, SViewPager viewPager, FixedIndicatorView indicatorView) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.indicatorView = indicatorView;
        inflater = LayoutInflater.from(this.context);
        initTitles();
        initIndicator();
        fragments = createFragments();
    }

    @Override
    public int getCount() {
        // Taking the count from the titles array ties the page count to it. A fragment list
        // shorter than 4 would make getFragmentForPage go out of bounds.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses a recycled tab view when one is given. The tab_main layout root must be a
        // TextView for this cast to work.
        TextView textView = (TextView) (convertView == null ? inflater.inflate(R.layout.tab_main, container, false) : convertView);
        textView.setText(titles[position]);
        // The icon sits above the text and comes from a selector drawable, so it can switch with
        // the tab state.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconResIds[position], 0, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns the same fragment instance each time, created once in the constructor.
        return fragments.get(position);
    }

    /**
     * 初始化 Tab 标题与图标
     */
    private void initTitles() {
        // Index i here must match index i in createFragments: home, type, cart, me.
        titles[0] = context.getString(R.string.tab_index);
        titles[1] = context.getString(R.string.tab_type);
        titles[2] = context.getString(R.string.tab_shop_card);
        titles[3] = context.getString(R.string.tab_me);

        iconResIds[0] = R.drawable.maintab_1_selector;
        iconResIds[1] = R.drawable.maintab_2_selector;
        iconResIds[2] = R.drawable.maintab_3_selector;
        iconResIds[3] = R.drawable.maintab_4_selector;
    }

    /**
     * 初始化 Tab 指示器
     */
    private void initIndicator() {
        // Sets the tab text colour: the first colour is for the selected tab, the second for the
        // others.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(context, R.color.color_2d2d2d), ContextCompat.getColor(context, R.color.color_787a7c)));
        // Paging is by tab tap only, since swiping is turned off.
        viewPager.setCanScroll(false);
        // A limit of 4 on each side means all four pages stay alive instead of being rebuilt when
        // switching tabs.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(this);
    }

    /**
     * 创建 fragments 页面
     */
    private List<Fragment> createFragments() {
        // One fresh instance per tab, in the same order as titles and icons.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(MelonIndexFragment.newInstance());
        fragments.add(MelonTypeFragment.newInstance());
        fragments.add(MelonShopCartFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        return fragments;
    }
}
