/*
 * A request object whose work starts when execute() is called.
 */
package com.dorvolin.sdk.task;

public interface LoginTask {
    void execute();
}
