/*
 * Lists saved voice recordings and plays one at a time through a single shared MediaPlayer. A tap
 * on a row's play icon reaches ViewHolder.onClick, which either pauses or resumes the current
 * player or releases it and starts a new one for the tapped row through startMediaPlayer.
 * playingPosition and playingHolder record which row owns the player. onBindViewHolder and the
 * delete dialog read and adjust them so the icon follows that row as rows are rebound or removed.
 * playingPosition is -1 whenever no recording is loaded.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecyclerViewRecordingAdapter extends RecyclerView.Adapter<RecyclerViewRecordingAdapter.ViewHolder>
        implements Handler.Callback {

    /**
     * The caller's own list is held, not a copy, so rows removed by the delete dialog also
     * disappear from the caller's list.
     */
    public ArrayList<AudioModel> recyclerViewItems;
    public RecyclerView recyclerView;
    /**
     * Adapter index of the row whose recording is loaded in mediaPlayer, or -1 when none is.
     */
    public int playingPosition;

    public Context context;
    /**
     * Holder last bound at playingPosition; its icon is the one updatePlayingView changes.
     */
    public ViewHolder playingHolder;

    public MediaPlayer mediaPlayer;

    public boolean flag = false;

    public RecyclerViewRecordingAdapter(ArrayList<AudioModel> recyclerViewItems, RecyclerView recyclerView, Activity context) {
        this.recyclerViewItems = recyclerViewItems;
        this.recyclerView = recyclerView;
        playingPosition = -1;
        this.context = context;
    }


    /**
     * Resets the owning row's icon before dropping the player, then clears playingPosition so no
     * bound row is treated as playing; mediaPlayer must be non-null when this runs.
     */
    private void releaseMediaPlayer() {
        if (playingHolder != null) {
            updateNonPlayingView(playingHolder);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }

    /**
     * A new MediaPlayer is built for every start. prepare() is synchronous, so start() can follow
     * it directly. A recording that can't be opened releases the player, so no row plays.
     */
    private void startMediaPlayer(String uri) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlayer();
        }
    }

    /**
     * The idle icon is the pause drawable; updatePlayingView shows the play drawable only while
     * the player is running.
     */
    private void updateNonPlayingView(ViewHolder holder) {
        holder.playPauseView.setImageResource(R.drawable.pause);
    }

    /**
     * Reads the live player state, so it has to run after start() or pause() to show the new
     * state; once the player is released it does nothing.
     */
    private void updatePlayingView() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playingHolder.playPauseView.setImageResource(R.drawable.play);
            } else {
                playingHolder.playPauseView.setImageResource(R.drawable.pause);
            }
        }
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled holder is matched back to the playing row here, so playingHolder is refreshed
        // on every bind of that position.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }

        holder.titleView.setText(recyclerViewItems.get(position).getaName());

        // Replaces the listener the ViewHolder set on this icon in its constructor, so a tap on
        // delete opens this dialog instead of toggling playback. position is captured at bind
        // time, which is why the full rebind after each removal is needed.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog myQuittingDialogBox = new AlertDialog.Builder(context).create();
                myQuittingDialogBox.setMessage("Do you want to delete this item??");
                myQuittingDialogBox.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The file is deleted before the list entry is removed, and the result of
                        // delete() is not checked.
                        File fdelete = new File(recyclerViewItems.get(position).getaPath());
                        fdelete.delete();
                        // The playing recording stops with its row; a row removed above it moves
                        // it up by one.
                        if (position == playingPosition) {
                            releaseMediaPlayer();
                        } else if (position < playingPosition) {
                            // Example: with row 3 playing, deleting row 1 leaves the same
                            // recording at index 2.
                            playingPosition--;
                        }
                        recyclerViewItems.remove(position);
                        recyclerView.getAdapter().notifyItemRemoved(position);
                        // Rebinds every remaining row so each delete listener captures its new
                        // position; without this, a later delete would use a stale index.
                        recyclerView.getAdapter().notifyItemRangeChanged(0, getItemCount());
                        updateNonPlayingView(holder);

                    }
                });
                myQuittingDialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });

                myQuittingDialogBox.show();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_main_recording, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // When the recycled row's position is the playing one, playingHolder's icon is reset to
        // idle; playback itself keeps running.
        if (mediaPlayer != null && playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public Button pause, play;
        public ImageView playPauseView;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            playPauseView = itemView.findViewById(R.id.ivPlayPause);
            deleteView = itemView.findViewById(R.id.deleterecording);

            deleteView.setOnClickListener(this);
            playPauseView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // a row on its way out has no position
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (getAdapterPosition() == playingPosition) {
                // A matching playingPosition implies a loaded player, because every path that
                // drops the player also resets playingPosition to -1.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }

            } else {
                // Set before startMediaPlayer because a failed start calls releaseMediaPlayer,
                // which puts this back to -1 and resets this row's icon.
                playingPosition = getAdapterPosition();
                if (mediaPlayer != null) {
                    if (playingHolder != null) {
                        updateNonPlayingView(playingHolder);
                    }
                    // The field is not cleared here; startMediaPlayer overwrites it with a new
                    // player right after.
                    mediaPlayer.release();
                }
                playingHolder = this;
                startMediaPlayer(recyclerViewItems.get(playingPosition).getaPath());
            }
            // Runs after play or pause so the icon shows the player's new state; after a failed
            // start the player is null and the icon is left as is.
            updatePlayingView();
        }
    }
}
