/*
 * Binds an activity's view fields to widgets in its layout and routes clicks on a set of those
 * widgets to the activity's single onViewClicked handler. The constructor looks up each widget by
 * resource id under a root view and stores it in the activity's field. For clickable widgets it
 * also keeps the raw View in a field of this class and attaches a debounced listener. unbind
 * reverses this: it clears the activity's fields and detaches every listener it attached, using
 * the Views kept here. The binding must be built after the layout is inflated, and unbind may run
 * only once, since a second call throws.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.custom_view.BannerIndicator;
import com.pelretra.custom_view.NestedGridView;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.lfdx.R;

/**
 * One instance serves one activity. It lives from construction until unbind sets target to null,
 * which also marks the binding as spent.
 */
public class HousingResourceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a second call.
   */
  private HousingResourceInfoActivity target;

  /**
   * The clickable Views are held here, apart from the activity's typed fields, so unbind can
   * remove their listeners. Each listener captures the activity, so a listener left attached would
   * keep the activity reachable from its views.
   */
  private View ivEditView;

  private View tvSelectModelView;

  private View clHouseTypeView;

  private View clRoomTypeView;

  private View clFloorView;

  private View clPayTypeView;

  private View clProvinceView;

  private View clStreetView;

  private View clCommunityNameView;

  private View clGriddingPeopleView;

  private View clGriddingView;

  /**
   * ibBack gets a listener but no activity field, so this is the only reference to it kept for
   * unbind.
   */
  private View ibBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the lookups find nothing and throw.
   */
  public HousingResourceInfoActivity_ViewBinding(HousingResourceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view is not of the requested class.
   * A layout missing any of these ids therefore fails here, not later with a null field. The
   * string passed to each lookup names the field or method and is used only in that error message.
   */
  public HousingResourceInfoActivity_ViewBinding(final HousingResourceInfoActivity target,
      View source) {
    this.target = target;

    // Reused for every widget that gets a click listener; it holds the untyped View between the
    // lookup, the cast and the listener setup.
    View view;
    // Plain fields with no click handling are looked up and cast in one call.
    target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", ViewPager.class);
    target.biPager = Utils.findRequiredViewAsType(source, R.id.bi_pager, "field 'biPager'", BannerIndicator.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvRoomType = Utils.findRequiredViewAsType(source, R.id.tv_room_type, "field 'tvRoomType'", TextView.class);
    target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", EditText.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvRent = Utils.findRequiredViewAsType(source, R.id.tv_rent, "field 'tvRent'", EditText.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.tvGridding = Utils.findRequiredViewAsType(source, R.id.tv_gridding, "field 'tvGridding'", TextView.class);
    target.tvGriddingPeople = Utils.findRequiredViewAsType(source, R.id.tv_gridding_people, "field 'tvGriddingPeople'", TextView.class);
    // rbHasElevator and rbHasIndependent are bound as CheckBox, while the rb fields after them are
    // RadioButton. The widget type in the layout must match each class given here, or the cast
    // throws.
    target.rbHasElevator = Utils.findRequiredViewAsType(source, R.id.rb_has_elevator, "field 'rbHasElevator'", CheckBox.class);
    target.rbHasIndependent = Utils.findRequiredViewAsType(source, R.id.rb_has_independent, "field 'rbHasIndependent'", CheckBox.class);
    target.rbWorkblankFitment = Utils.findRequiredViewAsType(source, R.id.rb_workblank_fitment, "field 'rbWorkblankFitment'", RadioButton.class);
    target.rbSimplenessFitment = Utils.findRequiredViewAsType(source, R.id.rb_simpleness_fitment, "field 'rbSimplenessFitment'", RadioButton.class);
    target.rbDelicacyFitment = Utils.findRequiredViewAsType(source, R.id.rb_delicacy_fitment, "field 'rbDelicacyFitment'", RadioButton.class);
    target.rbLuxuryFitment = Utils.findRequiredViewAsType(source, R.id.rb_luxury_fitment, "field 'rbLuxuryFitment'", RadioButton.class);
    target.cbArrowCat = Utils.findRequiredViewAsType(source, R.id.cb_arrow_cat, "field 'cbArrowCat'", CheckBox.class);
    target.cbArrowDog = Utils.findRequiredViewAsType(source, R.id.cb_arrow_dog, "field 'cbArrowDog'", CheckBox.class);
    target.cbArrowMan = Utils.findRequiredViewAsType(source, R.id.cb_arrow_man, "field 'cbArrowMan'", CheckBox.class);
    target.cbArrowWoman = Utils.findRequiredViewAsType(source, R.id.cb_arrow_woman, "field 'cbArrowWoman'", CheckBox.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", EditText.class);
    target.tvPhotoHint = Utils.findRequiredViewAsType(source, R.id.tv_photo_hint, "field 'tvPhotoHint'", TextView.class);
    target.gvAddPhoto = Utils.findRequiredViewAsType(source, R.id.gv_add_photo, "field 'gvAddPhoto'", NestedGridView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", VpSwipeRefreshLayout.class);
    // tvTitle's id comes from the R class of the com.pelretra.base package rather than this
    // module's own, so the searched view tree must contain a view carrying that id.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // For widgets that are both a field and a click source, the lookup and the cast are split.
    // That way the same View can be cast into the activity field, cached here for unbind, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    // ivEdit is cast to TextView, so the widget with id iv_edit must be a TextView or a subclass.
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", TextView.class);
    ivEditView = view;
    // Each listener forwards the clicked View to the same onViewClicked, so that method must tell
    // the widgets apart by the View it receives, such as its id. The debouncing base class
    // suppresses rapid repeat clicks, across all its instances, until the main thread has run
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // clParent sits between click bindings but is a plain field; each lookup is independent, so
    // their order does not change the result.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.clParent, "field 'clParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_model, "field 'tvSelectModel' and method 'onViewClicked'");
    target.tvSelectModel = Utils.castView(view, R.id.tv_select_model, "field 'tvSelectModel'", TextView.class);
    tvSelectModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_house_type, "field 'clHouseType' and method 'onViewClicked'");
    target.clHouseType = Utils.castView(view, R.id.cl_house_type, "field 'clHouseType'", ConstraintLayout.class);
    clHouseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_room_type, "field 'clRoomType' and method 'onViewClicked'");
    target.clRoomType = Utils.castView(view, R.id.cl_room_type, "field 'clRoomType'", ConstraintLayout.class);
    clRoomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_floor, "field 'clFloor' and method 'onViewClicked'");
    target.clFloor = Utils.castView(view, R.id.cl_floor, "field 'clFloor'", ConstraintLayout.class);
    clFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_pay_type, "field 'clPayType' and method 'onViewClicked'");
    target.clPayType = Utils.castView(view, R.id.cl_pay_type, "field 'clPayType'", ConstraintLayout.class);
    clPayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // clProportion is bound without a listener, unlike the neighbouring cl rows, so tapping it
    // does not reach onViewClicked.
    target.clProportion = Utils.findRequiredViewAsType(source, R.id.cl_proportion, "field 'clProportion'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_province, "field 'clProvince' and method 'onViewClicked'");
    target.clProvince = Utils.castView(view, R.id.cl_province, "field 'clProvince'", ConstraintLayout.class);
    clProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_street, "field 'clStreet' and method 'onViewClicked'");
    target.clStreet = Utils.castView(view, R.id.cl_street, "field 'clStreet'", ConstraintLayout.class);
    clStreetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_community_name, "field 'clCommunityName' and method 'onViewClicked'");
    target.clCommunityName = Utils.castView(view, R.id.cl_community_name, "field 'clCommunityName'", ConstraintLayout.class);
    clCommunityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_gridding_people, "field 'clGriddingPeople' and method 'onViewClicked'");
    target.clGriddingPeople = Utils.castView(view, R.id.cl_gridding_people, "field 'clGriddingPeople'", ConstraintLayout.class);
    clGriddingPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_gridding, "field 'clGridding' and method 'onViewClicked'");
    target.clGridding = Utils.castView(view, R.id.cl_gridding, "field 'clGridding'", ConstraintLayout.class);
    clGriddingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ImageViews below are plain fields with no listeners.
    target.ivHouseType = Utils.findRequiredViewAsType(source, R.id.iv_house_type, "field 'ivHouseType'", ImageView.class);
    target.ivRoomType = Utils.findRequiredViewAsType(source, R.id.iv_room_type, "field 'ivRoomType'", ImageView.class);
    target.ivProvince = Utils.findRequiredViewAsType(source, R.id.iv_province, "field 'ivProvince'", ImageView.class);
    target.ivStreet = Utils.findRequiredViewAsType(source, R.id.iv_street, "field 'ivStreet'", ImageView.class);
    target.ivGoNext = Utils.findRequiredViewAsType(source, R.id.iv_go_next, "field 'ivGoNext'", ImageView.class);
    target.ivGridding = Utils.findRequiredViewAsType(source, R.id.iv_gridding, "field 'ivGridding'", ImageView.class);
    target.ivFloor = Utils.findRequiredViewAsType(source, R.id.iv_floor, "field 'ivFloor'", ImageView.class);
    target.ivGriddingPeople = Utils.findRequiredViewAsType(source, R.id.iv_gridding_people, "field 'ivGriddingPeople'", ImageView.class);
    target.ivPayType = Utils.findRequiredViewAsType(source, R.id.iv_pay_type, "field 'ivPayType'", ImageView.class);
    // ib_back is looked up only as a click source. With no field to store it in, no cast is
    // needed, and the plain View is enough to attach the listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Call once, when the activity's views are no longer needed; afterwards every bound field on the
   * activity is null.
   */
  @Override
  public void unbind() {
    HousingResourceInfoActivity target = this.target;
    // The field is read into a local and then nulled, so a repeated call fails fast here instead
    // of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity outlives
    // them. Any activity code that reads these fields after unbind gets null.
    target.vpDetails = null;
    target.biPager = null;
    target.tvHouseName = null;
    target.tvHouseType = null;
    target.tvRoomType = null;
    target.tvProportion = null;
    target.tvFloor = null;
    target.tvRent = null;
    target.tvPayType = null;
    target.tvProvince = null;
    target.tvStreet = null;
    target.tvAddress = null;
    target.tvCommunityName = null;
    target.tvGridding = null;
    target.tvGriddingPeople = null;
    target.rbHasElevator = null;
    target.rbHasIndependent = null;
    target.rbWorkblankFitment = null;
    target.rbSimplenessFitment = null;
    target.rbDelicacyFitment = null;
    target.rbLuxuryFitment = null;
    target.cbArrowCat = null;
    target.cbArrowDog = null;
    target.cbArrowMan = null;
    target.cbArrowWoman = null;
    target.tvRemark = null;
    target.tvPhotoHint = null;
    target.gvAddPhoto = null;
    target.srlRefresh = null;
    target.tvTitle = null;
    target.ivEdit = null;
    target.clParent = null;
    target.tvSelectModel = null;
    target.clHouseType = null;
    target.clRoomType = null;
    target.clFloor = null;
    target.clPayType = null;
    target.clProportion = null;
    target.clProvince = null;
    target.clStreet = null;
    target.clCommunityName = null;
    target.clGriddingPeople = null;
    target.clGridding = null;
    target.ivHouseType = null;
    target.ivRoomType = null;
    target.ivProvince = null;
    target.ivStreet = null;
    target.ivGoNext = null;
    target.ivGridding = null;
    target.ivFloor = null;
    target.ivGriddingPeople = null;
    target.ivPayType = null;

    // Listeners are removed through the Views cached in this class, because the activity fields
    // were just cleared and ibBack never had one. Removing each listener drops its captured
    // reference to the activity.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    tvSelectModelView.setOnClickListener(null);
    tvSelectModelView = null;
    clHouseTypeView.setOnClickListener(null);
    clHouseTypeView = null;
    clRoomTypeView.setOnClickListener(null);
    clRoomTypeView = null;
    clFloorView.setOnClickListener(null);
    clFloorView = null;
    clPayTypeView.setOnClickListener(null);
    clPayTypeView = null;
    clProvinceView.setOnClickListener(null);
    clProvinceView = null;
    clStreetView.setOnClickListener(null);
    clStreetView = null;
    clCommunityNameView.setOnClickListener(null);
    clCommunityNameView = null;
    clGriddingPeopleView.setOnClickListener(null);
    clGriddingPeopleView = null;
    clGriddingView.setOnClickListener(null);
    clGriddingView = null;
    // Last of the twelve listeners set in the constructor. Any widget given a listener there needs
    // a matching removal here, or its listener keeps the activity reachable.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
