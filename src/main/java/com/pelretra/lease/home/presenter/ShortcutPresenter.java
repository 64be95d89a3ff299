/*
 * Asks the shortcut model for the list and passes it to the attached shortcut view. Because the
 * model calls back before returning, the view is updated while getShortcutList is still running.
 * Failure texts from the model are replaced by fixed messages.
 */
package com.pelretra.lease.home.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.home.ShortcutContract;
import com.pelretra.lease.home.model.ShortcutListModel;

import java.util.ArrayList;

public class ShortcutPresenter extends BasePresenter implements ShortcutContract.Presenter {

    private ShortcutContract.Model model = new ShortcutListModel();

    @Override
    public void getShortcutList() {
        // The listener is typed for ArrayList, which matches the model, since the list the model
        // builds and hands over is an ArrayList.
        model.getShortcutList(new CallBackListener<ArrayList<SecurityShortcutResult>>() {
            @Override
            public void onSuccess(ArrayList<SecurityShortcutResult> data) {
                if (isAttachView() && getView() instanceof ShortcutContract.ShortcutView) {
                    ((ShortcutContract.ShortcutView)getView()).getShortcutListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                // The model's own message is ignored here; onFail shows a general request failure
                // text, while the text in onError also asks the user to check the network.
                if (isAttachView() && getView() instanceof ShortcutContract.ShortcutView) {
                    ((ShortcutContract.ShortcutView)getView()).getShortcutListFail("请求失败");
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof ShortcutContract.ShortcutView) {
                    ((ShortcutContract.ShortcutView)getView()).getShortcutListFail("请求失败，请检查网络");
                }
            }
        });
    }
}
