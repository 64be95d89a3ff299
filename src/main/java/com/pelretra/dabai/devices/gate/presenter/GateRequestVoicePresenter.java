/*
 * Fetches the voice requests for a gate device through the model and gives them to the view. The
 * listener is typed to ArrayList<VoiceResult>, so onSuccess receives the list directly and passes
 * it to getVoiceSuccess without casting. onFail and onError both go to getVoiceFail, and
 * onComplete does nothing. Each callback checks first that a view of the contract type is
 * attached.
 */
package com.pelretra.dabai.devices.gate.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.VoiceResult;
import com.pelretra.dabai.devices.gate.contract.GateRequestVoiceContract;
import com.pelretra.dabai.devices.gate.model.GateRequestVoiceModel;

import java.util.ArrayList;

public class GateRequestVoicePresenter  extends BasePresenter implements GateRequestVoiceContract.Presenter {
  private GateRequestVoiceContract.Model model = new GateRequestVoiceModel();

  @Override
  public void getVoiceRequest(DeviceResult deviceResult) {
    model.getVoiceRequest(deviceResult, new CallBackListener<ArrayList<VoiceResult>>() {
      @Override
      public void onSuccess(ArrayList<VoiceResult> voiceResultArrayList) {
        // The list reference is handed on as received. This presenter neither filters nor sorts
        // it.
        if (isAttachView()) {
          if (getView() instanceof GateRequestVoiceContract.View) {
            ((GateRequestVoiceContract.View) getView()).getVoiceSuccess(voiceResultArrayList);
          }
        }
      }

      @Override
      public void onFail(String error) {
        if (isAttachView()) {
          if (getView() instanceof GateRequestVoiceContract.View) {
            ((GateRequestVoiceContract.View) getView()).getVoiceFail(error);
          }
        }
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(String error) {
        if (isAttachView()) {
          if (getView() instanceof GateRequestVoiceContract.View) {
            ((GateRequestVoiceContract.View) getView()).getVoiceFail(error);
          }
        }
      }
    });
  }
}
