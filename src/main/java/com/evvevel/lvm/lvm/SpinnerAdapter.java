package com.evvevel.lvm.lvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each ItemData of a spinner in the layout groupid: its text in the view id, its image
 * beside it, both in the closed spinner and in the drop-down.
 */
public class SpinnerAdapter extends ArrayAdapter<ItemData>
{
    int groupid;
    int id;
    LayoutInflater inflater;

    public SpinnerAdapter(Context context, int groupid, int id, ArrayList<ItemData> list)
    {
        // Passing id also tells ArrayAdapter which TextView in groupid holds the text.
        super(context, groupid, id, list);
        this.groupid = groupid;
        this.id = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is rebound rather than inflated again. The groupid layout must contain a
        // TextView with id and an ImageView R.id.img, or the casts and setters below fail.
        View itemView = convertView != null ? convertView : inflater.inflate(groupid, parent, false);
        ((TextView) itemView.findViewById(id)).setText(getItem(position).getText());
        ((ImageView) itemView.findViewById(R.id.img)).setImageResource(getItem(position).getImageId());
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // The drop-down uses the same layout and binding as the closed spinner.
        return getView(position, convertView, parent);
    }
}
