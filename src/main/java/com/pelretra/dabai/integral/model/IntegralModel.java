/*
 * Implements the model side of the integral contract by calling remote services for the user's
 * integral balance, payout details, withdrawals and income records, then reporting each outcome
 * through a CallBackListener. Most calls need an integral token, which getIntegralOpenId or
 * getIntegralInfo fetch with the RC token and store in UserUtil. The other methods read that
 * stored token, so they depend on one of those two having run first. Reactive calls work on the io
 * scheduler and deliver on the Android main thread, while the rest use Retrofit enqueue callbacks.
 * Enqueued calls send a non-2xx reply to onFail and a thrown failure to onError, while reactive
 * calls send every stream error to onError.
 */
package com.pelretra.dabai.integral.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.UpdateWithdrawalParams;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawOpenIdResult;
import com.pelretra.dabai.bean.result.WithdrawParams;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields: all shared state lives in UserUtil, so each method starts an independent
 * request and instances are interchangeable.
 */
public class IntegralModel implements IntegralContract.Model {

    @Override
    public void getIntegralOpenId(final CallBackListener callBackListener) {
        // Uses the RC token to fetch the openid from a different host and port than the later
        // calls; the openid becomes the integral token that the other methods read back from
        // UserUtil.
        NetworkRequest.getExtraInstance().getIntegralOpenId("https://api.example:12450/", UserUtil.getRCToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WithdrawOpenIdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WithdrawOpenIdResult result) {
                        // A null listener drops the result silently; the request still runs,
                        // because the check happens only after the response arrives.
                        if (callBackListener == null) return;
                        // A missing openid counts as a failure and nothing is saved, so any
                        // integral token stored earlier stays in place.
                        if (result == null || result.getOpenid() == null) {
                            callBackListener.onFail("无可查积分");
                            // The listener's onComplete is called from here rather than from the
                            // observer's empty onComplete, so each path in this method ends the
                            // listener exactly once.
                            callBackListener.onComplete();
                            return;
                        }

                        String authKey = result.getOpenid();
                        // The token is saved before onSuccess, so a listener that starts another
                        // request from its callback already sees the new token.
                        UserUtil.saveIntegralToken(authKey);

                        callBackListener.onSuccess(authKey);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) return;
                        String error = NetWorkExceptionAPIs.getErrorMsg(e);
                        callBackListener.onError(error);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getIntegralInfo(final CallBackListener callBackListener) {
        // Chains two requests: the openid fetch, then the integral info lookup that needs the
        // token produced by the first.
        NetworkRequest.getExtraInstance().getIntegralOpenId("https://api.example:12450/", UserUtil.getRCToken())
                .doOnNext(new Consumer<WithdrawOpenIdResult>() {
                    @Override
                    public void accept(WithdrawOpenIdResult result) throws Exception {
                        // Runs on the io thread before flatMap, so the token is already stored
                        // when the second request reads it back from UserUtil.
                        String integralToken = result.getOpenid();
                        UserUtil.saveIntegralToken(integralToken);
                    }
                })
                .flatMap(new Function<WithdrawOpenIdResult, ObservableSource<ArrayList<IntegralInfoResult>>>() {
                    @Override
                    public ObservableSource<ArrayList<IntegralInfoResult>> apply(WithdrawOpenIdResult withdrawOpenIdResult) throws Exception {
                        // Reads the token from UserUtil instead of the emitted result, which
                        // relies on the preceding doOnNext having saved it; placing that step
                        // after flatMap would send the previously stored token.
                        return NetworkRequest.getExtraInstance().getIntegralInfo("https://api.example:7001/", UserUtil.getIntegralToken());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<IntegralInfoResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<IntegralInfoResult> infoResult) {
                        if (callBackListener == null) {
                            return;
                        } else if (infoResult == null || infoResult.size() == 0) {
                            callBackListener.onFail("未查到可用积分");
                            callBackListener.onComplete();
                            return;
                        }

                        callBackListener.onSuccess(infoResult.get(0));
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        String error = NetWorkExceptionAPIs.getErrorMsg(e);
                        callBackListener.onError(error);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getWithdrawalInfo(final CallBackListener callBackListener) {
        // Uses a Retrofit Call with enqueue rather than an Observable, so there is no scheduler
        // chain; the stored integral token must already exist.
        NetworkRequest.getExtraInstance().getWithdrawalInfo("https://api.example:7001/", UserUtil.getIntegralToken())
                .enqueue(new Callback<ArrayList<WithDrawalInfoResult>>() {
                    @Override
                    public void onResponse(Call<ArrayList<WithDrawalInfoResult>> call, Response<ArrayList<WithDrawalInfoResult>> response) {
                        if (callBackListener == null) {
                            return;
                        } else if (!response.isSuccessful()) {
                            callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                            callBackListener.onComplete();
                            return;
                        }
                        ArrayList<WithDrawalInfoResult> withDrawalInfoResults = response.body();
                        // Only an empty list is checked here; with two payout records, only the
                        // one at index 0 is passed on.
                        if (withDrawalInfoResults.size() == 0) {
                            callBackListener.onFail("未查询到支付信息");
                            callBackListener.onComplete();
                            return;
                        }

                        callBackListener.onSuccess(withDrawalInfoResults.get(0));
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<WithDrawalInfoResult>> call, Throwable t) {
                        if (callBackListener == null) {
                            return;
                        }
                        String error = NetWorkExceptionAPIs.getErrorMsg(t);
                        callBackListener.onError(error);
                        callBackListener.onComplete();
                    }
                });
    }

    @Override
    public void modifyWithdrawal(UpdateWithdrawalParams params, final CallBackListener callBackListener) {
        // Sends the caller's update params as given. The response body is never read, and success
        // is reported with an empty string.
        NetworkRequest.getExtraInstance().modifyWithdrawal("https://api.example:7001/", UserUtil.getIntegralToken(), params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (callBackListener == null) {
                            return;
                        } else if (!response.isSuccessful()) {
                            callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                            callBackListener.onComplete();
                            return;
                        }
                        callBackListener.onSuccess("");
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (callBackListener == null) {
                            return;
                        }
                        String error = NetWorkExceptionAPIs.getErrorMsg(t);
                        callBackListener.onError(error);
                        callBackListener.onComplete();
                    }
                });
    }

    @Override
    public void withdraw(int amount, String account, String pwd, final CallBackListener callBackListener) {

        // Builds the withdrawal request: the plain password is replaced by its MD5 hash before
        // leaving the device, and the account argument is stored through setType.
        WithdrawParams params = new WithdrawParams();
        params.setAmount(amount);
        params.setPwd(MD5Util.MD5(pwd));
        params.setType(account);

        // A 2xx reply forwards the server's message text to onSuccess, so callers show that
        // message rather than checking a status themselves.
        NetworkRequest.getExtraInstance().withdraw("https://api.example:7001/", UserUtil.getIntegralToken(), params).enqueue(new Callback<WithDrawResult>() {
            @Override
            public void onResponse(Call<WithDrawResult> call, Response<WithDrawResult> response) {
                if (callBackListener == null) {
                    return;
                } else if (!response.isSuccessful()) {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                    return;
                }
                WithDrawResult result = response.body();
                callBackListener.onSuccess(result.getMsg());
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<WithDrawResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                String error = NetWorkExceptionAPIs.getErrorMsg(t);
                callBackListener.onError(error);
                callBackListener.onComplete();
            }
        });
    }

    @Override
    public void withdrawRecords(final CallBackListener<ArrayList<WithdrawRecordResult>> callBackListener) {
        // Fetches withdrawal records, sorts them newest first and tags each one as a withdrawal
        // before delivery; both doOnNext steps run on the io scheduler.
        NetworkRequest.getExtraInstance().getWithdrawRecords("https://api.example:7001/", UserUtil.getIntegralToken())
                .doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                        // Sorts the list in place by getLongCreateTime in descending order:
                        // compare(100, 200) returns 1, so the record at 200 comes first. A null
                        // record compares equal to any record.
                        Collections.sort(results, new Comparator<WithdrawRecordResult>() {
                            @Override
                            public int compare(WithdrawRecordResult t, WithdrawRecordResult t1) {
                                if (t == null || t1 == null) {
                                    return 0;
                                }
                                // Compares the long values directly instead of subtracting them,
                                // so large timestamps cannot overflow an int result.
                                if (t.getLongCreateTime() == t1.getLongCreateTime()) {
                                    return 0;
                                } else if (t.getLongCreateTime() > t1.getLongCreateTime()) {
                                    return -1;
                                } else if (t.getLongCreateTime() < t1.getLongCreateTime()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                        // Tagging runs after sorting, and every record here gets the same tag, so
                        // it has no effect on order.
                        for (WithdrawRecordResult r : results) {
                            r.setOperateType("withdraw");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<WithdrawRecordResult> results) {

                        if (callBackListener == null) {
                            return;
                        }

                        // The listener's onComplete is called here and again from the observer's
                        // onComplete when the stream finishes, so a listener receives it twice
                        // after a successful fetch.
                        callBackListener.onSuccess(results);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }

                        String error = NetWorkExceptionAPIs.getErrorMsg(e);
                        // RxJava never calls onComplete after onError, so on this path the
                        // listener receives only onError and no onComplete.
                        callBackListener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener == null) {
                            return;
                        }

                        callBackListener.onComplete();
                    }
                });
    }

    @Override
    public void incomeRecords(CallBackListener<ArrayList<WithdrawRecordResult>> callBackListener) {
        //获取充值记录
        JSONArray seatType = new JSONArray();
        // Builds the record filter that is sent as a string; toString yields
        // ["in",["depositmanager","feemanager"]], a two-element array whose second element is
        // itself an array.
        seatType.put("in");
        JSONArray stationList = new JSONArray();
        stationList.put("depositmanager");
        stationList.put("feemanager");
        seatType.put(stationList);

        // Follows the same sort, tag and callback steps as withdrawRecords; only the request and
        // the tag value differ.
        NetworkRequest.getExtraInstance().getIncomeRecords("https://api.example:7001/", UserUtil.getIntegralToken(), seatType.toString())
                .doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                        Collections.sort(results, new Comparator<WithdrawRecordResult>() {
                            @Override
                            public int compare(WithdrawRecordResult t, WithdrawRecordResult t1) {
                                if (t == null || t1 == null) {
                                    return 0;
                                }
                                if (t.getLongCreateTime() == t1.getLongCreateTime()) {
                                    return 0;
                                } else if (t.getLongCreateTime() > t1.getLongCreateTime()) {
                                    return -1;
                                } else if (t.getLongCreateTime() < t1.getLongCreateTime()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                        for (WithdrawRecordResult r : results) {
                            // Every record from this request gets the same tag regardless of its
                            // fields, unlike the merged method, which decides per record.
                            r.setOperateType("income");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WithdrawRecordResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<WithdrawRecordResult> results) {
                        if (callBackListener == null) {
                            return;
                        }
                        callBackListener.onSuccess(results);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        String error = NetWorkExceptionAPIs.getErrorMsg(e);
                        callBackListener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener == null) {
                            return;
                        }
                        callBackListener.onComplete();
                    }
                });
    }

    @Override
    public void withDrawAndIncomeRecords(CallBackListener<ArrayList<WithdrawRecordResult>> callBackListener) {

        // Uses the same filter as incomeRecords, so the income half of the merge matches that
        // method's list.
        JSONArray seatType = new JSONArray();
        seatType.put("in");
        JSONArray stationList = new JSONArray();
        stationList.put("depositmanager");
        stationList.put("feemanager");
        seatType.put(stationList);

        Observable<ArrayList<WithdrawRecordResult>> income = NetworkRequest.getExtraInstance().getIncomeRecords("https://api.example:7001/", UserUtil.getIntegralToken(), seatType.toString());

        Observable<ArrayList<WithdrawRecordResult>> withdraw = NetworkRequest.getExtraInstance().getWithdrawRecords("https://api.example:7001/", UserUtil.getIntegralToken());

        // zip waits for one list from each request and pairs them; if either request fails, the
        // stream errors and neither list reaches the listener.
        Observable.zip(income, withdraw, new BiFunction<ArrayList<WithdrawRecordResult>, ArrayList<WithdrawRecordResult>, ArrayList<WithdrawRecordResult>>() {
            @Override
            public ArrayList<WithdrawRecordResult> apply(ArrayList<WithdrawRecordResult> results, ArrayList<WithdrawRecordResult> results2) throws Exception {
                // Appends the withdrawal list onto the income list object and returns that object,
                // so income records come first before sorting; for example, 3 income and 2
                // withdrawal records give a 5-element list.
                results.addAll(results2);
                return results;
            }
        }).doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
            @Override
            public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                // Collections.sort is stable, so records with equal create times keep the
                // income-before-withdrawal order that the merge produced.
                Collections.sort(results, new Comparator<WithdrawRecordResult>() {
                    @Override
                    public int compare(WithdrawRecordResult t, WithdrawRecordResult t1) {
                        if (t == null || t1 == null) {
                            return 0;
                        }
                        if (t.getLongCreateTime() == t1.getLongCreateTime()) {
                            return 0;
                        } else if (t.getLongCreateTime() > t1.getLongCreateTime()) {
                            return -1;
                        } else if (t.getLongCreateTime() < t1.getLongCreateTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
        }).doOnNext(new Consumer<ArrayList<WithdrawRecordResult>>() {
            @Override
            public void accept(ArrayList<WithdrawRecordResult> results) throws Exception {
                for (WithdrawRecordResult r : results) {
                    // After merging, the source of each record is no longer known, so its type is
                    // inferred: a non-empty account means withdrawal, while a null or empty
                    // account means income, since TextUtils.isEmpty treats both alike.
                    if (!TextUtils.isEmpty(r.getAccount())) {
                        r.setOperateType("withdraw");
                    } else {
                        r.setOperateType("income");
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WithdrawRecordResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<WithdrawRecordResult> results) {
                        if (callBackListener == null) {
                            return;
                        }
                        // Sorting and tagging are already done on the io thread, so the listener
                        // receives the finished list on the main thread.
                        callBackListener.onSuccess(results);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }

                        String error = NetWorkExceptionAPIs.getErrorMsg(e);
                        // As with the other zipped and reactive paths, an error sends only
                        // onError, with no onComplete after it.
                        callBackListener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener == null) {
                            return;
                        }

                        // Runs when the zipped stream completes after its single emission,
                        // following the onComplete already sent from onNext.
                        callBackListener.onComplete();
                    }
                });
    }
}
