// Stand-in for Flutter's EventChannel: a listen message on its name opens a sink that passes events to the listener.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The handler gets the listener's sink (a Result that takes each event) as the message's reply. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (arguments, reply) -> {
            if (reply == null) {
                handler.onCancel(arguments);
                return;
            }
            handler.onListen(arguments, new EventSink() {
                @Override
                public void success(Object event) {
                    reply.success(event);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.error(errorCode, errorMessage, errorDetails);
                }

                @Override
                public void endOfStream() {
                    reply.notImplemented();
                }
            });
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
