/*
 * Hosts the user's orders in five tabs, each a MelonOrderFragment built with its index from 0 to
 * 4, under titles from the order_string array. The first tab shown comes from order_position, read
 * from the saved bundle when there is one and otherwise from the intent extras that start puts in;
 * it defaults to 0. OrderPagerAdapter gives the indicator one tab view per position, labelled from
 * the titles array, and the matching fragment per page. The titles array therefore needs at least
 * as many entries as there are fragments.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import melon.android.R;
import melon.android.binding.TabPagerBinding;
import melon.android.ui.base.BaseActivity;
import melon.android.ui.fragment.MelonOrderFragment;

public class UserOrderActivity extends BaseActivity<TabPagerBinding> {

    private String[] titles;

    private List<MelonOrderFragment> fragments;

    /**
     * Index of the tab shown first. It stays 0 when neither bundle holds a value.
     */
    private int orderPosition;

    public static void start(Context context, int orderFragmentPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("order_position", orderFragmentPosition);
        Intent intent = new Intent(context, UserOrderActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A recreated activity reads order_position from its saved bundle and ignores the intent;
        // a fresh one uses the extras from start.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            orderPosition = savedInstanceState.getInt("order_position", 0);
        }
        fragments = new ArrayList<>();
        titles = getResources().getStringArray(R.array.order_string);
        // Each fragment gets the same index as its tab position.
        fragments.add(MelonOrderFragment.newInstance(0));
        fragments.add(MelonOrderFragment.newInstance(1));
        fragments.add(MelonOrderFragment.newInstance(2));
        fragments.add(MelonOrderFragment.newInstance(3));
        fragments.add(MelonOrderFragment.newInstance(4));
        int normalColor = getResources().getColor(R.color.color_333333);
        int selectedColor = getResources().getColor(R.color.color_666666);
        // The bar under the selected tab uses the same colour resource as normalColor.
        binding.tabIndicator.setScrollBar(new ColorBar(getApplicationContext(),
                        getResources().getColor(R.color.color_333333), 4));
        // As pages scroll, the listener blends text colour and size between its two given values.
        binding.tabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(
                        normalColor, selectedColor).setSize(15.0F, 14.0F));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
                binding.tabIndicator, binding.tabViewPager);
        indicatorViewPager.setAdapter(
                new OrderPagerAdapter(context, getSupportFragmentManager(), fragments, titles));
        // The limit equals the number of titles, so with at least five titles no page is destroyed
        // while swiping between tabs.
        binding.tabViewPager.setOffscreenPageLimit(titles.length);
        // Pager and indicator get the same index so the highlighted tab matches the page shown.
        binding.tabViewPager.setCurrentItem(orderPosition);
        binding.tabIndicator.setCurrentItem(orderPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Serves the activity's fragment list and titles by position; the page count follows the
     * fragment list.
     */
    private static class OrderPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private Context context;

        private List<MelonOrderFragment> fragments;

        private String[] titles;

        public OrderPagerAdapter(Context context, FragmentManager fragmentManager, List<MelonOrderFragment> fragmentList, String[] title) {
            super(fragmentManager);
            this.context = context;
            this.titles = title;
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is offered and inflates tab_order only
            // otherwise; either way the title is set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.tab_order, container, false);
            }
            TextView textView = convertView.findViewById(R.id.mOrderTextView);
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the fragment built in initData rather than a new one, so each tab keeps its
            // own instance.
            return fragments.get(position);
        }

    }


}
