/*
 * Finds each widget of the house search screen in a view tree, stores it in the matching field of
 * the activity, and sends clicks on ten of those views to the activity's single onViewClicked
 * method. The constructor must run after the activity's layout exists, because every lookup throws
 * when an id is missing or the view has another class. The views that get click listeners are also
 * kept in this object's own fields, so that unbind can detach the listeners later. unbind clears
 * the activity's fields as well and works once per instance.
 */
package com.pelretra.lease.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.custom_view.RightDrawableCenterTextView;
import com.pelretra.lfdx.R;

public class SearchHouseResourceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value marks bindings that are
   * already released.
   */
  private SearchHouseResourceActivity target;

  /**
   * Each of these ten fields keeps a clicked view only so that unbind can remove its listener.
   * tvAdd, tvReset and tvFind have no field on the activity, so these are their only references.
   */
  private View etSearchView;

  private View tvAreaView;

  private View tvSortView;

  private View tvMoneyView;

  private View tvMoreView;

  private View cbFeatureUnlimitedView;

  private View tvCityView;

  private View tvAddView;

  private View tvResetView;

  private View tvFindView;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole window. The
   * activity's content view must already be set, or the required lookups below throw.
   */
  public SearchHouseResourceActivity_ViewBinding(SearchHouseResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each step finds a view by id and throws if it is absent. The description string names the
   * field and method it serves and appears in that exception's message.
   */
  public SearchHouseResourceActivity_ViewBinding(final SearchHouseResourceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    // castView throws when the found view is not a TextView. With etSearchView kept as the plain
    // View, the activity field receives the typed reference.
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", TextView.class);
    etSearchView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick. Every bound
    // view forwards to the same onViewClicked, so the activity must tell the views apart by the
    // View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    // The four filter tabs (area, sort, money, more) are cast to RightDrawableCenterTextView. A
    // layout that declares them as another class fails here at bind time.
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", RightDrawableCenterTextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", RightDrawableCenterTextView.class);
    tvSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'onViewClicked'");
    target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", RightDrawableCenterTextView.class);
    tvMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", RightDrawableCenterTextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // get no click listener, so no reference is kept here for unbind.
    target.urvHouse = Utils.findRequiredViewAsType(source, R.id.urv_house, "field 'urvHouse'", UltimateRecyclerView.class);
    target.dlMore = Utils.findRequiredViewAsType(source, R.id.dl_more, "field 'dlMore'", DrawerLayout.class);
    target.clSide = Utils.findRequiredViewAsType(source, R.id.cl_side, "field 'clSide'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_feature_unlimited, "field 'cbFeatureUnlimited' and method 'onViewClicked'");
    // Despite its cb prefix, this view must be a RadioButton or a subclass of it, or the cast
    // throws. It is the only feature option that reports clicks to the activity.
    target.cbFeatureUnlimited = Utils.castView(view, R.id.cb_feature_unlimited, "field 'cbFeatureUnlimited'", RadioButton.class);
    cbFeatureUnlimitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining feature options are CheckBoxes with no listener. The activity can only read
    // their checked state through these fields.
    target.cbFeatureIndependenceBaths = Utils.findRequiredViewAsType(source, R.id.cb_feature_independence_baths, "field 'cbFeatureIndependenceBaths'", CheckBox.class);
    target.cbFeatureElevator = Utils.findRequiredViewAsType(source, R.id.cb_feature_elevator, "field 'cbFeatureElevator'", CheckBox.class);
    target.cbFeatureCat = Utils.findRequiredViewAsType(source, R.id.cb_feature_cat, "field 'cbFeatureCat'", CheckBox.class);
    target.cbFeatureDog = Utils.findRequiredViewAsType(source, R.id.cb_feature_dog, "field 'cbFeatureDog'", CheckBox.class);
    target.cbFeatureWoman = Utils.findRequiredViewAsType(source, R.id.cb_feature_woman, "field 'cbFeatureWoman'", CheckBox.class);
    target.cbFeatureMan = Utils.findRequiredViewAsType(source, R.id.cb_feature_man, "field 'cbFeatureMan'", CheckBox.class);
    // The architecture, house, pay and fitment option buttons are bound as fields only, so picking
    // one does not call onViewClicked.
    target.rbArchitectureTypeUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_architecture_type_unlimited, "field 'rbArchitectureTypeUnlimited'", RadioButton.class);
    target.rbArchitectureTypeApartment = Utils.findRequiredViewAsType(source, R.id.rb_architecture_type_apartment, "field 'rbArchitectureTypeApartment'", RadioButton.class);
    target.rbArchitectureTypeVilla = Utils.findRequiredViewAsType(source, R.id.rb_architecture_type_villa, "field 'rbArchitectureTypeVilla'", RadioButton.class);
    target.rbArchitectureTypeSingle = Utils.findRequiredViewAsType(source, R.id.rb_architecture_type_single, "field 'rbArchitectureTypeSingle'", RadioButton.class);
    target.rbHouseTypeUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_house_type_unlimited, "field 'rbHouseTypeUnlimited'", RadioButton.class);
    target.rbHouseTypeOneBed = Utils.findRequiredViewAsType(source, R.id.rb_house_type_one_bed, "field 'rbHouseTypeOneBed'", RadioButton.class);
    target.rbHouseTypeTwoBed = Utils.findRequiredViewAsType(source, R.id.rb_house_type_two_bed, "field 'rbHouseTypeTwoBed'", RadioButton.class);
    target.rbHouseTypeThreeBed = Utils.findRequiredViewAsType(source, R.id.rb_house_type_three_bed, "field 'rbHouseTypeThreeBed'", RadioButton.class);
    target.rbHouseTypeFourBed = Utils.findRequiredViewAsType(source, R.id.rb_house_type_four_bed, "field 'rbHouseTypeFourBed'", RadioButton.class);
    target.rbHouseTypeMore = Utils.findRequiredViewAsType(source, R.id.rb_house_type_more, "field 'rbHouseTypeMore'", RadioButton.class);
    target.rbPayTypeUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_pay_type_unlimited, "field 'rbPayTypeUnlimited'", RadioButton.class);
    target.rbPayTypeDepositOnePayOne = Utils.findRequiredViewAsType(source, R.id.rb_pay_type_deposit_one_pay_one, "field 'rbPayTypeDepositOnePayOne'", RadioButton.class);
    target.rbPayTypeDepositOnePayThree = Utils.findRequiredViewAsType(source, R.id.rb_pay_type_deposit_one_pay_three, "field 'rbPayTypeDepositOnePayThree'", RadioButton.class);
    target.rbPayTypeHalfYear = Utils.findRequiredViewAsType(source, R.id.rb_pay_type_half_year, "field 'rbPayTypeHalfYear'", RadioButton.class);
    target.rbPayTypeOneYear = Utils.findRequiredViewAsType(source, R.id.rb_pay_type_one_year, "field 'rbPayTypeOneYear'", RadioButton.class);
    target.rbFitmentTypeUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_fitment_type_unlimited, "field 'rbFitmentTypeUnlimited'", RadioButton.class);
    target.rbFitmentTypeWorkblank = Utils.findRequiredViewAsType(source, R.id.rb_fitment_type_workblank, "field 'rbFitmentTypeWorkblank'", RadioButton.class);
    target.rbFitmentTypeSimpleness = Utils.findRequiredViewAsType(source, R.id.rb_fitment_type_simpleness, "field 'rbFitmentTypeSimpleness'", RadioButton.class);
    target.rbFitmentTypeDelicacy = Utils.findRequiredViewAsType(source, R.id.rb_fitment_type_delicacy, "field 'rbFitmentTypeDelicacy'", RadioButton.class);
    target.rbFitmentTypeLuxury = Utils.findRequiredViewAsType(source, R.id.rb_fitment_type_luxury, "field 'rbFitmentTypeLuxury'", RadioButton.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvAdd, tvReset and tvFind are bound for clicks only. Their description string names just the
    // method, and the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'onViewClicked'");
    tvFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases every reference that the constructor created, in both directions: from the activity
   * to its views and from the views back to the activity.
   */
  @Override
  public void unbind() {
    SearchHouseResourceActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above trips even if a later step throws.
    this.target = null;

    // Each activity field assigned in the constructor is set back to null. After this, code in the
    // activity that touches these fields gets null.
    target.etSearch = null;
    target.tvArea = null;
    target.tvSort = null;
    target.tvMoney = null;
    target.tvMore = null;
    target.urvHouse = null;
    target.dlMore = null;
    target.clSide = null;
    target.cbFeatureUnlimited = null;
    target.cbFeatureIndependenceBaths = null;
    target.cbFeatureElevator = null;
    target.cbFeatureCat = null;
    target.cbFeatureDog = null;
    target.cbFeatureWoman = null;
    target.cbFeatureMan = null;
    target.rbArchitectureTypeUnlimited = null;
    target.rbArchitectureTypeApartment = null;
    target.rbArchitectureTypeVilla = null;
    target.rbArchitectureTypeSingle = null;
    target.rbHouseTypeUnlimited = null;
    target.rbHouseTypeOneBed = null;
    target.rbHouseTypeTwoBed = null;
    target.rbHouseTypeThreeBed = null;
    target.rbHouseTypeFourBed = null;
    target.rbHouseTypeMore = null;
    target.rbPayTypeUnlimited = null;
    target.rbPayTypeDepositOnePayOne = null;
    target.rbPayTypeDepositOnePayThree = null;
    target.rbPayTypeHalfYear = null;
    target.rbPayTypeOneYear = null;
    target.rbFitmentTypeUnlimited = null;
    target.rbFitmentTypeWorkblank = null;
    target.rbFitmentTypeSimpleness = null;
    target.rbFitmentTypeDelicacy = null;
    target.rbFitmentTypeLuxury = null;
    target.relativeLayout = null;
    target.tvCity = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable. The stored view reference is dropped afterwards.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvSortView.setOnClickListener(null);
    tvSortView = null;
    tvMoneyView.setOnClickListener(null);
    tvMoneyView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    cbFeatureUnlimitedView.setOnClickListener(null);
    cbFeatureUnlimitedView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvFindView.setOnClickListener(null);
    tvFindView = null;
  }
}
