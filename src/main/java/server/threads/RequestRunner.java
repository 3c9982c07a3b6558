/*
 * Contract for starting request handlers, removing one, and closing all.
 */
package server.threads;

import server.RequestHandler;

public interface RequestRunner {

    void remove(RequestHandler handler);

    void closeAll();

    void execute(RequestHandler handler);
}
