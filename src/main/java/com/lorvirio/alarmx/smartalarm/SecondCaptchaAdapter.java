/*
 * Feeds a GridView with image cells from the captcha layout and toggles a check mark on each tap.
 * Drawables are resolved by name from the static imageIds. A picked tile's name is taken from
 * SecondPuzzleActivity.imageRandomOnScreen at the tapped position, so both lists must order tiles
 * alike. Each cell keeps its two views in a ViewHolder stored as its tag.
 */
package com.lorvirio.alarmx.smartalarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter for picking images. A selection is recorded both in selectedPositions and in
 * SecondPuzzleActivity.selectedImage, appended in the same order so that one index removes from
 * both.
 */
public class SecondCaptchaAdapter extends BaseAdapter {

    public final Activity activity;
    /**
     * These static fields are shared by all instances, and each new adapter replaces them.
     */
    public static ArrayList<ImageModel> imageIds;
    /**
     * Holds boxed Integer positions in tap order. The list belongs to one adapter instance, so a
     * new adapter starts with no picks, while SecondPuzzleActivity.selectedImage is not cleared
     * here.
     */
    public final ArrayList selectedPositions;
    public static  TextView image_id;
    public static String text;

    public SecondCaptchaAdapter(Context context, ArrayList<ImageModel> imageIds, String text) {
        // The cast requires an Activity, because getView inflates through its LayoutInflater and
        // resources; any other Context type throws ClassCastException.
        this.activity = (Activity) context;
        SecondCaptchaAdapter.imageIds = imageIds;
        SecondCaptchaAdapter.text = text;
        this.selectedPositions = new ArrayList();

    }



    @Override
    public int getCount() {

        // A null list yields zero items.
        return imageIds != null ? imageIds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {


        // The image, its check mark and its listener are bound on every call, since a reused view
        // may have shown another position.
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes are not applied; the lint
            // check for this is suppressed on the method.
            convertView = activity.getLayoutInflater().inflate(R.layout.captcha, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.img4);
            holder.checkView = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }
             else {
             holder = (ViewHolder) convertView.getTag();


        }

            // The drawable is looked up by its name at runtime. getIdentifier returns 0 when no
            // drawable has that name.
            int resId = activity.getResources().getIdentifier(imageIds.get(position).getImage_value(), "drawable", activity.getPackageName());

            holder.imageView.setImageResource(resId);
            holder.checkView.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf boxes position to an Integer and matches by value. remove(int) then
                    // removes by index, not by value.
                    int index = selectedPositions.indexOf(position);
                    // Example: taps on positions 4 and then 1 give selectedPositions [4, 1]. A
                    // third tap on 4 finds index 0, so removing index 0 leaves both lists holding
                    // only position 1's entry.
                    if (index > -1) {
                        selectedPositions.remove(index);
                        holder.checkView.setVisibility(View.GONE);
                        // Removes the same index from selectedImage, which relies on both lists
                        // having been appended in step.
                        SecondPuzzleActivity.selectedImage.remove(index);
                    } else {
                        selectedPositions.add(position);
                        holder.checkView.setVisibility(View.VISIBLE);
                        // The name comes from the activity's imageRandomOnScreen, while the
                        // drawable came from imageIds, so a mismatch in their order would pick a
                        // tile other than the one shown.
                        String selectedimage = SecondPuzzleActivity.imageRandomOnScreen.get(position).getImage_name();
                        SecondPuzzleActivity.selectedImage.add(new ImageModel(selectedimage));
                    }
                }
            });

                return convertView;
    }

    /**
     * Stored as the cell's tag so that a recycled cell skips the findViewById lookups.
     */
    static class ViewHolder {
         public ImageView imageView;
         public ImageView checkView;
    }
}
