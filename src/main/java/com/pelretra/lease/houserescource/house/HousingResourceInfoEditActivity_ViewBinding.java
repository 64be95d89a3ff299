/*
 * Wires the views of HousingResourceInfoEditActivity's layout into that activity's fields,
 * attaches click handlers, and later tears all of it down again. The constructor looks up each
 * view under a source root by resource id and stores it in the matching field of the target. For
 * clickable views it also keeps the view in one of the view7f… fields so the listener can be
 * removed later. Every click handler forwards to the single target.onViewClicked, which must tell
 * the sources apart by the clicked view. unbind reverses the constructor and may run only once per
 * binding.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.custom_view.BannerIndicator;
import com.pelretra.custom_view.NestedGridView;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.lfdx.R;

public class HousingResourceInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and that is how a second
   * unbind is detected.
   */
  private HousingResourceInfoEditActivity target;

  /**
   * Clickable views are held here only so unbind can clear their listeners; each stays non-null
   * from the constructor until unbind.
   */
  private View view7f090453;

  private View view7f090223;

  private View view7f0901c6;

  private View view7f0900cc;

  private View view7f0900e0;

  private View view7f0900e5;

  private View view7f0900f3;

  private View view7f0900e9;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can be found; the content view must already be set or the required lookups below fail.
   */
  public HousingResourceInfoEditActivity_ViewBinding(HousingResourceInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HousingResourceInfoEditActivity_ViewBinding(final HousingResourceInfoEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing
    // under source or the view has another type, so a layout change that drops or retypes one of
    // these views fails at bind time.
    target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", ViewPager.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvRent = Utils.findRequiredViewAsType(source, R.id.tv_rent, "field 'tvRent'", EditText.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", EditText.class);
    // A view that is both a field and a click target is looked up once as a plain View, cast for
    // the field, and kept in a view7f… field for its listener.
    view = Utils.findRequiredView(source, R.id.tv_house_name, "field 'tvHouseName' and method 'onViewClicked'");
    target.tvHouseName = Utils.castView(view, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    view7f090453 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run on
    // the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", VpSwipeRefreshLayout.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
    target.tvRoomType = Utils.findRequiredViewAsType(source, R.id.tv_room_type, "field 'tvRoomType'", TextView.class);
    target.ivEditRoomType = Utils.findRequiredViewAsType(source, R.id.iv_edit_room_type, "field 'ivEditRoomType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    // ivEdit is cast to TextView, so the view with id iv_edit in the layout must be a TextView or
    // a subclass of it.
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", TextView.class);
    view7f090223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEditType = Utils.findRequiredViewAsType(source, R.id.iv_edit_type, "field 'ivEditType'", ImageView.class);
    target.ivEditRent = Utils.findRequiredViewAsType(source, R.id.iv_edit_rent, "field 'ivEditRent'", ImageView.class);
    target.ivEditPayType = Utils.findRequiredViewAsType(source, R.id.iv_edit_pay_type, "field 'ivEditPayType'", ImageView.class);
    target.ivEditStreet = Utils.findRequiredViewAsType(source, R.id.iv_edit_street, "field 'ivEditStreet'", ImageView.class);
    target.ivEditAddress = Utils.findRequiredViewAsType(source, R.id.iv_edit_address, "field 'ivEditAddress'", ImageView.class);
    target.ivEditRemark = Utils.findRequiredViewAsType(source, R.id.iv_edit_remark, "field 'ivEditRemark'", ImageView.class);
    target.ivEditProvince = Utils.findRequiredViewAsType(source, R.id.iv_edit_province, "field 'ivEditProvince'", ImageView.class);
    target.biPager = Utils.findRequiredViewAsType(source, R.id.bi_pager, "field 'biPager'", BannerIndicator.class);
    // tvTitle's id comes from com.pelretra.base.R rather than the R imported here, so it is
    // declared in that package's resources.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cgGriddingGroup = Utils.findRequiredViewAsType(source, R.id.cg_gridding_group, "field 'cgGriddingGroup'", Group.class);
    target.clHouseName = Utils.findRequiredViewAsType(source, R.id.cl_house_name, "field 'clHouseName'", ConstraintLayout.class);
    target.gvAddPhoto = Utils.findRequiredViewAsType(source, R.id.gv_add_photo, "field 'gvAddPhoto'", NestedGridView.class);
    target.clParent = Utils.findRequiredViewAsType(source, R.id.clParent, "field 'clParent'", ConstraintLayout.class);
    // From here on the views are click targets only: no activity field is assigned, and the
    // view7f… field is the binding's only reference to each one.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_house_type, "method 'onViewClicked'");
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_pay_type, "method 'onViewClicked'");
    view7f0900e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_province, "method 'onViewClicked'");
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_street, "method 'onViewClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_room_type, "method 'onViewClicked'");
    view7f0900e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every activity field set by the constructor and detaches every listener; a second call
   * throws IllegalStateException because target is already null, and afterwards the activity's
   * view fields are null.
   */
  @Override
  public void unbind() {
    HousingResourceInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is nulled before anything else, so the binding counts as spent even if a later
    // step throws.
    this.target = null;

    target.vpDetails = null;
    target.tvHouseType = null;
    target.tvRent = null;
    target.tvPayType = null;
    target.tvAddress = null;
    target.tvRemark = null;
    target.tvHouseName = null;
    target.srlRefresh = null;
    target.tvProvince = null;
    target.tvStreet = null;
    target.tvRoomType = null;
    target.ivEditRoomType = null;
    target.ivEdit = null;
    target.ivEditType = null;
    target.ivEditRent = null;
    target.ivEditPayType = null;
    target.ivEditStreet = null;
    target.ivEditAddress = null;
    target.ivEditRemark = null;
    target.ivEditProvince = null;
    target.biPager = null;
    target.tvTitle = null;
    target.cgGriddingGroup = null;
    target.clHouseName = null;
    target.gvAddPhoto = null;
    target.clParent = null;

    // Clearing each listener releases the anonymous listener, which holds the activity through its
    // captured target, before the view reference itself is dropped.
    view7f090453.setOnClickListener(null);
    view7f090453 = null;
    view7f090223.setOnClickListener(null);
    view7f090223 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
  }
}
