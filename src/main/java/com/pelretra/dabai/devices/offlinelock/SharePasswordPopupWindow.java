/*
 * Bottom grid popup with two ways to share an offline-lock password record. The chat option sends
 * the password text to WeChat through the Umeng ShareAction, with this popup as the share
 * listener. The message option opens PasswordMessageShareActivity with the record under
 * "extra_data". The popup closes after any grid tap. The share outcome arrives later through the
 * UMShareListener methods: success opens SharePasswordSuccessActivity and finishes the host
 * activity, and failure or cancel shows a toast.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.SharePasswordAdapter;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.utils.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePasswordPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, UMShareListener,  PopupWindow.OnDismissListener {
    /**
     * name and drawable are parallel arrays: the same index gives a label and its icon, so both
     * need the same length and order.
     */
    private int[] name = new int[]{R.string.text_weiChat_share, R.string.text_message_share};

    private int[] drawable = new int[]{R.drawable.weichat_icon, R.drawable.message_icon};

    private Activity context;
    private OfflineLockRecordResult recordResult;

    @BindView(R.id.gv_share)
    GridView gvShare;

    private SharePasswordAdapter sharePasswordAdapter;

    private Unbinder bind;

    SharePasswordPopupWindow(Activity context, int width, int height, OfflineLockRecordResult  recordResult) {
        super(width, height);
        this.context = context;
        this.recordResult =  recordResult;
        initPop();
        // Set after initPop, so dismissing restores brightness and unbinds the grid.
        setOnDismissListener(this);
    }

    private void initPop() {
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.share_grid_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        sharePasswordAdapter = new SharePasswordAdapter(name, drawable);
        gvShare.setAdapter(sharePasswordAdapter);
        gvShare.setOnItemClickListener(this);
        setContentView(view);
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        this.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is compared with the label resource id, which is boxed to Integer, so the
        // adapter must return the label id from name for a tap to be recognised.
        if (sharePasswordAdapter.getItem(position).equals(R.string.text_weiChat_share)) {
            if (!"0011".equals("lfdx")) {
                // The shared text is the same formatted share-content string the SMS screen sends,
                // with the password filled in, and this popup receives the outcome.
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(String.format(context.getString(R.string.text_share_content), recordResult.getPassword()))
                        .setCallback(this)
                        .share();
            } else {
                MyToast.show(context, "暂未提供", false);
            }
        } else if (sharePasswordAdapter.getItem(position).equals(R.string.text_message_share)) {
            // The record goes under the "extra_data" key that PasswordMessageShareActivity reads
            // in onCreate.
            context.startActivity(new Intent(context, PasswordMessageShareActivity.class).putExtra("extra_data", recordResult));
        }
        // Runs for every tap, including ones that match neither option.
        this.dismiss();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {


    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // On success, the host activity that opened this popup is finished after the success
        // screen starts.
        Intent intent = new Intent(context, SharePasswordSuccessActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // An error keeps the host activity open and only shows the failure toast.
        MyToast.show(context, R.string.text_share_fail, false);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        MyToast.show(context, R.string.text_share_cancel, false);
    }

    @Override
    public void onDismiss() {
       // Unbinds the grid bound in initPop and undims the host window.
       bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host once the popup is showing; onDismiss restores full brightness.
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
