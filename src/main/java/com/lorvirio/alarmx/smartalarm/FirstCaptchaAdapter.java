/*
 * Shows a set of captcha images and tracks which ones the user has tapped. getView inflates or
 * reuses a row, loads the drawable named by the model's image value and shows a check mark on
 * selected positions. Each tap toggles the position in selectedPositions and, in the same order,
 * adds or removes that image's name in FirstPuzzleActivity.selectedImage, so the two lists stay
 * parallel. The image list and text are static, so each new adapter replaces them for all
 * instances.
 */
package com.lorvirio.alarmx.smartalarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FirstCaptchaAdapter extends BaseAdapter 
{
    public final Activity activity;
    public static ArrayList<ImageModel> imageIds;
    /**
     * Holds boxed Integer positions in tap order, and its indexes line up with
     * FirstPuzzleActivity.selectedImage.
     */
    public final ArrayList selectedPositions;

    public static String text;
    public static TextView image_id;

    public FirstCaptchaAdapter(Context context, ArrayList<ImageModel> imageIds, String text)
    {
        // The context must be an Activity, because getView uses its layout inflater and resources,
        // and any other Context fails this cast.
        this.activity = (Activity) context;
        FirstCaptchaAdapter.imageIds =imageIds;
        FirstCaptchaAdapter.text = text;
        selectedPositions = new ArrayList();
    }
    public int getCount()
    {
        // A null list gives an empty view.
        if (imageIds != null)
        {
            return imageIds.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        View rowView = convertView;
        ViewHolder holder;
        if (null == rowView)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.captcha, null);
            holder = new ViewHolder();

            holder.image = rowView.findViewById(R.id.img4);
            holder.checkMark =  rowView.findViewById(R.id.check);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) rowView.getTag();
        }

            // The image, its check mark and its click are bound on every call, since a reused
            // view may have shown another position.
            // The stored image value must name a drawable in this package.
            int drawableResourceId = this.activity.getResources().getIdentifier(FirstCaptchaAdapter.imageIds.get(position).getImage_value(), "drawable",this.activity.getPackageName() );
                   holder. image.setImageResource(drawableResourceId);
            holder.checkMark.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);


            // Toggle selection of this image and keep the puzzle's selected list in sync
            holder.image.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramView)
                {
                   // indexOf boxes the position and finds it by value, and the int index then
                   // removes by index from both lists. For example, after tapping 3 then 5,
                   // tapping 3 again finds index 0 and drops the first entry of each list.
                   int index = selectedPositions.indexOf(position);

                    if (index > -1) {
                        selectedPositions.remove(index);
                        holder.checkMark.setVisibility(View.GONE);
                        FirstPuzzleActivity.selectedImage.remove(index);
                    }
                    else
                    {
                        selectedPositions.add(position);
                        holder.checkMark.setVisibility(View.VISIBLE);
                            // The name is read from the activity's on-screen list at the same
                            // position, not from imageIds.
                            String value_checked = FirstPuzzleActivity.imageRandomOnScreen.get(position).getImage_name();
                            FirstPuzzleActivity.selectedImage.add(new ImageModel(value_checked));
                        }
                    }
            });
     
        return rowView;
    }
    
    static class ViewHolder 
    {
        public ImageView image;
        public ImageView checkMark;
    }
}
