/*
 * Asks IPsModel to resolve and install the server address, then tells the attached view whether it
 * worked. The success data is ignored, and fail and error both become getIpsFail.
 */
package com.pelretra.dabai.welcome.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.welcome.contract.IPsContract;
import com.pelretra.dabai.welcome.model.IPsModel;

public class IPsPresenter extends BasePresenter implements IPsContract.Presenter {

    private IPsContract.Model model;

    public IPsPresenter() {
        super();
        model=new IPsModel();
    }

    @Override
    public void getIps() {
        // With a stored address the model calls onSuccess synchronously inside this call, so
        // getIpsSuccess can fire before getIps returns.
        model.getIps(new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAttachView()&&getView() instanceof IPsContract.View){
                    ((IPsContract.View)getView()).getIpsSuccess();
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()&&getView() instanceof IPsContract.View){
                    ((IPsContract.View)getView()).getIpsFail();
                }
            }

            @Override
            public void onComplete() {

            }

            // The error message is discarded, so the view gets no detail about what went wrong.
            @Override
            public void onError(String error) {
                if (isAttachView()&&getView() instanceof IPsContract.View){
                    ((IPsContract.View)getView()).getIpsFail();
                }
            }
        });
    }
}
