/*
 * Queues verification requests as messages on one Handler and processes them in its callback. post
 * wraps a request in a message with code 3; the callback stamps the request with the time it is
 * handled and passes it to a new VerifyService.
 */
package app.verify.core;

import android.os.Handler;
import android.os.Message;

import com.out.proxy.yjyz.HandlerFactory;

import app.verify.core.model.VerifyRequest;

public class VerifyHandler {
    private static VerifyHandler instance;
    private Handler handler = HandlerFactory.newHandler("VerifyCore", new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int code = msg.what;
            // A fresh VerifyService replaces the field for every message, whatever its code.
            session = new VerifyService();
            if (code == 3) {
                VerifyRequest request = (VerifyRequest) msg.obj;
                if (request == null) return false;
                request.setTimestamp(System.currentTimeMillis());
                session.process(request);
            }
            // Returning false lets the Handler's own handleMessage see the message too.
            return false;
        }
    });
    private VerifyService session;

    private VerifyHandler() {
    }

    public static VerifyHandler getInstance() {
        if (instance == null) {
            instance = new VerifyHandler();
        }
        return instance;
    }

    public synchronized void post(VerifyRequest request) {
        Message message = new Message();
        message.obj = request;
        message.what = 3;
        handler.sendMessage(message);
    }
}
