/*
 * Connects the device list screens to DeviceListModel, turning each asynchronous model callback
 * into a call on the attached view. Flat lists and single devices go to a DeviceListContract.View,
 * while maps grouped by category go to a DeviceListContract.ClassificationView. Each callback
 * re-checks that a view is attached and of the expected type before casting. Remote queries report
 * both failures and errors to the view's fail method, whereas the local queries forward only
 * successes. onlyOneDevice and getLocalDeviceFromProperty are synchronous and just return the
 * model's answer.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devmodel.DeviceListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DeviceListPresenter extends BasePresenter implements DeviceListContract.Presenter {

    /**
     * Built in the constructor; every request goes through this single instance.
     */
    private DeviceListContract.Model model;

    public DeviceListPresenter() {
        model = new DeviceListModel();
    }


    @Override
    public void getDeviceList() {
        // Remote fetch of the full device list. onFail and onError both end in getDeviceListFail,
        // so the view cannot tell them apart.
        model.getDeviceList(new CallBackListener<List<DeviceResult>>() {
            @Override
            public void onSuccess(List<DeviceResult> data) {
                // The List is cast to ArrayList for the view, so the model must hand over an
                // ArrayList or a ClassCastException is thrown here.
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceListSuccess((ArrayList<DeviceResult>) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            // Transport errors go to the same view method as server failures.
            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceListFail(error);
                }
            }
        });
    }

    @Override
    public void getLocalDeviceList() {
        // Local lookup of the device list; the view sees only a successful result.
        model.getLocalDeviceList(new CallBackListener<List<DeviceResult>>() {
            @Override
            public void onSuccess(List<DeviceResult> data) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceListSuccess((ArrayList<DeviceResult>) data);
                }
            }

            // Failures and errors from the local lookup are dropped, so the view receives no call
            // at all on those paths.
            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void getLocalDeviceListByNickName(String nickName) {
        // Filters local devices by nickName. The results reuse getDeviceListSuccess, so the view
        // shows them the same way as a full list.
        model.getLocalDeviceListByNickName(nickName, new CallBackListener<List<DeviceResult>>() {
            @Override
            public void onSuccess(List<DeviceResult> data) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceListSuccess((ArrayList<DeviceResult>) data);
                }
            }

            // As with the unfiltered local list, failures produce no view call.
            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void getDevice(DeviceResult mDevice) {
        // Refreshes one device from a DeviceResult. The raw listener type means the success data
        // arrives as Object and is cast to DeviceResult.
        model.getDevice(mDevice, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceSuccess((DeviceResult) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceFail(error);
                }
            }
        });
    }

    @Override
    public void getDevice(String deviceId, String deviceType) {
        // Overload that looks up a device by id and type instead of an existing DeviceResult. Its
        // results reach the view through the same getDeviceSuccess and getDeviceFail methods.
        model.getDevice(deviceId, deviceType, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceSuccess((DeviceResult) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof DeviceListContract.View) {
                    ((DeviceListContract.View) getView()).getDeviceFail(error);
                }
            }
        });
    }

    @Override
    public DeviceResult onlyOneDevice() {
        // Synchronous: returns whatever the model returns and does not touch the view.
        return model.onlyOneDevice();
    }

    @Override
    public ArrayList<DeviceResult> getLocalDeviceFromProperty(String propertyName, String value, Set<String> customshow) {
        // Also synchronous; propertyName, value and customshow are passed through unchanged.
        return model.getLocalDeviceFromProperty(propertyName, value, customshow);
    }

    @Override
    public void getDeviceListClassify() {
        // Remote grouped list. The Object payload is cast to a LinkedHashMap of category key to
        // device list, so the view receives the groups in the map's insertion order.
        model.getDeviceListClassify(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Only a view that implements ClassificationView receives grouped results; a plain
                // DeviceListContract.View attached here gets nothing.
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifySuccess((LinkedHashMap<String, ArrayList<DeviceResult>>) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifyFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifyFail(error);
                }
            }
        });
    }

    @Override
    public void getLocalDeviceListClassify() {
        // The typed listener means no cast is needed, unlike the remote variant; failures and
        // errors are ignored.
        model.getLocalDeviceListClassify(new CallBackListener<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
            @Override
            public void onSuccess(LinkedHashMap<String, ArrayList<DeviceResult>> data) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifySuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void getLocalDeviceListClassifyByName(String nickName) {
        // Grouped local list filtered by nickName; like getLocalDeviceListClassify, it forwards
        // only success.
        model.getLocalDeviceListClassifyByName(nickName, new CallBackListener<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
            @Override
            public void onSuccess(LinkedHashMap<String, ArrayList<DeviceResult>> data) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifySuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void getOwnerDeviceListClassify(HashMap<String, String> ownerdevice) {
        // Grouped list built from the ownerdevice map. It has full failure handling like
        // getDeviceListClassify, with fail and error both going to getDeviceListClassifyFail.
        model.getOwnerDeviceListClassify(ownerdevice, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifySuccess((LinkedHashMap<String, ArrayList<DeviceResult>>) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifyFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof DeviceListContract.ClassificationView) {
                    ((DeviceListContract.ClassificationView) getView()).getDeviceListClassifyFail(error);
                }
            }
        });
    }

}
