// Stand-in for Flutter's BinaryMessenger: channels live in this process, so messages are passed as objects, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, clears) the receiver of the messages sent on a channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Hands a message to the channel's receiver; answers false when no receiver is set. */
    boolean send(String channel, Object message, MethodChannel.Result reply);

    interface MessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }
}
