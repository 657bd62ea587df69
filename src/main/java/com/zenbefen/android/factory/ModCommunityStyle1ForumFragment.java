package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * A tab of the community screen; its bar shows its title.
 */
public class ModCommunityStyle1ForumFragment extends BaseSimpleFragment {

    public ModCommunityStyle1ForumFragment(Bundle bundle) {
        super(bundle);
    }
}
