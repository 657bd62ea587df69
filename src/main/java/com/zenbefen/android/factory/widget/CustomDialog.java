/*
 * Builds its layout in code: a TextView for the title stacked above a horizontal LinearLayout of
 * buttons. Buttons appear in the order addButton is called and share the row width equally.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with its title above a row of buttons; each button runs its listener, if any, and then
 * dismisses the dialog.
 */
public class CustomDialog extends Dialog {
    private final TextView title;
    private final LinearLayout buttons;

    public CustomDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        // These paddings are raw pixels, not dp.
        title.setPadding(48, 48, 48, 24);
        buttons = new LinearLayout(context);
        layout.addView(title);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Sends the title to the TextView inside the layout instead of the window's title bar.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal comes after the listener, so the listener still runs with the dialog
                // showing. A null listener only closes the dialog.
                dismiss();
            }
        });
        // Width 0 with weight 1 splits the row evenly: with three buttons, each one gets a third.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
