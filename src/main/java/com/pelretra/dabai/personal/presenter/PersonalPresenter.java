/*
 * Reads the logged-in user's info through the model for two purposes. getLoginUserInfo only tells
 * the view that loading succeeded. getRent sends the same model request again and turns the user's
 * rent map into a list of RentResut entries for the view. Only getRent reports failures to the
 * view, through showRentFail.
 */
package com.pelretra.dabai.personal.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.RentResut;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.personal.model.PersonalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PersonalPresenter extends BasePresenter implements PersonalContract.Presenter {

    private PersonalContract.Model model = new PersonalModel();

    @Override
    public void getLoginUserInfo() {
        model.getLoginUserInfo(new CallBackListener<UserResult>() {
            @Override
            public void onSuccess(UserResult data) {
                // The received UserResult is not passed on; the view is only told that the request
                // succeeded, and only if it is a PersonalContract.View.
                if (isAttachView() && getView() instanceof PersonalContract.View) {
                    ((PersonalContract.View) getView()).showUserInfoSucc();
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
    public void getRent() {
        model.getLoginUserInfo(new CallBackListener<UserResult>() {
            @Override
            public void onSuccess(UserResult data) {
                // Each map key becomes one RentResut id, and its string list becomes that entry's
                // photo list. For example, a map {"a": [p1, p2], "b": []} yields two entries: id
                // "a" with two photos and id "b" with none.
                HashMap<String, ArrayList<String>> rent = data.getRent();
                ArrayList<RentResut> list = new ArrayList<>();
                // A null rent map yields an empty list, so the view still gets showRentSucc rather
                // than a failure.
                if (rent != null) {
                    Set<String> set = rent.keySet();
                    // Entries follow the HashMap's key iteration order, which is neither sorted
                    // nor guaranteed to be stable.
                    for (String key : set) {
                        RentResut rentResut = new RentResut();
                        rentResut.setId(key);
                        rentResut.setPhoto(rent.get(key));
                        list.add(rentResut);
                    }
                }
                if (isAttachView()) {
                    ((PersonalContract.View) getView()).showRentSucc(list);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((PersonalContract.View) getView()).showRentFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((PersonalContract.View) getView()).showRentFail(error);
                }
            }
        });
    }
}
