/*
 * Viewer that loads one image, given as the "extra_data" string extra, into a PhotoView through
 * LocalGlide, with loading_icon as both placeholder and error image. Without that extra it shows a
 * toast and finishes.
 */
package com.pelretra.lease.houserescource.house;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.lfdx.R;

public class PhotoShowActivity extends BaseActivity {

  @BindView(R.id.iv_photo)
  PhotoView ivPhoto;
  String photos;

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    // No presenter is created for this screen.
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_view_show_layout_aty, false,
        ContextCompat.getColor(this, R.color.black_de));
    ButterKnife.bind(this);
    photos = getIntent().getStringExtra("extra_data");
    // Only null is rejected here; any other string is passed to LocalGlide as it is.
    if (photos != null) {
      LocalGlide.showImages(photos, this, ivPhoto, R.drawable.loading_icon,
          R.drawable.loading_icon);

    } else {
      MyToast.show(this, "没有图片可以展示", false);
      finish();
    }

  }


}
