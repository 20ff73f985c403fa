/*
 * Shows all goods categories in a three-column grid that can be refreshed by pulling down. Nothing
 * is built until LazyLoadFragment calls onLazyLoad, which inflates and binds the layout, sets up
 * the grid and spring view, then requests the categories. The binding is released again in
 * onLazyDestroy. Tapping a category opens MelonTypeGoodsActivity for that category.
 */
package melon.android.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.springview.widget.SpringView;

import java.util.List;

import melon.android.R;
import melon.android.binding.GridRefreshBinding;
import melon.android.model.TypeModel;
import melon.android.ui.activity.MelonTypeGoodsActivity;
import melon.android.ui.base.LazyLoadFragment;
import melon.android.utils.MelonHeader;
import melon.android.utils.RefreshAndLoadingAnimationUtil;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.BitmapUtils;
import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;
import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.divder.GridSpacingItemDecoration;

/**
 * 分类：商品分类网格，点击进入该分类的商品
 */
public class MelonTypeFragment extends LazyLoadFragment implements SpringView.OnFreshListener {

    public static MelonTypeFragment newInstance() {
        return new MelonTypeFragment();
    }

    /**
     * Created in onLazyLoad; the request callbacks and onLazyDestroy depend on it being set.
     */
    private GridRefreshBinding binding;

    private CommonAdapter<TypeModel> typeAdapter;

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // binding must be set before initViews, which reads its views, and before loadTypes, whose
        // callbacks use binding.springView.
        View view = View.inflate(getActivity(), R.layout.fragment_type, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        initViews();
        showLoading();
        loadTypes();
    }

    private void initViews() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, BitmapUtils.dpToPx(getActivity(), 10.0F), true));

        binding.springView.setType(SpringView.Type.FOLLOW);
        binding.springView.setHeader(new MelonHeader(getActivity(), RefreshAndLoadingAnimationUtil.pullAnimSrcs, RefreshAndLoadingAnimationUtil.refreshAnimSrcs));
        // With the footer disabled there is no load-more, so the category list is always fetched
        // whole.
        binding.springView.setEnableFooter(false);
        binding.springView.setListener(this);

        typeAdapter = new CommonAdapter<TypeModel>(getActivity(), R.layout.adapter_type_item, null) {
            @Override
            protected void convert(ViewHolder holder, final TypeModel type, int position) {
                ImageLoaderUtils.loadGoodsImage(type.getClass_pic(), (ImageView) holder.getView(R.id.mTypeImg));
                holder.setText(R.id.mTypeName, type.getClass_name());
                // The category name becomes the next page's title, which MelonTypeGoodsActivity
                // compares with its special title to choose class_id over special_id; the id goes
                // as a string and the picture becomes its banner.
                holder.getConvertView().setOnClickListener(v -> MelonTypeGoodsActivity.start(getActivity(), type.getClass_name(), type.getClass_id() + "", type.getClass_pic()));
            }
        };
        binding.recyclerView.setAdapter(typeAdapter);
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the same request; no page state is kept.
        loadTypes();
    }

    // Load more is disabled for this list
    @Override
    public void onLoadmore() {
    }

    /**
     * 加载分类
     */
    private void loadTypes() {
        // Sends empty parameters and always loads the full list.
        new MelonUseCase.TypeGoodsUseCase().execute(new PostRequestParams(), disposables, new BaseResponseObserver<List<TypeModel>>() {
            @Override
            public void onSuccess(List<TypeModel> types) {
                hideLoading();
                binding.springView.onFinishFreshAndLoad();
                if (CollectionUtil.isEmpty(types)) {
                    ToastUtils.showToast(R.string.type_empty);
                }
                // Passed with true every time, since each result is the whole list, even when it
                // is empty.
                typeAdapter.setData(types, true);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                // Stops the pull-down animation on failure too; the adapter keeps the categories
                // it last showed.
                binding.springView.onFinishFreshAndLoad();
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        binding.unbind();
    }
}
