/*
 * Drives the home screen's link lookup. A pasted link is first sent through WebService's CheckUrl
 * call. The URL of that response's final request is passed to CommonFunctions.getInstagramLink,
 * and the result is fetched again through GetDataFromUrl. The parsed body becomes a list of
 * InstaModelClass items, which is posted to downloadedFileList and saved in SharePref under
 * "itemList". Meanwhile requestResponse carries the status strings "Success", "UnSuccess" or
 * "privateAccount". The three LiveData fields are static, so other classes can read them without
 * holding the instance.
 */
package com.eltaza.quicksave.fragments.ViewModel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eltaza.quicksave.models.InstaModelClass;
import com.eltaza.quicksave.models.ResponseModelClass;
import com.eltaza.quicksave.others.CommonFunctions;
import com.eltaza.quicksave.others.SharePref;
import com.eltaza.quicksave.services.WebService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentViewModel extends ViewModel {

    /**
     * Used for the progress dialog, SharePref access and the private account dialog, and held for
     * the whole life of the view model.
     */
    private Context mContext;
    /**
     * Static and replaced by every constructor call, so an observer attached before a newer
     * instance was built keeps watching the older object.
     */
    public static MutableLiveData<List<InstaModelClass>> downloadedFileList;
    public static MutableLiveData<String> requestResponse;
    public static MutableLiveData<String> downloadedFileProgress;
    /**
     * Working list for one lookup; the same list object is what gets posted to downloadedFileList
     * and saved to SharePref.
     */
    private ArrayList<InstaModelClass> linksList;


    public HomeFragmentViewModel(Context mContext) {
        this.mContext = mContext;
        linksList = new ArrayList<>();
        requestResponse = new MutableLiveData<>();
        downloadedFileList = new MutableLiveData<>();
        downloadedFileProgress = new MutableLiveData<>();
    }


    //LiveData
    public MutableLiveData<String> getRequestResponse() {
        return requestResponse;
    }

    public MutableLiveData<List<InstaModelClass>> getDownloadedFileUrl() {
        return downloadedFileList;
    }

    public static MutableLiveData<String> getDownloadedFileProgress() {
        return downloadedFileProgress;
    }

    public void getInstagramData(String url) {
        CommonFunctions.ShowProgressDialog(mContext, "Checking URL....");
        // The CheckUrl body is ignored; only the URL of the request behind the final raw response
        // is used, so any redirect the HTTP client followed is already applied. A null URL or a
        // null getInstagramLink result ends here without posting any status.
        WebService.getWebApi().CheckUrl(url).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (response.raw().request().url() != null) {
                        String result = CommonFunctions.getInstagramLink(response.raw().request().url().toString(), true);
                        if (result != null) {
                            getDataByUrl(result);
                        }
                    }
                } else {
                    requestResponse.postValue("UnSuccess");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                requestResponse.postValue("UnSuccess");
            }
        });
    }


    public void getDataByUrl(String url) {
        WebService.getWebApi().GetDataFromUrl(url).enqueue(new Callback<ResponseModelClass>() {
            @Override
            public void onResponse(Call<ResponseModelClass> call, Response<ResponseModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        //first clear list if exists
                        if (linksList.size() > 0) {
                            linksList.clear();
                        }

                        // A "graphql" object holds either media or a user; a response with only a
                        // top-level "user" is handled by the else branch as a profile.
                        if (response.body().getModelClass() != null) {
                            requestResponse.postValue("Success");
                            if (response.body().getModelClass().getInstaModelClass() != null) {
                                // With child edges, each edge's node becomes one item, so three
                                // edges yield three items; without them the media object itself is
                                // the single item.
                                if (response.body().getModelClass().getInstaModelClass().getChildModelClass() != null) {
                                    for (int i = 0; i < response.body().getModelClass().getInstaModelClass().getChildModelClass().getEdgesList().size(); i++) {
                                        linksList.add(response.body().getModelClass().getInstaModelClass().getChildModelClass().getEdgesList().get(i).getNodes());
                                    }
                                } else {
                                    linksList.add(response.body().getModelClass().getInstaModelClass());
                                }
                            } else if (response.body().getModelClass().getUser() != null) {
                                CheckUrlPrivacy(response, true);
                            }
                        }
                        //If Else for User Profile Photo
                        else if (response.body().getUser() != null) {
                            requestResponse.postValue("Success");
                            CheckUrlPrivacy(response, false);
                        }
                        // Runs after CheckUrlPrivacy, so a profile photo it added is included; the
                        // list is posted even when it is empty, as for a profile shown only in the
                        // private account dialog.
                        downloadedFileList.postValue(linksList);
                        SharePref.getInstance(mContext).saveArrayList(linksList, "itemList");
                    }
                } else {
                    requestResponse.postValue("UnSuccess");
                }
            }

            @Override
            public void onFailure(Call<ResponseModelClass> call, Throwable t) {
                requestResponse.postValue("UnSuccess");
            }
        });
    }


    /**
     * Returns "fileExist" when any saved file path contains the id of the item at position as a
     * substring, and "notExist" otherwise, including when no saved list is loaded. For example, id
     * 42 matches a path ending in 42.mp4.
     */
    public static String CheckDuplicateFile(ArrayList<InstaModelClass> item, int position) {
        MutableLiveData<List<String>> savedImagesAndVideos = CommonFunctions.getSavedImagesAndVideos();
        if (savedImagesAndVideos.getValue() != null) {
            for (int i = 0; i < savedImagesAndVideos.getValue().size(); i++) {
                if (savedImagesAndVideos.getValue().get(i).contains(item.get(position).getId())) {
                    Log.v("FileDownloader", "Exist");
                    return "fileExist";
                }
            }

        }
        Log.v("FileDownloader", "NotExist");
        return "notExist";
    }

    /**
     * Builds one image entry from graphql.user when isGraphql is true, or from the top-level user
     * otherwise, preferring the HD picture URL. If the SharePref profile photo setting is on, the
     * entry goes into linksList for the caller to post. Otherwise "privateAccount" is posted and a
     * dialog shows the name, username and picture.
     */
    private void CheckUrlPrivacy(Response<ResponseModelClass> response, boolean isGraphql) {
        if (response.body() != null) {
            InstaModelClass obj = new InstaModelClass();
            if (isGraphql) {
                obj.setId(response.body().getModelClass().getUser().getId());
                if (response.body().getModelClass().getUser().getProfile_pic_url_hd() != null) {
                    obj.setDisplay_url(response.body().getModelClass().getUser().getProfile_pic_url_hd());
                } else {
                    obj.setDisplay_url(response.body().getModelClass().getUser().getProfilePicUrl());
                }
                obj.setUsername(response.body().getModelClass().getUser().getUserName());
                obj.setFullname(response.body().getModelClass().getUser().getFull_name());
                obj.setIs_video("false");
            } else {
                obj.setId(response.body().getUser().getId());
                if (response.body().getUser().getProfile_pic_url_hd() != null) {
                    obj.setDisplay_url(response.body().getUser().getProfile_pic_url_hd());
                } else {
                    obj.setDisplay_url(response.body().getUser().getProfilePicUrl());
                }
                obj.setUsername(response.body().getUser().getUserName());
                obj.setFullname(response.body().getUser().getFull_name());
                obj.setIs_video("false");
            }
            if (SharePref.getInstance(mContext).getAllowProfilePhoto()) {
                linksList.add(obj);
            } else {
                requestResponse.postValue("privateAccount");
                CommonFunctions.PrivateAccountDialog(mContext, obj.getFullname(), obj.getUsername(), obj.getDisplay_url());
            }
        }

    }


}
