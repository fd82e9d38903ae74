/*
 * Shows the login form. On creation it opens MapsActivity straight away when a userId is already
 * stored in the user_details preferences. Otherwise it waits for input. Signing in uses
 * loadQuestionnaire to pick the next screen: the questionnaire if it has not been completed, the
 * map if it has. It then hands the credentials, that intent and the tapped button to
 * Network.loginRequest. The register link opens RegisterActivity.
 */
package eu.obbenia.mobilitycontinuity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import eu.obbenia.net.Network;

public class LoginActivity extends AppCompatActivity {

    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;

    // User details stored in local storage
    public static final String USER_DETAILS = "user_details";
    public static final String QUESTIONNAIRE_COMPLETE ="questionnaire";
    LoginActivity context;
    private View mContentView;
    private final Handler mHideHandler = new Handler();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        SharedPreferences sharedPreferences= getSharedPreferences(USER_DETAILS,
                Context.MODE_PRIVATE);

        String userId=sharedPreferences.getString("userId",null);
        context = this;
        // A stored userId starts MapsActivity without finishing this activity, so the buttons
        // below are still wired up.
        if(userId != null){
                Intent intent = new Intent(context, MapsActivity.class);
                startActivity(intent);
            }

        Button login_button = findViewById(R.id.email_sign_in_button);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin(context, v);
                }
        });

        TextView registerView =findViewById(R.id.registerView);
        registerView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });

    }


    public void attemptLogin(LoginActivity context, View v){

        // Disable login button to avoid multiple clicks
        v.setClickable(false);

        // Check if questionnaire is complete to navigate to the Questionnaire activity
        Intent intent;
        // The next screen is chosen before the request is made and is passed to loginRequest with
        // the typed email and password.
        if(this.loadQuestionnaire()){
            intent = new Intent(context, QuestionaireActivity.class);
        } else{
            intent = new Intent(context, MapsActivity.class);
        }

        new Network(context).loginRequest(
                ((EditText)findViewById(R.id.email)).getText().toString(),
                ((EditText)findViewById(R.id.password)).getText().toString(),
                intent, v);

    }

    // Check if questionnaire was already filled or not because it is shown every time user logs in
    public boolean loadQuestionnaire(){

        // The preferences file and the key are both named questionnaire, and QuestionaireActivity
        // writes "completed" there. The method returns true when nothing is stored, because the
        // default equals "not_completed", so a first login on this device goes to the
        // questionnaire.
        SharedPreferences prefs = this.getSharedPreferences(QUESTIONNAIRE_COMPLETE, Context.MODE_PRIVATE);
        return prefs.getString("questionnaire", "not_completed").equals("not_completed");
    }


}
