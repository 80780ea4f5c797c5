/*
 * Fills a grid with images whose drawable resource ids come from an array given at construction,
 * one cell per entry, each loaded with Glide. A tap on a cell's image sends that cell's current
 * adapter position to NewSelectedImageActivity.adapterclick, so the activity passed in must be of
 * that type.
 */
package com.dralelor.pipcamera_photoeditor.newimage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dralelor.pipcamera_photoeditor.R;

public class RecycleGridAdapter extends RecyclerView.Adapter<RecycleGridAdapter.CustomViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Item count is this array's length, and position n shows iconImages[n].
     */
    private Integer[] iconImages;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private Activity mActivity;

    public RecycleGridAdapter(Activity activity, Integer[] iconImages){
        this.iconImages=iconImages;
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);

    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_default_images,null);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, int position) {
        // Glide loads the resource id for this position into the recycled ImageView, replacing
        // whatever image it showed before.
        Glide.with(customViewHolder.mImageView.getContext()).load(iconImages[position]).into(customViewHolder.mImageView);
        // Set on every bind, replacing the empty listener installed in the holder constructor.
        customViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewSelectedImageActivity) mActivity).adapterclick(customViewHolder.getAdapterPosition());

            }
        });

    }

    @Override
    public int getItemCount() {
        return iconImages.length;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        LinearLayout mLinearLayoutMain;
        public CustomViewHolder(View itemView) {
            super(itemView);


            mLinearLayoutMain = itemView.findViewById(R.id.layout_child);
            mImageView = itemView.findViewById(R.id.grid_list_imageview_item);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

}
