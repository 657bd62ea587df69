package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * The hot-shot screen of the community's middle tab; its bar shows its title.
 */
public class ModHotShotStyle1Fragment extends BaseSimpleFragment {
}
