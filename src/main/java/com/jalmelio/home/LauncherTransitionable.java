package com.jalmelio.home;

import android.animation.Animator;

/**
 * Interface to be implemented by a View that needs to know about Launcher transitions and
 * wants to plug in custom animation for them.
 */
interface LauncherTransitionable {

    /**
     * Signals that a launcher transition is starting.
     * @param l Launcher instance.
     * @param animation Animator to which more animations can be optionally added.
     * @param toWorkspace Indicates whether this transition is opening Workspace (closing AllApps)
     * or vice versa.
     */
    boolean onLauncherTransitionStart(Launcher l, Animator animation, boolean toWorkspace);

    /**
     * Signals that a launcher transition is ending.
     * @param l Launcher instance.
     * @param animation Animator to which more animations can be optionally added.
     * @param toWorkspace Indicates whether this transition is opening Workspace (closing AllApps)
     * or vice versa.
     */
    void onLauncherTransitionEnd(Launcher l, Animator animation, boolean toWorkspace);
}
