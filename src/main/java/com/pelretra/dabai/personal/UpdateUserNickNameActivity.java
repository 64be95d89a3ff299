/*
 * A small nickname editor with no presenter. The current name arrives as an Intent extra and fills
 * the field. Save checks that the name is not blank and not banned, then returns it to the caller
 * through setResult. Back closes the screen without setting a result.
 */
package com.pelretra.dabai.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.utils.BanUtil;

/**
 * 修改昵称: edits the nickname passed in "nickName" and returns it in "nickName" with result code
 * 10001; PersonalInfoActivity saves it.
 */
public class UpdateUserNickNameActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter: this screen makes no network calls of its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_nickname_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        tvTitle.setText("修改昵称");
        String nickName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            etNickname.setText(nickName);
            // Puts the cursor after the prefilled text so that typing appends to it.
            etNickname.setSelection(etNickname.length());
        }
    }

    @OnClick({R.id.ib_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimmed, so an entry of only spaces counts as empty and is refused.
                String nickName = etNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    MyToast.show(this, "请输入昵称", false);
                    return;
                }
                if (BanUtil.isBan(VApplication.getInstance(), nickName)) {
                    MyToast.show(this, R.string.text_ban_hint, false);
                    return;
                }
                // Both the code 10001 and the key "nickName" have to match what the caller reads
                // back.
                setResult(10001, new Intent().putExtra("nickName", nickName));
                finish();
                break;
        }
    }
}
