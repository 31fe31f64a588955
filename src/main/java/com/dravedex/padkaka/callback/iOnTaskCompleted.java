/*
 * Receives a finished task's string result; UpdateCard is a second notification that takes no
 * argument.
 */
package com.dravedex.padkaka.callback;

public interface iOnTaskCompleted {
    void onTaskCompleted(String result);

    void UpdateCard();
}
