/*
 * Collects a container id, a fragment, an operation, animations and back-stack choices, and
 * commit() turns them into one transaction. The setters only record values, except setArguments,
 * which writes into the fragment at once. The operation defaults to ADD and all four animation ids
 * default to 0. The back-stack name is used both as the fragment's tag and as the name of the
 * back-stack entry.
 */
package com.vn.mimenix.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Builds and commits one fragment transaction into a container.
 */
public class FragmentTransactionBuilder {

    public enum FragmentOperation {
        ADD, REPLACE
    }

    private final int containerId;
    private final FragmentManager fragmentManager;
    private final Fragment fragment;
    private FragmentOperation operation = FragmentOperation.ADD;
    private int enter, exit, popEnter, popExit;
    private String backStackName;
    private boolean addToBackStack;
    private boolean popBackStack;

    public FragmentTransactionBuilder(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    public FragmentTransactionBuilder setArguments(Bundle args) {
        fragment.setArguments(args);
        return this;
    }

    public FragmentTransactionBuilder setCustomAnimations(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
        return this;
    }

    public FragmentTransactionBuilder setPopCustomAnimations(int popEnter, int popExit) {
        this.popEnter = popEnter;
        this.popExit = popExit;
        return this;
    }

    public FragmentTransactionBuilder setOperation(FragmentOperation operation) {
        this.operation = operation;
        return this;
    }

    public FragmentTransactionBuilder setBackStackName(String backStackName) {
        this.backStackName = backStackName;
        return this;
    }

    public FragmentTransactionBuilder addToBackStack() {
        this.addToBackStack = true;
        return this;
    }

    /** Pops the top of the back stack before the transaction runs. */
    public FragmentTransactionBuilder popBackStack() {
        this.popBackStack = true;
        return this;
    }

    public void commit() {
        // The pop is queued on the manager before the new transaction begins, so it runs first.
        // Both run when the manager next executes its pending operations.
        if (popBackStack)
            fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This is always called, so any animation that was never set is passed as 0, which means
        // no animation.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        if (operation == FragmentOperation.REPLACE)
            transaction.replace(containerId, fragment, backStackName);
        else
            transaction.add(containerId, fragment, backStackName);
        if (addToBackStack)
            transaction.addToBackStack(backStackName);
        // Commits even after the activity has saved its state, so the change can be lost on
        // restore instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }
}
