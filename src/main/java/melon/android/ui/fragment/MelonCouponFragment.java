/*
 * Shows a coupon list that never loads real data. On lazy load it binds the layout and sets up a
 * vertical list with an adapter that has no items. It also attaches the loading layout on top of
 * that list. The first time the tab becomes visible, a spinner shows for 150 ms and then the
 * empty-coupon message and image. The isLoaded flag makes later visits skip this.
 */
package melon.android.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import melon.android.R;
import melon.android.binding.HeaderGridBinding2;
import melon.android.ui.base.LazyLoadFragment;

import ui.widget.LoadingLayout;

import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;

public class MelonCouponFragment extends LazyLoadFragment {

    public static MelonCouponFragment newInstance() {
        return new MelonCouponFragment();
    }

    private HeaderGridBinding2 binding;
    private LoadingLayout loadingLayout;
    /**
     * Set only inside the delayed runnable, so a second visit within the 150 ms window shows the
     * spinner and schedules the message again.
     */
    private boolean isLoaded = false;

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_coupon, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        initRecyclerView(savedInstanceState);
    }


    private void initRecyclerView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.headerGridView.setLayoutManager(linearLayoutManager);
        View rootView = binding.getRoot();
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // The loading layout is tied to the list so its spinner, empty and failed states take the
        // list's place.
        loadingLayout.setParentView(binding.headerGridView);
        // The adapter starts with null data and its convert does nothing, so no rows are ever
        // bound here.
        CommonAdapter<Integer> mAdapter = new CommonAdapter<Integer>(getActivity(), R.layout.adapter_coupon, null) {
            @Override
            protected void convert(ViewHolder holder, Integer iconModel, int position) {

            }
        };
        binding.headerGridView.setAdapter(mAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isLoaded) return;
        loadingLayout.showLoading(true);
        // The Handler is created on the thread calling onVisible, which is the main thread, so the
        // runnable may touch views. No network request is made; the delay only lets the spinner
        // show before the message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoaded = true;
                // The failed state is used to display the empty message and image.
                loadingLayout.showFailed("您还没有相关礼券哦~", R.mipmap.empty_coupon);
            }
        }, 150);
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        binding.unbind();
    }
}
