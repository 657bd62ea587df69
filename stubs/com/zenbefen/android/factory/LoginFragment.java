// Stand-in for the sign-in service: a user id signs in with a token that the stub API server
// accepts for that user.
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class LoginFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText userId = new EditText(mContext);
        userId.setHint("用户ID");
        Button button = new Button(mContext);
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userId.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    CustomToast.showToast(mContext, "请输入用户ID");
                    return;
                }
                Variable.SETTING_USER_ID = id;
                Variable.SETTING_USER_TOKEN = ApiServer.TOKEN_PREFIX + id;
                LoginUtil.getInstance(mContext).loginSuccess(mContext);
                goBack();
            }
        });
        layout.addView(userId);
        layout.addView(button);
        return layout;
    }
}
