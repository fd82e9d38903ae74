/*
 * Builds one text row per route step from the steps array passed to the constructor. Any of the
 * three parts may be missing, and each missing part is dropped from the text.
 */
package eu.obbenia.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.obbenia.datamodel.Itineraries.Step;

/**
 * One row for each route step: its direction, its street and how far it goes.
 */
public class DirectionsAdapter extends ArrayAdapter<Step> {

    public DirectionsAdapter(Context context, Step[] steps) {
        super(context, android.R.layout.simple_list_item_1, steps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_list_item_1 layout's root is a TextView, so the view the superclass recycles
        // or inflates can be cast directly.
        TextView row = (TextView) super.getView(position, convertView, parent);
        Step step = getItem(position);
        // The planner leaves out what it does not know, so a step may lack any of the three.
        String distance = step.getDistance() == null ? "" : " (" + Math.round(step.getDistance()) + " m)";
        row.setText((step.getRelativeDirection() == null ? "" : step.getRelativeDirection())
                + (step.getStreetName() == null ? "" : " on " + step.getStreetName()) + distance);
        return row;
    }
}
