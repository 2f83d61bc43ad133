/*
 * Shows tag entries as an animated GIF preview with the tag name beneath it. Tapping the image
 * opens GIFListActivity with type "tag" and the entry's search term. Glide loads each image as a
 * GIF and shows a placeholder icon until it arrives.
 */
package com.galmevo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmevo.GIFListActivity;
import com.galmevo.Model.Tags;
import com.galmevo.gifforwhatsapp.R;

import java.util.List;

public class TagsGIFRecyAdapter extends RecyclerView.Adapter<TagsGIFRecyAdapter.MyViewHolder> {
    Context context;
    List<Tags> gifList;


    public TagsGIFRecyAdapter(Context context, List<Tags> gifList) {
        this.context = context;
        this.gifList = gifList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_gif_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Tags item = gifList.get(position);
        // asGif() makes Glide decode the image as an animated GIF. DiskCacheStrategy.SOURCE keeps
        // the downloaded original on disk, so binding the same row again does not need to refetch
        // it.
        Glide.with(context).load(item.getImage()).asGif().placeholder(R.drawable.defaulticon).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.gifImage);
        // A null name is shown as the text "null", because the empty-string prefix forces string
        // conversion.
        holder.trendingTextView.setText("" + item.getName());
        // Only the image reacts to taps; the name text has no listener.
        holder.gifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GIFListActivity.class);
                intent.putExtra("type", "tag");
                // The entry's search term, not its displayed name, is what the next screen
                // receives.
                intent.putExtra("searchText", gifList.get(position).getSearchterm());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gifImage;
        TextView trendingTextView;

        public MyViewHolder(View view) {
            super(view);
            // Both IDs must exist in tags_gif_row, or the fields stay null and binding fails.
            gifImage = view.findViewById(R.id.gifImageSearch);
            trendingTextView = view.findViewById(R.id.trendingTextView);
        }
    }
}
