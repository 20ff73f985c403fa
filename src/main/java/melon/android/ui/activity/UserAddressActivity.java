/*
 * Lists the signed-in user's saved delivery addresses and lets the user add, edit or delete them,
 * or choose the default. initData builds the list, its LoadingLayout and the adapter; initEvents
 * then fetches the list from the server by user id. A successful change either reloads the whole
 * list or edits the adapter's rows in place. When started with can_click true, tapping a row
 * returns that address as the result, and a change to the default or to the addresses sets
 * RESULT_OK. Each request joins the shared disposables, and the loading indicator shown before a
 * request is hidden when its result or error arrives.
 */
package melon.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import melon.android.R;
import melon.android.binding.AddressListBinding;
import melon.android.application.UserPreferences;
import melon.android.model.AddressModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.dialog.PromptAlertDialog;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import ui.widget.LoadingLayout;

import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.CollectionUtil;
import utils.ToastUtils;

public class UserAddressActivity extends BaseActivity<AddressListBinding> {

    // 是否可以返回数据
    private boolean canClick = false;

    /**
     * Found inside the binding's root and linked to headerGridView; it shows the loading, empty
     * and failed states for the list.
     */
    private LoadingLayout loadingLayout;

    /**
     * Holds the rows on screen. setDefaultAddress edits these models directly by adapter position.
     */
    private CommonAdapter<AddressModel> addressAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only a caller passing can_click true gets pick mode; otherwise rows are disabled and
        // tapping one returns nothing.
        canClick = getIntent().getBooleanExtra("can_click", false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        binding.headerGridView.setLayoutManager(manager);

        loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);
        loadingLayout.setParentView(binding.headerGridView);

        binding.createAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 with a null model opens a blank form, unlike the edit button below, which
                // passes mode 1 and the row's model.
                MelonCreateAddressActivity.start(UserAddressActivity.this, 0, null);
            }
        });

        initAdapter();
    }

    @Override
    protected void initEvents() {
        showLoading();
        loadAddresses();
    }

    //加载收货地址列表
    private void loadAddresses() {
        MelonUseCase.AddressListUseCase useCase = new MelonUseCase.AddressListUseCase();
        // The user is read from UserPreferences on each call, so a user must be signed in while
        // this screen is open.
        PostRequestParams params = new PostRequestParams("user_id", UserPreferences.getInstance().getUser().getUser_id());
        useCase.execute(params, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object body) {
                showAddresses((List<AddressModel>) body);
            }

            //显示地址list
            public void showAddresses(List<AddressModel> addressModels) {
                hideLoading();
                // A null or empty list shows the empty-address image and message in place of rows.
                if (CollectionUtil.isEmpty(addressModels)) {
                    loadingLayout.showEmpty(getString(R.string.empty_address_list), R.mipmap.empty_address);
                } else {
                    // Clears a previous empty state, e.g. after the first address is added to an
                    // empty list, before the new rows are set.
                    if (loadingLayout.isShowEmpty()) {
                        loadingLayout.showLoading(false);
                    }
                    // The second argument is true, the value the collection screen passes on a
                    // refresh, because this list is always loaded whole.
                    addressAdapter.setData(addressModels, true);
                }
            }

            @Override
            public void onError(String code, int status, String error) {
                hideLoading();
                // Load errors go to the failed view with the server's message, not to a toast.
                loadingLayout.showFailed(error);
            }
        });
    }

    private void initAdapter() {
        addressAdapter = new CommonAdapter<AddressModel>(context, R.layout.adapter_address_item, null) {
            @Override
            protected void convert(ViewHolder holder, AddressModel addressModel, int position) {
                holder.setText(R.id.mRecipientNameMobile, getString(R.string.address_name, addressModel.getName(), addressModel.getUser_phone()));
                holder.setText(R.id.mAddressText, addressModel.getUser_address());
                // With can_click false the row is disabled, so the row tap below cannot return an
                // address.
                holder.getConvertView().setEnabled(canClick);
                final TextView checkDefault = holder.getView(R.id.mCheckDefault);
                // isDefault 1 marks the default address. Its check box is selected, and tapping it
                // again does nothing.
                checkDefault.setSelected(addressModel.getIsDefault() == 1);
                checkDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkDefault.isSelected()) {
                            return;
                        }
                        // getAdapterPosition is read at tap time, not taken from the bound
                        // position, so it follows the row after the list changes.
                        setDefaultAddress(addressModel, holder.getAdapterPosition());
                    }
                });

                holder.getView(R.id.mDelBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAddress(addressModel, holder.getAdapterPosition());
                    }
                });

                holder.getView(R.id.mEditBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MelonCreateAddressActivity.start(UserAddressActivity.this, 1, addressModel);
                    }
                });

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The picked AddressModel travels back in the "address" extra, so it must
                        // be a type putExtra accepts, such as Parcelable or Serializable.
                        intent.putExtra("address", addressModel);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        binding.headerGridView.setAdapter(addressAdapter);
    }

    private void deleteAddress(final AddressModel addressModel, final int position) {
        // The delete request is only sent from the dialog's button callback, so nothing changes
        // until the user confirms.
        PromptAlertDialog.newInstance(getFragmentManager(), new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                showLoading();
                PostRequestParams params = new PostRequestParams();
                params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
                params.put("address_id", addressModel.getAddress_id());
                MelonUseCase.DeleteAddressUseCase useCase = new MelonUseCase.DeleteAddressUseCase();
                useCase.execute(params, disposables, new BaseResponseObserver() {
                    @Override
                    public void onSuccess(Object body) {
                        showDeleteResult((Integer) body);
                    }

                    //显示删除结果
                    public void showDeleteResult(Integer body) {
                        // The server replies with an integer. 0 leaves the list as it is and shows
                        // a toast. Any other value reloads the list, and that reload hides the
                        // loading view when it finishes.
                        if (body == 0) {
                            hideLoading();
                            ToastUtils.showToast("删除地址失败");
                        } else {
                            loadAddresses();
                        }
                    }

                    @Override
                    public void onError(String code, int status, String error) {
                        hideLoading();
                        ToastUtils.showToast(error);
                    }
                });
            }
        }, null, getString(R.string.alert_delete_address));
    }

    /**
     * Marks one address as the default on the server, then updates the local rows without fetching
     * the list again.
     */
    private void setDefaultAddress(AddressModel addressModel, final int position) {
        showLoading();
        PostRequestParams params = new PostRequestParams();
        params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        params.put("address_id", addressModel.getAddress_id());
        MelonUseCase.UpdateDefaultAddressUseCase useCase = new MelonUseCase.UpdateDefaultAddressUseCase();
        useCase.execute(params, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object body) {
                showDefaultResult((Integer) body, position);
            }

            public void showDefaultResult(Integer body, int position) {
                hideLoading();
                if (body == 0) {
                    ToastUtils.showToast("修改默认地址失败");
                } else {
                    // Clears the flag on every loaded model and sets it only at the tapped
                    // position. E.g. tapping row 2 of three leaves flags 0, 0, 1, and
                    // notifyDataSetChanged redraws every check box.
                    List<AddressModel> addressModelList = addressAdapter.getDatas();
                    for (AddressModel model : addressModelList) {
                        model.setIsDefault(0);
                    }
                    addressModelList.get(position).setIsDefault(1);
                    addressAdapter.notifyDataSetChanged();
                    ToastUtils.showToast("修改默认地址成功");
                    // In pick mode the caller learns that something changed, though no address is
                    // passed back.
                    if (canClick) {
                        setResult(Activity.RESULT_OK);
                    }
                }
            }

            @Override
            public void onError(String code, int status, String error) {
                hideLoading();
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            showLoading();
            loadAddresses();
            if (canClick) {
                setResult(Activity.RESULT_OK);
            }
        }
    }
}
