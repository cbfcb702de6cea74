/*
 * Declares hooks to cancel, switch or customize login, a result callback and a number getter.
 */
package app.login;

import app.auth.ui.event.callback.Callback2;
import app.auth.ui.model.AuthResult;

public interface LoginListener {
  void cancelLogin();

  Callback2<AuthResult> getCallback();

  void doOtherLogin();

  void customizeLogin();

  String getFakeNumber();
}
