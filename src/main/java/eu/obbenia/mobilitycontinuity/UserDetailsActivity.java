/*
 * Shows the user details form and, on creation, asks Network.getUsersRequest for the signed-in
 * user's data, passing the stored userId, the form view and this activity.
 */
package eu.obbenia.mobilitycontinuity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import eu.obbenia.net.Network;

public class UserDetailsActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;


    UserDetailsActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);

        context = this;


        SharedPreferences sharedPreferences = getSharedPreferences("user_details",
                Context.MODE_PRIVATE);

        // With no stored userId, an empty string is sent rather than null.
        String userId = sharedPreferences.getString("userId", "");
        new Network(context).getUsersRequest(userId,findViewById(R.id.user_details_form),context);

    }


    public void attemptLogin(UserDetailsActivity context){


    }

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;

}
