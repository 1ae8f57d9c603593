/*
 * Supplies spinner entries from a string list in which position 0 serves as a hint: it is drawn
 * gray in the drop-down and cannot be picked, while every later entry is black and selectable.
 */
package com.zenvotec.nwomail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class GenreAdapter extends ArrayAdapter<String> {

    public GenreAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // The base class may return a recycled convertView, so the color is set in both branches;
        // otherwise a row that once showed the hint could stay gray.
        View mView = super.getDropDownView(position, convertView, parent);
        // The cast assumes the layout resource's root is a TextView.
        TextView mTextView = (TextView) mView;
        if (position == 0) {
            // Set the hint text color gray
            mTextView.setTextColor(Color.GRAY);
        } else {
            mTextView.setTextColor(Color.BLACK);
        }
        return mView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disable the first item from Spinner
        // First item will be use for hint
        return position != 0;
    }
}
