package com.solladex.ui.base.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.solladex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions before running an action.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int RC_PERM = 0x7e01;
    private CheckPermListener mListener;
    private int mRationale;

    /**
     * Runs once all the asked permissions are granted.
     */
    public interface CheckPermListener {
        void superPermission();
    }

    /**
     * Asks for the permissions not yet granted and calls the listener once all are granted
     * (at once when they already are). A refusal shows the rationale and drops the listener.
     */
    public void checkPermission(CheckPermListener listener, int rationaleRes, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            listener.superPermission();
            return;
        }
        mListener = listener;
        mRationale = rationaleRes;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), RC_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERM || mListener == null) {
            return;
        }
        CheckPermListener listener = mListener;
        mListener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.superPermission();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(mRationale)
                    .setPositiveButton(R.string.hi_ok, null)
                    .show();
        }
    }
}
