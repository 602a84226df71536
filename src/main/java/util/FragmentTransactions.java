/*
 * Every change is its own transaction on exercise_fragment_container. Each is committed with
 * commitAllowingStateLoss, so it also goes through after the activity has saved its state, at the
 * cost of being lost if that state is restored. hide, show and remove skip a null fragment.
 */
package util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.exercise.ActionFragment;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * The exercise player's screen changes in its fragment container. Each screen gets arguments (so
 * it can set "switch_direction" on them); an animated change carries a transition, which the
 * screens turn into their own animation.
 */
public final class FragmentTransactions {
    private static final int CONTAINER = R.id.exercise_fragment_container;

    private FragmentTransactions() {
    }

    public static void addFragment(FragmentManager manager, ActionFragment fragment, String tag) {
        ensureArguments(fragment);
        manager.beginTransaction().add(CONTAINER, fragment, tag).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager manager, ActionFragment from, ActionFragment to, boolean animate) {
        // A plain replace always marks the change as forward (direction 0).
        replaceWithDirection(manager, from, to, animate, 0);
    }

    /** Puts to in from's place; direction (0 forward, 1 back) goes to both as "switch_direction". */
    public static void replaceWithDirection(FragmentManager manager, ActionFragment from, ActionFragment to, boolean animate, int direction) {
        // The incoming screen always gets arguments, so the direction is never dropped for it.
        ensureArguments(to).putInt("switch_direction", direction);
        // The outgoing screen is told only if it already has arguments; none are created for it.
        if (from != null && from.getArguments() != null) {
            from.getArguments().putInt("switch_direction", direction);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Without animate, the replace carries no transition.
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The new screen is tagged with its title, so a later lookup by tag finds it under that
        // title.
        transaction.replace(CONTAINER, to, to.getTitle()).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        if (fragment != null) manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        if (fragment != null) manager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (fragment != null) manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private static Bundle ensureArguments(Fragment fragment) {
        // Creates an empty Bundle when arguments are missing and returns the fragment's own
        // arguments, so later puts land on them.
        if (fragment.getArguments() == null) fragment.setArguments(new Bundle());
        return fragment.getArguments();
    }
}
