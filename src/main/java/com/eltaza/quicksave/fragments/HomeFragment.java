/*
 * Takes a shared link, either from the clipboard or from InstaClipboardManger's LiveData, and asks
 * HomeFragmentViewModel to fetch its media items. The items show in a horizontally snapping pager
 * with an "n/total" counter, and DownloadInstaItems downloads one item or all of them. LiveData
 * observers drive the screen: the request result picks which of the no-link, no-data or item
 * layouts shows, a new item list resets the paging, and the download status re-enables the
 * controls and refreshes HistoryFragment's static views. Below Android Q the clipboard is read
 * once when the view is created; from Q on it is read in onWindowFocusChanged, where the link kept
 * in SharePref and the methodCalled flag stop an unchanged link from being fetched again.
 */
package com.eltaza.quicksave.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaza.quicksave.R;
import com.eltaza.quicksave.activities.SplashScreen;
import com.eltaza.quicksave.adapters.HomeFragmentItemsAdapter;
import com.eltaza.quicksave.fragments.ViewModel.HomeFragmentViewModel;
import com.eltaza.quicksave.fragments.ViewModel.HomeFragmentViewModelFactory;
import com.eltaza.quicksave.models.InstaModelClass;
import com.eltaza.quicksave.others.CommonFunctions;
import com.eltaza.quicksave.others.NetworkUtil;
import com.eltaza.quicksave.others.SharePref;
import com.eltaza.quicksave.services.DownloadInstaItems;
import com.eltaza.quicksave.services.InstaClipboardManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements ViewTreeObserver.OnWindowFocusChangeListener {

    private static final String TAG = "HomeFragment";
    public static InterstitialAd mInterstitialAd;
    private HomeFragmentViewModel homeFragmentViewModel;
    private CardView innerCardView;
    private RecyclerView itemRecyclerView;
    private HomeFragmentItemsAdapter homeFragmentItemsAdapter;
    private TextView textViewFileCount, downloadedFileTextView;
    private ConstraintLayout downloadFileCardView, noLinkLayout, noInternetLayout, noDataLayout;
    private AdView adViewBanner;
    private ProgressBar downloadedFileProgressBar;
    private Button btnDownloadAll, btnTryAgain;
    /**
     * currentLik holds the latest clipboard text or a null result; previousLink holds the copy
     * read back from SharePref during the focus check.
     */
    private String currentLik, previousLink;
    private String isVideo;
    private String fileExtension;
    /**
     * Set true by CheckInternetAndUrl and cleared when a download finishes or the clipboard link
     * differs from the stored one; while true and the link is unchanged, onWindowFocusChanged
     * returns early.
     */
    private boolean methodCalled;
    private View view;
   /**
    * Size of the latest item list, used as the denominator of the counter the scroll listener
    * writes.
    */
   int fileCount ;
    /**
     * The latest non-empty list delivered by the view model, shared by both download click
     * handlers and showVisibilityOfButtons.
     */
    private List<InstaModelClass> arrayList;

    /**
     * count is the 1-based page shown in "n/total", and position is the 0-based adapter index used
     * for single downloads. A new link resets both to 0, and a new item list sets count to 1 and
     * position to 0.
     */
    int count = 1;
    int position = 0;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so it outlives
        // view recreation; the factory supplies the Context it is built with.
        homeFragmentViewModel = ViewModelProviders.of(this, new HomeFragmentViewModelFactory(getContext())).get(HomeFragmentViewModel.class);

        // Has to come before the observers and click listeners below, which all use the views it
        // binds; below Android Q it may also start a fetch right away.
        InitializeControls(view);

        //Notifies us when API called successfully or not
        homeFragmentViewModel.getRequestResponse().observe(getViewLifecycleOwner(), result ->
        {
            // "Success" only dismisses dialogs, because the items themselves arrive through
            // getDownloadedFileUrl; "privateAccount" shows the no-data layout and "UnSuccess"
            // shows the no-link layout with a toast. Any other string changes nothing.
            if (result.equals("Success")) {
                CommonFunctions.HideProgressDialog();
                if (CommonFunctions.privateDialogVisible) {
                    CommonFunctions.closePrivateDialog();
                }


            } else if (result.equals("privateAccount")) {
                CommonFunctions.HideProgressDialog();
                btnDownloadAll.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                noLinkLayout.setVisibility(View.GONE);
                innerCardView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else if (result.equals("UnSuccess")) {
                CommonFunctions.HideProgressDialog();
                noLinkLayout.setVisibility(View.VISIBLE);
                btnDownloadAll.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                innerCardView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Something went wrong on server side.", Toast.LENGTH_SHORT).show();
            }

        });



        //Observe the progress of file download to show download progress to the user.
        HomeFragmentViewModel.getDownloadedFileProgress().observe(getViewLifecycleOwner(), progress ->
        {
            // Progress arrives as text that must parse as an integer; "42" shows " Downloading 42
            // %..." and moves the bar to 42, but only on API 24 (N) and above, where the animated
            // setProgress overload exists.
            if (progress != null) {
                downloadedFileTextView.setVisibility(View.VISIBLE);
                downloadedFileTextView.setText(" Downloading " + progress + " %...");


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    downloadedFileProgressBar.setProgress(Integer.parseInt(progress),true);
                }
            }

        });

        //Use this observer object to get the data which is prepared and observe the Live Data.
        homeFragmentViewModel.getDownloadedFileUrl().observe(getViewLifecycleOwner(), instaModelClasses -> {
            // Empty lists are ignored, so the previous items and counter stay on screen.
            if (instaModelClasses.size() > 0) {
                fileCount=instaModelClasses.size();
                arrayList = instaModelClasses;
                // arrayList must be assigned first because showVisibilityOfButtons reads it; for 4
                // items this shows Download All and the counter reads "1/4".
                showVisibilityOfButtons();
                count = 1;
                position = 0;
                noDataLayout.setVisibility(View.GONE);
                noLinkLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                innerCardView.setVisibility(View.VISIBLE);
                // Scheduled before setItems so the layout caused by the new items runs the
                // animation.
                itemRecyclerView.scheduleLayoutAnimation();
                homeFragmentItemsAdapter.setItems(instaModelClasses);
                textViewFileCount.setText(String.valueOf(count) + "/" + instaModelClasses.size());


            }

        });


        //Observes the Instagram url user shared
        try {
            // A failure while registering this observer is logged to Crashlytics instead of
            // aborting onCreateView, so the observers and listeners below still get set up.
            InstaClipboardManger.getInstagramUrlLiveDate().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s)
                {
                    if (s != null)
                    {
                        // A new link sets both counters to 0; the item list observer then sets
                        // count to 1 once data arrives.
                        count = 0;
                        position = 0;
                        homeFragmentViewModel.getInstagramData(s);
                    }else
                    {
                        // A null link clears the item view and shows the no-link state.
                        noLinkLayout.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        innerCardView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        btnDownloadAll.setVisibility(View.GONE);
                    }
                }
            });
        }catch (Exception exception)
        {
            FirebaseCrashlytics.getInstance().log("getInstagramUrlLiveDate Exception :: "+exception.getMessage());
            FirebaseCrashlytics.getInstance().recordException(exception);
        }


        //Observe Downloaded Item Status Here to show toast or disable/enable downloadAll Button
        DownloadInstaItems.getDownloadedFile().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // "FileDownloaded" and "FileDownloadFailed" re-enable the download controls that
                // the click handlers disabled.
                if (s.contains("FileDownloaded"))
                {
                    // Clearing the flag lets the next window focus fetch the clipboard link again
                    // even when it has not changed.
                    methodCalled=false;
                    downloadedFileProgressBar.setVisibility(View.GONE);
                    //Helping user to prevent performing duplication operation
                    btnDownloadAll.setEnabled(true);
                    downloadFileCardView.setEnabled(true);

                    try {
                        // Mirrors HistoryFragment's own observer so its grid and count reflect the
                        // new file; it writes to HistoryFragment's static views and adapter, which
                        // that fragment's onCreateView assigns. The try only covers registering
                        // the observer, not later onChanged calls.
                        CommonFunctions.getSavedImagesAndVideos().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
                            @Override
                            public void onChanged(List<String> strings)
                            {
                                if (strings.size()>0)
                                {
                                    HistoryFragment.itemCountTextView.setVisibility(View.VISIBLE);
                                    HistoryFragment.textViewInfo.setVisibility(View.GONE);
                                    HistoryFragment.imageViewInfo.setVisibility(View.GONE);
                                    HistoryFragment.textViewSubInfo.setVisibility(View.GONE);
                                    HistoryFragment.itemCountTextView.setText("TOTAL ITEMS : " + strings.size());
                                    HistoryFragment.galleryItemsAdapter.setItems(strings);
                                }else
                                {
                                    HistoryFragment.textViewInfo.setVisibility(View.VISIBLE);
                                    HistoryFragment.textViewSubInfo.setVisibility(View.VISIBLE);
                                    HistoryFragment.imageViewInfo.setVisibility(View.VISIBLE);
                                    HistoryFragment.itemCountTextView.setVisibility(View.GONE);
                                    HistoryFragment.galleryItemsAdapter.setItems(strings);
                                }
                            }
                        });
                    }catch (Exception exception)
                    {
                        FirebaseCrashlytics.getInstance().log("Get Save Images & Videos Exception :: "+exception.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }

                } else if (s.equals("FileDownloadFailed"))
                {
                    downloadedFileProgressBar.setVisibility(View.GONE);
                    btnDownloadAll.setEnabled(true);
                    downloadFileCardView.setEnabled(true);
                }

            }
        });


        //It performs single click download
        downloadFileCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both handlers check connectivity first and only show a toast when offline,
                // leaving the controls enabled.
                if (NetworkUtil.haveNetworkConnection(getContext())) {
                    if (arrayList.size() > 0) {
                        count--;
                        if (count < 0) {
                            count = 0;
                        }

                        //Helping user to prevent performing duplication operation
                        btnDownloadAll.setEnabled(false);
                        downloadFileCardView.setEnabled(false);

                        // position is the first visible item after the last idle scroll, which is
                        // the page snapped into view, or 0 after a new list, so the shown item is
                        // the one downloaded.
                        InstaModelClass imc = arrayList.get(position);
                        String status = HomeFragmentViewModel.CheckDuplicateFile((ArrayList<InstaModelClass>) arrayList,position);
                        if (status.equals("fileExist")) {
                            Toast.makeText(getContext(), "File Already Downloaded", Toast.LENGTH_SHORT).show();
                            //Helping user to prevent performing download action again when it exist,because when it exist
                            // method will not ge called as it check the status.
                            btnDownloadAll.setEnabled(true);
                            downloadFileCardView.setEnabled(true);
                        } else if (status.equals("notExist")) {
                            // The controls stay disabled until the download status observer
                            // reports "FileDownloaded" or "FileDownloadFailed".
                            downloadedFileProgressBar.setVisibility(View.VISIBLE);
                            downloadedFileTextView.setVisibility(View.VISIBLE);
                            DownloadInstaItems.downloadCurrentFile(imc, isVideo, fileExtension);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //It downloads all items
        btnDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.haveNetworkConnection(getContext())) {
                    // Disabled before the loop; DownloadItems re-enables them at once whenever it
                    // meets an item that already exists.
                    btnDownloadAll.setEnabled(false);
                    downloadFileCardView.setEnabled(false);
                    DownloadItems((ArrayList<InstaModelClass>) arrayList);

                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //It check for user shared link if it exist or it not download them
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the clipboard and runs the full check on every Android version,
                // regardless of methodCalled.
                currentLik = CommonFunctions.GetClipBoard(getContext());
                CheckInternetAndUrl();
            }
        });


        itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {

                    // Read only when scrolling stops, after the PagerSnapHelper has settled on a
                    // page; if index 2 of 5 is first visible, position becomes 2 and the counter
                    // reads "3/5".
                    if(newState==RecyclerView.SCROLL_STATE_IDLE) {

                                position=((LinearLayoutManager)(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                                Log.d(TAG, "onScrollStateChanged: "+position);

                        count= ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        count +=1;

                        textViewFileCount.setText(String.valueOf(count)+"/"+ fileCount);

                        Log.v(TAG,String.valueOf(count));
                    }

                }catch (Exception exception)
                {
                }

            }
        });
        return view;
    }


    private void InitializeControls(View view) {

        //Initialize
        InitializeAds(view);
        innerCardView = view.findViewById(R.id.innerCardView);
        downloadFileCardView = view.findViewById(R.id.downloadFileCardView);
        textViewFileCount = view.findViewById(R.id.textViewFileCount);
        downloadedFileTextView = view.findViewById(R.id.downloadedFileTextView);
        itemRecyclerView = view.findViewById(R.id.itemRecyclerView);
        downloadedFileProgressBar = view.findViewById(R.id.downloadedFileProgressBar);
        btnDownloadAll = view.findViewById(R.id.btnDownloadAll);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        noLinkLayout = view.findViewById(R.id.noLinkLayout);
        noInternetLayout = view.findViewById(R.id.noInternetLayout);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        homeFragmentItemsAdapter = new HomeFragmentItemsAdapter(getContext());


        // The snap helper with a horizontal LinearLayoutManager makes each swipe land on a single
        // item, and the scroll listener casts to LinearLayoutManager for that reason.
        new PagerSnapHelper().attachToRecyclerView(itemRecyclerView);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        itemRecyclerView.scheduleLayoutAnimation();
        itemRecyclerView.setAdapter(homeFragmentItemsAdapter);

        // From Android 10 (Q) only the app with window focus may read the clipboard, so there the
        // read waits for onWindowFocusChanged; below Q it happens here unless
        // SplashScreen.isFirebaseIntent is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if(!SplashScreen.isFirebaseIntent) {
                currentLik = CommonFunctions.GetClipBoard(getContext());
                CheckInternetAndUrl();
            }

        }


        //Observe focus changes and get clipboard link
        view.getViewTreeObserver().addOnWindowFocusChangeListener(this);


    }


    private void InitializeAds(View view) {

        //Load Banner Ads
        adViewBanner = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBanner.loadAd(adRequest);

    }

    /**
     * Checks each item in order: existing files show a toast and re-enable both controls, and the
     * rest start downloads. For 3 items where only index 1 exists, downloads start for 0 and 2 and
     * the controls are enabled again after index 1.
     */
    private void DownloadItems(ArrayList<InstaModelClass> list) {

        for (int i = 0; i < list.size(); i++) {
            String status = HomeFragmentViewModel.CheckDuplicateFile(list, i);
            if (status.equals("fileExist")) {
                Toast.makeText(getContext(), "File Already Downloaded", Toast.LENGTH_SHORT).show();
                btnDownloadAll.setEnabled(true);
                downloadFileCardView.setEnabled(true);
            } else if (status.equals("notExist")) {
                downloadedFileProgressBar.setVisibility(View.VISIBLE);
                downloadedFileTextView.setVisibility(View.VISIBLE);
                DownloadInstaItems.downloadCurrentFile(list.get(i), isVideo, fileExtension);
            }
        }
    }

    /**
     * Sets methodCalled before any check, so it is true even when offline or when there is no
     * link.
     */
    private void CheckInternetAndUrl() {

        // With a network and a link it fetches; with a network but no link it shows the no-link
        // state; offline it shows the no-internet state.
        methodCalled=true;
        if (NetworkUtil.haveNetworkConnection(getContext())) {
            if (currentLik != null) {
                homeFragmentViewModel.getInstagramData(currentLik);
            } else {
                noLinkLayout.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                innerCardView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                btnDownloadAll.setVisibility(View.GONE);
            }
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            innerCardView.setVisibility(View.GONE);
            noLinkLayout.setVisibility(View.GONE);
        }

    }

    private void showVisibilityOfButtons() {
        // Download All is offered only for more than one item; a single item is downloaded through
        // the card.
        if (arrayList.size() > 1) {
            btnDownloadAll.setVisibility(View.VISIBLE);
        } else {
            btnDownloadAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the download receiver with the current Context on every resume.
        DownloadInstaItems.registerDownloadMangerReceiver(getContext());
        // Storing the current link here makes the focus check after resuming treat that link as
        // already handled; onPause clears it back to null.
        SharePref.getInstance(getContext()).setPreviousLink(currentLik);


        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        SharePref.getInstance(getContext()).setPreviousLink(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        Log.d(TAG, "onDestroyView: ");
    }

    /**
     * On Q and above, the link stored in SharePref is compared with the clipboard. Stored "A" with
     * clipboard "B" fetches B and stores it. Stored "A" with clipboard "A" returns early if
     * methodCalled is set and does nothing otherwise. A null stored link stores the clipboard text
     * and fetches it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {

            Log.d(TAG, "onWindowFocusChanged: Called");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                previousLink = SharePref.getInstance(getContext()).getPreviousLink();
                currentLik = CommonFunctions.GetClipBoard(getContext());

                if (previousLink == null || !previousLink.equals(currentLik))
                {
                    methodCalled=false;
                }


                if(methodCalled)
                {
                    return;
                }else
                {
                    if (previousLink == null) {
                        SharePref.getInstance(getContext()).setPreviousLink(currentLik);
                        CheckInternetAndUrl();
                    } else {
                        if (!previousLink.equals(currentLik)) {
                            CheckInternetAndUrl();
                            SharePref.getInstance(getContext()).setPreviousLink(currentLik);
                        }

                    }
                }
            }
        }
    }
}
