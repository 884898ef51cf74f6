// Stand-in for Acp (com.mylhyl.acp.Acp): asks Android for runtime permissions and reports the
// outcome to an AcpListener. Permissions already held are answered at once; the others are asked
// for through the activity's ActivityResultRegistry (the system permission dialog).
package com.mylhyl.acp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Acp {

    private static int sNextKey;
    /** Activities with a permission dialog open: a second request from them is not sent. */
    private static final Set<ComponentActivity> sRequesting =
            Collections.newSetFromMap(new WeakHashMap<ComponentActivity, Boolean>());

    private final Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, final AcpListener listener) {
        final List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        final ComponentActivity activity = findActivity(mContext);
        if (activity == null) {
            // No screen to ask from: what is not held stays refused.
            listener.onDenied(missing);
            return;
        }
        if (!sRequesting.add(activity)) {
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("acp#" + (sNextKey++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        sRequesting.remove(activity);
                        launcher[0].unregister();
                        List<String> denied = new ArrayList<>();
                        for (String permission : missing) {
                            Boolean granted = result.get(permission);
                            if (granted == null || !granted) {
                                denied.add(permission);
                            }
                        }
                        if (denied.isEmpty()) {
                            listener.onGranted();
                        } else {
                            listener.onDenied(denied);
                        }
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
