/*
 * Passes the points screens' requests (open id, points info, withdrawal info, editing withdrawal
 * details, withdrawing, and three record lists) to a model and sends each answer back to the
 * attached view. Every public method hands the model a one-off CallBackListener and returns at
 * once, so results arrive later through that listener. The listener forwards a result only while a
 * view is attached and that view implements IntegralContract.View; otherwise it is dropped with no
 * retry or buffering. onFail and onError lead to the same view failure method, and onComplete does
 * nothing.
 */
package com.pelretra.dabai.integral.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.UpdateWithdrawalParams;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.model.IntegralModel;

import java.util.ArrayList;

/**
 *
 * des：积分模块的Presenter
 */
public class IntegralPresenter extends BasePresenter implements IntegralContract.Presenter {

    /**
     * Created once in the constructor and never replaced, so every request from this presenter
     * goes through the same IntegralModel instance.
     */
    private IntegralContract.Model model;

    /**
     * Builds its own IntegralModel rather than receiving one, so a different model can only be
     * used by changing this constructor.
     */
    public IntegralPresenter() {
        model = new IntegralModel();
    }

    /**
     * On success the raw listener receives data as Object, and it is cast to String; if the model
     * delivers any other type, the cast throws ClassCastException inside the callback.
     */
    @Override
    public void getIntegralOpenId() {
        model.getIntegralOpenId(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The model answers asynchronously, so the view may have been detached since the
                // request; this check drops the result instead of touching a view that is gone.
                if (isAttachView()) {
                    // Guards the cast below: if the attached view implements only the base view
                    // type and not this contract, the result is discarded silently.
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralOpenIdSuccess((String) data);
                    }
                }
            }

            // A failure reported by the model and an error (next method) both end up in
            // getIntegralOpenIdFail, so the view sees the message text but cannot tell which path
            // produced it.
            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralOpenIdFail(fail);
                    }
                }
            }

            // Left empty, so any cleanup after a request, such as hiding a progress indicator,
            // must happen in the success or failure methods of the view.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralOpenIdFail(error);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as getIntegralOpenId, but the success data is cast to IntegralInfoResult, so
     * the model must deliver exactly that type.
     */
    @Override
    public void getIntegralInfo() {
        model.getIntegralInfo(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralInfoSuccess((IntegralInfoResult) data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralInfoFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getIntegralInfoFail(error);
                    }
                }
            }
        });
    }

    /**
     * Success data is cast to WithDrawalInfoResult; failures and errors both go to
     * getWithdrawalInfoFail.
     */
    @Override
    public void getWithdrawalInfo() {
        model.getWithdrawalInfo(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawalInfoSuccess((WithDrawalInfoResult) data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawalInfoFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawalInfoFail(error);
                    }
                }
            }
        });
    }

    /**
     * The parameters go to the model unchanged, and the data returned on success is ignored; the
     * view is only told that the change worked, so any updated values must be fetched again, for
     * example with getWithdrawalInfo.
     */
    @Override
    public void modifyWithdrawal(UpdateWithdrawalParams updateWithdrawalParams) {
        model.modifyWithdrawal(updateWithdrawalParams, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).modifyWithdrawalSuccess();
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).modifyWithdrawalFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).modifyWithdrawalFail(error);
                    }
                }
            }
        });
    }

    /**
     * number, withdrawMethod and ppwd are passed to the model as given, with no checks here; a
     * zero or negative number or a null string reaches the model untouched.
     */
    @Override
    public void withdraw(int number, String withdrawMethod, String ppwd) {
        model.withdraw(number, withdrawMethod, ppwd, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    // The success data is cast to String and given to the view as is.
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).withdrawSuccess((String) data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).withdrawFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).withdrawFail(error);
                    }
                }
            }
        });
    }

    /**
     * This listener is typed with ArrayList<WithdrawRecordResult>, so onSuccess needs no cast; the
     * list goes to the view exactly as the model produced it, including null or empty.
     */
    @Override
    public void withdrawRecords() {
        model.withdrawRecords(new CallBackListener<ArrayList<WithdrawRecordResult>>() {
            @Override
            public void onSuccess(ArrayList<WithdrawRecordResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsSuccess(data);
                    }
                }
            }

            // Failures here share getWithdrawRecordsFail with the two other record requests below.
            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(error);
                    }
                }
            }
        });
    }

    /**
     * Uses the same view callbacks as withdrawRecords (getWithdrawRecordsSuccess and
     * getWithdrawRecordsFail), so a view that starts more than one record request must remember
     * which one it started to know which list arrived.
     */
    @Override
    public void incomeRecords() {
        model.incomeRecords(new CallBackListener<ArrayList<WithdrawRecordResult>>() {
            @Override
            public void onSuccess(ArrayList<WithdrawRecordResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(error);
                    }
                }
            }
        });
    }

    /**
     * Also reports through getWithdrawRecordsSuccess and getWithdrawRecordsFail; if two record
     * requests overlap, the view gets two lists and their order depends only on which answer from
     * the model comes back first.
     */
    @Override
    public void withDrawAndIncomeRecords() {
        model.withDrawAndIncomeRecords(new CallBackListener<ArrayList<WithdrawRecordResult>>() {
            @Override
            public void onSuccess(ArrayList<WithdrawRecordResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof IntegralContract.View) {
                        ((IntegralContract.View) getView()).getWithdrawRecordsFail(error);
                    }
                }
            }
        });
    }
}
