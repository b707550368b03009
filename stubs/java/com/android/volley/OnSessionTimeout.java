// Stand-in for OnSessionTimeout of the project's Volley fork, which no registry serves (the served
// Volley, com.mcxiaoke.volley, lacks it): the listener that hears that the session has timed out.
package com.android.volley;

public interface OnSessionTimeout {
    void onSessionTimeout();
}
