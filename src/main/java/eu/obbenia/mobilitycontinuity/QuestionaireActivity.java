/*
 * Collects the commuter questionnaire. On submit it validates the mandatory answers, saves some of
 * them and a derived score to the user_details preferences, builds a CommuterQuestionnaire and
 * posts it on a background thread. checkQuestionnaireCompletion drives the flow: it calls
 * calculateUserScore, which sums the per-spinner score helpers, then sendQuestionaire. On success,
 * sendQuestionaire opens the map through openMap and marks the questionnaire preferences as
 * completed. LoginActivity reads that completed flag to decide whether this screen is shown again.
 */
package eu.obbenia.mobilitycontinuity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import eu.obbenia.datamodel.Questionnaire.CommuterQuestionnaire;
import eu.obbenia.net.Network;

public class QuestionaireActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;

    /**
     * Set to this in onCreate so the anonymous listener and the worker thread in sendQuestionaire
     * can reach the activity.
     */
    QuestionaireActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaire);

        context = this;

        Button submit_button = findViewById(R.id.submit_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Any false result shows this same toast, whether it comes from a missing mandatory
               // answer or from having no network. On true, the upload has already been started.
               if(!checkQuestionnaireCompletion()){
                   Toast.makeText(context, "Please fill in the mandatory fields!", Toast.LENGTH_LONG).show();

               }


            }
        });

    }




    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;

    /**
     * Reads every field fresh from the layout on each call, so it relies on setContentView having
     * run in onCreate.
     */
    public boolean checkQuestionnaireCompletion(){


        AutoCompleteTextView mAgeView = findViewById(R.id.ageQuestionnaire);
        AutoCompleteTextView mChildrenView = findViewById(R.id.childredQuestionaire);
        AutoCompleteTextView mLicenceView = findViewById(R.id.licenceQuestionaire);
        Spinner gender = findViewById(R.id.gender);
        Spinner education = findViewById(R.id.education);
        Spinner language = findViewById(R.id.language);
        Spinner origin = findViewById(R.id.origin);
        Spinner residence = findViewById(R.id.residence);
        Spinner area_characteristics = findViewById(R.id.areaCharacteristics);
        Spinner social_status = findViewById(R.id.socialStatus);
        Spinner occupation_status = findViewById(R.id.occupationStatus);
        Spinner marital_status = findViewById(R.id.maritalStatus);
        Spinner driving_exposure = findViewById(R.id.driving_exposure);
        Spinner driving_frequency = findViewById(R.id.driving_frequency);
        Spinner public_frequency = findViewById(R.id.public_frequency);
        Spinner take_risks = findViewById(R.id.take_risks);
        Spinner speeding = findViewById(R.id.speeding);
        Spinner extreme_events = findViewById(R.id.extreme_events);
        Spinner extreme_natural_events = findViewById(R.id.extreme_natural_events);
        Spinner extreme_event_response = findViewById(R.id.extreme_event_response);
        Spinner current_location = findViewById(R.id.currentLocationSpinner);
        Spinner avoid_bridge_behaviour = findViewById(R.id.avoid_bridge_behaviour);
        Spinner warning_events_app = findViewById(R.id.warning_app_events);
        Spinner warning_events_boards = findViewById(R.id.warning_boards_events);
        Spinner warning_events_drive = findViewById(R.id.warning_drive_events);
        Spinner warning_events_media = findViewById(R.id.warning_media_events);

        // The app warning answer is saved before validation, so it is stored even when the method
        // goes on to return false. commit writes it synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("user_details",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("receiveWarning",warning_events_app.getSelectedItem().toString());
        editor.commit();

        CommuterQuestionnaire commuterQuestionnaire;

        // Mandatory answers are a non-empty age plus a real choice in gender, driving exposure,
        // risk taking, extreme-event response, current location, rerouting and app warnings. The
        // placeholder item text "no selection" is matched exactly.
        if(!mAgeView.getText().toString().equals("") && !gender.getSelectedItem().toString().equals("no selection") && !driving_exposure.getSelectedItem().toString().equals("no selection") && !take_risks.getSelectedItem().toString().equals("no selection") && !extreme_event_response.getSelectedItem().toString().equals("no selection") && !current_location.getSelectedItem().toString().equals("no selection") && !avoid_bridge_behaviour.getSelectedItem().toString().equals("no selection") && !warning_events_app.getSelectedItem().toString().equals("no selection")) {

            if(this.isNetworkConnected()){
                // Access shared Preferences
                sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
                // The stored userId is sent as the questionnaire token; it is null if no userId
                // was saved.
                String token = sharedPreferences.getString("userId", null);

                editor = sharedPreferences.edit();
                editor.putString("currentCountry",current_location.getSelectedItem().toString());
                editor.commit();

                // Age stays null when the text is not a whole number, such as "25.5", and the
                // questionnaire is still built and sent with no age.
                Integer age = null;
                try{
                    age =Integer.parseInt(mAgeView.getText().toString());
                }catch (NumberFormatException e){

                }

                 // The four warning answers are joined in app, boards, drive, media order, for
                 // example "a,b,c,d". The frequency, risk, speeding and response answers are sent
                 // as spinner positions, so reordering a spinner's items changes the numbers sent.
                 // Boolean.valueOf yields true only for the text "true", ignoring case.
                 commuterQuestionnaire = new CommuterQuestionnaire(
                        token,
                        age,
                        gender.getSelectedItem().toString(),
                        origin.getSelectedItem().toString(),
                        residence.getSelectedItem().toString(),
                        area_characteristics.getSelectedItem().toString(),
                        social_status.getSelectedItem().toString(),
                        warning_events_app.getSelectedItem().toString()+","+warning_events_boards.getSelectedItem().toString()+","+warning_events_drive.getSelectedItem().toString()+","+warning_events_media.getSelectedItem().toString(),
                        occupation_status.getSelectedItem().toString(),
                        marital_status.getSelectedItem().toString(),
                        mChildrenView.getText().toString(),
                        0,
                        Boolean.valueOf(driving_exposure.getSelectedItem().toString()),
                        driving_frequency.getSelectedItemPosition(),
                        public_frequency.getSelectedItemPosition(),
                        take_risks.getSelectedItemPosition(),
                        speeding.getSelectedItemPosition(),
                        Boolean.valueOf(extreme_events.getSelectedItem().toString()),
                        Boolean.valueOf(extreme_natural_events.getSelectedItem().toString()),
                        extreme_event_response.getSelectedItemPosition());

                // The score is computed and saved before sending, so it is stored even if the
                // upload later fails.
                calculateUserScore(commuterQuestionnaire,avoid_bridge_behaviour,driving_exposure,take_risks,extreme_event_response);
                sendQuestionaire(commuterQuestionnaire);

                // True only means the send was started; its result arrives later on the worker
                // thread.
                return true;
            }else{
                return false;
            }

        }

        return false;


    }

    /**
     * Maps the chosen label to 5 for "Extremely calm" down to 1 for "panic". Matching is exact and
     * case-sensitive, and any other label gives 0. The cast assumes the spinner's items are
     * Strings.
     */
    public float getExtremeEventsResponse(Spinner extreme_event_response){

        return ((String) extreme_event_response.getSelectedItem()).equals("Extremely calm")? 5.0f:
                ((String) extreme_event_response.getSelectedItem()).equals("calm")?4.0f:
                        ((String) extreme_event_response.getSelectedItem()).equals("anxious")?3.0f:
                                ((String) extreme_event_response.getSelectedItem()).equals("very anxious")?2.0f:
                                        ((String) extreme_event_response.getSelectedItem()).equals("panic")?1.0f:0.0f;



    }

    /**
     * Scores rerouting from 1 for "Very good" up to 7 for "Bad", so a higher value means a worse
     * answer. Unknown labels give 0.
     */
    public float getReroutingScore(Spinner avoid_bridge_behaviour){

        return ((String) avoid_bridge_behaviour.getSelectedItem()).equals("Very good")? 1.0f:
                ((String) avoid_bridge_behaviour.getSelectedItem()).equals("Good")?2.0f:
                        ((String) avoid_bridge_behaviour.getSelectedItem()).equals("Ok")?3.0f:
                                ((String) avoid_bridge_behaviour.getSelectedItem()).equals("No problem")?4.0f:
                                        ((String) avoid_bridge_behaviour.getSelectedItem()).equals("Not good")?5.0f:
                                                ((String) avoid_bridge_behaviour.getSelectedItem()).equals("Not very good")?6.0f:
                                                        ((String)avoid_bridge_behaviour.getSelectedItem()).equals("Bad")?7.0f:0.0f;



    }

    /**
     * "Rarely", "Sometimes" and "Often" give 1, 2 and 3; anything else gives 0.
     */
    public float getTakeRisksScore(Spinner take_risks){
        return ((String) take_risks.getSelectedItem()).equals("Rarely") ? 1.0f:
                ((String) take_risks.getSelectedItem()).equals("Sometimes") ? 2.0f:
                        ((String) take_risks.getSelectedItem()).equals("Often") ? 3.0f :0.0f;
    }

    // In order to make score between 0 and 1
    public float getDrivingExposureScore(Spinner driving_exposure){


        // Yields 0.0 for the under-10,000 km answer or any unknown label, and 1.0 / 2 = 0.5 for
        // the over-10,000 km answer.
        return ((((String) driving_exposure.getSelectedItem()).equals("Less than 10,000Km annually")) ? 0.0f:
                ((String) driving_exposure.getSelectedItem()).equals("More than 10,000Km annually")? 1.0f:0.0f) / 2.0f;


    }

    /**
     * Sums the rerouting, risk and extreme-event scores, for example "Good" 2 + "Sometimes" 2 +
     * "calm" 4 = 8, giving a range of 0 to 15. The result is stored as the float "score" in
     * user_details with a synchronous commit.
     */
    public float  calculateUserScore(CommuterQuestionnaire questionnaire,Spinner avoid_bridge_behaviour,Spinner driving_exposure,Spinner take_risks,Spinner extreme_event_response){

        float score = this.getReroutingScore(avoid_bridge_behaviour);
        score = score+ this.getTakeRisksScore(take_risks);
        score = score+ this.getExtremeEventsResponse(extreme_event_response);

        SharedPreferences sharedPreferences = getSharedPreferences("user_details",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("score",score);
        editor.commit();

        return score;
    }

    /**
     * Runs on a new thread because Android forbids network I/O on the main thread. On failure the
     * user stays on this screen and is told that the questionnaire was not sent.
     */
    public void sendQuestionaire(CommuterQuestionnaire questionnaire){

        new Thread(){

            @Override
            public void run(){
                boolean success = false;
                try{
                    // On success, openMap runs here on the worker thread, starting MapsActivity
                    // and then setting the completed flag.
                    success = new Network(context).addQuestionnaire(questionnaire);
                    if(success){
                        openMap(context);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Reached both when the server call returns false and when an exception was
                // thrown. The toast is posted with runOnUiThread because this code runs on the
                // worker thread.
                if(!success){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "The questionnaire could not be sent, please try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }


        }.start();

    }

    private boolean isNetworkConnected() {
        // Returns true only when an active network exists and reports itself connected. With no
        // active network, getActiveNetworkInfo gives null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void openMap(QuestionaireActivity context){

        Intent intent = new Intent(context, MapsActivity.class);

        startActivity(intent);

        // The flag is written after MapsActivity has been started.
        questionnaireCompleted();

    }
    /**
     * Stores "completed" under the key questionnaire in the questionnaire preferences file, which
     * makes LoginActivity.loadQuestionnaire return false on later logins. apply saves it
     * asynchronously.
     */
    public void questionnaireCompleted(){

        SharedPreferences sharedPreferences = getSharedPreferences("questionnaire",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("questionnaire","completed");
        editor.apply();

    }
}
