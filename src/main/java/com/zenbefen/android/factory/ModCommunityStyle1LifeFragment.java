package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * A tab of the community screen; its bar shows its title.
 */
public class ModCommunityStyle1LifeFragment extends BaseSimpleFragment {

    public ModCommunityStyle1LifeFragment(Bundle bundle) {
        super(bundle);
    }
}
