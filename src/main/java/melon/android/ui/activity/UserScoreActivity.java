/*
 * Shows the user's score page as a vertical list with an inflated header on top. The list adapter
 * starts with no data and its convert does nothing, so only the header and the loading layout's
 * empty message appear. initData sets up the layout manager and shows the no-score message at
 * once, then builds the adapter, wraps it to add the header, and attaches it 150 ms later through
 * a Handler.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import melon.android.R;
import melon.android.binding.GridRecyclerBinding;
import melon.android.ui.base.BaseActivity;

import ui.widget.LoadingLayout;

import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 *
 * 用户的积分页面
 */
public class UserScoreActivity extends BaseActivity<GridRecyclerBinding> {

    private View headerView;
    private LoadingLayout loadingLayout;

    public static void start(Context mContext){
        Intent intent = new Intent(mContext,UserScoreActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的积分");

        // Inflated without a parent, so it is attached only when the header wrapper places it in
        // the list.
        headerView= LayoutInflater.from(context).inflate(R.layout.header_score_layout,null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.headerGridView.setLayoutManager(layoutManager);
        loadingLayout=binding.getRoot().findViewById(R.id.loading_layout);
        loadingLayout.setParentView(binding.headerGridView );
        // The empty-score state is shown straight away; nothing in this class loads scores or
        // changes this state later.
        loadingLayout.showFailed("您还没有积分哦~",R.mipmap.empty_score);
        initAdapter();
    }

    @Override
    protected void initEvents() {

    }
    private void initAdapter(){
        CommonAdapter<Integer> mAdapter=new CommonAdapter<Integer>(context,R.layout.adapter_score,null) {
            @Override
            protected void convert(ViewHolder holder, Integer integer, int position) {
            }
        };
        // Wrapping lets the header view sit above the adapter's rows; the wrapper, not mAdapter,
        // is what the RecyclerView receives.
        final HeaderAndFooterWrapper headerAndFooterWrapper=new HeaderAndFooterWrapper(mAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        //延时设置适配器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 150 ms after initData on the thread that created the Handler; the list has
                // no adapter until then.
                binding.headerGridView.setAdapter(headerAndFooterWrapper);
            }
        },150);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score;
    }
}
