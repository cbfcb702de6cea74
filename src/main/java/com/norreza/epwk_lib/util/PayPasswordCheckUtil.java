/*
 * Shows a password input dialog and, once the user finishes typing, prepares the password for a
 * payment check. The entered text is MD5-hashed with Md5Util, then passed to UCenter's encode
 * together with freshly loaded server time. Both the encoded and the hashed values go to the
 * caller's passwordTrue. If server time cannot be loaded, passwordFalse fires and a network error
 * toast appears. The three overloads differ only in which listener type they take and whether a
 * cancel is reported.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.view.View;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.widget.EpPasswordInputDialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class PayPasswordCheckUtil {

    /**
     * passwordTrue fires whenever server time loads; no check against a stored password happens
     * here. A "forget" tap is forwarded to the listener, and a cancel is dropped.
     */
    public static void payPasswordCheck(final Activity activity, String title, String subtitle, final OnPayPasswordCheckListener listener){
        EpPasswordInputDialog epPasswordInputDialog = new EpPasswordInputDialog(activity);
        epPasswordInputDialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {
            @Override
            public void onForget() {
                if (listener != null) {
                    listener.onForget();
                }
            }

            @Override
            public void onInputDone(final String password) {
                // Server time is fetched on every completed entry, because encode takes server
                // time rather than the device clock as input.
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                    @Override
                    public void onSuccess(long servicetime) {
                        String pwd = Md5Util.MD5(password);
                        String pwdEnc = null;
                        try {
                            // If encode throws, pwdEnc stays null and passwordTrue still receives
                            // null along with the MD5 hash, so listeners must cope with a null
                            // encoded value.
                            pwdEnc = UCenter.getInstance(activity).encode(pwd, 60, servicetime);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.passwordTrue(pwdEnc, pwd);
                        }
                    }

                    @Override
                    public void onFaile() {
                        if (listener != null) {
                            listener.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }
                });
            }

            // Nothing is forwarded on cancel, so a caller using this overload cannot tell that the
            // dialog was dismissed.
            @Override
            public void onCancle(EpPasswordInputDialog dialog) {

            }
        }).show();
    }


    /**
     * Same flow as the overload above, for callers that pass no title or subtitle.
     */
    public static void payPasswordCheck(final Activity activity, final OnPayPasswordCheckListener listener) {
        EpPasswordInputDialog epPasswordInputDialog = new EpPasswordInputDialog(activity);
        epPasswordInputDialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {
            @Override
            public void onForget() {
                if (listener != null) {
                    listener.onForget();
                }
            }

            @Override
            public void onInputDone(final String password) {
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                    @Override
                    public void onSuccess(long servicetime) {
                        String pwd = Md5Util.MD5(password);
                        String pwdEnc = null;
                        try {
                            pwdEnc = UCenter.getInstance(activity).encode(pwd, 60, servicetime);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.passwordTrue(pwdEnc, pwd);
                        }
                    }

                    @Override
                    public void onFaile() {
                        if (listener != null) {
                            listener.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }
                });
            }

            // Cancel is dropped here as well; use the OnPayInputPasswordListener overload to learn
            // about dismissals.
            @Override
            public void onCancle(EpPasswordInputDialog dialog) {

            }
        }).show();
    }


    /**
     * The only overload that forwards a cancel, passing the dialog instance to input.onCancle.
     */
    public static void payPasswordCheck(final Activity activity, View anchorView, OnPayInputPasswordListener input) {
        EpPasswordInputDialog epPasswordInputDialog = new EpPasswordInputDialog(activity);
        epPasswordInputDialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {
            @Override
            public void onCancle(EpPasswordInputDialog dialog) {
                if (input != null) {
                    input.onCancle(dialog);
                }
            }

            @Override
            public void onForget() {
                if (input != null) {
                    input.onForget();
                }
            }

            @Override
            public void onInputDone(final String password) {
                // Same sequence as the other overloads: hash, load server time, encode, then
                // report; a load failure ends in passwordFalse and a toast.
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                    @Override
                    public void onSuccess(long servicetime) {
                        String pwd = Md5Util.MD5(password);
                        String pwdEnc = null;
                        try {
                            pwdEnc = UCenter.getInstance(activity).encode(pwd, 60, servicetime);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (input != null) {
                            input.passwordTrue(pwdEnc, pwd);
                        }
                    }

                    @Override
                    public void onFaile() {
                        if (input != null) {
                            input.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }
                });
            }
        }).show();
    }

    /**
     * Listener for the overload that also reports cancels. onCancle receives the dialog so the
     * caller can act on it.
     */
    public interface OnPayInputPasswordListener {
        void onForget();

        void passwordTrue(String pwdEnc, String pwd);

        void passwordFalse();

        void onCancle(EpPasswordInputDialog dialog);
    }


    /**
     * Listener for the two overloads that ignore cancels. passwordTrue receives the encoded value,
     * which may be null, and the MD5 hash; passwordFalse signals that server time failed to load.
     */
    public interface OnPayPasswordCheckListener {
        void onForget();

        void passwordTrue(String pwdEnc, String pwd);

        void passwordFalse();
    }

}
