package com.eltaza.quicksave.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltaza.quicksave.R;
import com.eltaza.quicksave.fragments.ViewModel.HomeFragmentViewModel;
import com.eltaza.quicksave.models.InstaModelClass;

import java.util.List;

/**
 * Shows one thumbnail per InstaModelClass, loaded from its display URL.
 */
public class HomeFragmentItemsAdapter extends RecyclerView.Adapter<HomeFragmentItemsAdapter
        .HeroViewHolder> {


    //a list to store all the items
    List<InstaModelClass> itemList;
    private HomeFragmentViewModel homeFragmentViewModel;

    //getting the context with constructor
    Context mCtx;

    public HomeFragmentItemsAdapter(Context ctx) {
        mCtx = ctx;
        homeFragmentViewModel = new HomeFragmentViewModel(ctx);
    }

    // here, we pass the list of items to our adapter
    public void setItems(List<InstaModelClass> items) {
        // The caller's list is kept by reference and every row is rebound. Changes the caller
        // later makes to that list appear only after another notify.
        itemList = items;
        notifyDataSetChanged();
    }


    /*
     * This method inflates our item layout
     * we use the layoutinflator class to inflate our custom layout
     * */
    @Override
    public HeroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.download_item_layout, parent, false);
        //inflating and returning our view holder
        return new HeroViewHolder(view);
    }


    //this method is binding the data on the list
    @Override
    public void onBindViewHolder(HeroViewHolder holder, final int position) {

        String urlLink = itemList.get(position).getDisplay_url();
        // Glide loads the URL asynchronously and is tied to the lifecycle of mCtx. A null or empty
        // URL leaves the image without a picture.
        Glide.with(mCtx).load(urlLink).into(holder.downloadedFileIv);

    }


    //this method is giving the size of the list
    @Override
    public int getItemCount() {

        // Before setItems is called, itemList is null and the list shows zero rows instead of
        // throwing.
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so holders are never recycled across rows. Each
        // row inflates its own layout.
        return position;
    }

    class HeroViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadedFileIv;

        //our viewholder constructor
        public HeroViewHolder(View itemView) {
            super(itemView);
            //binding our views
            downloadedFileIv = itemView.findViewById(R.id.downloadedFileIv);
        }
    }

}
