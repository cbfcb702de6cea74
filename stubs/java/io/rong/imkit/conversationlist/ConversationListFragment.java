// Stand-in for RongCloud IM kit's ConversationListFragment: lists the conversations RongIMClient holds on this
// device (there is no chat server), each under its partner's name once the app's user info gives it, and opens
// the one tapped through RouteUtils.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private final Runnable refresh = this::load;
    private final java.util.function.Consumer<UserInfo> userRefresh = info -> {
        for (Conversation c : conversations) {
            if (c.getTargetId().equals(info.getUserId())) {
                load();
                return;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无会话");
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(list);
        root.addView(emptyView);
        list.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = conversations.get(position);
            RouteUtils.routeToConversationActivity(requireContext(), c.getConversationType(), c.getTargetId(), null);
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(refresh);
        RongUserInfoManager.getInstance().addUserDataObserver(userRefresh);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeChangeListener(refresh);
        RongUserInfoManager.getInstance().removeUserDataObserver(userRefresh);
    }

    private void load() {
        // Only private conversations are listed, each as a plain-text name with its unread count.
        // RongCloud's fragment lists every supported type through its providers, with portrait,
        // last message and time.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                if (adapter == null) {
                    return;
                }
                conversations.clear();
                conversations.addAll(result);
                adapter.clear();
                for (Conversation c : result) {
                    int unread = c.getUnreadMessageCount();
                    UserInfo info = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
                    String name = info != null && info.getName() != null ? info.getName() : c.getTargetId();
                    adapter.add(name + (unread > 0 ? " (" + unread + ")" : ""));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }
}
