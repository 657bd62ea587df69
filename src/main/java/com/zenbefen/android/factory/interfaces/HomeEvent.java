/*
 * Home container actions: go home, open a child, swipes, menu state and right click.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void left2Right();

    void right2Left();

    boolean isMenuOpen();

    void rightClick();
}
