/*
 * Collects feedback text and sends it through FeedbackPresenter. Submitting trims the text and
 * stops with a toast when the text is empty or when BanUtil.isBan rejects it. Otherwise
 * postFeedback is called, and the outcome arrives through the FeedbackContract.View callbacks
 * onSuccess and onFail. Pressing back while text is present asks for confirmation before
 * finishing.
 */
package com.pelretra.dabai.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.personal.contract.FeedbackContract;
import com.pelretra.dabai.personal.presenter.FeedbackPresenter;
import com.pelretra.utils.BanUtil;

/**
 * @Description: 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_link)
    TextView etLink;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    FeedbackPresenter presenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This is an unchecked cast to whatever type the caller assigns. initPresenter receives
        // the result through getDefaultPresenter and stores it in presenter.
        return (P) new FeedbackPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        tvTitle.setText(R.string.text_suggest);
        // The link field always shows this fixed text; nothing in this class reads it back.
        etLink.setText("10000000000");
        initPresenter();
    }

    private void initPresenter() {
        presenter = getDefaultPresenter();
    }


    @OnClick({R.id.btn_submit, R.id.ib_back})
    public void onViewClicked(View view) {
        // The trimmed text is read before the switch because both branches use it: submit
        // validates and sends it, and back decides whether to confirm. Whitespace-only input
        // counts as empty in both branches.
        String fb = etFeedback.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_submit:
                if (TextUtils.isEmpty(fb)) {
                    MyToast.show(FeedbackActivity.this, R.string.text_feedback_error_hint, false);
                    return;
                }

              // Runs only after the empty test, so BanUtil never receives an empty string.
              final boolean isBan = BanUtil.isBan(VApplication.getInstance(),fb);

                if (isBan) {
                    MyToast.show(FeedbackActivity.this, R.string.text_ban_hint, false);
                    return;
                }

                // The activity stays open here. It finishes only in onSuccess, while onFail keeps
                // the typed text so the user can try again.
                presenter.postFeedback(fb);


                break;
            case R.id.ib_back:
                // Uses the same trimmed value, so text made only of spaces leaves without a
                // prompt.
                if (!TextUtils.isEmpty(fb)) {
                    showLogoutDialog();
                } else {
                    finish();
                }
                break;
        }

    }


    /**
     * The positive button (text_continue) only closes the dialog and keeps the user on this
     * screen. The negative button (text_leave) finishes the activity and discards the text.
     * Because setCancelable(true) is set, the dialog can also be dismissed without choosing either
     * button.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .setMessage("您确定要返回吗！所填写的内容将不会保存。")
                .setTitle(R.string.text_dialog_hint).setCancelable(true)
                .setPositiveButton(R.string.text_continue, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                }).setNegativeButton(R.string.text_leave, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        FeedbackActivity.this.finish();
                        return false;
                    }
                }).show();

    }


    @Override
    public void onSuccess() {
        // Uses the application context because finish() follows immediately, and the toast should
        // not depend on this activity.
        MyToast.show(getApplicationContext(), "谢谢您宝贵的意见", true);
        finish();
    }

    @Override
    public void onFail(String fail) {
        MyToast.show(this, fail, false);
    }
}
