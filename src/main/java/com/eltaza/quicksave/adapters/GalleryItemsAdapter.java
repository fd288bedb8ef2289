/*
 * Lists saved media file paths in a RecyclerView as thumbnails, and marks ".mp4" entries with a
 * play badge. A tap on a row opens ItemViewerActivity with the path under "itemUrl", and the row's
 * menu button offers delete and share. Deleting removes the file from disk, sends a media
 * broadcast for the path and drops it from itemList. It then updates HistoryFragment's static
 * count and empty-state views directly, so those views must exist when a delete happens. setItems
 * has to be called before rows bind; until then getItemCount reports zero.
 */
package com.eltaza.quicksave.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltaza.quicksave.R;
import com.eltaza.quicksave.activities.ItemViewerActivity;
import com.eltaza.quicksave.fragments.HistoryFragment;
import com.eltaza.quicksave.others.AppConstants;

import java.io.File;
import java.util.List;

public class GalleryItemsAdapter extends RecyclerView.Adapter<GalleryItemsAdapter.HeroViewHolder> {

    public static final String TAG = "GalleryItemsAdapter";


    Context mCtx;
    /**
     * Paths of files on disk. The list object passed to setItems is kept as is, so deletes below
     * change the caller's list in place.
     */
    List<String> itemList;


    public GalleryItemsAdapter(Context ctx) {
        mCtx = ctx;
    }

    // here, we pass the list of file paths to our adapter
    public void setItems(List<String> items) {
        itemList = items;

        //this allows us fine grained control on our recyclerview data set
        //here we calculate what is the change in our List and accordingly we update our adapter
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GalleryAdapterDiffCallBack(itemList, items));
        diffResult.dispatchUpdatesTo(this);
        notifyDataSetChanged();
    }


    /*
     * This method inflates our item layout
     * we use the layoutinflator class to inflate our custom layout
     * */
    @Override
    public HeroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.gallery_item_layout, parent, false);
        //inflating and returning our view holder
        return new HeroViewHolder(view);

    }

    private void DeleteFile(int position) {

        File file = new File(itemList.get(position));

        // A missing file is not treated as an error: its entry is still removed from the list
        // below.
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + itemList.get(position));
            } else {
                System.out.println("file not Deleted :" + itemList.get(position));
            }
        }
        // This must run before itemList.remove, because it reads the path at this position to
        // build the broadcast URI.
        callBroadCast(position);
        itemList.remove(position);
        notifyDataSetChanged();

        // A non-empty list shows the count and hides the empty-state text and image. When the last
        // item goes, the reverse happens.
        if (itemList.size() > 0) {
            HistoryFragment.itemCountTextView.setVisibility(View.VISIBLE);
            HistoryFragment.textViewInfo.setVisibility(View.GONE);
            HistoryFragment.imageViewInfo.setVisibility(View.GONE);
            HistoryFragment.textViewSubInfo.setVisibility(View.GONE);

            // For example, deleting one of 5 items leaves 4, so the label reads "TOTAL ITEMS : 4".
            HistoryFragment.itemCountTextView.setText("TOTAL ITEMS : " + itemList.size());
        } else {
            HistoryFragment.itemCountTextView.setVisibility(View.GONE);
            HistoryFragment.textViewInfo.setVisibility(View.VISIBLE);
            HistoryFragment.textViewSubInfo.setVisibility(View.VISIBLE);
            HistoryFragment.imageViewInfo.setVisibility(View.VISIBLE);
        }
    }


    //this method is binding the data on the list
    @Override
    public void onBindViewHolder(HeroViewHolder holder, final int position) {

        // The ".mp4" check comes first, so a path containing both substrings is treated as video.
        // A path with neither gets no image loaded.
        if (itemList.get(position).contains(".mp4")) {
            holder.playCardView.setVisibility(View.VISIBLE);
            // Glide is given the video file path as well, so the thumbnail comes from the video
            // itself, and the play badge marks the row.
            Glide.with(mCtx).load(itemList.get(position)).into(holder.imageView);
        } else if (itemList.get(position).contains(".jpg")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.playCardView.setVisibility(View.GONE);
            Glide.with(mCtx).load(itemList.get(position)).into(holder.imageView);


        }


        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is anchored to the button that was tapped and built from
                // R.menu.options_menu.
                PopupMenu popup = new PopupMenu(mCtx, holder.btnDelete);
                //inflate the menu
                popup.getMenuInflater().inflate(R.menu.options_menu, popup.getMenu());
                //handle menu item click
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // position is the one captured when this row was bound, and both actions
                        // index itemList with it.
                        switch (item.getItemId()) {
                            case R.id.deleteItem:
                                //handle delete
                                DeleteFile(position);

                                break;
                            case R.id.shareItem:
                                //handle share
                                ShareFile(position);
                                break;

                        }
                        // Returning false reports the click as not consumed by this listener.
                        return false;
                    }
                });
                //showing the menu
                popup.show();

            }
        });
    }


    //this method is giving the size of the list
    @Override
    public int getItemCount() {

        // A null list means setItems has not been called yet. Reporting zero keeps RecyclerView
        // from binding any rows.
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    public void callBroadCast(int position) {

        // From API 19 on, the media scanner is asked to rescan this one file URI. Older versions
        // get ACTION_MEDIA_MOUNTED with the path parsed as a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(itemList.get(position)));
            mediaScanIntent.setData(contentUri);
            mCtx.sendBroadcast(mediaScanIntent);
        } else {
            mCtx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(itemList.get(position))));
        }
    }

    private void ShareFile(int position) {
        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared for the app. The result is a content URI rather than a file path.
        Uri imageUri = FileProvider.getUriForFile(mCtx, mCtx.getPackageName() + ".fileprovider", new File(itemList.get(position)));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType(itemList.get(position).contains(AppConstants.FILE_VIDEO) ? "video/*" : "image/*");
        // This grants the app picked in the chooser read access to the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mCtx.startActivity(Intent.createChooser(shareIntent, "Share images to.."));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

    class HeroViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, btnDelete, play_button;
        CardView playCardView;

        //our viewholder constructor
        public HeroViewHolder(View itemView) {
            super(itemView);
            //binding our views
            imageView = itemView.findViewById(R.id.imageView);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            play_button = itemView.findViewById(R.id.play_button);
            playCardView = itemView.findViewById(R.id.playCardView);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the path opened matches the row's
                    // current place in the layout.
                    int position = getLayoutPosition();

                    Intent intent = new Intent(mCtx, ItemViewerActivity.class);
                    Bundle bundle = new Bundle();
                    // ItemViewerActivity reads this same "itemUrl" key and chooses between video
                    // and image by the extension in the path.
                    bundle.putString("itemUrl", itemList.get(position));

                    intent.putExtras(bundle);
                    mCtx.startActivity(intent);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed, so nothing happens here on
                    // a long click.
                    return false;
                }
            });
        }
    }


}
