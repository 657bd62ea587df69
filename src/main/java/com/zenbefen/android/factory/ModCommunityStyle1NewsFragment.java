package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message tab. From its first attach it shows or hides the parent's message tip with each
 * msgState broadcast, also while another tab is shown, so it keeps the parent and the context.
 */
public class ModCommunityStyle1NewsFragment extends BaseSimpleFragment {
    private Context context;
    private BroadcastReceiver receiver;

    public ModCommunityStyle1NewsFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (receiver != null) return;
        final ModCommunityStyle1Fragment parent = (ModCommunityStyle1Fragment) getParentFragment();
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    parent.setMsgState(new JSONObject(intent.getStringExtra("msgState")).optInt("total") > 0);
                } catch (JSONException e) {
                    // not a count: the tip stays as it is
                }
            }
        };
        IntentFilter filter = new IntentFilter(ModCommunityStyle1Fragment.ACTION_UPDATEUI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void DestoryBroadCast() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
