/*
 * Shows the signed-in user's stored identity details: a masked username, an avatar loaded from the
 * app's assets, and the front and back ID card images. initView reads everything from UserUtil
 * after ButterKnife has bound the views, so it must run after bind in onCreate. The card images
 * are shown only when the negative, positive and photo sets are all non-null and non-empty;
 * otherwise both card views keep what the layout gives them. The screen uses no presenter.
 */
package com.pelretra.lease.identity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelretra.custom_view.CircleImageView;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IDCardShowActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcard_show_layout_aty, false);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since initView writes into the bound views.
        initView();
    }

    public void initView() {
        String oldPhone = UserUtil.getUsername();
        // Keeps the first 3 and the last characters from index 7 onward, so "13812345678" shows as
        // "138****5678". A username shorter than 7 characters is shown unmasked, and a missing one
        // empty.
        tvPhone.setText(oldPhone != null && oldPhone.length() >= 7 ? oldPhone.substring(0,3)+"****"+ oldPhone.substring(7,oldPhone.length()) : oldPhone);
        String avatar = UserUtil.getAvatar();
        Glide.with(this).load("file:///android_asset/"+(TextUtils.isEmpty(avatar) ? "az001.png" :avatar)).into(ivPhoto);

        Set<String> idnegative = UserUtil.getIdnegative();
        Set<String> idpositive = UserUtil.getIdpositive();
        Set<String> photos = UserUtil.getPhotos();
        // photos only takes part in this check: it must be non-empty for either card image to
        // show, although none of its entries are displayed.
        if (idnegative == null || idpositive == null || photos == null) {
            return;
        }
        if (idnegative.size() == 0 || idpositive.size() == 0 || photos.size() == 0) {
            return;
        } else {
            // The sets are copied into lists only to take element 0, which is whichever entry the
            // set's iterator yields first when a set holds more than one path.
            List<String> listPositive = new ArrayList<>(idpositive);
            List<String> listNegative = new ArrayList<>(idnegative);
            LocalGlide.showImages(listPositive.get(0), this, ivFront,10);
            LocalGlide.showImages(listNegative.get(0), this, ivBack, 10);
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // The only bound click target, so this closes the screen.
                finish();
                break;
        }
    }
}
