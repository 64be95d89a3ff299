/*
 * Presenter that runs the model's two version lookups and hands the result to the attached view. A
 * found VersionInfo is passed through, while onFail and onError both pass null. The view therefore
 * sees only found or not found, never the reason.
 */
package com.pelretra.dabai.upgrade.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.upgrade.contract.UpgradeContract;
import com.pelretra.dabai.upgrade.model.UpgradeModel;

public class UpgradePresenter extends BasePresenter implements UpgradeContract.Presenter {

    /**
     * Each presenter owns its own UpgradeModel instance.
     */
    private UpgradeContract.Model upgradeModel = new UpgradeModel();

    @Override
    public void checkTerminalVersion(String name) {
        upgradeModel.checkTerminalVersion(name, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Results arrive asynchronously, so the view may already be detached; in that case
                // the result is dropped.
                if (isAttachView()) {
                    // A view that does not implement UpgradeContract.View is skipped silently.
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo((VersionInfo) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo(null);
                }
            }

            // Nothing to do on completion, because every outcome already reached the view through
            // the other callbacks.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo(null);
                }
            }
        });
    }

    @Override
    public void checkTerminalVersionWithName(String name) {
        // Same mapping as above, but the name goes into the request instead of being matched on
        // the client.
        upgradeModel.checkTerminalVersionWithName(name, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo((VersionInfo) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo(null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof UpgradeContract.View)
                        ((UpgradeContract.View) getView()).versionInfo(null);
                }
            }
        });
    }
}
