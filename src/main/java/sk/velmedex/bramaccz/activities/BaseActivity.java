/*
 * A shared base for the app's screens. onCreate locks portrait orientation, installs a custom
 * action bar view, wires its back and home icons, and builds a progress dialog that subclasses
 * show while loading and that onPause and onDestroy dismiss. Subclasses call super.onCreate before
 * their own setContentView, then can use setActionBarTitle, alert, setTouchListener and
 * isNetworkAvailable. The databaseHelper and databaseParser fields are package-visible slots that
 * subclasses fill when they read pages.
 */
package sk.velmedex.bramaccz.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds null when the theme supplies no support action bar; setActionBar then does nothing.
     */
    public ActionBar actionBar;
    /**
     * Created in onCreate, so onPause and onDestroy can rely on it being set; subclasses show and
     * hide it around their loading work.
     */
    public ProgressDialog loading;
    DatabaseHelper databaseHelper;
    DatabaseParser databaseParser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBar = getSupportActionBar();

        // setActionBar runs before setDefaultBack and clickHome so that the icon blocks inside the
        // custom view exist when they are looked up; without an action bar those two find nothing
        // and return.
        setActionBar();
        setDefaultBack();
        clickHome();

        // Indeterminate and not cancelable, so the back key cannot close it while data loads; the
        // message comes from a string resource.
        loading = new ProgressDialog(this);
        loading.setIndeterminate(true);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.loading_data_text));

    }

    /**
     * Shows a title-less modal dialog from the shared alert layout, with the title as plain text
     * and the body passed through Helper.fromHtml so callers can use markup; because
     * setCancelable(false) is set, only its button closes it.
     */
    public void alert(final String text, String title){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_popup);
        ((TextView) dialog.findViewById(R.id.dialog_alert_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_alert_text)).setText(Helper.fromHtml(text));
        dialog.findViewById(R.id.dialog_alert_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }

    public void setActionBar(){
        if(actionBar != null) {

            // DISPLAY_SHOW_CUSTOM alone replaces all other display options, so the default title
            // and home icon are hidden and only the inflated layout shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            View v = getLayoutInflater().inflate(R.layout.actionbar, null);

            actionBar.setCustomView(v);

            actionBar.setDisplayHomeAsUpEnabled(false);
            // The title starts hidden; setActionBarTitle makes it visible once a screen supplies
            // text.
            findViewById(R.id.action_bar_text_title).setVisibility(View.GONE);
            ((Toolbar) v.getParent()).setContentInsetsAbsolute(0,0);
        }
    }

    /**
     * Expects the title view from the custom action bar installed by setActionBar.
     */
    public void setActionBarTitle(String title){
        TextView text = findViewById(R.id.action_bar_text_title);
        text.setText(title);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the back icon block finish the current activity, which returns to the previous screen
     * on the stack; returns quietly when the layout has no such block.
     */
    public void setDefaultBack(){
        if(findViewById(R.id.action_bar_icon_block) == null){
            return;
        }
        findViewById(R.id.action_bar_icon_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The home icon starts MainActivity with CLEAR_TOP and SINGLE_TOP, which drops activities
     * above an existing MainActivity and reuses it instead of creating a new one, then finishes
     * this screen.
     */
    public void clickHome(){
        if(findViewById(R.id.action_bar_icon_block_home) == null){
            return;
        }
        findViewById(R.id.action_bar_icon_block_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BaseActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving a paused or destroyed window.
        loading.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        loading.dismiss();
        super.onDestroy();
    }

    /**
     * Dims the view to half opacity while it is pressed and restores full opacity on release or
     * cancel. Returning false leaves the event unconsumed, so the view's own touch handling and
     * click listeners still run.
     */
    public void setTouchListener(final View v){
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(.5f);
                        // run on ui thread after some idle - in case that ACTION_UP wont run
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);
                            }
                        };

                        // A new Handler on the UI thread is created for each press; with the 5000
                        // ms delay, full opacity returns no later than five seconds after the
                        // press even when no release event arrives.
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 5000);

                        break;

                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; the null check
     * covers the case where getActiveNetworkInfo finds no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
