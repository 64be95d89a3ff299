/*
 * Connects the identity-card view to CtidApplyModel. idcard forwards the bean to the model. The
 * model's callbacks then go to the view held by BasePresenter: success goes to isSuccess, and both
 * failures and errors go to isCtidapplyError.
 */
package com.pelretra.dabai.ctid.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.CtidBean;
import com.pelretra.dabai.ctid.contract.CtidapplyContract;
import com.pelretra.dabai.ctid.model.CtidApplyModel;
import com.pelretra.log.LgUtil;

public class CtidApplyPresenter extends BasePresenter implements CtidapplyContract.Presenter {
  private CtidApplyModel mCtidApplyModel;

  /**
   * Each presenter creates its own model instance.
   */
  public CtidApplyPresenter() {
    this.mCtidApplyModel = new CtidApplyModel();
  }

  @Override
  public void idcard(CtidBean bizData) {
    mCtidApplyModel.idcard(bizData, new CallBackListener() {
      @Override
      public void onSuccess(Object data) {
        LgUtil.d("CtidApplyPresenter","onSuccess()");
        // Null data is only logged, and the view gets no callback in that case.
        if (data!=null) {
          ((CtidapplyContract.View) getView()).isSuccess(data);
        }else {
          LgUtil.d("CtidApplyPresenter","onSuccess()-data=null");
        }
      }

      @Override
      public void onFail(String fail) {
        LgUtil.d("CtidApplyPresenter","onFail()");
        ((CtidapplyContract.View) getView()).isCtidapplyError(fail);
      }

      // CtidApplyModel never calls onComplete, so this has nothing to do.
      @Override
      public void onComplete() {

      }

      // onError and onFail both reach isCtidapplyError, so the view cannot tell a network error
      // from a rejected request.
      @Override
      public void onError(String error) {
        LgUtil.d("CtidApplyPresenter","error()");
        ((CtidapplyContract.View) getView()).isCtidapplyError(error);
      }
    });

  }

  @Override
  public void deleteIdCard() {
    // 暂未实现
  }
}
