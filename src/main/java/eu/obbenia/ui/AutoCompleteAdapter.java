/*
 * Fills an auto-complete drop-down with place names for the typed text. The filter asks
 * Network.searchPlaces on the filter's worker thread, and publishing then swaps in both mAddresses
 * and the adapter's rows from the same list. Row i therefore shows
 * mAddresses.get(i).getDisplayName(), and a click listener can look up the chosen place by its
 * position alone.
 */
package eu.obbenia.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import eu.obbenia.datamodel.Autocomplete.Address;
import eu.obbenia.net.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops down the geocoder's places for the typed text. mAddresses holds them in row order, so a
 * chosen row's position finds its place.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Reassigned on every publish rather than cleared in place, so a reference taken earlier keeps
     * the previous results.
     */
    public List<Address> mAddresses = new ArrayList<>();
    private final Context context;

    public AutoCompleteAdapter(Context context, int layout) {
        super(context, layout);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the filter's own worker thread, so the geocoder is asked directly.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint gives an empty list without any network call, so the drop-down
                // simply empties.
                List<Address> addresses = constraint == null ? new ArrayList<Address>()
                        : new Network(context).searchPlaces(constraint.toString());
                results.values = addresses;
                results.count = addresses.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mAddresses = (List<Address>) results.values;
                // Stops clear() and each add() from notifying one by one; the single
                // notifyDataSetChanged at the end redraws once and turns automatic notification
                // back on.
                setNotifyOnChange(false);
                clear();
                for (Address address : mAddresses)
                    add(address.getDisplayName());
                notifyDataSetChanged();
            }
        };
    }
}
