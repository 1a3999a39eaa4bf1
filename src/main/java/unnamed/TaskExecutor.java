/*
 * Runs transcode requests on one shared fixed-size thread pool and reports each outcome through
 * the request's listener, with every callback posted to the request's Handler. submit wraps the
 * listener in MainThreadListener and runs Transcoder on a worker thread. A normal finish maps to
 * onResult(0), a ValidatorException to onResult(1), an InterruptedException anywhere in the cause
 * chain to onCancel, and any other error to onFailure followed by a rethrow. NamedThreadFactory
 * gives the pool's threads numbered names.
 */
package unnamed;

import android.os.Handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.otaliastudios.transcoder.internal.ValidatorException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final String tag = "";
    public static final Logger4 logger = new Logger4(TaskExecutor.class.getSimpleName());
    public static Logger4 getLogger() { return logger; }
    public static String getTag() { return tag; }
    //创建一个全局线程池对象
    public static volatile TaskExecutor instance = null;
    public ThreadPoolExecutor executor;

    public TaskExecutor() {
        //默认的核心线程数和最大线程数为CPU的数量+1，非核心线程超时时间为60秒
        int cpuCount = Runtime.getRuntime().availableProcessors() + 1;
        // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded, so extra
        // tasks wait in the queue instead of adding threads, and the 60-second keep-alive affects
        // no thread.
        executor = new ThreadPoolExecutor(cpuCount, cpuCount, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());

    }

    /**
     * The unlocked check skips locking once the instance exists; the second check under the class
     * lock stops two threads that both saw null from building two pools.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public static TranscodeRequest.TranscodeRequestBuilder newBuilder(String outPath){
        return new TranscodeRequest.TranscodeRequestBuilder(outPath);
    }


    public Future<Void> submit(TranscodeRequest request) {
        // request.handler must be non-null, because every callback posts to it; results arrive on
        // the Handler's thread, not on the pool worker.
        final TranscodeListener listener = new MainThreadListener(request.handler, request.listener);
        return this.executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    new Transcoder(new Transcoder.ProgressListener() {
                        @Override
                        public void onProgress(double progress) {
                            listener.onProgress(progress);
                        }
                    }).transcode(request);
                    listener.onResult(0);
                } catch (ValidatorException e) {
                    getLogger().warn(H1e7ab8b2._se_v1("").intern());
                    listener.onResult(1);
                } catch (Throwable e) {
                    boolean cancelled = e instanceof InterruptedException;
                    Throwable realCause = e;
                    // The loop stops at a null cause or at a cause that equals itself, so a
                    // self-referencing exception cannot loop forever.
                    while (!cancelled && realCause.getCause() != null && !realCause.getCause().equals(realCause)) {
                        realCause = realCause.getCause();
                        if (realCause instanceof InterruptedException) cancelled = true;
                    }
                    // A cancellation is logged and reported but not rethrown, so Future.get
                    // returns null rather than throwing.
                    if (cancelled) {
                        getLogger().info(H1e7ab8b2._se_v1("").intern(), realCause);
                        listener.onCancel();
                    } else {
                        // Any other error is reported through onFailure and then rethrown, so
                        // Future.get throws an ExecutionException that wraps it.
                        if (e instanceof RuntimeException) {
                            getLogger().error(H1e7ab8b2._se_v1("").intern(), e);
                            listener.onFailure(e);
                            throw e;
                        }
                        getLogger().error(H1e7ab8b2._se_v1("").intern(), e);
                        listener.onFailure(e);
                        throw e;
                    }
                }
                return null;
            }
        });
    }
    /**
     * 创建线程工厂，主要用于设置线程的名字
     */
    public class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by every thread this factory creates, so getAndIncrement gives each thread a
         * distinct number starting at 1.
         */
        public AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, getTag() + H1e7ab8b2._se_v1("").intern() + threadCount.getAndIncrement());
            return thread;
        }
    }

    /**
     * Each callback posts a Runnable to the Handler and returns at once; the wrapped listener runs
     * later on the Handler's thread, in posting order.
     */
    public static class MainThreadListener implements TranscodeListener {
        public Handler handler;

        public TranscodeListener listener;

        public MainThreadListener(Handler handler, TranscodeListener listener) {
            this.handler = handler;
            this.listener = listener;
        }


        @Override
        public void onResult(final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener(MainThreadListener.this).onResult(status);
                }
            });
        }

        @Override
        public void onProgress(final double progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener(MainThreadListener.this).onProgress(progress);
                }
            });
        }

        @Override
        public void onFailure(final Throwable exception) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener(MainThreadListener.this).onFailure(exception);
                }
            });
        }

        @Override
        public void onCancel() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener(MainThreadListener.this).onCancel();
                }
            });
        }

        public static TranscodeListener getListener(MainThreadListener wrap) {
            return wrap.listener;
        }
    }
}
