/*
 * Shows a list of search terms as tappable text rows. Tapping a row opens GIFListActivity with
 * type "search" and that term as searchText. The adapter reads termList directly, so the row count
 * and text follow whatever the passed list holds at bind time.
 */
package com.galmevo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.GIFListActivity;
import com.galmevo.gifforwhatsapp.R;

import java.util.List;

public class HourlyTrendingGIFRecyAdapter extends RecyclerView.Adapter<HourlyTrendingGIFRecyAdapter.MyViewHolder> {
    Context context;
    List<String> termList;

    public HourlyTrendingGIFRecyAdapter(Context context, List<String> termList) {
        this.context = context;
        this.termList = termList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_trending_gif_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The empty-string prefix turns a null term into the text "null" instead of failing.
        holder.trendingTextView.setText("" + termList.get(position));

        holder.trendingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GIFListActivity.class);
                intent.putExtra("type", "search");
                // Reads the term again through the position captured at bind time, not through the
                // holder.
                intent.putExtra("searchText", termList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return termList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView trendingTextView;

        public MyViewHolder(View view) {
            super(view);

            trendingTextView = view.findViewById(R.id.trendingTextView);
        }
    }
}
