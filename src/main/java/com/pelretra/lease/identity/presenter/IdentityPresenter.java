/*
 * Forwards identity fields to an IdentityModel and relays the asynchronous outcome to the attached
 * view. Both onFail and onError become getIdentityFail, so the view cannot tell a service
 * rejection from a transport error, and onComplete does nothing.
 */
package com.pelretra.lease.identity.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.identity.contract.IdentityContract;
import com.pelretra.lease.identity.model.IdentityModel;
import com.pelretra.log.LgUtil;

public class IdentityPresenter extends BasePresenter implements IdentityContract.Presenter {

    /**
     * Created together with the presenter, so each presenter owns its own model instance.
     */
    private IdentityModel model = new IdentityModel();

    @Override
    public void getIdentity(String identitycode, String address, String nation, String birthday, String gender) {
        model.getIdentity(identitycode, address, nation, birthday, gender, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // A result can arrive after the view has detached, or the attached view may not
                // implement IdentityContract.View. In either case the result is dropped instead of
                // being cast.
                if (isAttachView() && getView() instanceof IdentityContract.View) {
                    LgUtil.d("IdentityPresenter","onSuccess()");
                    ((IdentityContract.View) getView()).getIdentitySuccess();
                }

            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof IdentityContract.View) {
                    ((IdentityContract.View) getView()).getIdentityFail(fail);
                }

            }

            @Override
            public void onComplete() {
            }


            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof IdentityContract.View) {
                    ((IdentityContract.View) getView()).getIdentityFail(error);
                }

            }
        });
    }
}
