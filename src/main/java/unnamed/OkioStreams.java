/*
 * Adapts java.io streams and sockets to Source and Sink, with buffered wrappers around either. The
 * plain variants copy bytes straight between Buffer segments and the stream and check a Timeout
 * before each transfer. The socket variants wrap the adapter in an AsyncTimeout whose exit closes
 * the socket. AssertionErrors recognised by isKnownSocketError are turned into IOExceptions or
 * logged instead of propagating.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nullable;

import okio.Buffer;

public final class OkioStreams {
  public static final Logger logger = Logger.getLogger(OkioStreams.class.getName());

  /** Returns a new source that buffers reads from {@code source}. */
  public static BufferedSource bufferSource(Source source) {
    return new RealBufferedSource(source);
  }

  /** Returns a new sink that buffers writes to {@code sink}. */
  public static BufferedSink bufferSink(Sink sink) {
    return new RealBufferedSink(sink);
  }

  /**
   * Treats an AssertionError as a socket failure only when it has both a cause and a message
   * containing a fixed marker; either missing means false.
   */
  public static boolean isKnownSocketError(AssertionError e) {
    return e.getCause() != null && e.getMessage() != null
        && e.getMessage().contains(H1e7ab8b2._se_v1("").intern());
  }

  /** Returns a sink that writes to {@code out}. */
  public static Sink outputSink(final OutputStream out) {
    return outputSinkWith(out, new Timeout());
  }

  /**
   * Both arguments are required; null raises IllegalArgumentException before any sink is created.
   */
  public static Sink outputSinkWith(final OutputStream out, final Timeout timeout) {
    if (out == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    if (timeout == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());

    return new Sink() {
      @Override public void write(Buffer source, long byteCount) throws IOException {
        // Rejects a byteCount larger than the buffer holds or negative before anything is written.
        OffsetChecks.checkOffsetAndCount(source.size, 0, byteCount);
        // Copies one segment at a time from the head. For example, 10000 bytes over a full
        // 8192-byte head segment is written as 8192 bytes, the segment is popped, and the
        // remaining 1808 bytes come from the next segment.
        while (byteCount > 0) {
          // The deadline is checked before each segment, so a long write can stop partway with
          // some bytes already sent.
          timeout.throwIfReached();
          Segment head = source.head;
          int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
          out.write(head.data, head.pos, toCopy);

          head.pos += toCopy;
          byteCount -= toCopy;
          source.size -= toCopy;

          // Fully drained segments are unlinked and handed back to the pool so the buffer never
          // keeps an empty head.
          if (head.pos == head.limit) {
            source.head = head.pop();
            SegmentPool.recycle(head);
          }
        }
      }

      @Override public void flush() throws IOException {
        out.flush();
      }

      @Override public void close() throws IOException {
        out.close();
      }

      @Override public Timeout timeout() {
        return timeout;
      }

      @Override public String toString() {
        return H1e7ab8b2._se_v1("").intern() + out + H1e7ab8b2._se_v1("").intern();
      }
    };
  }

  /**
   * Returns a sink that writes to {@code socket}. The socket is closed when the write times out.
   */
  public static Sink socketSink(Socket socket) throws IOException {
    if (socket == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    if (socket.getOutputStream() == null) throw new IOException(H1e7ab8b2._se_v1("").intern());
    // The same AsyncTimeout is used both by the inner sink's per-segment checks and by the wrapper
    // returned below.
    AsyncTimeout timeout = socketTimeout(socket);
    Sink sink = outputSinkWith(socket.getOutputStream(), timeout);
    return timeout.sink(sink);
  }

  /** Returns a source that reads from {@code in}. */
  public static Source inputSource(final InputStream in) {
    return inputSourceWith(in, new Timeout());
  }

  public static Source inputSourceWith(final InputStream in, final Timeout timeout) {
    if (in == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    if (timeout == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());

    return new Source() {
      @Override public long read(Buffer sink, long byteCount) throws IOException {
        // Negative counts are rejected, and zero returns 0 without touching the stream.
        if (byteCount < 0) throw new IllegalArgumentException(
            H1e7ab8b2._se_v1("").intern() + byteCount);
        if (byteCount == 0) return 0;
        try {
          timeout.throwIfReached();
          // Gets a tail segment with at least one free byte, and the read is capped at its
          // remaining room. For example, a tail with limit 8000 takes at most 192 bytes even if
          // byteCount is larger.
          Segment tail = sink.writableSegment(1);
          int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
          int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
          // At end of stream the buffer is left untouched and -1 is passed on.
          if (bytesRead == -1) return -1;
          tail.limit += bytesRead;
          sink.size += bytesRead;
          return bytesRead;
        } catch (AssertionError e) {
          // Recognised socket assertions become IOExceptions; any other AssertionError is rethrown
          // unchanged.
          if (isKnownSocketError(e)) throw new IOException(e);
          throw e;
        }
      }

      @Override public void close() throws IOException {
        in.close();
      }

      @Override public Timeout timeout() {
        return timeout;
      }

      @Override public String toString() {
        return H1e7ab8b2._se_v1("").intern() + in + H1e7ab8b2._se_v1("").intern();
      }
    };
  }

  /**
   * Returns a source that reads from {@code socket}. The socket is closed when the read times out.
   */
  public static Source socketSource(Socket socket) throws IOException {
    if (socket == null) throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
    if (socket.getInputStream() == null) throw new IOException(H1e7ab8b2._se_v1("").intern());
    AsyncTimeout timeout = socketTimeout(socket);
    Source source = inputSourceWith(socket.getInputStream(), timeout);
    return timeout.source(source);
  }

  /**
   * newTimeoutException wraps the optional cause in a SocketTimeoutException. exit closes the
   * socket, and it logs a failed close as a warning rather than throwing. An AssertionError from
   * close is rethrown unless isKnownSocketError recognises it.
   */
  public static AsyncTimeout socketTimeout(final Socket socket) {
    return new AsyncTimeout() {
      @Override public IOException newTimeoutException(@Nullable IOException cause) {
        InterruptedIOException ioe = new SocketTimeoutException(H1e7ab8b2._se_v1("").intern());
        if (cause != null) {
          ioe.initCause(cause);
        }
        return ioe;
      }

      @Override public void exit() {
        String message = H1e7ab8b2._se_v1("").intern();
        try {
          socket.close();
        } catch (Exception e) {
          logger.log(Level.WARNING, message + socket, e);
        } catch (AssertionError e) {
          if (isKnownSocketError(e)) {
            logger.log(Level.WARNING, message + socket, e);
          } else {
            throw e;
          }
        }
      }
    };
  }
}
