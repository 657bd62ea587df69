package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog with a title and a row of buttons; each button runs its listener, if any, and then
 * dismisses the dialog.
 */
public class CustomDialog extends Dialog {
    private final LinearLayout buttons;

    public CustomDialog(Context context) {
        super(context);
        buttons = new LinearLayout(context);
        setContentView(buttons);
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
                dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }
}
