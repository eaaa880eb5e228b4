// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit (not served). With
// no IM service, it keeps the C2C messages sent by each signed-in user in memory, per peer, and lists those
// conversations, the most recently used first.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    /** login user -> (peer -> messages), peers in order of last use, oldest first. */
    private final Map<String, LinkedHashMap<String, List<MessageInfo>>> store = new HashMap<>();

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public synchronized void loadConversation(IUIKitCallBack callBack) {
        List<String> peers = new ArrayList<>(conversations().keySet());
        ConversationProvider provider = new ConversationProvider();
        for (int i = peers.size() - 1; i >= 0; i--) {
            ConversationInfo info = new ConversationInfo();
            info.setId(peers.get(i));
            provider.getDataSource().add(info);
        }
        callBack.onSuccess(provider);
    }

    /** The messages kept for the conversation with peer (a copy). */
    public synchronized List<MessageInfo> getMessages(String peer) {
        List<MessageInfo> messages = conversations().get(peer);
        return messages == null ? new ArrayList<MessageInfo>() : new ArrayList<>(messages);
    }

    /** Keeps a message sent to peer; the conversation becomes the most recent one. */
    public synchronized void addMessage(String peer, MessageInfo message) {
        LinkedHashMap<String, List<MessageInfo>> conversations = conversations();
        List<MessageInfo> messages = conversations.remove(peer);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        conversations.put(peer, messages);
    }

    private LinkedHashMap<String, List<MessageInfo>> conversations() {
        String user = TIMManager.getInstance().getLoginUser();
        String key = user == null ? "" : user;
        LinkedHashMap<String, List<MessageInfo>> conversations = store.get(key);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(key, conversations);
        }
        return conversations;
    }
}
