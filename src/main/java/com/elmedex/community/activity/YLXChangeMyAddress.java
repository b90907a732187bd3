/*
 * Edits a delivery address: the four text fields are filled from the intent extras "a0" to "a3",
 * and the confirm button checks that the fourth field is a valid phone number before anything is
 * sent. The request carries the fourth field as mobile, the third as userName and the second as
 * roomNum, plus the user and community ids from shared preferences. The first field is never sent.
 * When the server answers "00", all four current values go back to the caller as the activity
 * result and the screen closes.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.YLXGoodsDescriptionBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.util.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 修改收货地址
 */
public class YLXChangeMyAddress extends BaseActivity {

    private EditText mAddress0, mAddress1, mAddress2, mAddress3;

    @Override
    public int getLayout() {

        return R.layout.ylx_change_my_address;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("收货地址");
        setViewClick(R.id.ylx_enter);
        mAddress0 = (EditText) findViewById(R.id.ylx_address_0_et);
        mAddress1 = (EditText) findViewById(R.id.ylx_address_1_et);
        mAddress2 = (EditText) findViewById(R.id.ylx_address_2_et);
        mAddress3 = (EditText) findViewById(R.id.ylx_address_3_et);

        Selection.setSelection(mAddress0.getText(), mAddress0.getText().toString().length());

        // A missing extra gives null to setText, so that field starts empty.
        mAddress0.setText(getIntent().getStringExtra("a0"));
        mAddress1.setText(getIntent().getStringExtra("a1"));
        mAddress2.setText(getIntent().getStringExtra("a2"));
        mAddress3.setText(getIntent().getStringExtra("a3"));
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.ylx_enter:
                // A failed phone check returns before updateAddress, so no progress dialog is
                // shown and no request is made.
                if (!Validation.isPhoneNum(mAddress3.getText().toString())) {
                    showToast("手机号不合法，请重新输入");
                    return;
                }
                updateAddress();
                break;
            default:
                break;
        }
    }

    private void updateAddress() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0114");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("mobile", mAddress3.getText().toString());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("userName", mAddress2.getText().toString());
        params.put("roomNum", mAddress1.getText().toString());
        // mAddress0 has no request parameter; its value only goes back to the caller through
        // finis_self.
        params.put("sign", "");
        AsyncHttpUtil.post("http://app.community.example/app/user/editUserCommunity.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                YLXGoodsDescriptionBean data = FastJsonUtils.parseObject(responseString, YLXGoodsDescriptionBean.class);
                // "00" is the success code; any other code shows the server's repMsg and leaves
                // the screen open for another try.
                if ("00".equals(data.getRepCode())) {
                    finis_self();
                    showToast("修改成功");
                } else {
                    showToast(data.getRepMsg());
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and after failure, so the progress dialog opened in
                // updateAddress is always closed here.
                disProgressDialog();
            }
        });
    }

    private void finis_self() {
        Intent intent = new Intent();
        intent.putExtra("a0", mAddress0.getText().toString());
        intent.putExtra("a1", mAddress1.getText().toString());
        intent.putExtra("a2", mAddress2.getText().toString());
        intent.putExtra("a3", mAddress3.getText().toString());
        // The fields go back under the same keys "a0" to "a3" they were read from, with result
        // code 1, so the caller can read the edited values back the same way it passed them in.
        setResult(1, intent);
        finish();
    }

}
