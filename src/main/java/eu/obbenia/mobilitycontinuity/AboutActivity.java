/*
 * Shows the static about screen from the activity_about layout; onCreate only sets that layout and
 * stores the activity itself in context.
 */
package eu.obbenia.mobilitycontinuity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;



    // User details stored in local storage
    public static final String USER_DETAILS = "user_details";
    AboutActivity context;
    /**
     * Uses the same preference name strings as LoginActivity declares.
     */
    public static final String QUESTIONNAIRE_COMPLETE ="questionnaire";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        context = this;
    }


    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;

}
