/*
 * Lists route directions. The steps arrive as a JSON array string in the "steps" intent extra, are
 * read into Step objects with Jackson, and are shown through DirectionsAdapter.
 */
package eu.obbenia.mobilitycontinuity;

import android.app.ListActivity;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;

import eu.obbenia.datamodel.Itineraries.Step;
import eu.obbenia.ui.DirectionsAdapter;

import java.io.IOException;

public class DirectionsActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directions_list);

        Bundle extras = getIntent().getExtras();
        Step[] steps;
        ObjectMapper mapper = new ObjectMapper();

        if (extras != null) {
            String formattedSteps = extras.getString("steps");
            try {
                // If the text is not a valid Step array, the IOException is printed and no adapter
                // is set, so the list stays empty. With no extras at all, nothing is parsed.
                steps = mapper.readValue(formattedSteps, Step[].class);
                setListAdapter(new DirectionsAdapter(this, steps));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
