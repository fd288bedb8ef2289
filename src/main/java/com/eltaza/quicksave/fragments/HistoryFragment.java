/*
 * Shows the saved images and videos in a grid, with a total count or an empty-state message, plus
 * a banner ad and an interstitial ad. onCreateView inflates the layout and InitializeControls
 * binds the views, the grid and the ads. Then an observer on
 * CommonFunctions.getSavedImagesAndVideos() switches between the count label and the empty-state
 * views and passes the list to the adapter. The info views and the adapter are static, so
 * HomeFragment writes to the same widgets after a download. They hold whatever this fragment's
 * latest onCreateView assigned, and stay null until it first runs.
 */
package com.eltaza.quicksave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaza.quicksave.R;
import com.eltaza.quicksave.adapters.GalleryItemsAdapter;
import com.eltaza.quicksave.others.AdMobController;
import com.eltaza.quicksave.others.CommonFunctions;
import com.eltaza.quicksave.others.RecyclerViewItemDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class HistoryFragment extends Fragment
{

    /**
     * Static so another fragment's observer can update these widgets directly; each new view
     * inflation overwrites them.
     */
    public static TextView itemCountTextView, textViewInfo, textViewSubInfo;
    public static ImageView imageViewInfo;
    private RecyclerView galleryItemRecyclerView;
    private View view;
    /**
     * Replaced with a new adapter on every InitializeControls call, so outside callers always
     * reach the adapter of the newest grid.
     */
    public static GalleryItemsAdapter galleryItemsAdapter;
    private InterstitialAd interstitialAd;
    private AdView adViewBanner;

    public HistoryFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        // Must run before the observer below is registered, because onChanged uses the views and
        // adapter assigned there.
        InitializeControls(view);

        // The view's lifecycle owns this observer, so it goes with the view it writes to.
        CommonFunctions.getSavedImagesAndVideos().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings)
            {
                // A non-empty list shows the count and hides the empty-state views. An empty list
                // shows the empty state and empties the adapter.
                if (strings.size()>0)
                {
                    itemCountTextView.setVisibility(View.VISIBLE);
                    textViewInfo.setVisibility(View.GONE);
                    imageViewInfo.setVisibility(View.GONE);
                    textViewSubInfo.setVisibility(View.GONE);
                    // For a list of 3 paths the label reads "TOTAL ITEMS : 3".
                    itemCountTextView.setText("TOTAL ITEMS : " + strings.size());
                    galleryItemsAdapter.setItems(strings);
                }else
                {
                    textViewInfo.setVisibility(View.VISIBLE);
                    textViewSubInfo.setVisibility(View.VISIBLE);
                    imageViewInfo.setVisibility(View.VISIBLE);
                    itemCountTextView.setVisibility(View.GONE);
                    galleryItemsAdapter.setItems(strings);
                }
            }
        });

        return view;
    }

    private void InitializeControls(View view)
    {
        galleryItemRecyclerView = view.findViewById(R.id.itemRecyclerView);
        itemCountTextView = view.findViewById(R.id.itemCountTextView);
        textViewInfo = view.findViewById(R.id.textViewInfo);
        textViewSubInfo = view.findViewById(R.id.textViewSubInfo);
        imageViewInfo = view.findViewById(R.id.imageView7);

        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        int spanCount = CommonFunctions.calculateNoOfColumns(getContext(),130);

        // The same spanCount drives both the item decoration and the GridLayoutManager, so the
        // spacing is laid out for the actual number of columns.
        galleryItemRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(spanCount,spacing,true,0));
        galleryItemsAdapter = new GalleryItemsAdapter(getContext());

        galleryItemRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        galleryItemRecyclerView.setAdapter(galleryItemsAdapter);

        //Load Banner Ads
        adViewBanner = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBanner.loadAd(adRequest);

        //Interstitial Ads
        AdMobController.initializeInterstitialAd(getContext());
        // Order matters: the getter returns the ad that initializeInterstitialAd just set up, and
        // the listener goes onto that instance; on close AdMobController.loadAd is called so
        // another ad can load.
        interstitialAd = AdMobController.getCurrentInterstitialAd();
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                AdMobController.loadAd();
            }
        });
    }

    /**
     * Only calls through to the superclass; the grid is refreshed by the LiveData observer, not
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
