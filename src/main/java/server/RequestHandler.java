package server;

import server.threads.RequestRunner;

/** One request's work, run on its own thread by a RequestRunner, which it leaves when it ends. */
public abstract class RequestHandler implements Runnable {
    private final RequestRunner runner;

    protected RequestHandler(RequestRunner runner) {
        this.runner = runner;
    }

    /** Handles the request. */
    protected abstract void handle();

    /** Ends the request early, releasing what it holds. */
    public abstract void close();

    @Override
    public void run() {
        try {
            handle();
        } finally {
            runner.remove(this);
        }
    }
}
