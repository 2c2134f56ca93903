/*
 * Hosts the SDK in the example game. Each lifecycle and result callback calls its super method
 * first and then passes the same arguments to the XhImp singleton, with this as the context;
 * permission results are the one exception and carry no context. No state is kept here, so XhImp
 * sees events in exactly the order Android, or the Robolectric controller in ExampleGame, delivers
 * them.
 */
package com.xh.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.api.XhImp;

/** The example game's Activity: the host's part only, it forwards its lifecycle to XhImp. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super runs first, so the Activity is fully created before XhImp.onCreate receives it
        // along with the saved state.
        XhImp.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XhImp.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XhImp.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XhImp.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XhImp.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XhImp.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XhImp.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XhImp.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started for a result from this Activity come back only here, so
        // this forward is the only way XhImp sees them.
        XhImp.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle passed on is the one Android saves, so whatever XhImp puts in it is returned
        // as savedInstanceState to a later onCreate.
        XhImp.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XhImp.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike every other forward, no activity is passed; XhImp gets only the request code,
        // permissions and grant results.
        XhImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
