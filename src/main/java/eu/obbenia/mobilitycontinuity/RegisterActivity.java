/*
 * Registers a new account. It reads username, email, password, first name and surname from the
 * form and passes them to Network.registerRequest, together with the loading panel view and the
 * application context. The register button makes the loading panel visible before the request
 * starts. The back button opens LoginActivity.
 */
package eu.obbenia.mobilitycontinuity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import eu.obbenia.net.Network;

public class RegisterActivity extends AppCompatActivity {

    private static final boolean AUTO_HIDE = true;


    RegisterActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        context = this;

        Button register_button = findViewById(R.id.register_button);
        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The panel is shown before the request begins, and the same view is handed to
                // registerRequest.
                findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

                attemptRegister(context);

            }
        });

    }


    public void attemptRegister(RegisterActivity context){

        Intent intent;

            intent = new Intent(context, MapsActivity.class);


        Network network = new Network(context);

        EditText usernameEditText = findViewById(R.id.usernameRegister);
        EditText emailEditText=findViewById(R.id.emailRegister);
        EditText passwordEditText=findViewById(R.id.passwordRegister);
        EditText nameEditText=findViewById(R.id.nameRegister);
        EditText sirnameEditText=findViewById(R.id.sirnameRegister);

        String username = usernameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String name = nameEditText.getText().toString();
        String sirname = sirnameEditText.getText().toString();


        View loadingView = findViewById(R.id.loadingPanel);
        // registerRequest receives the application context, while the Network object itself is
        // built with the activity.
        Context con = context.getApplicationContext();

        network.registerRequest(username,email,password,name,sirname,loadingView,con);


    }

    /**
     * Does not call super, so pressing back starts a new LoginActivity on top instead of finishing
     * this screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent;

        intent = new Intent(this, LoginActivity.class);


        startActivity(intent);
    }

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;

}
