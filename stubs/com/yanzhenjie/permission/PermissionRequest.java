/*
 * Stand-in for AndPermission's permission request: start() checks the permissions with
 * ContextCompat; missing ones are asked through a headless fragment (after the rationale when the
 * system says to show one), and the answer, read back from the real permission state, goes to
 * onGranted (all granted) or onDenied (the denied ones).
 */
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime requests go through a headless fragment added to the given FragmentActivity, where
 * AndPermission uses its own transparent permission activity, so the caller must be a
 * FragmentActivity with a usable fragment manager.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private Rationale rationale;
    private Action granted;
    private Action denied;

    PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> missing = missing();
        if (missing.isEmpty()) {
            finish();
            return;
        }
        List<String> explain = new ArrayList<>();
        for (String p : missing) {
            if (activity.shouldShowRequestPermissionRationale(p)) explain.add(p);
        }
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(activity, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    request(missing);
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            request(missing);
        }
    }

    private void request(List<String> missing) {
        RequestFragment f = new RequestFragment();
        f.request = this;
        activity.getSupportFragmentManager().beginTransaction().add(f, "AndPermission").commitNowAllowingStateLoss();
        f.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private List<String> missing() {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        }
        return out;
    }

    void finish() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.finish();
        }
    }
}
