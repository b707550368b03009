/*
 * Chained setters collect a fragment, its container, arguments, animations and an ADD or REPLACE
 * mode. Then one of three commit methods has build turn them into a FragmentTransaction and commit
 * it. All three share the committed flag, so a builder commits at most once, whichever method is
 * called first.
 */
package vn.com.mimenix.clipvn.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/** Builds and commits one fragment transaction into a container. */
public class FragmentTransactionBuilder {

    public enum Mode {
        ADD, REPLACE
    }

    private final int containerId;
    private final FragmentManager manager;
    private final Fragment fragment;
    /**
     * ADD unless setMode changes it; ADD puts the fragment into the container beside what is
     * already there.
     */
    private Mode mode = Mode.ADD;
    private int enter, exit, popEnter, popExit;
    private String backStackName;
    private boolean committed;

    public FragmentTransactionBuilder(int containerId, FragmentManager manager, Fragment fragment) {
        this.containerId = containerId;
        this.manager = manager;
        this.fragment = fragment;
    }

    public FragmentTransactionBuilder withArguments(Bundle arguments) {
        // A null Bundle leaves any arguments the fragment already has.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return this;
    }

    public FragmentTransactionBuilder setAnimations(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
        return this;
    }

    public FragmentTransactionBuilder setPopAnimations(int popEnter, int popExit) {
        this.popEnter = popEnter;
        this.popExit = popExit;
        return this;
    }

    public FragmentTransactionBuilder setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public FragmentTransactionBuilder addToBackStack(String name) {
        this.backStackName = name;
        return this;
    }

    /** The transaction runs once; later commits of the same builder do nothing. */
    private FragmentTransaction build(boolean backStack) {
        if (committed) {
            return null;
        }
        // Set before the transaction exists, so any later commit call gets null here and does
        // nothing.
        committed = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        if (mode == Mode.REPLACE) {
            transaction.replace(containerId, fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        if (backStack) {
            // Only commitWithBackStack reaches this; the name is null if addToBackStack was never
            // called.
            transaction.addToBackStack(backStackName);
        }
        return transaction;
    }

    public void commitWithBackStack() {
        FragmentTransaction transaction = build(true);
        if (transaction != null) {
            // Allowing state loss means committing after the activity saved its state does not
            // throw, but the change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public void commitNow() {
        FragmentTransaction transaction = build(false);
        if (transaction != null) {
            // Runs synchronously; build(false) keeps it off the back stack, which commitNow does
            // not allow.
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void commit() {
        FragmentTransaction transaction = build(false);
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }
}
