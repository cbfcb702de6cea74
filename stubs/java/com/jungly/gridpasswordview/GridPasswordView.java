// Stand-in for GridPasswordView (com.jungly.gridpasswordview.GridPasswordView): a numeric code field of
// six digits, hidden unless toggled, that reports each change and the moment it is full.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public class GridPasswordView extends AppCompatEditText {
    /**
     * Fixed at six digits in this stub, while GridPasswordView reads its length from the
     * gpvPasswordLength attribute, which is ignored here.
     */
    private static final int PASSWORD_LENGTH = 6;

    private OnPasswordChangedListener listener;
    private boolean passwordVisible;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                listener.onChanged(password);
                if (password.length() == PASSWORD_LENGTH) {
                    listener.onMaxLength(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return getText() == null ? "" : getText().toString();
    }

    public void setPassword(String password) {
        setText(password);
        setSelection(getText() == null ? 0 : getText().length());
    }

    public void clearPassword() {
        setPassword("");
    }

    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        setSelection(getText() == null ? 0 : getText().length());
    }

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }
}
