/*
 * Creates or edits a shipping address. start passes a mode and, for edits, the address, and
 * initData fills the form from it. Saving validates the three text fields and sends them with the
 * stored user id and the default flag. A non-zero result returns RESULT_OK to the caller. Create
 * and edit share one observer and differ only in the use case and the extra address_id.
 */
package melon.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.AddressEditBinding;
import melon.android.model.AddressModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.CollectionUtil;
import utils.ToastUtils;

/**
 * 新建 / 编辑收货地址
 */
public class MelonCreateAddressActivity extends BaseActivity<AddressEditBinding> {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_ADDRESS = "extra_address";
    // 101、102 由 BaseMobileActivity 处理
    private static final int REQUEST_CODE = 104;

    // 0 新建，1 编辑(带着要编辑的地址)
    private int type;
    private AddressModel addressModel;

    /**
     * Started for a result so the calling screen can react to a save. Type 1 needs a non-null
     * addressModel, because initData and saveAddress call its getters.
     */
    public static void start(Activity activity, int type, AddressModel addressModel) {
        Intent intent = new Intent(activity, MelonCreateAddressActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ADDRESS, addressModel);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_address;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra reads as 0, so a start without one opens the create form.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        addressModel = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        setTitle(type == 1 ? R.string.address_edit_title : R.string.address_create_title);
        if (type == 1) {
            binding.editName.setText(addressModel.getName());
            binding.editMobile.setText(addressModel.getUser_phone());
            binding.editAddress.setText(addressModel.getUser_address());
            // isDefault 1 turns the switch on; any other value leaves it off, matching the 1 or 0
            // sent on save.
            binding.switchButton.setChecked(addressModel.getIsDefault() == 1);
        }
    }

    @Override
    protected void initEvents() {
        binding.createAddressBtn.setOnClickListener(v -> saveAddress());
    }

    private void saveAddress() {
        String name = binding.editName.getText().toString().trim();
        String phone = binding.editMobile.getText().toString().trim();
        String address = binding.editAddress.getText().toString().trim();
        // Values are trimmed first, so input made only of spaces counts as empty.
        if (CollectionUtil.isEmpty(name) || CollectionUtil.isEmpty(phone) || CollectionUtil.isEmpty(address)) {
            ToastUtils.showToast(R.string.address_edit_incomplete);
            return;
        }
        hideSoftInput();
        showLoading();
        PostRequestParams params = new PostRequestParams();
        params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        params.put("name", name);
        params.put("user_phone", phone);
        params.put("user_address", address);
        // The default flag goes out as 1 or 0, taken from the switch.
        params.put("isDefault", binding.switchButton.isChecked() ? 1 : 0);
        BaseResponseObserver<Integer> observer = new BaseResponseObserver<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                hideLoading();
                // 0 means the address was not saved.
                if (result == 0) {
                    ToastUtils.showToast(R.string.address_save_fail);
                } else {
                    // RESULT_OK reports the save to the starting activity through its
                    // onActivityResult. A failed save leaves the screen open for another try.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        };
        // Only the edit request carries address_id, taken from the address passed to start.
        if (type == 1) {
            params.put("address_id", addressModel.getAddress_id());
            new MelonUseCase.EditAddressUseCase().execute(params, disposables, observer);
        } else {
            new MelonUseCase.CreateAddressUseCase().execute(params, disposables, observer);
        }
    }
}
