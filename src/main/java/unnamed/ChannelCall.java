package unnamed;

/** A method call taken off a channel (or out of a batch): its method, its arguments and where its result goes. */
public abstract class ChannelCall {
    public abstract boolean isEnabled();

    public abstract String getMethod();

    public abstract <T> T getArgument(String name);

    public abstract boolean hasArgument(String name);

    public abstract ResultCallback getResult();
}
