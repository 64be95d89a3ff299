/*
 * Mediates between an instruction-list screen and NBInstructModel for one device, covering loading
 * the device's instructions, deleting one and retrying one. Each method hands the device and
 * arguments to the model with an anonymous CallBackListener. When a result arrives, it is
 * delivered only if a view is still attached and implements NBInstructContract.View. In every
 * method onFail and onError are treated alike, passing the message to the view's fail callback,
 * and onComplete does nothing. The presenter holds no state besides the model, so nothing here
 * orders or cancels overlapping requests.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.devices.nblock.contract.NBInstructContract;
import com.pelretra.dabai.devices.nblock.model.NBInstructModel;

import java.util.List;

public class NBInstructPresenter extends BasePresenter implements NBInstructContract.Presenter {
    /**
     * Created once in the constructor and shared by all three operations.
     */
    private NBInstructContract.Model model;

    public NBInstructPresenter() {
        model = new NBInstructModel();
    }

    @Override
    public void getNBInstructList(DeviceResult result) {
        // The callback is typed to the list, so the success value needs no cast; the list goes to
        // the view as received, including when it is empty.
        model.getNBInstructList(result, new CallBackListener<List<InstructResult>>() {
            @Override
            public void onSuccess(List<InstructResult> instructResults) {
                // Guards against a view that detached while the request ran, or one of another
                // type, before the unchecked cast.
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.getNBInstructListSuccess(instructResults);
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.getNBInstructListFail(s);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                // Errors take the same fail path as onFail, so the view shows one failure route
                // for both.
                view.getNBInstructListFail(s);
            }
        });
    }

    @Override
    public void deleteNBInstruct(DeviceResult result , InstructResult InstructResult) {
        // Raw listener type, so the success payload arrives as Object and is ignored; only the
        // fact of success reaches the view.
        model.deleteNBInstruct(result, InstructResult, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructSuccess();
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructFail(s);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructFail(s);
            }
        });
    }

    /**
     * 重试
     * @param result
     * @param InstructResult
     */
    @Override
    public void retryNBInstruct(DeviceResult result, InstructResult InstructResult) {
        // Follows the same flow as deletion: the model gets the device and instruction, and the
        // outcome reaches the view through the delete success and fail callbacks.
        model.retryNBInstruct(result, InstructResult, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructSuccess();
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructFail(s);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (!isAttachView() || !(getView() instanceof NBInstructContract.View)) {
                    return;
                }
                NBInstructContract.View view = (NBInstructContract.View) getView();
                view.deleteNBInstructFail(s);
            }
        });
    }
}
