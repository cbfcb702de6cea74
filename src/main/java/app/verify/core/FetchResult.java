/*
 * Plain holder pairing a configuration map with the error of the same attempt; both fields start
 * null with the no-argument constructor and change only through the constructor or the setters.
 */
package app.verify.core;

import java.util.HashMap;
import app.verify.core.api.error.ErrorInfo;

public class FetchResult {
    private HashMap config;
    private ErrorInfo error;

    public FetchResult() {
    }

    public ErrorInfo getError() {
        return error;
    }

    public HashMap getConfig() {
        return config;
    }

    public FetchResult(HashMap config, ErrorInfo error) {

        this.config = config;
        this.error = error;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}
