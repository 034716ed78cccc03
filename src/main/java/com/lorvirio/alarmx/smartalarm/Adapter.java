/*
 * Binds a list of Article objects to rows inflated from R.layout.item in a RecyclerView. Each
 * MyViewHolder looks up its row views once when it is created and passes row taps to the adapter's
 * OnItemClickListener. onBindViewHolder starts a Glide image load for the article picture, hides
 * the row's progress bar when that load ends either way, and fills the text views from the article
 * and the Utils formatters. The listener is copied into each holder when the holder is built, so
 * setOnItemClickListener must be called before the RecyclerView creates its rows.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.alarmx.smartalarm.models.Article;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so later
     * changes show only after the adapter is notified.
     */
    public List<Article> articles;
    /**
     * Handed to every holder in onCreateViewHolder; holders built earlier keep the listener they
     * were given.
     */
    public OnItemClickListener onItemClickListener;

    public Adapter(List<Article> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView,descView,authorView,publishedAtView,sourceView, timeView;
        public ImageView imageView;
        public ProgressBar progressBar;
        public OnItemClickListener itemClickListener;

        public MyViewHolder(@NonNull View itemView , final OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            authorView = itemView.findViewById(R.id.author);
            publishedAtView = itemView.findViewById(R.id.publishedAt);
            sourceView = itemView.findViewById(R.id.source);
            timeView = itemView.findViewById(R.id.time);
            imageView = itemView.findViewById(R.id.img);
            progressBar = itemView.findViewById(R.id.prograss_load_photo);

            this.itemClickListener = onItemClickListener;


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the holder's current place in the adapter, which can differ
            // from the position it was bound with once items move.
            itemClickListener.onItemClick(v,getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item,parent,false);
        return new MyViewHolder(view,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final Article article = articles.get(position);

        // Placeholder and error each get a random color drawable from Utils; ALL caches both the
        // fetched and the center-cropped image on disk.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(Utils.getRandomDrawbleColor());
        requestOptions.error(Utils.getRandomDrawbleColor());
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();

        Glide.with(context)
                .load(article.getUrlToImage())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false tells Glide the failure is not handled here, so it still
                        // puts the error drawable into the image view.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide set the image itself and run the cross-fade
                        // below.
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);
        holder.titleView.setText(article.getTitle());
        holder.descView.setText(article.getDescription());
        holder.sourceView.setText(article.getSource().getName());
        // The bullet with spaces separates this relative time from the source name shown before
        // it.
        holder.timeView.setText(" \u2022 "+ Utils.DateToTimeFormat(article.getPublishedAt()));
        holder.publishedAtView.setText(Utils.DateFormat(article.getPublishedAt()));
        holder.authorView.setText(article.getAuthor());

    }
}
