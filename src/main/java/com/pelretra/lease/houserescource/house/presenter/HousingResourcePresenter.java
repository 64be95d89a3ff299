/*
 * Sends the housing-listing screen's requests to three models (listings, image upload and
 * permission groups) and turns each result into one call on the attached view. Each public method
 * passes its own CallBackListener to a model. Success goes to a success or `true` view callback,
 * and both `onFail` and `onError` go to the same failure callback, so the view cannot tell a
 * server refusal from a transport error. Adding a listing takes two steps: the images are uploaded
 * and checked devices are merged in on an io thread, then on the main thread the photo URLs are
 * set and `postHouse` sends the listing. `getImgStr` is a standalone static helper that turns an
 * image file into Base64 JPEG text.
 */
package com.pelretra.lease.houserescource.house.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.common.model.CommonUploadImagesModel;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.model.PermissionGroupModel;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.model.HouseModel;
import com.pelretra.log.LgUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HousingResourcePresenter extends BasePresenter implements HousingResourceContract.Presenter {

    /**
     * Serves the fetch, search, delete, copy, update and add calls; every request brings its own
     * listener, so this field keeps no per-request state.
     */
    private HousingResourceContract.Model model = new HouseModel();

    /**
     * Returns an Observable of uploaded files, which only `uploadImagesAddHousingResource`
     * subscribes to.
     */
    private CommonUploadImagesModel uploadImagesModel = new CommonUploadImagesModel();


    /**
     * Used only for the house permission group lookup.
     */
    private PermissionGroupContract.Model permissionModel = new PermissionGroupModel();


    @Override
    public void getHousingResourceList() {
        // Fetches the unfiltered list; on success the whole list is serialised to JSON for the
        // debug log before the view gets it, so the logging cost grows with the list size.
        model.getHousingResourceList(new CallBackListener<ArrayList<PropertyListing>>() {
            @Override
            public void onSuccess(ArrayList<PropertyListing> data) {
                LgUtil.d("HousingResourcePresenter", "get=" + new Gson().toJson(data));
                // A result that arrives after the view has detached is dropped, so the view gets
                // no callback at all in that case.
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousingResourceListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                // A failure message and an error message both end in `getHousingResourceListFail`;
                // only the log tags differ.
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get0=" + fail);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(fail);
                }
            }

            // Nothing is sent to the view on completion; it hears only through success, fail or
            // error.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get1=" + error);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(error);
                }
            }
        });
    }

    @Override
    public void searchHousingResourceList(String districtCode, String name, String sort, String order, int offset, int range, String minPrice, String maxPrice) {
        // Search with explicit filters; `offset` and `range` pass through unchanged for paging,
        // and the price bounds stay strings. Results reuse the full list's view callbacks, so a
        // search replaces whatever list the view shows.
        model.searchHousingResourceList(districtCode, name, sort, order, offset, range, minPrice, maxPrice, new CallBackListener<ArrayList<PropertyListing>>() {
            @Override
            public void onSuccess(ArrayList<PropertyListing> data) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousingResourceListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get2=" + fail);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get3=" + error);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(error);
                }
            }
        });
    }

    @Override
    public void searchHousingResourceList(Map<String, Object> map) {
        // Same as the filtered search, but the caller picks the query keys and the model gets the
        // map as it is.
        model.searchHousingResourceList(map, new CallBackListener<ArrayList<PropertyListing>>() {
            @Override
            public void onSuccess(ArrayList<PropertyListing> data) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousingResourceListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get7=" + fail);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    LgUtil.d("HousingResourcePresenter", "get8=" + error);
                    ((HousingResourceContract.View) getView()).getHousingResourceListFail(error);
                }
            }
        });
    }

    @Override
    public void deleteHousingResource(String id) {
        // Only attachment is checked before the cast, so the attached view must implement
        // `HousingResourceContract.View` for any of these callbacks to work.
        model.deleteHousingResource(id, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).deleteHousingResourceState(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).deleteHousingResourceState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).deleteHousingResourceState(false);
                }
            }
        });
    }

    @Override
    public void getHousingResource(String id) {
        // On fail or error the view gets `false` with a null listing, so it must check the flag
        // before it reads the data.
        model.getHousingResource(id, new CallBackListener<PropertyListing>() {
            @Override
            public void onSuccess(PropertyListing data) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).getHousingResourceState(true, data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).getHousingResourceState(false, null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).getHousingResourceState(false, null);
                }
            }
        });
    }

    @Override
    public void copyHousingResource(String name, PropertyListing propertyListing) {
        // Asks the model to duplicate the given listing under `name`; the view learns only whether
        // this succeeded.
        model.copyHousingResource(name, propertyListing, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).copyHousingResourceState(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).copyHousingResourceState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).copyHousingResourceState(false);
                }
            }
        });
    }

    @Override
    public void uploadImagesAddHousingResource(final PropertyListing params, ArrayList<String> paths, final List<DeviceResult> owners) {
        // Uploads the local image files first; the listing is posted only after the upload emits
        // its result.
        uploadImagesModel.uploadImages(paths, true, null)
                .doOnNext(new Consumer<ArrayList<FileResult>>() {
                    @Override
                    public void accept(ArrayList<FileResult> imageListResult) throws Exception {
                        // bind the checked devices to the listing before it is posted
                        if (owners != null) {
                            // Runs on the io thread because of `subscribeOn`, before the result
                            // reaches the main thread. `put` overwrites an entry that has the same
                            // device id, so if a device appears twice the last checked type wins.
                            // `getDevicelist()` must return a non-null map.
                            for (DeviceResult result : owners) {
                                if (result.isCheck()) {
                                    params.getDevicelist().put(result.getDeviceid(), result.getDevicetype());
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<FileResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FileResult> imageListResult) {
                        // Turns each uploaded file into a URL made from a fixed base address plus
                        // its UUID, keeping upload order. For example, two files with UUIDs a and
                        // b give two URLs ending in /a and /b.
                        ArrayList<String> imageHashList = new ArrayList<>();
                        for (FileResult fileResult:imageListResult
                        ) {
                            imageHashList.add("http://api.lease-service.example:6090/v1/files/" + fileResult.getUuid());
                        }
                        // Replaces the listing's photo list with the new URLs before posting.
                        params.setPhotos(imageHashList);
                        // Posts the listing once for every list that the upload emits.
                        postHouse(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload reaches the view through the same
                        // `addHousingResourceState(false, null)` as a failed post, and `postHouse`
                        // is never called.
                        if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                            ((HousingResourceContract.View) getView()).addHousingResourceState(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateHousingResource(PropertyListing params) {
        // Sends the edited listing; the view gets only a success flag, and the returned data is
        // ignored.
        model.updateHousingResource(params, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).updateHousingResourceState(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).updateHousingResourceState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).updateHousingResourceState(false);
                }
            }
        });
    }

    @Override
    public void getHousingResourcePermissionGroup(String houseid, String houseName) {
        // Looks the group up by `houseid` alone; on failure the view gets null in place of a
        // result.
        permissionModel.getHouseMultiGroup(houseid, new CallBackListener<PermissionGroupResult>() {
            @Override
            public void onSuccess(PermissionGroupResult data) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousePermissionGroupState(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousePermissionGroupState(null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof HousingResourceContract.View) {
                    ((HousingResourceContract.View) getView()).getHousePermissionGroupState(null);
                }
            }
        });
    }


    /**
     * Reached only from the upload's `onNext`, after the photos and devices are set. The success
     * data is cast to `PropertyListing`, so the model has to deliver that type.
     */
    private void postHouse(final PropertyListing houseParams) {
        model.addHousingResource(houseParams, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).addHousingResourceState(true, (PropertyListing) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).addHousingResourceState(false, null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((HousingResourceContract.View) getView()).addHousingResourceState(false, null);
                }
            }
        });
    }

    /**
     * Decodes the file into a Bitmap and re-compresses it as JPEG at quality 100, so a PNG input
     * also comes back as JPEG bytes. The result is Base64 with no line breaks.
     */
    public static String getImgStr(String imgFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Returns null when the file cannot be decoded, for example if it is missing or not an
        // image.
        if(bitmap==null)return null;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // The bytes have already been copied out, so the pixel memory can be released; the bitmap
        // cannot be used after this.
        bitmap.recycle();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
